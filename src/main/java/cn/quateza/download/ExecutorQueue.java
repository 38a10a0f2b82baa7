package cn.quateza.download;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Queue worked off in order by a fixed number of WorkThreads; at most that many items run at
 * once. Subclasses turn each item into the Runnable that does its work.
 */
public abstract class ExecutorQueue<T> {
	/** How long an idle worker sleeps before it looks at the queue again, in ms. */
	private static final long IDLE_PERIOD = 500L;

	private final LinkedList<T> queue = new LinkedList<T>();
	private final List<Worker> workers = new ArrayList<Worker>();

	public ExecutorQueue(String name, int maxThreadNum) {
		// A count below one is raised to one, so the queue always has at least one worker.
		for (int i = 0; i < Math.max(1, maxThreadNum); i++) {
			workers.add(new Worker(name + "-" + i));
		}
	}

	protected abstract Runnable createRunnable(T msg);

	public void init() {
		for (Worker worker : workers) {
			worker.init();
		}
	}

	/**
	 * Queues the item unless it is already waiting; returns whether it was queued.
	 */
	public boolean add(T msg) {
		synchronized (queue) {
			// Null items and items equal to one still waiting are rejected. An item a worker has
			// already taken is no longer in the queue, so it can be queued again.
			if (msg == null || queue.contains(msg)) {
				return false;
			}
			queue.add(msg);
		}
		// Every worker is nudged, not just one. A worker that finds the queue empty returns from
		// doWork.
		for (Worker worker : workers) {
			worker.resumeWork();
		}
		return true;
	}

	public boolean remove(T msg) {
		synchronized (queue) {
			return queue.remove(msg);
		}
	}

	public void clear() {
		synchronized (queue) {
			queue.clear();
		}
	}

	private class Worker extends WorkThread {
		Worker(String name) {
			setName(name);
			setDaemon(true);
			period = IDLE_PERIOD;
		}

		@Override
		protected void doWork() {
			// The poll is under the lock, so no two workers get the same item. The item runs
			// outside the lock, so add, remove and clear never wait on running work.
			while (!stopFlag.get()) {
				T msg;
				synchronized (queue) {
					msg = queue.poll();
				}
				if (msg == null) {
					return;
				}
				Runnable runnable = createRunnable(msg);
				// A null runnable drops the item without any report.
				if (runnable != null) {
					runnable.run();
				}
			}
		}
	}
}
