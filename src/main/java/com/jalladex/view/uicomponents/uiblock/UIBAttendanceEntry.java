/*
 * An attendance row built on the feedback block. It looks up its title, subtitle and side text
 * views, gives the parent the ids of its rating bar and feedback text, and fills everything from
 * an attendance entry. How the three texts are laid out depends on the entry's runtime type:
 * UserEvent, UnifiedAttendanceLog, or any other type. Rating and feedback text are set the same
 * way for every type.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.RETimeFormatter;

public class UIBAttendanceEntry extends UIBAttendanceFeedback{

	private TextView titleTextView;
	private TextView subTitleTextView;
	private TextView sideTextView;
	
	UIBAttendanceEntry(@NonNull Context context){
		super(context);
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.component_ui_block_attendance_entry;
	}
	
	@Override
	protected void initView(View view){
		// The parent's initView runs before this row looks up its own views.
		super.initView(view);
		
		titleTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_entry_title_textview);
		subTitleTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_entry_subtitle_textview);
		sideTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_entry_side_textview);
	}
	
	@Override
	protected int getRatingBarLayoutResId(){
		// This is a view id inside this row's layout, not a layout resource.
		return R.id.component_ui_block_attendance_entry_rating_bar;
	}
	
	@Override
	protected int getFeedbackTextViewLayoutResId(){
		return R.id.component_ui_block_attendance_entry_textview;
	}
	
	public void setAttendanceData(@NonNull AttendanceEntryInterface entry){
		// For a user event, the subtitle holds the attended duration in full units and the side
		// view shows the times of day.
		if(entry instanceof UserEvent){
			setTextViewTextWithVisibily(titleTextView, entry.getTitle());

			String entryAttendedTimeText = UIBAttendanceTimeSpent.getAttendanceDurationText(context, entry.getCheckinTimeEpoch(), entry.getCheckoutTimeEpoch(), false);
			// getAttendanceDurationText returns null when there is no checkout (-1) or the
			// checkout is before the check-in. In that case the subtitle gets null instead of an
			// "attended" phrase.
			if(entryAttendedTimeText == null){
				setTextViewTextWithVisibily(subTitleTextView, null);
			}
			else{
				setTextViewTextWithVisibily(subTitleTextView, context.getString(R.string.attended_x, entryAttendedTimeText));
			}

			setTextViewTextWithVisibily(sideTextView, UIBAttendanceGlobalLog.getTimesOfDayString(context, entry.getCheckinTimeEpoch(), entry.getCheckoutTimeEpoch()));
		}
		else if(entry instanceof UnifiedAttendanceLog){
			String endTimeStr = "";
			// A checkout of -1 means the user is still checked in, so only the start date-time is
			// shown. Otherwise "-" and the checkout time of day are appended.
			if(entry.getCheckoutTimeEpoch() != -1){
				endTimeStr = "-" + RETimeFormatter.timeOfDayToString(context, RETimeFormatter.EpochTime.fromSeconds(entry.getCheckoutTimeEpoch()));
			}
			setTextViewTextWithVisibily(titleTextView, entry.getTitle());
			setTextViewTextWithVisibily(subTitleTextView, RETimeFormatter.dateTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(entry.getCheckinTimeEpoch()), false) + endTimeStr);
			// The side view shows the abbreviated duration, such as the short hours and minutes
			// plurals.
			setTextViewTextWithVisibily(sideTextView, UIBAttendanceTimeSpent.getAttendanceDurationText(context, entry.getCheckinTimeEpoch(), entry.getCheckoutTimeEpoch(), true));
		}
		else{
			// For any other entry type, the date range goes in the title and the subtitle is
			// cleared.
			String endTimeStr = "";
			if(entry.getCheckoutTimeEpoch() != -1){
				endTimeStr = "-" + RETimeFormatter.timeOfDayToString(context, RETimeFormatter.EpochTime.fromSeconds(entry.getCheckoutTimeEpoch())); 
			}
			setTextViewTextWithVisibily(titleTextView, RETimeFormatter.dateTimeToString(context, RETimeFormatter.EpochTime.fromSeconds(entry.getCheckinTimeEpoch()), false) + endTimeStr);
			setTextViewTextWithVisibily(subTitleTextView, null);
			setTextViewTextWithVisibily(sideTextView, UIBAttendanceTimeSpent.getAttendanceDurationText(context, entry.getCheckinTimeEpoch(), entry.getCheckoutTimeEpoch(), true));
		}

		setMyRating(entry.getUserFeedbackRatingPercent());
		setMyRatingText(entry.getUserFeedbackText());
	}
	
}
