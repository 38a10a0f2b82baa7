/*
 * Stand-in for the Downjoy SDK's resource ids: the update dialog's progress layout is the app's
 * own, so these are the app's ids.
 */
package com.downjoy;

public final class R {
	public static final class layout {
		public static final int progress = cn.quateza.magicquiz.R.layout.progress;
	}

	public static final class id {
		public static final int progress = cn.quateza.magicquiz.R.id.progress;
	}
}
