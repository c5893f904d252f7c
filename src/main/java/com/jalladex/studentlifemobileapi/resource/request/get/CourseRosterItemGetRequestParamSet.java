/*
 * Declares the GET parameters for CourseRosterItem resources: a required course id, set once in
 * the constructor and sent as the "course_id" query-string entry.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;

import java.util.List;

public class CourseRosterItemGetRequestParamSet extends AbstractGetRequestParamSet<CourseRosterItem> {

    public final HTTPRequestQueryStringIntegerParam course_id = new HTTPRequestQueryStringIntegerParam("course_id");

    /**
     * The course id is required at construction, so every instance carries a value from the start;
     * the int is boxed when passed to setValue.
     */
    public CourseRosterItemGetRequestParamSet(int courseId) {
        this.course_id.setValue(courseId);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Appends course_id after any inherited query-string parameters.
        queryStringParams.add(course_id);
    }

}
