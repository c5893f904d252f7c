/*
 * Builds a GET request for forms. A start/end range and a string form id go in the path, while two
 * category filters and a completion filter go in the query string. Callers set the public params,
 * and the two fill methods append them after the superclass's own entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class FormGetRequestParamSet extends AbstractGetRequestParamSet<Form> {

    @NonNull
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    @NonNull
    public final HTTPRequestPathStringParam form_id = new HTTPRequestPathStringParam();

    @NonNull
    public final HTTPRequestQueryStringStringParam form_categories = new HTTPRequestQueryStringStringParam("form_categories");
    @NonNull
    public final HTTPRequestQueryStringStringParam x_form_categories = new HTTPRequestQueryStringStringParam("x_form_categories");
    /**
     * This is an integer param, not a boolean one, so callers pass a number for has_completed.
     */
    @NonNull
    public final HTTPRequestQueryStringIntegerParam has_completed = new HTTPRequestQueryStringIntegerParam("has_completed");

    public FormGetRequestParamSet() {
        super();
    }


    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        // The range goes before the id. Both follow whatever path params the superclass adds.
        pathParams.add(form_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(form_categories);
        queryStringParams.add(x_form_categories);
        queryStringParams.add(has_completed);
    }

}
