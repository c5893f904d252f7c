/*
 * Parses a school term. The id and name are required, while both grade averages are optional.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTerm extends AbstractResource {

	public final int id;
	public final String name;
	@Nullable
	public final String gpa; // term GPA
	@Nullable
	public final String cgpa; // cumulative GPA

	public SchoolTerm(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		// This optString call takes no default, which matches the Nullable annotation; callers
		// must handle a term with no GPA yet.
		gpa = CoreUtils.optString(jsonObject, "gpa");
		cgpa = CoreUtils.optString(jsonObject, "cgpa");
	}
}
