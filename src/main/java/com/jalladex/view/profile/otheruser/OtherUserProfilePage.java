/*
 * Shows another user's profile and manages a footer whose rows follow the friendship state between
 * the viewer and that user. refresh copies the user's flags from page.loadedUser into local fields
 * and rebuilds the footer. Each friendship action sets a busy flag, rebuilds, calls the API
 * client, then updates the flags in its callback and schedules another rebuild on the UI thread.
 * bindView must run before refresh, because rebuildFooter uses the views it looks up. The overflow
 * menu offers block or unblock and report, and each asks for confirmation in a dialog before
 * acting.
 */
package com.jalladex.view.profile.otheruser;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.subpage.mine.ProfileHeaderView;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBLeftNeutralColorIconRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

public class OtherUserProfilePage extends UserDetailDelegate {

    /**
     * Set by bindView and filled by ProfileHeaderView.populate on every refresh, even when no user
     * is loaded.
     */
    private ProfileHeaderView.Header header;
    private View receiveRequestContainer;
    private View acceptButton;
    private View declineButton;
    private LinearLayout otherOptionsContainer;

    /**
     * Stays null until refresh sees a loaded user; rebuildFooter returns early while it is null,
     * so the footer stays empty until then.
     */
    @Nullable private Integer userId = null;
    /**
     * rebuildFooter reads these flags in a fixed priority order: isFriend, responding,
     * actionInProgress, pendingRequestReceived, requestSent. For example, with isFriend and
     * actionInProgress both true, the Friends row is shown.
     */
    private boolean isFriend            = false;
    private boolean pendingRequestReceived;
    private boolean requestSent;
    /**
     * Set while an add-friend or unfriend request is in flight; the add-friend listener returns
     * early while it is set, so a double tap does not post two requests.
     */
    private boolean actionInProgress = false;
    /**
     * Set while an accept or decline answer is in flight, so the receive buttons stay visible but
     * disabled.
     */
    private boolean responding       = false;

    OtherUserProfilePage(AppController controller, MainView mainView, UserDetailPage page) {
        super(controller, mainView, page);
    }

    /* -------------------------------------------------------------------------------------------------------------------------
     * Footer
     * -------------------------------------------------------------------------------------------------------------------------*/
    private void scheduleFooterRebuild() {
        // Posts the rebuild to the main thread, so API callbacks touch views only on the UI
        // thread, whichever thread they run on.
        controller.getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rebuildFooter();
            }
        });
    }

    /**
     * Chooses exactly one state-dependent row or button set, then appends a Message row whenever
     * chat is enabled for the school.
     */
    private void rebuildFooter() {
        if (userId == null) return;
        // Clearing first keeps repeated rebuilds from stacking duplicate rows.
        otherOptionsContainer.removeAllViews();

        if (isFriend) {
            // Already friends
            receiveRequestContainer.setVisibility(View.GONE);
            addOptionRow(otherOptionsContainer, R.string.friends, R.drawable.ic_check, new ClickActionListener(AnalyticsEvent.OPEN_REMOVE_FRIEND_DIALOG) {
                @Override
                public void onClickImpl(View view, @NonNull ActionCallback callback) {
                    // Reads the user at click time rather than at rebuild time; if no user is
                    // loaded, the click does nothing.
                    final User user = page.loadedUser;
                    if (user == null) return;
                    ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                            .setRichMessage(controller.getMainActivity().getString(R.string.unfriend_x_question, user.username))
                            .setOkLabel(controller.getMainActivity().getString(R.string.unfriend))
                            .setNeutralText(controller.getMainActivity().getString(R.string.cancel))
                            .setOkRunnable(new Runnable() {
                                @Override
                                public void run() {
                                    // isFriend is still true here, so the rebuild still shows the
                                    // Friends row while the request runs; actionInProgress only
                                    // matters once isFriend is cleared.
                                    actionInProgress = true;
                                    scheduleFooterRebuild();
                                    controller.getApiClient().putUserUnfriend(userId, new PutRequestCallBack<User>() {
                                        @Override
                                        protected void requestResult(@Nullable User result) {
                                            // A null result leaves isFriend true, so the Friends
                                            // row comes back. On success, the next rebuild falls
                                            // through to the add-friend or request-sent rows.
                                            if (result != null) isFriend = false;
                                            actionInProgress = false;
                                            scheduleFooterRebuild();
                                        }
                                    });
                                }
                            }));
                    callback.runDefaultAction();
                }
            });
        } else if (responding) {
            // Both buttons are disabled while an answer is pending, which blocks a second accept
            // or decline.
            receiveRequestContainer.setVisibility(View.VISIBLE);
            acceptButton.setEnabled(false);
            declineButton.setEnabled(false);
        } else if (actionInProgress) {
            receiveRequestContainer.setVisibility(View.GONE);
            // Placeholder row with no listener, shown between posting a friend request and its
            // callback.
            addOptionRow(otherOptionsContainer, R.string.working, R.drawable.ic_add, null);
        } else if (pendingRequestReceived) {
            // Incoming pending request → show receive UI
            receiveRequestContainer.setVisibility(View.VISIBLE);
            // Re-enabled here because the responding branch disabled them, and the same views are
            // reused across rebuilds.
            acceptButton.setEnabled(true);
            declineButton.setEnabled(true);
        } else if (requestSent) {
            // Outgoing request → show "sent" label
            receiveRequestContainer.setVisibility(View.GONE);
            addOptionRow(otherOptionsContainer, R.string.friend_request_sent, R.drawable.ic_check, null);
        } else {
            receiveRequestContainer.setVisibility(View.GONE);
            ClickActionListener addFriendListener = new ClickActionListener(AnalyticsEvent.ADD_FRIEND) {
                @Override
                public void onClickImpl(View view, @NonNull ActionCallback callback) {
                    // Guards against a second tap before the first rebuild has replaced this row.
                    if (actionInProgress) return;
                    actionInProgress = true;
                    scheduleFooterRebuild();
                    controller.getApiClient().postFriendRequest(userId, new PostRequestCallBack<FriendRequest>() {
                        @Override
                        protected void requestResult(@Nullable FriendRequest result, int responseCode, String jsonResultBody) {
                            actionInProgress = false;
                            // On failure, requestSent stays false, so the add-friend row comes
                            // back. Only a 403 response also shows the blocked-user dialog.
                            if (result == null) {
                                if (responseCode == 403) {
                                    ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                                            .setMessageRes(R.string.error)
                                            .setRichMessageRes(R.string.user_is_blocked_cannot_send_request));
                                }
                            } else {
                                // The next rebuild then shows the friend_request_sent label
                                // instead of the add-friend row.
                                requestSent = true;
                            }
                            scheduleFooterRebuild();
                        }
                    });
                    callback.runDefaultAction();
                }
            };
            addOptionRow(otherOptionsContainer, R.string.add_friend, R.drawable.ic_add, addFriendListener);
        }

        // The chat row is added after the state row in every branch, including while responding or
        // while a request is in flight.
        if (controller.getModel().getSchoolStore().isChatEnabled()) {
            ClickActionListener chatListener = new ClickActionListener(AnalyticsEvent.OPEN_OTHER_USER_CHAT) {
                @Override
                public void onClickImpl(View view, @NonNull ActionCallback callback) {
                    ChannelPostPermissions.openChat(mainView, userId, 1);
                    callback.runDefaultAction();
                }
            };
            addOptionRow(otherOptionsContainer, R.string.message, R.drawable.ic_all, chatListener);
        }
    }

    /* -------------------------------------------------------------------------------------------------------------------------
     * Overflow options
     * -------------------------------------------------------------------------------------------------------------------------*/
    @Override
    protected void performAction(@NonNull final User user, @NonNull final ActionCallback callback) {
        // Builds the overflow list with the block item first and the report item second, then
        // shows it.
        ViewUtils.ListDialogBuilder builder = new ViewUtils.ListDialogBuilder(controller.getMainActivity(), ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_TOP_RIGHT);
        addBlockOption(user, builder);
        addReportOption(user, builder);
        ViewUtils.showMultiChoiceDialog(builder);
        callback.runDefaultAction();
    }

    private void addBlockOption(@NonNull User user, ViewUtils.ListDialogBuilder builder) {
        // A null is_blocked counts as not blocked.
        final boolean isBlocked = Boolean.TRUE.equals(user.is_blocked);
        builder.addItem(AnalyticsEvent.DIALOG_OPTION_BLOCK)
                .setTextRes(isBlocked ? R.string.unblock_this_user : R.string.block_this_user)
                .setShape(ViewUtils.ItemShape.LIGHT_NO_BORDERS)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        // isBlocked is captured when the menu is built, so the confirmation and
                        // request follow the state at the time the menu opened.
                        confirmBlockToggle(user, isBlocked);
                    }
                });
    }

    private void addReportOption(@NonNull User user, ViewUtils.ListDialogBuilder builder) {
        builder.addItem(AnalyticsEvent.DIALOG_OPTION_REPORT)
                .setTextRes(R.string.report_this_user)
                .setShape(ViewUtils.ItemShape.LIGHT_NO_BORDERS)
                .setItemId(user.id)
                .setAction(new Runnable() {
                    @Override
                    public void run() {
                        confirmReport(user);
                    }
                });
    }

    /* -------------------------------------------------------------------------------------------------------------------------
     * UIBlock helpers
     * -------------------------------------------------------------------------------------------------------------------------*/
    private void addOptionRow(LinearLayout container, @StringRes int labelResId, @DrawableRes int iconResId, @Nullable ClickActionListener listener) {
        UIBLeftNeutralColorIconRowItem.Params params = (UIBLeftNeutralColorIconRowItem.Params) new UIBLeftNeutralColorIconRowItem.Params(controller.getMainActivity())
                .setIconImageResId(iconResId)
                .setTitle(labelResId)
                .setOnClickListener(listener);
        View row = UIBlocksContainer.createUIBlock(controller.getMainActivity(), params).getInflatedView();
        container.addView(row);

        // Every row is followed by a separator, including the last one in the container.
        View separator = UIBlocksContainer.createUIBlock(controller.getMainActivity(), new UIBHorizontalSeparator.Params(controller.getMainActivity())).getInflatedView();
        container.addView(separator);
    }

    /* -------------------------------------------------------------------------------------------------------------------------
     * Block / Report dialogs
     * -------------------------------------------------------------------------------------------------------------------------*/
    private void confirmBlockToggle(@NonNull final User user, final boolean isBlocked) {
        // Wording flips on isBlocked. When the user is blocked, the dialog offers to unblock;
        // otherwise it offers to block.
        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                .setRichMessage(controller.getMainActivity().getString(
                        isBlocked ? R.string.unblock_x_question
                                : R.string.block_x_question,
                        user.username))
                .setOkLabel(controller.getMainActivity().getString(
                        isBlocked ? R.string.unblock
                                : R.string.block))
                .setNeutralText(controller.getMainActivity().getString(R.string.cancel))
                .setOkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        setBlocked(user, isBlocked);
                    }
                }));
    }

    private void setBlocked(@NonNull final User user, final boolean isBlocked) {
        // The wait view is hidden here only on failure. On success the page either refreshes or
        // closes.
        page.setWaitViewVisible(true);
        PutRequestCallBack<User> callback = new PutRequestCallBack<User>() {
            @Override
            public void requestResult(User result, int responseCode, String jsonResultBody) {
                if (result == null) {
                    page.setWaitViewVisible(false);
                    controller.showHttpErrorMessage(responseCode);
                    return;
                }
                // isBlocked true means this call unblocked the user, so the page refreshes in
                // place. After a block, a dialog explains how to unblock and the subpage closes.
                if (isBlocked) {
                    page.refreshUI();
                } else {
                    ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                            .setMessageRes(R.string.added_to_blocklist)
                            .setRichMessageRes(R.string.how_to_unblock_message));
                    page.closeSubPage();
                }
            }
        };
        // The captured isBlocked selects the endpoint: unblock when already blocked, block
        // otherwise.
        if (isBlocked) {
            controller.getApiClient().putUserUnblock(user.id, callback);
        } else {
            controller.getApiClient().putUserBlock(user.id, callback);
        }
    }

    private void confirmReport(@NonNull final User user) {
        // Reporting starts only after the user confirms with OK; the neutral button closes the
        // dialog without reporting.
        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                .setRichMessage(controller.getMainActivity().getString(R.string.report_user_x_question, user.username))
                .setOkLabel(controller.getMainActivity().getString(R.string.report_action))
                .setNeutralText(controller.getMainActivity().getString(R.string.cancel))
                .setOkRunnable(new Runnable() {
                    @Override
                    public void run() {
                        submitReport(user);
                    }
                }));
    }

    private void submitReport(@NonNull final User user) {
        // runWithProgress shows the processing message while the task below runs.
        controller.runWithProgress(new AppController.ProgressTaskBuilder()
                .setMessageRes(R.string.processing)
                .setTask(new Runnable() {
                    @Override
                    public void run() {
                        // Only waits briefly, then shows the confirmation; no request is sent here
                        CoreUtils.sleepQuietly(300L);
                        String msg = controller.getMainActivity().getString(
                                R.string.report_user_x_confirmation, user.username);
                        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                                .setRichMessage(msg));
                    }
                }));
    }

    /* -------------------------------------------------------------------------------------------------------------------------
     * UserDetailDelegate
     * -------------------------------------------------------------------------------------------------------------------------*/
    @Override
    public Screen getAnalyticsContext() { return Screen.OTHER_USER_PROFILE; }

    /**
     * The layout must contain every id that bindView looks up.
     */
    @Override
    public int getLayoutId() { return R.layout.subpage_other_user_profile; }

    @Override
    public int getTitleResId() { return R.string.profile; }

    @Override
    public void bindView(View contentView) {
        // Looks up the footer views once and attaches the accept and decline listeners;
        // rebuildFooter only changes their visibility and enabled state.
        header                   = new ProfileHeaderView.Header(contentView);
        receiveRequestContainer  = contentView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_container);
        acceptButton             = contentView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_accept_button);
        declineButton            = contentView.findViewById(R.id.component_other_profile_footer_receive_friendship_request_decline_button);
        otherOptionsContainer    = contentView.findViewById(R.id.component_other_profile_footer_other_options_container);

        acceptButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.ACCEPT) {
            @Override
            public void onClickImpl(View view, @NonNull ActionCallback callback) {
                final User user = page.loadedUser;
                if (user == null) return;
                ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                        .setRichMessageRes(R.string.confirm_request_question)
                        .setCancelTextRes(R.string.cancel)
                        .setOkTextRes(R.string.yes)
                        .setOkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Setting responding before the rebuild disables both buttons at
                                // once.
                                responding = true;
                                scheduleFooterRebuild();
                                FriendRequestHelper.respondToFriendRequest(controller, user.id, true, new Callback<Boolean>() {
                                    @Override
                                    public void result(@NonNull Boolean result) {
                                        responding = false;
                                        // Only a true result marks the user as a friend. On false,
                                        // pendingRequestReceived stays set, so the next rebuild
                                        // re-enables the buttons for another try.
                                        if (Boolean.TRUE.equals(result)) {
                                            isFriend = true;
                                        }
                                        scheduleFooterRebuild();
                                    }
                                });
                            }
                        }));
                callback.runDefaultAction();
            }
        });

        declineButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.DECLINE) {
            @Override
            public void onClickImpl(View view, @NonNull ActionCallback callback) {
                final User user = page.loadedUser;
                if (user == null) return;
                ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                        .setRichMessageRes(R.string.decline_request_question)
                        .setCancelTextRes(R.string.cancel)
                        .setOkTextRes(R.string.yes)
                        .setOkRunnable(new Runnable() {
                            @Override
                            public void run() {
                                // Same flow as accept, but it answers the request with false,
                                // meaning decline.
                                responding = true;
                                scheduleFooterRebuild();
                                FriendRequestHelper.respondToFriendRequest(controller, user.id, false, new Callback<Boolean>() {
                                    @Override
                                    public void result(@NonNull Boolean result) {
                                        responding = false;
                                        if (Boolean.TRUE.equals(result)) {
                                            // Clearing this lets the footer fall through to the
                                            // request-sent or add-friend rows.
                                            pendingRequestReceived = false;
                                        }
                                        scheduleFooterRebuild();
                                    }
                                });
                            }
                        }));
                callback.runDefaultAction();
            }
        });
    }

    @Override
    public void refresh() {
        // The header is populated before the null check, so it is updated even when no user is
        // loaded.
        final User user = page.loadedUser;
        ProfileHeaderView.populate(controller, header, user, true);
        if (user == null) return;
        // These server values overwrite any flags set by earlier callbacks. A null Boolean becomes
        // false.
        userId          = user.id;
        isFriend        = Boolean.TRUE.equals(user.is_friend);
        pendingRequestReceived = Boolean.TRUE.equals(user.pending_friend_request_received);
        requestSent = Boolean.TRUE.equals(user.pending_friend_request_sent);
        rebuildFooter();
    }
}
