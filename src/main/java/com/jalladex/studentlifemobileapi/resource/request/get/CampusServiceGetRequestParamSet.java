/*
 * Prepares a GET for campus services, with a start/end range and one service id as path
 * parameters. The query filters are school, store, a string of service ids, category_ids,
 * x_category_ids, category_only and a name. The school id passed to the constructor decides
 * whether the request is made without session. The base adds nothing to either list, so the query
 * list is exactly these seven fields in declaration order, and success is HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class CampusServiceGetRequestParamSet extends AbstractGetRequestParamSet<CampusService> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam campus_service_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringIntegerParam store_id = new HTTPRequestQueryStringIntegerParam("store_id");
    /**
     * campus_service_ids, category_ids and x_category_ids are string-typed, unlike the integer
     * store_id, so each is carried as a single string value whatever it holds.
     */
    public final HTTPRequestQueryStringStringParam campus_service_ids = new HTTPRequestQueryStringStringParam("campus_service_ids");
    public final HTTPRequestQueryStringStringParam category_ids = new HTTPRequestQueryStringStringParam("category_ids");
    public final HTTPRequestQueryStringStringParam x_category_ids = new HTTPRequestQueryStringStringParam("x_category_ids");
    public final HTTPRequestQueryStringIntegerParam category_only = new HTTPRequestQueryStringIntegerParam("category_only");
    public final HTTPRequestQueryStringStringParam name = new HTTPRequestQueryStringStringParam("name");

    /**
     * A non-null schoolId gives nsRequest true and sets school_id, so 3 gives school_id 3; null
     * gives nsRequest false and sets school_id to null.
     */
    public CampusServiceGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        // start_end precedes campus_service_id in the path list.
        pathParams.add(campus_service_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(store_id);
        queryStringParams.add(campus_service_ids);
        queryStringParams.add(category_ids);
        queryStringParams.add(x_category_ids);
        queryStringParams.add(category_only);
        queryStringParams.add(name);
    }

}
