/*
 * Runs downloads against the test picture server. The first test goes through DownloadBiz: small
 * and big pictures land in their own folders, a repeat request for an existing small picture
 * completes at once without making a task, and a missing picture ends in error with no file. The
 * second test holds the worker with a socket that never answers, so that queued tasks can be
 * paused and deleted before they run. It then shows that resuming continues from a partial temp
 * file and that a deleted task never reports.
 */
package cn.quateza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.quateza.biz.DownloadBiz;
import cn.quateza.constant.Constant;
import cn.quateza.download.IDownloadManager.DownloadTaskResult;
import cn.quateza.download.IDownloadManager.IDownloadManagerListener;
import cn.quateza.download.IDownloadManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DownloadTest extends TestSupport {
	/** Keeps the callbacks it gets, in order. */
	static class Listener implements IDownloadManagerListener {
		final List<String> states = new ArrayList<String>();
		/**
		 * Volatile so the waiting test thread sees the latest result set by a callback.
		 */
		volatile DownloadTaskResult last;

		private void got(String state, DownloadTaskResult result) {
			states.add(state);
			last = result;
		}

		public void onComplete(DownloadTaskResult r) { got("complete", r); }
		public void onStart(DownloadTaskResult r) { got("start", r); }
		public void onPause(DownloadTaskResult r) { got("pause", r); }
		public void onError(DownloadTaskResult r) { got("error", r); }
		public void onWaiting(DownloadTaskResult r) { got("waiting", r); }
		public void onDelete(DownloadTaskResult r) { got("delete", r); }
		public void onProgress(DownloadTaskResult r) { got("progress", r); }
	}

	private String pictureUrl(String name) {
		// The file name in the URL also becomes the local file name, as the asserts on a_2.png and
		// a_1.png show.
		return server.baseUrl() + "CardGameProgram/downPictrue?headportrait=" + name;
	}

	@Test
	public void picturesGoIntoTheirFoldersAndAreReused() throws Exception {
		byte[] picture = png(40, 40);
		server.addPicture("a.png", picture);
		Listener small = new Listener();
		// An id of 0 or more means a task was queued.
		assertTrue(DownloadBiz.getInstance().downloadSmallPic("a.png", pictureUrl("a_2.png"), small) >= 0);
		await(() -> small.states.contains("complete"));
		File smallFile = new File(Constant.getDownloadFolderSmallPic(), "a_2.png");
		assertEquals(smallFile.getPath(), small.last.getDestPath());
		assertArrayEquals(picture, Files.readAllBytes(smallFile.toPath()));

		Listener again = new Listener();
		// -1 means no task was made. The existing file is reported through exactly one complete
		// callback.
		assertEquals(-1L, (long) DownloadBiz.getInstance().downloadSmallPic("a.png", pictureUrl("a_2.png"), again));
		assertEquals("[complete]", again.states.toString());

		Listener big = new Listener();
		DownloadBiz.getInstance().downloadBigPic("a.png", pictureUrl("a_1.png"), big);
		await(() -> big.states.contains("complete"));
		assertArrayEquals(picture, Files.readAllBytes(new File(Constant.getDownloadFolderBigPic(), "a_1.png").toPath()));

		Listener missing = new Listener();
		DownloadBiz.getInstance().downloadBigPic("gone.png", pictureUrl("gone_1.png"), missing);
		// For a picture the server does not have, the listener hears error and no final file is
		// left behind.
		await(() -> missing.states.contains("error"));
		assertFalse(new File(Constant.getDownloadFolderBigPic(), "gone_1.png").exists());
	}

	@Test
	public void pausedTaskWaitsAndResumesWhereItStoppedDeletedTaskNeverRuns() throws Exception {
		byte[] picture = png(300, 300);
		server.addPicture("b.png", picture);
		String dir = Constant.getDownloadFolderSmallPic();
		// Puts 100 bytes into b.png.temp, so the resumed download starts at offset 100 and appends
		// the rest.
		try (FileOutputStream partial = new FileOutputStream(new File(dir, "b.png.temp"))) {
			partial.write(picture, 0, 100);
		}
		// a server that never answers keeps the single worker busy with the first task
		ServerSocket stall = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
		List<Socket> held = new ArrayList<Socket>();
		// Accepts every connection and holds it open without replying. Closing the server socket
		// makes accept throw, which ends the thread.
		Thread acceptor = new Thread(() -> {
			try {
				while (true) {
					held.add(stall.accept());
				}
			} catch (Exception closed) {
			}
		});
		acceptor.start();

		IDownloadManagerImpl manager = new IDownloadManagerImpl();
		Listener first = new Listener(), paused = new Listener(), deleted = new Listener();
		// The first task uses the stalled port, so it occupies the worker while b and c wait in
		// the queue.
		manager.startDownload("http://127.0.0.1:" + stall.getLocalPort() + "/x.png", dir + "/x.png", "x", first);
		Long b = manager.startDownload(pictureUrl("b.png"), dir + "/b.png", "b", paused);
		Long c = manager.startDownload(pictureUrl("b.png"), dir + "/c.png", "c", deleted);
		// Both are paused or deleted while still queued behind the stalled first task.
		manager.pauseTask(b);
		manager.deleteTask(c);
		// Closing the listener and the held sockets breaks the first download, which ends in error
		// and frees the worker.
		stall.close();
		acceptor.join();
		for (Socket socket : held) {
			socket.close();
		}
		await(() -> first.states.contains("error"));
		// Gives the worker time to reach b and c, then runs the posted callbacks, to show that
		// neither of them reported anything.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(paused.states.isEmpty() && deleted.states.isEmpty());

		manager.resumeTask(b);
		// Resuming a deleted task must still produce no callback and no file.
		manager.resumeTask(c);
		await(() -> paused.states.contains("complete"));
		assertArrayEquals(picture, Files.readAllBytes(new File(dir, "b.png").toPath()));
		// The temp file was renamed onto b.png, so it no longer exists.
		assertFalse(new File(dir, "b.png.temp").exists());
		assertTrue(deleted.states.isEmpty() && !new File(dir, "c.png").exists());
	}
}
