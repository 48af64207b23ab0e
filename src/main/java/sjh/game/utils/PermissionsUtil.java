/*
 * Checks runtime permissions for an activity and reports the outcome through one stored callback.
 * chekPermissions answers true at once below Android 6.0 or when everything is already granted.
 * Otherwise it requests the permissions with code 100, and the activity must forward its result to
 * onRequestPermissionsResult, which reports true only if every entry was granted. The shared
 * instance from getInstance keeps only the latest callback, so a second check before the first
 * result arrives replaces it.
 */
package sjh.game.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.sybevio.app.sdk.framework.PoolSdkLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请工具类
 */

public class PermissionsUtil {

	/**
	 * Holds the callback of the latest chekPermissions call; any pending result goes to it.
	 */
	private IPermissionsResult mPermissionsResult;
	private static PermissionsUtil permissionsUtils;
	/**
	 * Only results that carry this code reach the callback.
	 */
	private final int mRequestCode = 100;//权限请求码




	public PermissionsUtil() {
	}

	public static PermissionsUtil getInstance() {
		if (permissionsUtils == null) {
			permissionsUtils = new PermissionsUtil();
		}
		return permissionsUtils;
	}

	public void chekPermissions(Activity activity, String[] permissions, IPermissionsResult permissionsResult) {
		this.mPermissionsResult = permissionsResult;
		//判断是否为android6.0系统版本，如果不是，直接执行
		if (!DeviceUtil.isAndroid6OrAbove()) {
			// Below API 23, permissions are granted at install time, so success is reported
			// without checking.
			mPermissionsResult.onResult(true);
			return;
		}
		List<String> lackPermissions = new ArrayList<>();
		//循环遍历权限，判断是否已经获取，如果没有，加入到lackPermissions中
		for (String permission : permissions) {
			int checkPermission = ContextCompat.checkSelfPermission(activity, permission);
			if (checkPermission !=PackageManager.PERMISSION_GRANTED) {
				lackPermissions.add(permission);
			}
		}
		PoolSdkLog.logInfo("============= 权限："+lackPermissions.size());
		//有缺少的权限时统一申请，否则直接执行
		if (lackPermissions.size()>0) {
			//申请权限
			ActivityCompat.requestPermissions(activity, permissions, mRequestCode);
		} else {
			//申请6.0动态权限
			int targetSdkVersion = activity.getApplicationInfo().targetSdkVersion;
			if(targetSdkVersion>=Build.VERSION_CODES.M &&Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
				// This request uses code 1, which onRequestPermissionsResult ignores, and the
				// callback fires with true without waiting for its result.
				activity.requestPermissions(permissions, 1);
			}
			mPermissionsResult.onResult(true);
		}
	}

	/**
	 * 定义外部成功失败的回调接口
	 */
	public interface IPermissionsResult {
		void onResult(boolean isOk);
	}

	/**
	 * 申请方法回调
	 *
	 * @param requestCode
	 * @param permissions
	 * @param grantResults
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// The callback is null until a check has been started.
		if (mPermissionsResult == null) {
			return;
		}
		// Results with any other code, including 1, do nothing.
		if (mRequestCode == requestCode) {
			if (HasAllPermission(grantResults)) {
				mPermissionsResult.onResult(true);
			} else {
				mPermissionsResult.onResult(false);
			}
		}
	}

	/**
	 * 确定是否允许所有权限
	 */
	private boolean HasAllPermission(int[] grantResults) {
		// An empty grantResults array (the request was interrupted) counts as not granted.
		for (int grantResult : grantResults) {
			if (grantResult != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return grantResults.length > 0;
	}
}
