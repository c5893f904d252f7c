/*
 * Gathers the parameters for fetching social group comments: a path range and a single comment id
 * in the path, and a thread id in the query string. Both fillers call the base version first and
 * then append these fields. The constructor keeps the base defaults.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class SocialGroupCommentGetRequestParamSet extends AbstractGetRequestParamSet<SocialGroupComment> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * comment_id has no name argument, so its position after start_end in the path list is what
     * distinguishes it.
     */
    public final HTTPRequestPathIntegerParam comment_id = new HTTPRequestPathIntegerParam();
    /**
     * thread_id is a named query-string value, set by the caller after construction.
     */
    public final HTTPRequestQueryStringIntegerParam thread_id = new HTTPRequestQueryStringIntegerParam("thread_id");

    public SocialGroupCommentGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // The order here sets the order of the path values: the range first, then the comment id.
        pathParams.add(start_end);
        pathParams.add(comment_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(thread_id);
    }

}
