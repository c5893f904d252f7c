/*
 * Extends the schedule component contract with service-side internals: the current resource
 * snapshot, a serial operation queue, the composite listener set, the schedule refresher and the
 * owning REService, all marked non-null for callers.
 */
package com.jalladex.controller.service.schedule2;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.schedule.ResourceSnapshot;
import com.jalladex.controller.service.listener.CompositeListener;
import com.jalladex.controller.service.sync.ScheduleRefresher;
import com.jalladex.utils.thread.SerialQueue;

public interface ScheduleServiceComponent extends ScheduleComponent {
    @NonNull ResourceSnapshot getScheduleData();
    @NonNull SerialQueue getOperationQueue();
    @NonNull CompositeListener getListeners();
    @NonNull ScheduleRefresher getRefresher();
    @NonNull REService getService();
}
