/*
 * Prepares a GET for campus wall threads, with a start/end range and a thread id as path
 * parameters and post types, search text and the integer self_post_only filter as query
 * parameters. With the base lists empty, the path list is start_end then thread_id and the query
 * list follows the field order. The request expects HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class CampusWallThreadGetRequestParamSet extends AbstractGetRequestParamSet<CampusWallThread> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam thread_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringStringParam post_types = new HTTPRequestQueryStringStringParam("post_types");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");
    public final HTTPRequestQueryStringIntegerParam self_post_only = new HTTPRequestQueryStringIntegerParam("self_post_only");

    /**
     * Takes no arguments; the implicit super() goes through this(false), so nsRequest is false,
     * and no dev-environment flag is set here.
     */
    public CampusWallThreadGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(thread_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(post_types);
        queryStringParams.add(search_str);
        queryStringParams.add(self_post_only);
    }

}
