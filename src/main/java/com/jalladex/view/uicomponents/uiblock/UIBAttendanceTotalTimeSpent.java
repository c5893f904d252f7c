/*
 * Shows the same time-spent text in a different layout with a different text view id. All duration
 * computing and formatting comes from UIBAttendanceTimeSpent.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

public class UIBAttendanceTotalTimeSpent extends UIBAttendanceTimeSpent{

	UIBAttendanceTotalTimeSpent(@NonNull Context context){
		super(context);
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.component_ui_block_attendance_total_time_spent;
	}

	@Override
	protected int getContentTextViewId(){
		return R.id.component_ui_block_attendance_total_time_spent_textview;
	}

}
