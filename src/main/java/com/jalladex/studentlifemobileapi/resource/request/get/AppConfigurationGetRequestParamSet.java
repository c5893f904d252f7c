/*
 * Describes a GET for the app configuration, filtered by three integer query parameters:
 * school_id, school_persona_id and with_service_status. No path parameters are added. The query
 * list holds exactly those three in that order, because the base adds none.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class AppConfigurationGetRequestParamSet extends AbstractGetRequestParamSet<AppConfiguration> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringIntegerParam school_persona_id = new HTTPRequestQueryStringIntegerParam("school_persona_id");
    public final HTTPRequestQueryStringIntegerParam with_service_status = new HTTPRequestQueryStringIntegerParam("with_service_status");

    /**
     * isNSRequest is passed straight to the base, so the caller decides between a session request
     * and a request without session.
     */
    public AppConfigurationGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(school_persona_id);
        queryStringParams.add(with_service_status);
    }

}
