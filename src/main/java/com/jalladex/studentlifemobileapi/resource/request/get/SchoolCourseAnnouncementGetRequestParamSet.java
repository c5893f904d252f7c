/*
 * Declares the GET parameters for SchoolCourseAnnouncement resources: a range and an announcement
 * id go into the path, and two course filters go into the query string. One filter takes a single
 * integer id and the other takes a string, so a caller can filter by one course or pass several
 * ids joined into one value. The fill overrides append these objects after the base class's
 * entries.
 */
package com.jalladex.studentlifemobileapi.resource.request.get;

import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestQueryStringParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerRangeParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestQueryStringStringParam;

import java.util.List;

public class SchoolCourseAnnouncementGetRequestParamSet extends AbstractGetRequestParamSet<SchoolCourseAnnouncement> {

    public final HTTPRequestPathIntegerRangeParam start_end = new HTTPRequestPathIntegerRangeParam();
    public final HTTPRequestPathIntegerParam course_announcement_id = new HTTPRequestPathIntegerParam();
    /**
     * An integer filter for a single course, sent under "course_id".
     */
    public final HTTPRequestQueryStringIntegerParam course_id = new HTTPRequestQueryStringIntegerParam("course_id");
    /**
     * A string filter sent under "course_ids"; any joining of several ids into one string is done
     * by the caller.
     */
    public final HTTPRequestQueryStringStringParam course_ids = new HTTPRequestQueryStringStringParam("course_ids");

    public SchoolCourseAnnouncementGetRequestParamSet() {
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        super.fillListWithRequestPathParams(pathParams);
        // Inherited path entries come first, then start_end, then course_announcement_id.
        pathParams.add(start_end);
        pathParams.add(course_announcement_id);
    }

    @Override
    protected void fillListWithRequestQueryStringParams(List<AbstractHTTPRequestQueryStringParam<?>> queryStringParams) {
        super.fillListWithRequestQueryStringParams(queryStringParams);
        // Both course filters are appended; each is listed whether or not the caller has set it.
        queryStringParams.add(course_id);
        queryStringParams.add(course_ids);
    }

}
