/*
 * One emoji reaction on a channel post: how many users reacted and whether the current user did.
 * It can be parsed from JSON or built directly from values.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChannelPostReaction extends AbstractResource.AbstractSubResource {

    public final String reaction_data; // the emoji
    /**
     * Not final, so callers can change the count and the user's flag after construction.
     */
    public int num_reacted;
    public boolean user_reacted;

    /**
     * Builds a reaction from values instead of JSON.
     */
    public ChannelPostReaction(final String reaction_data, final int num_reacted, final boolean user_reacted) {
        super();
        this.reaction_data = reaction_data;
        this.num_reacted = num_reacted;
        this.user_reacted = user_reacted;
    }

    public ChannelPostReaction(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        reaction_data = jsonObject.getString("reaction_data");
        num_reacted = jsonObject.getInt("num_reacted");
        // Only user_reacted is optional; a missing key means false.
        user_reacted = CoreUtils.optBooleanWithDefault(jsonObject, "user_reacted", false);
    }
}
