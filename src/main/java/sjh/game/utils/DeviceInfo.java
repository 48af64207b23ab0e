/*
 * Static device queries that take no arguments; getNetWorkInfo needs the context that
 * DeviceActivity.init stores and returns "" until then.
 */
package sjh.game.utils;

import android.content.Context;

/**
 * 设备信息（无参静态方法），上下文由 DeviceActivity.init 提供
 */
public class DeviceInfo {

    /**
     * Package-private so DeviceActivity can assign it.
     */
    static Context sContext;

    /**
     * 网络类型（WIFI/2G/3G/4G...），未初始化时返回空串
     */
    public static String getNetWorkInfo() {
        if (sContext == null) {
            return "";
        }
        return DeviceUtil.getNetwork(sContext);
    }

    /**
     * 设备型号
     */
    public static String getDeviceModel() {
        return DeviceUtil.getDeviceModel();
    }
}
