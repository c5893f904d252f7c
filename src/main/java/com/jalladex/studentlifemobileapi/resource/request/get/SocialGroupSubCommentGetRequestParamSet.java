/*
 * Gathers the parameters for fetching social group sub-comments: a path range, and the parent
 * comment id as a named query-string value. Both fillers append after the inherited entries. The
 * constructor leaves the base defaults unchanged.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class SocialGroupSubCommentGetRequestParamSet extends AbstractGetRequestParamSet<SocialGroupSubComment> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    /**
     * Here comment_id is a query parameter, unlike the path comment_id in the comment set, so its
     * name rather than its position identifies it.
     */
    public final HTTPRequestQueryStringIntegerParam comment_id = new HTTPRequestQueryStringIntegerParam("comment_id");

    public SocialGroupSubCommentGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // start_end is the only path entry this class adds.
        pathParams.add(start_end);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(comment_id);
    }

}
