/*
 * Describes a PUT on a SocialGroup: the group id goes in the path, and integer join, leave and
 * membership-visibility values go in the body. The constructor requires the id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class SocialGroupPutRequestParamSet extends AbstractPutRequestParamSet<SocialGroup> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    /**
     * join and leave are separate params, both always in the list, and this class does not stop
     * both from being set.
     */
    public final HTTPRequestEditIntegerParam join = new HTTPRequestEditIntegerParam("join");
    public final HTTPRequestEditIntegerParam leave = new HTTPRequestEditIntegerParam("leave");
    public final HTTPRequestEditIntegerParam is_membership_visible = new HTTPRequestEditIntegerParam("is_membership_visible");

    /**
     * nsRequest stays false; the three body values start unset.
     */
    public SocialGroupPutRequestParamSet(int id) {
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
        // join, leave and is_membership_visible follow any inherited params in that order.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(join);
        editParams.add(leave);
        editParams.add(is_membership_visible);
    }

}
