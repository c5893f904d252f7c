/*
 * Drags a PullToRefreshListViewContainer downward with synthetic touch events and checks when its
 * refresh listener fires. The container is measured and laid out by hand at 480 by 800 so the
 * touches land on real bounds. The drag puts it into the refreshing state at once. The listener is
 * expected to run only after the spinner's move into place ends, which the test triggers itself
 * before draining the main looper.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewContainerTest {

	@Test
	public void pullingTheListDownCallsTheRefreshListener() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullToRefreshListViewContainer container = new PullToRefreshListViewContainer(activity);
		activity.setContentView(container);
		container.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		container.layout(0, 0, 480, 800);

		// An array so the anonymous listener can increment a count that the test then reads.
		final int[] refreshes = {0};
		container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshes[0]++;
			}
		});

		long down = SystemClock.uptimeMillis();
		container.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 240, 50, 0));
		// Seven moves from y 100 to 700 after the down at y 50, a 650 px pull in all.
		for (int y = 100; y <= 700; y += 100) {
			container.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 240, y, 0));
		}
		container.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 240, 700, 0));
		assertTrue(container.isRefreshing());
		assertEquals(0, refreshes[0]);

		// the spinner ends its move into place (views are not drawn here, so end its animation by hand)
		View spinner = container.getChildAt(0) == container.getListView() ? container.getChildAt(1) : container.getChildAt(0);
		Method onAnimationEnd = View.class.getDeclaredMethod("onAnimationEnd");
		onAnimationEnd.setAccessible(true);
		onAnimationEnd.invoke(spinner);
		// Runs what the animation end posted to the main looper, where the listener call is
		// expected.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, refreshes[0]);
	}
}
