/*
 * Text row content, stored as an ordered list of styled spans. From JSON the spans come from the
 * "children" array. From a plain string there is either one span, or one span per fragment
 * returned by Linkifier when link detection is requested. All spans of a plain string share its
 * bold flag.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.Linkifier;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowTextContent extends RRTRowAbstractContent {

    /**
     * Not annotated; each constructor shown assigns it a list.
     */
    public final List<RRTRowTextContentSpan> children;

    public RRTRowTextContent(String text) {
        // Yields exactly one plain, non-bold span with no link.
        this(text, false, false);
    }

    public RRTRowTextContent(String text, boolean textIsBold, boolean tryAutoDetectingLinks) {
        super();
        this.children = new ArrayList<>();

        // Fragments keep Linkifier's order. A fragment with an empty url becomes plain text, and
        // any other fragment gets a CampusLink built with the url passed as both arguments.
        if (tryAutoDetectingLinks) {
            List<Linkifier.LinkifiedTextFragment> linkifiedTextFragments = Linkifier.linkify(text);
            for (Linkifier.LinkifiedTextFragment linkifiedTextFragment : linkifiedTextFragments) {
                children.add(new RRTRowTextContentSpan(
                        linkifiedTextFragment.text,
                        textIsBold,
                        CoreUtils.isEmpty(linkifiedTextFragment.url) ? null : new CampusLink(linkifiedTextFragment.url, linkifiedTextFragment.url)
                ));
            }

        } else {
            children.add(new RRTRowTextContentSpan(text, textIsBold, null));
        }
    }

    //INIT FROM JSON
    public RRTRowTextContent(JSONObject json) throws JSONException {
        super(json);
        this.children = ResourceFactory.createResourcesListFromJSON(RRTRowTextContentSpan.class, json, "children");
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_TEXT; }
}
