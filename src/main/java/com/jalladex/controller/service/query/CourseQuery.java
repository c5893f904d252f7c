/*
 * Carries the parameters of a course request: a course id fixed at construction, plus optional
 * times and ids collections set through setters that return this instance so calls can be chained.
 * The result callback comes from QueryBuilder.
 */
package com.jalladex.controller.service.query;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;

import java.util.Collection;

/**
 * Course query builder
 */
public class CourseQuery extends QueryBuilder<CourseQuery, SchoolCourse> {
    public final int courseId;
    /**
     * Null until setTimes is called; the collection is stored by reference, so later changes by
     * the caller are visible here.
     */
    @Nullable
    public Collection<SchoolCourseTime> times;
    @Nullable
    public Collection<Integer> ids;

    public CourseQuery(int courseId) {
        this.courseId = courseId;
    }

    /**
     * Setter of times
     */
    public CourseQuery setTimes(@Nullable Collection<SchoolCourseTime> times) {
        this.times = times;
        return this;
    }

    /**
     * Setter of ids
     */
    public CourseQuery setIds(@Nullable Collection<Integer> ids) {
        this.ids = ids;
        return this;
    }
}
