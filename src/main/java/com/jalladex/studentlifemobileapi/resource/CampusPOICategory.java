/*
 * Builds a campus map category from an API JSON object: id and name are required, the image URL
 * and colour default to an empty string, and the category type id defaults to 0.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusPOICategory extends AbstractResource {

	public final int id;
	public final String name;
	public final String img_url;
	public final String color;
	public final int category_type_id;

	public CampusPOICategory(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		img_url = CoreUtils.optStringWithDefault(jsonObject, "img_url", "");
		color = CoreUtils.optStringWithDefault(jsonObject, "color", "");
		category_type_id = CoreUtils.optIntegerWithDefault(jsonObject, "category_type_id", 0);
	}

	/**
	 * Known values of category_type_id; 0, the value a missing one gets, matches no constant.
	 */
	public enum CategoryType {
		DINING(1);

		public final int categoryTypeId;

		CategoryType(final int categoryTypeId) {
			this.categoryTypeId = categoryTypeId;
		}
	}
}
