/*
 * Shows and cancels the app's local notifications. showNotification picks an icon from the tag's
 * code and attaches a click intent for MainActivity, whose extras the static getters read back. It
 * then chooses a channel or priority, posts the notification under its tag and ID, and records
 * that pair in notificationTags. cancelNotification uses this record to cancel every ID under a
 * tag. Sound and vibration are throttled across all callers through lastNotificationTime.
 */
package com.jalladex.controller.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.whitelabel.WhiteLabelConfig;
import app.theme.BrandingStore;
import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class NotificationHelper {
    
    /**
     * Constant names serve as notification tags. cancelAllNotifications walks all of them, and
     * showNotification compares two of them with the incoming tag.
     */
    public enum NotificationType {
        OTHER,
        
        APP_REMINDER_EVENT,
        APP_REMINDER_TODO,
        APP_REMINDER_EXAM,
        APP_REMINDER_CAMPUS_EVENT,
        
        
        NEW_CHAT_MESSAGE,
        
        APP_ANNOUNCEMENT,
        
        NEW_CAMPUS_WALL_THREAD,
        NEW_CAMPUS_WALL_COMMENT,
        NEW_CAMPUS_WALL_THREAD_LIKE,
        NEW_CAMPUS_WALL_COMMENT_LIKE,
        
        NEW_SOCIAL_GROUP_THREAD,
        NEW_SOCIAL_GROUP_COMMENT,
        NEW_SOCIAL_GROUP_THREAD_LIKE,
        NEW_SOCIAL_GROUP_COMMENT_LIKE,
        
        USER_FRIEND_REQUEST,
        USER_SCHEDULE_REQUEST,
        USER_FRIEND_REQUEST_ACCEPTED,
        
        STORE_ANNOUNCEMENT,
        USER_TARGETED_ANNOUNCEMENT,
        
        CAMPUS_EVENT_NOTIFICATION,
        CAMPUS_EVENT_ATTENDANCE_VERIFIED_NOTIFICATION,
        CAMPUS_EVENT_RATING_REMINDER_NOTIFICATION,
        CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION,
        
        NEW_FINANCIAL_INFORMATION,
        
        CHANNEL_INVITATION,
        CHANNEL_JOIN_REQUEST_ACCEPTED,
        NEW_CHANNEL_TOP_LEVEL_POST,
        NEW_CHANNEL_SUB_LEVEL_POST,
        REACTION_TO_CHANNEL_TOP_LEVEL_POST,
        REACTION_TO_CHANNEL_SUB_LEVEL_POST,
    }
    
    /**
     * Maps each tag to the IDs posted under it, kept sorted in a TreeSet. It is filled after each
     * notify and trimmed on each cancel. It is held only in memory, so it lists only notifications
     * shown by this process.
     */
    private static final Map<String, Set<Integer>> notificationTags = new HashMap<>();
    
    /**
     * Time in milliseconds of the previous applyRingerSettings call; the starting value of 0 lets
     * the first notification make sound.
     */
    private static long lastNotificationTime = 0L;
    
    /**
     * Creates a tag's set on first use; adding an ID that is already present leaves the set
     * unchanged.
     */
    private static void addNotificationId(String tag, int id) {
        Set<Integer> idSet = notificationTags.get(tag);
        if (idSet == null) {
            idSet = new TreeSet<Integer>();
            notificationTags.put(tag, idSet);
        }
        idSet.add(id);
    }
    
    /**
     * Groups the codes that NotificationData.codeForName returns onto a few icons, and any code
     * not listed gets the default. Example: a tag whose code is 403 or 601 shows the rating icon.
     */
    private static int getNotificationIcon(String notification_type) {
        switch (NotificationData.codeForName(notification_type)) {
            case 403:
            case 601:
                return R.drawable.ic_event_rating;
            
            case 0:
            case 301:
            case 302:
            case 401:
                return R.drawable.notification_announcement;
                
            case -1:
                return R.drawable.notification_chat;
                
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 101:
            case 102:
            case 110:
            case 111:
            case 112:
            case 114:
                return R.drawable.notification_forum;
                
            case 701:
                return R.drawable.ic_finance;
                
            case -24:
            case -23:
            case -22:
            case -2:
            case 901:
            case 902:
                return R.drawable.notification_event;
                
            case 402:
                return R.drawable.ic_event_verified;
                
            case 201:
            case 202:
            case 211:
                return R.drawable.notification_mood;
                
            case -5:
            case -4:
            default:
                return R.drawable.notification_default;
        }
    }
    
    @Nullable
    private static Integer getBundleInt(@Nullable Bundle bundle, @Nullable String key) {
        if (bundle != null && !CoreUtils.isEmpty(key)) {
            // Bundle.getInt returns 0 for an absent key, so a bundle without the ID yields 0, not
            // null. Null comes back only for a null bundle or an empty key.
            return bundle.getInt(key);
        }
        return null;
    }
    
    @Nullable
    private static String getBundleString(@Nullable Bundle bundle, @Nullable String key) {
        if (bundle != null && !CoreUtils.isEmpty(key)) {
            return bundle.getString(key);
        }
        return null;
    }
    
    @Nullable
    public static String getIntentExtraData(@Nullable Bundle bundle) {
        // These getters read the same keys that showNotification puts on the click intent, so they
        // recover the values of a tapped notification.
        return getBundleString(bundle, "oll_intent_extra_data");
    }
    
    @Nullable
    private static String getIntentMessage(@Nullable Bundle bundle) {
        return getBundleString(bundle, "oll_intent_message");
    }
    
    @Nullable
    public static Integer getNotificationId(@Nullable Bundle bundle) {
        return getBundleInt(bundle, "oll_notification_id");
    }
    
    @Nullable
    public static String getNotificationTag(@Nullable Bundle bundle) {
        return getBundleString(bundle, "oll_notification_tag");
    }
    
    // An id of -2 (or null) cancels every notification shown with the tag
    public static void cancelNotification(REService service, String tag, @Nullable Integer id) {
        if (id == null) {
            id = -2;
        }
        if (-2 == id) {
            // IDs are copied first because cancelNotificationInternal removes each one from this
            // same set, and removing while iterating it would throw
            // ConcurrentModificationException. An unknown tag cancels nothing.
            List<Integer> ids = new ArrayList<>();
            Set<Integer> tagIds = notificationTags.get(tag);
            if (tagIds != null) {
                ids.addAll(tagIds);
            }
            for (Integer cancelId : ids) {
                cancelNotificationInternal(service, tag, cancelId);
            }
        } else {
            cancelNotificationInternal(service, tag, id);
        }
        
    }
    
    /**
     * Covers only tags equal to a NotificationType name; notifications posted under any other tag
     * are left in place.
     */
    static void cancelAllNotifications(REService service) {
        for (NotificationType type : NotificationType.values()) {
            cancelNotification(service, type.name(), -2);
        }
    }
    
    private static void cancelNotificationInternal(Context activityOrService, String tag, int id) {
        NotificationManager notificationManager = (NotificationManager) activityOrService.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without a manager the ID stays recorded, so a later cancel can still find it.
        if (notificationManager == null) {
            return;
        }
        notificationManager.cancel(tag, id);
        removeNotificationId(tag, id);
    }
    
    private static void removeNotificationId(String tag, int id) {
        Set<Integer> idSet = notificationTags.get(tag);
        if (idSet != null) {
            idSet.remove(id);
        }
    }
    
    /**
     * The shared timestamp is updated on every call, even when the method returns early, so a
     * steady stream spaced under a second stays silent. Example: for calls at T, T+600 and T+1200
     * ms, the second and third each see a gap of 600 and add nothing.
     */
    private static void applyRingerSettings(Context activityOrService, NotificationCompat.Builder mBuilder) {
        final long currentTime = System.currentTimeMillis();
        final long diff = currentTime - lastNotificationTime;
        lastNotificationTime = currentTime;
        
        if (diff < 1000) {
            // We have shown a notification not more than 1 second before, don't show sound or vibrate for this one
            return;
        }
        
        AudioManager am = (AudioManager) activityOrService.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        int ringerMode = am.getRingerMode();
        // Silent mode leaves both flags false. The vibration pattern waits 1000 ms and then
        // vibrates for 1000 ms.
        boolean vibrate = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        boolean play = ringerMode == AudioManager.RINGER_MODE_NORMAL;
        
        if (vibrate) {
            mBuilder.setVibrate(new long[] { 1000, 1000 });
        }
        if (play) {
            // A failure while resolving or setting the default sound is printed and dropped, and
            // the notification still goes out without sound.
            try {
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                mBuilder.setSound(notificationSound);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    public static void showNotification(Context activityOrService,
                                        String notificationActionTag, int notificationActionId, String extra_data, String extra_message, String extra_data_2) {
        int icon = getNotificationIcon(notificationActionTag);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(activityOrService)
                        .setSmallIcon(icon)
                        .setContentTitle(extra_data)
                        .setContentText(extra_message)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(extra_message));
        
        Intent resultIntent = new Intent(activityOrService, MainActivity.class);
        resultIntent.setAction("com.jalladex.click_on_notification");
        resultIntent.putExtra("oll_intent_message", extra_message);
        resultIntent.putExtra("oll_notification_tag", notificationActionTag);
        resultIntent.putExtra("oll_notification_id", notificationActionId);
        if (extra_data_2 != null) {
            resultIntent.putExtra("oll_intent_extra_data", extra_data_2);
        }
        
        PendingIntent resultPendingIntent;
        // The ID is also the request code, so different IDs get separate PendingIntents, while a
        // repeat of the same ID overwrites the old extras through FLAG_UPDATE_CURRENT.
        // FLAG_IMMUTABLE exists only from API 23, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            resultPendingIntent = PendingIntent.getActivity(activityOrService, notificationActionId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        } else {
            resultPendingIntent = PendingIntent.getActivity(activityOrService, notificationActionId, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        mBuilder.setContentIntent(resultPendingIntent);
        
        mBuilder.setColor(BrandingStore.getBrandingColor(activityOrService));
        
        applyRingerSettings(activityOrService, mBuilder);
        
        NotificationManager mNotificationManager =
                (NotificationManager) activityOrService.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }
        
        // Only chat messages and store announcements count as important. They get maximum channel
        // importance on API 26 and later, or maximum priority before that.
        boolean important = NotificationType.NEW_CHAT_MESSAGE.toString().equals(notificationActionTag) || NotificationType.STORE_ANNOUNCEMENT.toString().equals(notificationActionTag);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder.setCategory(NotificationData.toCategory(notificationActionTag));
            String name = NotificationData.toCategoryName(notificationActionTag);
            String backendSetTitle = NotificationData.getCategoryTitle(activityOrService, notificationActionTag);
            int importance = important ? NotificationManager.IMPORTANCE_MAX : NotificationManager.IMPORTANCE_DEFAULT;
            // From API 26 a notification needs a channel. Its ID is the tag's category name, and
            // the channel is submitted before each use.
            mNotificationManager.createNotificationChannel(new NotificationChannel(name, backendSetTitle, importance));
            mBuilder.setChannelId(name);
            
        } else if (important) {
            mBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        }
        // Posting with the tag and ID of a notification already shown replaces it instead of
        // adding another.
        mNotificationManager.notify(notificationActionTag, notificationActionId, mBuilder.build());
        
        int code = NotificationData.codeForName(notificationActionTag);
        
        if (activityOrService instanceof REService && NotificationData.knownTypes.contains(code)) {
            ((REService) activityOrService).getNotificationCenter().refresh();
        }
        
        // Recorded only after posting, so an early return above leaves nothing for
        // cancelNotification to find.
        addNotificationId(notificationActionTag, notificationActionId);
    }
    
    /**
     * Without a target ID nothing is shown, and the title is always the app label. Any Throwable
     * from parsing or showing is printed and swallowed, so it never reaches the caller.
     */
    public static void showNotificationFromBundle(REService service, @NonNull Bundle bundle) {
        
        try {
            NotificationData ntfData = new NotificationData(bundle);
            
            final Integer notificationActionId = ntfData.getTargetId();
            
            if (notificationActionId != null) {
                
                String notificationActionTag = ntfData.typeName();
                String extra_data = WhiteLabelConfig.getAppLabel(service);
                String extra_message = getIntentMessage(bundle);
                String extra_data_2 = getIntentExtraData(bundle);
                
                NotificationHelper.showNotification(service,
                        notificationActionTag, notificationActionId, extra_data, extra_message, extra_data_2);
            }
            
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
}
