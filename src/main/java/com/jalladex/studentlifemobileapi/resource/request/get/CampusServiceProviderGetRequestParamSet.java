/*
 * Prepares a GET for campus service providers. A start/end range is the only path parameter, and
 * the service id and two integer filters go in the query string. Because the base adds nothing,
 * the path list holds start_end alone and the query list holds the three fields in order; success
 * is HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class CampusServiceProviderGetRequestParamSet extends AbstractGetRequestParamSet<CampusServiceProvider> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * Here the service id is a query parameter, whereas CampusServiceGetRequestParamSet puts its
     * service id in the path.
     */
    public final HTTPRequestQueryStringIntegerParam campus_service_id = new HTTPRequestQueryStringIntegerParam("campus_service_id");
    public final HTTPRequestQueryStringIntegerParam verified_attended_only = new HTTPRequestQueryStringIntegerParam("verified_attended_only");
    public final HTTPRequestQueryStringIntegerParam need_feedback_only = new HTTPRequestQueryStringIntegerParam("need_feedback_only");

    /**
     * Takes no school id or NS flag; the implicit super() runs this(false), so nsRequest stays
     * false and the request uses the session.
     */
    public CampusServiceProviderGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(campus_service_id);
        queryStringParams.add(verified_attended_only);
        queryStringParams.add(need_feedback_only);
    }

}
