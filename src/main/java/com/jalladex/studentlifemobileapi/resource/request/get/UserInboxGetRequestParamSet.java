/*
 * Builds the parameters for fetching user inboxes: a path range and an inbox id in the path, plus
 * two integer query parameters, blocked_only and with_other_user_resource. The constructor keeps
 * the base defaults. Both fillers append after the inherited entries, so callers set the values on
 * the public fields before the lists are read.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class UserInboxGetRequestParamSet extends AbstractGetRequestParamSet<UserInbox> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * inbox_id is built without a name, so its place after start_end in the path list is what
     * distinguishes it.
     */
    public final HTTPRequestPathIntegerParam inbox_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringIntegerParam blocked_only = new HTTPRequestQueryStringIntegerParam("blocked_only");
    /**
     * Both query parameters are sent under the keys passed to their constructors.
     */
    public final HTTPRequestQueryStringIntegerParam with_other_user_resource = new HTTPRequestQueryStringIntegerParam("with_other_user_resource");

    public UserInboxGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Swapping these two lines changes the order of the range and the inbox id in the path
        // list.
        pathParams.add(start_end);
        pathParams.add(inbox_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(blocked_only);
        queryStringParams.add(with_other_user_resource);
    }

}
