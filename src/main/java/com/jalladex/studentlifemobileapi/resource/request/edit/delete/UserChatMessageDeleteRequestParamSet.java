/*
 * DELETE parameters for one chat message. The message id is added to the path after the inherited
 * id. The other user's id goes into the request body through the edit-param hook of the base
 * class.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.delete;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class UserChatMessageDeleteRequestParamSet extends AbstractDeleteRequestParamSet<UserChatMessage> {

	/**
	 * Public so the caller fills it in after the no-argument constructor.
	 */
	public final HTTPRequestPathIntegerParam message_id = new HTTPRequestPathIntegerParam();
	public final HTTPRequestEditIntegerParam other_user_id = new HTTPRequestEditIntegerParam("other_user_id");

	/**
	 * Sets no values; the caller sets message_id and other_user_id before sending.
	 */
	public UserChatMessageDeleteRequestParamSet() {
	}

	@Override
	protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
		super.fillListWithRequestPathParams(pathParams);
		// Appended after super, so message_id follows the inherited id in the path.
		pathParams.add(message_id);
	}

	@Override
	protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
		super.fillListWithRequestEditParams(editParams);
		// Sent as a body param under the key other_user_id, through the base class's body printer.
		editParams.add(other_user_id);
	}

}
