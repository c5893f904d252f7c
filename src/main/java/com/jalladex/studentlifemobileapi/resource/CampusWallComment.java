/*
 * Parses a comment on a campus wall thread from JSON and adapts it to the WallComment interface.
 * The comment text is wrapped in ReadyRichText using a styler that gets this comment. Replies are
 * fixed as non-top-level with no sub-comments, and the HTML text is always empty, so readers must
 * use getCommentRawText. likes and user_like are left non-final so they can change after parsing.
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

/**
 * CampusWallComment resource
 */
public final class CampusWallComment extends AbstractResource implements WallComment {
    public final int id;

    public final int user_id;
    public final int campus_thread_id;
    
    public final String display_name;
    public final boolean is_hidden;
    public final ReadyRichText comment;
    @NonNull
    public final List<MetadataInformation> metadata;
    
    public final boolean has_image;
    @NonNull
    public final List<WallImage> image_list;
    
    public final int added_time;
    /**
     * Not final, unlike the other fields, so the like count and the user's like state can be
     * changed after construction.
     */
    public int likes;
    public int user_like;
    
    public final String avatar_thumb;
    
    @Nullable
    public final CCAdminData related_cc_admin_data;

    public CampusWallComment(String json_campus_wall_comment) throws JSONException {
        this(new JSONObject(json_campus_wall_comment));
    }

    /**
     * Required keys are read with get calls and throw JSONException when missing; is_hidden
     * defaults to false, and related_cc_admin_data may be null.
     */
    public CampusWallComment(JSONObject jobj_campus_wall_comment) throws JSONException {
        super(jobj_campus_wall_comment);

        id = jobj_campus_wall_comment.getInt("id");

        user_id = jobj_campus_wall_comment.getInt("user_id");
        campus_thread_id = jobj_campus_wall_comment.getInt("campus_thread_id");
        
        display_name = jobj_campus_wall_comment.getString("display_name");
        is_hidden = CoreUtils.optBooleanWithDefault(jobj_campus_wall_comment, "is_hidden", false);
        // The styler is given this while metadata and every later field are still unassigned, so
        // moving these assignments changes what the styler can see.
        comment = new ReadyRichText(jobj_campus_wall_comment.getString("comment"),ReadyRichText.RichTextStyler.getRRTSForWallPost(this),true);
        metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, jobj_campus_wall_comment, "metadata");
        
        // Read with CoreUtils.getBoolean rather than a get call, and not checked against the
        // parsed image_list.
        has_image = CoreUtils.getBoolean(jobj_campus_wall_comment, "has_image");
        image_list = ResourceFactory.createResourcesListFromJSON(WallImage.class, jobj_campus_wall_comment, "image_list");
        
        added_time = jobj_campus_wall_comment.getInt("added_time");
        likes = jobj_campus_wall_comment.getInt("likes");
        user_like = jobj_campus_wall_comment.getInt("user_like");
        
        avatar_thumb = jobj_campus_wall_comment.getString("avatar_thumb");
        
        related_cc_admin_data = ResourceFactory.createResourceFromJSON(CCAdminData.class, jobj_campus_wall_comment, "related_cc_admin_data");
    }
    
    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getCommentHtmlText() {
        // Always empty; the text lives only in the rich text returned by getCommentRawText.
        return "";
    }
    
    @Override
    public ReadyRichText getCommentRawText() {
        return comment;
    }
    
    @Override
    public long getAddedTimeEpochSeconds() {
        // Widens the int seconds from added_time to long without converting units.
        return added_time;
    }
    
    @Override
    public String getAuthorDisplayName() {
        return display_name;
    }
    
    @Override
    public boolean hasAuthorCCUserBadge() {
        // Shows the badge only when admin data exists and its show_badge flag is set; a comment
        // without admin data never shows it.
        return related_cc_admin_data != null && related_cc_admin_data.show_badge;
    }
    
    @Override
    public boolean isTopLevelPost() {
        return false;
    }
    
    @Override
    public int getSubCommentsCount() {
        return 0;
    }
}
