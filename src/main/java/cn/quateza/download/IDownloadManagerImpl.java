/*
 * Implements the download manager on top of a TaskWorkerManager queue created with maxThreadNum 1.
 * startDownload validates the request and checks external storage unless the path starts with
 * /data. It then creates the parent directory, wraps a clone of the task in a Node and queues it,
 * and TaskWorkerManager.add gives the Node its id and a WAIT result. Three structures share that
 * id as key: taskManagerMap holds each queued Node until completion or delete, nodeSet marks ids
 * that may still run, and runnableHashMap holds the runnable built for each id. Pause drops the id
 * from the queue but keeps the Node so resume can re-add it, delete drops it from all three, and
 * the internal listener clears both maps when a download completes.
 */
package cn.quateza.download;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class IDownloadManagerImpl implements IDownloadManager {
    private static final String TAG = "DownloadManager";
    private static final String TEMP_POSTFIX = ".temp";
    //taskCompleteHandler 某个task完成下载的消息
    protected Handler taskCompleteHandler = new Handler();
    /**
     * Each successfully queued Node, by id. It survives pause so resume can find the Node, and
     * removeTask looks up the Node here in order to dequeue it.
     */
    private HashMap<Long, Node> taskManagerMap = new HashMap<>();
    //用于暂停和删除
    private HashMap<Long, Runnable> runnableHashMap = new HashMap<>();
    //ExecutorQueue 线程控制 同时支持几个线程
    private TaskWorkerManager downloadTaskWorkerPool = new TaskWorkerManager("download_task", 1);

    public IDownloadManagerImpl() {
    }

    public void setMaxTaskNum(int max_num) {
        //TODO 有待实现
    }

    /**
     * Order matters: removeTask finds the queued Node through taskManagerMap, so the queue is
     * cleared before the map entry disappears. No onDelete callback is made here.
     */
    public void deleteTask(Long resourcID) {
        if (null == resourcID || resourcID < 0) {
            Log.e(TAG, "bad parameter->nodeId: " + resourcID);
        } else {
            downloadTaskWorkerPool.removeTask(resourcID);
            taskManagerMap.remove(resourcID);
            runnableHashMap.remove(resourcID);
        }
    }

    /**
     * Empties nodeSet and the queue, then forgets every Node and runnable, so nothing is left for
     * resumeAllTask to re-add.
     */
    public void deleteAllTask() {
        downloadTaskWorkerPool.removeAllTask();
        taskManagerMap.clear();
        runnableHashMap.clear();
	}

	public void pauseTask(Long resourcID) {
		if (null == resourcID || resourcID < 0) {
			Log.e(TAG, "bad parameter->nodeId: " + resourcID);
			return;
		}
        // An entry exists only after createRunnable has built a runnable for this id; before that,
        // only the dequeue below takes effect.
        IDownload oTask = (IDownload) runnableHashMap.get(resourcID);
		//暂停
		if (null != oTask) {
			oTask.pauseDownload(resourcID, taskManagerMap);
		}

        // Removing the id from nodeSet and the queue while leaving the Node in taskManagerMap is
        // what lets resumeTask re-add it later.
        downloadTaskWorkerPool.removeTask(resourcID);
    }

    @Override
    public void pauseAllTask() {
        // Pauses every known Node that has a runnable, then clears the queue and nodeSet in one
        // step; taskManagerMap is left intact so resumeAllTask can re-queue the tasks.
        for (Iterator<Map.Entry<Long, Node>> iter = taskManagerMap.entrySet().iterator(); iter.hasNext(); ) {
            Map.Entry<Long, Node> e = iter.next();
            Long key = e.getKey();
            IDownload oTask = (IDownload) runnableHashMap.get(key);
            //暂停
            if (null != oTask) {
                oTask.pauseDownload(key, taskManagerMap);
            }
        }
        downloadTaskWorkerPool.removeAllTask();
    }

    public Long startDownload(final String fileName, final String recourceURL,
                               final String destin_dir_, final String tag,
                               final IDownloadManagerListener listener_) {
        String destPath_ = "";
        // For example, directory "/sdcard/dl" and name "a.zip" give "/sdcard/dl/a.zip", and
        // "/sdcard/dl/" gives the same path; a null directory throws NullPointerException here.
        if(destin_dir_.endsWith(File.separator)){
            destPath_ = destin_dir_+fileName;
        }else{
            destPath_ = destin_dir_+File.separator+fileName;
        }
        IDownloadManager.DownloadTask task =new IDownloadManager.DownloadTask();
        task.setDestPath(destPath_);
        task.setResourceUrl(recourceURL);
        task.setNeedProgress(true);
        task.setTag(tag);
        return startDownload(task, listener_);
    }

    public Long startDownload(String _m_downloadURL, String _target_file_path,
			String tag, IDownloadManagerListener _listener_) {
		DownloadTask task = new DownloadTask();
		task.setDestPath(_target_file_path);
		task.setResourceUrl(_m_downloadURL);
		task.setNeedProgress(true);
		task.setTag(tag);
		return startDownload(task, _listener_);
    }

    @Override
    public Long startDownload(String _m_downloadURL, File _target_file,
			String tag, IDownloadManagerListener _listener_) {
		DownloadTask task = new DownloadTask();
		// getAbsolutePath resolves a relative File against the working directory, so the /data
		// test and the separator search in the main overload see a full path.
		task.setDestPath(_target_file.getAbsolutePath());
		task.setResourceUrl(_m_downloadURL);
		task.setTag(tag);
		task.setNeedProgress(true);
		return startDownload(task, _listener_);
    }

    @Override
    public Long startDownload(DownloadTask task_, IDownloadManagerListener listener_) {
        // Starts as ERROR, so each rejection path only has to set stateCode before passing it to
        // onError.
        DownloadTaskResult taskReult = new DownloadTaskResult();
        taskReult.setDownloadState(DownloadTaskResult.DL_STATE_ERROR);
        Long nodeId = null;
		// URLUtil.isHttpUrl accepts only http: URLs, so an https address is rejected here with
		// -101 just like an empty one.
		if ((null == task_) || TextUtils.isEmpty(task_.getResourceUrl())
				|| TextUtils.isEmpty(task_.getDestPath())
				|| !URLUtil.isHttpUrl(task_.getResourceUrl())
				|| (null == listener_)) {
            Log.e(TAG, "bad parameter!");
            taskReult.setStateCode(ResponseCode.PARAMETER_ERROR);
            // The listener itself may be why the request was rejected, so it is null-checked
            // before use.
            if (null != listener_) {
                listener_.onError(taskReult);
            }
            nodeId = -101L;
        } else {
        	//判断sdcard
        	if (!task_.getDestPath().startsWith("/data")) {
        		// The storage checks run only for paths not starting with /data: /data/data/app/x
        		// skips them, while /sdcard/x needs mounted storage with more than 10 MB free.
        		if (!StorageUtil.checkEnvirment()) {
                    Log.e(TAG, "no sdcard!");
                    taskReult.setStateCode(ResponseCode.NO_SDCARD);
                    listener_.onError(taskReult);
                	nodeId = -102L;
                    return nodeId;
                }
        		if (!StorageUtil.checkSDCardSize()) {
        			Log.e(TAG, "not enough space!");
        			taskReult.setStateCode(ResponseCode.NO_SPACE);
        			listener_.onError(taskReult);
        			nodeId = -103L;
        			return nodeId;
        		}
			}

			// A separator is required to split off the parent directory. "a.zip" has none and
			// fails with -101, while "/sdcard/dl/a.zip" gives the directory "/sdcard/dl".
			int index = task_.getDestPath().lastIndexOf(File.separator);
            if (index == -1) {
                Log.e(TAG, "bad parameter!");
                taskReult.setStateCode(ResponseCode.PARAMETER_ERROR);
                listener_.onError(taskReult);
                nodeId = -101L;
            } else {
                String dir = task_.getDestPath().substring(0, index);
                Log.i(TAG, "dir: " + dir);
                File dest = new File(dir);
                if (!dest.exists()) {
                    // mkdirs creates every missing level of the path, not just the last one.
                    dest.mkdirs();//创建多层目录
                }
        		try {
					// The Node gets a copy, so later edits to the caller's task do not reach the
					// queued download.
					DownloadTask nodeTask = (DownloadTask) task_.clone();
					Node node = new Node(nodeTask, listener_);
					// add assigns the id, so node.getId() is read only after add returns true; on
					// false the call returns -104 and the Node is not stored.
					if (downloadTaskWorkerPool.add(node)) {
						nodeId = node.getId();
						taskManagerMap.put(nodeId, node);
					} else {
						nodeId = -104L;
					}
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
					nodeId = -104L;
				}
            }

        }
        return nodeId;
    }

    @Override
    public List<Long> startDownload(List<DownloadTask> tasks_, IDownloadManagerListener listener_) {
        List<Long> allTaskIds = null;
        if ((null == tasks_) || (null == listener_)) {
            Log.e(TAG, "bad parameter!");
            DownloadTaskResult taskReult = new DownloadTaskResult();
            taskReult.setDownloadState(DownloadTaskResult.DL_STATE_ERROR);
            taskReult.setStateCode(ResponseCode.PARAMETER_ERROR);
            if (null != listener_) {
                listener_.onError(taskReult);
            }
        } else {
             allTaskIds = new ArrayList<Long>();
            for (DownloadTask t : tasks_) {
                allTaskIds.add(startDownload(t, listener_));
            }
        }
        return allTaskIds;
    }

    /**
     * Re-queues a Node kept from an earlier pause. Since the Node already has an id, result and
     * task, add reuses them and only resets the state to WAIT. Unknown or already removed ids are
     * silently ignored.
     */
    public void resumeTask(Long resourcID) {
        if (null == resourcID || resourcID < 0) {
            Log.e(TAG, "bad parameter->nodeId: " + resourcID);
		} else {
            Node node = taskManagerMap.get(resourcID);
			Log.i(TAG, "resumeTask->nodeId: " + resourcID + "node: " + node);
            if (null != node) {
                if (!downloadTaskWorkerPool.add(node)) {
                    Log.e(TAG, "resume task fail");
                }
            }
        }
    }

	/**
	 * Applies the resumeTask logic to every id still held in taskManagerMap.
	 */
	public void resumeAllTask() {
		for (Iterator<Map.Entry<Long, Node>> iter = taskManagerMap.entrySet()
				.iterator(); iter.hasNext();) {
			Map.Entry<Long, Node> e = iter.next();
            Long key = e.getKey();
            Node node = taskManagerMap.get(key);
			Log.i(TAG, "resumeTask->nodeId: " + key + "node: " + node);
            if (null != node) {
                if (!downloadTaskWorkerPool.add(node)) {
                    Log.e(TAG, "resume task fail");
				}
			}
		}
    }

	/**
	 * Internal listener attached to every IDownloadImpl that the queue creates; the caller's own
	 * listener travels separately on the Node. Only onComplete acts: it removes the finished task
	 * from both maps, so later pause or resume calls for that id find nothing.
	 */
	IDownloadManagerListener downloadManagerListener = new IDownloadManagerListener() {
		@Override
		public void onComplete(DownloadTaskResult taskInfo) {
			Log.i("dltrace", "onComplete2");
			// The lookup matches only if the result carries the same Long the Node was queued
			// under; the default -1 matches no entry.
			if (taskManagerMap.containsKey(taskInfo.getId())) {
				taskManagerMap.remove(taskInfo.getId());
				Log.i("dltrace", "removeid1: " + taskInfo.getId());
			}
			if (runnableHashMap.containsKey(taskInfo.getId())) {
				runnableHashMap.remove(taskInfo.getId());
				Log.i("dltrace", "removeid2: " + taskInfo.getId());
			}
		}

		@Override
		public void onStart(DownloadTaskResult taskInfo) {

		}

		@Override
		public void onPause(DownloadTaskResult taskInfo) {

		}

		@Override
		public void onError(DownloadTaskResult taskInfo) {

		}

		@Override
		public void onWaiting(DownloadTaskResult taskInfo) {

		}

		@Override
		public void onDelete(DownloadTaskResult taskInfo) {

		}

		@Override
		public void onProgress(DownloadTaskResult taskInfo) {
		}
	};

    /***
     * 任务管理器
     */
    public class TaskWorkerManager extends ExecutorQueue<Node> {
        /**
         * Ids that are allowed to run. add puts an id in, removeTask and removeAllTask take ids
         * out, and createRunnable refuses any id that is missing.
         */
        private HashSet<Long> nodeSet = new HashSet<Long>();
		/**
		 * Source of node ids: it starts at 0 and grows by one per new node, so ids are not reused
		 * within one manager.
		 */
		private AtomicLong maxId = new AtomicLong(0);

        private TaskWorkerManager(String name, int maxThreadNum) {
            super(name, maxThreadNum);
            init();
        }

        /**
         * Builds an IDownloadImpl only while the node's id is still in nodeSet and returns null
         * otherwise, so a node removed after being queued gets no runnable. Each created runnable
         * is registered in runnableHashMap so pause and delete can find it.
         */
        @Override
        protected Runnable createRunnable(Node msg) {
            IDownloadImpl task = null;
            if (nodeSet.contains(msg.getId())) {
                task = new IDownloadImpl(this, taskCompleteHandler, msg);
				task.setListener(downloadManagerListener);
                runnableHashMap.put(msg.getId(), task);
            }
            return task;
        }

        @Override
        public boolean add(Node msg) {
            boolean result = false;
            Log.i("dltrace", "do not need to create new id: " + msg.getId());
            Log.i("dltrace", "do not need to create new downloadresult: " + msg.getResult());
            Log.i("dltrace", "do not need to create new downloadtask: " + msg.getTask());
            if (null == msg.getId() || null == msg.getResult()
                    || null == msg.getTask()) {
                // The id is taken before the URL check, so a node rejected below still uses up one
                // id.
                Long id = maxId.getAndIncrement();
                Log.i("dltrace", "need to create new id: " + id);
                msg.setId(id);
                // Locks the class object, so result setup is serialized across all
                // TaskWorkerManager instances, not just this one.
                synchronized (TaskWorkerManager.class) {
                    DownloadTask task = msg.getTask();
                    DownloadTaskResult oTaskResult = new DownloadTaskResult();
                    String sSetURL = task.getResourceUrl();
					if (TextUtils.isEmpty(sSetURL)) {
						Log.e(TAG, "TaskWorkerManager.add(), url is empty??? "
								+ sSetURL);
                        // Returns false without touching nodeSet, which makes startDownload report
                        // -104.
                        return result;
                    }
					oTaskResult.setDownloadState(DownloadTaskResult.DL_STATE_WAIT);
                    oTaskResult.setFileSize(0);
                    oTaskResult.setDownloadedSize(0);
                    oTaskResult.setProgress(0);
                    oTaskResult.setResourceUrl(sSetURL);
                    oTaskResult.setDestPath(task.getDestPath());
					oTaskResult.setDestTempPath(task.getDestPath()
							+ TEMP_POSTFIX);
                    msg.setResult(oTaskResult);
                }
				nodeSet.add(id);
				assert nodeSet.contains(id);
                result = super.add(msg);
            } else {
				nodeSet.add(msg.getId());
				assert nodeSet.contains(msg.getId());
                msg.getResult().setDownloadState(
                        DownloadTaskResult.DL_STATE_WAIT);
                result = super.add(msg);
            }
            return result;
        }

        /**
         * Only ids still in nodeSet are dequeued. The Node to remove is found through
         * taskManagerMap, so callers must clear that map entry afterwards, not before.
         */
        public void removeTask(Long nodeId_) {
            if (nodeSet.contains(nodeId_)) {
                nodeSet.remove(nodeId_);
				if (null != taskManagerMap.get(nodeId_)) {
					Log.i("dltrace", "removed id = " + nodeId_);
					remove(taskManagerMap.get(nodeId_));
                }
            }
        }

        /**
         * Clears both the id set and the base queue, so pending nodes are dropped, and
         * createRunnable would now refuse any of them.
         */
        public void removeAllTask() {
            nodeSet.clear();
            this.clear();
        }

        public boolean isTaskRemoved(Node node_) {
            return !nodeSet.contains(node_.getId());
        }

        /**
         * Long.valueOf throws NumberFormatException for a key that is not a decimal number.
         */
        public boolean isTaskRemoved(String nodeKey_) {
            return !nodeSet.contains(Long.valueOf(nodeKey_));
        }

        @Override
        public String toString() {
            return "TaskWorkerManager{" +
                    ", nodeSet=" + nodeSet +
                    ", maxId=" + maxId +
                    '}';
        }
    }
}
