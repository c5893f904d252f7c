/*
 * Models one row of rich text: a row type, a horizontal alignment, four paddings and a content
 * object. Rows are built either directly, with center alignment and 8/16/8/16 padding by default,
 * or from JSON. In the JSON path the "type" string only picks which content subclass
 * RRTRowAbstractContent.buildFromJSONObject builds. The row's own type is then read back from the
 * content that was actually produced.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRow extends AbstractResource.AbstractSubResource {

    @SuppressWarnings("unused")
    public enum RRTRowType {
        RRT_ROW_TYPE_TEXT                   ("text"),
        RRT_ROW_TYPE_CARD                   ("card"),
        RRT_ROW_TYPE_CARDS_CAROUSEL         ("cards-carousel"),
        RRT_ROW_TYPE_IMAGE                  ("image"),
        RRT_ROW_TYPE_IMAGES_CAROUSEL        ("images-carousel"),
        RRT_ROW_TYPE_YOUTUBE_VIDEO          ("video-youtube"),

        /**
         * Its null value means no listed string selects it by name; it is reached for null input
         * or through the fallback return below.
         */
        RRT_ROW_TYPE_UNKNOWN                (null);

        @Nullable
        private final String typeValue;

        RRTRowType(@Nullable String typeValue) {
            this.typeValue = typeValue;
        }

        @NonNull
        public static RRTRowType fromValue(@Nullable String valueStr) {
            // Linear scan over all constants, so "cards-carousel" returns
            // RRT_ROW_TYPE_CARDS_CAROUSEL, while a string not listed, such as "video", ends at the
            // fallback. A null input also ends at RRT_ROW_TYPE_UNKNOWN whichever way the
            // comparison treats two nulls, because that constant is scanned last and is also the
            // fallback.
            for (RRTRowType type : RRTRowType.values()) {
                if (CoreUtils.objectsEqual(type.typeValue, valueStr)) {
                    return type;
                }
            }
            return RRT_ROW_TYPE_UNKNOWN;
        }
    }

    @SuppressWarnings("unused")
    public enum RRTRowAlign {
        ALIGN_LEFT      ("left"),
        ALIGN_CENTER    ("center"),
        ALIGN_RIGHT     ("right");

        @Nullable
        private final String alignValue;

        RRTRowAlign(@Nullable String alignValue) {
            this.alignValue = alignValue;
        }

        @NonNull
        public static RRTRowAlign fromValue(@Nullable String valueStr) {
            for (RRTRowAlign align : RRTRowAlign.values()) {
                if (CoreUtils.objectsEqual(align.alignValue, valueStr)) {
                    return align;
                }
            }
            // An absent or unrecognised align value falls back to center, the same alignment the
            // two-argument constructor uses.
            return ALIGN_CENTER;
        }
    }

    //VARS
    @NonNull
    public final RRTRowType type;

    @NonNull
    public final RRTRowAlign align;
    /**
     * Paddings default to 8 for top and bottom and 16 for left and right, in both the short
     * constructor and the JSON path.
     */
    public final int padding_top;
    public final int padding_left;
    public final int padding_bottom;
    public final int padding_right;

    @NonNull
    public final RRTRowAbstractContent content;

    //INIT
    @SuppressWarnings("SameParameterValue")
    public RRTRow(@NonNull RRTRowType type,
                     @NonNull RRTRowAlign align, int padding_top, int padding_left, int padding_bottom, int padding_right,
                     @NonNull RRTRowAbstractContent content) {
        this.type = type;

        this.align = align;
        this.padding_top = padding_top;
        this.padding_left = padding_left;
        this.padding_bottom = padding_bottom;
        this.padding_right = padding_right;

        this.content = content;
    }

    @SuppressWarnings("SameParameterValue")
    public RRTRow(@NonNull RRTRowType type, @NonNull RRTRowAbstractContent content) {
        // Delegates with the default alignment and paddings, so code that builds rows directly
        // only supplies type and content.
        this(
                type,
                RRTRowAlign.ALIGN_CENTER,
                8, 16, 8, 16,
                content
        );
    }

    //INIT FROM JSON
    public RRTRow(JSONObject json) throws JSONException {
        this.align = RRTRowAlign.fromValue(CoreUtils.optString(json, "align"));
        // Negative values are clamped to zero and absent keys take the default: padding_top -4
        // becomes 0, and a missing padding_top becomes 8.
        this.padding_top = Math.max(0, CoreUtils.optIntegerWithDefault(json, "padding_top", 8));
        this.padding_left = Math.max(0, CoreUtils.optIntegerWithDefault(json, "padding_left", 16));
        this.padding_bottom = Math.max(0, CoreUtils.optIntegerWithDefault(json, "padding_bottom", 8));
        this.padding_right = Math.max(0, CoreUtils.optIntegerWithDefault(json, "padding_right", 16));

        // "type" and "content" are required: getString and getJSONObject throw JSONException when
        // either key is absent.
        this.content = RRTRowAbstractContent.buildFromJSONObject(
                RRTRowType.fromValue(json.getString("type")),
                json.getJSONObject("content")
        );
        // The type comes from the built content rather than from the JSON string, because
        // sanitizing can swap the content. An "images-carousel" with one image ends up as
        // RRT_ROW_TYPE_IMAGE, and an empty carousel or unknown type ends up as
        // RRT_ROW_TYPE_UNKNOWN. This is why content must be assigned before type.
        this.type = content.getRRTRowType();
    }
}
