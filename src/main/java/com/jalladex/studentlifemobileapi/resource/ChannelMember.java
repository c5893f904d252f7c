/*
 * Wraps a channel member record, read from JSON, behind CommunityMemberInterface. The constructor
 * reads the numeric id and type, then builds a ChannelMemberInfo from the nested member_info
 * object. The accessors for name, avatar and badge read from that nested object, while the member
 * type code is turned into an enum value on each call.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChannelMember extends AbstractResource implements CommunityMemberInterface {
	
	public final int member_id;
	public final int member_type;
	
	@NonNull
	public final ChannelMemberInfo member_info;
	
	public ChannelMember(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		member_id = jsonObject.getInt("member_id");
		member_type = jsonObject.getInt("member_type");
		// getJSONObject throws JSONException when member_info is absent, which keeps member_info
		// non-null for the accessors.
		member_info = new ChannelMemberInfo(jsonObject.getJSONObject("member_info"));
	}
	
	/*---------*/
	
	@Override
	public String getAvatarThumbUrl() {
		return member_info.image_thumb_url;
	}
	
	@Override
	public int getId() {
		return member_id;
	}
	
	@SuppressWarnings("WeakerAccess")
	@NonNull
	@Override
	public CommunityMemberInterface.CommunityMemberType getMemberType() {
		// The enum value is looked up afresh from the raw code on each call.
		return CommunityMemberInterface.CommunityMemberType.getForMemberTypeCode(member_type);
	}
	
	@Override
	public String getUserName() {
		return member_info.name;
	}
	
	@Override
	public boolean hasCCUserBadge() {
		// Admin data on the nested info may be null; the check returns false for a missing record
		// instead of throwing.
		final CCAdminData related_cc_admin_data = member_info.related_cc_admin_data;
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}
	
}
