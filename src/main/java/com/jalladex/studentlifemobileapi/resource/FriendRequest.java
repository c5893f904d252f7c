/*
 * Parses a friend request. The id, sender id and send time are required; getInt and getLong throw
 * JSONException when they are missing. The other user's summary may come back null.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRequest extends AbstractResource {

	public final int id;
	public final int user_id; // the user who sent the request
	@Nullable
	public final SimpleUser other_user;
	public final long time_sent;

	public FriendRequest(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		user_id = jsonObject.getInt("user_id");
		other_user = ResourceFactory.createResourceFromJSON(SimpleUser.class, jsonObject, "other_user"); // optional
		// Read after other_user, so a missing time_sent still fails the whole parse.
		time_sent = jsonObject.getLong("time_sent");
	}
}
