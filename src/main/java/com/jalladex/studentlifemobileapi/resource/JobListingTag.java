/*
 * Holds a job listing tag's id and name, both optional with defaults 0 and empty.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public class JobListingTag extends AbstractResource {

	public final int id;
	public final String name;

	public JobListingTag(final JSONObject jsonObject) {
		super(jsonObject);

		id = CoreUtils.optIntegerWithDefault(jsonObject, "id", 0);
		name = CoreUtils.optStringWithDefault(jsonObject, "name", "");
	}
}
