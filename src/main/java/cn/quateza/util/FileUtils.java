/*
 * Singleton of file helpers. It checks whether a path exists, writes a bitmap into a folder
 * (creating the folder when needed), and reports the external storage state and root path.
 */
package cn.quateza.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类 功能    : 文件操作工具类
 */
public class FileUtils {
	private LogUtils log = new LogUtils(this.getClass().getSimpleName());

	private FileUtils() {
		super();
	}

	private static FileUtils fileUtils = null;

	public static synchronized FileUtils getInstance() {
		if (fileUtils == null)
			fileUtils = new FileUtils();
		return fileUtils;
	}

	public boolean fileOrFolderIsExist(String path) {
		// A null path returns false instead of throwing.
		return path != null && new File(path).exists();
	}

	/**
	 * 方法 功能    : 把图片保存到指定文件夹，写成功返回 true
	 */
	public boolean saveBitmap(String dir, String name, Bitmap bitmap) {
		if (dir == null || name == null || bitmap == null) {
			return false;
		}
		File folder = new File(dir);
		// mkdirs runs only when the folder is missing. If the folder cannot be made, nothing is
		// written and the method returns false.
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, name));
			// The format follows the extension, ignoring case: "A.PNG" gives PNG, and any other
			// name gives JPEG.
			Bitmap.CompressFormat format = name.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			// Quality is 100. PNG ignores this value because it is lossless.
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			log.e("saveBitmap:" + e.getMessage());
			return false;
		} finally {
			// The finally block closes the stream on both success and failure. A close error is
			// only logged and does not change the returned result.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					log.e("saveBitmap:" + e.getMessage());
				}
			}
		}
	}

	public boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public String getExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}
}
