/*
 * Runs posted tasks one at a time on a single worker thread started by the constructor, taking the
 * postLast entries before the regular queue entries. Each entry pairs a normal runnable with an
 * optional cancel runnable; after stop, the worker runs only the cancel ones. runAndWait and drain
 * post a task and then block the caller until that task or its cancel signals back.
 */
package com.jalladex.utils.thread;

import androidx.annotation.Nullable;

import com.jalladex.utils.pair.Pair;

import java.util.ArrayList;
import java.util.List;

public final class SerialQueue {
	private final Object lock = new Object();
	/**
	 * Entries are (normal, cancel) pairs; either side may be null.
	 */
	private final List<Pair<Runnable, Runnable>> queue = new ArrayList<>();
	private final List<Pair<Runnable, Runnable>> waitingQueue = new ArrayList<>();
	private final Thread thread;
	private final String name;
	private boolean stopped = false;
	
	public SerialQueue(String name) {
		this.name = name;
		thread = new Thread(name) {
			@Override
			public void run() {
				while (processNext());
			}
		};
		thread.start();
	}
	
	/**
	 * Blocks until an entry exists, re-checking after each wake-up, and returns whether the worker
	 * loop should keep going.
	 */
	private boolean processNext() {
		Pair<Runnable, Runnable> task;
		synchronized (lock) {
			while (queue.isEmpty() && waitingQueue.isEmpty()) {
				try {
					lock.wait();
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
			
			// entries of waitingQueue are taken before those of queue
			task = waitingQueue.isEmpty() ? queue.remove(0) : waitingQueue.remove(0);
		}
		
		try {
			Runnable runIfStopped = task.getSecond();
			Runnable runIfNormal = task.getFirst();
			
			// Once stopped, the entries still queued get their cancel side run instead of the
			// normal side.
			if (stopped) {
				if (runIfStopped != null) runIfStopped.run();
			} else {
				if (runIfNormal != null) runIfNormal.run();
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		
		boolean runAgain = false;
		synchronized (lock) {
			// A running queue always continues; a stopped one continues only until both lists are
			// empty, then the thread ends.
			runAgain = stopped ? ! queue.isEmpty() || ! waitingQueue.isEmpty() : true;
		}
		return runAgain;
	}
	
	/**
	 * Posts made after stop never reach the worker, so their cancel runs on a fresh thread.
	 */
	private void runInNewThread(Runnable runnable) {
		if (runnable == null) return;
		
		new Thread(name + " createdForCancelThread") {
            public void run() {
                runnable.run();
            }
        }.start();
	}
	
	public final boolean isCurrentThread() {
		return Thread.currentThread().equals(thread);
	}
	
	/**
	 * With queue holding A and B, the stop entry runs first, so A, B and the drain marker each run
	 * their cancel, and the marker's cancel wakes drain.
	 */
	public final void shutdown() {
		postLast(new Runnable() {
			@Override
			public void run() {
				stopped = true;
			}
		});
		drain();
	}

	public final void runOrPost(@Nullable Runnable r) {
		if (r == null) return;
		
		// On the worker thread the task runs at once, ahead of anything queued.
		if (isCurrentThread()) {
            r.run();
        } else {
            post(r);
        }
	}
	
	public final void postLast(Runnable runnable) {
		postLastWithCancel(runnable, null);
	}
	
	public final void postLastWithCancel(Runnable runnable, Runnable cancelRunnable) {
		synchronized (lock) {
			if (stopped) {
				runInNewThread(cancelRunnable);
			} else {
				waitingQueue.add(new Pair<Runnable, Runnable>(runnable, cancelRunnable));
				lock.notifyAll();
			}
		}
	}
	
	public final void post(Runnable runnable) {
		postWithCancel(runnable, null);
	}

	public final void postWithCancel(Runnable runnable, Runnable cancelRunnable) {
		synchronized (lock) {
			if (stopped) {
				runInNewThread(cancelRunnable);
			} else {
				queue.add(new Pair<Runnable, Runnable>(runnable, cancelRunnable));
				lock.notifyAll();
			}
		}
	}
	
	public final void runAndWait(final Runnable action) {
		// Waiting from the worker thread would block the only thread that could signal, so the
		// action runs directly.
		if (isCurrentThread()) {
			action.run();
			return;
		}
		final Object waitObject = new Object();
		
        // The monitor is taken before posting so the signal cannot arrive before wait() releases
        // it.
        synchronized (waitObject) {
            postWithCancel(new Runnable() {
                @Override
                public void run() {
                	try {
                		action.run();
                	} finally {
                		synchronized(waitObject) {
                			waitObject.notifyAll();
                		}
                	}
                }
            }, new Runnable() {
                // Also signals when the queue is stopped, so the caller is not left waiting.
                @Override
                public void run() {
                	synchronized(waitObject) {
                		waitObject.notifyAll();
                	}
                }
            });
            
            try {
            	waitObject.wait();
            } catch (InterruptedException e) {
            	e.printStackTrace();
            }
        }
	}
	
	/**
	 * Returns once every entry queued ahead of its marker has been handled.
	 */
	public final void drain() {
		final Object waitingObject = new Object();
		
		synchronized (waitingObject) {
			Runnable doneDraining = new Runnable() {
				@Override
				public void run() {
					synchronized (waitingObject) {
						waitingObject.notifyAll();
					}
				}
			};
			
			postWithCancel(doneDraining, doneDraining);
			
			try {
				waitingObject.wait();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
