/*
 * Builds the parameters for fetching unified attendance logs: a path range, plus attendance_type,
 * parent_id and search_str in the query string. The constructor leaves the base defaults. Each
 * filler appends its fields after the inherited ones, so callers set the values on the public
 * fields before the lists are read.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class UnifiedAttendanceLogRequestParamSet extends AbstractGetRequestParamSet<UnifiedAttendanceLog> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * attendance_type and search_str take string values, while parent_id takes an integer, each
     * under the key passed to its constructor.
     */
    public final HTTPRequestQueryStringStringParam attendance_type = new HTTPRequestQueryStringStringParam("attendance_type");
    public final HTTPRequestQueryStringIntegerParam parent_id = new HTTPRequestQueryStringIntegerParam("parent_id");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    public UnifiedAttendanceLogRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Only the range is added to the path, so no single log id can be addressed through this
        // set.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // The three query parameters are appended in a fixed order after the base entries, whether
        // or not they hold values.
        queryStringParams.add(attendance_type);
        queryStringParams.add(parent_id);
        queryStringParams.add(search_str);
    }

}
