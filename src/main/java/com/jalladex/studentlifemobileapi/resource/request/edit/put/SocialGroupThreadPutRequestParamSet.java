/*
 * Describes a PUT on one social group thread. The thread id goes into the request path, and the
 * message text, its list of image URLs and the like value are offered as editable body fields. The
 * constructor fixes the id, and callers set whichever edit fields they need on the public final
 * fields. Each fill method calls the base class first, so the base's own entries come before the
 * ones added here.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class SocialGroupThreadPutRequestParamSet extends AbstractPutRequestParamSet<SocialGroupThread> {

    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditStringParam message = new HTTPRequestEditStringParam("message");
    public final HTTPRequestEditArrayParam message_image_url_list = new HTTPRequestEditArrayParam("message_image_url_list");
    public final HTTPRequestEditIntegerParam like = new HTTPRequestEditIntegerParam("like");

    /**
     * The id is required, because no no-argument constructor exists, so every instance targets
     * exactly one thread.
     */
    public SocialGroupThreadPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        super.fillListWithRequestEditParams(editParams);
        editParams.add(message);
        editParams.add(message_image_url_list);
        editParams.add(like);
    }

}
