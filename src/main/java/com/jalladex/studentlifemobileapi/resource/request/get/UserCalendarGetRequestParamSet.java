/*
 * Builds the parameters for fetching user calendars: a path range and a calendar id in the path,
 * plus school_id, types and browse_calendars in the query string. One constructor keeps the base
 * defaults and leaves school_id unset. The other takes an optional school id and derives the base
 * flag from it. The list fillers append after the inherited entries, with the path values in a
 * fixed order.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class UserCalendarGetRequestParamSet extends AbstractGetRequestParamSet<UserCalendar> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * calendar_id is an unnamed path parameter, so being appended after start_end is what
     * distinguishes it.
     */
    public final HTTPRequestPathIntegerParam calendar_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam types = new HTTPRequestQueryStringStringParam("types");
    public final HTTPRequestQueryStringIntegerParam browse_calendars = new HTTPRequestQueryStringIntegerParam("browse_calendars");

    /**
     * This constructor does not touch school_id or the base flag, so both keep their defaults.
     */
    public UserCalendarGetRequestParamSet() {
    }

    /**
     * A null id gives the base false and passes null to school_id. An id such as 5 gives true and
     * sets school_id to 5.
     */
    public UserCalendarGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(calendar_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // school_id is appended even when the no-argument constructor was used and it was never
        // set.
        queryStringParams.add(school_id);
        queryStringParams.add(types);
        queryStringParams.add(browse_calendars);
    }

}
