/*
 * Stand-in for the JPush SDK (push service not rebuilt here): init registers this app, and
 * nothing is ever pushed.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	private static String registeredPackage = null;
	private static boolean debugMode = false;

	public static void init(Context context) {
		registeredPackage = context.getPackageName();
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static String getRegisteredPackage() {
		return registeredPackage;
	}
}
