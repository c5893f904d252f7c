package com.jalladex.utils.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class Gate {
	private boolean busy = false;
	private boolean pendingRelease = false;
	
	public boolean isBusy() {
		return busy;
	}
	
	/**
	 * Release the Gate.
	 * @return whether another Task called {@link #acquire()} while it was locked.
	 */
	public synchronized boolean release() {
		boolean returnValue = pendingRelease;
		pendingRelease = false;
		
		List<Runnable> toRun = new ArrayList<>(readyTasks);
		readyTasks.clear();
		readyTasks.addAll(waitingTasks);
		waitingTasks.clear();
		
		busy = false;

		for (Runnable task : toRun) {
			task.run();
		}
		
		return returnValue;
	}
	
	/**
	 * Acquire a lock.
	 * @return whether we successfully acquired a lock without being already blocked.
	 */
	public synchronized boolean acquire() {
		return acquireOrQueue(null);
	}
	
	@NonNull private final List<Runnable> readyTasks  = new ArrayList<>();
	@NonNull private final List<Runnable> waitingTasks = new ArrayList<>();
	
	/**
	 * Acquire a lock, or add a queued task if we're already processing.
	 */
	public synchronized boolean acquireOrQueue(@Nullable Runnable taskToQueue) {
		if (busy) {
			pendingRelease = true;
			if (taskToQueue != null) waitingTasks.add(taskToQueue);
			return false;
		} else {
			busy = true;
			if (taskToQueue != null) readyTasks.add(0, taskToQueue);
			return true;
		}
	}
}
