/*
 * Describes a PUT on a ChannelMembershipRequest: the request id goes in the path and a single
 * integer status goes in the body. The constructor requires the id, and callers set status on its
 * field.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class ChannelMembershipRequestPutRequestParamSet extends AbstractPutRequestParamSet<ChannelMembershipRequest> {

    /**
     * Nameless path param, filled by the constructor.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam status = new HTTPRequestEditIntegerParam("status");

    /**
     * Leaves nsRequest false and status unset.
     */
    public ChannelMembershipRequestPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // id becomes the only path entry, because the base adds none.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // status is the only body param added here.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(status);
    }

}
