/*
 * Fetches picture files into local small and big picture folders through one shared download
 * manager, and skips the download when the target file already exists. A lazily created singleton
 * owns one IDownloadManagerImpl and the FileUtils instance. Both download methods derive the local
 * name by inserting a size tag before the extension (_2 for small, _1 for big) and check whether
 * that file is in the folder. They then either report the existing path to the listener at once or
 * start a download.
 */
package cn.quateza.biz;

import cn.quateza.constant.Constant;
import cn.quateza.download.IDownloadManager;
import cn.quateza.download.IDownloadManager.DownloadTaskResult;
import cn.quateza.download.IDownloadManager.IDownloadManagerListener;
import cn.quateza.download.IDownloadManagerImpl;
import cn.quateza.util.FileUtils;
import cn.quateza.util.LogUtils;
import cn.quateza.view.activity.SeeMyZoneInfoActivity;

public class DownloadBiz {
	
	/**
	 * Cleared by deleteInstance, so the next getInstance builds a new instance with a fresh
	 * IDownloadManagerImpl.
	 */
	private static DownloadBiz downloadBiz = null;
	private LogUtils log = new LogUtils(this.getClass().getSimpleName());
	private IDownloadManager downloadManager = null;
	private FileUtils fileUtils = null;
	
	private DownloadBiz(){
		if(this.downloadManager == null){
			this.downloadManager = new IDownloadManagerImpl();
		}
		
		if(this.fileUtils == null){
			this.fileUtils = FileUtils.getInstance();
		}
	}
	
	public static synchronized DownloadBiz getInstance(){
		if(downloadBiz == null){
			downloadBiz = new DownloadBiz();
		}
		return downloadBiz;
	}
	
	public static synchronized void deleteInstance(){
		if(downloadBiz != null){
			 downloadBiz = null;
		}
	}
	
	/**
	 * fileName must contain a dot, or substring(0, -1) throws StringIndexOutOfBoundsException. The
	 * first dot splits it, so "a.b.png" gives fn "a", suffix "b.png" and local name "a_2.b.png".
	 * Returns -1 when the file is already present, after listener.onComplete has run on the
	 * calling thread; otherwise returns whatever startDownload gives.
	 */
	public Long downloadSmallPic(String fileName, String resourceUrl, IDownloadManagerListener listener ){
		
		int pointPos = fileName.indexOf(".");
		String fn = fileName.substring(0,pointPos);
		String suffix = fileName.substring(pointPos + 1);
		Long result;
		log.i("downloadSmallPic:"+resourceUrl);
		log.i("downloadSmallPic:"+Constant.getDownloadFolderSmallPic()+"/"+fn+"_2."+suffix);
		boolean isExist = this.fileUtils.fileOrFolderIsExist(Constant.getDownloadFolderSmallPic()+"/"+fn+"_2."+suffix);
		log.i("downloadSmallPic:"+isExist);
		if(isExist){
			DownloadTaskResult dtr = new DownloadTaskResult();
			dtr.setDestPath(Constant.getDownloadFolderSmallPic()+"/"+fn+"_2."+suffix);
			listener.onComplete(dtr);
			result = -1L;
		}else{
			// The untagged fileName is passed as a separate argument next to the tagged local
			// name.
			result = this.downloadManager
					.startDownload(
							fn+"_2."+suffix,
							resourceUrl,
							Constant.getDownloadFolderSmallPic(),fileName, listener);
		}
		return result;
	}
	
	public Long downloadBigPic(String fileName, String resourceUrl, IDownloadManagerListener listener ){
		int pointPos = fileName.indexOf(".");
		String fn = fileName.substring(0,pointPos);
		String suffix = fileName.substring(pointPos + 1);
		Long result;
		log.i("downloadBigPic:"+resourceUrl);
		log.i("downloadBigPic:"+Constant.getDownloadFolderBigPic()+"/"+fn+"_1."+suffix);
		boolean isExist = this.fileUtils.fileOrFolderIsExist(Constant.getDownloadFolderBigPic()+"/"+fn+"_1."+suffix);
		log.i("downloadSmallPic:"+isExist);
		if(isExist){
			DownloadTaskResult dtr = new DownloadTaskResult();
			dtr.setDestPath(Constant.getDownloadFolderBigPic()+"/"+fn+"_1."+suffix);
			listener.onComplete(dtr);
			result = -1L;
		}else{
			// When the big folder is unset, Constant is initialised from the activity instance and
			// the folder is read again, so startDownload receives the initialised path rather than
			// null.
			String bigPicFolder = Constant.getDownloadFolderBigPic();
			if(bigPicFolder == null){
				Constant.init(SeeMyZoneInfoActivity.getInstance());
			}
			result = this.downloadManager
					.startDownload(
							fn+"_1."+suffix,
							resourceUrl,
							Constant.getDownloadFolderBigPic(),fileName, listener);
		}
		return result;
	}
	
	
}
