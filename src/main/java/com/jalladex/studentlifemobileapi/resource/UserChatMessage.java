/*
 * Chat message record whose fields are all final except message_ref_id. It is built either from
 * values passed in or from a JSON object that must hold every required key.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class UserChatMessage extends AbstractResource {

	public final int id;
	@Nullable
	public String message_ref_id;
	
	public final int from_user_id;
	public final String message;
	public final long time;
	public final String image_url;
	public final boolean is_read;

	public UserChatMessage(int id, @Nullable String message_ref_id, int from_user_id, int to_user_id, String message, long time, boolean is_message_from_user,
						   String imageUrl, boolean is_read) {
		this.id = id;
		this.message_ref_id = message_ref_id;
		this.from_user_id = from_user_id;
		this.message = message;
		this.time = time;
		this.image_url = imageUrl;
		this.is_read = is_read;
	}

	/**
	 * getInt, getString and getLong throw JSONException when a key is absent, so a partial object
	 * stops construction before any later field is read.
	 */
	public UserChatMessage(JSONObject jsonObj) throws JSONException {
		super(jsonObj);
		
		id = jsonObj.getInt("id");
		// isNull is true both for a missing key and for JSON null, so either case leaves the
		// reference id null instead of throwing.
		message_ref_id = jsonObj.isNull("message_ref_id") ? null : jsonObj.getString("message_ref_id");
		
		from_user_id = jsonObj.getInt("from_user_id");
		message = jsonObj.getString("message");
		time = jsonObj.getLong("time");
		image_url = jsonObj.getString("image_url");
		is_read = CoreUtils.getBoolean(jsonObj, "is_read");

	}

}
