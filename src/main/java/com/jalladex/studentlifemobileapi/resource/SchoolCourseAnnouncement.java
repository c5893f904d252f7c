/*
 * Parses a course announcement. The ids, subject and publish time are required, and the plain
 * message is wrapped in a ReadyRichText with a default styler. The HTML body is optional.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCourseAnnouncement extends AbstractResource {

	public final int id;
	public final int school_course_id;
	public final String subject;
	@NonNull
	public final ReadyRichText message;
	public final String message_html; // empty when the announcement has no HTML body
	public final long publish_time;

	public SchoolCourseAnnouncement(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		school_course_id = jsonObject.getInt("school_course_id");
		subject = jsonObject.getString("subject");
		// A missing message still yields a ReadyRichText, built over an empty string, so the field
		// stays non-null.
		message = new ReadyRichText(CoreUtils.optStringWithDefault(jsonObject, "message", ""), new ReadyRichText.RichTextStyler(), true);
		message_html = CoreUtils.optStringWithDefault(jsonObject, "message_html", "");
		// Read last, yet still required: a missing publish_time makes the constructor throw.
		publish_time = jsonObject.getLong("publish_time");
	}
}
