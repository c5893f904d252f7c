/*
 * A FrameLayout that pans its first child on both axes from touch drags and flings.
 * dispatchTouchEvent records the down point and, once the finger passes touchSlop, decides whether
 * the drag is mostly horizontal or vertical. It then passes the event to the children, the stored
 * touch listener and a GestureDetector, and recomputes the scroll state. The detector's onScroll
 * scrolls the view directly, and its onFling hands the velocity to FlingRunnable, which posts
 * itself each frame. Every scrollBy and scrollTo is clamped to the child's size, and state changes
 * reach a ScrollStateListener as AbsListView scroll state constants.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.Scroller;

import app.ui.ViewUtils;

/**
 * The standard ScrollView only scrolls vertically, while the HorizontalScrollView only scrolls horizontally.
 * This (FrameLayout) view scrolls the content in both directions.
 */
public class BiDirectionScrollView extends FrameLayout {
	
	/**
	 * Receives SCROLL_STATE_IDLE, SCROLL_STATE_TOUCH_SCROLL or SCROLL_STATE_FLING, or -1 while a
	 * finger is down but not yet dragging.
	 */
	public interface ScrollStateListener {
		void onStateChanged(int newState);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			scrollLocked = false;
			dragging     = false;
			downX = (int) ev.getX();
			downY = (int) ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP) {
			downX = downY = -1;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float x = Math.abs(ev.getX() - downX);
			float y = Math.abs(ev.getY() - downY);
			// Example: a move of 90px across and 20px down gives 60 < 90, so horizontalOnly is
			// set, while 270 < 20 fails, so verticalOnly stays false. A move between the two
			// ratios leaves both false and scrolls freely. The axis is decided once per gesture.
			if (!dragging
					&& (x > touchSlop || y > touchSlop)) {
				// automatically cancel the scrolling in the wrong direction
				horizontalOnly = y * 3 < x;
				verticalOnly   = x * 3 < y;
				dragging = true;
			}
		}
		// Children see each event first. Returning true means this view keeps receiving the whole
		// gesture.
		super.dispatchTouchEvent(ev);
		if (touchListener != null) {
			touchListener.onTouch(this, ev);
		}
		gestureDetector.onTouchEvent(ev);
		updateScrollState();
		return true;
	}
	
	private OnTouchListener     touchListener = null;
	private ScrollStateListener scrollListener = null;
	
	/**
	 * Set by stopFling to ignore drag scrolling until the next ACTION_DOWN clears it.
	 */
	private	boolean scrollLocked   = false;
	private boolean dragging       = false;
	private boolean horizontalOnly = false;
	private boolean verticalOnly   = false;
	private int		downX				= -1;
	private int		downY				= -1;
	private int lastScrollState = Integer.MIN_VALUE;
	
	private final FlingRunnable	flinger			= new FlingRunnable(this);
	private final GestureDetector	gestureDetector	= createGestureDetector();
	/**
	 * A 24dp drag threshold in pixels, used only to decide dragging and the axis lock.
	 */
	private final float						touchSlop		= ViewUtils.dpToPx(getContext(), 24);
	
	/**
	 * A fling outranks the touch state, and downX of -1 means no finger is down. The listener is
	 * notified only when the state value changes.
	 */
	private void    updateScrollState() {
		int state;
		if (flinger.isFlinging()) {
			state = AbsListView.OnScrollListener.SCROLL_STATE_FLING;
		} else if (downX == -1) {
			state = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;
		} else if (dragging) {
			state = AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		} else {
			state = -1;
		}
		if (lastScrollState != state) {
			lastScrollState = state;
			notifyScrollState(lastScrollState);
		}
	}
	
	private GestureDetector createGestureDetector() {
		GestureDetector gd = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				if (flinger.isFlinging()) {
					flinger.stop();
				}
				// Any running fling is stopped first, so the new one starts from the current
				// scroll position.
				flinger.fling((int) velocityX, (int) velocityY);
				return super.onFling(e1, e2, velocityX, velocityY);
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (flinger.isFlinging()) {
					flinger.stop();
				}
				// distanceX and distanceY are the previous position minus the current one, so
				// passing them to scrollBy moves the content with the finger. A locked axis gets
				// 0.
				if (!scrollLocked && dragging) {
					scrollBy(verticalOnly ? 0 : (int) distanceX, horizontalOnly ? 0 : ((int) distanceY));
					return true;
				} else {
					return false;
				}
			}
		});
		gd.setIsLongpressEnabled(false);
		return gd;
	}
	
	private void notifyScrollState(int newState) {
		if (scrollListener != null) {
			scrollListener.onStateChanged(newState);
		}
	}
	
	private class FlingRunnable implements Runnable {
		
		private final BiDirectionScrollView	owner;
		private final Scroller              scroller;
		private       int                   lastX = 0;
		private       int                   lastY = 0;
		private       int                   startX = 0;
		private       int                   startY = 0;
		
		FlingRunnable(BiDirectionScrollView v) {
			owner = v;
			scroller = new Scroller(v.getContext());
		}
		
		void    stop() {
			if (!scroller.isFinished()) {
				scroller.forceFinished(true);
			}
		}
		
		boolean isFlinging() {
			return !scroller.isFinished();
		}
		
		/**
		 * The Scroller runs from 0,0 with near-unbounded limits. run() turns its offsets into
		 * deltas, and clampScroll keeps the view inside the content.
		 */
		void    fling(int velocityX, int velocityY) {
			View    child = owner.getChildAt(0);
			if (child == null) {
				return;
			}
			velocityX = (owner.verticalOnly ? 0 : velocityX);
			velocityY = (owner.horizontalOnly ? 0 : velocityY);
			startX = owner.getScrollX();
			startY = owner.getScrollY();
			lastX  = startX;
			lastY  = startY;
			
			scroller.fling(0, 0, velocityX, velocityY, Integer.MIN_VALUE + 1, Integer.MAX_VALUE, Integer.MIN_VALUE + 1, Integer.MAX_VALUE);
			
			owner.post(this);
		}
		
		public void run() {
			if (scroller.isFinished()) {
				return;
			}
			boolean    more = scroller.computeScrollOffset();
			// Subtracting the Scroller offset reverses the fling, so a rightward velocity lowers
			// scrollX. Example: startX 100 and currX 30 give x = 70, and with lastX at 100 the
			// view scrolls by -30.
			int        x    = startX - scroller.getCurrX();
			int        y    = startY - scroller.getCurrY();
			
			owner.scrollBy(x - lastX, y - lastY);
			
			lastX = x;
			lastY = y;
			// Reposts itself while the Scroller reports more motion.
			if (more) {
				owner.post(this);
			}
		}
	}
	
	public BiDirectionScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void	onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateScrollState();
	}
	
	@Override
	public void	scrollBy(int x, int y) {
		super.scrollBy(x, y);
		clampScroll();
	}
	
	@Override
	public void		scrollTo(int x, int y) {
		super.scrollTo(x, y);
		clampScroll();
	}
	
	public void setOnScrollListener(ScrollStateListener listener) {
		scrollListener = listener;
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Stored rather than passed to View, so dispatchTouchEvent calls it on every event, after
		// the children.
		touchListener = l;
	}
	
	protected  int          getScrollableHeight() {
		View    child = getChildAt(0);
		if (child == null) {
			return getHeight();
		} else {
			return child.getHeight();
		}
	}
	
	protected int getScrollableWidth() {
		View    child = getChildAt(0);
		if (child == null) {
			return getWidth();
		} else {
			return child.getWidth();
		}
	}
	
	/**
	 * A negative offset, or content narrower or shorter than the view, snaps that axis to 0. When
	 * the content is larger, the offset is capped so the view's far edge meets the content's far
	 * edge. Each scrollTo re-enters this method through the override.
	 */
	private void  clampScroll() {
		int  width  = getMeasuredWidth();
		int  height = getMeasuredHeight();
		View child  = getChildAt(0);
		if (child == null) {
			return;
		}
		int  childWidth  = child.getMeasuredWidth();
		int  childHeight = child.getMeasuredHeight();
		
		if (getScrollX() < 0 || (width > 0) && (childWidth < width)) {
			if (getScrollX() != 0) {
				scrollTo(0, getScrollY());
			}
		}
		if (getScrollY() < 0 || (height > 0) && (childHeight < height)) {
			if (getScrollY() != 0) {
				scrollTo(getScrollX(), 0);
			}
		}
		
		int scrollWidth  = getScrollableWidth();
		int scrollHeight = getScrollableHeight();
		
		if (scrollWidth > getWidth()) {
			if (getScrollX() + getWidth() > scrollWidth) {
				scrollTo(scrollWidth - getWidth(), getScrollY());
			}
		}
		if (scrollHeight > getHeight()) {
			if (getScrollY() + getHeight() > scrollHeight) {
				scrollTo(getScrollX(), scrollHeight - getHeight());
			}
		}
	}
	
	/**
	 * Also locks drag scrolling for the rest of the current gesture.
	 */
	public void stopFling() {
		flinger.stop();
		scrollLocked = true;
	}
}
