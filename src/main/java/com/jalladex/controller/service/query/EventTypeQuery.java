package com.jalladex.controller.service.query;

/**
 * Event query based on event type
 */
final public class EventTypeQuery extends EventQuery<EventTypeQuery> {
    public final int type;

    public EventTypeQuery(int type) {
        this.type = type;
    }
}
