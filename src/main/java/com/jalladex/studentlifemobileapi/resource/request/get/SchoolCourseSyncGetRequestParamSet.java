/*
 * Builds the GET request parameters for a SchoolCourseSync resource, keyed by a user school course
 * id sent in the query string. The constructor sets both the dev-environment flag and the id, so
 * an instance is ready as soon as it is built.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class SchoolCourseSyncGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCourseSync> {

    public final HTTPRequestQueryStringIntegerParam user_school_course_id = new HTTPRequestQueryStringIntegerParam("user_school_course_id");

    public SchoolCourseSyncGetRequestParamSet(boolean useDevEnv, int userSchoolCourseId) {
        setIntegrationDevEnv(useDevEnv);
        this.user_school_course_id.setValue(userSchoolCourseId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        // The base entries are added first, so user_school_course_id extends the inherited query
        // list instead of replacing it.
        super.fillListWithRequestQueryStringParams(queryStringParams);
        queryStringParams.add(user_school_course_id);
    }

}
