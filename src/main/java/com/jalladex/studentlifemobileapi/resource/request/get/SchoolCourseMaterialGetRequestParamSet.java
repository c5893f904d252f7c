/*
 * Declares the GET parameters for SchoolCourseMaterial resources: three query-string filters, one
 * integer and two strings, with a constructor flag forwarded to the base class. The fill override
 * appends the filters after the superclass's query-string entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseMaterial;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SchoolCourseMaterialGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCourseMaterial> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    /**
     * Both course filters are string parameters, so several ids or codes must be joined into one
     * string by the caller before sending.
     */
    public final HTTPRequestQueryStringStringParam school_course_ids = new HTTPRequestQueryStringStringParam("school_course_ids");
    public final HTTPRequestQueryStringStringParam school_course_codes = new HTTPRequestQueryStringStringParam("school_course_codes");

    /**
     * There is no no-argument constructor; the flag is passed unchanged to the superclass, and
     * every filter is left unset.
     */
    public SchoolCourseMaterialGetRequestParamSet(boolean isNSRequest) {
        super(isNSRequest);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Adds the three filters in declaration order after the inherited entries.
        queryStringParams.add(school_id);
        queryStringParams.add(school_course_ids);
        queryStringParams.add(school_course_codes);
    }

}
