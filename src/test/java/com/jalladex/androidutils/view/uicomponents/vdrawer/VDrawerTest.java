/*
 * Opens and closes a VDrawer directly and records what its listener is told. A second open request
 * while the drawer is already open is expected to add no event, so the list must end as exactly
 * one "opened" and one "closed".
 */
package com.jalladex.androidutils.view.uicomponents.vdrawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VDrawerTest {

	@Test
	public void opensAndClosesTellingItsListenersOnce() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		VDrawer drawer = new VDrawer(activity, null);
		activity.setContentView(drawer);

		final List<String> events = new ArrayList<>();
		drawer.addListener(new SimpleVDrawerListener() {
			@Override
			public void onDrawerOpened() {
				events.add("opened");
			}

			@Override
			public void onDrawerClosed() {
				events.add("closed");
			}
		});

		drawer.setDrawerOpen(true);
		assertTrue(drawer.isDrawerOpen());
		// Already open, so this must not notify again.
		drawer.setDrawerOpen(true);
		// The state must change before the call returns, because the next assertion reads it at
		// once.
		drawer.setDrawerOpenAnimated(false, false);
		assertFalse(drawer.isDrawerOpen());

		assertEquals(2, events.size());
		assertEquals("opened", events.get(0));
		assertEquals("closed", events.get(1));
	}
}
