/*
 * Describes a PUT on a CampusServiceProvider: the provider id goes in the path, and a verified
 * check-in id, a rating percent and feedback text go in the body. The constructor sets nothing, so
 * every value, the path id included, is assigned through the public fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class CampusServiceProviderPutRequestParamSet extends AbstractPutRequestParamSet<CampusServiceProvider> {

    /**
     * No constructor sets this, so callers must set it on the field. It is built without a name,
     * so the Java field name here has no effect on the request.
     */
    public final HTTPRequestPathIntegerParam service_provider_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam verified_checkin_id = new HTTPRequestEditIntegerParam("verified_checkin_id");
    /**
     * Held as an integer; this class applies no range check to the percentage.
     */
    public final HTTPRequestEditIntegerParam user_rating_percent = new HTTPRequestEditIntegerParam("user_rating_percent");
    public final HTTPRequestEditStringParam user_feedback_text = new HTTPRequestEditStringParam("user_feedback_text");

    /**
     * Leaves nsRequest false through the base no-argument constructor.
     */
    public CampusServiceProviderPutRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // The base adds no path params, so service_provider_id is the single path entry.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(service_provider_id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Body params follow any inherited ones, in declaration order.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(verified_checkin_id);
        editParams.add(user_rating_percent);
        editParams.add(user_feedback_text);
    }

}
