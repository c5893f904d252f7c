/*
 * Read-only description of an external integration, parsed from one JSON object. It holds an id
 * and short name, an auth_method code checked against the AUTH_METHOD_* constants, flags for which
 * kinds of data the integration offers, prompt texts, an image URL, and two nested lists built by
 * ResourceFactory. Required keys are read with getInt, getString and getBoolean, so a missing key
 * throws JSONException and aborts construction. The has_* flags from financial through quiz go
 * through CoreUtils with a default instead.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationExtraData;
import com.jalladex.studentlifemobileapi.resource.subresource.RequestCycleA;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IntegrationData extends AbstractResource{
	
	/**
	 * These are the codes auth_method is compared against; isNoAuth uses only the first.
	 */
	public final static int AUTH_METHOD_NO_AUTH = 0;
	public final static int AUTH_METHOD_CLIENT_SIDE = 1;
	public final static int AUTH_METHOD_SERVER_SIDE = 2;
	
	public final int id;
	public final String integration_short_name;
	/**
	 * Raw code from JSON, not validated against the constants. A value such as 3 is kept as is.
	 */
	public final int auth_method;
	public final boolean allow_registration;
	public final boolean allow_app_auth;
	public final boolean has_user_data;
	public final boolean has_course_data;
	public final boolean has_user_event_data;
	public final boolean has_financial_data;
	public final boolean has_grades_data;
	public final boolean has_roster_data;
	public final boolean has_discussion_data;
	public final boolean has_announcement_data;
	public final boolean has_quiz_data;
	public final String app_credential_prompt_text;
	public final String app_username_prompt;
	public final String app_add_account_prompt_text;
	public final String app_sync_prompt_text;
	public final String img_url;
	
	@NonNull//converted from json
	public final List<RequestCycleA> client_auth;
	
	@NonNull
	public final List<IntegrationExtraData> extra_data;
	
	
	public IntegrationData(final JSONObject obj) throws JSONException{
		super(obj);
		
		// org.json get* calls throw JSONException when the key is missing or has the wrong type.
		// No partially built object escapes from this constructor.
		this.id = obj.getInt("id");
		this.integration_short_name = obj.getString("integration_short_name");
		this.auth_method = obj.getInt("auth_method");
		this.allow_registration = obj.getBoolean("allow_registration");
		this.allow_app_auth = obj.getBoolean("allow_app_auth");
		this.has_user_data = obj.getBoolean("has_user_data");
		this.has_course_data = obj.getBoolean("has_course_data");
		this.has_user_event_data = obj.getBoolean("has_user_event_data");
		this.has_financial_data = CoreUtils.optBooleanWithDefault(obj, "has_financial_data", false);// false if missing
		this.has_grades_data = CoreUtils.optBooleanWithDefault(obj, "has_grades_data", false);// false if missing
		this.has_roster_data = CoreUtils.optBooleanWithDefault(obj, "has_roster_data", false);// false if missing
		this.has_discussion_data = CoreUtils.optBooleanWithDefault(obj, "has_discussion_data", false);// false if missing
		this.has_announcement_data = CoreUtils.optBooleanWithDefault(obj, "has_announcement_data", false);// false if missing
		this.has_quiz_data = CoreUtils.optBooleanWithDefault(obj, "has_quiz_data", false);// false if missing
		
		// The prompt texts and img_url are required as well, so a missing key here still throws
		// even though most of the flags above have defaults.
		this.app_credential_prompt_text = obj.getString("app_credential_prompt_text");
		this.app_username_prompt = obj.getString("app_username_prompt");
		this.app_add_account_prompt_text = obj.getString("app_add_account_prompt_text");
		this.app_sync_prompt_text = obj.getString("app_sync_prompt_text");
		this.img_url = obj.getString("img_url");
		
		// The nested lists are built last, after every scalar field, so a missing required scalar
		// fails before any sub-resource is parsed.
		this.client_auth = ResourceFactory.createResourcesListFromJSON(RequestCycleA.class, obj, "client_auth");
		this.extra_data = ResourceFactory.createResourcesListFromJSON(IntegrationExtraData.class, obj, "extra_data");
		
	}
	
	/**
	 * True only for code 0. Client-side (1), server-side (2) and any unlisted code all return
	 * false.
	 */
	public boolean isNoAuth(){
		return this.auth_method == AUTH_METHOD_NO_AUTH;
	}
	
}
