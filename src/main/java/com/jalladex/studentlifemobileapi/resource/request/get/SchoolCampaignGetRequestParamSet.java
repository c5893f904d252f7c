/*
 * Declares the GET parameters for SchoolCampaign resources: a range and a campaign id go into the
 * path, and a school id goes into the query string. The single constructor requires the flag that
 * is forwarded to the base class. The fill overrides append the fields after the superclass's
 * entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class SchoolCampaignGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCampaign> {

    /**
     * A range parameter in the path, listed ahead of school_campaign_id.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam school_campaign_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");

    /**
     * There is no no-argument constructor, so callers must always choose the flag that is passed
     * unchanged to the superclass.
     */
    public SchoolCampaignGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Inherited path entries come first, then start_end, then school_campaign_id.
        pathParams.add(start_end);
        pathParams.add(school_campaign_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds school_id after any inherited query-string entries; its value stays unset unless
        // the caller assigns it.
        queryStringParams.add(school_id);
    }

}
