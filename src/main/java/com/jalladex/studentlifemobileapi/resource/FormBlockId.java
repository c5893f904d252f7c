package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id of the form block that follows the current one.
 */
public class FormBlockId extends AbstractResource {

	public final int id;

	public FormBlockId(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
	}
}
