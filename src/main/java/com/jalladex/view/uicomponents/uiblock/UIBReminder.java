/*
 * Offers a spinner for picking an integer reminder value and tells an optional runnable when the
 * selection changes. initView wraps the container and spinner in an IntegerSpinnerField whose
 * labels and values come from paired string and value arrays, and its selectedValueChanged hook
 * runs the runnable if one is set. applyParams ignores its params, so this block is set up only
 * through its public fields and setter.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.search.IntegerSpinnerField;
import com.jalladex.controller.service.analytics.AnalyticsEvent;

public class UIBReminder extends AbstractUIB<UIBReminder.Params> {
	
	public static final class Params extends AbstractUIBParams<UIBReminder> {

		public Params(@NonNull Context context) {
			super(context);
		}

	}

	// widgets
	public View reminderContainer;
	public IntegerSpinnerField reminderInfo;
	
	// Class Data
	private Runnable onReminderChangedRunnable = null;
	
	UIBReminder(@NonNull Activity activity) {
		super(activity);
	}

	@Override
	protected void applyParams(@NonNull Params params) {}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_reminder;
	}
	
	/**
	 * Delegates to the spinner field, so it needs initView to have run first.
	 */
	public Integer getSelectedValue() {
		return reminderInfo.getSelectedValue();
	}

	@Override
	protected void initView(View v) {
		reminderContainer = v.findViewById(R.id.component_ui_block_reminder_container);
		reminderInfo = new IntegerSpinnerField(v.getContext(), v, R.id.component_ui_block_reminder_container, R.id.component_ui_block_reminder_spinner, 
				R.array.eventReminderTimeStrings, R.array.eventReminderTimeValues, AnalyticsEvent.REMINDER_VALUE_SELECTED) {
			@Override
			protected void selectedValueChanged() {
				if (onReminderChangedRunnable != null) {
					onReminderChangedRunnable.run();
				}
			}
		};
	}
	
	/**
	 * Can be set or replaced at any time, because the spinner callback reads the field on each
	 * change; with null, changes are ignored.
	 */
	public void setOnReminderValueChangedRunnable(Runnable onReminderChangedRunnable) {
		this.onReminderChangedRunnable = onReminderChangedRunnable;
	}
}
