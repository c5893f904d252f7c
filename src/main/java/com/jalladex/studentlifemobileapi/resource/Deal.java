/*
 * Holds one deal parsed from a JSON object. The id and title are required, because getInt and
 * getString throw JSONException when a key is missing. The store id, texts, image URL and times
 * are optional.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Deal extends AbstractResource {

	public final int id;
	public final int store_id;
	public final String title;
	public final String description;
	public final String image_url;
	public final long start;
	public final long end;

	public Deal(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		// Optional values fall back to the defaults passed here: 0 for numbers and an empty string
		// for texts.
		store_id = CoreUtils.optIntegerWithDefault(jsonObject, "store_id", 0);
		title = jsonObject.getString("title");
		description = CoreUtils.optStringWithDefault(jsonObject, "description", "");
		image_url = CoreUtils.optStringWithDefault(jsonObject, "image_url", "");
		start = CoreUtils.optLongWithDefault(jsonObject, "start", 0L);
		end = CoreUtils.optLongWithDefault(jsonObject, "end", 0L);
	}
}
