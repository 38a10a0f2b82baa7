/*
 * Builds three folder paths under one app folder on external storage and creates those folders.
 * The getters return null until init has run, so init must be called before any of them is read.
 */
package cn.quateza.constant;

import android.content.Context;

import cn.quateza.util.FileUtils;

import java.io.File;

/**
 * 应用在外部存储上的文件夹，init 时建立
 */
public class Constant {
	private static final String APP_FOLDER = "/quateza";

	/** 用户头像保存的文件夹 */
	private static String defaultImgSavePath = null;
	/** 下载的小图文件夹 */
	private static String downloadFolderSmallPic = null;
	/** 下载的大图文件夹 */
	private static String downloadFolderBigPic = null;

	public static void init(Context context) {
		// The root is the external storage path plus APP_FOLDER. For a storage root of /sdcard
		// this gives /sdcard/quateza/img, /sdcard/quateza/download/small and
		// /sdcard/quateza/download/big.
		String root = FileUtils.getInstance().getExternalStorageDirectory() + APP_FOLDER;
		defaultImgSavePath = root + "/img";
		downloadFolderSmallPic = root + "/download/small";
		downloadFolderBigPic = root + "/download/big";
		// mkdirs also creates missing parent folders, and returns false without throwing when a
		// folder already exists.
		new File(defaultImgSavePath).mkdirs();
		new File(downloadFolderSmallPic).mkdirs();
		new File(downloadFolderBigPic).mkdirs();
	}

	public static String getDefaultImgSavePath() {
		return defaultImgSavePath;
	}

	public static String getDownloadFolderSmallPic() {
		return downloadFolderSmallPic;
	}

	public static String getDownloadFolderBigPic() {
		return downloadFolderBigPic;
	}
}
