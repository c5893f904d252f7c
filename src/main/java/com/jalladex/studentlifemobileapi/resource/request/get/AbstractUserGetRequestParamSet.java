/*
 * Collects two path parameters, a start/end range and a user id, and eight query-string filters,
 * for whatever user resource type a subclass reads. Both fill methods call
 * AbstractGetRequestParamSet first, which adds nothing, so as built here the path list is
 * start_end then user_id and the query list follows the field declaration order. Success is
 * expected as HTTP 200, taken from the base.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

/**
 * Users, read as full {@link com.jalladex.studentlifemobileapi.resource.User} or as SimpleUser: without path
 * parameter the query returns the current user.
 */
public abstract class AbstractUserGetRequestParamSet<T extends AbstractResource> extends AbstractGetRequestParamSet<T> {

    /**
     * The range is added to the path list before user_id, so when both are set the range comes
     * first.
     */
    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam user_id = new HTTPRequestPathIntegerParam();

    public final HTTPRequestQueryStringIntegerParam liked_content_obj_type = new HTTPRequestQueryStringIntegerParam("liked_content_obj_type");
    public final HTTPRequestQueryStringIntegerParam liked_content_obj_id = new HTTPRequestQueryStringIntegerParam("liked_content_obj_id");
    public final HTTPRequestQueryStringIntegerParam friends_only = new HTTPRequestQueryStringIntegerParam("friends_only");
    public final HTTPRequestQueryStringIntegerParam with_friends = new HTTPRequestQueryStringIntegerParam("with_friends");
    public final HTTPRequestQueryStringIntegerParam group_id = new HTTPRequestQueryStringIntegerParam("group_id");
    public final HTTPRequestQueryStringStringParam name = new HTTPRequestQueryStringStringParam("name");
    // range of the friend list returned with_friends
    public final HTTPRequestQueryStringIntegerParam start = new HTTPRequestQueryStringIntegerParam("start");
    public final HTTPRequestQueryStringIntegerParam end = new HTTPRequestQueryStringIntegerParam("end");

    /**
     * Only the dev-environment flag is chosen by the caller; the implicit super() call runs
     * this(false), so nsRequest is left false and these requests use the session.
     */
    public AbstractUserGetRequestParamSet(boolean useDevEnv) {
        setIntegrationDevEnv(useDevEnv);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(user_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // The base contributes no query parameters, so these eight make up the whole query list
        // built at this level.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(liked_content_obj_type);
        queryStringParams.add(liked_content_obj_id);
        queryStringParams.add(friends_only);
        queryStringParams.add(with_friends);
        queryStringParams.add(group_id);
        queryStringParams.add(name);
        queryStringParams.add(start);
        queryStringParams.add(end);
    }

}
