/*
 * Describes a PUT on an Event: the event id goes in the path, and attendance verification method
 * and data plus a rating percent and feedback text go in the body. The path id can be passed to
 * the constructor or set on the field later.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class EventPutRequestParamSet extends AbstractPutRequestParamSet<Event> {

    /**
     * Nameless path param; only the int constructor fills it.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam attend_verification_method = new HTTPRequestEditIntegerParam("attend_verification_method");
    public final HTTPRequestEditStringParam attend_verification_data = new HTTPRequestEditStringParam("attend_verification_data");
    public final HTTPRequestEditIntegerParam user_rating_percent = new HTTPRequestEditIntegerParam("user_rating_percent");
    public final HTTPRequestEditStringParam user_feedback_text = new HTTPRequestEditStringParam("user_feedback_text");

    /**
     * Leaves id unset even though it is still added to the path list, so callers using this
     * constructor assign id through the field.
     */
    public EventPutRequestParamSet() {
    }

    /**
     * Fills the path id; nsRequest stays false in both constructors.
     */
    public EventPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // id is the only path entry, since the base adds none.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Verification params come before rating and feedback.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(attend_verification_method);
        editParams.add(attend_verification_data);
        editParams.add(user_rating_percent);
        editParams.add(user_feedback_text);
    }

}
