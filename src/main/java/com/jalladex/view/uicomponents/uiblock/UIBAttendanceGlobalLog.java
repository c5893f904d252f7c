package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.ratingbar.RETintableRatingBar;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.utils.RETimeFormatter;

/**
 * One row of a global attendance list. It shows an optional date header, the related object's
 * thumbnail, title and parent name, the check-in times, and the user's rating and feedback.
 * initView binds the views and setAttendanceData fills them. applyParams does nothing, so the
 * Params type carries no state. The static getTimesOfDayString is also used by UIBAttendanceEntry.
 */
public class UIBAttendanceGlobalLog extends AbstractUIB<UIBAttendanceGlobalLog.Params>{

	/**
	 * Receives the caller's date string, which may be null for rows that start no new date group.
	 */
	private TextView headerSeparatorTextView;
	
	private UIBVThumbImage avatarImageView;
	private TextView titleTextView;
	private TextView subtitleTextView;
	private TextView timeTextView;

	private RETintableRatingBar ratingBar;
	private TextView ratingTextView;

	UIBAttendanceGlobalLog(@NonNull Context context){
		super(context);
	}
	
	@Override
	protected int getLayoutResId(){
		return R.layout.component_ui_block_attendance_global_log;
	}

	@Override
	protected void initView(View view){
		headerSeparatorTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_global_separator_textview);

		avatarImageView = (UIBVThumbImage) view.findViewById(R.id.component_ui_block_attendance_global_thumb_image);
		titleTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_global_title_textview);
		subtitleTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_global_subtitle_textview);
		timeTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_global_time_textview);

		ratingBar = (RETintableRatingBar) view.findViewById(R.id.component_ui_block_attendance_global_log_rating_bar);
		ratingTextView = (TextView) view.findViewById(R.id.component_ui_block_attendance_global_log_textview);
	}
	
	/**
	 * There is nothing to apply here; all content arrives through setAttendanceData.
	 */
	@Override
	protected void applyParams(@NonNull Params params){
	}
	
	public void setAttendanceData(@Nullable String attendanceDateStr, @NonNull UnifiedAttendanceLog unifiedAttendanceLog){
		setTextViewTextWithVisibily(headerSeparatorTextView, attendanceDateStr);
		
		// A new thumb params object is built on each call, with the related object's thumbnail URL
		// as the image source.
		avatarImageView.setParams(new UIBThumbImage.Params(context)
				.setImage(new ImageHelper.ImageSource(unifiedAttendanceLog.related_obj.img_thumb_url)));

		setTextViewTextWithVisibily(titleTextView, unifiedAttendanceLog.related_obj.title);
		setTextViewTextWithVisibily(subtitleTextView, unifiedAttendanceLog.related_obj.parent_name);
		
		String timesOfDayString = getTimesOfDayString(context, unifiedAttendanceLog.checkin_epoch, unifiedAttendanceLog.checkout_epoch);
		setTextViewTextWithVisibily(timeTextView, timesOfDayString);

		// Passes the percent on unchanged; setRating decides whether the bar is shown.
		setRating(unifiedAttendanceLog.user_rating_percent);
		setTextViewTextWithVisibily(ratingTextView, unifiedAttendanceLog.user_feedback_text);
	}
	
	@NonNull
	static String getTimesOfDayString(@NonNull Context context, long startTimeEpoch, long endTimeEpoch) {
		RETimeFormatter.EpochTime checkinTime = RETimeFormatter.EpochTime.fromSeconds(startTimeEpoch);
		if (endTimeEpoch == -1) {
			return RETimeFormatter.timeOfDayToString(context, checkinTime);
		}
		RETimeFormatter.EpochTime eventEndTime = RETimeFormatter.EpochTime.fromSeconds(endTimeEpoch);
		return RETimeFormatter.timeWithDurationToString(context, checkinTime, eventEndTime);
	}

	private void setRating(@Nullable Integer myRatingPercent){
		// Both null and -1 mean no rating, and the bar is removed from the layout (GONE).
		if(myRatingPercent == null || myRatingPercent == -1){
			ratingBar.setVisibility(View.GONE);
		}
		else{
			ratingBar.setVisibility(View.VISIBLE);
			ratingBar.setRatingPercent(myRatingPercent);
		}
	}

	/**
	 * Has no fields. It exists only to satisfy the AbstractUIB type parameter.
	 */
	public static final class Params extends AbstractUIBParams<UIBAttendanceGlobalLog>{

		public Params(@NonNull Context context){
			super(context);
		}

	}


}
