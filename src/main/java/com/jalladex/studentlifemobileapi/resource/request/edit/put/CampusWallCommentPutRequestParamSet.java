/*
 * Describes a PUT on a CampusWallComment: the comment id goes in the path, and the comment text, a
 * list of image URLs and a like value go in the body. The only constructor takes the id, so every
 * instance starts with its path value set.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class CampusWallCommentPutRequestParamSet extends AbstractPutRequestParamSet<CampusWallComment> {

    /**
     * Built without a name; the constructor fills it from its argument.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditStringParam comment = new HTTPRequestEditStringParam("comment");
    /**
     * An array param, so a whole list of image URLs is carried in one body entry.
     */
    public final HTTPRequestEditArrayParam comment_image_url_list = new HTTPRequestEditArrayParam("comment_image_url_list");
    /**
     * Integer param; this class puts no limit on which numbers are accepted.
     */
    public final HTTPRequestEditIntegerParam like = new HTTPRequestEditIntegerParam("like");

    public CampusWallCommentPutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // The base path list is empty, so id ends up as its only element.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Body params follow inherited ones in declaration order.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(comment);
        editParams.add(comment_image_url_list);
        editParams.add(like);
    }

}
