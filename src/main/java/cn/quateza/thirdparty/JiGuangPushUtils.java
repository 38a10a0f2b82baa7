/*
 * Holds one lazily created helper behind class-level synchronization; its init starts the JPush
 * SDK with debug mode on.
 */
package cn.quateza.thirdparty;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

public class JiGuangPushUtils {
	
	private static JiGuangPushUtils jiGuangPush = null;
	
	private JiGuangPushUtils() {
	}
	
	public static synchronized JiGuangPushUtils getInstance() {
		
		if(jiGuangPush == null) {
			
			jiGuangPush = new JiGuangPushUtils();
			
		}
		
		return jiGuangPush;
		
	}
	
	/**
	 * After this, the next getInstance call builds a fresh object.
	 */
	public static synchronized void deleteInstance() {
		
		if(jiGuangPush != null) {
			
			jiGuangPush = null;
			
		}
		
	}
	
	public void init(Context context) {
		
		JPushInterface.init(context);
		
		JPushInterface.setDebugMode(true);
		
	}
	
}
