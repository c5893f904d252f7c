/*
 * Renders a contact row for a phone number and dials it when tapped. Params stores the number and
 * also makes it the row title. applyParams hides the row when the number is empty; otherwise it
 * shows the row with a click handler that dials through the activity's AppController. The leading
 * icon comes from the Params icon hook.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.CoreUtils;

/**
 * Displays a phone number row that dials the number when clicked
 */
public class UIBPhone extends AbstractUIBLeftNeutralColorIconRowItem<UIBPhone.Params> {

    UIBPhone(@NonNull MainActivity context) {
        super(context);
    }

    @Override
    protected void applyParams(@NonNull final Params params) {
        super.applyParams(params);

        @Nullable final String phoneNumber = params.phoneNumber;

        // An empty number leaves the row hidden, and no click handler is installed here, so the
        // row can't be tapped.
        if (CoreUtils.isEmpty(phoneNumber)) {
            setVisible(false);

        }
        else {
            setVisible(true);

            setOnClickListener(new ClickActionListener(AnalyticsEvent.PHONE_EMAIL_WWW_CALL) {

                @Override
                public void onClickImpl(final View v, final @NonNull ActionCallback callback) {
                    // The host controller is looked up at click time, not when params are applied;
                    // if it is null the click is dropped and the default action does not run.
                    final AppController appController = ((MainActivity) UIBPhone.this.context).getActivityHost();
                    if (appController == null) {
                        return;
                    }

                    if (CoreUtils.isEmpty(phoneNumber)) {
                        return;
                    }

                    appController.dialPhone(phoneNumber);

                    // Reached only after a dial request was made, so aborted clicks skip the
                    // default action.
                    callback.runDefaultAction();
                }
            });
        }
    }

    /*
     * Params
     */

    public static final class Params extends AbstractUIBLeftNeutralColorIconRowItem.Params<UIBPhone> {

        @Nullable private String phoneNumber;

        public Params(final @NonNull Context context) {
            super(context);
        }

        @Override
        protected int getIconImageResId() {
            return R.drawable.ic_phone;
        }

        public Params setPhoneNumber(final @Nullable String phoneNumber) {
            this.phoneNumber = phoneNumber;

            // The same value, null included, goes to setTitle, so the visible title text is the
            // number itself.
            setTitle(phoneNumber);

            return this;
        }
    }
}
