/*
 * Declares what a schedule component must provide: a sync editor that triggers updates, a schedule
 * downloader, schedule queries, and a way to add and remove controller listeners; every getter and
 * parameter is marked non-null.
 */
package com.jalladex.controller.service.schedule2;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.listener.ControllerListener;
import com.jalladex.controller.service.sync.ScheduleDownloader;
import com.jalladex.controller.service.sync.ScheduleQueries;
import com.jalladex.controller.service.sync.SyncEditor;

public interface ScheduleComponent {
    @NonNull SyncEditor getUpdateTrigger();
    void removeListener(@NonNull ControllerListener listener);
    void addListener(@NonNull ControllerListener listener);
    @NonNull ScheduleDownloader getDownloader();
    @NonNull ScheduleQueries getQueries();
}
