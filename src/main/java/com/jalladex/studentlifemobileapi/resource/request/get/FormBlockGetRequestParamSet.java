/*
 * Declares the GET parameters for FormBlock resources: a required form id, set in the constructor
 * and sent as the "form_id" query-string entry.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class FormBlockGetRequestParamSet extends AbstractGetRequestParamSet<FormBlock> {

    public final HTTPRequestQueryStringIntegerParam form_id = new HTTPRequestQueryStringIntegerParam("form_id");

    /**
     * The form id is required, so each instance carries a value for form_id from creation.
     */
    public FormBlockGetRequestParamSet(int formId) {
        this.form_id.setValue(formId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Calls super first, then adds form_id after any inherited query-string entries.
        queryStringParams.add(form_id);
    }

}
