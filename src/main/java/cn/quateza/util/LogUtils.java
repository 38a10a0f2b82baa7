/*
 * Wraps android.util.Log so that every message goes out under the fixed tag shlt, prefixed with
 * the constructor's tag and a colon.
 */
package cn.quateza.util;

import android.util.Log;

public class LogUtils {
	/**
	 * Constant true, so each method always logs.
	 */
	private final boolean PRINT_LOG = true;
	private final String TAG = "shlt";

	private String flag = "";

	/**
	 * A null tag falls back to the prefix shlt:.
	 */
	public LogUtils(String tag) {
		if (tag == null)
			this.flag = TAG + ":";
		else
			this.flag = tag + ":";
	}

	public void i(String message) {
		if (PRINT_LOG) {
			Log.i(TAG, flag + message);
		}
	}

	public void e(String message) {
		if (PRINT_LOG) {
			Log.e(TAG, flag + message);
		}
	}

	public void d(String message) {
		if (PRINT_LOG) {
			Log.d(TAG, flag + message);
		}
	}
	
	public void v(String message) {
		if (PRINT_LOG) {
			Log.v(TAG, flag + message);
		}
	}
	
	public void w(String message) {
		if (PRINT_LOG) {
			Log.w(TAG, flag + message);
		}
	}
}
