/*
 * Turns an incoming notification into an integer type code plus optional user, related-object,
 * extra-object and link data, built either from a push Bundle or from a UserNotification resource.
 * The Bundle path reads a JSON extra when present and otherwise derives the code from the
 * notification tag through codeForName. Static helpers translate between type names, integer
 * codes, category keys and titles, with typeFromCode mapping a code back to a NotificationType and
 * matchesAny doing the name comparisons. getTargetId then picks which stored id identifies what
 * the notification points at, depending on the type code.
 */
package com.jalladex.controller.service.m;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.NotificationHelper;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class NotificationData {
    /**
     * Codes 301 and 1101 grouped as store types; both also appear in knownTypes.
     */
    public static final List<Integer> storeTypes;
    /**
     * The contiguous range 801 to 812, appended as one block to knownTypes in the static
     * initializer.
     */
    public static final List<Integer> blockTypes;
    /**
     * Every type code accepted as known, frozen as an unmodifiable list. Several of its codes,
     * namely -3, 9, 10, 113, 801 to 812, 901 and 1101, have no case in typeFromCode and resolve to
     * OTHER there.
     */
    public static final List<Integer> knownTypes;
    /**
     * Besides server codes this can hold locally produced values: -1, 0, -2, -22, -23 and -24 from
     * tag names, -4 for an unmatched tag name, and -5 for a missing tag or an unparsable JSON
     * extra.
     */
    public final int                  type;
    @Nullable
    public final Integer userId;
    @Nullable
    public final Integer relatedObjId;
    @Nullable
    public final Integer extraObjId;
    @Nullable
    public final CampusLink dataObj;

    static {
        storeTypes = Arrays.asList(301, 1101);
        blockTypes = Arrays.asList(801, 802, 803, 804, 805, 806, 807, 808, 809, 810, 811, 812);

        final List<Integer> list = new ArrayList<>();
        list.add(-3);

        list.add(1); //NotificationType.NEW_CAMPUS_WALL_THREAD
        list.add(2); //NotificationType.NEW_CAMPUS_WALL_COMMENT
        list.add(3); //NotificationType.NEW_CAMPUS_WALL_THREAD_LIKE
        list.add(4); //NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE

        list.add(5); //NotificationType.NEW_SOCIAL_GROUP_THREAD
        list.add(6); //NotificationType.NEW_SOCIAL_GROUP_COMMENT
        list.add(7); //NotificationType.NEW_SOCIAL_GROUP_THREAD_LIKE
        list.add(8); //NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE

        list.add(101); //NotificationType.CHANNEL_INVITATION
        list.add(102); //NotificationType.CHANNEL_JOIN_REQUEST_ACCEPTED

        list.add(110); //NotificationType.NEW_CHANNEL_TOP_LEVEL_POST
        list.add(111); //NotificationType.NEW_CHANNEL_SUB_LEVEL_POST
        list.add(112); //NotificationType.REACTION_TO_CHANNEL_TOP_LEVEL_POST
        // 113 has no name constant here; the UserNotification constructor folds it into 111.
        list.add(113);
        list.add(114); //NotificationType.REACTION_TO_CHANNEL_SUB_LEVEL_POST

        list.add(201); //USER_FRIEND_REQUEST
        list.add(301); //STORE_ANNOUNCEMENT
        list.add(302); //USER_TARGETED_ANNOUNCEMENT
        list.add(701); //NEW_FINANCIAL_INFORMATION

        // 9 and 10 are folded into 2 and 6 by the UserNotification constructor.
        list.add(9);
        list.add(10);

        list.addAll(blockTypes);
        list.add(901);

        list.add(1101);

        knownTypes = Collections.unmodifiableList(list);

    }

    /**
     * Reads a push payload. Without extra data only the type and, for reminder codes, relatedObjId
     * are set; with extra data every field comes from the JSON, and parse errors leave sentinel
     * values instead of throwing.
     */
    public NotificationData(@NonNull Bundle bundle) {
        final String extra = NotificationHelper.getIntentExtraData(bundle);
        if (CoreUtils.isEmpty(extra)) {
            type = NotificationData.codeForName(NotificationHelper.getNotificationTag(bundle));
            userId = null;
            // APP_REMINDER_EVENT, APP_REMINDER_TODO, APP_REMINDER_EXAM, APP_REMINDER_CAMPUS_EVENT
            if(type == -2
                    || type == -22
                        || type == -23
                            || type == -24){
                // Only the four reminder codes keep the notification id as relatedObjId; every
                // other tag-only notification has all ids null.
                relatedObjId = NotificationHelper.getNotificationId(bundle);
            }else{
                relatedObjId = null;
            }
            extraObjId = null;
            dataObj = null;
            return;
        }

        JSONObject json = null;
        try {
            json = new JSONObject(extra);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Malformed JSON yields type -5 and -1 for all three ids, unlike the tag-only path, where
        // the ids are null.
        if (json == null) {
            type = -5;
            userId = -1;
            relatedObjId = -1;
            extraObjId = -1;
            dataObj = null;
        }
        else {
            // A missing type falls back to -1, which typeFromCode reads as NEW_CHAT_MESSAGE, and a
            // missing user_id falls back to -1; related_obj_id and extra_obj_id are read without
            // such defaults.
            type = CoreUtils.optIntegerWithDefault(json, "type", -1);
            userId = CoreUtils.optIntegerWithDefault(json, "user_id",  -1);
            relatedObjId = CoreUtils.optInteger(json, "related_obj_id");
            extraObjId = CoreUtils.optInteger(json, "extra_obj_id");
            CampusLink data = null;
            // A data_obj that fails to parse is printed and leaves dataObj null, so the rest of
            // the payload is still used.
            try {
                data = ResourceFactory.createResourceFromJSON(CampusLink.class, json, "data_obj");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            dataObj = data;
        }
    }

    /**
     * Builds from a notification list resource, folding codes 9, 10 and 113 into 2, 6 and 111 so
     * they share the handling and names of those types; notification_type 113, for example, ends
     * up as type 111, NEW_CHANNEL_SUB_LEVEL_POST.
     */
    public NotificationData(@NonNull UserNotification notification) {
        int companionType = notification.notification_type;
        if (companionType == 9) {
            companionType = 2;
        }
        else if (companionType == 10) {
            companionType = 6;
        }
        else if (companionType == 113) {
            companionType = 111;
        }

        type = companionType;
        // Only a friend request (201) carries a user id, taken from related_obj_id; all other
        // types leave userId null.
        if (notification.notification_type == 201) {
            userId = notification.related_obj_id;
        }
        else {
            userId = null;
        }

        // These checks use the raw notification_type, not the folded code, so raw 9 becomes type 2
        // yet keeps its relatedObjId, while raw 2 drops it.
        if (notification.notification_type == 1
                || notification.notification_type == 2
                || notification.notification_type == 4
                || notification.notification_type == 5
                || notification.notification_type == 6
                || notification.notification_type == 8
                || notification.notification_type == 701
        ){
            relatedObjId = null;
        }else {
            relatedObjId = Integer.valueOf(notification.related_obj_id);
        }
        extraObjId = notification.extra_obj_id;
        dataObj = notification.data_obj;
    }

    /**
     * Maps a notification type name to its category key.
     *
     * @param notificationType the notification type name
     */
    public static String toCategory(final String notificationType) {

        // Groups are tested in order, reminders, then messages, then social; a null or unmatched
        // name, including every channel type, falls through to "msg".
        if (matchesAny(notificationType, NotificationHelper.NotificationType.APP_REMINDER_EVENT,
                NotificationHelper.NotificationType.APP_REMINDER_TODO,
                NotificationHelper.NotificationType.APP_REMINDER_EXAM,
                NotificationHelper.NotificationType.APP_REMINDER_CAMPUS_EVENT,
                NotificationHelper.NotificationType.CAMPUS_EVENT_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_EVENT_ATTENDANCE_VERIFIED_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_EVENT_RATING_REMINDER_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION,
                NotificationHelper.NotificationType.NEW_FINANCIAL_INFORMATION)) {

            return "reminder";
        }

        if (matchesAny(notificationType, NotificationHelper.NotificationType.NEW_CHAT_MESSAGE,
                NotificationHelper.NotificationType.APP_ANNOUNCEMENT,
                NotificationHelper.NotificationType.STORE_ANNOUNCEMENT)) {
            return "msg";
        }

        if (matchesAny(notificationType, NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD_LIKE,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD_LIKE,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE,
                NotificationHelper.NotificationType.USER_FRIEND_REQUEST,
                NotificationHelper.NotificationType.USER_FRIEND_REQUEST_ACCEPTED)) {
            return "social";
        }

        return "msg";
    }

    /**
     * Uses the same three groups as toCategory but returns upper-case names, and gives "OTHER"
     * rather than the messages value for null or unmatched names.
     */
    @NonNull
    public static String toCategoryName(@Nullable final String notificationType) {
        if (matchesAny(notificationType, NotificationHelper.NotificationType.APP_REMINDER_EVENT,
                NotificationHelper.NotificationType.APP_REMINDER_TODO,
                NotificationHelper.NotificationType.APP_REMINDER_EXAM,
                NotificationHelper.NotificationType.APP_REMINDER_CAMPUS_EVENT,
                NotificationHelper.NotificationType.CAMPUS_EVENT_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_EVENT_ATTENDANCE_VERIFIED_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_EVENT_RATING_REMINDER_NOTIFICATION,
                NotificationHelper.NotificationType.CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION,
                NotificationHelper.NotificationType.NEW_FINANCIAL_INFORMATION)) {
            return "REMINDER";
        }

        if (matchesAny(notificationType, NotificationHelper.NotificationType.NEW_CHAT_MESSAGE,
                NotificationHelper.NotificationType.APP_ANNOUNCEMENT,
                NotificationHelper.NotificationType.STORE_ANNOUNCEMENT)) {
            return "MESSAGES";
        }

        if (matchesAny(notificationType, NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD_LIKE,
                NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD_LIKE,
                NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE,
                NotificationHelper.NotificationType.USER_FRIEND_REQUEST,
                NotificationHelper.NotificationType.USER_FRIEND_REQUEST_ACCEPTED)) {
            return "SOCIAL";
        }

        return "OTHER";
    }

    /**
     * The argument is classified as a notification type name through toCategoryName; OTHER gets
     * the same messages title as MESSAGES, so any unmatched or null name is titled as messages.
     */
    @NonNull
    public static String getCategoryTitle(@NonNull final Context context, final String notificationCategory) {
        final String category = toCategoryName(notificationCategory);
        if ("REMINDER".equals(category)) {
            return context.getString(R.string.reminder);
        } else if ("MESSAGES".equals(category)) {
            return context.getString(R.string.messages);
        } else if ("SOCIAL".equals(category)) {
            return context.getString(R.string.notification_type_social);
        }

        return context.getString(R.string.messages);
    }

    /**
     * Inverse of codeForName for -1 and the non-negative codes; the reminder codes -2, -22, -23
     * and -24, the sentinels -4 and -5 and any unlisted code give OTHER. A Bundle tagged
     * APP_REMINDER_TODO, for example, stores -22, and typeName() then returns "OTHER".
     */
    @NonNull
    public static NotificationHelper.NotificationType typeFromCode(final int typeCode) {
        switch (typeCode) {
            case -1:
                return NotificationHelper.NotificationType.NEW_CHAT_MESSAGE;
            case 0:
                return NotificationHelper.NotificationType.APP_ANNOUNCEMENT;

            case 1:
                return NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD;
            case 2:
                return NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT;
            case 3:
                return NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD_LIKE;
            case 4:
                return NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE;

            case 5:
                return NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD;
            case 6:
                return NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT;
            case 7:
                return NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD_LIKE;
            case 8:
                return NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE;

            case 101:
                return NotificationHelper.NotificationType.CHANNEL_INVITATION;
            case 102:
                return NotificationHelper.NotificationType.CHANNEL_JOIN_REQUEST_ACCEPTED;
            case 110:
                return NotificationHelper.NotificationType.NEW_CHANNEL_TOP_LEVEL_POST;
            case 111:
                return NotificationHelper.NotificationType.NEW_CHANNEL_SUB_LEVEL_POST;
            case 112:
                return NotificationHelper.NotificationType.REACTION_TO_CHANNEL_TOP_LEVEL_POST;
            case 114:
                return NotificationHelper.NotificationType.REACTION_TO_CHANNEL_SUB_LEVEL_POST;

            case 201:
                return NotificationHelper.NotificationType.USER_FRIEND_REQUEST;
            case 202:
                return NotificationHelper.NotificationType.USER_SCHEDULE_REQUEST;
            case 211:
                return NotificationHelper.NotificationType.USER_FRIEND_REQUEST_ACCEPTED;

            case 301:
                return NotificationHelper.NotificationType.STORE_ANNOUNCEMENT;
            case 302:
                return NotificationHelper.NotificationType.USER_TARGETED_ANNOUNCEMENT;

            case 401:
                return NotificationHelper.NotificationType.CAMPUS_EVENT_NOTIFICATION;
            case 402:
                return NotificationHelper.NotificationType.CAMPUS_EVENT_ATTENDANCE_VERIFIED_NOTIFICATION;
            case 403:
                return NotificationHelper.NotificationType.CAMPUS_EVENT_RATING_REMINDER_NOTIFICATION;
            case 601:
                return NotificationHelper.NotificationType.CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION;
            case 701:
                return NotificationHelper.NotificationType.NEW_FINANCIAL_INFORMATION;
            default:
                return NotificationHelper.NotificationType.OTHER;
        }
    }

    /**
     * Compares the string against each type's enum name in turn and returns that type's code. A
     * null string matches no name, because equals(null) is false, and reaches the -5 case; a
     * non-null unmatched string gives -4.
     */
    public static int codeForName(@Nullable final String typeCode) {
        if (NotificationHelper.NotificationType.APP_REMINDER_EVENT.name().equals(typeCode)) {
            return -2;
        }
        if (NotificationHelper.NotificationType.APP_REMINDER_TODO.name().equals(typeCode)) {
            return -22;
        }
        if (NotificationHelper.NotificationType.APP_REMINDER_EXAM.name().equals(typeCode)) {
            return -23;
        }
        if (NotificationHelper.NotificationType.APP_REMINDER_CAMPUS_EVENT.name().equals(typeCode)) {
            return -24;
        }
        if (NotificationHelper.NotificationType.NEW_CHAT_MESSAGE.name().equals(typeCode)) {
            return -1;
        }
        if (NotificationHelper.NotificationType.APP_ANNOUNCEMENT.name().equals(typeCode)) {
            return 0;
        }

        if (NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD.name().equals(typeCode)) {
            return 1;
        }
        if (NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT.name().equals(typeCode)) {
            return 2;
        }
        if (NotificationHelper.NotificationType.NEW_CAMPUS_WALL_THREAD_LIKE.name().equals(typeCode)) {
            return 3;
        }
        if (NotificationHelper.NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE.name().equals(typeCode)) {
            return 4;
        }

        if (NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD.name().equals(typeCode)) {
            return 5;
        }
        if (NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT.name().equals(typeCode)) {
            return 6;
        }
        if (NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_THREAD_LIKE.name().equals(typeCode)) {
            return 7;
        }
        if (NotificationHelper.NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE.name().equals(typeCode)) {
            return 8;
        }

        if (NotificationHelper.NotificationType.CHANNEL_INVITATION.name().equals(typeCode)) {
            return 101;
        }
        if (NotificationHelper.NotificationType.CHANNEL_JOIN_REQUEST_ACCEPTED.name().equals(typeCode)) {
            return 102;
        }

        if (NotificationHelper.NotificationType.NEW_CHANNEL_TOP_LEVEL_POST.name().equals(typeCode)) {
            return 110;
        }
        if (NotificationHelper.NotificationType.NEW_CHANNEL_SUB_LEVEL_POST.name().equals(typeCode)) {
            return 111;
        }
        if (NotificationHelper.NotificationType.REACTION_TO_CHANNEL_TOP_LEVEL_POST.name().equals(typeCode)) {
            return 112;
        }
        if (NotificationHelper.NotificationType.REACTION_TO_CHANNEL_SUB_LEVEL_POST.name().equals(typeCode)) {
            return 114;
        }

        if (NotificationHelper.NotificationType.USER_FRIEND_REQUEST.name().equals(typeCode)) {
            return 201;
        }
        if (NotificationHelper.NotificationType.USER_SCHEDULE_REQUEST.name().equals(typeCode)) {
            return 202;
        }
        if (NotificationHelper.NotificationType.USER_FRIEND_REQUEST_ACCEPTED.name().equals(typeCode)) {
            return 211;
        }

        if (NotificationHelper.NotificationType.STORE_ANNOUNCEMENT.name().equals(typeCode)) {
            return 301;
        }
        if (NotificationHelper.NotificationType.USER_TARGETED_ANNOUNCEMENT.name().equals(typeCode)) {
            return 302;
        }

        if (NotificationHelper.NotificationType.CAMPUS_EVENT_NOTIFICATION.name().equals(typeCode)) {
            return 401;
        }
        if (NotificationHelper.NotificationType.CAMPUS_EVENT_ATTENDANCE_VERIFIED_NOTIFICATION.name().equals(typeCode)) {
            return 402;
        }
        if (NotificationHelper.NotificationType.CAMPUS_EVENT_RATING_REMINDER_NOTIFICATION.name().equals(typeCode)) {
            return 403;
        }
        if (NotificationHelper.NotificationType.CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION.name().equals(typeCode)) {
            return 601;
        }

        if (NotificationHelper.NotificationType.NEW_FINANCIAL_INFORMATION.name().equals(typeCode)) {
            return 701;
        }

        if (typeCode == null) {
            return -5;
        }

        return -4;
    }

    /**
     * Returns true only when value equals the name() of a non-null entry; a null value or a null
     * or empty array gives false.
     */
    private static boolean matchesAny(@Nullable final String value, @Nullable final NotificationHelper.NotificationType... values) {
        if (values == null || values.length == 0) return false;
        if (value == null) return false;

        for (final NotificationHelper.NotificationType t : values) {
            if (t != null && value.equals(t.name())) return true;
        }

        return false;
    }

    /**
     * Chooses the id of the notification's target: extraObjId for codes 2, 4, 5 and 7,
     * relatedObjId for 3 and 302, the link's hash code for 1101 with a data object, and userId
     * otherwise. userId is null for data built from a UserNotification unless the type is 201, and
     * -1 when the JSON lacked user_id.
     */
    @Nullable
    public Integer getTargetId() {
        if (type == 2 || type == 4) { // NEW_CAMPUS_WALL_COMMENT, NEW_CAMPUS_WALL_COMMENT_LIKE
            return extraObjId;
        }
        else if (type == 5 || type == 7) { // NEW_SOCIAL_GROUP_THREAD, NEW_SOCIAL_GROUP_THREAD_LIKE
            return extraObjId;
        }
        else if (type == 3 || type == 302) { // NEW_CAMPUS_WALL_THREAD_LIKE, USER_TARGETED_ANNOUNCEMENT
            return relatedObjId;
        }
        else if (type == 1101 && dataObj != null) {
            return dataObj.hashCode();
        }

        return userId;
    }

    /**
     * Any code without a case in typeFromCode, including the reminder codes, yields "OTHER".
     */
    @NonNull
    public String typeName() {
        return typeFromCode(type).name();
    }
}
