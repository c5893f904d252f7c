/*
 * Runs the event part of an integration sync and records results on the shared IntegrationManager
 * the same way the course step does, but without first reading a state from the server. sync
 * decides purely from the locally stored event sync status. A pending sync (status 2) is checked
 * against the server time; otherwise, when credentials are given, a new event sync is posted. Both
 * paths end by clearing the syncing flag and refreshing the data store.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.CoreUtils;

class EventSyncStep extends SyncStep {

    EventSyncStep(@NonNull IntegrationManager manager) {
        super(manager);
    }

    protected int getEventSyncStatus() {
        return manager.getSyncStatusEvents();
    }

    protected void setEventSyncStatus(int value) {
        manager.setSyncStatusEvents(value);
    }

    /**
     * Starts an event sync on the server, mapping replies as the course step does. A 200 marks the
     * sync pending with status 2 and records both start times. A 403 with "account_data", or any
     * 404, drops the account and password. Other codes restore accountStatus and set event status
     * 1.
     */
    private void postEventSync(@NonNull final IntegrationCredentials credentials,
            final long nextSyncTime,
            final int accountStatus) {
        // The stored password's emptiness is tested directly here; a non-empty stored value
        // replaces the credentials' password and sets the flag sent with the request.
        final boolean hasPassword = !CoreUtils.isEmpty(manager.getPassword());
        final PostRequestCallBack callback = new PostRequestCallBack<PlainTextResource>() {
            @Override
            protected void requestResult(PlainTextResource result, int httpResultCode,
                    String errorMessage) {
                if (httpResultCode == 403) {
                    if ("account_data".equals(errorMessage)) {
                        manager.setAccount(null);
                        manager.setPassword("");
                        manager.setAccountStatus(5);
                    } else {
                        manager.setAccountStatus(accountStatus);
                        setEventSyncStatus(1);
                    }
                } else if (httpResultCode == 404) {
                    manager.setAccount(null);
                    manager.setPassword("");
                    manager.setAccountStatus(2);
                } else if (httpResultCode == 200) {
                    manager.setLastSyncStartedClientTime(System.currentTimeMillis());
                    manager.setLastSyncStartedServerTime(nextSyncTime);
                    manager.setAccountStatus(accountStatus);
                    setEventSyncStatus(2);
                } else {
                    manager.setAccountStatus(accountStatus);
                    setEventSyncStatus(1);
                }

                manager.setSyncing(false);
                manager.service.getDataStore().refresh();
            }
        };

        IntegrationData iData = manager.getIntegrationData();
        // With no integration data, a result with response code -1 is fed through the callback, so
        // its else branch restores the status and sets event status 1.
        if (iData == null) {
            callback.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult(null,
                    new SLMAPIHTTPRequestResponse(-1, null), null));
            return;
        }
        manager.service.getBridge().postUserEventIntegrationSync(manager.getAccountId(),
                hasPassword ? manager.getPassword() : credentials.password, iData.auth_method,
                hasPassword, callback);

        callback.waitForRequestCompletion();
    }

    @Override
    public void sync(@Nullable IntegrationCredentials credentials, final long nextSyncTime,
            final int accountStatus) {

        // Example: a pending sync started at server time 1,500,000. A nextSyncTime of 1,800,000
        // records success, sets status 3 and starts the schedule download, while an unchanged
        // 1,500,000 gives status 4.
        if (getEventSyncStatus() == 2) {
            // A new server sync time means the requested sync has completed
            boolean ret = nextSyncTime != manager.getLastSyncStartedServerTime();
            if (ret) {
                manager.setLastSyncSuccessTime(nextSyncTime);
                setEventSyncStatus(3);
                manager.service.getScheduleManager().getDownloader().startDownload();
            } else {
                setEventSyncStatus(4);
            }
        } else if (credentials != null) {
            // Only this path returns early, because postEventSync's handler sets the account
            // status and clears syncing itself.
            postEventSync(credentials, nextSyncTime, accountStatus);
            return;
        }

        // Reached after a pending check, or when no credentials were given and nothing was posted;
        // either way the pre-sync status is restored.
        manager.setAccountStatus(accountStatus);
        manager.setSyncing(false);
        manager.service.getDataStore().refresh();
    }
}
