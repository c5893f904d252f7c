/*
 * One styled run of text inside a text row: its text, size, bold, italic and underline flags,
 * optional colors and an optional link. Spans built in code use the "text_span" type, size 16, no
 * italic or underline and no colors. JSON spans require "type" and "text" and read every other
 * attribute as optional.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowTextContentSpan extends AbstractResource.AbstractSubResource {

    public static final int MIN_TEXT_SIZE = 8;
    public static final int MAX_TEXT_SIZE = 40;

    @NonNull
    public final String type;

    @NonNull
    public final String text;
    public final int text_size;
    public final boolean is_bold;
    public final boolean is_italic;
    public final boolean is_underlined;
    @Nullable
    public final String background_color;
    @Nullable
    public final String text_color;

    @Nullable
    public final CampusLink link_data;

    public RRTRowTextContentSpan(@NonNull String text) {
        // Plain span: not bold and not linked.
        this(text, false, null);
    }

    public RRTRowTextContentSpan(@NonNull String text, boolean isBold, @Nullable CampusLink linkData) {
        super();

        this.type = "text_span";
        this.text = text;
        // Code-built spans always use size 16, the same as the JSON default.
        this.text_size = 16;
        this.is_bold = isBold;
        this.is_italic = false;
        this.is_underlined = false;
        this.background_color = null;
        this.text_color = null;
        this.link_data = linkData;
    }

    //INIT FROM JSON
    public RRTRowTextContentSpan(@NonNull JSONObject json) throws JSONException {
        super();
        // Both "type" and "text" are required: getString throws JSONException when either is
        // absent.
        this.type = json.getString("type");
        this.text = json.getString("text");
        // The size is only clamped at zero: -2 becomes 0, an absent key becomes 16, and 60 is kept
        // as 60.
        this.text_size = Math.max(0, CoreUtils.optIntegerWithDefault(json, "text_size", 16));
        this.is_bold = CoreUtils.optBooleanWithDefault(json, "is_bold", false);
        this.is_italic = CoreUtils.optBooleanWithDefault(json, "is_italic", false);
        this.is_underlined = CoreUtils.optBooleanWithDefault(json, "is_underlined", false);
        // The color strings are stored exactly as read, and are not parsed here.
        this.background_color = CoreUtils.optString(json, "background_color");
        this.text_color = CoreUtils.optString(json, "text_color");
        this.link_data = ResourceFactory.createResourceFromJSON(CampusLink.class, json, "link_data");
    }
}
