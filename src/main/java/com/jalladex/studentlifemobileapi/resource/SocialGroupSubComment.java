/*
 * Represents a reply under a wall post, either parsed from JSON or created locally from text, and
 * exposes it through WallComment as an entry that is not a top-level post. Both constructors wrap
 * the raw comment text in a ReadyRichText styled for wall posts.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialGroupSubComment extends AbstractResource implements WallComment {
	
	public final int id;
	public final int comment_id;
	public final String display_name;
	public final ReadyRichText comment;
	public final String comment_html;
	public final long added_time;
	
	/***************************************************/
	// local sub comment built from the given text, without JSON
	public SocialGroupSubComment(int commentId, @NonNull String displayName, @NonNull String message) {
		// A locally built reply has id 0 and empty HTML. Its time is the current moment in whole
		// epoch seconds, so 12345 ms becomes 12.
		id = 0;
		this.comment_id = commentId;
		this.display_name = displayName;
		// this is handed to the styler while comment_html and added_time are still unassigned.
		comment = new ReadyRichText(message, ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		comment_html = "";
		added_time = System.currentTimeMillis() / 1000L;
	}
	
	public SocialGroupSubComment(JSONObject jsonObject) throws JSONException {
		super(jsonObject);
		this.id = jsonObject.getInt("id");
		this.comment_id = jsonObject.getInt("comment_id");
		this.display_name = jsonObject.getString("display_name");
		this.comment = new ReadyRichText(jsonObject.getString("comment"), ReadyRichText.RichTextStyler.getRRTSForWallPost(this), true);
		this.comment_html = jsonObject.getString("comment_html");
		this.added_time = jsonObject.getLong("added_time");
	}
	
	@Override
	public int getId() {
		return id;
	}
	
	@Override
	public boolean isTopLevelPost() {
		return false;
	}
	
	@Override
	public String getAuthorDisplayName() {
		return display_name;
	}
	
	@Override
	public boolean hasAuthorCCUserBadge() {
		return false;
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
	
	/**
	 * A reply carries no nested reply count, so -1 is returned instead of a real count.
	 */
	@Override
	public int getSubCommentsCount() {
		return -1;
	}
	
}
