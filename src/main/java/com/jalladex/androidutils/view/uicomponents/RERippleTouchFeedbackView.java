package com.jalladex.androidutils.view.uicomponents;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;

import app.ui.view.R;

/**
 * A view giving touch feedback with a {@link RoundedRippleDrawable} background, styled by {@link Attrs}.
 */
public interface RERippleTouchFeedbackView {

	void setREStyle(@NonNull Attrs attrs);

	/**
	 * The colours and corner of the ripple background: read from the view's xml attributes (RERippleTouchFeedbackView
	 * styleable) and changed by code before {@link #setREStyle(Attrs)}. A null colour leaves that part out
	 * (0 stands for the branding colour).
	 */
	final class Attrs {

		public final int styleId;

		@Nullable
		public Integer backgroundColor;
		@Nullable
		public Integer borderColor;
		@Nullable
		public Integer contentColor;
		@Nullable
		public Integer cornerRadius;

		public Attrs(@NonNull Context context, @Nullable AttributeSet attrs, int styleId) {
			this.styleId = styleId;
			if (attrs == null) {
				return;
			}
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RERippleTouchFeedbackView);
			try {
				if (a.hasValue(R.styleable.RERippleTouchFeedbackView_reBackgroundColor)) {
					backgroundColor = a.getColor(R.styleable.RERippleTouchFeedbackView_reBackgroundColor, 0);
				}
				if (a.hasValue(R.styleable.RERippleTouchFeedbackView_reBorderColor)) {
					borderColor = a.getColor(R.styleable.RERippleTouchFeedbackView_reBorderColor, 0);
				}
				if (a.hasValue(R.styleable.RERippleTouchFeedbackView_reContentColor)) {
					contentColor = a.getColor(R.styleable.RERippleTouchFeedbackView_reContentColor, 0);
				}
				if (a.hasValue(R.styleable.RERippleTouchFeedbackView_reCornerRadius)) {
					cornerRadius = a.getInt(R.styleable.RERippleTouchFeedbackView_reCornerRadius, 0);
				}
			} finally {
				a.recycle();
			}
		}

		/**
		 * Sets (or updates) the ripple background of the view; the content colour is the ripple's.
		 */
		@NonNull
		public RoundedRippleDrawable applyTo(@NonNull View view) {
			return RoundedRippleDrawable.create(view, true, contentColor == null ? Color.WHITE : contentColor, cornerRadius, backgroundColor, borderColor);
		}
	}
}
