/*
 * Receives the result of a school course lookup and hands it to the main activity's UI thread,
 * where the user event's page is given the course code as its title, or the title passed in when
 * the result is null.
 */
package com.jalladex.view.userevent;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.utils.ResultCallback;

class CourseTitleCallback extends ResultCallback<SchoolCourse> {
	private final UserEventPages page;
	private final String         title;
	private final UserEvent      event;
	CourseTitleCallback(UserEventPages page, String title, UserEvent event) {
		this.page  = page;
		this.title = title;
		this.event = event;
	}
	@Override public void result(@Nullable final SchoolCourse course) {
		// runOnUiThread runs the runnable at once when already on the UI thread and otherwise
		// queues it there, so setCourseTitle only touches the page from the UI thread.
		page.controller.getMainActivity().runOnUiThread(new CourseTitleRunnable(this, course));
	}
	class CourseTitleRunnable implements Runnable {
		final CourseTitleCallback callback;
		/**
		 * Null when the lookup found no course.
		 */
		final SchoolCourse        course;
		CourseTitleRunnable(CourseTitleCallback callback, SchoolCourse course) {
			this.callback = callback;
			this.course   = course;
		}
		@Override public void run() {
			// falls back to the given title when no course was found
			String courseTitle = course != null ? course.course_code : callback.title;
			page.setCourseTitle(event, courseTitle);
		}
	}
}
