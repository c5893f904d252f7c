/*
 * Holds one scheduled meeting time of a school course, built either from explicit values or from a
 * JSON object whose optional keys fall back to fixed defaults. active_from and active_until are
 * epoch seconds, and -1 in both marks an open-ended time that isOnGoing detects. The millisecond
 * getters and the static tuple builder replace those -1 markers with caller-supplied or calendar
 * dates. A second static helper compares two times on content while skipping the identifier
 * fields.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullQuad;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SchoolCourseTime extends AbstractResource.AbstractSubResource {

    /**
     * The int codes, rather than the constants, match the section_type field, whose default of -1
     * matches no constant.
     */
    public enum SectionType {

        LECTURE(1), LABORATORY(2), TUTORIAL(25);

        public final int sectionTypeCode;

        SectionType(final int sectionTypeCode){
            this.sectionTypeCode = sectionTypeCode;
        }
    }

    public int id;
    public int school_course_id;
    public @Nullable final String location;
    public final double latitude;
    public final double longitude;
    public final boolean is_biweekly;
    public final int day_of_week;
    public final long active_from;
    public final long active_until;
    public final int start_time;
    public final int end_time;
    public final int added_user_id;
    /**
     * Nullable: a null calendar_id makes an ongoing time apply to every calendar in
     * schoolCourseTimeInformationListToQuadrupletList.
     */
    public Integer calendar_id;
    public final String calendar_name; //TODO needs cleaning (necessary?)
    public final String section_code; //TODO needs cleaning (necessary?)
    public final String section_name; //TODO needs cleaning (necessary?)
    public final String instructor_name; //TODO needs cleaning (necessary?)
    public final String external_course_id;
    public final String course_time_code;
    public final String section_size;
    public final int section_type;
    public final int school_term_id;

    public SchoolCourseTime(final int id, final Integer calendar_id, final int school_course_id, final int added_user_id, final long active_from, final long active_until, final int start_time, final int end_time,
                            final int dayOfWeek, final String location, final double latitude, final double longitude) {
        this.id = id;
        this.school_course_id = school_course_id;
        // A null location is stored as the empty string, so readers of this object never see null
        // from this constructor.
        this.location = location == null ? "" : location;
        this.latitude = latitude;
        this.longitude = longitude;
        this.is_biweekly = false;
        this.day_of_week = dayOfWeek;
        this.active_from = active_from;
        this.active_until = active_until;
        this.start_time = start_time;
        this.end_time = end_time;
        this.added_user_id = added_user_id;
        this.calendar_id = calendar_id;

        // These defaults match the fallbacks used by the JSON constructor, so both construction
        // paths agree on what an absent value looks like.
        this.calendar_name = this.section_code = this.section_name = this.instructor_name =this.external_course_id = this.course_time_code = "";
        this.section_size = "-1";
        this.section_type = -1;
        this.school_term_id = -1;
    }

    public SchoolCourseTime(final JSONObject jsonObject) throws JSONException {
        // Records without added_user_id get 0 as their added user.
        this(jsonObject, 0);
    }

    public SchoolCourseTime(final JSONObject jsonObject, final int defaultAddedUserId) throws JSONException {
        super(jsonObject);
        id = jsonObject.getInt("id");
        school_course_id = jsonObject.getInt("school_course_id");
        // location, coordinates, day_of_week, start_time and end_time are required keys, and
        // getString/getInt/getDouble throw JSONException when any is absent.
        location = jsonObject.getString("location");
        latitude = jsonObject.getDouble("latitude");
        longitude = jsonObject.getDouble("longitude");
        is_biweekly = CoreUtils.getBoolean(jsonObject, "is_biweekly");
        day_of_week = jsonObject.getInt("day_of_week");
        // A missing key yields -1, so a record that omits both active_from and active_until is
        // treated as ongoing.
        active_from = CoreUtils.optLongWithDefault(jsonObject,"active_from", (long) -1);
        active_until = CoreUtils.optLongWithDefault(jsonObject,"active_until", (long) -1);
        start_time = jsonObject.getInt("start_time");
        end_time = jsonObject.getInt("end_time");
        added_user_id = CoreUtils.optIntegerWithDefault(jsonObject, "added_user_id", defaultAddedUserId);
        calendar_id = CoreUtils.optInteger(jsonObject,"calendar_id");
        calendar_name = CoreUtils.optStringWithDefault(jsonObject,"calendar_name", "");
        section_code = CoreUtils.optStringWithDefault(jsonObject,"section_code", "");
        section_name = CoreUtils.optStringWithDefault(jsonObject,"section_name", "");
        instructor_name = CoreUtils.optStringWithDefault(jsonObject,"instructor_name", "");
        external_course_id = CoreUtils.optStringWithDefault(jsonObject,"external_course_id", "");
        course_time_code = CoreUtils.optStringWithDefault(jsonObject,"course_time_code", "");
        section_size = CoreUtils.optStringWithDefault(jsonObject,"section_size", "-1");
        section_type = CoreUtils.optIntegerWithDefault(jsonObject,"section_type", -1);
        school_term_id = CoreUtils.optIntegerWithDefault(jsonObject,"school_term_id", -1);
    }

    public SchoolCourseTime(final String jsonStr, final int defaultAddedUserId) throws JSONException {
        this(new JSONObject(jsonStr), defaultAddedUserId);
    }

    /**
     * Each non-ongoing time yields exactly one tuple with its own dates. An ongoing time yields
     * one tuple per matching calendar, or none if no calendar matches. Every tuple's fourth value
     * is start_time minus the differential: for example, start_time 36000 and differential 3600
     * give 32400.
     */
    public static List<NonNullQuad<Integer, Long, Long, Long>> schoolCourseTimeInformationListToQuadrupletList(final List<UserCalendar> termDates, final List<SchoolCourseTime> schoolCourseTimes, final long epochSecondsDifferential) {
        final List<NonNullQuad<Integer, Long, Long, Long>> res = new ArrayList<>();
        for (final SchoolCourseTime sct : schoolCourseTimes) {
            if (!sct.isOnGoing()) {
                res.add(new NonNullQuad<>(sct.day_of_week, sct.active_from, sct.active_until, sct.start_time - epochSecondsDifferential));
                continue;
            }
            for (final UserCalendar termDate : termDates) {
                // A time tied to one calendar skips every other calendar, while a null calendar_id
                // passes this check for all of them.
                if (sct.calendar_id != null && sct.calendar_id != termDate.id) {
                    continue;
                }
                long computedActiveFrom;
                long computedActiveUntil;
                if (sct.active_from == -1 && sct.active_until == -1) {
                    //ongoing course time: use the calendar's active range
                    computedActiveFrom = termDate.getActiveFromValueMillis() / 1000;
                    computedActiveUntil = termDate.getActiveUntilValueMillis() / 1000;
                } else {
                    computedActiveFrom = sct.active_from;
                    computedActiveUntil= sct.active_until;
                }
                res.add(new NonNullQuad<>(sct.day_of_week, computedActiveFrom, computedActiveUntil, sct.start_time - epochSecondsDifferential));
            }
        }
        return res;
    }

    /**
     * id, added_user_id, external_course_id and school_term_id are not compared. Coordinates go
     * through doublesRoughlyEqual with argument 4 instead of exact equality, and nullable or
     * string fields go through objectsEqual.
     */
    public static boolean sctEqualsExceptIds(final SchoolCourseTime sct1, final SchoolCourseTime sct2) {
        return sct1.school_course_id == sct2.school_course_id &&
                CoreUtils.objectsEqual(sct1.location, sct2.location) &&
                CoreUtils.doublesRoughlyEqual(sct1.latitude, sct2.latitude, 4) &&
                CoreUtils.doublesRoughlyEqual(sct1.longitude, sct2.longitude, 4) &&
                sct1.is_biweekly == sct2.is_biweekly &&
                sct1.day_of_week == sct2.day_of_week &&
                sct1.active_from == sct2.active_from &&
                sct1.active_until == sct2.active_until &&
                sct1.start_time == sct2.start_time &&
                sct1.end_time == sct2.end_time &&
                CoreUtils.objectsEqual(sct1.calendar_id, sct2.calendar_id) &&
                CoreUtils.objectsEqual(sct1.calendar_name, sct2.calendar_name) &&
                CoreUtils.objectsEqual(sct1.section_code, sct2.section_code) &&
                CoreUtils.objectsEqual(sct1.section_name, sct2.section_name) &&
                CoreUtils.objectsEqual(sct1.instructor_name, sct2.instructor_name) &&
                CoreUtils.objectsEqual(sct1.course_time_code, sct2.course_time_code) &&
                CoreUtils.objectsEqual(sct1.section_size, sct2.section_size) &&
                sct1.section_type == sct2.section_type;
    }

    /**
     * A set active_from is converted from seconds to milliseconds, so 1000 becomes 1000000. When
     * it is -1, currentDate is returned unchanged.
     */
    public long getActiveFromEpochTimeMillis(final long currentDate) {
        return active_from != -1? active_from * 1000 : currentDate;
    }

    /**
     * Mirrors getActiveFromEpochTimeMillis: a set active_until is multiplied by 1000, and -1 falls
     * back to termEndDate as passed.
     */
    public long getActiveUntilEpochTimeMillis(final long termEndDate) {
        return active_until != -1? active_until * 1000 : termEndDate;
    }

    /**
     * Both bounds must be -1. A time with only one bound set to -1 is not ongoing, and the tuple
     * builder then copies its raw values, -1 included.
     */
    public boolean isOnGoing() {
        return this.active_from == -1 && this.active_until == -1;
    }
}
