/*
 * Calendar event for one user, holding timing, location, metadata, feedback and attendance data
 * that the EventInterface and AttendanceEntryInterface getters expose. It is built from values
 * passed in, or from a JSON object or string. In the JSON form, required keys are read with get
 * calls that throw when absent, and optional keys go through CoreUtils helpers with fallback
 * values. Two comparators order events, and static helpers convert between a Monday-first 1 to 7
 * day code, java.util.Calendar day constants and two-letter day names.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserEvent extends AbstractResourceWithLocation implements EventInterface, AttendanceEntryInterface {

	/**
	 * Null events sort before non-null ones, and titles are compared null-safely. Ties fall back
	 * to id order: two events titled Lab with ids 4 and 9 give 4 - 9 = -5, so id 4 comes first.
	 */
	public static final Comparator<UserEvent> NAME_THEN_ID_COMPARATOR = new Comparator<UserEvent>() {
		@Override
		public int compare(UserEvent e1, UserEvent e2) {
			if (e1 == e2) return 0;
			if (e1 == null) return -1;
			if (e2 == null) return 1;
			
			int res = CoreUtils.compareStringsNullSafe(e1.title, e2.title);
			if (res == 0) {
				res = e1.id - e2.id;
			}
			
			return res;
		}
	};
	
	/**
	 * Orders by start, then by end, then by title and id. For example, with equal starts and ends
	 * 200 and 150, diff is 50, so the event ending at 150 sorts first.
	 */
	public static final Comparator<UserEvent> DEFAULT_COMPARATOR = new Comparator<UserEvent>() {
		@Override
		public int compare(UserEvent e1, UserEvent e2) {
			if (e1 == e2) return 0;
			if (e1 == null) return -1;
			if (e2 == null) return 1;
			
			long diff = e1.start - e2.start;
			if (diff == 0) {
				diff = e1.end - e2.end;
				if (diff == 0) {
					return NAME_THEN_ID_COMPARATOR.compare(e1, e2);
				}
			}
			
			return (int) diff;
		}
	};

	public final int id;
	public final int user_id;
	public int calendar_id;
	/**
	 * Held in units that getStartTimeEpochMillis multiplies by 1000, so these are not
	 * milliseconds.
	 */
	public long start;
	public long end;
	public boolean is_recurring;
	public boolean is_all_day;
	public String title;
	public String description;

	/**
	 * The value-based constructor leaves this list empty, while the JSON constructor fills it from
	 * the metadata array.
	 */
	@NonNull
	public final List<MetadataInformation> metadata;
	
	public final String image_url;
	public String location;
	@Nullable
	public String room_data;
	@Nullable
	public MetadataInformation virtual_location_metadata;
	@Nullable
	public String address; // may be null

	public double latitude;
	public double longitude;
	public long alert_time;

	public final int type;
	public int extra_id;
	public int ref_id;
	
	public final long last_edit_time;
	
	public int rating_scale_maximum;
	public String custom_basic_feedback_label;
	
	public List<Integer> attend_verification_methods;
	
	public int user_rating_percent;
	public String user_feedback_text;
	
	/**
	 * -1 means no time was given; the value-based constructor sets -1 for both check-in and
	 * check-out.
	 */
	public final long check_in_time_epoch;
	public final long check_out_time_epoch;
	
	public List<RecurringTimeInformation> recurring_time_info;
	
	/**
	 * Null description, image URL and location become empty strings, a null rating maximum becomes
	 * -1, and null recurring info becomes an empty list. room_data, address, the feedback fields
	 * and attend_verification_methods keep Java defaults (null or 0).
	 */
	public UserEvent(int id, int user_id, int calendar_id, long start, long end,
					 boolean is_recurring, boolean is_all_day, String title, @Nullable String description, @Nullable String imageUrl,
					 String location, double latitude, double longitude, long alert_time, int type, int extra_id, int ref_id,
					 Integer rating_scale_maximum, List<RecurringTimeInformation> recurring_time_info) {
		this.id = id;
		this.user_id = user_id;
		this.calendar_id = calendar_id;
		this.start = start;
		this.end = end;
		this.is_recurring = is_recurring;
		this.is_all_day = is_all_day;
		this.title = title;
		this.description = description == null ? "" : description;
		
		metadata = new ArrayList<>();
		
		this.image_url = imageUrl == null ? "" : imageUrl;
		this.location = location == null ? "" : location;
		this.latitude = latitude;
		this.longitude = longitude;
		this.alert_time = alert_time;
		this.type = type;
		this.extra_id = extra_id;
		this.ref_id = ref_id;
		this.last_edit_time = -1;
		this.rating_scale_maximum = rating_scale_maximum == null ? -1 : rating_scale_maximum;
		
		this.check_in_time_epoch = -1;
		this.check_out_time_epoch = -1;
		
		this.recurring_time_info = recurring_time_info == null ? new ArrayList<>() : recurring_time_info;
	}

	/**
	 * Parses the text into a JSONObject and delegates, so malformed text throws JSONException.
	 */
	public UserEvent(String resourceInJSONFormat) throws JSONException {
		this(new JSONObject(resourceInJSONFormat));
	}

    public UserEvent(JSONObject jsonObj) throws JSONException {

        id = jsonObj.getInt("id");
        user_id = jsonObj.getInt("user_id");
        calendar_id = jsonObj.getInt("calendar_id");
        start = jsonObj.getLong("start");
        end = jsonObj.getLong("end");
        is_recurring = CoreUtils.getBoolean(jsonObj, "is_recurring");
        is_all_day = CoreUtils.optBooleanWithDefault(jsonObj, "is_all_day", false); //can be "null" !
        title = jsonObj.getString("title");
        description = jsonObj.getString("description");
		
		metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jsonObj, "metadata");
		
        image_url = jsonObj.getString("image_url");
        location = jsonObj.getString("location");
		room_data = CoreUtils.optString(jsonObj, "room_data");
		virtual_location_metadata = ResourceFactory.createResourceFromJSON(MetadataInformation.class, jsonObj, "virtual_location_metadata");
		address = CoreUtils.optString(jsonObj, "address"); // can be null
        latitude = jsonObj.getDouble("latitude");
        longitude = jsonObj.getDouble("longitude");
        alert_time = jsonObj.getLong("alert_time");
        type = jsonObj.getInt("type");
        extra_id = jsonObj.getInt("extra_id");
        // Unlike the other optional numbers, which fall back to -1, a missing ref_id becomes 0.
        ref_id = CoreUtils.optIntegerWithDefault(jsonObj, "ref_id", 0);
        
        last_edit_time = CoreUtils.optLongWithDefault(jsonObj, "last_edit_time", -1l);
        
        rating_scale_maximum = CoreUtils.optIntegerWithDefault(jsonObj, "rating_scale_maximum", -1);
        custom_basic_feedback_label = CoreUtils.optStringWithDefault(jsonObj, "custom_basic_feedback_label", "");
        
        attend_verification_methods = CoreUtils.getIntList(jsonObj, "attend_verification_methods");
        
        user_rating_percent = CoreUtils.optIntegerWithDefault(jsonObj, "user_rating_percent", -1);
        user_feedback_text = CoreUtils.optStringWithDefault(jsonObj, "user_feedback_text", "");
        
        check_in_time_epoch = CoreUtils.optLongWithDefault(jsonObj, "check_in_time_epoch", -1l);
        check_out_time_epoch = CoreUtils.optLongWithDefault(jsonObj, "check_out_time_epoch", -1l);
        
        // The has check makes this key optional; without it, getJSONArray would throw on objects
        // lacking the key.
        recurring_time_info = jsonObj.has("recurring_time_info") ? 
        		ResourceFactory.createResourcesListFromJSON(RecurringTimeInformation.class, jsonObj.getJSONArray("recurring_time_info")) : new ArrayList<>();
	
	}
	
	/**
	 * Day codes run 1 for Monday to 7 for Sunday. Any code outside 2 to 7, including 0 and
	 * negatives, maps to Calendar.MONDAY.
	 */
	public static int getGregorianCodeFromDayCode(int dayCode) {
		switch (dayCode) {
			case 2: return Calendar.TUESDAY;
			case 3: return Calendar.WEDNESDAY;
			case 4: return Calendar.THURSDAY;
			case 5: return Calendar.FRIDAY;
			case 6: return Calendar.SATURDAY;
			case 7: return Calendar.SUNDAY;
			default: return Calendar.MONDAY;
		}
	}
	
	/**
	 * Inverse of the method above; any value that is not a Calendar day constant maps to code 1.
	 * Calendar.SUNDAY is 1 in java.util.Calendar, yet it maps to 7 here, so the two numberings
	 * cannot be swapped without converting.
	 */
	public static int getDayCodeFromGregorianCode(int gregorianCode) {
		switch (gregorianCode) {
			case Calendar.MONDAY: 		return 1;
			case Calendar.TUESDAY: 		return 2;
			case Calendar.WEDNESDAY: 	return 3;
			case Calendar.THURSDAY: 	return 4;
			case Calendar.FRIDAY: 		return 5;
			case Calendar.SATURDAY: 	return 6;
			case Calendar.SUNDAY: 		return 7;
			default: return 1;
		}
	}
	
	/**
	 * Same Monday-first numbering; out-of-range codes fall back to MO.
	 */
	public static String get2LettersDayCodeFromDayCode(int dayCode) {
		switch (dayCode) {
			case 1: return "MO";
			case 2: return "TU";
			case 3: return "WE";
			case 4: return "TH";
			case 5: return "FR";
			case 6: return "SA";
			case 7: return "SU";
			default: return "MO";
		}
	}
	
	/**
	 * Integer values stored in the type field. They are not contiguous, so checks must compare
	 * exact values.
	 */
	public static final class UserEventType {
    	
    	public static final int DEFAULT = 0;
    	
    	public static final int CAMPUS_EVENT = 3;
		public static final int CHALLENGE_USER_HANGOUT = 20;
		public static final int STUDY_USER_HANGOUT = 15;
    	
		public static final int SCHOOL_COURSE_EXAM = 36;
    	public static final int ASSIGNMENT_TODO = 8;
    	public static final int SCHOOL_EXAM = 12;
    	public static final int NORMAL_GENERIC_TODO = 13;
    	public static final int QUIZ_TODO = 39;
    	
    	public static final int[] TODO_EVENT_TYPES = new int[] { NORMAL_GENERIC_TODO, ASSIGNMENT_TODO, QUIZ_TODO };
    	
    	public static boolean isTodo(int eventType) {
    		for (int i = 0, len = TODO_EVENT_TYPES.length; i < len; ++i) {
				if (TODO_EVENT_TYPES[i] == eventType) {
					return true;
				}
			}
    		return false;
    	}
    	
		/**
		 * No helper like isTodo reads this array.
		 */
		public static final int[] EXAM_EVENT_TYPES = new int[] { SCHOOL_COURSE_EXAM, SCHOOL_EXAM };
    }

    public long getStartTimeEpochMillis() {
        // Multiplies seconds by 1000; for example, start 90 gives 90000.
        return start * 1000;
    }

    public long getEndTimeEpochMillis() {
        return end * 1000;
    }

    @Override
    public boolean isAllDay() {
        return is_all_day;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescription() {
        return description;
    }

	@Nullable
	@Override
	public String getLocation() {
		return location;
	}

	@Nullable
	@Override
	public String getRoom() {
		return room_data;
	}

	@Override
	public String getThumbImageUrl() {
		return image_url;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public long getStart() {
		return start;
	}

	@Override
	public long getCheckinTimeEpoch() {
		return check_in_time_epoch;
	}

	@Override
	public long getCheckoutTimeEpoch() {
		return check_out_time_epoch;
	}

	@Nullable
	@Override
	public String getAddress() {
		return address;
	}

	/**
	 * Events built from JSON without this key report -1, while the value-based constructor leaves
	 * 0.
	 */
	@Override
	public int getUserFeedbackRatingPercent() {
		return user_rating_percent;
	}

	@Override
	public String getUserFeedbackText() {
		return user_feedback_text;
	}
	
}
