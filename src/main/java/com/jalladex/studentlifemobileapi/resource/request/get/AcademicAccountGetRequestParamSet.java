/*
 * Builds a GET for academic accounts, with an account id in the path and an integration data id in
 * the query string. Each is added after the base's entries, which are none. The request succeeds
 * on HTTP 200, as set by the base.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class AcademicAccountGetRequestParamSet extends AbstractGetRequestParamSet<AcademicAccount> {

    public final HTTPRequestPathIntegerParam account_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam integration_data_id = new HTTPRequestQueryStringIntegerParam("integration_data_id");

    /**
     * Only sets the dev-environment flag; the implicit super() chains to this(false), so nsRequest
     * is left false.
     */
    public AcademicAccountGetRequestParamSet(boolean useDevEnv) {
        setIntegrationDevEnv(useDevEnv);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(account_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(integration_data_id);
    }

}
