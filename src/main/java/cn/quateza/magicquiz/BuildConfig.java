package cn.quateza.magicquiz;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
