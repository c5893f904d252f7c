/*
 * Shared base for GET requests that fetch channel posts, typed by subclasses to a concrete
 * AbstractChannelPost. After whatever its superclass contributes, it adds a start/end range and a
 * single post id as path params. As query params it adds filters for channel, parent post, acting
 * member type and id, and search text. Callers set the public params, while use_rich_text is fixed
 * by the class itself.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.AbstractChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringBooleanParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

abstract class AbstractChannelPostGetRequestParamSet<T extends AbstractChannelPost> extends AbstractGetRequestParamSet<T> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam channel_post_id = new HTTPRequestPathIntegerParam();

    public final HTTPRequestQueryStringIntegerParam channel_id = new HTTPRequestQueryStringIntegerParam("channel_id");
    public final HTTPRequestQueryStringIntegerParam parent_post_id = new HTTPRequestQueryStringIntegerParam("parent_post_id");
    public final HTTPRequestQueryStringIntegerParam as_member_type = new HTTPRequestQueryStringIntegerParam("as_member_type");
    public final HTTPRequestQueryStringIntegerParam as_member_id = new HTTPRequestQueryStringIntegerParam("as_member_id");

    public final HTTPRequestQueryStringStringParam search_str = new HTTPRequestQueryStringStringParam("search_str");

    /**
     * Private with no setter in this class, so neither subclasses nor callers can change it; its
     * value is set once in the constructor.
     */
    private final HTTPRequestQueryStringBooleanParam use_rich_text = new HTTPRequestQueryStringBooleanParam("use_rich_text");

    public AbstractChannelPostGetRequestParamSet() {
        // Field initializers run after super() returns and before the next statement, so
        // use_rich_text already exists when setValue is called.
        super();
        // As a result, every request built from this class or any subclass carries use_rich_text
        // set to true.
        this.use_rich_text.setValue(true);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // Calling super first keeps the base-class path params ahead of start_end and
        // channel_post_id.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(start_end);
        pathParams.add(channel_post_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // The query list follows the same rule: superclass params come first, then this class's
        // filters in declaration order.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(channel_id);
        queryStringParams.add(parent_post_id);
        queryStringParams.add(as_member_type);
        queryStringParams.add(as_member_id);
        queryStringParams.add(search_str);
        queryStringParams.add(use_rich_text);
    }

}
