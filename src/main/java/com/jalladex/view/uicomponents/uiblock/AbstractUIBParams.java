/*
 * A fluent base for the parameter objects of UI blocks: it stores the context, backgrounds for the
 * active and disabled states, click and long-click listeners, and an arbitrary associated object.
 * Every setter returns this so calls chain, and applyToUIBlock hands the finished params to a
 * block of the matching type T.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.ClickActionListener;

//base class to get a fluent API for view parameters
public abstract class AbstractUIBParams<T extends AbstractUIB> {
	
	@NonNull
	public final Context context;
	
	/**
	 * Private and read back only through the static getAssociatedObject, which casts it to
	 * whatever type the caller expects.
	 */
	@Nullable private Object associatedObject;
	
	@Nullable Drawable backgroundDrawableActive;
	@Nullable Drawable backgroundDrawableDisabled;
	
	@Nullable ClickActionListener onClickListener;
	@Nullable View.OnLongClickListener onLongClickListener;
	
	AbstractUIBParams(@NonNull Context context) {
		this.context = context;
	}
	
	/**
	 * Utility method that returns the associated object of the provided params, or null if the provided params object is null
	 */
	@Nullable
	public static <V> V getAssociatedObject(@Nullable AbstractUIBParams p) {
		if (p == null) { return null; }
		// The cast is unchecked, so the type the caller expects is not verified here; null params
		// or no associated object both yield null.
		try { @SuppressWarnings("unchecked") V val = (V) p.associatedObject; return val; } catch (Throwable e) { }
		return null;
	}
	
	//sets the background color for all UIB states
	public AbstractUIBParams<T> setBackgroundColor(@ColorInt int backgroundColor) {
		// A single ColorDrawable is shared by both states; for example,
		// setBackgroundColor(Color.WHITE) makes the active and disabled fields point to the same
		// white drawable.
		ColorDrawable cd = new ColorDrawable(backgroundColor);
		setBackgroundDrawableActive(cd);
		setBackgroundDrawableDisabled(cd);
		return this;
	}
	
	public AbstractUIBParams<T> setAssociatedObject(@Nullable Object associatedObject) {
		this.associatedObject = associatedObject;
		return this;
	}
	
	public AbstractUIBParams<T> setBackgroundDrawableActive(@Nullable Drawable backgroundDrawableActive) {
		this.backgroundDrawableActive = backgroundDrawableActive;
		return this;
	}
	
	public AbstractUIBParams<T> setBackgroundDrawableDisabled(@Nullable Drawable backgroundDrawableDisabled) {
		this.backgroundDrawableDisabled = backgroundDrawableDisabled;
		return this;
	}
	
	public AbstractUIBParams<T> setOnClickListener(@Nullable ClickActionListener onClickListener) {
		this.onClickListener = onClickListener;
		return this;
	}
	
	public AbstractUIBParams<T> setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
		this.onLongClickListener = onLongClickListener;
		return this;
	}
	
	/**
	 * The T bound ties these params to the block type they can be applied to; the work is done by
	 * the block's setParams.
	 */
	final void applyToUIBlock(@NonNull T uIBlock) {
		uIBlock.setParams(this);
	}

}
