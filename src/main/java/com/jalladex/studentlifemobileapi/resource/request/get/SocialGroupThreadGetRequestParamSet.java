/*
 * Gathers the parameters for fetching social group threads: a path range and a thread id in the
 * path, plus a group id and a search string in the query string. Each list filler calls the base
 * version before appending its own fields. The constructor sets no values, so callers fill in the
 * public fields before the lists are built.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SocialGroupThreadGetRequestParamSet extends AbstractGetRequestParamSet<SocialGroupThread> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * thread_id is unnamed, so its place after start_end in the path list is what separates it
     * from the range.
     */
    public final HTTPRequestPathIntegerParam thread_id = new HTTPRequestPathIntegerParam();
    /**
     * group_id and search_str are named query values, so their appending order does not identify
     * them.
     */
    public final HTTPRequestQueryStringIntegerParam group_id = new HTTPRequestQueryStringIntegerParam("group_id");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    public SocialGroupThreadGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Keep start_end ahead of thread_id so the path values stay in the same order.
        pathParams.add(start_end);
        pathParams.add(thread_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(group_id);
        queryStringParams.add(search_str);
    }

}
