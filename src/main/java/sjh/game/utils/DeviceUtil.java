/*
 * Collects device, app, storage, network and CPU facts through static helpers, many of which
 * return an empty string, zero or a fixed default instead of throwing when a system call fails.
 * getDeviceInfo gathers most of them into one JSON object and gets the device id from
 * Installation.reportDeviceId. The CPU core count and maximum frequency are read once, cached in
 * two static fields, and feed getDownloadThreadNum. getMD5Hex and getBase16String turn a string
 * into a lowercase hex digest, which Installation uses when it has to generate an id.
 */
package sjh.game.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;

import java.io.File;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备工具类
 */

public class DeviceUtil {
	/**
	 * Caches the core count, with -1 meaning not yet read; once set, including to the fallback 4,
	 * it is never read again.
	 */
	static int cpuCores = -1;
	/**
	 * Caches cpu0's maximum frequency as read from sysfs (1800000 means 1.8 GHz), with -1 meaning
	 * not yet read; the fallback 1000000 is cached as well.
	 */
	static int maxCpuFreq = -1;


	/**
	 * Calls the helpers below in order; a JSONException on any put skips the remaining keys, and
	 * the partly filled object is still returned. The context must be an Activity because
	 * getResolution casts it. serial_num and android_id both carry ANDROID_ID, while imei carries
	 * the stored "uuid" preference.
	 */
	public static JSONObject getDeviceInfo(Context context) {
		JSONObject deviceInfo = new JSONObject();
		try {
			// Index 0 is total memory and index 1 available memory, both in MB; index 2 is not
			// reported.
			String[] memInfo = getMemInfo(context);
			deviceInfo.put("platform", "android");
			deviceInfo.put("device_id", Installation.reportDeviceId(context));
			deviceInfo.put("model", getDeviceModel());
			deviceInfo.put("manufacturer", getDeviceBrand());
			deviceInfo.put("os_version", getSystemVersion());
			deviceInfo.put("resolution", getResolution(context));
			deviceInfo.put("network_type", getNetwork(context));
			deviceInfo.put("total_mem",  memInfo[0]);
			deviceInfo.put("available_mem",memInfo[1]);
			deviceInfo.put("versionName",getAppVersionName(context));
			deviceInfo.put("versionCode",getAppVersionCode(context));
			deviceInfo.put("packageName",getPackageName(context));
			deviceInfo.put("appName",getAppName(context));
			deviceInfo.put("totalInternalBlockSize",getTotalInternalBlockSize());
			deviceInfo.put("availableInternalBlockSize",getAvailableInternalBlockSize());
			deviceInfo.put("totalSDCardBlockSize",sdCardTotal());
			deviceInfo.put("availableSDCardBlockSize",sdCardFree());
			deviceInfo.put("provider","");
			deviceInfo.put("mac",getDeviceMacAddress(context));
			deviceInfo.put("imei",getIMEI(context));
			deviceInfo.put("serial_num",getAndroidID(context));
			deviceInfo.put("android_id", getAndroidID(context));
			deviceInfo.put("ip", DeviceUtil.getLocalIpAddress());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return deviceInfo;
	}

	/**
	 * 获取App版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context) {
		// Returns "" when this app's own package lookup fails.
		String appName = "";
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			appName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appName;
	}

	/**
	 * 获取App版本号
	 *
	 * @param context
	 * @return
	 */
	public static Integer getAppVersionCode(Context context) {
		// Returns 0 when this app's own package lookup fails.
		Integer versionCode=0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionCode;
	}

	/**
	 * 获取metadata配置
	 *
	 * @param context
	 * @return
	 */
	public static String getMetaDataValue(Context context,String key) {
		// Returns null when the key is absent or the app has no meta-data bundle; any stored type
		// becomes text through toString, so an integer meta-data value 123 becomes "123".
		String value = null;
		PackageManager packageManager = context.getPackageManager();
		ApplicationInfo applicationInfo;
		try {
			applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (applicationInfo != null) {
				if (applicationInfo.metaData != null) {
					Object config = applicationInfo.metaData.get(key);
					if (config != null)
						value = config.toString();

				}
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return value;
	}

	/**
	 * 获取Android操作系统版本
	 * 
	 * @return
	 */
	public static String getSystemVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 获取设备型号
	 * 
	 * @return
	 */
	public static String getDeviceModel() {
		String model = android.os.Build.MODEL;
		try {
			// URL-encoding makes the model safe inside a query string, so "Pixel 5" becomes
			// "Pixel+5".
			model = URLEncoder.encode(model, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			model = "";
		}
		return model;
	}

	/**
	 * 获取设备厂商
	 * 
	 * @return
	 */
	public static String getDeviceBrand() {
		String brand = android.os.Build.BRAND;
		try {
			// Uses the same encoding as the model, so a space in the brand becomes "+".
			brand = URLEncoder.encode(brand, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			brand = "";
		}
		return brand;
	}

	/**
	 * 获取设备分辨率
	 * 
	 * @param context
	 * @return
	 */
	public static String getResolution(Context context) {
		DisplayMetrics metric = new DisplayMetrics();
		// Requires an Activity; any other kind of Context throws ClassCastException here.
		Activity activity = (Activity) context;
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		int height = metric.heightPixels; // 屏幕高度（像素）
		// Gives width first, e.g. "1080*2340", in the pixel size of the current orientation.
		return width + "*" + height;
	}

	/**
	 * 获取设备内存信息的三个参数
	 * 
	 * @param context
	 * @return
	 */
	public static String[] getMemInfo(Context context) {
		// If the activity service is missing, all three slots stay null.
		String[] str = new String[3];
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (am != null) {
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(mi);
			// Divides bytes by 1024 twice to get MB and rounds, so 3,221,225,472 bytes gives
			// "3072".
			str[0] = String.valueOf(Math.round(mi.totalMem / 1024.0f / 1024.0f));
			str[1] = String.valueOf(Math.round(mi.availMem / 1024.0f / 1024.0f));
			str[2] = String.valueOf(mi.lowMemory);
		}
		return str;
	}

	/**
	 * 获取本地IP地址（非回环、非链路本地）
	 * 
	 * @return
	 */
	public static String getLocalIpAddress() {
		// Stays "" when no address qualifies or the interface listing throws.
		String net_address = ""; // 本地IP地址
		try {
			Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();

			while (enumeration.hasMoreElements()) {
				NetworkInterface nif = enumeration.nextElement();
				Enumeration<InetAddress> inetAddresses = nif.getInetAddresses();

				while (inetAddresses.hasMoreElements()) {
					InetAddress inetAddress = inetAddresses.nextElement();
					// Each qualifying address overwrites the previous one, so the last one found
					// across all interfaces wins, whether IPv4 or IPv6.
					if (!inetAddress.isLoopbackAddress() && !inetAddress.isLinkLocalAddress()) {

						net_address = inetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException ex) {
			System.out.println(ex.toString());
		}
		return net_address;
	}

	/**
	 * 设备分区容量
	 *
	 * @return
	 */
	public static long getTotalInternalBlockSize() {

		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Widens both counts to long before multiplying; in int, 16,000,000 blocks × 4096 bytes
		// (about 65.5 GB) would overflow.
		return (long)stat.getBlockCount() * (long)stat.getBlockSize();

	}

	public static long getAvailableInternalBlockSize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		// Multiplies the blocks free for apps by the same block size, so the result is in bytes.
		return (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();

	}


	/**
	 * 获取SD卡的完整空间大小，单位字节
	 *
	 * @return
	 */
	public static long sdCardTotal() {
		// Uses the same byte calculation as the internal partition, on the primary external
		// storage path.
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long)stat.getBlockCount() * (long)stat.getBlockSize();
	}

	/**
	 * 获取SD卡的剩余空间大小
	 *
	 * @return
	 */
	public static long sdCardFree() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long)stat.getAvailableBlocks() * (long)stat.getBlockSize();
	}

	/**
	 * 获取网络类型
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getNetwork(Context mContext) {
		ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (cm == null) {
			return "";
		}

		// Null when there is no active connection, which leaves the result "".
		NetworkInfo info = cm.getActiveNetworkInfo();
		String type = "";

		if (info != null) {
			// Network types other than Wi-Fi and mobile, such as Ethernet, also return "".
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				type = "WIFI";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				int networkType = info.getSubtype();
				// A mobile subtype not listed here returns its subtype name, except the three 3G
				// names checked below.
				switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信的2g，3g，网络类型都是EVDO开头的
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_EHRPD: // 3g升级版EHRPD，仍然属于3g范围
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSPA: // 3g
				case TelephonyManager.NETWORK_TYPE_HSPAP: // HSPA+ ，3.5g
				case TelephonyManager.NETWORK_TYPE_UMTS:// 联通3g
				case TelephonyManager.NETWORK_TYPE_HSDPA:// 联通3g
				case TelephonyManager.NETWORK_TYPE_HSUPA:// 联通3g
					type = "3G";
					break;
				case TelephonyManager.NETWORK_TYPE_EDGE: // 移动联通2g
				case TelephonyManager.NETWORK_TYPE_GPRS: // 移动和联通的2g为GPRS或者EDGE
				case TelephonyManager.NETWORK_TYPE_CDMA: // 电信的2g
				case TelephonyManager.NETWORK_TYPE_1xRTT:// 电信的2g
				case TelephonyManager.NETWORK_TYPE_IDEN: // 2g
					type = "2G";
					break;
				case TelephonyManager.NETWORK_TYPE_LTE: // LTE，4g
					type = "4G";
					break;
				default:
					// TD-SCDMA、WCDMA、CDMA2000 也算作3g，其余返回子类型名称
					String typeName = info.getSubtypeName(); // 中国移动 联通 电信 三种3G制式
					if (typeName.equalsIgnoreCase("TD-SCDMA") || typeName.equalsIgnoreCase("WCDMA")
							|| typeName.equalsIgnoreCase("CDMA2000")) {
						type = "3G";
					
					}else {
						type = info.getSubtypeName();
					}

					break;
				}
			}
		}
		return type;
	}

	/**
	 * 获取设备CPU数量
	 * 
	 * @return
	 */
	public static int getCpuCores() {
		// Only the first call scans the directory; later calls return the cached count.
		if (cpuCores == -1) {
			try {
				// Get directory containing CPU info
				File dir = new File("/sys/devices/system/cpu/");
				// Filter to only list the devices we care about
				File[] files = dir.listFiles(new CpuFilter());
				// A null listing, e.g. an unreadable directory, throws here and is caught, giving
				// the default.
				cpuCores = files.length;
				Log.i("LayaBox", " cpuCores: " + cpuCores);
			} catch (Exception e) {
				cpuCores = 4; // 默认4 个 cpu
				Log.i("LayaBox", " cpuCores exception: " + cpuCores);
				return cpuCores;
			}
		}
		return cpuCores;
	}
	/**
	 * 下载线程数
	 * @return
	 */
	public static int getDownloadThreadNum(){
		// Gives 6, 5 or 4 threads: 2.2 GHz with 4 cores gives 6, 1.9 GHz with 8 cores gives 6, 1.9
		// GHz with 4 cores gives 5, and 2.5 GHz with 2 cores gives 4. The fallbacks (1 GHz, 4
		// cores) give 4.
		int threadNums=4;
		int mCpuFreq=getMaxCpuFreq();
		int cpucores = getCpuCores();
		// && binds tighter than ||, so this reads (≥2.0 GHz and ≥4 cores) or (≥1.8 GHz and ≥8
		// cores).
		if(mCpuFreq>=2000000 &&cpucores>=4 ||mCpuFreq>=1800000 &&cpucores>=8){
			threadNums=6;
		}else if(mCpuFreq>=1800000 &&cpucores>=4){
			threadNums=5;
		}else{
			threadNums=4;
		}
		return threadNums;
	}


	/**
	 * 获取手机的最大cpu频率
	 */
	public static int getMaxCpuFreq() {
		// Only the first call starts a process; later calls return the cached value.
		if (maxCpuFreq != -1)
			return maxCpuFreq;
		String result = "";
		InputStream is = null;
		Process p = null;
		try {
			// Runs cat as a child process on cpu0's cpuinfo_max_freq; other cores are not read.
			p = new ProcessBuilder("/system/bin/cat",
					"/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq").start();
			is = p.getInputStream();
			byte[] buffer = new byte[24];
			while (is.read(buffer) != -1) {
				// Each read appends the whole 24-byte buffer; for a short file, trim later removes
				// the newline and the unfilled zero bytes, because trim strips every character up
				// to a space.
				result = result + new String(buffer);
			}
			is.close();
			// Any read or parse failure goes to the catch, which caches 1000000, so a failed read
			// is never retried.
			maxCpuFreq = Integer.parseInt(result.trim());
		} catch (Exception e) {
			maxCpuFreq = 1000000;// 默认1GHz
			Log.i("LayaBox", " maxCpuFreq exception :" + maxCpuFreq);
			return maxCpuFreq;
		} finally {
			if (p != null) {
				// Runs on success and failure alike, so the child process does not outlive the
				// call.
				p.destroy();// 同时关闭进程的输入输出流
			}
		}
		Log.i("LayaBox", " maxCpuFreq: " + maxCpuFreq);
		return maxCpuFreq;
	}

	/**
	 * 获取运营商
	 * 
	 * @param context
	 * @return
	 */
	public static String getProvidersName(Context context) {
		// Returns "" for an unknown code, for a missing IMSI when the SIM is not ready, or for any
		// exception such as a denied phone-state permission.
		String ProvidersName = "";
		try {
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Matches the IMSI by prefix, but the fallback SIM operator code must equal the whole
			// five-digit string.
			String IMSI = telephonyManager.getSubscriberId();
			if (IMSI == null) {
				if (TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()) {
					String operator = telephonyManager.getSimOperator();
					if (operator == null) {
						return ProvidersName;
					} else if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
						ProvidersName = "中国移动";
					} else if (operator.equals("46001")) {
						ProvidersName = "中国联通";
					} else if (operator.equals("46003")) {
						ProvidersName = "中国电信";
					} else {
						return ProvidersName;
					}
				}
			} else {
				if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
					ProvidersName = "中国移动";
				} else if (IMSI.startsWith("46001")) {
					ProvidersName = "中国联通";
				} else if (IMSI.startsWith("46003")) {
					ProvidersName = "中国电信";
				} else {
					return ProvidersName;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
			return ProvidersName;
	}

	/**
	 * 从SharedPreferences读取uuid
	 *
	 * @param context
	 * @return
	 */
	public static String getIMEI(Context context) {
		// Returns the "uuid" string stored in shared preferences through GameUtil, or "" if that
		// call throws.
		String imei ="";
		try {
			imei= GameUtil.getStringValueFromSharedPrefs(context,"uuid");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return imei;

	}

	public static int getTargetSdkVersion(Activity activity) {
		int versionCode = 0;
		try {
			// Returns 0 when the package lookup fails.
			versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(),0).applicationInfo.targetSdkVersion;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}



	/**
	 * 获取硬件设备ID,当设备恢复出厂设置，该串码将发生变化，未获取到时返回空串
	 * 
	 * @param context
	 * @return
	 */
	public static String getAndroidID(Context context) {
		String android_id = "";
		String id = "";
		try {
			// A null or empty value gives "".
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(TextUtils.isEmpty(id)){
				return android_id;
			}else{
				android_id=id;
			}
		} catch (Exception e) {
			android_id="";
			e.printStackTrace();
		}

		
		return android_id;
	}



	/**
	 * 获取SIM卡序列号
	 *
	 * @param context
	 * @return
	 */
	public static String getSimSerialNumber(Context context) {
		String simSerial = "";
		try {
			TelephonyManager mTelephonyMgr;
			mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (mTelephonyMgr != null){
				// A null or empty serial gives "", and so does a missing telephony service.
				simSerial= mTelephonyMgr.getSimSerialNumber();
				if (TextUtils.isEmpty(simSerial)) {
					return "";
				}
			}else{
				return simSerial;
			}

		} catch (Exception e) {

			e.printStackTrace();
		}

		return simSerial;
	}

	/**
	 * 获取Mac地址
	 *
	 * @param context
	 * @return
	 */
	public static String getDeviceMacAddress(Context context) {
		String macAddress = "";
		try {
			// This placeholder is returned unchanged when there is no Wi-Fi manager or connection
			// info, because it is neither empty nor the fixed address checked below.
			macAddress = "macAddress";
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			if (null != wifiMgr) {
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				if (null != wifiInfo) {
					macAddress = wifiInfo.getMacAddress();
				}
			}
			// Newer Android releases report 02:00:00:00:00:00 instead of the real address; in that
			// case the wlan0 interface is read directly.
			if (macAddress.isEmpty() || macAddress.equals("02:00:00:00:00:00")) {
				List<NetworkInterface> wifiNetworks = Collections.list(NetworkInterface.getNetworkInterfaces());
				for (NetworkInterface wifiNet : wifiNetworks) {
					if (wifiNet.getName().equalsIgnoreCase("wlan0")) {
						byte[] macBytes = wifiNet.getHardwareAddress();
						if (macBytes == null) {
							// A wlan0 interface without a hardware address gives null, not "".
							return null;
						}

						StringBuilder res1 = new StringBuilder();
						for (byte b : macBytes) {
							// Turns each byte into two uppercase hex digits plus ":"; %X treats a
							// byte as unsigned, so 0xAB gives "AB", and the trailing colon is
							// removed next.
							res1.append(String.format("%02X:", b));
						}

						if (res1.length() > 0) {
							res1.deleteCharAt(res1.length() - 1);
						}
						return res1.toString();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached when Wi-Fi reported a usable address or when no wlan0 interface exists.
		return macAddress;
	}
	
	public static boolean isAndroid6OrAbove() {
		int sdkInt = Build.VERSION.SDK_INT;
		// M is API 23 (Android 6.0), the first release with runtime permission requests.
		return sdkInt >= Build.VERSION_CODES.M;
	}


	/**
	 * 获取包名信息
	 *
	 * @param context
	 * @return
	 */
	public static String getPackageName(Context context) {
		String packagename = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Returns the name that was looked up, or "" when the lookup fails.
			packagename = packageInfo.packageName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return packagename;
	}

	/**
	 * 获取应用程序名称
	 *
	 * @param context
	 * @return
	 */
	public static String getAppName(Context context) {
		String appName = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			// Resolves the manifest label, which may be a string resource, to display text.
			appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return appName;
	}

	/**
	 * 隐藏底部虚拟导航键
	 */
	public static void hideBottomNavigationBar(Window window) {
		if (window == null) {
			return;
		}
		int uiOption;
		// IMMERSIVE_STICKY exists only from API 19, so older releases get HIDE_NAVIGATION alone.
		// A null window is ignored.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 19
			uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
		} else {
			uiOption = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		}

		window.getDecorView().setSystemUiVisibility(uiOption);
	}

	/**
	 * Joins the fields with "|", e.g. "brand|model|13|serial"; the serial is appended only from
	 * API 9.
	 */
	public static String getBuildInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append(Build.BRAND);
		sb.append("|" + Build.MODEL);
		sb.append("|" + Build.VERSION.RELEASE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			sb.append("|" + Build.SERIAL);
		}
		return sb.toString();
	}



	/**
	 * Hashes the UTF-8 bytes of s and returns 32 lowercase hex characters; if MD5 is unavailable,
	 * the process exits.
	 */
	public static String getMD5Hex(String s) {
		MessageDigest md = null;
		try {
			md = MessageDigest.getInstance("MD5");
			md.reset();
			md.update(s.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		byte[] messageDigest = md.digest();

		return getBase16String(messageDigest);
	}

	public static String getBase16String(byte[] b) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < b.length; ++i) {
			// Masking with 0xFF makes the byte unsigned, and a single digit gets a leading zero so
			// each byte yields two characters: 0x0A gives "0a", 0xF0 gives "f0".
			if (Integer.toHexString(0xFF & b[i]).length() == 1) {
				sb.append("0").append(Integer.toHexString(0xFF & b[i]));
			} else {
				sb.append(Integer.toHexString(0xFF & b[i]));
			}
		}
		return sb.toString();
	}
}
