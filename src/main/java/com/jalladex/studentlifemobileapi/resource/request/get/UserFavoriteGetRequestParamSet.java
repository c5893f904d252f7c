/*
 * Builds the parameters for fetching user favorites, adding a single integer query parameter named
 * all after the inherited query entries. The constructor keeps the base defaults.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class UserFavoriteGetRequestParamSet extends AbstractGetRequestParamSet<UserFavorite> {

    /**
     * The caller sets this after construction. The class adds no path parameters.
     */
    public final HTTPRequestQueryStringIntegerParam all = new HTTPRequestQueryStringIntegerParam("all");

    public UserFavoriteGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(all);
    }

}
