/*
 * A GET parameter set for UserFinance that adds no parameters and relies on the base class
 * defaults.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.UserFinance;

public class UserFinanceGetRequestParamSet extends AbstractGetRequestParamSet<UserFinance> {

    public UserFinanceGetRequestParamSet() {
    }

}
