/*
 * A rich text document: an optional content warning prompt plus an ordered list of rows.
 * copyWithStyle builds a new document in which each row's alignment and paddings come from a
 * RichTextStyler. The styler is given the row's own type and values, and for the top and bottom
 * padding also the types of the neighbouring rows. Content objects are reused, not rebuilt.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText.RichTextStyler;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTV2 extends AbstractResource.AbstractSubResource {

    @Nullable
    public final String    content_warning_prompt;

    @NonNull
    public final List<RRTRow> children;

    public RRTV2(@Nullable String content_warning_prompt, @NonNull List<RRTRow> children) {
        this.content_warning_prompt = content_warning_prompt;
        this.children = children;
    }

    //INIT FROM JSON
    public RRTV2(JSONObject json) throws JSONException {
        this.content_warning_prompt = CoreUtils.optString(json, "content_warning_prompt");
        // Each child is parsed with the RRTRow JSON constructor, so each row's content passes
        // through the sanitizer.
        this.children = ResourceFactory.createResourcesListFromJSON(RRTRow.class, json, "children");
    }

    //UTILS
    @Nullable
    public static RRTV2 copyWithStyle(@Nullable RRTV2 rrtV1, @NonNull RichTextStyler richTextStyler) {
        // A null document yields null, which is why the result is nullable.
        if (null == rrtV1) {
            return null;
        }

        List<RRTRow> newRows = new ArrayList<>();
        RRTRow previousRow = null;
        // i is advanced while reading the current row, so afterwards it indexes the next row. With
        // three rows, row 0 sees previousType null and nextType of row 1, and row 2 sees nextType
        // null.
        for (int i = 0; i < rrtV1.children.size(); ) {
            RRTRow currentRow = rrtV1.children.get(i++);
            // Equivalent to i < size; it is false on the last row.
            RRTRow nextRow = (i <= rrtV1.children.size()-1) ? rrtV1.children.get(i) : null;
            // The previous type is read from the original row, which matches the styled copy
            // because the type is carried over unchanged.
            RRTRowType previousType = null == previousRow ? null : previousRow.type;
            RRTRowType nextType = null == nextRow ? null : nextRow.type;
            RRTRow newRow = new RRTRow(
                    currentRow.type,

                    richTextStyler.getStyledAlign(currentRow.type, currentRow.align),
                    richTextStyler.getStyledTopPadding(currentRow.type, currentRow.padding_top, previousType),
                    richTextStyler.getStyledLeftPadding(currentRow.type, currentRow.padding_left),
                    richTextStyler.getStyledBottomPadding(currentRow.type, currentRow.padding_bottom, nextType),
                    richTextStyler.getStyledRightPadding(currentRow.type, currentRow.padding_right),

                    currentRow.content
            );
            newRows.add(newRow);
            previousRow = currentRow;
        }

        // The warning prompt is kept; only the row styling changes.
        return new RRTV2(rrtV1.content_warning_prompt, newRows);
    }
}
