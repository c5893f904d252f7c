/*
 * Binds the inherited GET parameter set to HealthPass resources without declaring any parameters
 * or overriding the fill methods.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.HealthPass;

public class HealthPassGetRequestParamSet extends AbstractGetRequestParamSet<HealthPass> {

    public HealthPassGetRequestParamSet() {
    }

}
