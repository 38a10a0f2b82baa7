/*
 * Declares the contract of a download manager. Callers describe a download with a DownloadTask,
 * start it through one of the startDownload overloads together with an IDownloadManagerListener,
 * and then pause, resume or delete it by the Long id that startDownload returns. Progress and
 * outcome reach the listener as DownloadTaskResult objects. In these objects, downloadState holds
 * one of the DL_STATE_ constants, and stateCode holds a ResponseCode when a request was rejected.
 * Batch and all-task variants apply the same operations to many tasks at once.
 */
package cn.quateza.download;

import java.io.File;
import java.util.List;

public interface IDownloadManager {
    /**
     * Error codes carried in DownloadTaskResult.stateCode. startDownload returns -101 for
     * PARAMETER_ERROR, -102 for NO_SDCARD and -103 for NO_SPACE.
     */
    public enum ResponseCode{
        PARAMETER_ERROR(100),//指定的下载任务参数错误
        NETWORK_ERROR(101),
        NO_SDCARD(102),//sd卡不存在
        NO_SPACE(103);//sd卡空间不足
        private final int value;
        public int getValue() {
            return this.value;
        }
        ResponseCode(int value_) {
            this.value = value_;
        }
    }
    
    /**
     * Request description handed to startDownload. It is Cloneable so the manager can queue a
     * copy; later changes to the caller's object then leave the queued download untouched.
     */
    public class DownloadTask implements Cloneable{
        /**
         * 资源下载地址
         */
        private String resourceUrl;

        /**
         * 设置下载文件保存的路径文件
         */
        private String destPath;
		/**
		 * Caller-supplied label; the shown manager code only copies it onto the task.
		 */
		private String tag;
        /**
         * Defaults to false; each of the three convenience startDownload overloads in the
         * implementation sets it to true.
         */
        private boolean isNeedProgress = false ;

        public boolean getNeedProgress() {
            return isNeedProgress;
        }

        public void setNeedProgress(boolean needProgress) {
            isNeedProgress = needProgress;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getDestPath() {
            return destPath;
        }

        public void setDestPath(String destPath) {
            this.destPath = destPath;
        }

        public String getTag() {
			return tag;
		}

		public void setTag(String tag) {
			this.tag = tag;
		}

		@Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        @Override
        public String toString() {
            // Only URL and destination appear; tag and the progress flag are left out of log
            // output.
            return "DownloadTask{" +
                    "resourceUrl='" + resourceUrl + '\'' +
                    ", destPath=" + destPath +
                    '}';
        }
    }

    /**
     * Per-download state object that TaskWorkerManager.add creates and stores on the Node. The
     * same object is reused when the Node is re-queued on resume, so listeners see one instance
     * per task rather than a fresh one per event.
     */
    public class DownloadTaskResult{
        /**
         * Values for downloadState: the manager sets WAIT whenever a node is queued, and ERROR on
         * the results it builds for rejected start requests.
         */
        public static final int DL_STATE_COMPLETE = 0;
        public static final int DL_STATE_ERROR = 1;
        public static final int DL_STATE_PAUSE = 2;
        public static final int DL_STATE_START = 3;
        public static final int DL_STATE_WAIT = 4;
        public static final int DL_STATE_LOADING = 5;
        public static final int DL_STATE_DELETE = 6;

        /**
         * -1 means no state has been assigned yet; it differs from every DL_STATE_ constant, which
         * run from 0 to 6.
         */
        private int downloadState = -1;
        private int progress = 0;
        private String destPath = "";
        /**
         * Filled by TaskWorkerManager.add as destPath plus ".temp", so /sdcard/dl/a.zip gives
         * /sdcard/dl/a.zip.temp.
         */
        private String destTempPath ="";
        private long downloadedSize = 0;
        private long fileSize = 0;
        private String fileName = "";
        private long checkSum = 0;
        private long downloadSpeed = 0;
        private String resourceUrl = "";
		private String tag;
		/**
		 * Boxed Long, -1 until assigned; the implementation's completion listener uses it as the
		 * key for dropping the task from its maps.
		 */
		private Long id = -1L;

        public int getDownloadState() {
            return downloadState;
        }

        public void setDownloadState(int downloadState) {
            this.downloadState = downloadState;
        }

        public int getProgress() {
            return progress;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public String getDestPath() {
            return destPath;
        }

        public void setDestPath(String destPath) {
            this.destPath = destPath;
        }

       
        public String getDestTempPath() {
			return destTempPath;
		}

		public void setDestTempPath(String destTempPath) {
			this.destTempPath = destTempPath;
		}

		public long getDownloadedSize() {
            return downloadedSize;
        }

        public void setDownloadedSize(long downloadedSize) {
            this.downloadedSize = downloadedSize;
        }

        public long getFileSize() {
            return fileSize;
        }

        public void setFileSize(long fileSize) {
            this.fileSize = fileSize;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public long getCheckSum() {
            return checkSum;
        }

        public void setCheckSum(long checkSum) {
            this.checkSum = checkSum;
        }

        public long getDownloadSpeed() {
            return downloadSpeed;
        }

        public void setDownloadSpeed(long downloadSpeed) {
            this.downloadSpeed = downloadSpeed;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public ResponseCode getStateCode() {
            return stateCode;
        }

        public void setStateCode(ResponseCode stateCode) {
            this.stateCode = stateCode;
        }
        /**
         * Null unless a rejection reason was recorded; in the shown code only the failure paths of
         * startDownload set it before calling onError.
         */
        ResponseCode stateCode;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		@Override
        public String toString() {
            return "DownloadTaskResult{" +
                    ", downloadUrl='" + resourceUrl + '\'' +
                    ", destPath='" + destPath + '\'' +
                    ", stateCode=" + stateCode +
                    ", progress=" + progress +
                    ", fileSize=" + fileSize +
                    ", downloadedSize=" + downloadedSize +
                    '}';
        }
    }

    /**
     * One callback per task state, each receiving the task's DownloadTaskResult. Parameter and
     * storage rejections in startDownload call onError synchronously before the negative code is
     * returned.
     */
    public interface IDownloadManagerListener {
    	public void onComplete(DownloadTaskResult taskInfo);
        public void onStart(DownloadTaskResult taskInfo);
        public void onPause(DownloadTaskResult taskInfo);
        public void onError(DownloadTaskResult taskInfo);
        public void onWaiting(DownloadTaskResult taskInfo);
        public void onDelete(DownloadTaskResult taskInfo);
        public void onProgress(DownloadTaskResult taskInfo);
    }

    public void setMaxTaskNum(int num);
    /**
     * Ids are the values returned by startDownload; the implementation treats a null or negative
     * id as bad input and only logs it.
     */
    public void deleteTask(Long resourcID);
    public void deleteAllTask();

    public void pauseTask(Long resourcID);
    public void pauseAllTask();

    /**
     * Returns the new task id, 0 or greater, on success, or a negative code on rejection; the
     * implementation also uses -104 when queuing fails.
     */
    public Long startDownload(String resourceURL, String destPath, String tag, IDownloadManagerListener listener);
    public Long startDownload(String resourceURL, File destFile, String tag, IDownloadManagerListener listener);
    /**
     * The destination is destin_dir joined with fileName, with a separator added only when the
     * directory does not already end with one.
     */
    public Long startDownload(String fileName, String recourceURL,String destin_dir, String tag, IDownloadManagerListener listener);
    public Long startDownload(DownloadTask task,IDownloadManagerListener listener );

    /**
     * Returns one id per task in input order; a rejected task contributes its negative code
     * instead of being skipped.
     */
    public List<Long> startDownload(List<DownloadTask> task, IDownloadManagerListener listener);

    public void resumeTask(Long resourcID);
    public void resumeAllTask();
}
