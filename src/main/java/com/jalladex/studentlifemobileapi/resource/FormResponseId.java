package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id of a form response the API has just created.
 */
public class FormResponseId extends AbstractResource {

	public final int id;

	public FormResponseId(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
	}
}
