/*
 * Prepares a GET for campus links. A start/end range and a single link id are the path parameters,
 * and a school id, a deep link path and a string of link ids are the query filters. Unlike the
 * sets that take a school id, this one receives the NS choice directly, and the constructor does
 * not set school_id. The base adds no entries, so the lists built here are complete, and success
 * is HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class CampusLinkGetRequestParamSet extends AbstractGetRequestParamSet<CampusLink> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam campus_link_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam deep_link_path = new HTTPRequestQueryStringStringParam("deep_link_path");
    public final HTTPRequestQueryStringStringParam campus_link_ids = new HTTPRequestQueryStringStringParam("campus_link_ids");

    /**
     * isNSRequest goes directly to the base. No parameter is set here, so school_id starts unset
     * even for an NS request.
     */
    public CampusLinkGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(campus_link_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(deep_link_path);
        queryStringParams.add(campus_link_ids);
    }

}
