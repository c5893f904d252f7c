/*
 * Declares the GET parameters for Deal resources: a range and a deal id go into the path, and
 * school and store ids go into the query string. The constructor uses the nullable school id both
 * to derive the flag passed to the base class and as the school_id value. The fill overrides
 * append these objects after the superclass's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class DealGetRequestParamSet extends AbstractGetRequestParamSet<Deal> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam deal_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringIntegerParam store_id = new HTTPRequestQueryStringIntegerParam("store_id");

    /**
     * The superclass flag is derived from whether a school id is given. For example, new
     * DealGetRequestParamSet(5) passes true and stores 5, while passing null yields false and
     * hands null to setValue unchanged.
     */
    public DealGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        // This runs after the super call, because Java requires the super constructor to run first
        // and the field initializers to run before this body.
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // The path list gets start_end, then deal_id, both after the inherited entries.
        pathParams.add(start_end);
        pathParams.add(deal_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // school_id is listed even when it was constructed from null; what an unset value does to
        // the request depends on the parameter class.
        queryStringParams.add(school_id);
        queryStringParams.add(store_id);
    }

}
