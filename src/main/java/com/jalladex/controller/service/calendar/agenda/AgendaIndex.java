/*
 * Builds a lookup from course-type calendars to the courses scheduled in them, plus a flat list of
 * every course time. The constructor first keeps only courses calendars and indexes them and the
 * courses by id. It then groups each course's times by the calendar id they name and wraps each
 * group in a CalendarCourseEntry. All the work happens once in the constructor, and the two
 * getters only hand back what it built.
 */
package com.jalladex.controller.service.calendar.agenda;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.utils.pair.NonNullPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AgendaIndex {

    /**
     * The outer key is a courses calendar and the inner key is a course with at least one time in
     * that calendar. A calendar with no matching times gets no outer entry at all.
     */
    @NonNull private final Map<UserCalendar, Map<SchoolCourse, CalendarCourseEntry>> calendarEntries;
    /**
     * Holds every time of every given course, whatever calendar it names, including times that are
     * left out of calendarEntries.
     */
    @NonNull private final Collection<SchoolCourseTime> courseTimes;

    public AgendaIndex(@NonNull final Collection<UserCalendar> userCalendars,
                       @NonNull final Collection<SchoolCourse> schoolCourses) {
        // Only courses calendars are indexed. Times that point at any other calendar id therefore
        // find no calendar later and are skipped when the entries are built.
        final Map<Integer, UserCalendar> calendarMap = indexCalendarsById(filterCoursesCalendars(userCalendars));
        final Map<Integer, SchoolCourse> courseMap = indexCoursesById(schoolCourses);

        this.courseTimes = collectCourseTimes(schoolCourses);
        this.calendarEntries = buildCalendarEntries(schoolCourses, calendarMap, courseMap);
    }

    @NonNull
    private static Map<Integer, UserCalendar> indexCalendarsById(@NonNull final Collection<UserCalendar> userCalendars) {
        final Map<Integer, UserCalendar> calendarMap = new HashMap<>();

        for (final UserCalendar calendar : userCalendars) {
            // A later calendar with the same id replaces an earlier one.
            calendarMap.put(calendar.id, calendar);
        }

        return calendarMap;
    }

    private static List<UserCalendar> filterCoursesCalendars(@NonNull final Collection<UserCalendar> userCalendars) {
        final ArrayList<UserCalendar> coursesCalendars = new ArrayList<>();

        for (final UserCalendar calendar : userCalendars) {
            if (UserCalendar.isCoursesCalendar(calendar.type)) {
                coursesCalendars.add(calendar);
            }
        }

        return coursesCalendars;
    }

    @NonNull
    private static Map<Integer, SchoolCourse> indexCoursesById(@NonNull final Collection<SchoolCourse> courses) {
        final Map<Integer, SchoolCourse> coursesMap = new HashMap<>();

        for (final SchoolCourse course : courses) {
            // Courses that share an id collapse to the last one. buildCalendarEntries then files
            // the times of all of them under that one course.
            coursesMap.put(course.id, course);
        }

        return coursesMap;
    }

    @NonNull
    private static Map<UserCalendar, Map<SchoolCourse, CalendarCourseEntry>> buildCalendarEntries(
            @NonNull final Collection<SchoolCourse> courses,
            @NonNull final Map<Integer, UserCalendar> calendarsMap,
            @NonNull final Map<Integer, SchoolCourse> coursesMap) {
        final Map<UserCalendar, Map<SchoolCourse, CalendarCourseEntry>> resultEntries = new HashMap<>();
        // Groups times by the pair (calendar id, course id), which relies on NonNullPair comparing
        // equal for equal ids. Example: course 7 has two times in courses calendar 3 and one in
        // calendar 5 of another type. This yields key (3, 7) with two times, and the calendar 5
        // time is skipped.
        final Map<NonNullPair<Integer, Integer>, Collection<SchoolCourseTime>> courseTimes = new HashMap<>();

        for (final SchoolCourse course : courses) {
            for (final SchoolCourseTime time : course.time_info) {
                final UserCalendar calendar = calendarsMap.get(time.calendar_id);

                if (calendar == null) {
                    continue;
                }

                final NonNullPair<Integer, Integer> key = new NonNullPair<>(calendar.id, course.id);
                Collection<SchoolCourseTime> times = courseTimes.get(key);

                if (times == null) {
                    times = new ArrayList<>();
                    courseTimes.put(key, times);
                }

                times.add(time);
            }
        }

        // Turns each id pair back into its calendar and course and files the gathered times.
        // HashMap iteration gives no fixed order of entries, but times inside a group keep the
        // order of the courses and then of each time_info.
        for (final NonNullPair<Integer, Integer> key : courseTimes.keySet()) {
            final UserCalendar calendar = calendarsMap.get(key.getFirst());
            final SchoolCourse course = coursesMap.get(key.getSecond());
            final Collection<SchoolCourseTime> times = courseTimes.get(key);

            if (calendar == null || course == null || times == null) {
                continue;
            }

            Map<SchoolCourse, CalendarCourseEntry> entries = resultEntries.get(calendar);

            if (entries == null) {
                entries = new HashMap<>();
                resultEntries.put(calendar, entries);
            }

            entries.put(course, new CalendarCourseEntry(calendar, course, times));
        }

        return resultEntries;
    }

    @NonNull
    private static Collection<SchoolCourseTime> collectCourseTimes(@NonNull final Collection<SchoolCourse> schoolCourses) {
        final Collection<SchoolCourseTime> times = new ArrayList<>();

        for (final SchoolCourse course : schoolCourses) {
            // No calendar filter is applied here, unlike in buildCalendarEntries.
            times.addAll(course.time_info);
        }

        return times;
    }

    @NonNull
    public Collection<SchoolCourseTime> getCourseTimes() {
        // Returns the field itself, so callers share the index's collection and any change they
        // make shows up here.
        return courseTimes;
    }

    @NonNull
    public Map<UserCalendar, Map<SchoolCourse, CalendarCourseEntry>> getCalendarEntries() {
        // Returns the field itself, so callers share the nested maps built in the constructor.
        return calendarEntries;
    }
}
