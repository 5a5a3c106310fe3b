/*
 * Runs background tasks on one shared cached thread pool whose threads get maximum priority.
 * postTask is synchronized so that concurrent callers cannot race while the pool is replaced.
 */
package me.android.sportsland.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 功能描述：非UI线程。队列以及线程的管理类。
 *
 */

public class ThreadPool {

	private static ThreadFactory factory = new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r);
			t.setPriority(Thread.MAX_PRIORITY);
			return t;
		}
	};

	private static ExecutorService threadPool = Executors
			.newCachedThreadPool(factory);

	public static synchronized void postTask(Runnable runnable) {
		// If the pool has been shut down elsewhere, it is replaced with a new pool so the task
		// still runs and execute does not reject it.
		if (threadPool.isShutdown() || threadPool.isTerminated()) {
			threadPool.shutdown();
			threadPool = Executors.newCachedThreadPool(factory);
		}

		threadPool.execute(runnable);
	}
	
}
