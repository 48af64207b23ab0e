/*
 * A FileFilter that accepts only names that are entirely "cpu" plus one or more digits: "cpu12"
 * passes, "cpufreq" and "cpu" do not.
 */
package sjh.game.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/**
 * 只接受 /sys/devices/system/cpu/ 下的 cpu0、cpu1 ... 目录
 */
public class CpuFilter implements FileFilter {
    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    @Override
    public boolean accept(File pathname) {
        return CPU.matcher(pathname.getName()).matches();
    }
}
