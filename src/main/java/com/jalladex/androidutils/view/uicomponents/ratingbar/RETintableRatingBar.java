/*
 * Shows a horizontal row of five star images that works as a rating control stored as a percent.
 * init reads the empty and filled star drawables from style attributes and creates the star views.
 * Each star's click handler sets the rating to that star's step, tells the listener and redraws.
 * updateStars chooses each drawable by comparing the star's threshold with ratingPercent. Touches
 * reach the stars only after setEnabled(true), because enabled starts false and only setEnabled
 * changes it.
 */
package com.jalladex.androidutils.view.uicomponents.ratingbar;

import app.ui.DrawableIds;
import app.ui.ImageHelper;
import app.common.ui.StyleAttrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.RatingBarActionListener;

import java.util.ArrayList;
import java.util.List;

public class RETintableRatingBar extends LinearLayout {
	
	private static final int DEFAULT_EMPTY_STAR_RES = DrawableIds.RATING_STAR_EMPTY;
	private static final int DEFAULT_FILLED_STAR_RES = DrawableIds.RATING_STAR_FILLED;
	
	private int emptyStarRes;
	private int filledStarRes;
	
	private boolean enabled;
	
	@Nullable
	private RatingBarActionListener ratingListener = null;
	
	/**
	 * Starts at 20, which fills only the first star: its threshold 20 is not above 20, while the
	 * second star's 40 is.
	 */
	private int ratingPercent = 100/5;
	
	private final List<ImageView> starViews = new ArrayList<>();
	

	public RETintableRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}


	private void init(@Nullable AttributeSet attrs) {
		
		final int numStars = 5;
		setOrientation(LinearLayout.HORIZONTAL);
		
		TypedArray styledAttrs = getContext().getTheme().obtainStyledAttributes(attrs, StyleAttrs.RATING_BAR_STYLEABLE, 0, 0);
		
		emptyStarRes = DEFAULT_EMPTY_STAR_RES;
		filledStarRes = DEFAULT_FILLED_STAR_RES;
		
		try {
			// getResourceId returns the given default when the attribute is absent, so an unstyled
			// bar still shows the built-in stars.
			emptyStarRes = styledAttrs.getResourceId(StyleAttrs.RATING_BAR_EMPTY_STAR, DEFAULT_EMPTY_STAR_RES);
			filledStarRes = styledAttrs.getResourceId(StyleAttrs.RATING_BAR_FILLED_STAR, DEFAULT_FILLED_STAR_RES);
		}catch (Throwable t) {
			t.printStackTrace();
		}finally {
			// Recycling in finally returns the TypedArray even when reading an attribute throws.
			styledAttrs.recycle();
		}
		
		
		for (int i = 0 ; i < numStars; i++) {
			// Each star's step is its share of 100, e.g. the third star (i = 2) gives 3 * 100 / 5
			// = 60; the value is captured per star for the click handler.
			final int percent = (i+1) * 100 / numStars;
			ImageView starView = new ImageView(getContext());
			starView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					setRatingPercent(percent);
					if (ratingListener != null) {
						// The listener is called after the field has been updated, so
						// getRatingPercent() inside the callback already returns the new value.
						ratingListener.onRatingChanged(RETintableRatingBar.this, percent);
					}
					updateStars();
				}
			});
			starView.setScaleType(ImageView.ScaleType.CENTER);
			addView(starView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			starViews.add(starView);
		}

		updateStars();
	}
	
	private void updateStars() {
		int numStars = starViews.size();
		
		for (int i = 0; i < numStars; i++) {
			ImageView starView = starViews.get(i);
			int imageRes;
			// A star is filled when its threshold is at most ratingPercent; with 50, the
			// thresholds 20 and 40 are filled and 60, 80 and 100 are empty, so values between
			// steps round down.
			if ((i+1) * 100 / numStars > ratingPercent) {
				imageRes = emptyStarRes;
			}else {
				imageRes = filledStarRes;
			}
			
			ImageHelper.loadImageResource(getContext(), starView, imageRes);
		}
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// While enabled is false this returns false without dispatching, so no star receives
		// clicks.
		return enabled && super.dispatchTouchEvent(ev);
	}
	
	public int getRatingPercent() {
		return ratingPercent;
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		
		this.enabled = enabled;
	}
	
	public void setOnRatingBarChangeListener(@Nullable RatingBarActionListener ratingListener) {
		this.ratingListener = ratingListener;
	}
	
	public void setRatingPercent(int rating) {
		// No range check is made; values below 20 leave every star empty and values of 100 or more
		// fill all five.
		this.ratingPercent = rating;
		updateStars();
	}
}
