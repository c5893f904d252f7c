/*
 * Sends the stored academic account's id and the password to the server through the service
 * bridge, then waits for the reply. The callback records the outcome on the manager: account
 * status, user sync status, the syncing flag and a data store refresh. Without an account or
 * credentials it returns before any of that.
 */
package com.jalladex.controller.service.integration;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIHTTPRequestResponse;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

class UserAccountSyncStep extends SyncStep {

    UserAccountSyncStep(@NonNull IntegrationManager manager) {
        super(manager);
    }

    protected void setUserSyncStatus(int value) {
        manager.setSyncStatusUser(value);
    }

    @Override
    public void sync(@Nullable IntegrationCredentials credentials, final long nextSyncTime,
            final int accountStatus) {
        AcademicAccount academicAccount = manager.getAccount();
        if (academicAccount == null) {
            return;
        }

        if (credentials == null) {
            return;
        }

        final PutRequestCallBack<User> userCallBack = new PutRequestCallBack<User>() {
            @Override
            protected void requestResult(@Nullable User result) {
                int nextStatus;

                // A null result restores the status the caller passed in and sets user sync status
                // 1; a returned user becomes the session's current user, with account status 4 and
                // sync status 3.
                if (result == null) {
                    manager.setAccountStatus(accountStatus);
                    nextStatus = 1;
                } else {
                    manager.service.getSessionManager().setCurrentUser(result);
                    manager.setAccountStatus(4);
                    nextStatus = 3;
                }

                setUserSyncStatus(nextStatus);

                manager.setSyncing(false);
                manager.service.getDataStore().refresh();
            }
        };

        IntegrationData iData = manager.getIntegrationData();
        if (iData == null) {
            // Missing integration data is handed to the callback as a completed request with
            // response code -1 and no body, instead of calling the bridge.
            userCallBack.requestCompleted(new SLMAPIWebServiceCaller.SLMAPIRequestResult(null,
                    new SLMAPIHTTPRequestResponse(-1, null), null));
            return;
        }

        manager.service.getBridge().putUserAcademicAccountSync(academicAccount.id, credentials.password,
                iData.auth_method, manager.hasPassword(), userCallBack);

        // Waits for the request, so sync returns only after the callback's status updates.
        userCallBack.waitForRequestCompletion();
    }
}
