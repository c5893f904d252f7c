/*
 * Runs submitted Runnables in the background on a scheduled pool of five core threads, each named
 * with a running number and the given name. execute queues each task with zero delay and wraps it
 * so that a thrown error is printed instead of reaching the pool. Once shutdown has set the
 * stopped flag, execute drops new tasks. shutdown stops new work, then waits up to 60 seconds for
 * queued tasks to finish.
 */
package com.jalladex.utils.thread;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class TaskExecutor {
	private final Object lock = new Object();
	private final ScheduledThreadPoolExecutor executor;
	private boolean stopped = false;
	
	public TaskExecutor(final String name) {
		final ThreadFactory parentFactory = new ThreadFactory() {
			private final AtomicInteger counter = new AtomicInteger(0);
			
			@Override
			public Thread newThread(Runnable runnable) {
				// Names come out as "(1)name", "(2)name" and so on, counting up from 1 for each
				// executor.
				return new NamedThread(runnable, "(" + counter.incrementAndGet() + ")" + name);
			}
		};
		
		executor = new ScheduledThreadPoolExecutor(5, parentFactory);
		// Starts one core thread up front instead of on the first schedule call.
		executor.prestartCoreThread();
	}
	
	public void shutdown() {
		synchronized (lock) {
			// Set under the lock so that no execute call is scheduling while the pool shuts down,
			// since scheduling on a shut-down pool is rejected with an exception.
			stopped = true;
		}
		
		try {
			executor.shutdown();
			// Waits at most 60 seconds, then returns even if tasks are still running.
			executor.awaitTermination(60L, TimeUnit.SECONDS);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public void execute(final Runnable runnable) {
		// Fast exit without taking the lock. The check is repeated inside because shutdown may set
		// the flag in between.
		if (stopped) return;

		synchronized (lock) {
			if (stopped) return;

			executor.schedule(new Runnable() {
				@Override
				public void run() {
					runSafely(runnable);
				}
			}, 0L, TimeUnit.SECONDS);
		}
	}

	private static void runSafely(Runnable runnable) {
		try {
			runnable.run();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private static final class NamedThread extends Thread {
		NamedThread(Runnable runnable, String name) {
			super(runnable, name);
		}
	}
}
