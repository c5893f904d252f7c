package com.jalladex.controller.mainactivity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.jalladex.controller.service.REService;
import com.jalladex.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The host's part of starting the app on Robolectric's phone: the replacement server, REService, MainActivity. */
public final class AppRunner {

	private AppRunner() {}

	/** Starts the replacement server on the port the app's config names; null when one already runs there. */
	public static StubServer startServer() throws Exception {
		try {
			// A BindException means the port is taken. Callers get null and must not stop that
			// server.
			return StubServer.start(StubServer.DEFAULT_PORT, StubServer.DEFAULT_SEED_FILE);
		} catch (BindException e) {
			return null;
		}
	}

	/** Creates, starts and resumes MainActivity with REService bound, and waits until its content is set up. */
	public static ActivityController<MainActivity> startApp(Intent intent) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		REService service = Robolectric.buildService(REService.class).create().get();
		// Registering the service's binder makes the activity's bindService connect to this
		// instance.
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, REService.class), service.onBind(null));
		final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return controller.get().getActivityHost() != null;
			}
		});
		return controller;
	}

	/**
	 * Runs the main looper until the condition holds (background work posts back to it). The phone's clock runs as the
	 * time passes, so that what the app posts with a delay comes due as on a phone.
	 */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long last = System.currentTimeMillis();
		// There is a 60 s wall-clock limit before the test fails.
		long deadline = last + 60000;
		while (System.currentTimeMillis() < deadline) {
			long now = System.currentTimeMillis();
			// This advances the looper clock by the wall time since the last pass, about 20 ms
			// after a sleep. The first pass advances 0 ms and still runs tasks already due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			if (condition.call()) {
				return;
			}
			// The sleep gives background threads time to post their results.
			Thread.sleep(20);
		}
		fail("timed out");
	}
}
