/*
 * Base type for the parts of a user detail page that differ by case. Each subclass supplies a
 * layout, title and analytics screen, binds and refreshes its views, and runs its action on the
 * loaded user.
 */
package com.jalladex.view.profile.otheruser;

import android.view.View;

import androidx.annotation.NonNull;

import app.chat.AppController;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.view.MainView;

abstract class UserDetailDelegate
{
    final AppController controller;
    final MainView mainView;
    /**
     * The page that owns this delegate, kept so subclasses can work with it.
     */
    final UserDetailPage page;

    UserDetailDelegate(AppController controller, MainView mainView, UserDetailPage page) {
        this.controller = controller;
        this.mainView = mainView;
        this.page = page;
    }

    /**
     * Needs a loaded, non-null user, and reports how the action ends through the given callback.
     */
    abstract void performAction(@NonNull User loadedUser, @NonNull ActionCallback callback);
    public abstract Screen getAnalyticsContext();
    public abstract int getLayoutId();
    public abstract int getTitleResId();
    public abstract void bindView(View view);
    public abstract void refresh();
}
