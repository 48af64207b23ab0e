/*
 * Returns a device id that stays stable across calls by checking, in order, a cached
 * SharedPreferences entry, then two id files on external storage (only when read-storage
 * permission is granted), then an id generated from ANDROID_ID, build info or random letters. Only
 * a generated id is saved to the preferences. An id found in a file is returned without being
 * cached, so later calls read the file again. reportDeviceId is synchronized, so two concurrent
 * first calls cannot both miss the cache and store different generated ids.
 */
package sjh.game.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.sybevio.app.sdk.framework.FileUtils;

public class Installation {

	private static final String INSTALLATION = ".sd_public_config/INSTALLATION";
	private static final String INSTALLATION2 = ".shujuhui_sd_public_sdk/INSTALLATION.ini";

	private static final String INSTALL_DIR = ".sd_public_config";
	private static final String INSTALL_DIR_2 = ".shujuhui_sd_public_sdk";
	private static final String INSTALLATIONSp = "INSTALLATION";

	/**
	 * 上报设备id
	 * 
	 * @param context
	 * @return
	 */
	public synchronized static String reportDeviceId(Context context) {
		// The "install_info" key in the private "INSTALLATION" preference file is checked first;
		// an empty value counts as missing.
		SharedPreferences sharedPreferences = context.getSharedPreferences(INSTALLATIONSp, Context.MODE_PRIVATE);
		String deviceId = sharedPreferences.getString("install_info", "");
		if (!TextUtils.isEmpty(deviceId)){
			return deviceId;
		}

		if (hasReadSdCardPermission(context)) { // 是否获得读sd卡的权限
			// Tries the first path before the second; a read error counts as empty and moves on to
			// the next source.
			deviceId  = readInstallationFile(INSTALLATION);
			if (!TextUtils.isEmpty(deviceId)) {
				return deviceId;
			}else{
				deviceId  = readInstallationFile(INSTALLATION2);
				if (!TextUtils.isEmpty(deviceId)){
					return deviceId;
				}

			}
		}

		deviceId= getCustomDeviceId(context);
		// apply writes to disk in the background, but the new value is visible in memory to the
		// next call at once.
		sharedPreferences.edit().putString("install_info",deviceId).apply();
		return deviceId;
	}

	private static String readInstallationFile(String pathInstallation) {
		String uuid = "";
		try {
			FileUtils fileUtils = new FileUtils();
			uuid = fileUtils.readSDFile(pathInstallation);
		} catch (Exception e) {
		}
		return uuid;
	}


	/**
	 * 生成设备id：优先android_id，其次设备构建信息，都为空时用随机串加时间戳生成
	 *
	 * @param context
	 * @return
	 */
	private static String getCustomDeviceId(Context context) {
		// Uses ANDROID_ID first, then the "|"-joined build string, and falls back to random text
		// only when both are empty.
		String deviceId;
		deviceId = DeviceUtil.getAndroidID(context);
		if(TextUtils.isEmpty(deviceId)){
			deviceId = DeviceUtil.getBuildInfo();
		}
		if(TextUtils.isEmpty(deviceId)) {
			// The random fallback is the 32-character MD5 hex of 9 random letters, then "*", 5
			// more letters and the current time as a millisecond count.
			String uuid = randomStr(9);
			long nowT = System.currentTimeMillis();
			deviceId = DeviceUtil.getMD5Hex(uuid) + "*" + randomStr(5) + String.valueOf(nowT);
		}

		return deviceId;
	}

	private static String randomStr(int len) {
		StringBuilder sb = new StringBuilder();
		String str = "abcdefghijklmnopqrstuvwxyz";
		for (int i = 0; i < len; i++) {
			// Math.random() is in [0,1), so the index stays within 0–25 and every letter can be
			// picked.
			char ch = str.charAt((int) (Math.random() * 26));
			sb.append(ch);
		}
		return sb.toString();
	}

	/**
	 * 将deviceId写入SD卡文件
	 * 
	 * @param context
	 * @param path
	 * @param deviceId
	 */
	private static void writeInstallationFile(Context context, String path, String deviceId) {
		new FileUtils().write2SDFromString(path, deviceId);
	}

	/**
	 * 检查SD卡读取权限
	 * 
	 * @param context
	 * @return
	 */
	private static boolean hasReadSdCardPermission(Context context) {
		return hasPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
	}

	/**
	 * 检查读取本机识别码权限
	 * 
	 * @param context
	 * @return
	 */
	private static boolean hasReadPhoneStatePermission(Context context) {
		return hasPermission(context, Manifest.permission.READ_PHONE_STATE);
	}

	private static boolean hasPermission(Context context, String permission) {
		int result = ContextCompat.checkSelfPermission(context, permission);
		// Only an explicit grant counts; a denied result gives false.
		return result == PackageManager.PERMISSION_GRANTED;
	}



}
