/*
 * Parses one curriculum of the user. The id is required, and the names, type, status and year of
 * study fall back to empty strings or 0. An optional extra_info object holds lists of departments,
 * majors and minors, each parsed into SubCurriculum items by ResourceFactory.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.SubCurriculum;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCurriculum extends AbstractResource {

	public final int id;
	public final String faculty_name;
	public final String degree_name;
	public final String program_name;
	/** 1: primary curriculum, 2: secondary curriculum */
	public final int curriculum_type;
	/** "U": undergraduate, "G": graduate, "P": postgraduate */
	public final String academic_status;
	public final int year_of_study;
	@Nullable
	public final CurriculumExtraInfo extra_info;

	public UserCurriculum(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		faculty_name = CoreUtils.optStringWithDefault(jsonObject, "faculty_name", "");
		degree_name = CoreUtils.optStringWithDefault(jsonObject, "degree_name", "");
		program_name = CoreUtils.optStringWithDefault(jsonObject, "program_name", "");
		// A missing key gives 0, which is neither the primary nor the secondary value.
		curriculum_type = CoreUtils.optIntegerWithDefault(jsonObject, "curriculum_type", 0);
		// A missing key gives an empty string, not one of the documented letters.
		academic_status = CoreUtils.optStringWithDefault(jsonObject, "academic_status", "");
		year_of_study = CoreUtils.optIntegerWithDefault(jsonObject, "year_of_study", 0);
		// Built only when extra_info is present and not JSON null. If the key holds a non-object
		// value, getJSONObject throws JSONException.
		extra_info = CoreUtils.hasNonNull(jsonObject, "extra_info") ? new CurriculumExtraInfo(jsonObject.getJSONObject("extra_info")) : null;
	}

	/**
	 * Groups the three lists of sub-curricula; it is built only from the extra_info object above.
	 */
	public static class CurriculumExtraInfo extends AbstractResource.AbstractSubResource {

		@NonNull
		public final List<SubCurriculum> departments;
		@NonNull
		public final List<SubCurriculum> majors;
		@NonNull
		public final List<SubCurriculum> minors;

		public CurriculumExtraInfo(final JSONObject jsonObject) throws JSONException {
			super(jsonObject);

			// The three lists are read the same way from their own keys; the fields are declared
			// NonNull.
			departments = ResourceFactory.createResourcesListFromJSON(SubCurriculum.class, jsonObject, "departments");
			majors = ResourceFactory.createResourcesListFromJSON(SubCurriculum.class, jsonObject, "majors");
			minors = ResourceFactory.createResourcesListFromJSON(SubCurriculum.class, jsonObject, "minors");
		}
	}
}
