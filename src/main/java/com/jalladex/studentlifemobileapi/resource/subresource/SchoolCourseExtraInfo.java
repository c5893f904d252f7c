/*
 * Course details parsed from JSON: term id, calendar id, grading mode and final grade.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolCourseExtraInfo extends AbstractResource.AbstractSubResource {

    public final int school_term_id;
    public final int calendar_id;

    public final String grading_mode_str;

    public final String final_grade;

    public SchoolCourseExtraInfo(final JSONObject jsonObject) throws JSONException {
        // Only school_term_id is optional, with -1 given as its default. The other three keys are
        // required, and getInt or getString throw JSONException when they are missing.
        school_term_id = CoreUtils.optIntegerWithDefault(jsonObject, "school_term_id", -1);
        calendar_id = jsonObject.getInt("calendar_id");
        grading_mode_str = jsonObject.getString("grading_mode_str");
        final_grade = jsonObject.getString("final_grade");
    }
}
