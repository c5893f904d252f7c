/*
 * Sizes every child of this frame to the largest box with the configured width-to-height ratio
 * that fits this view's measured width and the measured height of the ancestor found by
 * getRelevantSizeParentView. The ratio comes from a "width/height" layout attribute or from
 * setDisplayRatio, and defaults to 1. A ViewSizeObserver created at construction calls
 * updateLayout on size changes, which writes the fitted size into each child's layout params.
 * onMeasure replaces this view's own measured height with the fitted height.
 */
package com.jalladex.androidutils.view;

import app.common.ui.StyleAttrs;
import app.ui.ViewUtils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.ViewSizeObserver;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

/**
 * This View keeps its children at a specific display ratio, fitted into the relevant parent size.
 */
public class DisplayRatioFittedFrameLayout extends FrameLayout
{
	
	private double displayRatio = 1D; //width / height
	
	public DisplayRatioFittedFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(attrs);
	}
	
	@Nullable
	private NonNullPair<Integer, Integer> computeFittedSize()
	{
		View relevantSizeParentView = getRelevantSizeParentView();
		if (relevantSizeParentView == null)
		{
			return null;
		}
		
		int availableWidth = getMeasuredWidth();
		// Width comes from this view and height from the ancestor; a zero value, as before the
		// first measure, yields null and leaves the children untouched.
		if (availableWidth <= 0)
		{
			return null;
		}
		
		int availableHeight = relevantSizeParentView.getMeasuredHeight();
		if (availableHeight <= 0)
		{
			return null;
		}
		
		int resultWidth;
		int resultHeight;
		// Example: 1000x1000 available with a ratio of 2 (attribute "2/1") gives 1 < 2, so the
		// width stays 1000 and the height becomes round(1000 / 2) = 500.
		double availableDisplayRatio = ((double)availableWidth) / ((double)availableHeight);
		if (availableDisplayRatio > displayRatio)
		{
			//max height is available
			resultHeight = availableHeight;
			resultWidth = (int) Math.round(((double) resultHeight) * displayRatio);
		}
		else if (availableDisplayRatio < displayRatio)
		{
			//max width is available
			resultWidth = availableWidth;
			resultHeight = (int) Math.round(((double) resultWidth) / displayRatio);
		}
		else
		{
			resultWidth = availableWidth;
			resultHeight = availableHeight;
		}
		
		return new NonNullPair<>(resultWidth, resultHeight);
	}
	
	private void readAttributes(@Nullable AttributeSet attrs)
	{
		if (attrs != null)
		{
			TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(attrs, StyleAttrs.DisplayRatioFittedFrameLayout, 0, 0);
			try
			{
				//ratio given as "width/height"
				String entryName = typedArray.getNonResourceString(StyleAttrs.DisplayRatioFittedFrameLayout_ratio);
				
				if (!CoreUtils.isEmpty(entryName))
				{
					String[] entryNameSplit = entryName.split("/");
					// A missing slash throws ArrayIndexOutOfBoundsException and a non-numeric part
					// throws NumberFormatException; the catch below logs either, and displayRatio
					// keeps its previous value.
					int width = Integer.parseInt(entryNameSplit[0]);
					int height = Integer.parseInt(entryNameSplit[1]);
					displayRatio = ((double) width) / ((double) height);
				}
			}
			catch (Throwable t)
			{
				t.printStackTrace();
			}
			finally
			{
				// Recycled in finally so the TypedArray is released even when parsing fails.
				typedArray.recycle();
			}
		}
		
		new ViewSizeObserver(this)
		{
			@Override
			protected void viewSizeChanged(int width, int height)
			{
				updateLayout();
			}
		};
		
		updateLayout();
	}
	
	private void applyFittedSize(@Nullable View v, @Nullable NonNullPair<Integer, Integer> fittedSize)
	{
		if (v == null || fittedSize == null)
		{
			return;
		}
		
		ViewGroup.LayoutParams p = v.getLayoutParams();
		if (p == null)
		{
			return;
		}
		
		if (getRelevantSizeParentView() == null)
		{
			return;
		}
		
		int newWidth = fittedSize.getFirst();
		int newHeight = fittedSize.getSecond();
		
		// setLayoutParams requests a new layout, so only changed sizes are written; repeated size
		// callbacks then do not lay out the children again.
		if (p.width != newWidth || p.height != newHeight)
		{
			p.width = newWidth;
			p.height = newHeight;
			v.setLayoutParams(p);
		}
	}
	
	@UiThread
	private void updateLayout()
	{
		NonNullPair<Integer, Integer> fittedSize = computeFittedSize();
		
		if (fittedSize == null)
		{
			return;
		}
		
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			applyFittedSize(getChildAt(i), fittedSize);
		}
	}
	
	private View getRelevantSizeParentView()
	{
		// The ancestor found here supplies the available height; when none is found,
		// computeFittedSize and applyFittedSize both do nothing.
		return ViewUtils.findAncestorOfAny(this, false, ScrollView.class, RecyclerView.class, ListView.class, DisplayRatioFittedFrameLayoutRoot.class, View.class);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Must run after super.onMeasure, because computeFittedSize reads the measured width that
		// call has just set; the width is kept and only the height is replaced.
		NonNullPair<Integer, Integer> fittedSize = computeFittedSize();
		if (fittedSize == null)
		{
			return;
		}
		
		setMeasuredDimension(getMeasuredWidth(), fittedSize.getSecond());
	}
	
	@UiThread
	public void setDisplayRatio(@Nullable Double displayRatio)
	{
		// Null restores the square ratio of 1; the children are refitted immediately instead of
		// waiting for a size change.
		this.displayRatio = displayRatio == null ? 1D : displayRatio.doubleValue();
		updateLayout();
	}
	
	// *************************************************************************************************
	
	public static class DisplayRatioFittedFrameLayoutRoot extends FrameLayout
	{
		/**
		 * Plain FrameLayout subtype whose role in this file is to be one of the ancestor classes
		 * that getRelevantSizeParentView searches for.
		 */
		public DisplayRatioFittedFrameLayoutRoot(@NonNull Context context, @Nullable AttributeSet attrs)
		{
			super(context, attrs);
		}
	}
	
}
