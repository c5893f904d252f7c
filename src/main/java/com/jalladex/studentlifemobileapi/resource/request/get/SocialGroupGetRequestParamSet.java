/*
 * Gathers the parameters for fetching social groups: a path range and a group id in the path, and
 * four integer filters in the query string. Each filler extends the base list, path values in a
 * fixed order and query values by name. The constructor sets nothing, so every value comes from
 * callers writing the public fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class SocialGroupGetRequestParamSet extends AbstractGetRequestParamSet<SocialGroup> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * group_id is unnamed and depends on being appended after start_end to stay distinguishable in
     * the path list.
     */
    public final HTTPRequestPathIntegerParam group_id = new HTTPRequestPathIntegerParam();
    /**
     * calendar_id, course_id, store_id and group_type are independent integer query filters, each
     * carried under the key given to its constructor.
     */
    public final HTTPRequestQueryStringIntegerParam calendar_id = new HTTPRequestQueryStringIntegerParam("calendar_id");
    public final HTTPRequestQueryStringIntegerParam course_id = new HTTPRequestQueryStringIntegerParam("course_id");
    public final HTTPRequestQueryStringIntegerParam store_id = new HTTPRequestQueryStringIntegerParam("store_id");
    public final HTTPRequestQueryStringIntegerParam group_type = new HTTPRequestQueryStringIntegerParam("group_type");

    public SocialGroupGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(group_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // All four query filters are appended whether or not they hold a value.
        queryStringParams.add(calendar_id);
        queryStringParams.add(course_id);
        queryStringParams.add(store_id);
        queryStringParams.add(group_type);
    }

}
