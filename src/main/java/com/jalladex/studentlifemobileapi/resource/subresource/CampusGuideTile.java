/*
 * Parses a campus guide tile from JSON, where every field is required except featured_rank, which
 * defaults to -1. Two comparators sort tiles by rank or by featured rank and put nulls first.
 * getSingleCampusLinkFromExtraInfo parses the extra_info string again on every call and builds a
 * CampusLink that carries the tile's own name and image URL. getTileTypeString uses that link to
 * take the in-app target out of its URL.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.Comparator;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusGuideTile extends AbstractResource.AbstractSubResource {

    /**
     * Sorts ascending by rank and places a null tile before any non-null tile; two nulls compare
     * equal.
     */
    public static final Comparator<CampusGuideTile> BY_RANK_COMPARATOR = new Comparator<CampusGuideTile>() {
        @Override
        public int compare(CampusGuideTile first, CampusGuideTile second) {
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

    /**
     * Uses the same null handling as BY_RANK_COMPARATOR but compares featured_rank, so tiles whose
     * JSON lacked that key (-1) sort ahead of tiles ranked 0 and up.
     */
    public static final Comparator<CampusGuideTile> BY_FEATURED_RANK_COMPARATOR = new Comparator<CampusGuideTile>() {
        @Override
        public int compare(CampusGuideTile first, CampusGuideTile second) {
            if (first == null && second == null) {
                return 0;
            }
            if (first == null) {
                return -1;
            }
            if (second == null) {
                return 1;
            }

            return first.featured_rank - second.featured_rank;
        }
    };

    public final int id;
    public final String name;
    public final String description;
    public final int rank;
    @NonNull
    public final String img_url;
    public final String color;
    public final int type;

    /**
     * A @{link CampusLink} object that's accessed with {@link CampusGuideTile#getSingleCampusLinkFromExtraInfo()}.
     */
    @Deprecated
    public final String extra_info;

    /**
     * a rank for a "featured tile" section
     */
    public final int featured_rank;

    /**
     * Each getInt or getString call throws JSONException when its key is missing or has the wrong
     * type; only featured_rank is optional.
     */
    public CampusGuideTile(JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        this.id = jsonObject.getInt("id");
        this.name = jsonObject.getString("name");
        this.description = jsonObject.getString("description");
        this.rank = jsonObject.getInt("rank");
        this.img_url = jsonObject.getString("img_url");
        this.color = jsonObject.getString("color");
        this.type = jsonObject.getInt("type");
        this.extra_info = jsonObject.getString("extra_info");
        this.featured_rank = CoreUtils.optIntegerWithDefault(jsonObject, "featured_rank", -1);
    }

    /**
     * See {@link CampusLink} class.
     * The exception is that name is set to be the tile's name and img_url is set to be the tile's one.
     */
    @Nullable
    public CampusLink getSingleCampusLinkFromExtraInfo() {
        // Any failure, such as extra_info not holding a JSON object, is caught and returned as
        // null.
        try {
            JSONObject json = new JSONObject(extra_info);

            // Replaces whatever name and img_url extra_info carried, so the link shows the tile's
            // own values.
            json.put("name", name);
            json.put("img_url", img_url);

            return ResourceFactory.createResourceFromJSON(CampusLink.class, json.toString());
        }
        catch (Throwable t) {
            return null;
        }
    }

    /**
     * "???" can't appear in normal type list. This means something is wrong.
     */
    public String getTileTypeString() {

        String typeString = "???";

        CampusLink link = getSingleCampusLinkFromExtraInfo();
        if (link != null && CampusLink.CampusLinkType.TYPE_APP_INTERNAL.isType(link.link_type)) {

            String url = link.getRawLinkURL();
            if (!CoreUtils.isEmpty(url)) {
                if (url.startsWith("in_app://")) {
                    typeString = url.substring("in_app://".length());
                }
            }
        }

        return typeString;
    }

}
