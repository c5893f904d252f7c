/*
 * Parses a persona, a named profile with a login requirement code and three home-screen feature
 * flags. The static filter keeps only the personas that allow login.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPersona extends AbstractResource{

	/**
	 * Codes stored in login_requirement. filterListWithLoginableOnly excludes only FORBIDDEN (-1).
	 */
	public final static int LOGIN_REQUIREMENT_FORBIDDEN = -1;
	public final static int LOGIN_REQUIREMENT_OPTIONAL = 0;
	public final static int LOGIN_REQUIREMENT_REQUIRED = 1;
	
	public final int id;
	public final String name;
	public final int login_requirement;
	public final boolean home_todays_schedule_enabled; 	//Considered "true" if missing
	public final boolean home_due_dates_enabled; 		//Considered "true" if missing
	public final boolean home_my_courses_enabled; 		//Considered "true" if missing
		
	public SchoolPersona(final JSONObject obj) throws JSONException {
		super(obj);
		this.id = obj.getInt("id");
		this.name = obj.getString("name");
		this.login_requirement = CoreUtils.optIntegerWithDefault(obj, "login_requirement", LOGIN_REQUIREMENT_REQUIRED);//1 considered a "default option" if value is missing 
		this.home_todays_schedule_enabled = CoreUtils.optBooleanWithDefault(obj, "home_todays_schedule_enabled", true);
		this.home_due_dates_enabled = CoreUtils.optBooleanWithDefault(obj, "home_due_dates_enabled", true);
		this.home_my_courses_enabled = CoreUtils.optBooleanWithDefault(obj, "home_my_courses_enabled", true);
	}
	
	/**
	 * Always returns a new list, empty for null input, with the original order kept. An unlisted
	 * code such as 2 counts as loginable, since only -1 is removed.
	 */
	public static @NonNull List<SchoolPersona> filterListWithLoginableOnly(final @Nullable List<SchoolPersona> sp_list) {
		final List<SchoolPersona> loginable = new ArrayList<>();
		if (sp_list == null) {
			return loginable;
		}
		for (final SchoolPersona sp : sp_list) {
			if (sp.login_requirement != LOGIN_REQUIREMENT_FORBIDDEN) {
				loginable.add(sp);
			}
		}
		return loginable;
	}
	
}
