/*
 * Holds one comment in a social group thread and exposes it through the WallComment interface. It
 * is built either locally from a message typed by the user or from a server JSON object. The JSON
 * constructor reads most keys with getInt, getString or getLong, so a missing key throws
 * JSONException, while is_hidden falls back to false. The comment text is wrapped as ReadyRichText
 * using the wall-post styler for this comment. The three counters stay mutable after construction,
 * unlike every other field.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialGroupComment extends AbstractResource implements WallComment {
	
	public final int id;
	public final int user_id;
	public final int group_thread_id;
	public final String display_name;
	public final boolean is_hidden;
	public final ReadyRichText comment;
	public final String comment_html;
	@NonNull
	public final List<MetadataInformation> metadata;
	public final boolean has_image;
	@NonNull
	public final List<WallImage> image_list;
	public final long added_time;
	/**
	 * Not final, so reply and like counts can be changed in place after construction.
	 */
	public int sub_comment_count;
	public int likes;
	public int user_like;
	public final String avatar_thumb;
	@Nullable
	public final CCAdminData related_cc_admin_data;
	
	/***************************************************/
	// local comment built from the given text, without JSON
	public SocialGroupComment(int userId, int threadId, @NonNull String displayName, @NonNull String message) {
		// With no server data, the id, counters and text fields take zero, empty or null values.
		id = 0;
		this.user_id = userId;
		group_thread_id = threadId;
		this.display_name = displayName;
		is_hidden = false;
		comment = new ReadyRichText(message, ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		comment_html = "";
		metadata = new ArrayList<>();
		has_image = false;
		image_list = new ArrayList<>();
		// Converts milliseconds to whole epoch seconds to match the unit of added_time read from
		// JSON; for example, 1,700,000,000,123 ms becomes 1,700,000,000.
		added_time = System.currentTimeMillis() / 1000L;
		sub_comment_count = 0;
		likes = 0;
		user_like = 0;
		avatar_thumb = "";
		related_cc_admin_data = null;
	}
	
	public SocialGroupComment(String jsonStr) throws JSONException {
		// Parses the string and then delegates to the JSONObject constructor; malformed text
		// throws JSONException before any field is read.
		this(new JSONObject(jsonStr));
	}
	
	public SocialGroupComment(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.user_id = jsonObject.getInt("user_id");
		this.group_thread_id = jsonObject.getInt("group_thread_id");
		this.display_name = jsonObject.getString("display_name");
		// Only is_hidden and the list and object subresources get special handling; the other
		// scalar keys are read with strict getters.
		this.is_hidden = CoreUtils.optBooleanWithDefault(jsonObject, "is_hidden", Boolean.FALSE);
		this.comment = new ReadyRichText(jsonObject.getString("comment"), ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		this.comment_html = jsonObject.getString("comment_html");
		this.metadata = ResourceFactory.<MetadataInformation>createResourcesListFromJSON(MetadataInformation.class, jsonObject, "metadata");
		this.has_image = CoreUtils.getBoolean(jsonObject, "has_image");
		this.image_list = ResourceFactory.<WallImage>createResourcesListFromJSON(WallImage.class, jsonObject, "image_list");
		this.added_time = jsonObject.getLong("added_time");
		this.sub_comment_count = jsonObject.getInt("sub_comment_count");
		this.likes = jsonObject.getInt("likes");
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
		// Always false, since a group comment is treated as a reply rather than a top-level post.
		return false;
	}
	
	@Override
	public String getAuthorDisplayName() {
		return display_name;
	}
	
	@Override
	public boolean hasAuthorCCUserBadge() {
		// The badge shows only when admin data is present and its show_badge flag is set.
		return related_cc_admin_data != null && related_cc_admin_data.show_badge;
	}
	
	@Override
	public ReadyRichText getCommentRawText() {
		return comment;
	}
	
	@Override
	public String getCommentHtmlText() {
		return comment_html;
	}
	
	@Override
	public long getAddedTimeEpochSeconds() {
		return added_time;
	}
	
	@Override
	public int getSubCommentsCount() {
		return sub_comment_count;
	}
	
}
