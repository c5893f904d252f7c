/*
 * Parses one top-level wall post in a social group from JSON and exposes it through
 * FeedPostThread. The message text is wrapped in a ReadyRichText styled for wall posts, and
 * ResourceFactory turns the metadata and image entries into lists. Optional admin data decides
 * whether the author gets a badge. The comment count, like, dislike and user_like fields are not
 * final, unlike the rest, so they can be changed after parsing.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialGroupThread extends AbstractResource implements FeedPostThread {
	
	public final int id;
	public final int user_id;
	public final int group_id;
	public final int school_id;
	public final String display_name;
	public final boolean is_hidden;
	public final int post_type;
	public final String subject;
	public final ReadyRichText message;
	public final String message_html;
	@NonNull
	public final List<MetadataInformation> metadata;
	public final boolean has_image;
	@NonNull
	public final List<WallImage> image_list;
	public final int added_time;
	public int comment_count;
	public int likes;
	public int dislikes;
	public int user_like;
	public final String avatar_thumb;
	@Nullable
	public final CCAdminData related_cc_admin_data;
	
	/***************************************************/
	
	public SocialGroupThread(String jsonStr) throws JSONException {
		this(new JSONObject(jsonStr));
	}
	
	/**
	 * Every key except is_hidden and the ones handed to ResourceFactory is read with a required
	 * getter, so a missing key throws JSONException. is_hidden defaults to false.
	 */
	public SocialGroupThread(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.user_id = jsonObject.getInt("user_id");
		this.group_id = jsonObject.getInt("group_id");
		this.school_id = jsonObject.getInt("school_id");
		this.display_name = jsonObject.getString("display_name");
		this.is_hidden = CoreUtils.optBooleanWithDefault(jsonObject, "is_hidden", Boolean.FALSE);
		
		this.post_type = jsonObject.getInt("post_type");
		this.subject = jsonObject.getString("subject");
		// this is passed to the styler before the metadata, images, counters and admin data are
		// assigned.
		this.message = new ReadyRichText(jsonObject.getString("message"), ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		this.message_html = jsonObject.getString("message_html");
		this.metadata = ResourceFactory.<MetadataInformation>createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		this.has_image = CoreUtils.getBoolean(jsonObject, "has_image");
		this.image_list = ResourceFactory.<WallImage>createResourcesListFromJSON(WallImage.class, jsonObject, "image_list");
		// added_time is stored as an int and widened to long when getAddedTimeEpochSeconds returns
		// it.
		this.added_time = jsonObject.getInt("added_time");
		this.comment_count = jsonObject.getInt("comment_count");
		this.likes = jsonObject.getInt("likes");
		this.dislikes = jsonObject.getInt("dislikes");
		this.user_like = jsonObject.getInt("user_like");
		this.avatar_thumb = jsonObject.getString("avatar_thumb");
		this.related_cc_admin_data = ResourceFactory.<CCAdminData>createResourceFromJSON(CCAdminData.class, jsonObject, "related_cc_admin_data");
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public boolean isTopLevelPost() {
		return true;
	}
	
	@Override
	public String getAuthorDisplayName() {
		return display_name;
	}
	
	@Override
	public boolean hasAuthorCCUserBadge() {
		// True only when admin data exists and its show_badge flag is set, so a post without
		// related_cc_admin_data gives false.
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}
	
	@Override
	public long getAddedTimeEpochSeconds() {
		return added_time;
	}
	
}
