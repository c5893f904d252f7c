package com.jalladex.middlewareapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * The middleware's answer to a cart or enrollment action: "0" or "201" when it succeeded, else a code and its message.
 */
public class EnrollStatus extends AbstractMWResource
{
	public final String			responseCode;
	public final String			responseMessage;

	public EnrollStatus(@NonNull JSONObject pJsonObject) {
		super(pJsonObject);
		responseCode    = pJsonObject.optString("responseCode", null);
		responseMessage = pJsonObject.optString("responseMessage", null);
	}


	@Nullable
	public static EnrollStatus parse(@Nullable JSONObject jsonObject) {

		if (jsonObject == null) {
			return null;
		}

		return new EnrollStatus(jsonObject);
	}
}
