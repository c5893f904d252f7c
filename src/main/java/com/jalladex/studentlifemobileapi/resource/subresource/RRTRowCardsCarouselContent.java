/*
 * Content of a cards carousel row: a list of cards built by ResourceFactory from the "cards"
 * array. The sanitizer in RRTRowAbstractContent replaces it when the list holds zero or one card.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RRTRowCardsCarouselContent extends RRTRowAbstractContent {

    @NonNull
    public final List<RRTRowCardContent> cards;

    //INIT FROM JSON
    public RRTRowCardsCarouselContent(JSONObject json) throws JSONException {
        super(json);
        // Each array element is parsed with the RRTRowCardContent JSON constructor.
        this.cards = ResourceFactory.createResourcesListFromJSON(RRTRowCardContent.class, json, "cards");
    }

    //UTILS
    @NonNull @Override public RRTRowType getRRTRowType() { return RRTRowType.RRT_ROW_TYPE_CARDS_CAROUSEL; }
}
