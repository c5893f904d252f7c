/*
 * Keeps one IntegrationManager per integration listed in the school store. The list is rebuilt on
 * a serial queue whenever integrations change, and managers whose id is still listed are reused.
 * Activation registers the feed and login listeners, then runs a first refresh and starts syncing
 * accounts whose status is 4 and whose auth method is not 1. On a connected login, accounts with
 * auth method 0 and with user, course or user-event data are synced again. The find methods return
 * the first match in list order; the has methods report whether any entry matches.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationConfigData;
import com.jalladex.studentlifemobileapi.resource.subresource.IntegrationExtraData;
import com.jalladex.utils.thread.SerialQueue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AcademicAccountManager extends ServiceComponent {

    /**
     * This queue runs every scheduled refresh and is passed to each IntegrationManager created
     * here.
     */
    private final SerialQueue log = new SerialQueue("AcademicAccountManager");
    /**
     * This list also serves as the lock for rebuilds and login-time syncing. getAccounts returns
     * this same list, not a copy.
     */
    @NonNull private final List<IntegrationManager> accounts = new ArrayList<>();

    AcademicAccountManager(@NonNull REService service) { super(service); }

    private void scheduleRefresh() {
        // The rebuild runs later on the serial queue, so several change notifications are handled
        // one after another instead of on the notifying thread.
        log.post(new Runnable() { @Override public void run() { refreshAccounts(); }});
    }

    private void refreshAccounts() {
        synchronized (accounts) {
            // Old managers are indexed by integration id. Whatever is still in the map after the
            // loop is no longer listed. Example: old ids {1,2} and store ids {2,3} reuse manager 2
            // with new data, create 3, and reset 1.
            Map<Integer, IntegrationManager> discordedAccounts = new HashMap<>();
            for (IntegrationManager account : accounts) {
                discordedAccounts.put(account.getIntegrationId(), account);
            }

            List<IntegrationData> updatedAccounts = service.dataStore.getSchoolStore().getIntegrations();
            accounts.clear();

            // A null store list leaves the account list empty, and every previous manager is reset
            // below.
            if (updatedAccounts != null) {
                for (IntegrationData updatedAccount : updatedAccounts) {
                    IntegrationManager account = discordedAccounts.get(updatedAccount.id);
                    if (account == null) {
                        account = new IntegrationManager(service, log, updatedAccount.id);
                    }

                    account.setIntegrationData(updatedAccount);
                    accounts.add(account);

                    // Removing the id marks the manager as kept. If the store lists the same id
                    // twice, the second entry finds nothing in the map and gets a fresh manager.
                    discordedAccounts.remove(updatedAccount.id);
                }
            }

            // Managers whose integration disappeared are reset rather than kept.
            for (IntegrationManager unlistedAccount : discordedAccounts.values()) {
                unlistedAccount.reset();
            }
        }
    };

    public boolean hasFinancialData() {
        // Reads the store's integration list directly, so the answer reflects the store even
        // before a pending refresh has rebuilt the managed list.
        List<IntegrationData> accounts = service.getDataStore().getSchoolStore().getIntegrations();
        if (accounts == null) {
            return false;

        }

        for (IntegrationData account : accounts) {
            if (account.has_financial_data) {
                return true;
            }
        }

        return false;
    }

    public boolean hasPaymentIntegration() {
        // True when any integration in the store has an extra_data entry of type 3.
        return findExtraConfig(3) != null;
    }

    public boolean hasGradesData() {
        List<IntegrationData> accounts = service.getDataStore().getSchoolStore().getIntegrations();
        if (accounts == null) {
            return false;

        }

        for (IntegrationData account : accounts) {
            if (account.has_grades_data) {
                return true;
            }
        }

        return false;
    }

    public boolean hasRosterData() {
        List<IntegrationData> accounts = service.getDataStore().getSchoolStore().getIntegrations();
        if (accounts == null) {
            return false;

        }

        for (IntegrationData account : accounts) {
            if (account.has_roster_data) {
                return true;
            }
        }

        return false;
    }

    /**
     * True when some managed account has course data or user-event data.
     */
    public boolean hasCourseOrUserEventAccount() { return hasCourseAccount() || findUserEventAccount() != null; }

    @Override
    void activate() {
        service.dataStore.addListener(new EmptyFeedListener() {
            @Override public void onIntegrationsChanged() {
                scheduleRefresh();
            }
        });

        service.sessionManager.addListener(new NoOpListener() {
            @Override
            public void onLoginStateChanged() {
                // Only the CONNECTED state triggers a resync; every other login state change is
                // ignored.
                if (service.sessionManager.getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED) {
                    synchronized (accounts) {
                        for (IntegrationManager iManager : getAccounts()) {
                            IntegrationData iData = iManager.getIntegrationData();
                            if (iData == null) { continue; }

                            // Skips integrations whose auth method is not 0 and those offering
                            // none of user, course or user-event data.
                            if (iData.auth_method != 0) { continue; }
                            if (!iData.has_user_data && !iData.has_course_data && !iData.has_user_event_data) { continue; }

                            // sync with null arguments runs first, then startSync with the
                            // manager's stored credentials.
                            iManager.sync(null, null);
                            iManager.startSync(iManager.getCredentials());
                        }
                    }
                }
            }
        });

        // The first refresh runs synchronously under the lock, unlike later queued ones, so the
        // account list is filled before the status check below.
        synchronized (accounts) {
            refreshAccounts();

            for (IntegrationManager account : accounts) {
                // Only accounts with status 4 whose integration data is present and whose auth
                // method is not 1 start syncing here.
                if (account.getAccountStatus() == 4) {

                    IntegrationData iData = account.getIntegrationData();
                    if (iData != null && iData.auth_method != 1) {
                        account.startSync(account.getCredentials());
                    }
                }
            }
        }
    }

    @Override
    protected void deactivate() {
        // Resets each manager but keeps them in the list, so a later refresh can reuse them by id.
        for (IntegrationManager account : accounts) {
            account.reset();
        }
    }

    @NonNull public List<IntegrationManager> getAccounts() { return accounts; }

    @Nullable
    public IntegrationManager findAppAuthAccount() {
        for (IntegrationManager account : accounts) {
            IntegrationData data = account.getIntegrationData();
            if (data == null) { continue; }

            if (data.allow_app_auth) { return account; }
        }

        return null;
    }

    @Nullable
    public IntegrationManager findCourseAccount() {
        for (IntegrationManager account : accounts) {
            IntegrationData data = account.getIntegrationData();
            if (data == null) { continue; }

            if (data.has_course_data) { return account; }
        }

        return null;
    }

    @Nullable public IntegrationManager findUserEventAccount() {
        for (IntegrationManager account : accounts) {
            IntegrationData data = account.getIntegrationData();
            if (data == null) { continue; }

            if (data.has_user_event_data) { return account; }
        }

        return null;
    }

    @Nullable
    public IntegrationConfigData findExtraConfig(int extraDataType) {
        // Scans the store's integrations in order and returns the config_data of the first
        // extra_data entry whose type matches. If none matches, or the list is null, it returns
        // null.
        List<IntegrationData> accounts = service.getDataStore().getSchoolStore().getIntegrations();
        if (accounts != null) {
            for (IntegrationData account : accounts) {
                for (IntegrationExtraData data : account.extra_data) {
                    if (data.extra_data_type == extraDataType) {
                        return data.config_data;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Returns the first store integration that allows registration, or null when none does or the
     * list is null.
     */
    public IntegrationData findRegistrationData() {
        List<IntegrationData> iData = service.getDataStore().getSchoolStore().getIntegrations();
        if (iData == null) { return null; }

        for (IntegrationData i : iData) {
            if (i.allow_registration) {
                return i;
            }
        }
        return null;
    }

    public boolean hasAnnouncementData() {
        // Unlike the store-based has methods, this reads the managed list, so it reflects the
        // integrations as of the last refresh.
        for (IntegrationManager account : accounts) {
            IntegrationData data = account.getIntegrationData();
            if (data == null) { continue; }

            if (data.has_announcement_data) { return true; }
        }

        return false;
    }

    public boolean hasDiscussionData() {
        List<IntegrationData> accounts = service.getDataStore().getSchoolStore().getIntegrations();
        if (accounts == null) {
            return false;

        }

        for (IntegrationData account : accounts) {
            if (account.has_discussion_data) {
                return true;
            }
        }

        return false;
    }

    public boolean hasCourseAccount() {
        return findCourseAccount() != null;
    }

    public boolean hasQuizData() {
        // Like hasAnnouncementData, this checks only managed accounts that currently hold
        // integration data.
        for (IntegrationManager account : accounts) {
            IntegrationData data = account.getIntegrationData();
            if (data == null) { continue; }

            if (data.has_quiz_data) { return true; }
        }

        return false;
    }

}
