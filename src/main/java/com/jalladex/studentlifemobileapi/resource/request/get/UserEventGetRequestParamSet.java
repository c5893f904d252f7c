/*
 * Builds the parameters for fetching user events: a path range and an event id in the path, plus a
 * calendar id, long-valued start and end, and two integer query parameters. There are two
 * constructors, one keeping the base defaults and one forwarding a boolean to the base
 * constructor. Callers set the filters on the public fields. Both fillers call the base version
 * first, so the inherited parameters come before these.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringLongParam;

import java.util.List;

public class UserEventGetRequestParamSet extends AbstractGetRequestParamSet<UserEvent> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * event_id is unnamed and depends on following start_end to stay distinguishable in the path
     * list.
     */
    public final HTTPRequestPathIntegerParam event_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam calendar_id = new HTTPRequestQueryStringIntegerParam("calendar_id");
    /**
     * start and end hold long values, unlike the integer parameters beside them.
     */
    public final HTTPRequestQueryStringLongParam start = new HTTPRequestQueryStringLongParam("start");
    public final HTTPRequestQueryStringLongParam end = new HTTPRequestQueryStringLongParam("end");
    /**
     * verified_attended_only and no_feedback_only are integer query parameters, each sent under
     * the key given to its constructor.
     */
    public final HTTPRequestQueryStringIntegerParam verified_attended_only = new HTTPRequestQueryStringIntegerParam("verified_attended_only");
    public final HTTPRequestQueryStringIntegerParam no_feedback_only = new HTTPRequestQueryStringIntegerParam("no_feedback_only");

    public UserEventGetRequestParamSet() {
    }

    /**
     * The flag goes straight to the base constructor without being kept in this class.
     */
    public UserEventGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // The order here sets the path value order: the range first, then the event id.
        pathParams.add(start_end);
        pathParams.add(event_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(calendar_id);
        queryStringParams.add(start);
        queryStringParams.add(end);
        queryStringParams.add(verified_attended_only);
        queryStringParams.add(no_feedback_only);
    }

}
