/*
 * Shows a course announcement whose body is rendered from its HTML message into a plain text view.
 * It shares its layout with the rich text variant. initView binds the text view and hides the rich
 * text view, and the base class handles the rest of the announcement.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;

//UI Block: body shown from its HTML
public class UIBSchoolCourseAnnouncementHTML extends AbstractUIBCourseAnnouncement<UIBSchoolCourseAnnouncementHTML.Params> {
	
	private TextView bodyView;
	
	UIBSchoolCourseAnnouncementHTML(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBCourseAnnouncement.Params<UIBSchoolCourseAnnouncementHTML> {
		
		public Params(@NonNull Context context, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement) {
			super(context, schoolCourseAnnouncement);
		}
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_school_course_announcement;
	}
	
	@Override
	protected void initView(View v) {
		// Runs first so the base class can bind its own views in the same layout.
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_school_course_announcement_body_textview);
		// The layout holds both body views, so hiding the unused one leaves only the HTML body on
		// screen.
		v.findViewById(R.id.component_ui_block_school_course_announcement_body_richtextview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGT(@NonNull Params params, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement) {
		bodyView.setText(Html.fromHtml(schoolCourseAnnouncement.message_html));
		// Makes links in the converted HTML respond to taps; without it they render but do
		// nothing.
		bodyView.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
