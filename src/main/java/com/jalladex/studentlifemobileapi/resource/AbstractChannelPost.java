/*
 * Builds a channel post from server JSON, reading required fields with the get methods, which
 * throw JSONException when a key is missing or has the wrong type. The message text comes either
 * from the rich "message_json" object, restyled for a wall post, or from the plain "message"
 * string wrapped into rich text. Likes are not a separate field: they live in the reactions list
 * as the thumbs-up reaction, which getLikesCount, hasCurrentUserLiked and the two setters find
 * through getLikeReaction and then read, change or append.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CCAdminData;
import com.jalladex.studentlifemobileapi.resource.subresource.ChannelPostReaction;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractChannelPost extends AbstractResource implements WallPost {

    public final static int POST_CHAR_COUNT_LIMIT = 750;

    public final int id;
    public final int channel_id;
    public final int parent_post_id;
    public final int member_id;
    public final int member_type;
    public final @NonNull ChannelMemberInfo member_info;
    public final boolean hasInterpolatedRichText; // true when the text was built from the plain "message" field
    public final @NonNull ReadyRichText message_json;
    public final boolean has_full_text;
    public final int post_type;
    public final @NonNull List<WallImage> image_list;
    public final @NonNull List<ChannelPostReaction> reactions;
    public final int num_reports;
    public final boolean is_approved;
    public final boolean user_reported;
    public final int num_direct_child_posts;
    public final @NonNull List<MetadataInformation> metadata;
    public final int date_created;

    /**
     * Field order matters. The styler is created from this while the constructor is still running,
     * so only the fields assigned above it are set when it is called.
     */
    public AbstractChannelPost(final JSONObject source) throws JSONException {
        super(source);

        id = source.getInt("id");
        channel_id = source.getInt("channel_id");
        parent_post_id = source.getInt("parent_post_id");
        member_id = source.getInt("member_id");
        member_type = source.getInt("member_type");
        member_info = new ChannelMemberInfo(source.getJSONObject("member_info"));

        final ReadyRichText newMessageJson = ResourceFactory.createResourceFromJSON(ReadyRichText.class, source, "message_json");
        final ReadyRichText.RichTextStyler messageJsonRRTS = ReadyRichText.RichTextStyler.getRRTSForWallPost(this);
        // When no rich message is present, a missing "message" falls back to empty text, and
        // hasInterpolatedRichText records that the text was built locally.
        if (newMessageJson == null) {
            hasInterpolatedRichText = true;
            final String messageString = CoreUtils.optStringWithDefault(source, "message", "");
            message_json = new ReadyRichText(messageString, messageJsonRRTS, true);
        } else {
            hasInterpolatedRichText = false;
            // The server-supplied rich text is not used as is; a copy carrying the wall-post
            // styler is stored instead.
            message_json = ReadyRichText.copyWithStyle(newMessageJson, messageJsonRRTS);
        }
        has_full_text = source.getBoolean("has_full_text");
        post_type = source.getInt("post_type");
        image_list = ResourceFactory.createResourcesListFromJSON(WallImage.class, source, "image_list");
        reactions = ResourceFactory.createResourcesListFromJSON(ChannelPostReaction.class, source, "reactions");
        num_reports = source.getInt("num_reports");
        is_approved = source.getBoolean("is_approved");
        user_reported = source.getBoolean("user_reported");
        num_direct_child_posts = source.getInt("num_direct_child_posts");
        metadata = ResourceFactory.createResourcesListFromJSON(MetadataInformation.class, source, "metadata");
        date_created = source.getInt("date_created");
    }

    /**
     * Linear scan that returns the first reaction whose data equals the thumbs-up string. Any
     * later duplicate reaction is ignored by every like method.
     */
    private @Nullable ChannelPostReaction getLikeReaction() {
        for (final ChannelPostReaction reaction : reactions) {
            // thumbs up emoji
            if ("\ud83d\udc4d".equals(reaction.reaction_data)) {
                return reaction;
            }
        }
        return null;
    }

    @Override
    public long getAddedTimeEpochSeconds() {
        return date_created;
    }

    @Override
    public String getAuthorDisplayName() {
        return member_info.name;
    }

    @Override
    protected @NonNull Class<? extends AbstractResource> getClassForJSONSerialization() {
        // Serialization reads only the fields declared on AbstractChannelPost itself, so fields
        // added by subclasses are not written to JSON.
        return AbstractChannelPost.class;
    }

    @Override
    public int getId() {
        return id;
    }

    public int getLikesCount() {
        final ChannelPostReaction reaction = getLikeReaction();
        // A post with no thumbs-up reaction reports 0 likes instead of failing.
        return reaction == null ? 0 : reaction.num_reacted;
    }

    @Override
    public boolean hasAuthorCCUserBadge() {
        final CCAdminData ccAdminData = member_info.related_cc_admin_data;
        // False when the author has no admin data, so a missing badge flag never throws.
        return ccAdminData != null && ccAdminData.show_badge;
    }

    public boolean hasCurrentUserFlagged() {
        return user_reported;
    }

    public boolean hasCurrentUserLiked() {
        final ChannelPostReaction reaction = getLikeReaction();
        return reaction != null && reaction.user_reacted;
    }

    public boolean isHiddenPost() {
        return false;
    }

    @Override
    public boolean isTopLevelPost() {
        // A parent ID of 0 marks a post that is not a reply.
        return parent_post_id == 0;
    }

    /**
     * Changes the reactions list in place, so that list must be modifiable. Setting false with no
     * like reaction present does nothing. Setting true appends a reaction with count 0; the count
     * is not raised here and must be set through setLikesCount.
     */
    public void setHasCurrentUserLiked(final boolean newHasCurrentUserLiked) {
        final ChannelPostReaction reaction = getLikeReaction();
        if (reaction == null) {
            if (newHasCurrentUserLiked) {
                reactions.add(new ChannelPostReaction("\ud83d\udc4d", 0, newHasCurrentUserLiked));
            }
        } else {
            reaction.user_reacted = newHasCurrentUserLiked;
        }
    }

    /**
     * Appends a not-liked reaction when none exists. Example: on a post without likes,
     * setHasCurrentUserLiked(true) then setLikesCount(1) gives one reaction with count 1 and liked
     * true. The reverse order first appends (1, false) and then flips it to liked, which ends in
     * the same state.
     */
    public void setLikesCount(final int newLikesCount) {
        final ChannelPostReaction reaction = getLikeReaction();
        if (reaction == null) {
            reactions.add(new ChannelPostReaction("\ud83d\udc4d", newLikesCount, false));
        } else {
            reaction.num_reacted = newLikesCount;
        }
    }

}
