/*
 * Records page-navigation events in a local SQLite table and uploads them to the web service in
 * batches from a dedicated background loop, keeping a server-side device identifier in step with
 * the current session and device settings. Events come in through submitEvent, which stores them
 * on the service queue, while the loop started in initialize waits up to 30 seconds or until a
 * backgrounding event calls notifyWaiters, then syncs the identifier and drains the table batch by
 * batch. Off WIFI, uploads count against a per-day event quota kept in preferences. Every
 * web-service call on the loop blocks until its callback has completed, so each cycle runs
 * strictly in order.
 */
package com.jalladex.controller.service;

import app.chat.AppController;
import app.log.Logger;
import app.prefs.NonNullIntPref;
import app.prefs.NonNullLongPref;
import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;
import app.whitelabel.WhiteLabelConfig;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;

import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.EventDatabaseHelper;
import com.jalladex.controller.service.analytics.PageNavigation;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AppEvent;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AppEventPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.DeviceIdentifierPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.thread.SerialQueue;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;

/**
 * Runs as a component of REService, and all its persistent state lives in one preferences group
 * plus the database under the app files directory.
 */
public class AnalyticsService extends ServiceComponent {

    /**
     * Log prefixes used by sendEventBatch after each upload; only the non-WIFI branch changes the
     * quota.
     */
    private static final String WIFI_CONNECTED_MSG = "WIFI is connected, quota did not change: ";
    private static final String WIFI_NOT_CONNECTED_MSG = "WIFI is not connected, new quota: ";

    // Preference Keys used to store data inside the App Preferences
    private static final String ANALYTICS_PREF_CACHE_NAME                   = "AnalyticsInfo";
    /**
     * Holds 0 after markRunning and 1 after reportPreviousTermination; a missing value reads as 2,
     * so the reported value tells which of the two ran last.
     */
    private static final String ANALYTICS_PREF_TERMINATION_STATUS_KEY       = "terminationStatus";
    /**
     * Holds the full identifier as JSON; an empty string here makes the next load create a new
     * identifier.
     */
    private static final String ANALYTICS_PREF_REMOTE_IDENTIFIER_KEY        = "remoteDeviceIdentifierJSON";
    private static final String ANALYTICS_PREF_QUOTA_PERIOD_KEY             = "nextQuotaPeriodStartEpochMillis";
    private static final String ANALYTICS_PREF_QUOTA_VALUE_KEY              = "currentQuota";
    /**
     * Read by loadDeviceIdentifier; a non-zero value is turned into a DeviceIdentifier once, and
     * the key is then reset to 0.
     */
    private static final String ANALYTICS_PREF_REMOTE_IDENTIFIER_ID_KEY    = "DeviceIdentifierId";

    // Maximum number of events sent per quota period while not on WIFI
    private static final int EVENT_QUOTA_LIMIT = 16000;
    // The max number of events we select from the DB during each batch select
    private static final int MAX_BATCH_SIZE = 500;

    /**
     * Shared static formatter used only for quota log messages, and only from the analytics loop
     * thread.
     */
    @SuppressLint("ConstantLocale")
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd-hh:mm:ss", Locale.getDefault());

    /**
     * Directory that holds the event database, built once from the service's files directory.
     */
    private final String analyticsDirPath;
    /**
     * Created in initialize, so every database use must come after it; storeEvent writes from the
     * service queue while the loop reads and deletes from its own thread.
     */
    private EventDatabaseHelper database;
    /**
     * Epoch millis at which the current quota period ends; the default 0 lies in the past, so the
     * first checkQuota starts a fresh period.
     */
    private NonNullLongPref nextQuotaPeriod;
    /**
     * Number of events sent off WIFI in the current period, reset to 0 whenever a period ends.
     */
    private NonNullIntPref currentQuota;

    /**
     * 24 * 3600 * 1000 = 86,400,000, which still fits in an int.
     */
    private static final int DAY_IN_MILLIS = 24 * 3600 * 1000; // 24hrs in ms
    /**
     * Monitor the analytics loop waits on in runCycle and that notifyWaiters signals.
     */
    private final Object lock = new Object();

    // Last known DeviceIdentifier, also persisted in the shared preferences.
    @Nullable private DeviceIdentifier deviceIdentifier = null;

    /**
     * Only computes the database directory; the database and preferences are opened later in
     * initialize.
     */
    AnalyticsService(@NonNull REService service) {
        super(service);

        analyticsDirPath = this.service.getFilesDir().getAbsolutePath() + File.separator + "analytics";
    }

    @Override
    protected void initialize() {
        // Opens the event database and the two quota preferences before the loop starts, since
        // sendEventBatch and storeEvent use them.
        database = new EventDatabaseHelper(this.service, analyticsDirPath + File.separator + "analytics_v2.db");

        nextQuotaPeriod = new NonNullLongPref(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_QUOTA_PERIOD_KEY, 0L);
        currentQuota = new NonNullIntPref(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_QUOTA_VALUE_KEY, 0);

        // The loop never returns, so this queue is permanently occupied by it; event storage runs
        // on service.queue instead and is never blocked by uploads.
        SerialQueue analyticsQueue = new SerialQueue("REService - Analytics");
        analyticsQueue.post(new Runnable() {
            @Override public void run() {
                try {
                    // Blocks until an identifier is loaded or created on the web service, so no
                    // cycle runs, and nothing is uploaded, before one exists.
                    loadDeviceIdentifier();

                    //noinspection InfiniteLoopStatement
                    while (true) {
                        runCycle();
                    }
                }
                catch (Throwable t) {
                    // Any Throwable escaping a cycle ends the Runnable, and with it the analytics
                    // loop, because nothing posts it again.
                    t.printStackTrace();
                }
            }
        });
    }

    /**
     * Blanks only the stored JSON; the in-memory deviceIdentifier keeps its value until the next
     * load creates a fresh one.
     */
    public void clearDeviceIdentifier() {
        saveDeviceIdentifier(null);
    }

    /**
     * Storage happens on the service queue, so callers return at once and the database insert runs
     * off the caller's thread.
     */
    public void submitEvent(PageNavigation pageNavigation) {
        service.queue.post(new Runnable() {
            @Override public void run() {
                storeEvent(pageNavigation);
            }
        });
    }

    /**
     * Read from several threads; it stays null until loadDeviceIdentifier or a web-service reply
     * sets it.
     */
    @Nullable public DeviceIdentifier getDeviceIdentifier() {
        return deviceIdentifier;
    }

    /**
     * Paired with reportPreviousTermination: that method stores 1, and this call stores 0 over it.
     */
    public void markRunning() {
        ViewUtils.setPrefInt(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_TERMINATION_STATUS_KEY, 0);
    }

    void reportPreviousTermination() {
        // Reads the previous status before overwriting it, so the event carries what the last run
        // left behind (2 when nothing was ever stored).
        int terminationState = ViewUtils.getPrefInt(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_TERMINATION_STATUS_KEY, 2);
        ViewUtils.setPrefInt(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_TERMINATION_STATUS_KEY, 1);

        MainActivity mainActivity = service.getMainActivity();

        AppController appController = null;
        if (mainActivity != null) {
            appController = mainActivity.getActivityHost();
        }

        // Falls back to Screen.BACKGROUND when there is no main activity or no activity host.
        Indexed currentPage = appController == null ? Screen.BACKGROUND : appController.getCurrentPage();

        // The termination status travels as the event's position value, which storeEvent writes as
        // the extra integer.
        submitEvent(new PageNavigation(Screen.BACKGROUND, AnalyticsEvent.ACTIVE_FROM_BACKGROUND, currentPage, terminationState));
    }

    // The main activity went to the background: the event wakes the Analytics cycle up
    public void pause() {
        // Same page lookup as in reportPreviousTermination, collapsed into conditional
        // expressions.
        MainActivity mainActivity = service.getMainActivity();
        AppController appController = mainActivity == null ? null : mainActivity.getActivityHost();
        Indexed currentPage = appController == null ? Screen.BACKGROUND : appController.getCurrentPage();

        // Storing an INACTIVE_TO_BACKGROUND event makes storeEvent call notifyWaiters, which cuts
        // runCycle's 30-second wait short so pending events upload right away.
        submitEvent(new PageNavigation(currentPage, AnalyticsEvent.INACTIVE_TO_BACKGROUND, Screen.BACKGROUND, null));
    }

    // WS request related to Analytics are always synchronous and executed from this thread
    private void runCycle() {
        // One cycle: wait, wait for network, sync the identifier, then drain the table; the loop
        // in initialize repeats it forever.
        Logger.log(Logger.Level.ANALYTICS_ADVANCED, "Waiting 30000ms or main activity background");
        synchronized (lock) {
            // Waits 30 sec or until notified that the app went to background.
            CoreUtils.waitFor(lock, 30000L);
        }

        // Polls every 10 seconds until a network is available, so the web-service calls below
        // never start offline.
        waitUntilReady();

        // When this call fails, give up and return, the Analytics cycle restarts after the next wait.
        if (!syncDeviceIdentifier()) return;

        // Keep sending event batches until a batch sends no events (nothing left or a failed send).
        while (sendEventBatch() > 0);
    }

//! DeviceIdentifier Methods

    // Keeps submitting a new DeviceIdentifier to the WS until one is created.
    private void createDeviceIdentifier(String clientOsVer) {
        Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Local device identifier not found");
        // Manufacturer and model joined by a space and cut to 60 characters; OS version is
        // truncated the same way in getOsVersion.
        final String clientModel = CoreUtils.truncate(Build.MANUFACTURER + " " + Build.MODEL, 60);

        // Loops until the callback caches a non-null identifier; each attempt first waits for
        // network, and each failure sleeps 30 seconds.
        while (getDeviceIdentifier() == null) {
            waitUntilReady();
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Attempting to create a device identifier on the WS...");
            PostRequestCallBack<DeviceIdentifier> createCallback = new PostRequestCallBack<DeviceIdentifier>() {
                @Override protected void requestResult(DeviceIdentifier createdDeviceIdentifier) {
                    if (createdDeviceIdentifier != null) cacheDeviceIdentifier(createdDeviceIdentifier);
                }
            };

            service.bridge.postDeviceIdentifier(clientOsVer, clientModel, createCallback);
            // Blocks this thread until the POST callback has run, so the getDeviceIdentifier check
            // below sees its result.
            createCallback.waitForRequestCompletion();

            if (getDeviceIdentifier() == null) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED, "Device identifier could not be created");
                CoreUtils.sleepQuietly(30000L);
            }
            else {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier created successfully: " + getDeviceIdentifier().id);
            }
        }
    }

    private void loadDeviceIdentifier() {
        Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Reading remote device identifier from local file...");
        String deviceIdentifierString = null;

        /* In case only an old DeviceIdentifier id is stored, convert it back to a DeviceIdentifier JSON object. */
        int oldRDI = ViewUtils.getPrefInt(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_REMOTE_IDENTIFIER_ID_KEY, 0);
        // A zero old id means there is nothing to migrate, so the JSON stored under the newer key
        // is used instead.
        if (oldRDI == 0) {
            deviceIdentifierString = ViewUtils.getPrefString(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_REMOTE_IDENTIFIER_KEY, null);
        }
        else {
            // Rebuilds a minimal identifier JSON from the old id, with zeros and an os_ver of "0",
            // so the next sync sends PUTs for the real values.
            String rdiString = "{ \"device_model\": \"\"," +
                               " \"id\": " + oldRDI + "," +
                               " \"os_ver\": \"0\"," +
                               " \"school_group_id\": 0," +
                               " \"school_persona_id\": 0," +
                               " \"user_id\": 0 }";
            deviceIdentifierString = rdiString;
            // Resetting the old key makes this conversion happen on this load only.
            ViewUtils.setPrefInt(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_REMOTE_IDENTIFIER_ID_KEY, 0);
        }

        DeviceIdentifier localDI = null;
        // Empty or missing JSON skips parsing, and a parse failure only logs, leaving localDI
        // null; both cases lead to creating a new identifier.
        if (!CoreUtils.isEmpty(deviceIdentifierString)) {
            try {
                localDI = ResourceFactory.createResourceFromJSON(DeviceIdentifier.class, deviceIdentifierString);
            }
            catch (Throwable t) {
                t.printStackTrace();
            }
        }

        String clientOsVer = getOsVersion();

        if (localDI == null) {
            createDeviceIdentifier(clientOsVer);
        }
        else {
            deviceIdentifier = localDI;
        }
    }

////
//! EventBatch Methods

    // Compares this DeviceIdentifier against the one stored locally and determines if we need to send an Update call to the WS or not.
    private boolean syncDeviceIdentifier() {
        // Returning false here or after a failed PUT makes runCycle skip sending, so events are
        // only uploaded after a successful sync.
        DeviceIdentifier currentDeviceIdentifier = getDeviceIdentifier();
        if (currentDeviceIdentifier == null) return false;

        User activeStudent = service.getSessionManager().getCurrentUser();
        // User, persona and group are checked in that order of priority; only the first non-null
        // one decides which id field goes into the PUT.
        Integer sessionUserId = activeStudent == null ? null : activeStudent.id;
        Integer sessionPersonaId = service.settingsStore.getSelectedSchoolPersonaId();
        Integer sessionGroupId = service.getActiveSchoolGroupId();
        String clientOsVer = getOsVersion();
        boolean notificationsEnabled = NotificationManagerCompat.from(service).areNotificationsEnabled();
        AccessibilityUtils.updateAccessibilityState(service);
        double fontScale = AccessibilityUtils.getFontScale(service);
        boolean isScreenReaderRunning = AccessibilityUtils.isAccessibilityEnabled();

        // The PUT params start with only the identifier id; each field below is set only when it
        // differs, so unchanged values are left out.
        DeviceIdentifierPutRequestParamSet di = new DeviceIdentifierPutRequestParamSet(currentDeviceIdentifier.id);

        // With a session user, user_id is sent when it differs or when the persona differs.
        // Example: session user 42 and persona 7 against stored user 42 and persona 3 sends
        // user_id 42 only.
        if (sessionUserId != null) {
            if (currentDeviceIdentifier.user_id != sessionUserId) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'user_id': " + sessionUserId);
                di.user_id.setValue(sessionUserId);
            }
            else if (sessionPersonaId != null && currentDeviceIdentifier.school_persona_id != sessionPersonaId) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'school_persona_id': " + sessionPersonaId + " by updating 'user_id': " + sessionUserId);
                di.user_id.setValue(sessionUserId);
            }
        }
        else if (sessionPersonaId != null) {
            // Without a user, school_persona_id is sent when it differs or when a stored user_id >
            // 0 still needs clearing.
            if (currentDeviceIdentifier.school_persona_id != sessionPersonaId) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'school_persona_id': "+ sessionPersonaId);
                di.school_persona_id.setValue(sessionPersonaId);
            }
            else if (currentDeviceIdentifier.user_id > 0) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'user_id': 0 by updating 'school_persona_id': " + sessionPersonaId);
                di.school_persona_id.setValue(sessionPersonaId);
            }
        }
        else if (sessionGroupId != null) {
            // With only a group, school_group_id is sent when it differs, or when a stored persona
            // or user id > 0 is still set.
            if (currentDeviceIdentifier.school_group_id != sessionGroupId) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'school_group_id': " + sessionGroupId);
                di.school_group_id.setValue(sessionGroupId);
            }
            else if (currentDeviceIdentifier.school_persona_id > 0) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'school_persona_id': 0 by updating 'school_group_id': " + sessionGroupId);
                di.school_group_id.setValue(sessionGroupId);
            }
            else if (currentDeviceIdentifier.user_id > 0) {
                Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'user_id': 0 by updating 'school_group_id': " + sessionGroupId);
                di.school_group_id.setValue(sessionGroupId);
            }
        }

        // objectsEqual is used for os_ver so a null value on either side is compared without a
        // null dereference.
        if (!CoreUtils.objectsEqual(currentDeviceIdentifier.os_ver,clientOsVer)) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'os_ver': " + clientOsVer);
            di.os_ver.setValue(clientOsVer);
        }

        if (currentDeviceIdentifier.push_enabled != notificationsEnabled) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'push_enabled': " + notificationsEnabled);
            di.push_enabled.setValue(notificationsEnabled);
        }

        // Font scale is compared with exact double equality, so any change in the reported scale
        // triggers a PUT.
        if (currentDeviceIdentifier.base_system_font_size != fontScale) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'base_system_font_size': " + fontScale);
            di.base_system_font_size.setValue(fontScale);
        }

        if (currentDeviceIdentifier.screen_reader_enabled != isScreenReaderRunning) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Device identifier object needs to be updated with new value for 'screen_reader_enabled': " + isScreenReaderRunning);
            di.screen_reader_enabled.setValue(isScreenReaderRunning);
        }

        // Nothing differs, so no request is made and the sync counts as a success.
        if (di.user_id.getValue() == null &&
            di.school_persona_id.getValue() == null &&
            di.school_group_id.getValue() == null &&
            di.os_ver.getValue() == null &&
            di.push_enabled.getValue() == null &&
            di.base_system_font_size.getValue() == null &&
            di.screen_reader_enabled.getValue() == null) {
            return true;
        }

        // One-element array so the anonymous callback can hand its result back to this method.
        final DeviceIdentifier[] returnedDI = { null };
        PutRequestCallBack<DeviceIdentifier> pushCallback = new PutRequestCallBack<DeviceIdentifier>() {
            @Override protected void requestResult(@Nullable DeviceIdentifier updatedDeviceIdentifier) {
                returnedDI[0] = updatedDeviceIdentifier;
            }
        };
        // Blocks until the callback has run; a null reply means the update failed.
        service.bridge.putDeviceIdentifier(di, pushCallback);
        pushCallback.waitForRequestCompletion();

        DeviceIdentifier replyDIObject = returnedDI[0];
        if (replyDIObject == null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED, "Failed to update device_identifier");
            return false;
        }

        // Stores the server's reply in memory and in preferences, so the next cycle compares
        // against what the server holds.
        cacheDeviceIdentifier(replyDIObject);

        if (di.user_id.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.user_id to " + replyDIObject.user_id);
        }

        if (di.school_persona_id.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.school_persona_id to " + replyDIObject.school_persona_id);
        }

        if (di.school_group_id.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.school_group_id to " + replyDIObject.school_group_id);
        }

        if (di.os_ver.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.os_ver to " + replyDIObject.os_ver);
        }

        if (di.push_enabled.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.push_enabled to " + replyDIObject.push_enabled);
        }

        if (di.base_system_font_size.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.base_system_font_size to " + replyDIObject.base_system_font_size);
        }

        if (di.screen_reader_enabled.getValue() != null) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Successfully updated device_identifier.screen_reader_enabled to " + replyDIObject.screen_reader_enabled);
        }

        return true;
    }

    // Reads up to MAX_BATCH_SIZE events from database, sends them and deletes them once the server has answered.
    // When it returns a 0 means we either don't have any more events to batch or we failed to send the current batch.
    private int sendEventBatch() {
        // The quota is checked before reading the table, so the last batch in a period can go past
        // the limit. Example: at 15,900 a batch of 500 still goes, leaving 16,400, and later
        // checks fail until the period ends.
        if (!checkQuota()) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"!!! Exceeded quota !!!");
            return 0;
        }

        Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Reading events from DB");
        // Selects the oldest rows first by ordering on _id, at most MAX_BATCH_SIZE of them,
        // selecting only the id and JSON columns.
        Cursor rdbCursor = database.getReadableDatabase().query("app_event",
                                                                new String[] { "_id",
                                                                               "app_event_json" },
                                                                null,
                                                                null,
                                                                null,
                                                                null,
                                                                "_id",
                                                                String.valueOf(MAX_BATCH_SIZE));

        AppEventPostRequestParamSet.AppEventPostBatchedParams batchedParams = null;

        // An empty table ends the drain loop in runCycle for this cycle.
        int cursorRowCount = rdbCursor.getCount();
        if (cursorRowCount == 0) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"No events in the DB");
            rdbCursor.close();
            return 0;
        }

        Logger.log(Logger.Level.ANALYTICS_ADVANCED,cursorRowCount + " events read from DB, creating batch");

        ArrayList<AppEvent> batchedEvents = new ArrayList<>();
        Set<Integer> eventsID = new TreeSet<>();

        // The batch may hold fewer rows than were read: it stops at the first event whose params
        // don't match the first one, and rows from there on stay for later batches.
        batchedParams = buildBatchParams(rdbCursor, cursorRowCount, batchedEvents, eventsID);
        rdbCursor.close();

        Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Batch of " + eventsID.size() + " events created with batch params " + batchedParams);

        // Returns the number of parsed events the server answered for; rows that could not be
        // parsed are deleted but not counted.
        int eventsSent =  postEventBatch(batchedParams, batchedEvents, eventsID);

        // WIFI is checked again after the upload, so a network change during the request decides
        // whether these events count.
        if (ViewUtils.isWifiConnected(service)) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED, WIFI_CONNECTED_MSG + currentQuota.getValue() + "/" + EVENT_QUOTA_LIMIT);
        }
        else {
            currentQuota.setValue(currentQuota.getValue() + eventsSent);
            Logger.log(Logger.Level.ANALYTICS_ADVANCED, WIFI_NOT_CONNECTED_MSG + currentQuota.getValue() + "/" + EVENT_QUOTA_LIMIT);
        }

        return eventsSent;
    }

    /**
     * Fills nativeEvents and eventIDs in place and returns params taken from the first parsable
     * row, or null when no row parses.
     */
    private @Nullable AppEventPostRequestParamSet.AppEventPostBatchedParams buildBatchParams(Cursor rawEvents, int rowCount, List<AppEvent> nativeEvents, Set<Integer> eventIDs) {
        AppEventPostRequestParamSet.AppEventPostBatchedParams batchParams = null;
        AppEvent pendingEvent = null;

        // Example: rows 1 to 5 with row 2 corrupt and row 4 not matching give eventIDs {1, 2, 3},
        // events from rows 1 and 3, and params built from row 1.
        if (rowCount > 0) {
            rawEvents.moveToFirst();

            do {
                int   eventID = rawEvents.getInt(0);
                String pendingEventJSON = rawEvents.getString(1);

                try {
                    pendingEvent = new AppEvent(pendingEventJSON);
                }
                catch (JSONException jsonException) {
                    // The corrupt row's id is still added, so it gets deleted along with the
                    // batch, but it is never sent.
                    jsonException.printStackTrace();
                    eventIDs.add(eventID);        // Events with corrupted data
                    continue;                           // will be deleted as well.
                }

                if (batchParams == null) {
                    batchParams = new AppEventPostRequestParamSet.AppEventPostBatchedParams(pendingEvent);
                }
                else if (!batchParams.matches(pendingEvent)) {
                    break;
                }

                // The TreeSet keeps ids sorted and drops duplicates, and only ids added here or
                // for corrupt rows get deleted.
                eventIDs.add(eventID);

                nativeEvents.add(pendingEvent);
            } while (rawEvents.moveToNext());
        }

        return batchParams;
    }

    // Once the quota period is over, reset the quota and schedule the next quota period.
    private boolean checkQuota() {
        // Periods are rolling: a new one begins at the first check after the old one ends and
        // lasts 24 hours from that moment.
        long currentTimeMillis = System.currentTimeMillis();
        long nextPeriodMillis = nextQuotaPeriod.getNonNullValue();
        Date nextQuotaPeriodDate = new Date(nextPeriodMillis);

        if (currentTimeMillis < nextPeriodMillis) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Next quota period is in the future: " + dateFormat.format(nextQuotaPeriodDate));
        }
        else {
            // The quota is reset before the new end time is stored.
            currentQuota.setValue(0);
            nextQuotaPeriod.setNonNullValue(currentTimeMillis + DAY_IN_MILLIS);
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Next quota period start was in the past (" + dateFormat.format(nextQuotaPeriodDate) + "). The current quota was reset to 0. Updated next quota period start to " + dateFormat.format(new Date(nextQuotaPeriod.getNonNullValue())));
        }

        boolean isWiFiConnected = ViewUtils.isWifiConnected(service);

        // On WIFI the quota is ignored entirely, and sendEventBatch does not add to it either.
        if (isWiFiConnected) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"WIFI connected, ignoring quota: " + currentQuota.getValue() + "/" + EVENT_QUOTA_LIMIT);
            return true;
        }
        else {
            // Uses <=, so a count exactly at 16,000 still allows one more batch.
            boolean isWithinQuotaLimit = currentQuota.getValue() <= EVENT_QUOTA_LIMIT;
            Logger.log(Logger.Level.ANALYTICS_ADVANCED, isWithinQuotaLimit ? "Current events quota: " + currentQuota.getValue() + "/" + EVENT_QUOTA_LIMIT : "Events quota exceeded: " + currentQuota.getValue() + "/" + EVENT_QUOTA_LIMIT + ", waiting for next quota period");
            return isWithinQuotaLimit;
        }
    }

////
//! Misc.

    private void storeEvent(PageNavigation currentNavigation) {
        // Timestamps are stored in whole seconds since the epoch.
        long timeStamp = System.currentTimeMillis() / 1000L;
        // The destination page is the fallback when one is set, otherwise the from page itself.
        Indexed toPage = currentNavigation.fallback == null ? currentNavigation.from : currentNavigation.fallback;

        ContentValues values = new ContentValues();

        Client currentClient = service.dataStore.schoolStore.getClient();
        School currentSHG = service.dataStore.schoolStore.getSchool();
        User activeStudent = service.sessionManager.getCurrentUser();

        // Without a loaded client the white-label client id is used; a missing school leaves the
        // group id null.
        Integer clientId = currentClient == null ? WhiteLabelConfig.getClientId(service) : Integer.valueOf(currentClient.id);
        Integer schoolGroupId = currentSHG == null ? null : Integer.valueOf(currentSHG.id);
        // Without a logged-in user the event records user id 0.
        int sessionUserId = activeStudent == null ? 0 : activeStudent.id;

        // A null position is stored as 0.
        AppEvent eventToStore = new AppEvent(clientId, schoolGroupId, sessionUserId, timeStamp, currentNavigation.from.getId(), currentNavigation.kind.getId(), toPage.getId(), currentNavigation.position == null ? 0 : currentNavigation.position);

        values.put("app_event_json", eventToStore.toJSONString());

        // Each event is kept as one JSON string row; sendEventBatch later reads the _id and this
        // column back in insertion order.
        database.getWritableDatabase().insert("app_event", null, values);
        Logger.log(Logger.Level.ANALYTICS,"From: " + currentNavigation.from + " To: " + toPage + " Action: " + currentNavigation.kind + " ExtraInt: " + currentNavigation.position);

        // Only backgrounding wakes the analytics loop; all other events wait for the next
        // 30-second cycle.
        if (AnalyticsEvent.INACTIVE_TO_BACKGROUND.equals(currentNavigation.kind)) {
            notifyWaiters();
        }
    }

    private int postEventBatch(@Nullable AppEventPostRequestParamSet.AppEventPostBatchedParams params, List<AppEvent> batchedNativeEvents, Set<Integer> batchedEventIDs) {
        // Any other response code still deletes the batch, as the log below explains; only a
        // missing response keeps the events.
        final int SUCCESSFUL_POST = 201;

        // Null params means no row in the batch parsed, so nothing is posted.
        if (params == null) return 0;

        DeviceIdentifier currentDeviceIdentifier = getDeviceIdentifier();
        if (currentDeviceIdentifier == null) return 0;

        Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Sending events batch");

        // Keeps the response code of the batch request. '-1' means no response was received.
        // The array lets the anonymous callback write the value.
        final int[] responseCode = { -1 };

        PostRequestCallBack<PlainTextResource> uploadCallback = new PostRequestCallBack<PlainTextResource>() {
            @Override public void requestResult(PlainTextResource resource, int code, String debugDetails) {
                responseCode[0] = code;
            }
        };

        // Blocks until the callback has run, so responseCode holds the server's answer, or -1 if
        // none came.
        service.getBridge().postAppEventBatch(currentDeviceIdentifier.id, params, batchedNativeEvents, uploadCallback);
        uploadCallback.waitForRequestCompletion();

        int eventsSent = 0;

        if (responseCode[0] == -1) {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,"Sending events failed due to network error");
        }
        else {
            Logger.log(Logger.Level.ANALYTICS_ADVANCED,responseCode[0] == SUCCESSFUL_POST ? ("Sending events succeeded, deleting those " + batchedEventIDs.size() + " events from the local DB") : ("Sending events failed with unhandled server error (code " + responseCode[0] + "). Those events are considered as sent because another attempt to send them would fail the same way."));

            // Deletes every id in the batch, corrupt rows included, one statement per id.
            for (Integer id : batchedEventIDs) {
                database.getWritableDatabase().delete("app_event", "_id = " + id, null);
            }

            // Counts only parsed events, which is what sendEventBatch adds to the quota and what
            // keeps runCycle's drain loop going.
            eventsSent = batchedNativeEvents.size();
        }

        return eventsSent;
    }

    /**
     * Updates memory and preferences together, so the next load starts from the latest server
     * copy.
     */
    private void cacheDeviceIdentifier(@Nullable DeviceIdentifier _deviceIdentifier) {
        deviceIdentifier = _deviceIdentifier;
        saveDeviceIdentifier(_deviceIdentifier);
    }

    /**
     * Called from the service queue after a backgrounding event is stored, and wakes the analytics
     * loop from its wait in runCycle.
     */
    private void notifyWaiters() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * Checks connectivity every 10 seconds with no upper limit, so the loop can block here for as
     * long as the device stays offline.
     */
    private void waitUntilReady() {
        while (!ViewUtils.isNetworkConnected(service)) {
            CoreUtils.sleepQuietly(10000L);
        }
    }

    /**
     * A null identifier is written as an empty string, which loadDeviceIdentifier treats as no
     * identifier at all.
     */
    private void saveDeviceIdentifier(@Nullable DeviceIdentifier _deviceIdentifier) {
        if (_deviceIdentifier == null) {
            ViewUtils.setPrefString(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_REMOTE_IDENTIFIER_KEY, "");
        }
        else {
            ViewUtils.setPrefString(service, ANALYTICS_PREF_CACHE_NAME, ANALYTICS_PREF_REMOTE_IDENTIFIER_KEY, _deviceIdentifier.toJSONString());
        }
    }

    /**
     * Truncated to 60 characters, the same limit used for the device model.
     */
    private String getOsVersion() {
        return CoreUtils.truncate(Build.VERSION.RELEASE, 60);
    }
}
