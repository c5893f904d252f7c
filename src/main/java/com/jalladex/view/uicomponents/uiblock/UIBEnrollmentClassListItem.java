/*
 * Row for a class to enroll in, built from an EnrollmentClass stored in Params. applyParams first
 * sets up the radio button from the Params flags and action. Only when an enrollment is set does
 * it build a title from subject, catalog number and class title, a details line from section, type
 * and class number, and a status line. setEnrollment also records the class as the block's
 * associated object, and the radio button carries it as a tag keyed by the button's own id.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.middlewareapi.resource.EnrollmentClass;
import com.jalladex.studentlifemobileapi.resource.subresource.DynamicFields;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

//UI Block: a class to enroll in (subject, catalog number and title, section, type and status), with an optional radio button
public class UIBEnrollmentClassListItem extends AbstractUIB<UIBEnrollmentClassListItem.Params> {
	
	private TextView titleTextView;
	private TextView detailsTextView;
	private TextView statusTextView;
	private RadioButton radioButton;
	
	UIBEnrollmentClassListItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_enrollment_class_list_item;
	}
	
	@Override
	protected void initView(View view) {
		titleTextView = view.findViewById(R.id.component_ui_block_enrollment_class_list_item_title_textview);
		detailsTextView = view.findViewById(R.id.component_ui_block_enrollment_class_list_item_details_textview);
		statusTextView = view.findViewById(R.id.component_ui_block_enrollment_class_list_item_status_textview);
		radioButton = view.findViewById(R.id.enrollment_list_item_radio_button);
	}
	
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		
		final EnrollmentClass enrollment = params.enrollment;
		// The radio button is set up before the null check, so its visibility, tag and listener
		// always follow the current params even when no enrollment is given.
		radioButton.setVisibility(params.radioButtonVisible ? View.VISIBLE : View.GONE);
		radioButton.setTag(R.id.enrollment_list_item_radio_button, enrollment);
		radioButton.setOnClickListener(params.radioButtonOnClickAction);
		// This must come after setOnClickListener, because View.setOnClickListener makes the view
		// clickable; with no action the button is then left unclickable.
		radioButton.setClickable(params.radioButtonOnClickAction != null);
		if (enrollment == null) {
			return;
		}
		
		// Non-empty parts are joined with single spaces, so "MATH", "101" and "Calculus I" give
		// "MATH 101 Calculus I". The title is set directly, not through the visibility helper.
		List<String> title = new ArrayList<>();
		if (!CoreUtils.isEmpty(enrollment.subject)) title.add(enrollment.subject);
		if (!CoreUtils.isEmpty(enrollment.catalogNo)) title.add(enrollment.catalogNo);
		if (!CoreUtils.isEmpty(enrollment.classTitle)) title.add(enrollment.classTitle);
		titleTextView.setText(CoreUtils.join(title, " "));
		
		// The details use the same pattern with " - ": section "01", type "Lecture" and number
		// "4521" give "01 - Lecture - 4521". With none of them the helper gets null rather than an
		// empty string.
		List<String> details = new ArrayList<>();
		if (!CoreUtils.isEmpty(enrollment.classSection)) details.add(enrollment.classSection);
		if (!CoreUtils.isEmpty(enrollment.classType)) details.add(enrollment.classType);
		if (!CoreUtils.isEmpty(enrollment.classNo)) details.add(enrollment.classNo);
		setTextViewTextWithVisibily(detailsTextView, details.isEmpty() ? null : CoreUtils.join(details, " - "));
		setTextViewTextWithVisibily(statusTextView, enrollment.classStatus);
	}
	
	public static class Params extends AbstractUIBParams<UIBEnrollmentClassListItem> {
		
		@Nullable EnrollmentClass enrollment;
		@Nullable List<DynamicFields> dynamicFields;
		boolean radioButtonVisible;
		@Nullable ClickActionListener radioButtonOnClickAction;
		
		public Params(@NonNull Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
		}
		
		public Params setEnrollment(@Nullable EnrollmentClass enrollment) {
			this.enrollment = enrollment;
			setAssociatedObject(enrollment);
			return this;
		}
		
		/**
		 * Fields of the school's enrollment configuration to show for the class
		 */
		public Params setDynamicFields(@Nullable List<DynamicFields> dynamicFields) {
			this.dynamicFields = dynamicFields;
			return this;
		}
		
		public Params setRadioButtonVisible(boolean radioButtonVisible) {
			this.radioButtonVisible = radioButtonVisible;
			return this;
		}
		
		public Params setRadioButtonOnClickAction(@Nullable ClickActionListener radioButtonOnClickAction) {
			this.radioButtonOnClickAction = radioButtonOnClickAction;
			return this;
		}
		
		/**
		 * Clicks on the whole row go through the base setOnClickListener, apart from the radio
		 * button's own action.
		 */
		public Params setOnClickAction(@Nullable ClickActionListener onClickAction) {
			setOnClickListener(onClickAction);
			return this;
		}
	}
	
}
