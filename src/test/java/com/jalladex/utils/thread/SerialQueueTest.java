/*
 * Checks that a SerialQueue runs posted tasks one after another in posting order and that
 * runAndWait returns only after its own task ran. It also checks that a TaskExecutor runs every
 * task it is handed.
 */
package com.jalladex.utils.thread;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class SerialQueueTest {

	@Test
	public void runsPostedTasksInOrderAndWaits() {
		final SerialQueue queue = new SerialQueue("test");
		// The queue's tasks write this list and the test reads it, so it is synchronized.
		final List<Integer> order = Collections.synchronizedList(new ArrayList<>());
		for (int i = 0; i < 5; i++) {
			final int n = i;
			queue.post(() -> order.add(n));
		}
		// The queue is serial, so once this call returns, the five earlier tasks have run too and
		// the list holds all six numbers.
		queue.runAndWait(() -> order.add(5));
		assertEquals(List.of(0, 1, 2, 3, 4, 5), order);
		queue.shutdown();
	}

	@Test
	public void taskExecutorRunsEachTask() throws InterruptedException {
		final TaskExecutor executor = new TaskExecutor("test");
		final CountDownLatch done = new CountDownLatch(3);
		for (int i = 0; i < 3; i++) {
			executor.execute(done::countDown);
		}
		// await returns false if fewer than three countDowns arrive within five seconds.
		assertEquals(true, done.await(5, TimeUnit.SECONDS));
		executor.shutdown();
	}
}
