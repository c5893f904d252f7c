/*
 * Declares the GET parameters for JobListing resources: a range and a listing id go into the
 * request path, and a search string goes into the query string. Callers set values on the public
 * final fields, and the fill overrides append those objects after the superclass's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class JobListingGetRequestParamSet extends AbstractGetRequestParamSet<JobListing> {

    /**
     * A range parameter in the path; it takes no key string, unlike search_str.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * The listing id is also a path parameter, listed after start_end.
     */
    public final HTTPRequestPathIntegerParam job_listing_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    public JobListingGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Inherited path entries come first, then start_end, then job_listing_id.
        pathParams.add(start_end);
        pathParams.add(job_listing_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds search_str under the key "search_str" after any inherited query-string entries.
        queryStringParams.add(search_str);
    }

}
