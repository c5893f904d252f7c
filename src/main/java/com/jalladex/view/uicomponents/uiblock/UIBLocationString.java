/*
 * Shows a location as a plain text row with a location icon, and hides the whole block when the
 * text is null or empty.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.CoreUtils;

//UI Block: location written as text, hidden when there is none
public class UIBLocationString extends AbstractUIBLeftNeutralColorIconRowItem<UIBLocationString.Params> {
	
	UIBLocationString(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Decided after the base class has applied the row, so an empty location hides the block
		// whatever the base set.
		setVisible(!CoreUtils.isEmpty(params.locationString));
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBLocationString> {

		@Nullable String locationString;

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_location;
		}

		/**
		 * Stores the text for the visibility check and also uses it as the row's title, so one
		 * call drives both.
		 */
		public Params setLocationString(@Nullable String locationString) {
			this.locationString = locationString;
			setTitle(locationString);
			return this;
		}
	}
	
}
