/*
 * Reports how far a horizontal scroll view has moved, once scrolling has been still for about half
 * a second. Each scroll change is forwarded at once to the registered listeners. Each scroll
 * change also pushes an idle deadline 500 ms ahead and queues one delayed check. That check either
 * reports the distance moved since the last report to ViewStyleController or queues itself again
 * until the deadline has passed.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;

import java.util.ArrayList;
import java.util.List;

public class REAHorizontalScrollView extends HorizontalScrollView
{
	private int lastScrollX = 0;
	/**
	 * True while a delayed check is queued, so rapid scroll changes never queue more than one at a
	 * time.
	 */
	private boolean scrollCheckPending = false;
	/**
	 * Time after which scrolling counts as finished; null until the first scroll change.
	 */
	private @Nullable Long scrollIdleDeadline = null;
	private List<OnScrollListener> scrollListeners = new ArrayList<>();

	public REAHorizontalScrollView(Context context) {
		super(context);
	}

	public REAHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static abstract class OnScrollListener {
		protected abstract void onScrolled(int l, int t, int oldl, int oldt);
	}

	public void addOnScrollListener(@NonNull OnScrollListener onScrollListener) {
		scrollListeners.add(onScrollListener);
	}

	private void notifyScrollDelta()
	{
		final int currentScrollX = getScrollX();
		// Example: lastScrollX 100 and current 340 give a delta of 240, and storing 340 makes the
		// next report relative to this position.
		final int delta = currentScrollX - lastScrollX;
		lastScrollX = currentScrollX;

		ViewStyleController.applyViewStyleWithSize(this, ViewStyleController.getSenaryId(), delta);
	}

	private void scheduleScrollEndCheck()
	{
		if(scrollCheckPending) {
			return;
		}

		scrollCheckPending = true;

		// The 501 ms delay lands just after a deadline set 500 ms ahead, so if scrolling stops
		// right away one check settles it.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				scrollCheckPending = false;

				if (scrollIdleDeadline == null) { //No scroll recorded
					return;
				}

				final long now = System.currentTimeMillis();

				if (now > scrollIdleDeadline) {
					notifyScrollDelta();
				} else {
					scheduleScrollEndCheck(); //Need to check again later
				}
			}
		}, 501);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		// Every scroll change moves the deadline, so a pending check keeps rescheduling until
		// changes stop.
		scrollIdleDeadline = System.currentTimeMillis() + 500;

		scheduleScrollEndCheck();

		for(OnScrollListener listener : scrollListeners) {
			listener.onScrolled(l, t, oldl, oldt);
		}
	}
}
