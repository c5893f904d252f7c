/*
 * Reuses the shared user GET parameter set for SimpleUser results and only forwards the
 * dev-environment flag.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SimpleUser;

public class SimpleUserGetRequestParamSet extends AbstractUserGetRequestParamSet<SimpleUser> {

    public SimpleUserGetRequestParamSet(boolean useDevEnv) {
        super(useDevEnv);
    }

}
