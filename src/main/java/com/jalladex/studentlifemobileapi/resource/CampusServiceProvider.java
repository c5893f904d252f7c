/*
 * Parses a campus service provider, with its rating scale and the user's verified check-ins, from
 * JSON, and picks check-ins from that list. The check-in list is built once in the constructor and
 * never replaced. getMostRecentCheckin compares check-in times, while
 * getOldestUnratedUserVerifiedCheckin goes by list position and rating state.
 */
package com.jalladex.studentlifemobileapi.resource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.CoreUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CampusServiceProvider extends AbstractResource {
    public final int id;
    public final String campus_service_name;
    public final String campus_service_logo_url;
    public final String provider_name;
    
    public final String custom_basic_feedback_label;
    public final String img_url;
    /**
     * A value of -1 disables rating, and getOldestUnratedUserVerifiedCheckin then returns null.
     */
    public final int rating_scale_maximum;
    
    @NonNull
    public final List<UserVerifiedCheckin> user_verified_checkins;
    public final boolean has_checkout;
    
    public CampusServiceProvider(JSONObject jobj_campusServiceProvider) throws JSONException {
        super(jobj_campusServiceProvider);
        
        id = jobj_campusServiceProvider.getInt("id");
        campus_service_name = jobj_campusServiceProvider.getString("campus_service_name");
        campus_service_logo_url = jobj_campusServiceProvider.getString("campus_service_logo_url");
        provider_name = jobj_campusServiceProvider.getString("provider_name");
        
        custom_basic_feedback_label = jobj_campusServiceProvider.getString("custom_basic_feedback_label");
        img_url = jobj_campusServiceProvider.getString("img_url");
        rating_scale_maximum = jobj_campusServiceProvider.getInt("rating_scale_maximum");

        // Takes the key and the parent object, so the factory does the lookup; the field is
        // non-null.
        user_verified_checkins = ResourceFactory.createResourcesListFromJSON(UserVerifiedCheckin.class, jobj_campusServiceProvider, "user_verified_checkins");
        has_checkout = CoreUtils.optBooleanWithDefault(jobj_campusServiceProvider, "has_checkout", false);
    }
    
    /**
     * Keeps the check-in with the largest check_in_time_epoch; because the comparison is strict,
     * ties keep the earlier one in list order. For times 100, 300 and 300 it returns the second
     * entry, and for an empty list it returns null.
     */
    public @Nullable UserVerifiedCheckin getMostRecentCheckin() {
        UserVerifiedCheckin res = null;
        for(UserVerifiedCheckin user_verified_checkin: user_verified_checkins) {
            if(res == null || res.check_in_time_epoch  < user_verified_checkin.check_in_time_epoch) {
                res = user_verified_checkin;
            }
        }
        return res;
    }
    
    /**
     * Scans from the end of the list and returns the first check-in whose user_rating_percent is
     * -1, so the result is the unrated entry with the highest index, whatever its time.
     */
    @Nullable
    public UserVerifiedCheckin getOldestUnratedUserVerifiedCheckin() {
        if (rating_scale_maximum == -1) {// rating is not supported
            return null;
        }
        for (int i = user_verified_checkins.size() - 1; i >= 0; i--) {// check last checkins first
            UserVerifiedCheckin verifiedCheckin = user_verified_checkins.get(i);
            if (verifiedCheckin.user_rating_percent == -1) {
                return verifiedCheckin;
            }
        }
        return null;
    }
}
