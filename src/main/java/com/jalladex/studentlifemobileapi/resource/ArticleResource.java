/*
 * Builds an article from an API JSON object. id and title are required and throw JSONException
 * when absent; the store id and publish time default to 0, the excerpt and cover image URL to an
 * empty string.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An article ("resource") published by a store.
 */
public class ArticleResource extends AbstractResource {

	public final int id;
	public final int store_id;
	public final String title;
	public final String content_excerpt;
	public final String cover_image_url;
	public final long publish_time;

	public ArticleResource(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		id = jsonObject.getInt("id");
		// An article whose JSON has no store_id gets 0.
		store_id = CoreUtils.optIntegerWithDefault(jsonObject, "store_id", 0);
		title = jsonObject.getString("title");
		content_excerpt = CoreUtils.optStringWithDefault(jsonObject, "content_excerpt", "");
		cover_image_url = CoreUtils.optStringWithDefault(jsonObject, "cover_image_url", "");
		publish_time = CoreUtils.optLongWithDefault(jsonObject, "publish_time", 0L);
	}
}
