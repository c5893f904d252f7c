/*
 * A frame layout styled from its RE xml attributes like REButton, except that a missing corner
 * radius is set to 0 rather than left null before the ripple background is built.
 */
package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * A frame giving ripple feedback when touched, drawn over by nothing but its background.
 */
public class RERippleFrameLayout extends FrameLayout implements RERippleTouchFeedbackView {

	public RERippleFrameLayout(Context context) {
		this(context, null);
	}

	public RERippleFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		Attrs reAttrs = new Attrs(context, attrs, 0);
		// Only the absent case is replaced; a radius given in xml is kept.
		if (reAttrs.cornerRadius == null) {
			reAttrs.cornerRadius = 0;
		}
		setREStyle(reAttrs);
	}

	@Override
	public void setREStyle(@NonNull Attrs attrs) {
		attrs.applyTo(this);
	}
}
