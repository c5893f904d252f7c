/*
 * Runs the course part of an integration sync against the server and records the outcome on the
 * shared IntegrationManager. sync first reads the server's course sync state. When the server
 * reports no course sync in progress and none is pending locally, it posts a new course sync with
 * the user's credentials. When a posted sync is pending, it compares server times to decide
 * whether that sync finished and a schedule download should start. Each response handler ends by
 * settling the account status, clearing the syncing flag and refreshing the data store.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;

class CourseSyncStep extends SyncStep {

    CourseSyncStep(@NonNull IntegrationManager manager) {
        super(manager);
    }

    /**
     * Course sync status is kept in the manager's preferences, not in this object, so a value
     * written by one run is what the next run's sync reads back.
     */
    protected int getCourseSyncStatus() {
        return manager.getSyncStatusCourses();
    }

    protected void setCourseSyncStatus(int value) {
        manager.setSyncStatusCourses(value);
    }

    /**
     * Asks the server to start a course sync and maps the reply onto local state. A 200 stores
     * both start times and sets course status 2, which the next sync call treats as pending. A 403
     * with errorMessage "account_data", or any 404, drops the stored account and password. Other
     * failures restore accountStatus and set course status 1.
     */
    private void postCourseSync(@NonNull final IntegrationCredentials credentials, final long nextSyncTime,
            final int accountStatus) {
        // When a password is stored, it is sent in place of the credentials' password, and
        // hasPassword tells the server which one it gets.
        final boolean hasPassword = manager.hasPassword();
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
                        setCourseSyncStatus(1);
                    }
                } else if (httpResultCode == 404) {
                    manager.setAccount(null);
                    manager.setPassword("");
                    manager.setAccountStatus(2);
                } else if (httpResultCode == 200) {
                    // nextSyncTime is saved as the started server time so a later sync can tell
                    // whether the account's last successful sync time has moved past it.
                    manager.setLastSyncStartedClientTime(System.currentTimeMillis());
                    manager.setLastSyncStartedServerTime(nextSyncTime);
                    manager.setAccountStatus(accountStatus);
                    setCourseSyncStatus(2);
                } else {
                    manager.setAccountStatus(accountStatus);
                    setCourseSyncStatus(1);
                }

                manager.setSyncing(false);
                manager.service.getDataStore().refresh();
            }
        };

        IntegrationData iData = manager.getIntegrationData();
        // Without integration data there is no auth method to send, so the callback is fed a
        // result with response code -1. Its handler routes that to the final else branch, which
        // restores the status and sets course status 1.
        if (iData == null) {
            callback.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult(null,
                    new SLMAPIHTTPRequestResponse(-1, null), null));
            return;
        }
        manager.service.getBridge().postSchoolCourseSync(manager
                .getAccountId(), hasPassword ? manager.getPassword() : credentials.password,
                iData.auth_method, hasPassword, callback);

        callback.waitForRequestCompletion();
    }

    /**
     * accountStatus is the status the manager held before it was marked 3 for this sync; branches
     * that do not end in an account failure write it back.
     */
    @Override
    public void sync(@Nullable IntegrationCredentials credentials, final long nextSyncTime,
            final int accountStatus) {
        GetRequestCallBack courseSyncRequestCallBack = new GetRequestCallBack<SchoolCourseSync>() {
            @Override
            protected void requestResult(SchoolCourseSync result, int httpResultCode,
                    String errorMessage) {
                int newStatus;

                // A 403 or 404 on the read discards the local account and password; the two differ
                // only in the status left behind, 5 versus 2.
                if (httpResultCode == 403) {
                    manager.setAccount(null);
                    manager.setPassword("");
                    newStatus = 5;
                    manager.setAccountStatus(newStatus);
                } else if (httpResultCode == 404) {
                    manager.setAccount(null);
                    manager.setPassword("");
                    newStatus = 2;
                    manager.setAccountStatus(newStatus);
                } else if (httpResultCode != 200 ||
                        result.course_sync_status != 0) {
                    // Any other failed read, or a course_sync_status other than 0, restores the
                    // pre-sync status, leaves course status unchanged and posts nothing.
                    manager.setAccountStatus(accountStatus);
                } else if (getCourseSyncStatus() == 2) {
                    // A new server sync time means the requested sync has completed
                    boolean ret = nextSyncTime != manager.getLastSyncStartedServerTime();
                    // Example: the post stored 1,500,000 as the started server time. If this run's
                    // nextSyncTime is 1,800,000, the times differ, so the success time is
                    // recorded, status becomes 3 and the schedule download starts. If it is still
                    // 1,500,000, status becomes 4.
                    if (ret) {
                        manager.setLastSyncSuccessTime(nextSyncTime);
                        setCourseSyncStatus(3);
                        manager.service.getScheduleManager().getDownloader().startDownload();
                    } else {
                        setCourseSyncStatus(4);
                    }
                    manager.setAccountStatus(accountStatus);
                } else if (credentials != null) {
                    // Posting needs credentials, so this path runs only when the caller supplied
                    // them. postCourseSync's callback does its own cleanup, hence the early return
                    // that skips the shared tail below.
                    postCourseSync(credentials, nextSyncTime, accountStatus);
                    return;
                } else {
                    manager.setAccountStatus(accountStatus);
                }

                manager.setSyncing(false);
                manager.service.getDataStore().refresh();
            }
        };
        // The read is keyed by the stored account id, which is 0 when no account is stored.
        manager.service.getBridge().getSchoolCourseSync(manager.getAccountId(),
                courseSyncRequestCallBack);
        courseSyncRequestCallBack.waitForRequestCompletion();
    }
}
