/*
 * Runs one queued download task on a worker thread. It appends the streamed bytes to the node's
 * temp file, starting from that file's current length, and renames the temp file onto the
 * destination once the stream ends. Pause and removal are checked before starting and after each
 * read: pause through the volatile flag that pauseDownload sets, removal through the manager's
 * isTaskRemoved. Each state is stored in the shared result first and then posted through the
 * handler.
 */
package cn.quateza.download;

import android.os.Handler;
import android.util.Log;

import cn.quateza.download.IDownloadManager.DownloadTaskResult;
import cn.quateza.download.IDownloadManager.IDownloadManagerListener;
import cn.quateza.download.IDownloadManager.ResponseCode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Downloads one node's URL into its temporary file, continuing from what is already there, and
 * moves the finished file to its destination. Every state change is reported to the node's
 * listener and to the manager's own listener on the handler's thread.
 */
public class IDownloadImpl implements Runnable, IDownload {
	private static final String TAG = "DownloadManager";

	private final IDownloadManagerImpl.TaskWorkerManager manager;
	private final Handler handler;
	private final Node node;
	private IDownloadManagerListener listener = null;
	/**
	 * Volatile because pauseDownload sets it from another thread while the read loop in run keeps
	 * checking it.
	 */
	private volatile boolean paused = false;

	public IDownloadImpl(IDownloadManagerImpl.TaskWorkerManager manager, Handler handler, Node node) {
		this.manager = manager;
		this.handler = handler;
		this.node = node;
	}

	public void setListener(IDownloadManagerListener listener) {
		this.listener = listener;
	}

	@Override
	public void pauseDownload(Long id, Map<Long, Node> tasks) {
		// The flag stops the loop at its next read. The node found in the map is only marked as
		// paused here; the onPause callback is sent when run leaves its loop.
		paused = true;
		Node pausedNode = tasks.get(id);
		if (pausedNode != null && pausedNode.getResult() != null) {
			pausedNode.getResult().setDownloadState(DownloadTaskResult.DL_STATE_PAUSE);
		}
	}

	@Override
	public void run() {
		// A task that is paused or removed before a worker reaches it ends here without sending
		// any callback.
		if (paused || manager.isTaskRemoved(node)) {
			return;
		}
		DownloadTaskResult result = node.getResult();
		result.setId(node.getId());
		result.setTag(node.getTask().getTag());
		report(DownloadTaskResult.DL_STATE_START);

		String url = result.getResourceUrl();
		File temp = new File(result.getDestTempPath());
		// This is the resume point: a temp file already holding 100 bytes gives offset 100, and
		// that offset is passed to the stream request.
		long offset = temp.exists() ? temp.length() : 0;
		result.setFileSize(NetUtil.getContentLength(url));
		InputStream in = NetUtil.getInputStream(url, offset);
		if (in == null) {
			fail();
			return;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(temp, true);
			byte[] buffer = new byte[8 * 1024];
			long downloaded = offset;
			int read;
			while ((read = in.read(buffer)) != -1) {
				// The check comes after a read but before the write, so that buffer is dropped.
				// Nothing is lost, because the next run starts from the file length.
				if (paused || manager.isTaskRemoved(node)) {
					break;
				}
				out.write(buffer, 0, read);
				downloaded += read;
				result.setDownloadedSize(downloaded);
				if (result.getFileSize() > 0) {
					// Multiplying before dividing keeps the long from truncating: 4096 of 8192
					// bytes gives 4096*100/8192 = 50. Progress stays unchanged when the size is
					// unknown (0 or less).
					result.setProgress((int) (downloaded * 100 / result.getFileSize()));
				}
				if (node.getTask().getNeedProgress()) {
					report(DownloadTaskResult.DL_STATE_LOADING);
				}
			}
		} catch (IOException e) {
			Log.e(TAG, "download failed: " + e.getMessage());
			close(out, in);
			fail();
			return;
		}
		close(out, in);

		// Pause takes precedence over removal. The temp file is kept so that a later run can
		// resume from it.
		if (paused) {
			report(DownloadTaskResult.DL_STATE_PAUSE);
		} else if (manager.isTaskRemoved(node)) {
			temp.delete();
			report(DownloadTaskResult.DL_STATE_DELETE);
		} else {
			File dest = new File(result.getDestPath());
			// Any old destination file is deleted first, because File.renameTo can fail when the
			// target already exists.
			dest.delete();
			if (temp.renameTo(dest)) {
				result.setProgress(100);
				report(DownloadTaskResult.DL_STATE_COMPLETE);
			} else {
				fail();
			}
		}
	}

	/**
	 * Every failure is reported with the NETWORK_ERROR code, including a failed rename.
	 */
	private void fail() {
		node.getResult().setStateCode(ResponseCode.NETWORK_ERROR);
		report(DownloadTaskResult.DL_STATE_ERROR);
	}

	private void close(FileOutputStream out, InputStream in) {
		try {
			if (out != null) {
				out.close();
			}
			in.close();
		} catch (IOException e) {
			Log.e(TAG, "close failed: " + e.getMessage());
		}
	}

	/** Sets the state and calls the matching callback of both listeners on the handler's thread. */
	private void report(final int state) {
		// The callback receives this same result object, so by the time the handler runs it, later
		// steps may already have changed its progress or state.
		final DownloadTaskResult result = node.getResult();
		result.setDownloadState(state);
		handler.post(new Runnable() {
			@Override
			public void run() {
				dispatch(node.getLisenter(), state, result);
				dispatch(listener, state, result);
			}
		});
	}

	private static void dispatch(IDownloadManagerListener target, int state, DownloadTaskResult result) {
		if (target == null) {
			return;
		}
		// Any state without its own case goes to onError, DL_STATE_ERROR included.
		switch (state) {
		case DownloadTaskResult.DL_STATE_START:
			target.onStart(result);
			break;
		case DownloadTaskResult.DL_STATE_LOADING:
			target.onProgress(result);
			break;
		case DownloadTaskResult.DL_STATE_PAUSE:
			target.onPause(result);
			break;
		case DownloadTaskResult.DL_STATE_DELETE:
			target.onDelete(result);
			break;
		case DownloadTaskResult.DL_STATE_COMPLETE:
			target.onComplete(result);
			break;
		default:
			target.onError(result);
			break;
		}
	}
}
