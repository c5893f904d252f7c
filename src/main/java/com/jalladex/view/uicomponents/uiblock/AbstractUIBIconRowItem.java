/*
 * A row block that pairs a thumbnail icon view with a base row view showing title and description
 * text. initView looks up the two child views using ids the subclass supplies, and applyParams
 * hands each child its own nested params. The nested Params builder owns one params object per
 * child and forwards every setter to the matching one, returning itself so calls chain.
 * applyParams calls setParams on both child fields without a null check, so initView must have
 * found both views before params are applied.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

//abstract UI Block: icon row item
public abstract class AbstractUIBIconRowItem<P extends AbstractUIBIconRowItem.Params> extends AbstractUIB<P> {
	
	private UIBVThumbIcon iconView;
	private UIBVBaseRowItem baseRowItem;
	
	AbstractUIBIconRowItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected void initView(View view) {
		// Both ids come from the subclass and must exist in the inflated layout, or the fields
		// stay null and applyParams cannot reach the children.
		iconView = view.findViewById(getThumbIconViewResId());
		baseRowItem = view.findViewById(getBaseRowViewResId());
	}

	@IdRes
	protected abstract int getThumbIconViewResId();
	
	@IdRes
	protected abstract int getBaseRowViewResId();
	
	@Override
	protected void applyParams(@NonNull P params) {
		// Shared fields kept in AbstractUIBParams are left to the superclass; this override only
		// adds the two child views.
		super.applyParams(params);
		iconView.setParams(params.iconViewParams);
		baseRowItem.setParams(params.baseRowItemParams);
	}
	
	public static class Params<B extends AbstractUIBIconRowItem> extends AbstractUIBParams<B> {
		
		@NonNull
		final UIBThumbIcon.Params iconViewParams;
		@NonNull
		final UIBBaseRowItem.Params baseRowItemParams;
		
		public Params(@NonNull Context context) {
			super(context);
			// The outer block is white while the inner row is made transparent below, so the white
			// background shows behind both the icon and the text.
			setBackgroundColor(Color.WHITE);
			iconViewParams = new UIBThumbIcon.Params(context);
			baseRowItemParams = new UIBBaseRowItem.Params(context);
			baseRowItemParams.setBackgroundColor(Color.TRANSPARENT);
		}
		
		/**
		 * Only the title styling of the inner row changes; the icon is untouched.
		 */
		public Params applyFaintTitleStyle() {
			baseRowItemParams.applyFaintTitleStyle();
			return this;
		}

		/**
		 * @see UIBThumbIcon.Params#setIconImageResId(Integer)
		 */
		public Params setIconImageResId(@Nullable Integer iconImageResId) {
			iconViewParams.setIconImageResId(iconImageResId);
			return this;
		}

		/**
		 * @see UIBThumbIcon.Params#setIconUseBrandingColor(boolean)
		 */
		public Params setIconUseBrandingColor(boolean iconUseBrandingColor) {
			iconViewParams.setIconUseBrandingColor(iconUseBrandingColor);
			return this;
		}

		/**
		 * @see UIBThumbIcon.Params#setIconColor(Integer)
		 */
		public Params setIconColor(@ColorInt @Nullable Integer iconColor) {
			iconViewParams.setIconColor(iconColor);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitle(String)
		 */
		public Params setTitle(@Nullable String title) {
			baseRowItemParams.setTitle(title);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitle(Integer)
		 */
		public Params setTitle(@Nullable Integer titleStringResId) {
			baseRowItemParams.setTitle(titleStringResId);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setTitleMaxLines(int)
		 */
		public Params setTitleMaxLines(int titleMaxLines) {
			baseRowItemParams.setTitleMaxLines(titleMaxLines);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescription(String)
		 */
		public Params setDescription(@Nullable String description) {
			baseRowItemParams.setDescription(description);
			return this;
		}
		
		/**
		 * @see UIBBaseRowItem.Params#setDescription(Integer)
		 */
		public Params setDescription(@Nullable Integer descriptionStringResId) {
			baseRowItemParams.setDescription(descriptionStringResId);
			return this;
		}

	}
	
}
