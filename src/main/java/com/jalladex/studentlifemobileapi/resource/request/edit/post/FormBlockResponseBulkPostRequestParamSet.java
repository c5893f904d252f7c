/*
 * Builds one bulk POST that sends the block responses of a form response. The form response id
 * goes in the query string. Each FormBlockResponse is wrapped in a private single-response param
 * set and added through addParamSet. A 204 response counts as success.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditStringParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class FormBlockResponseBulkPostRequestParamSet extends AbstractBulkPostRequestParamSet<FormBlockResponse> {
	
	private final HTTPRequestQueryStringIntegerParam form_response_id = new HTTPRequestQueryStringIntegerParam("form_response_id");
	
	/**
	 * Sets are added in the list's order, and an empty list adds none.
	 */
	public FormBlockResponseBulkPostRequestParamSet(int formResponseId, @NonNull List<FormBlockResponse> formBlockResponseList) {
		form_response_id.setValue(formResponseId);
		for (FormBlockResponse formBlockResponse : formBlockResponseList) {
			addParamSet(new FormBlockResponsePostRequestParamSet(formBlockResponse));
		}
	}
	
	@Override
	protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> list) {
		// The superclass params are added first, so any query params inherited from the parent
		// stay in the request.
		super.fillListWithRequestQueryStringParams(list);
		list.add(form_response_id);
	}
	
	@Override
	public int getExpectedHttpResponseCodeForSuccess() { return 204; }
	
	private static final class FormBlockResponsePostRequestParamSet extends AbstractPostRequestParamSet<FormBlockResponse> {
		
		@NonNull private final FormBlockResponse formBlockResponse;
		
		FormBlockResponsePostRequestParamSet(@NonNull FormBlockResponse formBlockResponse) {
			this.formBlockResponse = formBlockResponse;
		}
		
		@Override
		protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> list) {
			// The inherited edit params come before the block-specific ones.
			super.fillListWithRequestEditParams(list);
			
			{
				// New param objects are built on every call, so the body always reflects the
				// current fields of formBlockResponse.
				AbstractHTTPRequestEditParam<Integer> form_block_id = new HTTPRequestEditIntegerParam("form_block_id");
				form_block_id.setValue(formBlockResponse.form_block_id);
				list.add(form_block_id);
			}
			// The content ids and response_data are added only when they are non-null, so a
			// response with neither sends only form_block_id. An empty id list still sends an
			// empty array.
			if (formBlockResponse.response_form_block_content_ids != null) {
				AbstractHTTPRequestEditParam<PrimitiveObjectsArray> response_form_block_content_ids = new HTTPRequestEditArrayParam("response_form_block_content_ids");
				PrimitiveObjectsArray pArray = new PrimitiveObjectsArray();
				for (Integer value : formBlockResponse.response_form_block_content_ids) {
					pArray.addInteger(value);
				}
				response_form_block_content_ids.setValue(pArray);
				list.add(response_form_block_content_ids);
			}
			if (formBlockResponse.response_data != null) {
				AbstractHTTPRequestEditParam<String> response_data = new HTTPRequestEditStringParam("response_data");
				response_data.setValue(formBlockResponse.response_data);
				list.add(response_data);
			}
		}
	}
}
