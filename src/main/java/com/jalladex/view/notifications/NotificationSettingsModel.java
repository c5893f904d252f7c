/*
 * Holds the state behind one notification settings page: the ancestor path, the current top-level
 * sections, which settings are enabled and which sections are collapsed. The page calls
 * setTopItems and then rebuildKeys to seed this state from server values. It then queries
 * isEnabled, isSubItemEnabled and isCollapsed while building rows. Enabled state is kept as string
 * keys derived from ids. toggleSetting sends a nested PUT request built from the ancestor path and
 * flips the key only after the server answers.
 */
package com.jalladex.view.notifications;

import app.chat.AppController;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserNotificationSettingPutRequestParamSet.NotificationSettingParamEntry;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.pair.NonNullPair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class NotificationSettingsModel {

    /**
     * Ancestor path of this page, outermost first; empty for the top-level page.
     */
    @NonNull private final List<UserNotificationSetting> items;
    /**
     * Ancestor ids, each followed by a slash: ancestors 3 and 7 give "3/7/", and an empty path
     * gives an empty prefix.
     */
    @NonNull private final String keyPrefix;

    /**
     * Ids whose keys are shared across the page: the first top item and each sub item of that
     * first section, or just -1 when there are no top items.
     */
    @NonNull private final Set<Integer> topLevelIds = new HashSet<>();
    /**
     * Keys of settings currently on. An item with no entry in keyByItem, or whose key is absent
     * here, reads as off.
     */
    @NonNull private final Set<String> enabledKeys = new HashSet<>();
    @NonNull private final Set<Integer> collapsedIds = new HashSet<>();
    @NonNull private final Map<UserNotificationSetting, String> keyByItem = new HashMap<>();
    @NonNull private final List<UserNotificationSetting> topItems = new ArrayList<>();

    NotificationSettingsModel(@NonNull List<UserNotificationSetting> items) {
        this.items = items;
        this.keyPrefix = buildKeyPrefix(items);
    }

    void toggleSetting(@NonNull AppController controller,
                       @NonNull UserNotificationSetting parentSetting,
                       @NonNull final UserNotificationSetting subItem,
                       @NonNull ActionCallback actionCallback,
                       @Nullable final Callback<Boolean> callback) {
        // The new value inverts the state stored in the model, not the checked state of the view.
        final boolean value = !isEnabled(subItem);
        NonNullPair<Integer, List<NotificationSettingParamEntry>> updateResult = buildPutRequestParams(
                items, parentSetting, subItem, value);
        int id = updateResult.getFirst();
        List<NotificationSettingParamEntry> settingParams = updateResult.getSecond();
        // The key is flipped only after a non-null response, so a failed request leaves the model
        // unchanged and the callback receives false.
        controller.getApiClient().putUserNotificationSettings(id, settingParams, new PutRequestCallBack<PlainTextResource>() {
            @Override
            protected void requestResult(@Nullable PlainTextResource plainTextSuccessResponse) {
                if (plainTextSuccessResponse != null) {
                    setKeyEnabled(subItem, value);
                }
                Callback.result(callback, plainTextSuccessResponse != null);
            }
        });
        // The toggle analytics action runs at once with the sub item id, before the request
        // completes, and reflects the attempted value.
        actionCallback.runActionInContext(value ? AnalyticsEvent.NOTIFICATION_SETTING_TOGGLE_ON
                        : AnalyticsEvent.NOTIFICATION_SETTING_TOGGLE_OFF,
                null,
                subItem.id);
    }

    /**
     * Builds the PUT payload as a chain of nested entries from just below the root down to
     * subItem. For ancestors 3 and 7, parent 9, sub item 11 and value true, the id is 3 and the
     * entries are 7 containing 9 containing 11=true. With no ancestors, the id is the parent's and
     * the only entry is 11=true.
     */
    @NonNull
    private static NonNullPair<Integer, List<NotificationSettingParamEntry>> buildPutRequestParams(
            @NonNull List<UserNotificationSetting> rootItems,
            @NonNull UserNotificationSetting parentSetting,
            @NonNull UserNotificationSetting subItem,
            boolean value) {
        int rootId = rootItems.isEmpty() ? parentSetting.id : rootItems.get(0).id;
        List<UserNotificationSetting> path = new ArrayList<>(rootItems);
        path.add(parentSetting);
        List<NotificationSettingParamEntry> entries = new ArrayList<>();
        List<NotificationSettingParamEntry> currentList = entries;
        // Starts at 1 because the first element of the path travels as the request id, not as an
        // entry.
        for (int i = 1; i < path.size(); i++) {
            UserNotificationSetting entry = path.get(i);
            List<NotificationSettingParamEntry> subEntries = new ArrayList<>();
            currentList.add(new NotificationSettingParamEntry(entry.id, null, subEntries));
            currentList = subEntries;
        }
        currentList.add(new NotificationSettingParamEntry(subItem.id, value, null));
        return new NonNullPair<>(rootId, entries);
    }

    private static String buildKeyPrefix(@NonNull List<UserNotificationSetting> items) {
        StringBuilder prefix = new StringBuilder();
        for (UserNotificationSetting item : items) {
            prefix.append(item.id).append("/");
        }
        return prefix.toString();
    }

    /**
     * -1 marks an empty list, in which case isNotFirstTopItem is true for every id except -1.
     */
    private int firstTopItemId() {
        return topItems.isEmpty() ? -1 : topItems.get(0).id;
    }

    /**
     * Items that got no key in the last rebuildKeys are ignored.
     */
    private void setKeyEnabled(@NonNull UserNotificationSetting notificationSetting, boolean enabled) {
        String key = keyByItem.get(notificationSetting);
        if (key == null) {
            return;
        }
        if (enabled) {
            enabledKeys.add(key);
        } else {
            enabledKeys.remove(key);
        }
    }

    @NonNull
    List<UserNotificationSetting> getTopItems() {
        return topItems;
    }

    boolean isNotFirstTopItem(@NonNull UserNotificationSetting notificationSetting) {
        return firstTopItemId() != notificationSetting.id;
    }

    boolean isCollapsed(@NonNull UserNotificationSetting notificationSetting) {
        return collapsedIds.contains(notificationSetting.id);
    }

    boolean isEnabled(@NonNull UserNotificationSetting notificationSetting) {
        String key = keyByItem.get(notificationSetting);
        if (key == null) {
            return false;
        }
        return enabledKeys.contains(key);
    }

    /**
     * A row is off when its section is off, and rows of the first section depend on nothing else.
     * In other sections, a sub item whose id also appears in the first section follows that
     * entry's shared key: if first-section item 5 is off, a row with id 5 elsewhere is off. Any
     * other row is on.
     */
    boolean isSubItemEnabled(@NonNull UserNotificationSetting topItem,
                             @NonNull UserNotificationSetting subItem) {
        if (!isEnabled(topItem)) {
            return false;
        }
        if (topLevelIds.contains(topItem.id)) {
            return true;
        }
        if (topLevelIds.contains(subItem.id)) {
            return enabledKeys.contains(keyPrefix + subItem.id);
        }
        return true;
    }

    void setCollapsed(@NonNull UserNotificationSetting notificationSetting,
                      boolean collapsed,
                      @NonNull ActionCallback actionCallback) {
        int id = notificationSetting.id;
        if (collapsed) {
            collapsedIds.add(id);
        } else {
            collapsedIds.remove(id);
        }
        actionCallback.runActionInContext(collapsed
                ? AnalyticsEvent.LIST_ROW_COLLAPSE
                : AnalyticsEvent.LIST_ROW_EXPAND,
                null,
                id);
    }

    /**
     * Rebuilds every key from topItems, so setTopItems must run first. Every item is first marked
     * on, then a second pass removes keys whose is_enabled is FALSE, so null counts as on. Sub
     * items of the first section get the prefix plus their own id. Other sub items get their
     * section key plus their id: "3/7/" + "4" + "5" gives "3/7/45".
     */
    @UiThread
    void rebuildKeys() {
        topLevelIds.clear();
        enabledKeys.clear();
        keyByItem.clear();
        // Seeding with the first top item's id makes that section the shared one; the loop below
        // adds its sub items.
        topLevelIds.add(firstTopItemId());
        for (UserNotificationSetting topItem : topItems) {
            String key = keyPrefix + topItem.id;
            if (topLevelIds.contains(topItem.id)) {
                topLevelIds.add(topItem.id);
            }
            enabledKeys.add(key);
            keyByItem.put(topItem, key);
            for (UserNotificationSetting subItem : topItem.sub_items) {
                String subKey;
                if (topLevelIds.contains(topItem.id)) {
                    topLevelIds.add(subItem.id);
                    subKey = keyPrefix + subItem.id;
                } else {
                    subKey = key + subItem.id;
                }
                enabledKeys.add(subKey);
                keyByItem.put(subItem, subKey);
            }
        }
        // This pass recomputes the same keys as the first one, so each removal targets the key
        // that the item was given.
        for (UserNotificationSetting topItem : topItems) {
            String key = keyPrefix + topItem.id;
            if (Boolean.FALSE.equals(topItem.is_enabled)) {
                enabledKeys.remove(key);
            }
            for (UserNotificationSetting subItem : topItem.sub_items) {
                String subKey = topLevelIds.contains(topItem.id)
                        ? keyPrefix + subItem.id
                        : key + subItem.id;
                if (Boolean.FALSE.equals(subItem.is_enabled)) {
                    enabledKeys.remove(subKey);
                }
            }
        }
    }

    /**
     * Copies the caller's list into the model's own list. Collapsed ids are not touched, so folded
     * sections stay folded across reloads.
     */
    void setTopItems(@NonNull List<UserNotificationSetting> topItems) {
        this.topItems.clear();
        this.topItems.addAll(topItems);
    }
}
