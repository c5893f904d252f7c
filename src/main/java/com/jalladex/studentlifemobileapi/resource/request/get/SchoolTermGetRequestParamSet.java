/*
 * A GET parameter set for SchoolTerm that adds no parameters and relies on the base class
 * defaults.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolTerm;

public class SchoolTermGetRequestParamSet extends AbstractGetRequestParamSet<SchoolTerm> {

    public SchoolTermGetRequestParamSet() {
    }

}
