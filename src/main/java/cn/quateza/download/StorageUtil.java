/*
 * Checks whether external storage can take a download. checkEnvirment reports only whether the
 * storage is mounted, while checkSDCardSize also requires free space above SDCARD_MIN_SIZE, which
 * is 10 MB.
 */
package cn.quateza.download;

import android.os.StatFs;
import android.util.Log;

import cn.quateza.util.FileUtils;

import java.io.File;

public class StorageUtil {
    private static final String TAG = "DownloadManager";
    public static final long SDCARD_MIN_SIZE = 10*1024*1024;

    public static boolean checkEnvirment() {
        if (!FileUtils.getInstance().isExternalStorageMounted()) {
            Log.e(TAG, "checkEnvirment, no tcard!");
            return false;
        }
        return true;
    }
    
    /**
     * 检查sdcard可用空间
     * @return true表示sdcard可用且空间足够<br>
     *         false表示sdcard不可用或空间不足
     */
    public static boolean checkSDCardSize() {
		//判断sdcard是否存在
		if (FileUtils.getInstance().isExternalStorageMounted()) {
			//得到可用空间大小
			File path = new File(FileUtils.getInstance()
					.getExternalStorageDirectory());
			StatFs sf = new StatFs(path.getPath());
			long blockSize = sf.getBlockSize();
			long availableBlock = sf.getAvailableBlocks();
			// Free bytes are block size times available blocks, multiplied as long so the product
			// cannot overflow int. For example, 4096 × 5000 = 20,480,000 bytes passes the limit.
			long currSize = blockSize * availableBlock;
			LogUtil.LogI(TAG, "currSize: " + currSize);
			// The comparison is strictly greater, so exactly 10,485,760 free bytes fails.
			if (currSize > SDCARD_MIN_SIZE) {
				return true;
			}
		}
		LogUtil.LogI(TAG, "tcard is not available or size is too small");
		return false;
	}

}
