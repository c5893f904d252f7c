/*
 * Turns AbsListView scroll callbacks into direction signals by comparing the first visible
 * position and its child's top with the values from the previous update. While the list is
 * scrolling it reports a direction, and when idle at the top it reports the offset.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.view.View;
import android.widget.AbsListView;

public abstract class ScrollDirectionListener implements AbsListView.OnScrollListener {

	private boolean scrolling = false;
	private int firstVisiblePosition = 0, top = 0;

	private void updateScroll(AbsListView view, int position) {
		final View child = view.getChildAt(0);
		if (child == null) return;

		final int md = position - firstVisiblePosition;
		final int dy = child.getTop() - top;
		firstVisiblePosition = position;
		top = child.getTop();

		if (scrolling) {
			// When the first item is unchanged, a top moving from -10 to -30 gives dy -20 and
			// reports 20; otherwise only the sign of the position change is reported.
			onScrollDirection(md == 0 ? -dy : md > 0 ? 1 : -1);
		} else if (firstVisiblePosition == 0 && dy != 0) {
			onTopScroll(-top);
		}
	}

	public abstract void onScrollDirection(int d);

	public abstract void onTopScroll(int d);


	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		updateScroll(view, firstVisibleItem);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		scrolling = scrollState != SCROLL_STATE_IDLE;
		if (scrollState == SCROLL_STATE_IDLE)
			updateScroll(view, view.getFirstVisiblePosition());
	}

}
