/*
 * Supplies the chat variant of the user detail page: it picks the layout, title and analytics
 * screen, and builds an OtherUserChatPage only once three things are available: the app
 * configuration, the signed-in user and the fetched other user. Activity events with request type
 * 3 deliver a bitmap that is either passed to the existing chat page or held in pendingAvatar
 * until the page is built, which then receives it. The context action hides the keyboard, opens
 * the other user's page and reports that user's id to the callback.
 */
package com.jalladex.view.profile.otheruser;

import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.ChannelPostPermissions;

class OtherUserChatDelegate extends UserDetailDelegate {

    /**
     * Bitmap that arrived before chatPage existed; it is passed to the OtherUserChatPage
     * constructor, and later bitmaps go straight to the page.
     */
    @Nullable
    private Bitmap pendingAvatar = null;
    /**
     * Built at most once by refresh and registered as a killable resource of the page; it stays
     * null while any prerequisite is missing.
     */
    @Nullable
    private OtherUserChatPage chatPage = null;

    OtherUserChatDelegate(AppController controller, MainView mainView, UserDetailPage page) {
        super(controller, mainView, page);
    }

    @Override
    void performAction(@NonNull User loadedUser, @NonNull ActionCallback callback) {
        // The keyboard is hidden before navigating so it does not remain open over the user page.
        ViewUtils.hideKeyboard(controller.getMainActivity(), page.getView());
        ChannelPostPermissions.openUserPage(mainView, loadedUser.id);
        callback.runActionWithExtra(loadedUser.id);
    }

    @Override
    public Screen getAnalyticsContext() {
        return Screen.OTHER_USER_CHAT;
    }

    @Override
    public int getLayoutId() {
        return R.layout.subpage_other_user_chat;
    }

    @Override
    public int getTitleResId() {
        return R.string.chat;
    }

    @Override
    public void bindView(View parentView) {
        page.addActivityListener(new EmptyMainActivityListener()
        {
            @Override
            public void onEvent(@NonNull MainActivityListener.ListenerEvent event)
            {
                // Only events with request type 3 are handled; all others are ignored.
                if(event.requestType == 3) {
                    synchronized (this)
                    {
                        if(chatPage == null)
                            pendingAvatar = event.bitmap;
                        else
                            chatPage.onBitmapResult(event.bitmap);
                    }
                }
            }
        });
    }

    @Override
    public void refresh() {
        // Each missing prerequisite returns without building the chat page, so a later refresh,
        // such as one after the configuration loads, tries again.
        if (chatPage == null) {
            AppConfiguration currentAppConfig = controller.getModel().getSchoolStore().getAppConfiguration();
            if (currentAppConfig == null) {
                return;//Do nothing here, wait until app config is loaded
            }
            User meUser = controller.getSessionManager().getCurrentUser();
            if (meUser == null)
                return;

            User loadedUser = page.loadedUser;
            if (loadedUser == null)
                return;

            page.setTitleComponentText(loadedUser.username);

            synchronized (this) {
                // Checked again under the lock so that two refreshes passing the outer check build
                // only one chat page.
                if (chatPage == null) {
                    chatPage = new OtherUserChatPage(controller, mainView, page, currentAppConfig, meUser, loadedUser, page.getView(), pendingAvatar);
                    page.addKillableResource(chatPage);
                }
            }
        }

        // Reached only when chatPage is set, either earlier or by the block above.
        chatPage.refresh();
    }
}
