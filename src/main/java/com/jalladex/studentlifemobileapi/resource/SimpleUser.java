/*
 * Lightweight user profile that acts as a CommunityMemberInterface of type USER, built from values
 * or from JSON. Its optional CCAdminData decides what hasCCUserBadge reports.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleUser extends AbstractResource implements CommunityMemberInterface{
	public final int id;
	public final String username;
	public final String avatar_thumb_url;
	@Nullable//CCAdminData (if there is)
	public final CCAdminData related_cc_admin_data;
	
	public SimpleUser(final int id, final String username, final String avatar_thumb_url, final @Nullable CCAdminData related_cc_admin_data) {
		this.id = id;
		this.username = username;
		this.avatar_thumb_url = avatar_thumb_url;
		this.related_cc_admin_data = related_cc_admin_data;
	}

	/**
	 * Unlike the other JSON constructors here, this one does not call super(obj), so only the
	 * implicit no-argument super constructor runs.
	 */
	public SimpleUser(final JSONObject obj) throws JSONException{
		this.id = obj.getInt("id");
		this.username = obj.getString("username");
		this.avatar_thumb_url = obj.getString("avatar_thumb_url");
		// The value comes from ResourceFactory and may be null, which the badge check below
		// handles.
		this.related_cc_admin_data = ResourceFactory.createResourceFromJSON(CCAdminData.class, obj, "related_cc_admin_data");
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public @NonNull CommunityMemberInterface.CommunityMemberType getMemberType() {
		return CommunityMemberType.USER;
	}
	
	@Override
	public String getUserName() {
		return username;
	}

	@Override
	public String getAvatarThumbUrl() {
		return avatar_thumb_url;
	}
	
	@Override
	public boolean hasCCUserBadge() {
		// Returns true only when admin data is present and its show_badge is true. Null data gives
		// false instead of throwing.
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}

}
