/*
 * Answers device queries through a lazily created singleton with no fields: whether a package is
 * installed, the display metrics for an Activity, this process's memory usage and the app's
 * version name. Each method takes the context or Activity it needs as an argument, so calls can
 * come in any order.
 */
package cn.quateza.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.util.DisplayMetrics;

/**
 * 对手机一些特有操作
 * 
 */
public class SystemUtils {
	private static SystemUtils systemUtils = null;

	private SystemUtils() {
	}

	public synchronized static SystemUtils getInstance() {
		if (systemUtils == null)
			systemUtils = new SystemUtils();
		return systemUtils;
	}

	public synchronized static void deleteInstance() {
		if (systemUtils != null)
			systemUtils = null;
	}

	/**
	 * 检测设备上是否安装 指定 App
	 * 
	 * @param _context
	 * @param appPackageName
	 *            (检测App 的包名)
	 * @return true:指定App 已安装,false:未安装
	 */
	public boolean checkApkInstallByAppPackage(Context _context,
			String appPackageName) {
		PackageInfo _packageInfo = null;
		boolean _isInstall = true;
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// the catch turns that, or any other exception, into a null result and so a false
			// return.
			_packageInfo = _context.getPackageManager().getPackageInfo(
					appPackageName, 0);
		} catch (Exception e) {
			_packageInfo = null;
			e.printStackTrace();
		}

		if (_packageInfo == null) {
			// 未安装
			_isInstall = false;
		} else {
			// 已安装
			_isInstall = true;
		}
		return _isInstall;
	}

	public DisplayMetrics getScreenInfo(Activity _activity) {
		if (_activity == null) {
			// A null Activity yields null instead of metrics.
			return null;
		}
		DisplayMetrics _metric = new DisplayMetrics();
		_activity.getWindowManager().getDefaultDisplay().getMetrics(_metric);
		return _metric;
	}

	/**
	 * 获取进程内存占用
	 */
	public Debug.MemoryInfo getProcessMemoryInfo() {
		Debug.MemoryInfo mi = new Debug.MemoryInfo();
		// Fills the new MemoryInfo with the memory usage of the calling process.
		Debug.getMemoryInfo(mi);

		return mi;
	}

	public String getVersion(Context context) {// 获取版本号
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returned when the package manager cannot find this app's own package.
		return "unknow";
	}

}
