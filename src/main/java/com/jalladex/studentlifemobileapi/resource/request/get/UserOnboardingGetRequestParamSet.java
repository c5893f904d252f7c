/*
 * Parameters for fetching UserOnboarding resources; only the base set's parameters apply.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserOnboarding;

public class UserOnboardingGetRequestParamSet extends AbstractGetRequestParamSet<UserOnboarding> {

    public UserOnboardingGetRequestParamSet() {
    }

}
