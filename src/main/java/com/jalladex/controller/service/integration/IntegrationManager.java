/*
 * Holds one integration's academic account and sync state, and drives the remote calls that
 * create, update, fetch, sync and delete that account. Settings live in preferences whose keys
 * share a per-integration prefix. Each public action and each state setter is handed to the serial
 * executor, so writes are ordered with the queued sync work. A sync checks the syncing flag, marks
 * the account status 3 while busy, then creates, updates or fetches the remote account. A 201
 * reply stores the account and calls fetchAccountAndSync, which re-reads it and passes it to the
 * user, course and event steps that the integration data enables.
 */
package com.jalladex.controller.service.integration;

import app.prefs.NonNullIntPref;
import app.prefs.NonNullLongPref;
import app.prefs.StringPref;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.utils.thread.SerialQueue;

public class IntegrationManager {

    /**
     * Held only in memory, unlike the settings below. It is null until setIntegrationData supplies
     * it and again after reset, and the sync paths stop early while it is null.
     */
    @Nullable
    private IntegrationData integrationData = null;

    // Integration settings
    @NonNull
    private final AcademicAccountStore accountStore;
    @NonNull
    private final StringPref usernamePref;
    @NonNull
    private final StringPref passwordPref;
    @NonNull
    private final NonNullIntPref accountStatusPref;
    @NonNull
    private final NonNullLongPref lastSyncSuccessTime;
    @NonNull
    private final NonNullLongPref lastSyncStartedClientTime;
    @NonNull
    private final NonNullLongPref lastSyncStartedServerTime;
    @NonNull
    private final NonNullIntPref syncStatusUser;
    @NonNull
    private final NonNullIntPref syncStatusEvents;
    @NonNull
    private final NonNullIntPref syncStatusCourses;

    /**
     * Guards against overlapping operations: fetchAccountAndSync, performSync and
     * deleteAccountRemote return early while it is set, and request handlers clear it when they
     * finish.
     */
    private boolean syncing = false;

    @NonNull
    final REService service;
    @NonNull
    private final SerialQueue executor;

    /**
     * Used only to build the preference key prefix and returned by getIntegrationId; the remote
     * account calls use iData.id instead.
     */
    private final int integrationId;

    public IntegrationManager(@NonNull REService service, @NonNull SerialQueue executor, int integrationId) {
        this.service = service;
        this.executor = executor;
        this.integrationId = integrationId;

        // No separator follows the id, so integration 7 gives keys such as "integration_7username"
        // and "integration_7account_status".
        String prefix = "integration_" + integrationId;

        this.accountStore = new AcademicAccountStore(this.service, "integration_settings",
                prefix + "course_academic_account", null);

        this.usernamePref = new StringPref(this.service, "integration_settings", prefix + "username",
                "");
        this.passwordPref = new StringPref(this.service, "integration_settings",
                prefix + "password_ciphertext", "");
        // Defaults to 1 when nothing is stored, the same value reset writes back.
        this.accountStatusPref = new NonNullIntPref(this.service, "integration_settings",
                prefix + "account_status",
                1);
        // A status left in the "sync starting" state falls back to the good credentials state
        if (this.accountStatusPref.getValue() == 3)
            this.accountStatusPref.setValue(4);

        // -1 means no time recorded; getLastSyncSuccessText shows the never text for it, and reset
        // writes it back for the success time.
        this.lastSyncSuccessTime = new NonNullLongPref(this.service, "integration_settings",
                prefix + "last_sync_success_time", -1L);
        this.lastSyncStartedClientTime = new NonNullLongPref(this.service, "integration_settings",
                prefix + "last_sync_started_client_time", -1L);
        this.lastSyncStartedServerTime = new NonNullLongPref(this.service, "integration_settings",
                prefix + "last_sync_started_server_time", -1L);
        // Per-part sync statuses default to 0. The course and event steps move them between 1 and
        // 4, and because they are stored, a pending 2 survives a restart.
        this.syncStatusUser = new NonNullIntPref(this.service, "integration_settings",
                prefix + "sync_status_user", 0);
        this.syncStatusEvents = new NonNullIntPref(this.service, "integration_settings",
                prefix + "sync_status_events", 0);
        this.syncStatusCourses = new NonNullIntPref(this.service, "integration_settings",
                prefix + "sync_status_courses", 0);
    }

    @Nullable
    private String getUsername() {
        return this.usernamePref.getValue();
    }

    /**
     * Handles the reply to creating or updating an account, with httpResponseCode deciding the
     * outcome. A 409 fetches the integration's existing account. If none is found, local state is
     * cleared with status 2. If one is found, it is stored and then either accepted as if created
     * (primary auth method) or overwritten with the given credentials through updateAccount.
     */
    private void onAccountResponse(final int integrationId, final @NonNull IntegrationCredentials credentials,
            final @Nullable AcademicAccount account, int httpResponseCode,
            String errorMessage, final @Nullable ResultCallback<Pair<Integer, String>> resultCallback) {


        // 409: an account already exists for this integration, fetch it instead
        if (httpResponseCode == 409) {
            GetRequestCallBack callback = new GetRequestCallBack<AcademicAccount>() {
                @Override
                protected void requestResult(@Nullable AcademicAccount result, int httpResultCode,
                        String errorMessage) {
                    if (result == null) {
                        setAccount(null);
                        setUsername(credentials.username);
                        setPassword("");
                        setAccountStatus(2);
                        setSyncing(false);
                        service.getDataStore().refresh();

                        ResultCallback.result(resultCallback, new Pair<>(httpResultCode, errorMessage));
                    } else {
                        setAccount(result);
                        // The recursive call passes 201, so it lands in the else branch below,
                        // which stores the account, sets status 4 and starts fetchAccountAndSync.
                        // updateAccount gets a null status, so a failed update leaves the status
                        // as it is.
                        if (isPrimaryAuthMethod())
                            onAccountResponse(integrationId, credentials, result, 201, "", resultCallback);
                        else
                            updateAccount(integrationId, credentials, null, resultCallback);
                    }
                }
            };
            service.getBridge().getAcademicAccount(integrationId, callback);
            callback.waitForRequestCompletion();
        } else {
            // Only a 201 with an account counts as success. A 403 needs an account object to yield
            // status 5, and every other combination, including a 403 with no account, falls to
            // status 2.
            int newStatus = 2;

            if (account != null && httpResponseCode == 201) {
                setAccount(account);
                setUsername(credentials.username);
                // The server's password ciphertext replaces the typed password locally; a missing
                // one is stored as empty, which hasPassword reads as no stored password.
                setPassword(account.password_ciphertext != null ? account.password_ciphertext : "");
                newStatus = 4;
            } else if (account != null && httpResponseCode == 403) {
                setAccount(null);
                setUsername(credentials.username);
                setPassword("");
                newStatus = 5;
            } else {
                setAccount(null);
                setUsername(credentials.username);
                setPassword("");
                newStatus = 2;
            }

            setAccountStatus(newStatus);
            setSyncing(false);
            service.getDataStore().refresh();

            // Callers hear the result before the follow-up sync starts, so the reported code
            // belongs to the account reply, not to the sync outcome.
            if (resultCallback != null)
                resultCallback.result(new Pair<>(httpResponseCode, errorMessage));

            // Only a successful create or update continues into fetching the account and running
            // the sync steps.
            if (httpResponseCode == 201)
                fetchAccountAndSync(credentials);
        }
    }

    /**
     * Posts the username and password to create the account for the integration id, and passes
     * whatever comes back to onAccountResponse, including the 409 case.
     */
    private void createAccount(final int integrationId, final @NonNull IntegrationCredentials credentials,
            final @Nullable ResultCallback<Pair<Integer, String>> resultCallback) {
        PostRequestCallBack callback = new PostRequestCallBack<AcademicAccount>() {
            @Override
            protected void requestResult(@Nullable AcademicAccount result, int httpResultCode,
                    String errorMessage) {
                onAccountResponse(integrationId, credentials, result, httpResultCode, errorMessage, resultCallback);
            }
        };
        service.getBridge().postAcademicAccount(integrationId, credentials.username, credentials.password, callback);
        callback.waitForRequestCompletion();
    }

    private void setUsername(@NonNull final String username) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                usernamePref.setValue(username);
            }
        });
    }

    /**
     * Needs a stored account id and status 4; otherwise it only clears syncing. The status
     * captured before marking it 3 is what a network failure (-1) restores and what the sync steps
     * receive. Any other failure to read the account discards it and sets status 5.
     */
    private void fetchAccountAndSync(final @Nullable IntegrationCredentials credentials) {
        if (syncing) {
            service.getDataStore().refresh();
            return;
        }

        setSyncing(true);

        // Example: account id 12 with status 4 proceeds, while id 0 (no stored account) or any
        // status other than 4 takes the else branch.
        if (getAccountId() != 0 && getAccountStatus() == 4) {
            final int id = getAccountId();
            final int status = getAccountStatus();
            setAccountStatus(3);
            service.getDataStore().refresh();
            GetRequestCallBack callBack = new GetRequestCallBack<AcademicAccount>() {
                @Override
                protected void requestResult(@Nullable AcademicAccount result, int httpResultCode,
                                             String errorMessage) {
                    if (result == null) {
                        int newStatus;
                        if (httpResultCode == -1) {
                            newStatus = status;
                        } else {
                            setAccount(null);
                            setPassword("");
                            newStatus = 5;
                        }
                        setAccountStatus(newStatus);
                        setSyncing(false);
                        service.getDataStore().refresh();
                    } else {
                        setAccount(result);

                        // Clearing syncing is left to runSyncSteps and the steps it runs.
                        runSyncSteps(result, credentials, status);
                    }
                }
            };
            service.getBridge().getAcademicAccountById(id, callBack);
            callBack.waitForRequestCompletion();
        } else {
            setSyncing(false);
            service.getDataStore().refresh();
        }
    }

    /**
     * Runs the steps in a fixed order, user then course then event, each only when the integration
     * data flags that kind of data. status is the pre-sync account status that each step restores.
     */
    private void runSyncSteps(final @NonNull AcademicAccount account, @Nullable IntegrationCredentials credentials,
            int status) {

        IntegrationData iData = getIntegrationData();
        if (iData == null) {
            setAccountStatus(status);
            setSyncing(false);
            service.getDataStore().refresh();
            return;
        }

        // The account reports seconds while the steps compare milliseconds, so 1,500 becomes
        // 1,500,000; this is the value the course and event steps store as the started server
        // time.
        long nextSyncTime = account.last_successful_sync_time * 1000L;

        if (iData.has_user_data) {
            SyncStep userSyncStep = new UserAccountSyncStep(this);
            userSyncStep.sync(credentials, nextSyncTime, status);
        }

        if (iData.has_course_data) {
            SyncStep courseSyncStep = new CourseSyncStep(this);
            courseSyncStep.sync(credentials, nextSyncTime, status);
        }

        if (iData.has_user_event_data) {
            SyncStep eventSyncStep = new EventSyncStep(this);
            eventSyncStep.sync(credentials, nextSyncTime, status);
        }
    }

    /**
     * Used when sync is called without credentials. It reads the account for the integration id;
     * if one exists, it stores it with the server's username and status 4 and clears the local
     * password, and if none comes back, the prior status is restored. It does not run the sync
     * steps.
     */
    private void fetchAccount(final int integrationId, final int status) {
        GetRequestCallBack callback = new GetRequestCallBack<AcademicAccount>() {
            @Override
            protected void requestResult(@Nullable AcademicAccount result, int httpResultCode,
                                         String errorMessage) {
                int newStatus;

                if (result == null) {
                    newStatus = status;
                } else {
                    setAccount(result);
                    setUsername(result.username);
                    setPassword("");
                    newStatus = 4;
                }

                setAccountStatus(newStatus);
                setSyncing(false);
                service.getDataStore().refresh();
            }
        };
        service.getBridge().getAcademicAccount(integrationId, callback);
        callback.waitForRequestCompletion();
    }

    /**
     * Puts new credentials on the stored account id. A null status, as passed from the 409 path,
     * leaves the account status untouched on failure. On success, the returned account goes
     * through onAccountResponse as a 201.
     */
    private void updateAccount(final int integrationId, final @NonNull IntegrationCredentials credentials,
            final Integer status,
            final @Nullable ResultCallback<Pair<Integer, String>> resultCallback) {
        PutRequestCallBack callback = new PutRequestCallBack<AcademicAccount>() {
            @Override
            protected void requestResult(@Nullable AcademicAccount result, int httpResultCode,
                    String errorMessage) {
                if (result == null) {
                    if (status != null)
                        setAccountStatus(status);
                    setSyncing(false);
                    service.getDataStore().refresh();
                    ResultCallback.result(resultCallback, new Pair<>(httpResultCode, errorMessage));
                } else {
                    // The account is cleared before onAccountResponse stores the returned one;
                    // both writes go through the serial executor in that order.
                    setAccount(null);
                    onAccountResponse(integrationId, credentials, result, 201, errorMessage, resultCallback);
                }
            }
        };
        service.getBridge().putAcademicAccount(getAccountId(), credentials.username, credentials.password, callback);
        callback.waitForRequestCompletion();
    }

    /**
     * Entry for sync. With no integration data, it returns without touching state or calling
     * resultCallback. Otherwise the status is saved and set to 3. Then no credentials means
     * fetchAccount, no stored account (id 0) means createAccount, and an existing account means
     * updateAccount with the saved status.
     */
    private void performSync(final @Nullable IntegrationCredentials credentials,
            final @Nullable ResultCallback<Pair<Integer, String>> resultCallback) {

        IntegrationData iData = getIntegrationData();
        if (iData == null)
            return;

        if (syncing) {
            service.getDataStore().refresh();
            return;
        }

        setSyncing(true);

        // The remote account calls use the id from integration data, not the integrationId field.
        final int integrationId = iData.id;
        final int status = getAccountStatus();
        setAccountStatus(3);
        if (credentials == null) {
            fetchAccount(integrationId, status);
        } else {
            if (getAccountId() == 0)
                createAccount(integrationId, credentials, resultCallback);
            else
                updateAccount(integrationId, credentials, status, resultCallback);
        }
    }

    /**
     * With no stored account, it just clears syncing. Otherwise the remote delete runs: a -1
     * response code restores the previous status, and any other code, success or not, clears the
     * account and password and sets status 1.
     */
    private void deleteAccountRemote() {
        if (syncing) {
            service.getDataStore().refresh();
            return;
        }

        setSyncing(true);

        if (getAccountId() == 0) {
            setSyncing(false);
            service.getDataStore().refresh();
            return;
        }

        final int status = getAccountStatus();
        setAccountStatus(3);

        DeleteRequestCallBack callBack = new DeleteRequestCallBack<AcademicAccount>() {
            @Override
            protected void requestResult(
                    @NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<AcademicAccount> result) {
                int newStatus;

                if (result.getHttpResponseCode() == -1) {
                    newStatus = status;
                } else {
                    setAccount(null);
                    setPassword("");
                    newStatus = 1;
                }

                setAccountStatus(newStatus);
                setSyncing(false);
                service.getDataStore().refresh();
            }
        };

        service.getBridge().deleteAcademicAccount(getAccountId(), callBack);
        callBack.waitForRequestCompletion();
    }

    @Nullable
    public AcademicAccount getAccount() {
        return accountStore.getValue();
    }

    /**
     * 0 stands for no stored account and is the value performSync, fetchAccountAndSync and
     * deleteAccountRemote test for.
     */
    int getAccountId() {
        AcademicAccount academicAccount = accountStore.getValue();
        return academicAccount == null ? 0 : academicAccount.id;
    }

    public int getAccountStatus() {
        return this.accountStatusPref.getValue();
    }

    String getPassword() {
        return this.passwordPref.getValue();
    }

    /**
     * A missing username becomes the empty string. The password is whatever is stored, which
     * onAccountResponse fills from the server's ciphertext.
     */
    @NonNull
    public IntegrationCredentials getCredentials() {
        String username = getUsername();
        return new IntegrationCredentials(username == null ? "" : username, getPassword());
    }

    @Nullable
    public IntegrationData getIntegrationData() {
        return integrationData;
    }

    public int getIntegrationId() {
        return integrationId;
    }

    long getLastSyncStartedServerTime() {
        return this.lastSyncStartedServerTime.getNonNullValue();
    }

    /**
     * -1 is both the preference default and the value reset writes, so an integration that never
     * finished a sync shows the never text; other values are read as epoch milliseconds.
     */
    public String getLastSyncSuccessText() {
        long lastSuccessSync = this.lastSyncSuccessTime.getNonNullValue();
        if (lastSuccessSync == -1) {
            return service.getString(R.string.never);
        } else {
            return RETimeFormatter
                    .dateTimeToString(service, RETimeFormatter.EpochTime.fromMillis(lastSuccessSync));
        }
    }

    public int getSyncStatusCourses() {
        return this.syncStatusCourses.getValue();
    }

    public int getSyncStatusEvents() {
        return this.syncStatusEvents.getValue();
    }

    public int getSyncStatusUser() {
        return this.syncStatusUser.getValue();
    }

    boolean hasPassword() {
        return !CoreUtils.isEmpty(getPassword());
    }

    /**
     * Auth method 1 decides, in onAccountResponse's 409 path, whether an existing account is
     * accepted as is or updated with the typed credentials; it is false when no integration data
     * is set.
     */
    public boolean isPrimaryAuthMethod() {
        IntegrationData iData = getIntegrationData();
        return iData != null && iData.auth_method == 1;
    }

    /**
     * Each setter from here on writes through the serial executor rather than directly, so writes
     * made from request handlers are ordered with the executor's queued work.
     */
    void setAccount(@Nullable final AcademicAccount value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                accountStore.setValue(value);
            }
        });
    }

    void setSyncing(final boolean value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                syncing = value;
            }
        });
    }

    void setAccountStatus(final int value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                accountStatusPref.setValue(value);
            }
        });
    }

    void setPassword(@NonNull final String value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                passwordPref.setValue(value);
            }
        });
    }

    public void setIntegrationData(@Nullable final IntegrationData value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                integrationData = value;
            }
        });
    }

    void setLastSyncStartedClientTime(final long value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                lastSyncStartedClientTime.setNonNullValue(value);
            }
        });
    }

    void setLastSyncStartedServerTime(final long value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                lastSyncStartedServerTime.setNonNullValue(value);
            }
        });
    }

    void setLastSyncSuccessTime(final long value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                lastSyncSuccessTime.setNonNullValue(value);
            }
        });
    }

    void setSyncStatusCourses(final int value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                syncStatusCourses.setValue(value);
            }
        });
    }

    void setSyncStatusEvents(final int value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                syncStatusEvents.setValue(value);
            }
        });
    }

    void setSyncStatusUser(final int value) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                syncStatusUser.setValue(value);
            }
        });
    }

    /**
     * Runs fetchAccountAndSync on the executor, which syncs only an already stored account whose
     * status is 4.
     */
    public void startSync(final @Nullable IntegrationCredentials credentials) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                fetchAccountAndSync(credentials);
            }
        });
    }

    /**
     * Clears the success time, integration data, account and password, and sets status 1. The
     * username, the start times and the per-part sync statuses are left as they are.
     */
    public final void reset() {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                setLastSyncSuccessTime(-1);
                setIntegrationData(null);
                setAccount(null);
                setPassword("");
                setAccountStatus(1);
            }
        });
    }

    /**
     * Public form of performSync; resultCallback receives the HTTP code and error message of the
     * account request.
     */
    public void sync(final @Nullable IntegrationCredentials credentials,
            final @Nullable ResultCallback<Pair<Integer, String>> resultCallback) {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                performSync(credentials, resultCallback);
            }
        });
    }

    /**
     * Public form of deleteAccountRemote, queued on the executor like the other actions.
     */
    public void deleteAccount() {
        executor.runOrPost(new Runnable() {
            @Override
            public void run() {
                deleteAccountRemote();
            }
        });
    }
}
