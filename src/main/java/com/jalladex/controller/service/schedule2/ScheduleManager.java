/*
 * Assembles the schedule service from one listener set, one operation queue and helper objects
 * that download, store, query and alert on schedule data. Each helper is handed this manager and
 * reaches the others through its getters. The schedule itself lives in the refresher's snapshot:
 * reads go through getScheduleData, and writes are posted to the shared queue. initialize must run
 * before use. It starts notifications, hooks alerts to listener resets, subscribes to user,
 * settings and clock changes, then asks for a first snapshot. shutdown undoes those registrations
 * and stops the queue.
 */
package com.jalladex.controller.service.schedule2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.ServiceComponent;
import com.jalladex.controller.service.lifecycle.LifecycleListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.controller.service.schedule.ResourceSnapshot;
import com.jalladex.controller.service.listener.CompositeListener;
import com.jalladex.controller.service.listener.ControllerListener;
import com.jalladex.controller.service.sync.AlertScheduler;
import com.jalladex.controller.service.sync.ScheduleDownloader;
import com.jalladex.controller.service.schedule.sync.ScheduleNotifications;
import com.jalladex.controller.service.sync.ScheduleQueries;
import com.jalladex.controller.service.sync.ScheduleRefresher;
import com.jalladex.controller.service.sync.SyncEditor;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.utils.thread.SerialQueue;

public class ScheduleManager extends ServiceComponent implements ScheduleServiceComponent {

    /**
     * Fan-out point for every ControllerListener. The refresher's onReset and the downloader's
     * onRefresh reach all registered listeners through it, AlertScheduler's among them.
     */
    @NonNull private final CompositeListener listeners = new CompositeListener();

    /**
     * Shared by all helpers, so downloads, database writes, snapshot rebuilds and alert
     * rescheduling are posted to this one queue rather than run on the caller's thread.
     */
    @NonNull private final SerialQueue operationQueue = new SerialQueue("REScheduleManager - operations queue");

    // Where the event data is being modeled and updated
    @NonNull private final ScheduleRefresher refresher = new ScheduleRefresher(this);
    // Where the calendar data is provided from
    @NonNull private final ScheduleQueries queries = new ScheduleQueries(this);
    /**
     * Returned by getUpdateTrigger. Like the other helpers it is built in a field initializer,
     * which Java runs only after super(service) has returned.
     */
    @NonNull private final SyncEditor updateTrigger = new SyncEditor(this);
    // Where the schedule data is from
    @NonNull private final ScheduleDownloader downloader = new ScheduleDownloader(this);
    /**
     * Started in initialize and stopped in shutdown; no getter here exposes it.
     */
    @NonNull private final ScheduleNotifications notifications = new ScheduleNotifications(this);
    // Where the schedule alerts are built from
    @NonNull private final AlertScheduler alerts = new AlertScheduler(this);

    /**
     * When the session reports a different user, refreshSnapshot sees the new user id and
     * republishes from that user's stored records.
     */
    @NonNull
    private final NoOpListener refreshListener = new NoOpListener(){
        @Override
        public void onCurrentUserChanged() {
            refresher.refreshSnapshot();
        }
    };
    
    /**
     * The action is tested again even though the filter in initialize lists the same four, and a
     * null action is ignored. ACTION_TIME_TICK arrives every minute, so this refresh has to stay
     * cheap: refreshSnapshot rebuilds only when the user or the calendar settings changed.
     */
    @NonNull
    private final BroadcastReceiver timeChangeReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            if (action.equals(Intent.ACTION_DATE_CHANGED) ||
                    action.equals(Intent.ACTION_TIME_TICK) ||
                    action.equals(Intent.ACTION_TIME_CHANGED) ||
                    action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                refresher.refreshSnapshot();
            }
        }
    };

    /**
     * Registered on the settings store. Both onCreate and onResume request a refresh, which
     * republishes only if the compared settings or the user differ from the current snapshot's.
     */
    @NonNull
    private final LifecycleListener calendarListener = new NoOpLifecycleListener(){
        @Override public void onCreate() { refresher.refreshSnapshot(); }
        @Override public void onResume() { refresher.refreshSnapshot(); }
    };

    public ScheduleManager(@NonNull REService service) {
        super(service);
    }

    @NonNull
    @Override
    public ResourceSnapshot getScheduleData() {
        return refresher.getSnapshot();
    }

    @NonNull
    @Override
    public SyncEditor getUpdateTrigger() {
        return updateTrigger;
    }

    @Override
    public void removeListener(@NonNull ControllerListener listener) {
        listeners.removeListener(listener);
    }

    @NonNull
    @Override
    public SerialQueue getOperationQueue() {
        return operationQueue;
    }

    @Override
    public void addListener(@NonNull ControllerListener listener) {
        listeners.addListener(listener);
    }

    @NonNull
    @Override
    public ScheduleDownloader getDownloader() {
        return downloader;
    }

    @NonNull
    @Override
    public ScheduleQueries getQueries() {
        return queries;
    }

    @NonNull
    @Override
    public CompositeListener getListeners() {
        return listeners;
    }

    @NonNull
    @Override
    public ScheduleRefresher getRefresher() {
        return refresher;
    }

    @NonNull
    @Override
    public REService getService() {
        return service;
    }

    @Override
    public void initialize() {
        super.initialize();

        notifications.start();
        // Listeners are hooked before the refreshSnapshot call at the end, so the onReset fired by
        // the first publish already reaches AlertScheduler and alarms are set for that snapshot.
        alerts.registerListener();

        getService().getSessionManager().addListener(refreshListener);
        getService().getSettingsStore().addListener(calendarListener);

        // Lists the same four actions the receiver tests for. ACTION_TIME_TICK can only be
        // received by a receiver registered in code, as this one is.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);

        service.registerReceiver(timeChangeReceiver, filter);

        // The refresher starts from an empty snapshot built for context id 0, so this first
        // refresh compares the current user and settings against that.
        refresher.refreshSnapshot();
    }

    /**
     * Reverses initialize in the same order. The queue is shut down last, after every source that
     * could post new refresh work has been unregistered.
     */
    public void shutdown() {
        notifications.stop();
        alerts.unregisterListener();

        getService().getSessionManager().removeListener(refreshListener);
        getService().getSettingsStore().removeListener(calendarListener);

        getService().unregisterReceiver(timeChangeReceiver);

        operationQueue.shutdown();
    }
}
