package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

/**
 * An image uploaded to the API, with the URL where it now stands.
 */
public class UploadedImage extends AbstractResource {

	public final String image_url;
	public final String image_thumb_url;

	public UploadedImage(final JSONObject jsonObject) {
		super(jsonObject);

		image_url = CoreUtils.optStringWithDefault(jsonObject, "image_url", "");
		image_thumb_url = CoreUtils.optStringWithDefault(jsonObject, "image_thumb_url", image_url);
	}
}
