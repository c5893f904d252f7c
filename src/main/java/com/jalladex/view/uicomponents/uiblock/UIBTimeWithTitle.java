/*
 * Shows a row with the time icon whose description is the time string. Applying the params shows
 * the row only when that string is non-null, so params built without setTimeString leave it
 * hidden.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: a date with its title, hidden when there is no date
public class UIBTimeWithTitle extends AbstractUIBLeftNeutralColorIconRowItem<UIBTimeWithTitle.Params> {
	
	UIBTimeWithTitle(@NonNull Context context) {
		super(context);
	}

	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		// Only null hides the row. An empty string still counts as present and keeps the row
		// visible.
		setVisible(params.timeString != null);
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBTimeWithTitle> {

		@Nullable String timeString;

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_time;
		}

		public Params setTimeString(@Nullable String timeString) {
			this.timeString = timeString;
			// The same string drives both the visibility check and the shown text, so set it
			// through this setter rather than the field alone.
			setDescription(timeString);
			return this;
		}
		
		@Override
		public Params setTitle(@Nullable Integer titleResId) {
			// Overridden only to narrow the return type, so calls keep chaining on this Params.
			super.setTitle(titleResId);
			return this;
		}
	}
	
}
