/*
 * Declares the GET parameters for ChannelMembershipRequest resources: a range and a request id go
 * into the path, and two integer filters go into the query string. Callers set the public final
 * fields. The fill overrides hand those objects to the inherited request-building code, after the
 * base class's own entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class ChannelMembershipRequestGetRequestParamSet extends AbstractGetRequestParamSet<ChannelMembershipRequest> {

    /**
     * A range parameter placed in the path; it has no key string.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * The request id is also a path parameter, listed after start_end in the fill method below.
     */
    public final HTTPRequestPathIntegerParam membership_request_id = new HTTPRequestPathIntegerParam();
    /**
     * An integer filter sent under the key "self_only".
     */
    public final HTTPRequestQueryStringIntegerParam self_only = new HTTPRequestQueryStringIntegerParam("self_only");
    public final HTTPRequestQueryStringIntegerParam request_type = new HTTPRequestQueryStringIntegerParam("request_type");

    public ChannelMembershipRequestGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // Inherited path parameters are added first, then start_end, then membership_request_id.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(membership_request_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // Appends self_only and request_type after the superclass's entries; a new filter field
        // must also be added here to take part in the request.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(self_only);
        queryStringParams.add(request_type);
    }

}
