/*
 * Shows a course announcement whose body goes, unchanged, from the announcement's message into a
 * rich text view. It uses the same layout as the HTML variant, binding the rich text view and
 * hiding the plain text one. The base class handles the rest.
 */
package com.jalladex.view.uicomponents.uiblock;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.view.uicomponents.richtext.RERichTextView;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;

//UI Block: body shown from its ready rich text
public class UIBSchoolCourseAnnouncementRaw extends AbstractUIBCourseAnnouncement<UIBSchoolCourseAnnouncementRaw.Params> {
	
	private RERichTextView bodyView;
	
	UIBSchoolCourseAnnouncementRaw(@NonNull Context context) {
		super(context);
	}
	
	public static class Params extends AbstractUIBCourseAnnouncement.Params<UIBSchoolCourseAnnouncementRaw> {
		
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
		super.initView(v);
		bodyView = v.findViewById(R.id.component_ui_block_school_course_announcement_body_richtextview);
		// Hides the plain text body so that only the rich text body shows in the shared layout.
		v.findViewById(R.id.component_ui_block_school_course_announcement_body_textview).setVisibility(View.GONE);
	}
	
	@Override
	protected void setBodyTextFromSGT(@NonNull Params params, @NonNull SchoolCourseAnnouncement schoolCourseAnnouncement) {
		// The params argument is not used here; the body comes from the announcement alone.
		bodyView.setContent(schoolCourseAnnouncement.message);
	}
}
