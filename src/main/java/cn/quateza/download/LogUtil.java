/*
 * Wraps android.util.Log so each of its five levels writes only while the public static DEBUG flag
 * is true; setting DEBUG to false silences every method at once.
 */
package cn.quateza.download;

import android.util.Log;

public class LogUtil {
	public static boolean DEBUG = true;

	public static void LogE(String _tag, String _content) {
		if (DEBUG) {
			Log.e(_tag, _content);
		}
	}

	public static void LogI(String _tag, String _content) {
		if (DEBUG) {
			Log.i(_tag, _content);
		}
	}

	public static void LogV(String _tag, String _content) {
		if (DEBUG) {
			Log.v(_tag, _content);
		}
	}

	public static void LogD(String _tag, String _content) {
		if (DEBUG) {
			Log.d(_tag, _content);
		}
	}

	public static void LogW(String _tag, String _content) {
		if (DEBUG) {
			Log.w(_tag, _content);
		}
	}
}
