/*
 * Holds a store category's id and name. Both are required, and getInt or getString throws
 * JSONException when either is absent.
 */
package com.jalladex.studentlifemobileapi.resource;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreCategory extends AbstractResource {

	public final int id;
	public final String name;

	public StoreCategory(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
	}
}
