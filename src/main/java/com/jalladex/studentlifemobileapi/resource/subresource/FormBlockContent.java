/*
 * Form block choice parsed from JSON. It has a required id, plus an optional rank, text and hint
 * that default to 0 and empty strings. A comparator orders choices by rank.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.utils.CoreUtils;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One choice (or input field) of a form block.
 */
public class FormBlockContent extends AbstractResource.AbstractSubResource {

    /**
     * Nulls come first, then ranks in ascending order; choices with no rank all get 0, so they tie
     * with each other and with any choice explicitly ranked 0.
     */
    public static final Comparator<FormBlockContent> RANK_COMPARATOR = new Comparator<FormBlockContent>() {
        @Override
        public int compare(FormBlockContent first, FormBlockContent second) {
            if (first == null && second == null) {
                return 0;
            }
            if (first == null) {
                return -1;
            }
            if (second == null) {
                return 1;
            }

            return first.rank - second.rank;
        }
    };

    public final int id;
    public final int rank;
    public final String text;
    public final String hint_text;

    public FormBlockContent(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // Only id is required; a missing id throws JSONException.
        this.id = jsonObject.getInt("id");
        this.rank = CoreUtils.optIntegerWithDefault(jsonObject, "rank", 0);
        this.text = CoreUtils.optStringWithDefault(jsonObject, "text", "");
        this.hint_text = CoreUtils.optStringWithDefault(jsonObject, "hint_text", "");
    }
}
