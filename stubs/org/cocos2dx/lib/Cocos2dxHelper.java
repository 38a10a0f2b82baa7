/*
 * Stand-in for the Cocos2d-x engine's Cocos2dxHelper (the engine is not part of this project):
 * it only keeps the context and the background music player that the Java side reaches.
 */
package org.cocos2dx.lib;

import android.content.Context;

public class Cocos2dxHelper {
	public static Cocos2dxMusic sCocos2dMusic = null;
	static Context sContext = null;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
		sCocos2dMusic = new Cocos2dxMusic();
	}
}
