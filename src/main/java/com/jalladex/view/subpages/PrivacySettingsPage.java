/*
 * Builds the privacy settings menu: blocked users, group visibility, password change, the privacy
 * policy and closing the account, each a click target that opens a page, a browser or a dialog.
 * Closing the account is a chain: confirmCloseAccount asks for a reason, and confirmDeleteAccount
 * adds a cascade warning for users with a CC admin id. deleteAccount then sends the delete inside
 * a progress task that waits for the reply. Static helpers build on/off toggles that PUT a group's
 * membership visibility and copy the server's value back into the given SocialGroup. The page
 * refreshes on user, visibility and social group changes.
 */
package com.jalladex.view.subpages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.CheckedChangeActionListener;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.OnOffOptionView;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.notifications.OnOffOptionViews;

public class PrivacySettingsPage extends BackCloseSubPage {

    public PrivacySettingsPage(MainView mainView) { super(mainView); }

    @NonNull
    @Override
    public Screen getAnalyticsCurrentContext() {
        return Screen.PRIVACY_SETTINGS;
    }

    @Override
    protected int getTitleStringResId() {
        return R.string.privacy;
    }

    @Override
    public int getLayoutID() {
        return R.layout.subpage_user_profile_edit_privacy;
    }

    @Override
    public void initComponents(View pageView) {
        //Blocked users
        pageView.findViewById(R.id.subpage_user_profile_edit_privacy_blocked_users_option).setOnClickListener(new ClickActionListener(AnalyticsEvent.BLOCKED_USERS_BUTTON) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                openBlockedUsers();
                actionCallback.runDefaultAction();
            }
        });

        //Groups shown on the profile
        pageView.findViewById(R.id.subpage_user_profile_edit_privacy_groups_option).setOnClickListener(new ClickActionListener(AnalyticsEvent.PRIVACY_GROUPS_TOGGLE) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                openPage(new GroupsPrivacySettingsPage(mainView));
                actionCallback.runDefaultAction();
            }
        });

        //Change password
        User user = controller.getSessionManager().getCurrentUser();
        // Decided once, when the components are set up: with no user, or with password listed as
        // read-only, the whole container is hidden and no click handler is attached. Nothing in
        // this class revisits the choice later.
        if(user == null || user.read_only_fields.contains("password")) {
            pageView.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_container).setVisibility(View.GONE);
        } else {
            pageView.findViewById(R.id.subpage_user_profile_edit_privacy_change_password_option).setOnClickListener(new ClickActionListener(AnalyticsEvent.CHANGE_PASSWORD_BUTTON) {
                @Override
                public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                    mainView.openPage(new ChangePasswordPage(mainView));
                    actionCallback.runDefaultAction();
                }
            });
        }

        //Privacy policy
        pageView.findViewById(R.id.subpage_user_profile_edit_privacy_privacy_policy_option).setOnClickListener(new ClickActionListener(AnalyticsEvent.PRIVACY_POLICY_BUTTON) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                // Here the default action runs before the browser opens, the reverse order of the
                // other handlers on this page.
                actionCallback.runDefaultAction();
                startPrivacyPolicy();
            }
        });

        pageView.findViewById(R.id.subpage_user_profile_edit_privacy_close_account).setOnClickListener(new ClickActionListener(AnalyticsEvent.CLOSE_ACCOUNT_BUTTON) {
            @Override
            public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
                startCloseAccount();
                actionCallback.runDefaultAction();
            }
        });

        // Any current user change or visibility change triggers a refresh, as does any social
        // group change through the model listener below.
        addSessionManagerListener(new NoOpListener() {
            @Override
            public void onCurrentUserChanged() { refreshUI(); }

            @Override
            public void onVisibilityChanged(boolean isVisible) { refreshUI(); }
        });

        addModelListener(new EmptyFeedListener() {
            @Override
            public void onSocialGroupsChanged() { refreshUI(); }
        });

        refreshUI();
    }

    private void openBlockedUsers() {
        BlockedUsersPage p = new BlockedUsersPage(mainView);

        openPage(p);
    }

    private void startPrivacyPolicy() {
        // Opens the client's privacy policy URL in an external browser. A null client does
        // nothing, and any Throwable from the lookup or the launch is printed rather than passed
        // on.
        try {
            Client client = controller.getModel().getSchoolStore().getClient();
            if(client != null) {
                controller.openUrlInExternalBrowser(client.privacy_policy_url);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void startCloseAccount() {
        final User user = controller.getSessionManager().getCurrentUser();
        // Does nothing without a current user; the user fetched here is carried through both
        // confirmation dialogs.
        if (user == null) return;

        confirmCloseAccount(user);
    }

    private void confirmCloseAccount(@NonNull final User user) {
        ViewUtils.DialogBuilder dialog = new ViewUtils.DialogBuilder(controller.getMainActivity());
        dialog.setMessageRes(R.string.close_account);
        dialog.setRichMessageRes(R.string.account_close_confirmation);
        // The dialog includes a text input for the closing reason, answered through the input
        // callback below.
        dialog.setInputHintRes(R.string.reason_for_closing);
        dialog.setOkTextRes(R.string.yes);
        dialog.setCancelTextRes(R.string.no);
        dialog.setInputCallback(new ResultCallback<String>() {
            @Override
            public void result(@Nullable String reason) {
                // A null reason ends the flow with nothing sent; any non-null text, including an
                // empty one, moves on.
                if (reason == null) return;

                confirmDeleteAccount(user, reason);
            }
        });
        ViewUtils.showDialogOnUiThread(dialog);
    }

    private void confirmDeleteAccount(@NonNull final User user, final String reason) {
        // Only users with a CC admin id get the second, cascade warning; everyone else is deleted
        // at once with cascade false.
        if (!user.hasCCAdminId()) {
            deleteAccount(reason, false);
            return;
        }

        ViewUtils.DialogBuilder dialog = new ViewUtils.DialogBuilder(controller.getMainActivity());
        dialog.setMessageRes(R.string.close_account);
        dialog.setRichMessageRes(R.string.account_close_confirmation_cascade);
        dialog.setOkTextRes(R.string.yes);
        dialog.setCancelTextRes(R.string.no);
        // No cancel action is set, so only OK leads to a delete, and that delete uses cascade
        // true.
        dialog.setOkRunnable(new Runnable() {
            @Override
            public void run() {
                deleteAccount(reason, true);
            }
        });
        ViewUtils.showDialogOnUiThread(dialog);
    }

    /**
     * Returns a CheckedChangeActionListener for a group's on/off row, tagged with
     * GROUP_PRIVACY_TOGGLE; changes are applied through the handler from
     * createGroupPrivacyCallbacks.
     */
    public static CheckedChangeActionListener buildGroupPrivacyToggle(final AppController controller, final OnOffOptionView view, final @NonNull SocialGroup group) {
        return OnOffOptionViews.createToggleAction(controller, AnalyticsEvent.GROUP_PRIVACY_TOGGLE, view, group,
                createGroupPrivacyCallbacks(controller, group));
    }

    private static OnOffOptionViews.OnOffToggleHandler<SocialGroup> createGroupPrivacyCallbacks(final AppController controller, final SocialGroup group) {
        return new OnOffOptionViews.OnOffToggleHandler<SocialGroup>() {

            @Override
            public void applyValue(final int key, boolean newValue, final ResultCallback<SocialGroup> callback) {
                // The key is the group id from getKey, and the PUT sends the new visibility value
                // for that id.
                controller.getApiClient().putSocialGroupMembershipVisibility(key, newValue, new PutRequestCallBack<SocialGroup>() {
                    @Override
                    protected void requestResult(SocialGroup putModel) {
                        SocialGroup groupToSync = putModel;
                        // A null result leaves the captured group unchanged, and the callback
                        // still receives the null.
                        if (groupToSync != null) {
                            //copy the new value back to the original group
                            group.is_membership_visible = groupToSync.is_membership_visible;
                        }
                        callback.result(groupToSync);
                    }
                });
            }

            @Override
            public int getKey(@NonNull SocialGroup group) {
                return group.id;
            }

            @Override
            public boolean isChecked(@NonNull SocialGroup group) {
                return group.is_membership_visible;
            }
        };
    }

    /**
     * Only sets the checked state from the group and attaches no listener; buildGroupPrivacyToggle
     * supplies the listener that sends changes.
     */
    public static void bindGroupPrivacy(SocialGroup group, OnOffOptionView view) {
        view.setChecked(group.is_membership_visible);
    }

    /**
     * Call the delete endpoint, deleting the account.
     *
     * @param reason: the reason for closing the account
     */
    private void deleteAccount(final String reason, final boolean cascade) {
        // cascade is passed to deleteCurrentUser unchanged; it is true only after the extra
        // confirmation in confirmDeleteAccount.
        final MainActivity activity = controller.getMainActivity();
        DeleteRequestCallBack callBack = new DeleteRequestCallBack<User>() {

            @Override
            public void requestResult(boolean success) {
                if (success) {
                    // recreateContent is called before the account-closed dialog is shown; a
                    // failure shows the generic API error dialog instead.
                    activity.recreateContent();

                    ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(activity)
                    .setRichMessageRes(R.string.account_closed));
                }
                else {
                    ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(activity).setMessageRes(R.string.generic_api_failure_title)
                    .setRichMessageRes(R.string.generic_api_failure_message));
                }
            }
        };

        controller.runWithProgress(new AppController.ProgressTaskBuilder()
        .setTitleRes(R.string.please_wait)
        .setMessageRes(R.string.closing_account)
        .setTask(new Runnable() {
            @Override
            public void run() {
                controller.getApiClient().deleteCurrentUser(reason, cascade, callBack);
                // Waits on the callback for the request to complete inside the task given to
                // runWithProgress, so the task does not end as soon as the call is issued.
                callBack.waitForRequestCompletion();
            }
        }));
    }
}
