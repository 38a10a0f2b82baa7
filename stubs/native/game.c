/*
 * Stand-in for the game's native library (libgame.so): it only receives the message box counts
 * that MessageActivity hands to the game, and prints them.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_cn_quateza_view_activity_MessageActivity_messageClickCallBack(
		JNIEnv *env, jclass clazz, jint mfsCount, jint goldCount, jint friendCount, jint messageCount) {
	printf("messageClickCallBack MFS=%d gold=%d friendlyNr=%d messages=%d\n",
			mfsCount, goldCount, friendCount, messageCount);
	fflush(stdout);
}
