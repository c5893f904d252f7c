/*
 * Declares the GET parameters for SchoolCourseExamTime resources, all of which go in the query
 * string. A nullable school id decides the flag passed to the base class and also becomes the
 * school_id value. Two string filters are left for the caller to set. The fill override appends
 * all three after the superclass's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SchoolCourseExamTimeGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCourseExamTime> {

    public final HTTPRequestQueryStringIntegerParam school_id = new HTTPRequestQueryStringIntegerParam("school_id");
    public final HTTPRequestQueryStringStringParam school_course_ids = new HTTPRequestQueryStringStringParam("school_course_ids");
    public final HTTPRequestQueryStringStringParam name = new HTTPRequestQueryStringStringParam("name");

    /**
     * The superclass flag is derived from whether a school id is given. For example, passing 12
     * yields true and stores 12, while passing null yields false and passes null to setValue
     * unchanged.
     */
    public SchoolCourseExamTimeGetRequestParamSet(@Nullable Integer schoolId) {
        super(schoolId != null);
        // This runs after the super call, because Java requires the super constructor to run first
        // and the field initializers to run before this body.
        school_id.setValue(schoolId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // school_id is listed even when it was constructed from null; how an unset value is
        // handled depends on the parameter class.
        queryStringParams.add(school_id);
        queryStringParams.add(school_course_ids);
        queryStringParams.add(name);
    }

}
