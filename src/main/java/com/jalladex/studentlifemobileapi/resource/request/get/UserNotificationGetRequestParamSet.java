/*
 * Parameters for fetching UserNotification resources: a school id and a pagination value, both
 * sent as integer query-string parameters after the ones the base set contributes.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class UserNotificationGetRequestParamSet extends AbstractGetRequestParamSet<UserNotification> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    /**
     * Never set in this class; callers set it before the request is built.
     */
    public final HTTPRequestQueryStringIntegerParam pagination = new HTTPRequestQueryStringIntegerParam("pagination");

    public UserNotificationGetRequestParamSet(@Nullable Integer schoolId) {
        // The flag passed up is true only when a school id is given; what it controls is decided
        // in AbstractGetRequestParamSet.
        super(schoolId != null);
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // The base parameters go in first, so school_id and then pagination follow them in the
        // list.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(school_id);
        queryStringParams.add(pagination);
    }

}
