/*
 * Gathers the parameters for a PUT on a user event: an integer id in the request path plus
 * nineteen editable body fields covering text, timing, recurrence, location, several integer ids
 * and attendance feedback. Values are set directly on the public final fields.
 * fillListWithRequestEditParams then registers all nineteen, after the base's entries, in the
 * order listed, and fillListWithRequestPathParams appends the id after the base's path entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditLongParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class UserEventPutRequestParamSet extends AbstractPutRequestParamSet<UserEvent> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditStringParam title = new HTTPRequestEditStringParam("title");
    public final HTTPRequestEditStringParam description = new HTTPRequestEditStringParam("description");
    public final HTTPRequestEditStringParam image_url = new HTTPRequestEditStringParam("image_url");
    public final HTTPRequestEditIntegerParam is_all_day = new HTTPRequestEditIntegerParam("is_all_day");
    /**
     * start, end and alert_time are long-typed, so a value outside the int range can be set
     * without overflow, unlike the integer fields in this set.
     */
    public final HTTPRequestEditLongParam start = new HTTPRequestEditLongParam("start");
    public final HTTPRequestEditLongParam end = new HTTPRequestEditLongParam("end");
    public final HTTPRequestEditLongParam alert_time = new HTTPRequestEditLongParam("alert_time");
    public final HTTPRequestEditIntegerParam is_recurring = new HTTPRequestEditIntegerParam("is_recurring");
    /**
     * times_to_replace is the only array-typed field in this set; it is registered exactly like
     * the scalar fields, with no special handling here.
     */
    public final HTTPRequestEditArrayParam times_to_replace = new HTTPRequestEditArrayParam("times_to_replace");
    public final HTTPRequestEditStringParam location = new HTTPRequestEditStringParam("location");
    /**
     * latitude and longitude are the two double-typed fields; each is set and registered on its
     * own, so nothing here keeps them together as a pair.
     */
    public final HTTPRequestEditDoubleParam latitude = new HTTPRequestEditDoubleParam("latitude");
    public final HTTPRequestEditDoubleParam longitude = new HTTPRequestEditDoubleParam("longitude");
    public final HTTPRequestEditIntegerParam extra_id = new HTTPRequestEditIntegerParam("extra_id");
    public final HTTPRequestEditIntegerParam ref_id = new HTTPRequestEditIntegerParam("ref_id");
    public final HTTPRequestEditIntegerParam extra_status = new HTTPRequestEditIntegerParam("extra_status");
    public final HTTPRequestEditIntegerParam attend_verification_method = new HTTPRequestEditIntegerParam("attend_verification_method");
    public final HTTPRequestEditStringParam attend_verification_data = new HTTPRequestEditStringParam("attend_verification_data");
    public final HTTPRequestEditIntegerParam user_rating_percent = new HTTPRequestEditIntegerParam("user_rating_percent");
    public final HTTPRequestEditStringParam user_feedback_text = new HTTPRequestEditStringParam("user_feedback_text");

    /**
     * Leaves id without a setValue call, so the path parameter keeps whatever default it has when
     * the request is built; use the int constructor to target a specific event.
     */
    public UserEventPutRequestParamSet() {
    }

    public UserEventPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // The adds below fix the order of fields in the edit list. A field declared above but not
        // added here never reaches the list, so new fields need an entry in both places.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(title);
        editParams.add(description);
        editParams.add(image_url);
        editParams.add(is_all_day);
        editParams.add(start);
        editParams.add(end);
        editParams.add(alert_time);
        editParams.add(is_recurring);
        editParams.add(times_to_replace);
        editParams.add(location);
        editParams.add(latitude);
        editParams.add(longitude);
        editParams.add(extra_id);
        editParams.add(ref_id);
        editParams.add(extra_status);
        editParams.add(attend_verification_method);
        editParams.add(attend_verification_data);
        editParams.add(user_rating_percent);
        editParams.add(user_feedback_text);
    }

}
