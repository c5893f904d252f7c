/*
 * Prepares a GET for article resources, with a start/end range and a resource id as path
 * parameters and school, calendar, store and search filters in the query string. Whether the
 * request runs without session is derived from the school id given to the constructor. Both lists
 * contain only what this class adds, since the base fill methods are empty, and success is HTTP
 * 200.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class ArticleResourceGetRequestParamSet extends AbstractGetRequestParamSet<ArticleResource> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam resource_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam calendar_ids = new HTTPRequestQueryStringStringParam("calendar_ids");
    public final HTTPRequestQueryStringStringParam store_ids = new HTTPRequestQueryStringStringParam("store_ids");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    /**
     * A school id turns this into an NS request. For example, new
     * ArticleResourceGetRequestParamSet(7) sets nsRequest true and school_id to 7, while passing
     * null keeps nsRequest false and hands null to school_id.
     */
    public ArticleResourceGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // start_end is added before resource_id, which fixes their order in the path list.
        pathParams.add(start_end);
        pathParams.add(resource_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(calendar_ids);
        queryStringParams.add(store_ids);
        queryStringParams.add(search_str);
    }

}
