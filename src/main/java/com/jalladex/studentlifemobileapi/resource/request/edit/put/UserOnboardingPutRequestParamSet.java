/*
 * Holds the two boolean edit fields for a PUT on the user's onboarding state. No path parameter is
 * added, so this class puts no id into the request path, and both fields are registered after the
 * base's edit entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditBooleanParam;

import java.util.List;

public class UserOnboardingPutRequestParamSet extends AbstractPutRequestParamSet<UserOnboarding> {

    public final HTTPRequestEditBooleanParam has_completed_profile_picture = new HTTPRequestEditBooleanParam("has_completed_profile_picture");
    public final HTTPRequestEditBooleanParam has_completed_favorites = new HTTPRequestEditBooleanParam("has_completed_favorites");

    /**
     * Takes no id, since nothing in this set identifies a particular record.
     */
    public UserOnboardingPutRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        super.fillListWithRequestEditParams(editParams);
        editParams.add(has_completed_profile_picture);
        editParams.add(has_completed_favorites);
    }

}
