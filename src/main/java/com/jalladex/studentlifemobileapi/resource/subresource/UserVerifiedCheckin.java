package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UserVerifiedCheckin extends AbstractResource.AbstractSubResource {

    public final int verified_checkin_id;
    public final long check_in_time_epoch;
    public final long check_out_time_epoch; // -1 when not checked out
    public final int user_rating_percent; // -1 when not rated
    public final String user_feedback_text;

    public UserVerifiedCheckin(final JSONObject jsonObject) throws JSONException {
        super(jsonObject);

        verified_checkin_id = jsonObject.getInt("verified_checkin_id");
        check_in_time_epoch = jsonObject.getLong("check_in_time_epoch");
        check_out_time_epoch = CoreUtils.optLongWithDefault(jsonObject, "check_out_time_epoch", -1L);
        user_rating_percent = CoreUtils.optIntegerWithDefault(jsonObject, "user_rating_percent", -1);
        user_feedback_text = CoreUtils.optStringWithDefault(jsonObject, "user_feedback_text", "");
    }

    /**
     * A check-in can be rated once the user has checked out of a provider that has check-outs, or once the given
     * delay has passed since the check-in.
     */
    public boolean isNowRatable(@NonNull final CampusServiceProvider provider, final long delayAfterCheckinSeconds) {
        if (user_rating_percent != -1) {
            return false;
        }
        if (provider.has_checkout && check_out_time_epoch != -1) {
            return true;
        }
        return System.currentTimeMillis() / 1000 >= check_in_time_epoch + delayAfterCheckinSeconds;
    }
}
