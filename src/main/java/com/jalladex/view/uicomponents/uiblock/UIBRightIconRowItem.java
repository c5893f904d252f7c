/*
 * A concrete row item built on AbstractUIBRightIconRowItem, paired with a Params builder whose
 * setters defer to the parent's setters and return this narrower type so that calls can be
 * chained.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class UIBRightIconRowItem extends AbstractUIBRightIconRowItem<AbstractUIBRightIconRowItem.Params> {
	
	/**
	 * Each override adds only the narrower return type, so a chain like
	 * setTitle(..).setIconColor(..) keeps yielding this Params.
	 */
	public static final class Params extends AbstractUIBRightIconRowItem.Params<UIBRightIconRowItem> {

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		public Params setDescription(@Nullable String description) {
			super.setDescription(description);
			return this;
		}
		
		@Override
		public Params setDescription(@Nullable Integer descriptionResId) {
			super.setDescription(descriptionResId);
			return this;
		}
		
		@Override
		public Params setIconColor(@Nullable @ColorInt Integer iconColor) {
			super.setIconColor(iconColor);
			return this;
		}
		
		@Override
		public Params setIconImageResId(@Nullable Integer iconImageResId) {
			super.setIconImageResId(iconImageResId);
			return this;
		}
		
		@Override
		public Params setTitle(@Nullable String title) {
			super.setTitle(title);
			return this;
		}
		
		@Override
		public Params setTitle(@Nullable Integer titleResId) {
			super.setTitle(titleResId);
			return this;
		}
	}	
	
	public UIBRightIconRowItem(@NonNull Context context) {
		super(context);
	}

}
