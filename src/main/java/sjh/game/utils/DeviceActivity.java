package sjh.game.utils;

import android.app.Activity;

/**
 * 给没有 Context 的 DeviceInfo 提供上下文，由 MainActivity 启动时调用一次
 */
public class DeviceActivity {

    public static void init(Activity activity) {
        // 只保留 Application 上下文，避免持有 Activity
        DeviceInfo.sContext = activity.getApplicationContext();
    }
}
