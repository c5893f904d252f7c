/*
 * Declares the GET parameters for SchoolCourse resources: a course id goes into the request path,
 * and a name and a user id go into the query string. Callers set the public final fields, and the
 * fill overrides append those objects after the superclass's entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SchoolCourseGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCourse> {

    /**
     * Here course_id is a path parameter with no key string, unlike the query-string course_id
     * used by the roster and announcement sets.
     */
    public final HTTPRequestPathIntegerParam course_id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestQueryStringStringParam name = new HTTPRequestQueryStringStringParam("name");
    /**
     * An integer filter sent under the key "user_id".
     */
    public final HTTPRequestQueryStringIntegerParam user_id = new HTTPRequestQueryStringIntegerParam("user_id");

    public SchoolCourseGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Adds course_id after any inherited path parameters.
        pathParams.add(course_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Appends name and then user_id after the inherited query-string entries.
        queryStringParams.add(name);
        queryStringParams.add(user_id);
    }

}
