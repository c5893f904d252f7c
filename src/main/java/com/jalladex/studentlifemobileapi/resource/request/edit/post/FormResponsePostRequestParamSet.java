/*
 * POST parameters for a FormResponse, carrying only the id of the form being answered.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;

import java.util.List;

public class FormResponsePostRequestParamSet extends AbstractPostRequestParamSet<FormResponse> {

	public final HTTPRequestEditIntegerParam form_id = new HTTPRequestEditIntegerParam("form_id");

	/**
	 * The form id is required when the object is constructed and goes straight into form_id; for
	 * example, 5 is sent as form_id 5.
	 */
	public FormResponsePostRequestParamSet(int formId) {
		this.form_id.setValue(formId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come before form_id.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(form_id);
	}

}
