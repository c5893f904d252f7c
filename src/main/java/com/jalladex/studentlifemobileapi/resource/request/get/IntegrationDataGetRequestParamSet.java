/*
 * Declares the GET parameters for IntegrationData resources: a range goes into the path, and a
 * required school group id goes into the query string. The constructor stores the school group id
 * and applies the dev-environment choice through an inherited setter. The class also overrides the
 * authentication type, so these requests always report token authentication.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class IntegrationDataGetRequestParamSet extends AbstractGetRequestParamSet<IntegrationData> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestQueryStringIntegerParam school_group_id = new HTTPRequestQueryStringIntegerParam("school_group_id");

    /**
     * Both arguments are applied at construction, so each instance carries a school group id and
     * an explicit environment choice; setIntegrationDevEnv is inherited.
     */
    public IntegrationDataGetRequestParamSet(int schoolGroupId, boolean useDevEnv) {
        this.school_group_id.setValue(schoolGroupId);
        setIntegrationDevEnv(useDevEnv);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Adds start_end after any inherited path parameters.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Appends school_group_id after any inherited query-string entries.
        queryStringParams.add(school_group_id);
    }

    @Override
    public AbstractHTTPRequestParamSet.RequiredAuthenticationType getAuthenticationType() {
        return AbstractHTTPRequestParamSet.RequiredAuthenticationType.TOKEN;
    }

}
