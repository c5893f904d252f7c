/*
 * Declares the GET parameters for Channel resources: an integer range and a channel id that go
 * into the request path, plus four query-string filters, each keyed by the string passed to its
 * constructor. Callers set values on the public final fields. The two fill methods then append
 * those same objects to lists supplied by the inherited code, each after the superclass's own
 * entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class ChannelGetRequestParamSet extends AbstractGetRequestParamSet<Channel> {

    /**
     * A path parameter holding an integer range; unlike the query-string fields below, it takes no
     * key string.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam channel_id = new HTTPRequestPathIntegerParam();
    /**
     * Each query-string parameter is keyed by its constructor argument, so renaming the field
     * alone leaves the key sent in the request unchanged.
     */
    public final HTTPRequestQueryStringIntegerParam as_member_type = new HTTPRequestQueryStringIntegerParam("as_member_type");
    public final HTTPRequestQueryStringIntegerParam as_member_id = new HTTPRequestQueryStringIntegerParam("as_member_id");
    public final HTTPRequestQueryStringIntegerParam membership_only = new HTTPRequestQueryStringIntegerParam("membership_only");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    public ChannelGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // Calling super first keeps any parameters the base class contributes ahead of this
        // class's range and id in the list.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(channel_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // Appends the four filters after any inherited ones; a field left out of this method would
        // still be declared but would never reach the request's query-string list.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(as_member_type);
        queryStringParams.add(as_member_id);
        queryStringParams.add(membership_only);
        queryStringParams.add(search_str);
    }

}
