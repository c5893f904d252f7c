/*
 * Collects the search request parameters: an optional school id, the object types and the search
 * string, all sent in the query string. The constructor passes the base constructor a flag that
 * depends on whether a school id was given. The query filler appends the three values after the
 * inherited ones.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SearchGetRequestParamSet extends AbstractGetRequestParamSet<Search> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam obj_types = new HTTPRequestQueryStringStringParam("obj_types");
    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    /**
     * A null id gives the base constructor false and passes null to school_id.setValue. An id such
     * as 12 gives true and sets school_id to 12. obj_types and search_str are not set here, so
     * callers fill them in after construction.
     */
    public SearchGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(obj_types);
        queryStringParams.add(search_str);
    }

}
