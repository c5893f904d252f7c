/*
 * Adds a transparent selector, a one-pixel divider and scroll tracking to a ListView. The view
 * installs its own scroll listener, which first feeds ScrollTracker and then forwards each event
 * to listeners added through addScrollListener. When a touch scroll starts, ScrollTracker
 * snapshots the visible children. During the scroll, ScrollOffsetCalculator adds up the vertical
 * pixels moved, and when the list goes idle a nonzero total is passed to ViewStyleController.
 * setOnScrollListener only logs, so the internal listener stays in place.
 */
package com.jalladex.androidutils.view.uicomponents.listview;

import app.log.Logger;
import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.ListenerRegistry;

public class REAListView extends ListView
{
	private final ListenerRegistry<AbsListView.OnScrollListener> scrollListeners = new ListenerRegistry<>();
    
    private final ScrollTracker scrollTracker = new ScrollTracker();

	/**
	 * Accumulates the scrolled distance of a list, using the first visible child as anchor and falling back to the
	 * last visible child once the anchor has left the visible range.
	 */
	private static final class ScrollOffsetCalculator
	{
		private boolean tracking = false;
		private int accumulatedOffset = 0;
		private int anchorPosition = 0;
		private int anchorTop = 0;
		private int lastPosition = 0;
		private int lastBottom = 0;
		
		/**
		 * Returns the running total since the last snapshot, not a single step; the first call
		 * while untracked only snapshots and returns 0.
		 */
		int computeOffset(AbsListView view, int first, int visible)
		{
			if (! tracking) {
                takeSnapshot(view);
				return 0;
			}
			
			final int childCount = view.getChildCount();
			if (childCount < 1)
				return 0;
			
            final int newAnchorPosition = first;
            final int newAnchorTop = view.getChildAt(0).getTop();
            
            // Math.max keeps the last position equal to first when no items are visible.
            final int newLastPosition = first + Math.max(0, visible - 1);
            final int newLastBottom = view.getChildAt(childCount - 1).getBottom();
            
            int delta = 0;
            
            // Anchor throughout
            if (newAnchorPosition <= anchorPosition && anchorPosition <= newLastPosition)
            {
                // Example: the old anchor is position 5 with top 0, and now first is 3 with
                // position 5's top at 80, so child 2 gives a delta of 0 - 80 = -80.
                final int child = anchorPosition - newAnchorPosition;
                if (child >= 0 && child < childCount)
                    delta = anchorTop - view.getChildAt(child).getTop();
            }
            // Anchor disappeared => pick last
            else if (newAnchorPosition <= lastPosition && lastPosition <= newLastPosition)
            {
                // Counts back from the bottom child. Example: 6 children, new last 12 and old last
                // 10 give count 2 and child 3.
                final int count = newLastPosition - lastPosition;
                final int child = childCount - 1 - count;
                if (child >= 0 && child < childCount)
                    delta = lastBottom - view.getChildAt(child).getBottom();
            }
            
            // If neither the old anchor nor the old last item is still visible, the delta stays 0
            // and that jump is not counted.
            accumulatedOffset += delta;
            
            anchorPosition = newAnchorPosition;
            anchorTop = newAnchorTop;
            
            lastPosition = newLastPosition;
            lastBottom = newLastBottom;
            
            return accumulatedOffset;
		}
		
		void takeSnapshot(AbsListView view)
		{
			// With no children the tracking flag stays false, so the next computeOffset call tries
			// the snapshot again.
			tracking = false;
			
			final int childCount = view.getChildCount();
			if (childCount < 1)
				return;
			
            accumulatedOffset = 0;
            
            anchorPosition = view.getFirstVisiblePosition();
            anchorTop = view.getChildAt(0).getTop();
            
            lastPosition = view.getLastVisiblePosition();
            lastBottom = view.getChildAt(childCount - 1).getBottom();
			
			tracking = true;
		}
	}
    
    private static final class ScrollTracker
    {
        private final ScrollOffsetCalculator offsetCalculator = new ScrollOffsetCalculator();
        
        private boolean scrolling = false;
		private long lastScrollTime = 0;
        
        /**
         * Holds the latest accumulated total from the calculator, not a per-event delta.
         */
        private int pendingOffset = 0;
        
        void onScroll2(AbsListView view, int first, int visible)
        {
            // Offsets are ignored unless a touch scroll started tracking, so a fling or
            // programmatic scroll alone adds nothing.
            if (! scrolling)
                return;
            
            pendingOffset = offsetCalculator.computeOffset(view, first, visible);
        }
        
        void onScrollStateChanged2(AbsListView view, int state)
        {
            // Touch and fling states both stamp the time.
            if(state != OnScrollListener.SCROLL_STATE_IDLE) {
				this.lastScrollTime = System.currentTimeMillis();
			}

			// Only touch scroll sets the flag and only idle clears it, so a fling that follows a
			// drag keeps adding to the same total.
			if(state == OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            	offsetCalculator.takeSnapshot(view);
				scrolling = true;
			}
			else if(state == OnScrollListener.SCROLL_STATE_IDLE) {
				scrolling = false;

				if(pendingOffset != 0) {
					// The total is applied once per gesture and then cleared, so an idle state
					// without movement applies nothing.
					ViewStyleController.applyViewStyleWithSize(view, ViewStyleController.getDenaryId(), pendingOffset);
					pendingOffset = 0;
				}
			}
        }
    }
	
	public REAListView(Context context)
	{
		super(context);
		setup();
	}
	
	public REAListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setup();
	}

    private void dispatchOnScroll(AbsListView view, int first, int visible, int total)
    {
        for (OnScrollListener l : scrollListeners.getListeners())
            l.onScroll(view, first, visible, total);
    }
    
    private void dispatchOnScrollStateChanged(AbsListView view, int state)
    {
        for (OnScrollListener l : scrollListeners.getListeners())
            l.onScrollStateChanged(view, state);
    }
	
	public void addScrollListener(OnScrollListener listener)
	{
		scrollListeners.addListener(listener);
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas)
	{
		// An IndexOutOfBoundsException while drawing children is printed and the frame ends rather
		// than the app crashing.
		try
		{
			super.dispatchDraw(canvas);
		}
		catch (IndexOutOfBoundsException e)
		{
			e.printStackTrace();
		}
	}
	
	public void attachIdleHandler(@NonNull final View target)
	{
		addScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Hides the keyboard for target as soon as the user starts dragging the list.
				if(scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					ViewUtils.hideKeyboard(getContext(), target);
				}
			}
		});
	}
	
	/**
	 * 0 if never scrolled.
	 */
    public long getLastScrollStartTime()
    {
        // Milliseconds from System.currentTimeMillis, stamped on every non-idle state, including
        // flings.
        return scrollTracker.lastScrollTime;
    }
	
	private void setup()
	{
		setSelector(android.R.color.transparent);
        
        // A replacement divider is set only when the list already has one, so a divider removed by
        // attributes stays removed.
        if (getDivider() != null)
        {
            setDivider(new ColorDrawable(0xffdedede)); //0xffdedede = light grey
            setDividerHeight(1);
        }
        
        installScrollListener();
	}
    
    private void installScrollListener()
    {
        // Calls the superclass directly, because this class's override only logs.
        super.setOnScrollListener(new OnScrollListener() {
            
            @Override
            public void onScroll(AbsListView view, int first, int visible, int total)
            {
                // The tracker runs before the external listeners, so on idle the style is applied
                // before they see the state change.
                scrollTracker.onScroll2(view, first, visible);
                
                dispatchOnScroll(view, first, visible, total);
            }
            
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
				scrollTracker.onScrollStateChanged2(view, state);
                
                dispatchOnScrollStateChanged(view, state);
            }
        });
    }
	
	@Override
	@Deprecated
	public void setOnScrollListener(OnScrollListener listener)
	{
		// The given listener is discarded; listeners must be added through addScrollListener.
		Logger.write(Logger.Level.MISC, "WARNING - Using REAListView.setOnScrollListener which doesn't do anything. " +
				"Should be using REAListView.addOnScrollListener instead!", true);
	}
}
