/*
 * Event query whose type, title, start and end are set in the constructor, so the start and end
 * getters are redeclared as non-null.
 */
package com.jalladex.controller.service.query;

import androidx.annotation.NonNull;

import com.jalladex.studentlifemobileapi.resource.UserEvent;

/**
 * Event query based on fixed time values
 */
final public class TimedEventQuery extends EventQuery<TimedEventQuery> {
    private final int type;

    /**
     * Start and end are primitive longs, so the stored values are never null and the getters
     * return a converted value.
     */
    public TimedEventQuery(int type, @NonNull String title, long start, long end) {
        this.type = type;
        super.setTitle(title);
        super.setStart(start);
        super.setEnd(end);
    }

    @NonNull
    @Override
    public Long getEnd() {
        return super.getEnd();
    }

    @NonNull
    @Override
    public Long getStart() {
        return super.getStart();
    }

    public int getEffectiveType() {
        if (UserEvent.UserEventType.isTodo(this.type)) {
            if (this.priority == null || this.priority == 0) {
                return 13;
            }

            return 8;
        }

        return this.type;
    }
}
