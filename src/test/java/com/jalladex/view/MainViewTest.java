/*
 * Drives MainView's page stack inside a Robolectric MainActivity that talks to a stub server. The
 * tests push crop pages, press back, and check which page is on top, whether it is visible or
 * killed, and when the activity finishes. They also check that the crop page hands a square cut of
 * its picture to its callback. setUp starts the server before the app, and tearDown stops the
 * activity before the server.
 */
package com.jalladex.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.View;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.page.crop.BitmapCallback;
import com.jalladex.view.welcome.WelcomePage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest {

	private StubServer server;
	private ActivityController<MainActivity> app;
	private MainView mainView;
	private Bitmap cropped;

	@Before
	public void setUp() throws Exception {
		server = AppRunner.startServer();
		app = AppRunner.startApp(null);
		mainView = app.get().getActivityHost().getMainView();
	}

	@After
	public void tearDown() {
		// The activity goes through pause, stop and destroy in that order; server is still null if
		// startServer threw.
		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	/**
	 * Each page writes its result into the shared field cropped, so a test reads that field after
	 * the validate click.
	 */
	private BitmapCallback cropPage(Bitmap picture) {
		return new BitmapCallback(mainView, picture) {
			@Override
			protected void onBitmap(Bitmap croppedBitmap) {
				cropped = croppedBitmap;
			}
		};
	}

	@Test
	public void backClosesTheTopPageThenLeavesTheApp() {
		BitmapCallback first = cropPage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		BitmapCallback second = cropPage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
		mainView.openPage(first);
		mainView.openPage(second);
		assertSame(second, mainView.getCurrentPage());
		// Opening the second page hides the first page's frame without removing it.
		assertEquals(View.INVISIBLE, first.getFrameView().getVisibility());

		// The first back press kills the page on top and shows the one under it again.
		app.get().onBackPressed();
		assertSame(first, mainView.getCurrentPage());
		assertTrue(second.isKilled());
		assertEquals(View.VISIBLE, first.getFrameView().getVisibility());

		// The second back press leaves the welcome page on top while the activity keeps running.
		app.get().onBackPressed();
		assertTrue(mainView.getCurrentPage() instanceof WelcomePage);
		assertFalse(app.get().isFinishing());

		// Only with the welcome page on top does back finish the activity.
		app.get().onBackPressed();
		assertTrue(app.get().isFinishing());
	}

	@Test
	public void theCropPageHandsOverTheCentredSquare() {
		// For a 100 by 40 picture the square's side is the shorter edge, 40, so the cut is
		// expected to be 40 by 40.
		BitmapCallback page = cropPage(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888));
		mainView.openPage(page);
		page.getView().findViewById(R.id.component_header_validate_button).performClick();
		assertEquals(40, cropped.getWidth());
		assertEquals(40, cropped.getHeight());
		// Validating also closes the crop page, which leaves the welcome page on top.
		assertTrue(mainView.getCurrentPage() instanceof WelcomePage);
	}
}
