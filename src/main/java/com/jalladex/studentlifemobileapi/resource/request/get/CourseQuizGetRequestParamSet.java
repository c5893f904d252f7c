/*
 * Declares the GET parameters for CourseQuiz resources: one quiz id placed in the request path and
 * appended after the base class's path entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.CourseQuiz;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class CourseQuizGetRequestParamSet extends AbstractGetRequestParamSet<CourseQuiz> {

    /**
     * Its value is left unset at construction; the caller sets it on the public field.
     */
    public final HTTPRequestPathIntegerParam course_quiz_id = new HTTPRequestPathIntegerParam();

    public CourseQuizGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // Calling super first keeps inherited path parameters ahead of course_quiz_id.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(course_quiz_id);
    }

}
