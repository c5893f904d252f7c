/*
 * Maps one JSON job posting into final fields: posting text, the store that posted it, two int
 * values, tag and year-of-study string lists, seven job-type flags and three optional contact
 * fields. The nested YearOfStudyCode enum pairs each study level with a short code string. The
 * constructor keeps year_of_study as raw strings and does not convert them to the enum.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobListing extends AbstractResource{
	
	/**
	 * The short form is codeString, not name(): UNDERGRADUATE_THIRD_YEAR.name() is the long
	 * constant name while its codeString is "U3".
	 */
	public enum YearOfStudyCode{
		
		UNDERGRADUATE_FIRST_YEAR("U1"),
		UNDERGRADUATE_SECOND_YEAR("U2"),
		UNDERGRADUATE_THIRD_YEAR("U3"),
		UNDERGRADUATE_FOURTH_YEAR("U4"),
		MASTER_GRADUATE_ANY_YEAR("MS"),
		POST_GRADUATE_PHD_ANY_YEAR("PHD");
		
		public final String codeString;
		
		YearOfStudyCode(final String codeString){
			this.codeString = codeString;
		}
		
	}
	
	public final int id;
	public final String title;
	public final String description;
	public final String how_to_apply;
	public final String store_name;
	public final String store_logo_url;
	public final String store_email;
	public final int application_deadline;
	public final int contract_start;
	public final List<String> tags;
	
	@NonNull
	public final List<String> year_of_study;
	
	public final boolean is_full_time;
	public final boolean is_part_time;
	public final boolean is_summer;
	public final boolean is_internship;
	public final boolean is_credited;
	public final boolean is_volunteer;
	public final boolean is_oncampus;
	@Nullable
	public final String email;
	@Nullable
	public final String phone;
	@Nullable
	public final String location;
	
	/**
	 * Keys read with getInt or getString throw JSONException when absent. The lists and the flags
	 * go through CoreUtils helpers. The email, phone and location fields come from
	 * CoreUtils.optString and are declared nullable.
	 */
	public JobListing(final JSONObject obj) throws JSONException {
		super(obj);
		this.id = obj.getInt("id");
		this.title = obj.getString("title");
		this.description = obj.getString("description");
		this.how_to_apply = obj.getString("how_to_apply");
		this.store_name = obj.getString("store_name");
		this.store_logo_url = obj.getString("store_logo_url");
		this.store_email = obj.getString("store_email");
		this.application_deadline = obj.getInt("application_deadline");
		this.contract_start = obj.getInt("contract_start");
		this.tags = CoreUtils.getStringList(obj, "tags");
		// Entries are stored exactly as received and are never checked against YearOfStudyCode
		// values.
		this.year_of_study = CoreUtils.getStringList(obj, "year_of_study");
		this.is_full_time = CoreUtils.getBoolean(obj, "is_full_time");
		this.is_part_time = CoreUtils.getBoolean(obj, "is_part_time");
		this.is_summer = CoreUtils.getBoolean(obj, "is_summer");
		this.is_internship = CoreUtils.getBoolean(obj, "is_internship");
		this.is_credited = CoreUtils.getBoolean(obj, "is_credited");
		this.is_volunteer = CoreUtils.getBoolean(obj, "is_volunteer");
		this.is_oncampus = CoreUtils.getBoolean(obj, "is_oncampus");
		this.email = CoreUtils.optString(obj, "email");
		this.phone = CoreUtils.optString(obj, "phone");
		this.location = CoreUtils.optString(obj, "location");
	}

}
