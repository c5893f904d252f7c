/*
 * POST parameters for a FriendRequest, sending only the id of the other user.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.post;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;

import java.util.List;

public class FriendRequestPostRequestParamSet extends AbstractPostRequestParamSet<FriendRequest> {

	public final HTTPRequestEditIntegerParam other_user_id = new HTTPRequestEditIntegerParam("other_user_id");

	/**
	 * The other user's id is required when the object is constructed and goes straight into
	 * other_user_id.
	 */
	public FriendRequestPostRequestParamSet(int otherUserId) {
		this.other_user_id.setValue(otherUserId);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		// Base params come before other_user_id in the list.
		super.fillListWithRequestEditParams(editParams);
		editParams.add(other_user_id);
	}

}
