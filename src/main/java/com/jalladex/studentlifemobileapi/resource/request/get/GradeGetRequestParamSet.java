/*
 * Declares the GET parameters for Grade resources: a range placed in the path and a string-typed
 * course filter placed in the query string, both appended after the base class's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class GradeGetRequestParamSet extends AbstractGetRequestParamSet<Grade> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * This is a string parameter rather than an integer one, so several course ids must be joined
     * into one string by the caller before being sent under "course_ids".
     */
    public final HTTPRequestQueryStringStringParam course_ids = new HTTPRequestQueryStringStringParam("course_ids");

    public GradeGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Calling super first keeps inherited path parameters ahead of start_end.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds course_ids after any inherited query-string entries.
        queryStringParams.add(course_ids);
    }

}
