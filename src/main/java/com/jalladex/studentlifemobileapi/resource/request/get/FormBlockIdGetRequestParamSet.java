/*
 * Declares the GET parameters for FormBlockId resources, all of which go in the query string. A
 * form id is required at construction. Three further filters, one integer and two strings, are
 * left for the caller to set. The fill override appends all four objects after the superclass's
 * entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class FormBlockIdGetRequestParamSet extends AbstractGetRequestParamSet<FormBlockId> {

    public final HTTPRequestQueryStringIntegerParam form_id = new HTTPRequestQueryStringIntegerParam("form_id");
    public final HTTPRequestQueryStringIntegerParam current_id = new HTTPRequestQueryStringIntegerParam("current_id");
    /**
     * String parameters are sent under their key as a single string, so any list or structured
     * data must be encoded into the string by the caller.
     */
    public final HTTPRequestQueryStringStringParam response_data = new HTTPRequestQueryStringStringParam("response_data");
    public final HTTPRequestQueryStringStringParam response_form_block_content_ids = new HTTPRequestQueryStringStringParam("response_form_block_content_ids");

    /**
     * Only form_id is set here; current_id and the two string filters stay unset until the caller
     * assigns them.
     */
    public FormBlockIdGetRequestParamSet(int formId) {
        this.form_id.setValue(formId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // All four entries are appended in declaration order after the inherited ones.
        queryStringParams.add(form_id);
        queryStringParams.add(current_id);
        queryStringParams.add(response_data);
        queryStringParams.add(response_form_block_content_ids);
    }

}
