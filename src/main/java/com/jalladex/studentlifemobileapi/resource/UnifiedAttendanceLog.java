package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One attendance of the user (a campus event, a service provider check-in, ...), whatever its type: the attended
 * object is summed up in related_obj.
 */
public class UnifiedAttendanceLog extends AbstractResource implements AttendanceEntryInterface {

	public final int id;
	/** the resourcePath of a {@link UnifiedAttendanceLogType} */
	public final String attendance_type;
	@NonNull
	public final RelatedObject related_obj;
	public final long checkin_epoch;
	public final long checkout_epoch; // -1 when not checked out
	public final int user_rating_percent; // -1 when not rated
	public final String user_feedback_text;

	public UnifiedAttendanceLog(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		attendance_type = jsonObject.getString("attendance_type");
		related_obj = new RelatedObject(jsonObject.getJSONObject("related_obj"));
		checkin_epoch = jsonObject.getLong("checkin_epoch");
		checkout_epoch = CoreUtils.optLongWithDefault(jsonObject, "checkout_epoch", -1L);
		user_rating_percent = CoreUtils.optIntegerWithDefault(jsonObject, "user_rating_percent", -1);
		user_feedback_text = CoreUtils.optStringWithDefault(jsonObject, "user_feedback_text", "");
	}

	@Override
	public String getTitle() {
		return related_obj.title;
	}

	@Nullable
	@Override
	public String getLocation() {
		return related_obj.parent_name;
	}

	@Nullable
	@Override
	public String getRoom() {
		return null;
	}

	@Nullable
	@Override
	public String getAddress() {
		return null;
	}

	@Override
	public long getCheckinTimeEpoch() {
		return checkin_epoch;
	}

	@Override
	public long getCheckoutTimeEpoch() {
		return checkout_epoch;
	}

	@Override
	public int getUserFeedbackRatingPercent() {
		return user_rating_percent;
	}

	@Override
	public String getUserFeedbackText() {
		return user_feedback_text;
	}

	/*---------*/

	/**
	 * The attended object: an event, a service provider, ... and what it belongs to (its store or service).
	 */
	public static final class RelatedObject extends AbstractResource.AbstractSubResource {
		public final int id;
		public final String title;
		public final String parent_name;
		public final String img_thumb_url;

		public RelatedObject(final JSONObject jsonObject) throws JSONException {
			super(jsonObject);

			id = jsonObject.getInt("id");
			title = jsonObject.getString("title");
			parent_name = CoreUtils.optStringWithDefault(jsonObject, "parent_name", "");
			img_thumb_url = CoreUtils.optStringWithDefault(jsonObject, "img_thumb_url", "");
		}
	}

	/**
	 * The types of attendance, by the name the API gives them (the "attendance_type" filter and field).
	 */
	public enum UnifiedAttendanceLogType {
		ATTENDANCE_ACTIVITY_TYPE_CAMPUS_EVENT("event"),
		ATTENDANCE_ACTIVITY_TYPE_USER_EVENT("user_event"),
		ATTENDANCE_ACTIVITY_TYPE_SERVICE_PROVIDER("campus_service_provider");

		@NonNull
		public final String resourcePath;

		UnifiedAttendanceLogType(@NonNull final String resourcePath) {
			this.resourcePath = resourcePath;
		}
	}
}
