/*
 * Row with the due-date icon on its left, built on the shared neutral-colour icon row; the caller
 * supplies a title resource and a description string.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: due date of an assignment or quiz
public class UIBDueDate extends AbstractUIBLeftNeutralColorIconRowItem<UIBDueDate.Params> {
	
	UIBDueDate(@NonNull Context context) {
		super(context);
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBDueDate> {

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_due_date;
		}
		
		/**
		 * Overridden only to return this class's Params, so a caller can keep chaining setters
		 * after setTitle or setDescription without a cast.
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
