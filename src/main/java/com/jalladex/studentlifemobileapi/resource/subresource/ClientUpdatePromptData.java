/*
 * Holds the optional title and message of a client update prompt. Its static getters go from a
 * possibly null Client to that client's prompt data and return null at any missing step.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.utils.CoreUtils;

import org.json.JSONObject;

public final class ClientUpdatePromptData extends AbstractResource.AbstractSubResource {

    @Nullable
    public final String title;
    @Nullable
    public final String message;

    public ClientUpdatePromptData(JSONObject jsonObject) {
        super(jsonObject);
        this.title = CoreUtils.optString(jsonObject, "title");
        this.message = CoreUtils.optString(jsonObject, "message");
    }

    /**
     * Null-safe step shared by both public getters.
     */
    @Nullable
    private static ClientUpdatePromptData getPromptData(@Nullable Client client) {
        return client == null ? null : client.update_prompt_data;
    }

    @Nullable
    public static String getPromptMessage(@Nullable Client client) {
        final ClientUpdatePromptData promptData = getPromptData(client);
        return promptData == null ? null : promptData.message;
    }

    @Nullable
    public static String getPromptTitle(@Nullable Client client) {
        final ClientUpdatePromptData promptData = getPromptData(client);
        return promptData == null ? null : promptData.title;
    }
}
