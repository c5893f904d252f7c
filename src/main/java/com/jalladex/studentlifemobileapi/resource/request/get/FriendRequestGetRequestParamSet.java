/*
 * Declares the GET parameters for FriendRequest resources: a range goes into the path, and two
 * integer filters go into the query string. Callers set the public final fields, and the fill
 * overrides append those objects after the base class's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class FriendRequestGetRequestParamSet extends AbstractGetRequestParamSet<FriendRequest> {

    /**
     * This is the only path parameter, so no single request id is addressed in the path.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestQueryStringIntegerParam other_user_id = new HTTPRequestQueryStringIntegerParam("other_user_id");
    /**
     * An integer-typed filter sent under the key "with_other_user_resource".
     */
    public final HTTPRequestQueryStringIntegerParam with_other_user_resource = new HTTPRequestQueryStringIntegerParam("with_other_user_resource");

    public FriendRequestGetRequestParamSet() {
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
        // Appends other_user_id and then with_other_user_resource after the superclass's
        // query-string entries.
        queryStringParams.add(other_user_id);
        queryStringParams.add(with_other_user_resource);
    }

}
