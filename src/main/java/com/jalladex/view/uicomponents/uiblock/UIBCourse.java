/*
 * Row block for the course an event belongs to. Everything except the icon comes from the shared
 * left-icon row base, and its Params only supply ic_course as the icon.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

//UI Block: course an event belongs to (name and code)
public class UIBCourse extends AbstractUIBLeftNeutralColorIconRowItem<UIBCourse.Params> {
	
	UIBCourse(@NonNull Context context) {
		super(context);
	}

	public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBCourse> {

		public Params(@NonNull Context context) {
			super(context);
		}
		
		@Override
		protected int getIconImageResId() {
			return R.drawable.ic_course;
		}
	}
	
}
