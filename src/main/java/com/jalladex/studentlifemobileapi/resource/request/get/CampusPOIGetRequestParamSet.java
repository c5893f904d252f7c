/*
 * Prepares a GET for campus POIs, with a start/end range and a building id in the path and campus
 * tour, school and location type filters in the query string. The constructor derives the NS flag
 * from the school id, as the other school-scoped sets do. Since the base lists are empty, the path
 * list is start_end then building_id. Success is HTTP 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class CampusPOIGetRequestParamSet extends AbstractGetRequestParamSet<CampusPOI> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam building_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam campus_tour_id = new HTTPRequestQueryStringIntegerParam("campus_tour_id");
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam location_type = new HTTPRequestQueryStringStringParam("location_type");

    /**
     * For schoolId 12, nsRequest becomes true and school_id holds 12; for null, nsRequest is false
     * and school_id receives null.
     */
    public CampusPOIGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(building_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // campus_tour_id is registered ahead of school_id, so it comes first in the query list.
        queryStringParams.add(campus_tour_id);
        queryStringParams.add(school_id);
        queryStringParams.add(location_type);
    }

}
