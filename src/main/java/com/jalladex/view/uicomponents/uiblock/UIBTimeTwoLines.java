/*
 * Shows an event's time on two lines. applyParams asks getTimeStrings for the pair of lines and
 * writes each into its text view through setTextViewTextWithVisibily. Params can give the two
 * lines ready-made, or as a start time, an optional end time and an all-day flag. getTimeStrings
 * picks between these in a fixed order.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.pair.NonNullPair;

//UI Block: time of an event on two lines (its day(s), then its hours), with a clock icon
public class UIBTimeTwoLines extends AbstractUIB<UIBTimeTwoLines.Params> {
	
	private TextView firstLineTextView;
	private TextView secondLineTextView;
	
	UIBTimeTwoLines(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_time_two_lines;
	}
	
	@Override
	protected void initView(View view) {
		firstLineTextView = view.findViewById(R.id.component_ui_block_time_two_lines_first_textview);
		secondLineTextView = view.findViewById(R.id.component_ui_block_time_two_lines_second_textview);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		NonNullPair<String, String> timeStrings = getTimeStrings(context, params);
		setTextViewTextWithVisibily(firstLineTextView, timeStrings.getFirst());
		setTextViewTextWithVisibily(secondLineTextView, timeStrings.getSecond());
	}
	
	/**
	 * Static and given the context, so it needs no block instance; it returns a pair of non-null
	 * strings in every case.
	 */
	@NonNull
	static NonNullPair<String, String> getTimeStrings(@NonNull Context context, @NonNull Params params) {
		// Ready-made lines take precedence, and start, end and allDay are then ignored.
		if (params.timeStrings != null) {
			return params.timeStrings;
		}
		if (params.startTime == null) {
			// No start time gives two empty strings, even when an end time is set.
			return new NonNullPair<>("", "");
		}
		if (params.endTime == null) {
			// a single moment (a to do): its date, then its time
			return new NonNullPair<>(RETimeFormatter.dateToString(context, params.startTime), RETimeFormatter.timeOfDayToString(context, params.startTime));
		}
		// With both times set, the formatter builds both lines, and only here does allDay have an
		// effect.
		return RETimeFormatter.dateTimeWithDurationToTwoString(context, params.startTime, params.endTime, params.allDay, null);
	}
	
	public static class Params extends AbstractUIBParams<UIBTimeTwoLines> {
		
		@Nullable NonNullPair<String, String> timeStrings;
		@Nullable RETimeFormatter.EpochTime startTime;
		@Nullable RETimeFormatter.EpochTime endTime;
		/**
		 * Read only when both start and end times are set.
		 */
		boolean allDay;
		
		public Params(@NonNull Context context) {
			super(context);
		}
		
		/**
		 * The two lines as they are, instead of the ones made from the start and end times
		 */
		public Params setTimeStrings(@Nullable NonNullPair<String, String> timeStrings) {
			this.timeStrings = timeStrings;
			return this;
		}
		
		public Params setStartTime(@Nullable RETimeFormatter.EpochTime startTime) {
			this.startTime = startTime;
			return this;
		}
		
		public Params setEndTime(@Nullable RETimeFormatter.EpochTime endTime) {
			this.endTime = endTime;
			return this;
		}
		
		public Params setAllDay(boolean allDay) {
			this.allDay = allDay;
			return this;
		}
	}
	
}
