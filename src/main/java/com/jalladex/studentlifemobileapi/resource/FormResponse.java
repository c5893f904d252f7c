/*
 * Parses a completed form response and its block answers. The id and form_id are required and
 * throw JSONException when absent. Other scalars fall back to defaults. The nested array is turned
 * into FormBlockResponse objects through ResourceFactory.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FormResponse extends AbstractResource {

	public final int id;
	public final int form_id;
	public final String form_name;
	public final long response_completed_epoch;
	/** 1: collected through the app, 2: collected through the web */
	public final int collection_method;
	public final int terminal_form_block_id;
	@NonNull
	public final List<FormBlockResponse> form_block_response_list;

	public FormResponse(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		form_id = jsonObject.getInt("form_id");
		form_name = CoreUtils.optStringWithDefault(jsonObject, "form_name", "");
		// The -1 default keeps a missing completion time apart from a real epoch value of 0.
		response_completed_epoch = CoreUtils.optLongWithDefault(jsonObject, "response_completed_epoch", -1L);
		// A missing key gives 0, which is neither documented method.
		collection_method = CoreUtils.optIntegerWithDefault(jsonObject, "collection_method", 0);
		terminal_form_block_id = CoreUtils.optIntegerWithDefault(jsonObject, "terminal_form_block_id", 0);
		// Each element under form_block_response_list is built as a FormBlockResponse by the
		// factory; the field is declared NonNull.
		form_block_response_list = ResourceFactory.createResourcesListFromJSON(FormBlockResponse.class, jsonObject, "form_block_response_list");
	}
}
