/*
 * Parses one campus wall thread from a JSON object into public fields and exposes them through the
 * FeedPostThread accessors. The String constructor parses the text and hands off to the JSONObject
 * constructor, which reads every field in turn. Keys read with getInt or getString are required,
 * so a missing one throws JSONException; is_hidden and related_cc_admin_data may be absent. Most
 * fields are final, but likes and user_like can be reassigned after parsing.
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

@SuppressWarnings("unused")
public final class CampusWallThread extends AbstractResource implements FeedPostThread {
	
	public final int id;
	
	public final int user_id;
	public final String display_name;
	public final boolean is_hidden;
	public final int post_type;
	public final ReadyRichText message;
	@NonNull
	public final List<MetadataInformation> metadata;
	
	public final boolean has_image;
	
	@NonNull
	public final List<WallImage> image_list;
	
	public final int added_time;
	public final int comment_count;
	
	public int likes;
	public int user_like;
	
	public final String avatar_thumb;
	
	@Nullable
	public final CCAdminData related_cc_admin_data;
	
	/**
	 * Text that is not a valid JSON object throws JSONException before any field is read.
	 */
	public CampusWallThread(final String jsonStrObject) throws JSONException {
		this(new JSONObject(jsonStrObject));
	}
	
	public CampusWallThread(final JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		
		id = jsonObject.getInt("id");
		
		user_id = jsonObject.getInt("user_id");
		display_name = jsonObject.getString("display_name");
		// Read through CoreUtils.optBooleanWithDefault with false as the default, unlike the
		// required keys around it.
		is_hidden = CoreUtils.optBooleanWithDefault(jsonObject, "is_hidden", false);
		post_type = jsonObject.getInt("post_type");
		// The raw message string is wrapped with a styler chosen for wall posts through
		// getRRTSForWallPost, which receives this thread.
		message = new ReadyRichText(jsonObject.getString("message"), ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		// Each element under the metadata key is built as a MetadataInformation by
		// ResourceFactory.
		metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		
		has_image = CoreUtils.getBoolean(jsonObject, "has_image");
		
		image_list = ResourceFactory.createResourcesListFromJSON(WallImage.class, jsonObject, "image_list");
		
		added_time = jsonObject.getInt("added_time");
		
		comment_count = jsonObject.getInt("comment_count");
		likes = jsonObject.getInt("likes");
		
		user_like = jsonObject.getInt("user_like");
		
		avatar_thumb = jsonObject.getString("avatar_thumb");
		
		// The factory result is stored as is, so this field may be null and readers must check it.
		related_cc_admin_data = ResourceFactory.createResourceFromJSON(CCAdminData.class, jsonObject, "related_cc_admin_data"); // optional
	}
	
	/*---------*/
	
	@Override
	public long getAddedTimeEpochSeconds() {
		// The int seconds value is widened to long; a stored value of 1700000000 returns
		// 1700000000L.
		return added_time;
	}
	
	@Override
	public boolean hasAuthorCCUserBadge() {
		// A thread with no related admin data reports no badge, so a null field yields false
		// rather than throwing.
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}
	
	@Override
	public String getAuthorDisplayName() {
		return display_name;
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	/*---------*/
	
	@Override
	public boolean isTopLevelPost() {
		// Wall threads always answer true here, whatever their post_type.
		return true;
	}
}
