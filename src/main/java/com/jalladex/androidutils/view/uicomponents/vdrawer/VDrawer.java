/*
 * A bottom drawer that draws its inflated layout pushed down so that only a docked strip shows,
 * and that the user can drag or code can slide up to an expanded height. dispatchTouchEvent
 * chooses between passing each touch to the children, with Y shifted into drawer coordinates, and
 * dragging, which writes drawYOffset. On release, setDrawerOpen picks open or closed from recent Y
 * samples, and the ValueAnimator eases drawYOffset back to 0. draw translates the canvas by
 * getCurrentYOffset minus drawYOffset, so drawerOpen and drawYOffset together fix where content
 * appears. setContent swaps a new list and optional view into container, and listeners hear each
 * change of open state.
 */
package com.jalladex.androidutils.view.uicomponents.vdrawer;

import app.core.ui.Layouts;
import app.common.ui.StyleAttrs;
import app.ui.ViewIds;
import app.ui.ViewUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.uicomponents.listview.REAListView;

import java.util.ArrayList;
import java.util.List;

public class VDrawer extends FrameLayout {
	private FrameLayout container;
	private LinearLayout contentLayout;

	// CONTENT

	public enum AnimationType {
		ANIMATION_NONE,
		ANIMATION_FADE,
		ANIMATION_SLIDE_LEFT,
		ANIMATION_SLIDE_RIGHT
	}

	/**
	 * FULL makes the expanded height the whole view height; WRAP_CONTENT uses the content plus
	 * header measured heights, never less than dockedHeight.
	 */
	public enum ExpandedLimit { //how far the drawer will expand up (if needed)
		EXPANDED_LIMIT_FULL,
		EXPANDED_LIMIT_WRAP_CONTENT
	}

	@NonNull private ExpandedLimit expandedLimit = ExpandedLimit.EXPANDED_LIMIT_FULL;


	private REAListView listView;
	private View header;

	
	///TOUCH SCROLL

	private View topSeparatorLine;

	/**
	 * Pixels of drawer shown while closed; stays 0 unless the style attribute or setDockedHeight
	 * sets it, and with 0 a closed drawer is fully hidden.
	 */
	float dockedHeight = 0;

	/**
	 * Y of the ACTION_DOWN that may start a drag; drag offsets are measured from this anchor, and
	 * null means no candidate gesture.
	 */
	@Nullable private Float lastTouchY = null;
	/**
	 * Holds at most the last three ACTION_MOVE Y values of a drag, read on release to judge
	 * direction.
	 */
	private List<Float> recentTouchYs = new ArrayList<>(3);
	private float touchSlop;

	private ValueAnimator slideAnimator;

	/**
	 * Extra upward shift in pixels from the resting position for the current drawerOpen; positive
	 * draws higher, 0 means at rest. Dragging a closed drawer up 100px gives 100.
	 */
	private float drawYOffset = 0;
	private boolean animating = false;
	private boolean dragging = false;
	private boolean drawerOpen = false;

	private VDrawerListenerGroup listeners;

	public VDrawer(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initialize(attrs);
	}

	/**
	 * Each 200ms frame copies the animated value into drawYOffset and redraws; the end callback
	 * clears animating so touches are accepted again.
	 */
	private ValueAnimator createAnimator() {

		ValueAnimator animator = new ValueAnimator();
		animator.setDuration(200);
		animator.setInterpolator(new DecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				drawYOffset = (float) animator.getAnimatedValue();
				postInvalidate();
			}
		});

		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				animating = false;
				ViewUtils.clearPressedState(contentLayout);
				postInvalidate();
			}
		});

		animator.setRepeatCount(0);
		return animator;
	}

	private void initialize(@Nullable AttributeSet attrs) {
		listeners = new VDrawerListenerGroup();
		slideAnimator = createAnimator();
		setMotionEventSplittingEnabled(false); // the MotionEvents should not be dispatched to multiple views
		setWillNotDraw(false);
		touchSlop = ViewUtils.dpToPx(getContext(), 16);

    TypedArray a = getContext().getTheme().obtainStyledAttributes(
				attrs,
        StyleAttrs.VDRAWER,
				0, 0
		);
    try {
			dockedHeight = a.getDimension(StyleAttrs.VDRAWER_DOCKED_HEIGHT, dockedHeight);
		} finally {
			a.recycle();
    }

		ViewUtils.getInflater(getContext()).inflate(Layouts.VDRAWER, this);

		header = findViewById(ViewIds.HEADER);
		ViewUtils.disableClickable(header);
		topSeparatorLine = findViewById(ViewIds.TOP_SEPARATOR_LINE);
		container = (FrameLayout)findViewById(ViewIds.CONTAINER);
	}

	/**
	 * Resting top of the drawer. With height 1000 and dockedHeight 120: closed gives 880, open
	 * with FULL gives 0, open with WRAP_CONTENT and content plus header 400 gives 600.
	 */
	private int getCurrentYOffset() {
		return (drawerOpen ? getMeasuredHeight() - getExpandedHeight() : (int) (getMeasuredHeight() - dockedHeight));
	}

	private int getExpandedHeight() {
		if (expandedLimit == ExpandedLimit.EXPANDED_LIMIT_FULL) return getMeasuredHeight();
		if (contentLayout == null) return getMeasuredHeight();
		int expectedHeight = contentLayout.getMeasuredHeight() + header.getMeasuredHeight();
		return (int) Math.max(dockedHeight, expectedHeight);
	}

	/**
	 * Clamps a drag so the drawer stays between docked and expanded: closed allows 0 to expanded
	 * minus docked, open allows docked minus expanded to 0. With 1000 and 120 closed, a 950px drag
	 * clamps to 880.
	 */
	private void setDrawYOffsetWithSanityCheck(float newDrawYOffset) {
		int min =0, max = 0;
		if (drawerOpen) min = (int) (dockedHeight - getExpandedHeight());
		else            max = (int) (getExpandedHeight() - dockedHeight);

		if (newDrawYOffset > max) drawYOffset = max;
		else if (newDrawYOffset < min) drawYOffset = min;
		else drawYOffset = newDrawYOffset;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches during the slide animation are dropped for both drawer and children.
		if (animating) return false;

		boolean conditionNotInvolvingScroll = true;
		final float currentYOffset = getCurrentYOffset();

		// Each new gesture resets the anchor; a down above the resting top returns false so views
		// behind the drawer can get it.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = null;
			 // the event is not over the drawer area
 			if (event.getY() < currentYOffset) return false;
		}

		if (dragging) {
			if (lastTouchY != null) {
				float newY = event.getY();
				// Offset is measured from the down point, not from the previous move.
				setDrawYOffsetWithSanityCheck(lastTouchY - newY);

				if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
					dragging = false;
					lastTouchY = null;
					boolean newDrawerOpenState = drawerOpen;

					// With fewer than two samples, the gesture toggles the state.
					if (recentTouchYs.size() < 2){
						newDrawerOpenState = !drawerOpen;
					}else{
						// v sums the first sample minus each later one, so positive means the
						// finger moved up. Samples 500, 480, 450 give 20 + 50 = 70, opening a
						// closed drawer.
						float first = recentTouchYs.remove(0);
						float v = 0;
						while (!recentTouchYs.isEmpty()) {
							v += (first - recentTouchYs.remove(0));
						}

						//If we are dragging down (and open) we should close.
						if(drawerOpen && (v < 0)){
							newDrawerOpenState = false;
							//If we are dragging up (and closed) then open.
						}else if ((drawerOpen == false) && (v > 0)){
							newDrawerOpenState = true;
						}
					}
					// Called even when the state is unchanged, so the drawer animates back to
					// rest.
					setDrawerOpen(newDrawerOpenState);
				}
				else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					// Drops the oldest sample to keep the window at three.
					if (recentTouchYs.size() >= 3) recentTouchYs.remove(0);
					recentTouchYs.add(event.getY());
				}
				else return false;

				invalidate();
			}
			return false; // while dragging, the drawer handles the event and the children don't get it
		}

		if (conditionNotInvolvingScroll) {
			 // when the drawer is open and its list is scrolled, only touches on the header can move the drawer
			conditionNotInvolvingScroll = !drawerOpen || listView == null || (
				listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0
			);
			// When the open list is scrolled, a drag may still start if the touch or its down
			// point lies within the header's height.
			if (!conditionNotInvolvingScroll) conditionNotInvolvingScroll = event.getY() < header.getMeasuredHeight() || (lastTouchY != null && lastTouchY < header.getMeasuredHeight());
		}

		if (conditionNotInvolvingScroll) { // only checked if we are on the header OR not scrolling the content
			if      (event.getAction() == MotionEvent.ACTION_DOWN) lastTouchY = event.getY();
			else if (event.getAction() == MotionEvent.ACTION_UP) lastTouchY = null;
			else if (event.getAction() == MotionEvent.ACTION_MOVE && lastTouchY != null) {
				float newY = event.getY();
				float changeY = lastTouchY - newY;
				// Only upward drags on a closed drawer and downward drags on an open one qualify;
				// other moves fall through to the children.
				boolean aboveTouchSlopTopDragging = (changeY > 0) && !drawerOpen;
				boolean aboveTouchSlopBottomDragging = (changeY < 0) && drawerOpen;
				if (aboveTouchSlopTopDragging || aboveTouchSlopBottomDragging) {
					// Below the 16dp slop no drag starts, yet the event is still withheld from
					// children.
					if (Math.abs(changeY) > touchSlop) {
						setDrawYOffsetWithSanityCheck(changeY);
						dragging = true;
						if (contentLayout != null) {
							ViewUtils.clearPressedState(contentLayout);
							contentLayout.postInvalidate();
						}
					}
					return false; // possible drag of the drawer: the event isn't passed to the children
				}
			}
		}

		// Shifts the event so children see coordinates relative to where they are drawn.
		event.setLocation(event.getX(), event.getY() - currentYOffset);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.translate(0, getCurrentYOffset() - drawYOffset);
		super.draw(canvas);
		canvas.restore();
	}

	public void addListener(@NonNull final VDrawerListener listener) {
		listeners.addListener(listener);
	}

	public boolean isDrawerOpen() {
		return drawerOpen;
	}

	/**
	 * Flipping drawerOpen moves the resting top by heightDiff, so drawYOffset is adjusted by the
	 * same amount to keep content in place before animating to 0. Closed with height 1000, docked
	 * 120, FULL: opening sets -880, drawn at 0 - (-880) = 880, unchanged. Listeners fire at once,
	 * only on a real change.
	 */
	public void setDrawerOpenAnimated(boolean newDrawerOpenState, boolean shouldAnimate) {
		float heightDiff = getExpandedHeight() - dockedHeight;
		Boolean eventToFire = null;

		if (drawerOpen != newDrawerOpenState){
			drawerOpen = newDrawerOpenState;

			if (newDrawerOpenState) drawYOffset -= heightDiff;
			else {
				drawYOffset += heightDiff; // from top to bottom, the y offset increases
				scrollListToTop();
			}

			eventToFire = newDrawerOpenState;
		}

		if (shouldAnimate) {
			// Cancelling runs onAnimationEnd, which clears animating, so the flag must be set
			// again after it.
			if (animating) slideAnimator.cancel();
			animating = true;
			slideAnimator.setFloatValues(drawYOffset, 0);
			slideAnimator.start();
		} else drawYOffset = 0;

		invalidate();
		if (eventToFire != null) {
			if (eventToFire) listeners.onDrawerOpened(); else listeners.onDrawerClosed();
		}
	}

	/**
	 * Posted so the scroll runs on the list's message queue.
	 */
	public void scrollListToTop() {
		if (listView == null) return;
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.smoothScrollToPositionFromTop(0, 0);
			}
		});
	}

	/**
	 * Moves the resting position at once with no animation.
	 */
	public void setDockedHeight(float dockedHeight) {
		this.dockedHeight = dockedHeight;
		postInvalidate();
	}

	/**
	 * Adds the new contentLayout over the old one in container, then removes the old one
	 * immediately or when the incoming animation ends.
	 */
	public void setContent(@Nullable View contentView, @Nullable ListAdapter adapter, @NonNull ExpandedLimit expandLimit, @NonNull final AnimationType type) {
		this.expandedLimit = expandLimit;
		final ViewGroup oldContent = contentLayout;

		if (listView != null) {
			listView.setVerticalScrollBarEnabled(false);
		}
		listView = new REAListView(getContext());
		listView.attachIdleHandler(this);
		listView.setDivider(null);
		listView.setDividerHeight(0);
		listView.setAdapter(adapter);

		if (oldContent != null) {
			oldContent.clearAnimation();
		}

		contentLayout = new LinearLayout(getContext());
		contentLayout.setOrientation(LinearLayout.VERTICAL);

		if (contentView != null) {
			//If the contentView already has a parent, we will have an issue adding it here
			if(contentView.getParent() != null){
				((ViewGroup)contentView.getParent()).removeView(contentView);
			}
			contentLayout.addView(contentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		contentLayout.addView(listView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, expandLimit == ExpandedLimit.EXPANDED_LIMIT_FULL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
		container.addView(contentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, expandLimit == ExpandedLimit.EXPANDED_LIMIT_FULL ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));

		final Runnable removeOldContent = new Runnable() {
			@Override
			public void run() {
				if (oldContent == null) return;
				oldContent.removeAllViews();
				container.removeView(oldContent);
			}
		};

		Animation listAnimation = null;
		Animation content = null;

		if (type == AnimationType.ANIMATION_FADE) {
			listAnimation = new AlphaAnimation(1, 0);
			content = new AlphaAnimation(0, 1);
		} else if (type == AnimationType.ANIMATION_SLIDE_LEFT) {
			// Slides by the current width: with 1080, SLIDE_LEFT moves old content 0 to -1080 and
			// new content 1080 to 0.
			int measuredWidth = getMeasuredWidth();
			listAnimation = new TranslateAnimation(0, -measuredWidth, 0, 0);
			content = new TranslateAnimation(measuredWidth, 0, 0, 0);
		} else if (type == AnimationType.ANIMATION_SLIDE_RIGHT) {
			int measuredWidth = getMeasuredWidth();
			listAnimation = new TranslateAnimation(0, measuredWidth, 0, 0);
			content = new TranslateAnimation(-measuredWidth, 0, 0, 0);
		}

		// ANIMATION_NONE leaves content null, so the old content goes immediately.
		if (content == null) {
			removeOldContent.run();
		} else {
			content.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					removeOldContent.run();
				}

				@Override public void onAnimationRepeat(Animation animation) {}
				@Override public void onAnimationStart(Animation animation) {}
			});
			content.setDuration(300);
			contentLayout.startAnimation(content);
		}

		if (listAnimation != null && oldContent != null) {
			listAnimation.setDuration(300);
			oldContent.startAnimation(listAnimation);
		}
	}

	public void setListContent(@Nullable ListAdapter adapter, @NonNull ExpandedLimit expandLimit, @NonNull AnimationType type) {
		setContent(null, adapter, expandLimit, type);
	}


	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The event arrives already shifted by dispatchTouchEvent, so negative Y means above the
		// drawer's resting top.
		if (animating) return false;
		if (event.getY() < 0) return false; // the event is not over the drawer area
		return super.onInterceptTouchEvent(event);
	}

	public void setDrawerOpen(boolean newDrawerOpenState) {
		setDrawerOpenAnimated(newDrawerOpenState, true);
	}

	/**
	 * GONE also removes the line from layout, not just from view.
	 */
	public void setTopSeparatorLineVisible(boolean visible) {
		topSeparatorLine.setVisibility(visible ? VISIBLE : GONE);
	}
}
