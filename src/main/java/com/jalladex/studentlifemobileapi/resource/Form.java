/*
 * Parses a form's header record from JSON: its id, name, starting block id, confirmation flag,
 * required version and per-user response limit and count.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class Form extends AbstractResource {
	
	// Category codes 0 and 1, kept here as named constants.
	public static final int FORM_CATEGORY_CODE_GENERIC = 0;
	public static final int FORM_CATEGORY_CODE_HAW = 1;
	
	public final int id;
	public final String name;
	
	public final int init_form_block_id;
	
	public final boolean is_confirmation_required;
	
	public final int ver_required;
	public final int user_response_limit;
	public final int user_response_count;
	
	public Form(@NonNull final JSONObject jsonObject) throws JSONException {
		id = jsonObject.getInt("id");
		name = jsonObject.getString("name");
		
		// The id of the block the form opens on.
		init_form_block_id = jsonObject.getInt("init_form_block_id");
		
		// getBoolean is used here, so this flag must be present in the JSON or construction fails.
		is_confirmation_required = jsonObject.getBoolean("is_confirmation_required");
		
		ver_required = jsonObject.getInt("ver_required");
		user_response_limit = jsonObject.getInt("user_response_limit");
		// The only optional key; a missing count is read as 0 responses.
		user_response_count = CoreUtils.optIntegerWithDefault(jsonObject, "user_response_count", 0);
	}
}
