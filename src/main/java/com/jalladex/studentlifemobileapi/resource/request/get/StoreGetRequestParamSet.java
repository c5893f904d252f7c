/*
 * Builds the parameters for fetching stores: a path range and a store id in the path, and school,
 * category, latitude, longitude, search text and post_as in the query string. The constructor
 * fills only school_id and derives the base flag from whether that id is present. Callers set
 * everything else on the public fields. Both list fillers call the base version first, so the
 * inherited parameters come before these.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringDoubleParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class StoreGetRequestParamSet extends AbstractGetRequestParamSet<Store> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * store_id is built without a name, so it is told apart from start_end only by being appended
     * second.
     */
    public final HTTPRequestPathIntegerParam store_id = new HTTPRequestPathIntegerParam();
    /**
     * school_id is the only field set by the constructor, and the other query fields start with
     * whatever their constructors give them.
     */
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringIntegerParam category_id = new HTTPRequestQueryStringIntegerParam("category_id");
    /**
     * latitude and longitude are double-valued query parameters, unlike the integer and string
     * ones around them.
     */
    public final HTTPRequestQueryStringDoubleParam latitude = new HTTPRequestQueryStringDoubleParam("latitude");
    public final HTTPRequestQueryStringDoubleParam longitude = new HTTPRequestQueryStringDoubleParam("longitude");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");
    public final HTTPRequestQueryStringIntegerParam post_as = new HTTPRequestQueryStringIntegerParam("post_as");

    public StoreGetRequestParamSet(@Nullable Integer schoolId) {
        // A null schoolId passes false to the base and null to school_id. A value such as 3 passes
        // true and stores 3.
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(store_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // All six query parameters are appended every time, and which ones carry a value depends
        // on what the caller set.
        queryStringParams.add(school_id);
        queryStringParams.add(category_id);
        queryStringParams.add(latitude);
        queryStringParams.add(longitude);
        queryStringParams.add(search_str);
        queryStringParams.add(post_as);
    }

}
