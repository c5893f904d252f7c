/*
 * Builds a GET request for form responses. The path carries a start/end range and an integer
 * response id. The query string filters by form id, included and excluded categories, completion
 * and collection method. Both fill methods call the superclass first, then append this class's
 * params in declaration order.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class FormResponseGetParamSet extends AbstractGetRequestParamSet<FormResponse> {

    @NonNull
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    @NonNull
    public final HTTPRequestPathIntegerParam form_response_id = new HTTPRequestPathIntegerParam();

    @NonNull
    public final HTTPRequestQueryStringIntegerParam form_id = new HTTPRequestQueryStringIntegerParam("form_id");
    @NonNull
    public final HTTPRequestQueryStringStringParam form_categories = new HTTPRequestQueryStringStringParam("form_categories");
    @NonNull
    public final HTTPRequestQueryStringStringParam x_form_categories = new HTTPRequestQueryStringStringParam("x_form_categories");
    @NonNull
    public final HTTPRequestQueryStringIntegerParam has_completed = new HTTPRequestQueryStringIntegerParam("has_completed");
    @NonNull
    public final HTTPRequestQueryStringIntegerParam collection_method = new HTTPRequestQueryStringIntegerParam("collection_method");

    /**
     * There is no setup beyond the superclass, so every param starts in whatever state its own
     * constructor gives it.
     */
    public FormResponseGetParamSet() {
        super();
    }


    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(form_response_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // The order follows the field declarations. Adding a filter means declaring a field and
        // appending it here; otherwise it never reaches the query list.
        queryStringParams.add(form_id);
        queryStringParams.add(form_categories);
        queryStringParams.add(x_form_categories);
        queryStringParams.add(has_completed);
        queryStringParams.add(collection_method);
    }

}
