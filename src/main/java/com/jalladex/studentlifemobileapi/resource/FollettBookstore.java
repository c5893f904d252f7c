/*
 * Holds a bookstore's id, name and URL. Every key is optional, so a partial object still parses
 * and leaves 0 or an empty string.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class FollettBookstore extends AbstractResource {

	public final int id;
	public final String name;
	public final String url;

	public FollettBookstore(final JSONObject jsonObject) {
		super(jsonObject);

		id = CoreUtils.optIntegerWithDefault(jsonObject, "id", 0);
		name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
		url = CoreUtils.optStringWithDefault(jsonObject, "url", "");
	}
}
