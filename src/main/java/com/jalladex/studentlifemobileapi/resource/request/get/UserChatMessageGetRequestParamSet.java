/*
 * Builds the parameters for fetching user chat messages: a path range, and a user id in the query
 * string. The constructor leaves the base defaults. Both fillers call the base version first and
 * then add these two fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class UserChatMessageGetRequestParamSet extends AbstractGetRequestParamSet<UserChatMessage> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * user_id is a named integer query value that callers set after construction.
     */
    public final HTTPRequestQueryStringIntegerParam user_id = new HTTPRequestQueryStringIntegerParam("user_id");

    public UserChatMessageGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Only the range goes into the path, so no single message id can be addressed here.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(user_id);
    }

}
