/*
 * Declares the GET parameters for ChannelMember resources: a single range goes into the path, and
 * five filters go into the query string. Each field is a public final object that callers fill in
 * before the request is built. The overrides append these objects after whatever the superclass
 * adds to the path and query-string lists.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class ChannelMemberGetRequestParamSet extends AbstractGetRequestParamSet<ChannelMember> {

    /**
     * This is the only path parameter here, so a member is never addressed by an id in the path.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * Unlike ChannelGetRequestParamSet, channel_id here is sent in the query string under the key
     * "channel_id", not in the path.
     */
    public final HTTPRequestQueryStringIntegerParam channel_id = new HTTPRequestQueryStringIntegerParam("channel_id");
    public final HTTPRequestQueryStringIntegerParam channel_post_id = new HTTPRequestQueryStringIntegerParam("channel_post_id");
    public final HTTPRequestQueryStringIntegerParam interaction_type = new HTTPRequestQueryStringIntegerParam("interaction_type");
    /**
     * A string-typed filter; any structure in its value is up to the caller, because it is passed
     * under its key as a single string.
     */
    public final HTTPRequestQueryStringStringParam interaction_data = new HTTPRequestQueryStringStringParam("interaction_data");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    public ChannelMemberGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Calls super first so that inherited path parameters stay ahead of start_end in the list.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds the five filters in declaration order after any inherited query-string entries;
        // each keeps the key it was constructed with.
        queryStringParams.add(channel_id);
        queryStringParams.add(channel_post_id);
        queryStringParams.add(interaction_type);
        queryStringParams.add(interaction_data);
        queryStringParams.add(search_str);
    }

}
