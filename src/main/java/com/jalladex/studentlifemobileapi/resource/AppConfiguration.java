/*
 * Parses the app configuration: feature info, chat host, character limits and flags, plus an
 * optional personalized campus guide. When present, the guide is sorted by category rank at
 * construction. The tile queries then walk the categories in that order and classify each tile
 * with the static getSecurityServiceLink: featured tiles exclude security tiles, while the
 * security queries look only for them.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideCategory;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;
import com.jalladex.studentlifemobileapi.resource.subresource.FeatureInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.ServiceStatus;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppConfiguration extends AbstractResource {
    public final @NonNull FeatureInfo feature_info;
    public final String xmpp_host;
    public final int post_char_limit;
    public final int chat_char_limit;
    public final int max_num_user_favorites;
    public final boolean is_home_default_tab;
    public final boolean is_school_persona_locked;
    public final @Nullable List<CampusGuideCategory> personalized_guide; // null when absent from the source
    public final ServiceStatus service_status;
    public final @NonNull String school_name_logo_url;

    public AppConfiguration(final String jsonStringSource) throws JSONException {
        this(new JSONObject(jsonStringSource));
    }

    public AppConfiguration(final JSONObject source) throws JSONException {
        super(source);

        feature_info = new FeatureInfo(source.getJSONObject("feature_info"));
        xmpp_host = source.getString("xmpp_host");
        post_char_limit = source.getInt("post_char_limit");
        chat_char_limit = source.getInt("chat_char_limit");
        // A missing value defaults to 12 favorites; a missing boolean flag defaults to false.
        max_num_user_favorites = CoreUtils.optIntegerWithDefault(source, "max_num_user_favorites", 12);
        is_home_default_tab = CoreUtils.optBooleanWithDefault(source, "is_home_default_tab", Boolean.FALSE);
        is_school_persona_locked = CoreUtils.optBooleanWithDefault(source, "is_school_persona_locked", Boolean.FALSE);
        // The guide is sorted once here. An absent key leaves it null, which is why every tile
        // method checks for null first.
        if (source.has("personalized_guide")) {
            personalized_guide = ResourceFactory.createResourcesListFromJSON(CampusGuideCategory.class, source.getJSONArray("personalized_guide"));
            Collections.sort(personalized_guide, CampusGuideCategory.BY_RANK_COMPARATOR);
        } else {
            personalized_guide = null;
        }
        service_status = ResourceFactory.createResourceFromJSON(ServiceStatus.class, source, "service_status");
        school_name_logo_url = CoreUtils.optStringWithDefault(source, "school_name_logo_url", "");
    }

    /**
     * Returns the tile's single link only when it is app-internal and matches the security-service
     * URL. Otherwise, including when the tile has no single link, it returns null.
     */
    public static @Nullable CampusLink getSecurityServiceLink(final CampusGuideTile tile) {
        final CampusLink campusLink = tile.getSingleCampusLinkFromExtraInfo();
        if (campusLink != null
                && CampusLink.CampusLinkType.TYPE_APP_INTERNAL.isType(campusLink.link_type)
                && CampusLink.CampusLinkAppInternalURLS.CAMPUS_SECURITY_SERVICE.matches(campusLink)) {
            return campusLink;
        }
        return null;
    }

    /** Whether the school sets the user's persona: the user cannot change it. */
    public boolean isSchoolPersonaLocked() {
        return is_school_persona_locked;
    }

    /**
     * A featured_rank of -1 marks a tile as not featured. Security tiles are excluded even when
     * featured. The result is re-sorted by featured rank, so category order does not decide the
     * position.
     */
    public @NonNull List<CampusGuideTile> getFeaturedTiles() {
        final List<CampusGuideTile> result = new ArrayList<>();
        if (personalized_guide != null) {
            for (final CampusGuideCategory category : personalized_guide) {
                for (final CampusGuideTile tile : category.tiles) {
                    if (tile.featured_rank != -1 && getSecurityServiceLink(tile) == null) {
                        result.add(tile);
                    }
                }
            }
        }
        Collections.sort(result, CampusGuideTile.BY_FEATURED_RANK_COMPARATOR);
        return result;
    }

    /**
     * Returns the first security link found in category rank order, whether or not its tile is
     * featured.
     */
    public @Nullable CampusLink getSecurityServiceLink() {
        if (personalized_guide == null) {
            return null;
        }
        for (final CampusGuideCategory category : personalized_guide) {
            for (final CampusGuideTile tile : category.tiles) {
                final CampusLink result = getSecurityServiceLink(tile);
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    /**
     * Gives every tile, unfiltered, in category rank order; an absent guide gives an empty list.
     */
    public @NonNull List<CampusGuideTile> getTilesList() {
        final List<CampusGuideTile> result = new ArrayList<>();
        if (personalized_guide != null) {
            for (final CampusGuideCategory category : personalized_guide) {
                result.addAll(category.tiles);
            }
        }
        return result;
    }

    /**
     * True only for a security tile whose featured_rank is not -1. These are exactly the tiles
     * getFeaturedTiles drops.
     */
    public boolean hasFeaturedSecurityTile() {
        if (personalized_guide == null) {
            return false;
        }
        for (final CampusGuideCategory category : personalized_guide) {
            for (final CampusGuideTile tile : category.tiles) {
                if (getSecurityServiceLink(tile) != null && tile.featured_rank != -1) {
                    return true;
                }
            }
        }
        return false;
    }

}
