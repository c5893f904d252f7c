/*
 * Reuses the shared user GET parameter set for User results and only forwards the dev-environment
 * flag.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.User;

public class UserGetRequestParamSet extends AbstractUserGetRequestParamSet<User> {

    public UserGetRequestParamSet(boolean useDevEnv) {
        super(useDevEnv);
    }

}
