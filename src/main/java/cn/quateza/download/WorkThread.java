/*
 * Runs doWork repeatedly on its own thread, waiting on the shared lock for up to period
 * milliseconds or until notified before each pass. resumeWork wakes the thread early for one
 * immediate pass. close sets stopFlag once, wakes the thread and joins it. A Throwable from doWork
 * is printed and the loop carries on.
 */
package cn.quateza.download;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WorkThread extends Thread {

	protected final AtomicBoolean stopFlag = new AtomicBoolean(false);
	protected final Object lock = new Object();
	protected long period = 0L;

	@Override
	public void run() {
		while (!stopFlag.get()) {
			synchronized (lock) {
				try {
					// checked under the lock, so a close() between the loop's check and here is not missed
					if (!stopFlag.get()) {
						// With period at its default 0 there is no timeout, so a pass runs only
						// after resumeWork or an interrupt.
						lock.wait(period);
					}
				} catch (InterruptedException e) {

				}
			}
			if (stopFlag.get()) {
				break;
			} else {
				try {
					doWork();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	public void resumeWork() {
		synchronized (lock) {
			lock.notify();
		}
	}

	protected abstract void doWork() throws Throwable;

	public void init() {
		start();
	}

	public void close() {
		if (stopFlag.compareAndSet(false, true)) {
			synchronized (lock) {
				lock.notify();
			}
		}
		try {
			join();
		} catch (InterruptedException ie) {
			ie.printStackTrace();
		}
	}

}
