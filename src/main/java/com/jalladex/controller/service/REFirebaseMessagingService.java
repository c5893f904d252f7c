/*
 * Receives FCM data messages and forwards any that carry a message or a custom_data value to
 * REService as a RECEIVE intent. When starting the service throws IllegalStateException, it builds
 * a notification straight from the payload instead. That notification is shown only when
 * NotificationData yields a target id.
 */
package com.jalladex.controller.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.log.Logger;
import app.whitelabel.WhiteLabelConfig;
import com.jalladex.controller.service.m.NotificationData;

import java.util.Map;

public class REFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
    }

    @Override
    public void onMessageReceived(@NonNull RemoteMessage message) {
        super.onMessageReceived(message);

        Map<String, String> data = message.getData();
        // These two keys are the only payload fields read; everything else in the data map is
        // ignored.
        String notificationMessage = data.get("message");
        String customData = data.get("custom_data");

        // Ignore payloads that carry neither a message nor custom data
        if (notificationMessage == null && customData == null) {
            return;
        }

        Logger.log(Logger.Level.FCM, "Received push notification payload:\nmessage: \"" +
                notificationMessage + "\"\ncustom_data: " + customData);

        // The direct notification is only a fallback, used when REService cannot be started.
        boolean pushStartedService = startServiceFromPush(getApplicationContext(), notificationMessage, customData);
        if (!pushStartedService) {
            Logger.log(Logger.Level.FCM, "C2DMMessageReceiver could not start the service, falling back to simply " +
                    "displaying the notification instead");
            showPushNotification(getApplicationContext(), notificationMessage, customData);
        }
    }

    /**
     * Hands the push payload over to REService.
     * @return false if the service could not be started.
     */
    private boolean startServiceFromPush(Context context, String message, String extraData) {
        try {
            Intent i = new Intent(context, REService.class);
            // The action and both extra keys must match what REService.handleIntent checks and
            // reads, or the payload is dropped there.
            i.setAction("com.google.android.c2dm.intent.RECEIVE");
            i.putExtra("oll_intent_message", message);
            i.putExtra("oll_intent_extra_data", extraData);
            context.startService(i);
            return true;
        } catch (IllegalStateException ex) {
            return false;
        }
    }

    /**
     * Displays an Android notification directly from the push notification data.
     */
    private void showPushNotification(@NonNull Context context, @Nullable String message, @Nullable String extraData) {
        Bundle data = new Bundle();
        try {
            // extraData is stored under both custom_data and oll_intent_extra_data before
            // NotificationData parses the bundle.
            data.putString("custom_data", extraData);
            data.putString("message", message);
            data.putString("oll_intent_extra_data", extraData);

            NotificationData notificationData = new NotificationData(data);

            String type = notificationData.typeName();
            Integer targetId = notificationData.getTargetId();

            // Without a target id no notification is posted, and the payload is silently dropped.
            if (targetId != null) {
                SettingsStore environmentManager = new SettingsStore(context);
                environmentManager.load();
                NotificationHelper.showNotification(context, type, targetId, WhiteLabelConfig.getAppLabel(context),
                        message, extraData);
            }

        } catch (Throwable e) {
            // Any failure while parsing or posting is printed and swallowed, so a bad payload ends
            // without a notification instead of propagating.
            e.printStackTrace();
        }
    }
}
