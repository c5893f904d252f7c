/*
 * Describes a PUT on a FriendRequest: the request id goes in the path and one integer answer goes
 * in the body. The constructor requires the id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class FriendRequestPutRequestParamSet extends AbstractPutRequestParamSet<FriendRequest> {

    /**
     * Nameless path param, filled by the constructor.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    /**
     * Integer param; this class does not restrict which values are allowed.
     */
    public final HTTPRequestEditIntegerParam answer = new HTTPRequestEditIntegerParam("answer");

    /**
     * nsRequest stays false; answer is set by the caller.
     */
    public FriendRequestPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // id becomes the sole path entry.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // answer is the only body param added here.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(answer);
    }

}
