/*
 * Shows a titled date as a row with a clock icon; its Params only fix the icon and narrow the
 * return type of two setters.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: a date with its title (start or end of a quiz, ...)
public class UIBTimeTitled extends AbstractUIBLeftNeutralColorIconRowItem<UIBTimeTitled.Params> {
	
	UIBTimeTitled(@NonNull Context context) {
		super(context);
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBTimeTitled> {

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_time;
		}
		
		/**
		 * Overridden only to return this Params type, so setTitle and setDescription can be
		 * chained with each other.
		 */
		@Override
		public Params setTitle(@Nullable Integer titleResId) {
			super.setTitle(titleResId);
			return this;
		}
		
		@Override
		public Params setDescription(@Nullable String description) {
			super.setDescription(description);
			return this;
		}
	}
	
}
