package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.AbstractHTTPRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;

import java.net.HttpURLConnection;
import java.util.List;

public abstract class AbstractGetRequestParamSet<T extends AbstractResource> extends AbstractHTTPRequestParamSet<T> {

    public AbstractGetRequestParamSet() {
        this(false);
    }

    /**
     * @param isNSRequest true for a request made without session (on a school the user is not logged into):
     *                    it goes to the "/ns_..." path with the API key
     */
    public AbstractGetRequestParamSet(boolean isNSRequest) {
        this.nsRequest = isNSRequest;
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
    }

    @Override
    public int getExpectedHttpResponseCodeForSuccess() {
        return HttpURLConnection.HTTP_OK;
    }

}
