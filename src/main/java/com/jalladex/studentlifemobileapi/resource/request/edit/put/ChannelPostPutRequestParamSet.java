/*
 * Describes a PUT on a ChannelPost: the post id goes in the path, and the posting member's type
 * and id, the message and an image list go in the body. The constructor requires the id; the other
 * values are set on the public fields.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class ChannelPostPutRequestParamSet extends AbstractPutRequestParamSet<ChannelPost> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    /**
     * as_member_type and as_member_id are separate integers and this class does not tie them
     * together, so callers set both for them to agree.
     */
    public final HTTPRequestEditIntegerParam as_member_type = new HTTPRequestEditIntegerParam("as_member_type");
    public final HTTPRequestEditIntegerParam as_member_id = new HTTPRequestEditIntegerParam("as_member_id");
    public final HTTPRequestEditStringParam message = new HTTPRequestEditStringParam("message");
    /**
     * An array param, so the image list is carried as one entry.
     */
    public final HTTPRequestEditArrayParam image_list = new HTTPRequestEditArrayParam("image_list");

    /**
     * Sets only the path id; nsRequest stays false.
     */
    public ChannelPostPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // The base adds no path params, so id is the sole entry.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Member type and id come before message and images in the list.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(as_member_type);
        editParams.add(as_member_id);
        editParams.add(message);
        editParams.add(image_list);
    }

}
