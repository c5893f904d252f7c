/*
 * Builds a channel member's display data as a sub-resource: name is required, the thumbnail URL
 * defaults to an empty string, and a nested related_cc_admin_data object is parsed into
 * CCAdminData by ResourceFactory.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Display data of a channel member (a user or a store).
 */
public class ChannelMemberInfo extends AbstractResource.AbstractSubResource {

	public final String name;
	public final String image_thumb_url;
	@Nullable
	public final CCAdminData related_cc_admin_data;

	public ChannelMemberInfo(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);

		name = jsonObject.getString("name");
		image_thumb_url = CoreUtils.optStringWithDefault(jsonObject, "image_thumb_url", "");
		related_cc_admin_data = ResourceFactory.createResourceFromJSON(CCAdminData.class, jsonObject, "related_cc_admin_data"); // optional
	}
}
