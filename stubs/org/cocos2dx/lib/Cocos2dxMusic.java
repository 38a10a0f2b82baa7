/*
 * Stand-in for the Cocos2d-x engine's background music player: there is no engine music here, so
 * pausing and resuming have nothing to act on.
 */
package org.cocos2dx.lib;

public class Cocos2dxMusic {
	public void pauseBackgroundMusic() {
	}

	public void resumeBackgroundMusic() {
	}
}
