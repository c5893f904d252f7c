/*
 * Hosts a single list inside a swipe-to-refresh layout and decides when a downward drag may start
 * a refresh. Touch interception is allowed only when pull-to-refresh is enabled and, during moves,
 * no nested horizontal pager is mid-swipe. The list is made once in init through the overridable
 * createListView, and refreshes pass through an internal listener that styles the container before
 * calling the caller's listener. The time of the first touch of a gesture is kept until
 * stopNestedScroll clears the in-progress flag.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import app.ui.ViewIds;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.ThemeColors;
import com.jalladex.androidutils.view.uicomponents.pager.REHorizontalPagerScrollView;

public class PullToRefreshListViewContainer extends SwipeRefreshLayout
{
	private REAListView            listView;
	private OnRefreshListener     refreshListener          = null;
	private boolean               pullToRefreshEnabled     = true;
	private boolean               touchInProgress          = false;
	private long                  lastPullToRefreshStartTime = 0; 
	
	public PullToRefreshListViewContainer(Context context)
	{
		super(context);
		init(context, null);
	}
	
	public PullToRefreshListViewContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	private boolean isRefreshGestureAllowed(MotionEvent ev)
	{
		if (ev.getAction() != MotionEvent.ACTION_MOVE)
			return true;
		
		// Lets horizontal pagers (REHorizontalPagerScrollView) and ViewPagers inside the list
		// keep their swipe gesture instead of triggering the pull-to-refresh.
		return ! hasScrolledDescendant(listView);
	}
	
	/**
	 * Searches depth-first for a horizontal pager that is off a resting position; once a pager is
	 * found, that branch ends there and its own children are not examined.
	 */
	private static boolean hasScrolledDescendant(View parent)
	{
		if (parent instanceof REHorizontalPagerScrollView)
			return ((REHorizontalPagerScrollView) parent).hasPendingSnap();
		if (parent instanceof ViewPager)
		{
			final ViewPager vp = (ViewPager) parent;
			final Point pagerOrigin = ViewUtils.getScreenLocation(vp);
			boolean hasPage = false;
			for (int i = 0; i < vp.getChildCount(); i++)
			{
				final View page = vp.getChildAt(i);
				if (((ViewPager.LayoutParams) page.getLayoutParams()).isDecor)
					continue;
				hasPage = true;
				final Point pageOrigin = ViewUtils.getScreenLocation(page);
				// A page whose left edge sits at the pager's left plus its padding means the pager
				// rests on a page. For example, with the pager at x=0 and padding 16, a page at 16
				// gives false, while mid-swipe pages at -200 and 376 give true.
				if (pageOrigin.x == pagerOrigin.x + vp.getPaddingLeft())
					return false;
			}
			// A pager with no non-decor pages counts as not scrolled.
			return hasPage;
		}
		
		else if (parent instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++)
			{
				if (hasScrolledDescendant(((ViewGroup) parent).getChildAt(i)))
					return true;
			}
		}
		return false;
	}
	
	private void init(Context context, AttributeSet attrs)
	{
		listView = createListView(context, attrs);
		listView.setId(ViewIds.LIST_VIEW);
		addView(listView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		setColorSchemeColors(ThemeColors.PRIMARY);
		
		//We apply a style as soon as the refresh listener is triggered (i.e. before the user code is called).
		super.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh()
			{
				ViewStyleController.applyDefaultViewStyle(PullToRefreshListViewContainer.this, ViewStyleController.getOctonaryId());
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			}
		});
	}
	
	protected REAListView createListView(Context context, AttributeSet attrs)
	{
		return new REAListView(context, attrs);
	}
	
	public void stopRefreshing()
	{
		setRefreshing(false);
	}
	
	public long getLastPullToRefreshStartTime()
	{
		return lastPullToRefreshStartTime;
	}
	
	public REAListView getListView()
	{
		return listView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Short-circuits, so the superclass only sees the event once both checks pass.
		return pullToRefreshEnabled && isRefreshGestureAllowed(ev) && super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only the first touch event after the flag is cleared records the start time.
		if (! touchInProgress)
			lastPullToRefreshStartTime = System.currentTimeMillis();
		
		touchInProgress = true;
		
		return super.onTouchEvent(event);
	}
	
	public void setAdapter(ListAdapter adapter)
	{
		listView.setAdapter(adapter);
	}
	
	@Override
	public void setOnRefreshListener(OnRefreshListener listener)
	{
		// Only stores the listener; the wrapper registered in init is the one the superclass
		// calls, and it forwards to this one.
		this.refreshListener = listener;
	}
	
	public void setPullToRefreshMotionEnabled(boolean enable)
	{
		this.pullToRefreshEnabled = enable;
	}
	
	@Override
	public void stopNestedScroll()
	{
		touchInProgress = false;
		super.stopNestedScroll();
	}
}
