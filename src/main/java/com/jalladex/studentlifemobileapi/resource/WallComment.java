/*
 * Adds to WallPost a sub-comment count and the comment body as ReadyRichText or an HTML string.
 */
package com.jalladex.studentlifemobileapi.resource;

import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;

public interface WallComment extends WallPost {
    public int getSubCommentsCount();
    public ReadyRichText getCommentRawText();
    public String getCommentHtmlText();
}
