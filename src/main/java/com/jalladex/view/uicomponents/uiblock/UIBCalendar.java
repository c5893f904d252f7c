/*
 * Row block for the calendar an event belongs to. Everything except the icon comes from the shared
 * left-icon row base, and its Params only supply ic_calendar as the icon.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: calendar an event belongs to
public class UIBCalendar extends AbstractUIBLeftNeutralColorIconRowItem<UIBCalendar.Params> {
	
	UIBCalendar(@NonNull Context context) {
		super(context);
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBCalendar> {

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_calendar;
		}
	}
	
}
