/*
 * Requests campus POI categories, with the school id as the only query parameter and no path
 * parameters.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class CampusPOICategoryGetRequestParamSet extends AbstractGetRequestParamSet<CampusPOICategory> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");

    /**
     * A non-null school id both makes this an NS request and fills school_id; null leaves
     * nsRequest false and sets school_id to null.
     */
    public CampusPOICategoryGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
    }

}
