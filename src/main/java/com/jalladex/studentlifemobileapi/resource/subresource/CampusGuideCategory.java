/*
 * Campus guide category parsed from JSON. It holds an id, a name, a rank and its tiles.
 * ResourceFactory builds the tiles, and the constructor sorts them by tile rank. A shared
 * comparator orders categories by their own rank.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusGuideCategory extends AbstractResource.AbstractSubResource {

    /**
     * Nulls sort before any category; otherwise the lower rank comes first, so ranks 2 and 5
     * compare as -3.
     */
    public static final Comparator<CampusGuideCategory> BY_RANK_COMPARATOR = new Comparator<CampusGuideCategory>() {
        @Override
        public int compare(CampusGuideCategory first, CampusGuideCategory second) {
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
    public final String name;
    public final int rank;
    @NonNull
    public final List<CampusGuideTile> tiles; // sorted by rank

    public CampusGuideCategory(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        // id, name and rank are required: a missing key makes getInt or getString throw
        // JSONException.
        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.rank = jsonObject.getInt("rank");
        this.tiles = ResourceFactory.createResourcesListFromJSON(CampusGuideTile.class, jsonObject, "tiles");
        // This in-place sort keeps the promise that tiles are sorted by rank, so the list from the
        // factory must be mutable.
        Collections.sort(this.tiles, CampusGuideTile.BY_RANK_COMPARATOR);
    }
}
