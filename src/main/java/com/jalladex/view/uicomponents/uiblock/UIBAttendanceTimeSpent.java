/*
 * A text block that shows time spent at an event, plus static helpers that compute and format
 * attendance durations from check-in and check-out epoch seconds. A duration exists only when the
 * checkout is not -1 and not before the check-in. Otherwise the text is null and the computed time
 * is 0. Formatting splits whole minutes into hours and minutes and uses plural resources, in full
 * or abbreviated form.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;

public class UIBAttendanceTimeSpent extends AbstractUIBText<UIBAttendanceTimeSpent.Params> implements AbstractUIBAttendance{

	UIBAttendanceTimeSpent(@NonNull Context context){
		super(context);
	}

	@Override
	protected int getLayoutResId(){
		return R.layout.component_ui_block_attendance_time_spent;
	}
	
	@Override
	protected int getContentTextViewId(){
		return R.id.component_ui_block_attendance_time_spent_textview;
	}

	@Override
	public void locallySetAttendanceDataRun(@NonNull EventAttendanceController attendanceController){
		// Reads the epoch fields from the controller and delegates to the overload below.
		locallySetAttendanceDataRun(attendanceController.check_in_time_epoch, attendanceController.check_out_time_epoch);
	}
	
	public void locallySetAttendanceDataRun(long check_in_time_epoch, long check_out_time_epoch){
		String htmlStr = getAttendanceDurationText(context, check_in_time_epoch, check_out_time_epoch, false);
		// setText receives null when there is no valid duration.
		setText(htmlStr);
	}
	
	/**
	 * Truncates to whole minutes but returns seconds. For example, 125 s becomes 2 minutes, which
	 * returns 120.
	 */
	private static long calculateEntryAttendedTime(long checkinEpochSec, long checkoutEpochSec) { 
		long durationSec = checkoutEpochSec - checkinEpochSec;

		long durationMinutes = durationSec / 60;

		return durationMinutes * 60;
	}

	public static long calculateEntryAttendedTime(@Nullable AttendanceEntryInterface attendanceEntry) {
		if(attendanceEntry == null){
			return 0;
		}
		
		// A null entry, an open entry and a reversed entry all return 0, so callers cannot tell
		// them apart from a zero-length stay.
		if(!hasAttendanceDuration(attendanceEntry)){
			return 0;
		}

		return calculateEntryAttendedTime(attendanceEntry.getCheckinTimeEpoch(), attendanceEntry.getCheckoutTimeEpoch());
	}

	
	private static boolean hasAttendanceDuration(long checkInEpoch, long checkOutEpoch) {
		// Equal times count as a duration of 0, which is later shown as "< 1 minute".
		return checkOutEpoch != -1 && checkOutEpoch >= checkInEpoch;
	}

	public static boolean hasAttendanceDuration(@Nullable AttendanceEntryInterface attendanceEntry) {
		if (attendanceEntry == null) {
			return false;
		} else {
			return hasAttendanceDuration(attendanceEntry.getCheckinTimeEpoch(), attendanceEntry.getCheckoutTimeEpoch());
		}
	}

	@Nullable
	static String getAttendanceDurationText(@NonNull Context context, long checkInEpoch, long checkOutEpoch, boolean abbreviated) {
		if (!hasAttendanceDuration(checkInEpoch, checkOutEpoch)) {
			return null;
		}

		long durationSec = calculateEntryAttendedTime(checkInEpoch, checkOutEpoch);

		// Round down to minutes
		int durationMin = (int) Math.floor(((double) durationSec) / 60);

		int durationHours = durationMin / 60;
		int durationMinutes = durationMin % 60;

		if (durationHours == 0) {
			// Any stay under one minute, zero included, is shown as "< " plus the one-minute
			// plural.
			if (durationMinutes == 0) {
				return "< " + context.getResources().getQuantityString(getMinutesPluralResId(abbreviated), 1, 1);
			} else {
				return context.getResources().getQuantityString(getMinutesPluralResId(abbreviated), durationMinutes, durationMinutes);
			}
		} else {
			// Whole hours leave out the minutes part. For example, 7200 s gives only the 2-hours
			// string.
			if (durationMinutes == 0) {
				return context.getResources().getQuantityString(getHoursPluralResId(abbreviated), durationHours, durationHours);
			} else {
				// Hours and minutes are joined with a single space.
				return context.getResources().getQuantityString(getHoursPluralResId(abbreviated), durationHours, durationHours)
						+ " " + context.getResources().getQuantityString(getMinutesPluralResId(abbreviated), durationMinutes, durationMinutes);
			}
		}
	}

	private static int getMinutesPluralResId(boolean abbreviated) {
		// The abbreviated flag picks the short plural resource.
		return abbreviated ? R.plurals.attendance_time_x_minutes_abreviated : R.plurals.attendance_time_x_minutes;
	}

	private static int getHoursPluralResId(boolean abbreviated) {
		return abbreviated ? R.plurals.attendance_time_x_hours_abreviated : R.plurals.attendance_time_x_hours;
	}

	public static final class Params extends AbstractUIBText.Params<UIBAttendanceTimeSpent>{

		public Params(@NonNull Context context){
			super(context);
		}

	}
	
}
