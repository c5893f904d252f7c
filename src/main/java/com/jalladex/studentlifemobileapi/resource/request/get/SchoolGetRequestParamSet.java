/*
 * Builds the parameters for fetching schools: a path range and a single school id, plus latitude,
 * longitude and name filters in the query string. Two list-filling overrides hand these over, and
 * each calls the base version before appending its own fields. The request always reports TOKEN
 * authentication. The constructor only records the dev-environment flag, so callers set any filter
 * values on the public fields before the lists are read.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SchoolGetRequestParamSet extends AbstractGetRequestParamSet<School> {

    /**
     * start_end and school_id are path parameters built without a name argument, so the order they
     * are appended in is the only thing that tells them apart in the list.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam school_id = new HTTPRequestPathIntegerParam();
    /**
     * The query parameters are constructed with their key names, so the order they are appended in
     * does not identify them the way it does for path parameters.
     */
    public final HTTPRequestQueryStringDoubleParam latitude = new HTTPRequestQueryStringDoubleParam("latitude");
    public final HTTPRequestQueryStringDoubleParam longitude = new HTTPRequestQueryStringDoubleParam("longitude");
    public final HTTPRequestQueryStringStringParam name = new HTTPRequestQueryStringStringParam("name");

    public SchoolGetRequestParamSet(boolean useDevEnv) {
        setIntegrationDevEnv(useDevEnv);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // start_end is appended before school_id, and swapping these two lines changes the order
        // of the path values in the list.
        pathParams.add(start_end);
        pathParams.add(school_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(latitude);
        queryStringParams.add(longitude);
        queryStringParams.add(name);
    }

    /**
     * Reports TOKEN on every call, whatever the dev-environment flag is.
     */
    @Override
    public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
        return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
    }

}
