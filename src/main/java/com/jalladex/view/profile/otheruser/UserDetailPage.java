/*
 * Shows another user, identified by userId, in one of two variants: variant 1 uses
 * OtherUserChatDelegate and any other value uses OtherUserProfilePage. The layout, title,
 * analytics screen and context action all come from that delegate. After initComponents binds the
 * delegate and registers listeners, each refresh caches the signed-in user and the app
 * configuration. It then fetches the other user from the API, stores the result in loadedUser and
 * calls delegate.refresh on the UI thread. A failed fetch closes the page with the HTTP code.
 */
package com.jalladex.view.profile.otheruser;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.NotificationHelper.NotificationType;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.util.List;

/**
 * Page for viewing details of another user; its content is provided by a delegate chosen from the variant.
 */
public final class UserDetailPage extends BackCloseSubPage
{
    private final UserDetailDelegate delegate;
    private final int variant;
    private final int userId;

    /**
     * Last non-null current user seen, so a momentary null from the session manager does not block
     * the fetch.
     */
    @Nullable private User user = null;
    /**
     * Package-visible so the delegate can read it; it stays null until a fetch succeeds, and until
     * then the button actions return without doing anything.
     */
    @Nullable User loadedUser = null;
    /**
     * Last non-null configuration seen; it follows the same rule as user.
     */
    @Nullable private AppConfiguration appConfiguration = null;

    @Deprecated
    public UserDetailPage(MainView mainView, int userId, int variant)
    {
        super(mainView);
        this.userId = userId;
        this.variant = variant;

        // variant 1 shows the chat with the user
        if (variant == 1)
            this.delegate = new OtherUserChatDelegate(controller, mainView, this);
        else
            this.delegate = new OtherUserProfilePage(controller, mainView, this);
    }

    @Override
    protected void actionAvatarButton(@NonNull ActionCallback callback)
    {
       // The avatar button runs the same action as the context button.
       actionContextButton(callback);
    }

    @Override
    protected void actionContextButton(@NonNull ActionCallback callback)
    {
        User loadedUser = this.loadedUser;
        if (loadedUser == null)
            return;

        delegate.performAction(loadedUser, callback);
    }

    public int getUserId()
    {
        return this.userId;
    }

    @Override
    @NonNull
    public Screen getAnalyticsCurrentContext()
    {
        return delegate.getAnalyticsContext();
    }

    @Override
    public int getLayoutID()
    {
        return delegate.getLayoutId();
    }

    @Override
    @NonNull
    protected Integer getLogEventPageViewedExtraId()
    {
        return this.userId;
    }

    @Override
    public String getPageUniqueID()
    {
        // The int fields are concatenated as text: user 42 in variant 1 appends "421" to the base
        // ID, so the chat page and the profile page for one user get different IDs.
        return super.getPageUniqueID() + this.userId + this.variant;
    }

    @Override
    protected int getTitleStringResId()
    {
        return delegate.getTitleResId();
    }

    @Override
    protected void getViewedNotification(List<NonNullPair<NotificationType, Integer>> notifications)
    {
        // Pairs NEW_CHAT_MESSAGE with this user's id and adds the pair to the list the base page
        // collects.
        notifications.add(new NonNullPair<>(NotificationType.NEW_CHAT_MESSAGE, this.userId));
    }

    @Override
    public void initComponents(View parentView)
    {
        // The more button stays hidden until a user fetch succeeds in refreshUIRun.
        setMoreButtonVisible(false);

        delegate.bindView(parentView);

        addSessionManagerListener(new NoOpListener()
        {
            @Override
            public void onCurrentUserChanged()
            {
                refreshUI();
            }
        });

        addModelListener(new EmptyFeedListener()
        {
            @Override
            public boolean onNotificationReceived(NotificationData eventMessage)
            {
                int type = eventMessage.type;
                // Only notification types 201 and 211 whose user id equals this page's userId
                // trigger a reload; any other notification leaves the page unchanged.
                if ((type == 201 || type == 211) && Integer.valueOf(userId).equals(eventMessage.userId))
                    refreshUI();

                return false;
            }

            @Override
            public void onAppConfigurationChanged()
            {
                refreshUI();
            }
        });

        // Initial load; later loads are triggered by the listeners registered above.
        refreshUI();
    }

    @Override
    protected void refreshUIRun()
    {
        super.refreshUIRun();

        User userJustFetched = controller.getSessionManager().getCurrentUser();
        if (userJustFetched != null)
            this.user = userJustFetched;

        AppConfiguration appConfigurationJustFetched = controller.getModel().getSchoolStore().getAppConfiguration();
        if (appConfigurationJustFetched != null)
            this.appConfiguration = appConfigurationJustFetched;

        // With no signed-in user or no configuration, no request is made; the session and model
        // listeners call refreshUI again when either one changes.
        if (user == null || appConfiguration == null)
            return;

        controller.getApiClient().getUserFromId(userId, new GetRequestCallBack<User>()
                {
                    @Override
                    protected void requestResult(@Nullable User result, int httpCode, String message)
                    {
                        if(result == null)
                        {
                            // A null result closes the sub page, passing the HTTP code, so no view
                            // is left waiting on a user that will never arrive.
                            closeSubPageWithHttpErrorCode(httpCode);
                            return;
                        }

                        // Set before delegate.refresh is posted, because that method reads
                        // page.loadedUser and returns early if it is null.
                        loadedUser = result;
                        setMoreButtonVisible(true);
                        setWaitViewVisible(false);
                        // delegate.refresh updates views, such as the title, so it is posted to
                        // the UI thread rather than run in the request callback.
                        controller.getMainActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run()
                            {
                                delegate.refresh();
                            }
                        });
                    }
                }

        );
    }
}
