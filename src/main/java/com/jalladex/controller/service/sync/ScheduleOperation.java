/*
 * Base for the schedule helpers: it holds the shared component and reads the current user id and
 * API bridge from its service on each call.
 */
package com.jalladex.controller.service.sync;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.schedule2.ScheduleServiceComponent;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;

class ScheduleOperation {
    @NonNull final ScheduleServiceComponent component;
    ScheduleOperation(@NonNull ScheduleServiceComponent component) {
        this.component = component;
    }
    int getUserId() { return component.getService().getCurrentUserId(); }
    SLMAPIBridge getBridge() { return component.getService().getBridge(); }
}
