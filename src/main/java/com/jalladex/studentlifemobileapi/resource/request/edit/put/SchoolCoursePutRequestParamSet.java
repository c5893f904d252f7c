/*
 * Describes a PUT on a SchoolCourse: the course id goes in the path, and a calendar id, two arrays
 * and three integer switches go in the body. The switches control adding to or removing from a
 * timetable and leaving a group automatically. The constructor requires the id.
 */
package com.jalladex.studentlifemobileapi.resource.request.edit.put;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.AbstractHTTPRequestEditParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditArrayParam;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.HTTPRequestEditIntegerParam;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestPathParam;
import com.jalladex.studentlifemobileapi.resource.request.param.HTTPRequestPathIntegerParam;

import java.util.List;

public class SchoolCoursePutRequestParamSet extends AbstractPutRequestParamSet<SchoolCourse> {

    /**
     * Nameless path param, filled by the constructor.
     */
    public final HTTPRequestPathIntegerParam id = new HTTPRequestPathIntegerParam();
    public final HTTPRequestEditIntegerParam calendar_id = new HTTPRequestEditIntegerParam("calendar_id");
    /**
     * times and course_time_ids are separate array params; each carries its whole list in one
     * entry.
     */
    public final HTTPRequestEditArrayParam times = new HTTPRequestEditArrayParam("times");
    public final HTTPRequestEditArrayParam course_time_ids = new HTTPRequestEditArrayParam("course_time_ids");
    /**
     * add_to_timetable and remove_from_timetable are independent integers, and this class does not
     * stop both from being set on one request.
     */
    public final HTTPRequestEditIntegerParam add_to_timetable = new HTTPRequestEditIntegerParam("add_to_timetable");
    public final HTTPRequestEditIntegerParam remove_from_timetable = new HTTPRequestEditIntegerParam("remove_from_timetable");
    public final HTTPRequestEditIntegerParam auto_leave_group = new HTTPRequestEditIntegerParam("auto_leave_group");

    /**
     * Sets only the path id; nsRequest stays false.
     */
    public SchoolCoursePutRequestParamSet(int id) {
        this.id.setValue(id);
    }

    @Override
    protected void fillListWithRequestPathParams(List<AbstractHTTPRequestPathParam<?>> pathParams) {
        // id is the only path entry, since the base adds none.
        super.fillListWithRequestPathParams(pathParams);
        pathParams.add(id);
    }

    @Override
    protected void fillListWithRequestEditParams(@NonNull List<AbstractHTTPRequestEditParam<?>> editParams) {
        // Six body params after any inherited ones, in declaration order.
        super.fillListWithRequestEditParams(editParams);
        editParams.add(calendar_id);
        editParams.add(times);
        editParams.add(course_time_ids);
        editParams.add(add_to_timetable);
        editParams.add(remove_from_timetable);
        editParams.add(auto_leave_group);
    }

}
