/*
 * Builds the header row of a course page from three optional strings held in a Params object. The
 * caller fills the Params through chained setters. The base class inflates the layout and calls
 * initView to bind the three text views. It then calls applyParams, which copies each string into
 * its own view through the shared text helper.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;

//UI Block: header of a course's page (code, name and description)
public class UIBCourseInfoHeaderListItem extends AbstractUIB<UIBCourseInfoHeaderListItem.Params> {
	
	private TextView courseCodeTextView;
	private TextView courseNameTextView;
	private TextView courseDescriptionTextView;
	
	/**
	 * The constructor is package-private, so only code in this package can create the block
	 * directly.
	 */
	UIBCourseInfoHeaderListItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_course_info_header_list_item;
	}
	
	@Override
	protected void initView(View view) {
		courseCodeTextView = view.findViewById(R.id.component_ui_block_course_info_header_list_item_code_textview);
		courseNameTextView = view.findViewById(R.id.component_ui_block_course_info_header_list_item_name_textview);
		courseDescriptionTextView = view.findViewById(R.id.component_ui_block_course_info_header_list_item_description_textview);
	}
	
	/**
	 * Each string goes to its own view, so a missing name or description is handled for that view
	 * alone and leaves the other two untouched.
	 */
	@Override
	protected void applyParams(@NonNull Params params) {
		super.applyParams(params);
		setTextViewTextWithVisibily(courseCodeTextView, params.courseCode);
		setTextViewTextWithVisibily(courseNameTextView, params.courseName);
		setTextViewTextWithVisibily(courseDescriptionTextView, params.courseDescription);
	}
	
	public static class Params extends AbstractUIBParams<UIBCourseInfoHeaderListItem> {
		
		@Nullable String courseCode;
		@Nullable String courseName;
		@Nullable String courseDescription;
		
		/**
		 * White is set in the constructor, so a caller that wants another colour must call
		 * setBackgroundColor after creating the Params.
		 */
		public Params(@NonNull Context context) {
			super(context);
			setBackgroundColor(Color.WHITE);
		}
		
		public Params setCourseCode(@Nullable String courseCode) {
			this.courseCode = courseCode;
			return this;
		}
		
		public Params setCourseName(@Nullable String courseName) {
			this.courseName = courseName;
			return this;
		}
		
		public Params setCourseDescription(@Nullable String courseDescription) {
			this.courseDescription = courseDescription;
			return this;
		}
	}
	
}
