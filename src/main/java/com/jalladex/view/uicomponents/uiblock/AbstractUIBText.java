/*
 * Base for blocks built around one text view. The subclass supplies the view id, initView finds
 * it, and applyParams pushes text, gravity, colour and link-analytics data from Params onto it.
 * Text sources follow a fixed precedence: plain string first, then resource id, then Spanned. Null
 * text hides the whole block.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.jalladex.androidutils.view.uicomponents.RETextView;
import com.jalladex.utils.cache.item.ItemRef;

public abstract class AbstractUIBText<P extends AbstractUIBText.Params> extends AbstractUIB<P> {
	private TextView textContentTextView;
	
	AbstractUIBText(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected void initView(View v) {
		textContentTextView = v.findViewById(getContentTextViewId());
	}
	
	/**
	 * This id has to exist in the view given to initView, because the other methods use the
	 * looked-up view without a null check.
	 */
	protected abstract int getContentTextViewId();
	
	/**
	 * Unlike the other setters, the resource-id version leaves visibility unchanged.
	 */
	private void setText(int textResID) {
		textContentTextView.setText(textResID);
	}
	
	/**
	 * Null hides the whole block. Otherwise the block is shown before the text is set.
	 */
	private void setText(@Nullable Spanned text) {
		if(text == null) {
			setVisible(false);
		} else {
			setVisible(true);
			textContentTextView.setText(text);
		}
	}
	
	/**
	 * Only an RETextView takes link-analytics data; any other TextView ignores the call.
	 */
	public void setLinkClickAnalyticsActionParams(@Nullable ItemRef linkClickAnalyticsActionParams) {
		if(textContentTextView instanceof RETextView) {
			((RETextView) textContentTextView).setLinkClickAnalyticsActionParams(linkClickAnalyticsActionParams);
		}
	}
	
	/**
	 * Wraps the string in a SpannedString so it follows the Spanned path, and null hides the
	 * block.
	 */
	public void setText(@Nullable String text) {
		if(text == null) {
			setVisible(false);
		} else {
			setText(new SpannedString(text));
		}
	}
	
	/**
	 * Every field may be null. A null gravity or colour leaves the view as it is, and a null text
	 * source falls through to the next one.
	 */
	public static abstract class Params<T extends AbstractUIBText> extends AbstractUIBParams<T> {
		@StringRes @Nullable
		Integer textResId;
		@Nullable
		Spanned spannedText;
		@ColorInt @Nullable
		Integer textColor;
		@Nullable
		Integer textGravity;
		
		@Nullable
		String text;
		@Nullable
		ItemRef linkClickAnalyticsActionParams;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		public Params setLinkClickAnalyticsActionParams(@Nullable ItemRef linkClickAnalyticsActionParams) {
			this.linkClickAnalyticsActionParams = linkClickAnalyticsActionParams;
			return this;
		}
		
		public Params setText(@Nullable Spanned textToSet) {
			this.spannedText = textToSet;
			return this;
		}
		
		public Params setText(@Nullable String text) {
			this.text = text;
			return this;
		}
		
		public Params setTextResId(@Nullable Integer textResId) {
			this.textResId = textResId;
			return this;
		}
		
		public Params setTextColor(@Nullable Integer textColor) {
			this.textColor = textColor;
			return this;
		}
		
		public Params setTextGravity(@Nullable Integer textGravity) {
			this.textGravity = textGravity;
			return this;
		}
	}
	
	@Override
	protected void applyParams(@NonNull P params) {
		super.applyParams(params);
		
		// For example, if both text "Hi" and a resource id are set, "Hi" is shown. If all three
		// sources are null, the current text and visibility stay as they were.
		if(params.text != null) {
			setText(params.text);
		} else if(params.textResId != null) {
			setText(params.textResId);
		} else if(params.spannedText != null) {
			setText(params.spannedText);
		}
		
		if(params.textGravity != null){
			textContentTextView.setGravity(params.textGravity);
		}

		if (params.textColor != null) {
			textContentTextView.setTextColor(params.textColor);
		}
		
		// Passed even when the value is null.
		setLinkClickAnalyticsActionParams(params.linkClickAnalyticsActionParams);
	}
}
