/*
 * Stand-in for the JPush SDK (push service not rebuilt here): init registers this app, and
 * nothing is ever pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String registeredPackage = null;

	public static void init(Context context) {
		registeredPackage = context.getPackageName();
	}

	public static void setDebugMode(boolean debug) {
	}

	public static String getRegisteredPackage() {
		return registeredPackage;
	}
}
