/*
 * Adapts a parsed channel post to the WallComment interface, mapping the inherited rich-text
 * message and direct child count onto the comment accessors.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelComment extends AbstractChannelPost implements WallComment {
	
	public ChannelComment(JSONObject json) throws JSONException {
		super(json);
	}
	
	@Override
	public String getCommentHtmlText() {
		// Channel comments offer no HTML form, so this always returns null and callers must use
		// getCommentRawText.
		return null;
	}
	
	@Override
	public ReadyRichText getCommentRawText() {
		return message_json;
	}
	
	@Override
	public int getSubCommentsCount() {
		// Reports only direct children, as stored in num_direct_child_posts.
		return num_direct_child_posts;
	}
	
}
