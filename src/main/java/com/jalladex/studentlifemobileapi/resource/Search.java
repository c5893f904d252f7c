/*
 * Search holds one search result read from a JSON object, along with string constants for the
 * object types a result can have. The two type lists are static strings built when the class
 * loads. The constructor fills six final fields straight from the JSON object after passing it to
 * the parent class.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class Search extends AbstractResource{
	
	public static final String OBJ_TYPE_CWT = "campus_thread";
	public static final String OBJ_TYPE_CWC = "campus_comment";
	public static final String OBJ_TYPE_GWT = "group_thread";
	public static final String OBJ_TYPE_GWC = "group_comment";
	public static final String OBJ_TYPE_EVENT = "event";
	public static final String OBJ_TYPE_CAMPUS_SERVICE = "campus_service";
	public static final String OBJ_TYPE_CAMPUS_LINK = "campus_link";
	public static final String OBJ_TYPE_USER = "user";
	public static final String OBJ_TYPE_POI = "campus_poi";
	public static final String OBJ_TYPE_STORE = "store";
	public static final String OBJ_TYPE_JOB = "job_listing";
	public static final String OBJ_TYPE_CHANNEL_POST = "channel_top_level_post";
	public static final String OBJ_TYPE_CHANNEL_COMMENT = "channel_sub_level_post";
	public static final String OBJ_TYPE_ARTICLE_RESOURCE = "resource";
	
	/**
	 * Joins every type constant except OBJ_TYPE_USER, thirteen in all, in the order listed here.
	 */
	public static final String ALL_OBJ_TYPES_EXCEPT_USERS = CoreUtils.joinArray(new String[]{
		OBJ_TYPE_CAMPUS_SERVICE,
		OBJ_TYPE_EVENT, 
		OBJ_TYPE_JOB,
		OBJ_TYPE_CAMPUS_LINK,
		OBJ_TYPE_STORE,
		OBJ_TYPE_POI,
		OBJ_TYPE_CWT,
		OBJ_TYPE_CWC,
		OBJ_TYPE_GWT,
		OBJ_TYPE_GWC,
		OBJ_TYPE_CHANNEL_POST,
		OBJ_TYPE_CHANNEL_COMMENT,
		OBJ_TYPE_ARTICLE_RESOURCE
	});
	
	/**
	 * Adds the user type after a comma, so this list covers all fourteen type constants, with user
	 * last.
	 */
	public static final String ALL_OBJ_TYPES = ALL_OBJ_TYPES_EXCEPT_USERS + "," + OBJ_TYPE_USER;
	
	public final int id;
	public final String obj_type;
	public final String name;
	public final String description;
	public final String img_url;
	public final int category;
	

	/**
	 * Each getInt or getString call throws JSONException if its key is missing or its value can't
	 * be converted, so a result needs all six fields.
	 */
	public Search(final JSONObject obj) throws JSONException {
		super(obj);
		this.id = obj.getInt("id");
		this.obj_type = obj.getString("obj_type");
		this.name = obj.getString("name");
		this.description = obj.getString("description");
		this.img_url = obj.getString("img_url");
		this.category = obj.getInt("category");
	}
	
}
