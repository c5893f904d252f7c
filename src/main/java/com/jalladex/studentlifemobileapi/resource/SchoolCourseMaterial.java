/*
 * Holds a required course book's id, class code, title, author and ISBN.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * A book or material required for a course.
 */
public class SchoolCourseMaterial extends AbstractResource {

	public final int id;
	public final String class_code;
	public final String title;
	public final String author;
	public final String isbn;

	/**
	 * No key is required here, so this constructor declares no JSONException and a sparse object
	 * yields 0 and empty strings.
	 */
	public SchoolCourseMaterial(final JSONObject jsonObject) {
		super(jsonObject);

		id = CoreUtils.optIntegerWithDefault(jsonObject, "id", 0);
		class_code = CoreUtils.optStringWithDefault(jsonObject, "class_code", "");
		title = CoreUtils.optStringWithDefault(jsonObject, "title", "");
		author = CoreUtils.optStringWithDefault(jsonObject, "author", "");
		isbn = CoreUtils.optStringWithDefault(jsonObject, "isbn", "");
	}
}
