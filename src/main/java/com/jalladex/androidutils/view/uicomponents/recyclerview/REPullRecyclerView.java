/*
 * Wraps a RERecyclerView in a swipe-to-refresh layout and sends pull-to-refresh to a
 * RefreshHandler instead of the standard listener. A pull calls onRefresh, which applies a view
 * style and hands the handler a Runnable that hides the spinner once the handler is finished. The
 * class also records the time a touch gesture starts, and it can stop intercepting pull gestures.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import app.ui.ViewIds;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.ColorPalette;

public class REPullRecyclerView extends SwipeRefreshLayout {
	
	/**
	 * The spinner stays visible until stopRefreshRunnable is run or stopRefreshing() is called.
	 */
	public interface RefreshHandler {
		void startRefresh(@NonNull Runnable stopRefreshRunnable);
	}
	
	private RERecyclerView recyclerView;
	
	private RefreshHandler refreshHandler = null;
	
	private boolean pullToRefreshMotionEnabled = true;
	
	private boolean touchActive = false;
	private long lastPullToRefreshStartTime = 0;
	
	public REPullRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs) {
		recyclerView = createRecyclerView(context, attrs);
		recyclerView.setId(ViewIds.RECYCLER_VIEW);
		// The list fills the layout and becomes the child whose scroll position decides whether a
		// pull may start.
		addView(recyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
		setColorSchemeColors(ColorPalette.REFRESH_COLORS);
		
		
		// super is needed because this class's setOnRefreshListener(OnRefreshListener) override
		// ignores its argument.
		super.setOnRefreshListener(new OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				ViewStyleController.applyDefaultViewStyle(REPullRecyclerView.this, ViewStyleController.getOctonaryId());
				// Read once into a local so the null check and the call use the same handler; with
				// none set, the spinner stays until stopRefreshing().
				RefreshHandler refreshHandler = REPullRecyclerView.this.refreshHandler;
				if (refreshHandler != null) {
					refreshHandler.startRefresh(new Runnable() { 
						@Override
						public void run() {
							stopRefreshing();
						}
					});
				}
			}
		});
		
	}
	
	/**
	 * Called from the constructor, so an override runs before the subclass's own fields are
	 * initialised.
	 */
	protected RERecyclerView createRecyclerView(Context context, AttributeSet attrs) {
		return new RERecyclerView(context, attrs);
	}
	
	public void stopRefreshing() {
		setRefreshing(false);
	}
	
	public long getLastPullToRefreshStartTime() {
		return lastPullToRefreshStartTime;
	}
	
	public RERecyclerView getRecyclerView() {
		return recyclerView;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When disabled, the layout never intercepts, so a pull never starts and the list gets
		// every touch.
		return pullToRefreshMotionEnabled && super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// touchActive stays true from the first touch event until stopNestedScroll(), so the time
		// marks the start of a gesture rather than each move.
		if (!touchActive) {
			lastPullToRefreshStartTime = System.currentTimeMillis();
		}

		touchActive = true;
		return super.onTouchEvent(ev);
	}
	
	public void setAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	@Deprecated
	public final void setOnRefreshListener(@Nullable OnRefreshListener listener) {
		// Don't do anything
	}
	
	public void setOnRefreshListener(RefreshHandler refreshHandler) {
		this.refreshHandler = refreshHandler;
	}
	
	public void setPullToRefreshMotionEnabled(boolean enabled) {
		this.pullToRefreshMotionEnabled = enabled;
	}
	
	@Override
	public void stopNestedScroll() {
		touchActive = false;
		super.stopNestedScroll();
	}
}
