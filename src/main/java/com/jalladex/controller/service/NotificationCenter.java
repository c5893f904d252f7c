/*
 * Keeps one merged list of notifications for the app: server user notifications, store
 * announcements, incoming friend requests and a local rating prompt, all held as UserNotification
 * objects sorted newest first. refreshIfNeeded takes refreshGate, then fetchNotifications runs on
 * the service queue, collects the lists and hands them to rebuildNotifications, which rebuilds the
 * list, saves it to preferences and tells the observer to clear its campus wall. Server-backed
 * items are marked read by a PUT, then locally on status 200, while announcements, friend requests
 * and the rating prompt are marked read locally through read-time maps that rebuilds reapply. The
 * notifications list is the lock for itself and for both read-time maps, and activate must run
 * before refreshes so the stored state and observer are in place.
 */
package com.jalladex.controller.service;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import app.school.RatingPromptState.PromptInfo;
import app.ui.ImageHelper;
import app.ui.ViewUtils;
import app.whitelabel.WhiteLabelConfig;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.Gate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationCenter extends ServiceComponent {
  /**
   * Orders by content_updated_time_epoch descending, with nulls last.
   */
  private static final Comparator<UserNotification> NEWEST_FIRST = new Comparator<UserNotification>() {
    public int compare(final UserNotification lhs, final UserNotification rhs) {
      if (lhs == rhs) return 0;
      if (lhs == null) return 1;
      if (rhs == null) return -1;
      // Subtracting lhs from rhs puts the larger time first: lhs at 100 and rhs at 200 give 100,
      // so lhs sorts after rhs.
      return (int)(rhs.content_updated_time_epoch - lhs.content_updated_time_epoch);
    };
  };



  /**
   * Current merged list; every read or write of it, or of the two read-time maps, synchronizes on
   * this object.
   */
  private final @NonNull List<UserNotification> notifications = new ArrayList<>();
  /**
   * Set in activate; when non-null it is told to clear its campus wall after each rebuild or
   * markRead.
   */
  private @Nullable DataModel observer;
  /**
   * Announcement id to read time in epoch seconds, applied as read_at_epoch whenever an
   * announcement is converted, so read state survives rebuilds.
   */
  private final @NonNull Map<Integer, Long> announcementReadTimes = new HashMap<>();
  /**
   * Same as the announcement map, keyed by friend request id.
   */
  private final @NonNull Map<Integer, Long> friendRequestReadTimes = new HashMap<>();
  /**
   * Serializes refreshes: refreshIfNeeded acquires it or queues the handler, and each path that
   * finishes a refresh releases it.
   */
  private final @NonNull Gate refreshGate = new Gate();



  NotificationCenter(final @NonNull REService service) {
    super(service);
  }



  /**
   * Linear scan for the first entry with this id; returns null when none matches.
   */
  private @Nullable UserNotification findById(final int id) {
    synchronized (notifications) {
      for (UserNotification n : notifications) {
        if (n.id == id) return n;
      }
    }
    return null;
  }
  /**
   * Replaces the in-memory state with the three preference values written by saveToStorage,
   * defaulting to an empty array or object. Each value is parsed in its own try block, so a
   * corrupt entry leaves only that collection empty.
   */
  private void loadFromStorage() {
    synchronized (notifications) {
      notifications.clear();
      announcementReadTimes.clear();
      friendRequestReadTimes.clear();
      try {
        String json = ViewUtils.getPrefString(service, "NotificationCenter", "StoredNotifications", "[]");
        notifications.addAll(ResourceFactory.<UserNotification>createResourcesListFromJSON(UserNotification.class, json));
      } catch (final Throwable t) {
        t.printStackTrace();
      }
      try {
        // Keys are stored as strings, so each one is parsed back to an Integer id; a non-numeric
        // key throws and stops the rest of this map.
        JSONObject json = new JSONObject(ViewUtils.getPrefString(service, "NotificationCenter", "AnnouncementsReadTimes", "{}"));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
          final String key = keys.next();
          final long time = json.getLong(key);
          announcementReadTimes.put(Integer.parseInt(key), time);
        }
      } catch (final Throwable t) {
        t.printStackTrace();
      }
      try {
        JSONObject json = new JSONObject(ViewUtils.getPrefString(service, "NotificationCenter", "FriendRequestsReadTimes", "{}"));
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
          final String key = keys.next();
          final long time = json.getLong(key);
          friendRequestReadTimes.put(Integer.parseInt(key), time);
        }
      } catch (final Throwable t) {
        t.printStackTrace();
      }
    };
  };



  /**
   * Clears the list and rebuilds it from announcements, friend requests, the rating prompt when
   * one is due, and the given user notifications, then sorts and persists. Any input may be empty;
   * passing all empty lists clears every entry except a due rating prompt.
   */
  private void rebuildNotifications(final @NonNull List<UserNotification> userNotifications, final @NonNull List<StoreAnnouncement> storeAnnouncements, final @NonNull List<FriendRequest> friendRequests) {
    synchronized (notifications) {
      notifications.clear();
      for (StoreAnnouncement a : storeAnnouncements) {
        final UserNotification n = announcementToNotification(a);
        // A conversion that fails returns null and that item is skipped instead of aborting the
        // rebuild.
        if (n == null) continue;
        notifications.add(n);
      }
      for (FriendRequest fr : friendRequests) {
        final UserNotification n = friendRequestNotification(fr);
        if (n == null) continue;
        notifications.add(n);
      }
      final UserNotification rp = buildRatingPrompt();
      if (rp != null) {
        notifications.add(rp);
      }
      notifications.addAll(userNotifications);
      // Items are appended per source, so this sort is what gives the list its newest-first order.
      Collections.sort(notifications, NEWEST_FIRST);
    }
    // Called outside the lock, after the list is complete.
    if (observer != null) observer.clearCampusWall();
    saveToStorage();
  }
  /**
   * Moves the fetch onto service.queue; a null list means user notifications must be fetched too,
   * and a non-null list is used as given.
   */
  private void fetchInBackground(final @Nullable List<UserNotification> notifications) {
    final List<UserNotification> cached = notifications;
    service.queue.post(new Runnable() { @Override public void run() { fetchNotifications(cached); }});
  }
  /**
   * Issues the user notification request only when none were supplied, always issues the
   * announcement request, and the friend request request only when a user is signed in. It then
   * reads each callback's list after all requests are issued.
   */
  private void fetchNotifications(List<UserNotification> userNotifications) {
    GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> unCallback = null;
    if (userNotifications == null) {
      unCallback = new GetRequestCallBack<>();
      service.getBridge().getUserNotifications(200, unCallback);
    }

    GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> anCallback = new GetRequestCallBack<>();
    service.getBridge().getStoreAnnouncements(service.sessionManager.getSchoolId(), 1, 200, anCallback);

    GetRequestCallBack<ResourcesListResource<FriendRequest>> frCallback = null;
    if (service.getSessionManager().getCurrentUser() != null) {
      frCallback = new GetRequestCallBack<>();
      service.getBridge().getFriendRequestIncoming(1, 200, frCallback);
    }

    // userNotifications is reassigned only when this call fetched it; otherwise the caller's list
    // is used.
    if (unCallback != null) userNotifications = ResourcesListResource.getList(unCallback);
    List<StoreAnnouncement> storeAnnouncements = ResourcesListResource.getList(anCallback);
    // Without a signed-in user no request was made, so an empty list stands in and does not block
    // the rebuild.
    List<FriendRequest> friendRequests = (frCallback == null) ? new ArrayList<FriendRequest>() : ResourcesListResource.getList(frCallback);
    // If any list came back null, the rebuild is skipped and the previous notifications stay in
    // place.
    if (userNotifications != null && storeAnnouncements != null && friendRequests != null) {
      rebuildNotifications(userNotifications, storeAnnouncements, friendRequests);
    }

    // The gate is released whether or not the rebuild ran, so a failed fetch does not hold it.
    if (refreshGate.release()) refresh();  // Get fresh data
  }
  /**
   * Returns null instead of throwing when the JSON cannot be built or parsed.
   */
  private @Nullable UserNotification announcementToNotification(final @NonNull StoreAnnouncement a) {
    try {
      return new UserNotification(announcementToJson(a));
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return null;
  }



  /**
   * Marks unread entries read with the current time in epoch seconds: the one with the given id,
   * or every unread entry when id is null. Entries are rebuilt from JSON with read_at_epoch set
   * and put back at the same index, so the sort order is kept.
   */
  private void markRead(final @Nullable Integer id) {
    synchronized (notifications) {
      final long now = System.currentTimeMillis() / 1000;
      for (int i = 0; i < notifications.size(); i++) {
        final UserNotification n = notifications.get(i);
        // Entries already read keep their original read time.
        if ((id == null || n.id == id) && n.read_at_epoch == -1) {
          try {
            final JSONObject json = n.toJSONObject();
            json.put("read_at_epoch", now);
            // Remove then insert at the same index keeps the list size unchanged, so the index
            // loop still visits every element.
            notifications.remove(i);
            notifications.add(i, new UserNotification(json));
          } catch (final Throwable t) {
            t.printStackTrace();
          }
        }
        // Stops at the first entry with that id, read or not.
        if (id != null && n.id == id) break;
      }
    }
    if (observer != null) observer.clearCampusWall();
    saveToStorage();
  }
  /**
   * Writes the list and both read-time maps under the keys loadFromStorage reads; the maps go out
   * as JSON objects with string keys.
   */
  private void saveToStorage() {
    synchronized (notifications) {
      try {
        ViewUtils.setPrefString(service, "NotificationCenter", "StoredNotifications", AbstractResource.resourceListToJSONArray(notifications).toString());
        JSONObject announcementReadTimesJson = new JSONObject();
        for (Integer iid : announcementReadTimes.keySet()) {
          announcementReadTimesJson.put(iid.toString(), announcementReadTimes.get(iid));
        }
        ViewUtils.setPrefString(service, "NotificationCenter", "AnnouncementsReadTimes", announcementReadTimesJson.toString());
        JSONObject friendRequestReadTimesJson = new JSONObject();
        for (Integer iid : friendRequestReadTimes.keySet()) {
          friendRequestReadTimesJson.put(iid.toString(), friendRequestReadTimes.get(iid));
        }
        ViewUtils.setPrefString(service, "NotificationCenter", "FriendRequestsReadTimes", friendRequestReadTimesJson.toString());
      } catch (final Throwable t) {
        t.printStackTrace();
      }
    };
  };



  // types 2/9, 6/10 and 111/113 count as the same kind of notification
  private static boolean typesMatch(final int type1, final int type2) {
    if (type1 == 2 || type1 == 9) return (type2 == 2 || type2 == 9);
    if (type1 == 6 || type1 == 10) return (type2 == 6 || type2 == 10);
    if (type1 == 111 || type1 == 113) return (type2 == 111 || type2 == 113);
    return type1 == type2;
  }



  /**
   * Builds UserNotification JSON with type 301, priority in extra_obj_id, the store logo as both
   * image URLs, and sent_time as the sort time.
   */
  private @NonNull JSONObject announcementToJson(final @NonNull StoreAnnouncement a) throws JSONException {
    final JSONObject json = new JSONObject();
    json.put("id", a.id);
    json.put("notification_type", 301);
    json.put("related_obj_id", -1);
    json.put("extra_obj_id", a.priority);
    String text = a.subject + "\n" + a.message;
    // The store name is appended only when it is non-empty and the announcement has no data_obj;
    // for example subject "Sale" and message "Today" with store "Cafe" give "Sale\nToday\n\nCafe".
    if (!CoreUtils.isEmpty(a.store_name) && a.data_obj == null) {
      text += "\n\n" + a.store_name;
    }
    json.put("display_text", text);
    json.put("display_text_data", new JSONObject());
    json.put("metadata", AbstractResource.resourceListToJSONArray(a.metadata));
    final JSONArray images = new JSONArray();
    final JSONObject image = new JSONObject();
    image.put("url", a.store_logo_url);
    image.put("thumb_url", a.store_logo_url);
    images.put(image);
    json.put("image_list", images);
    json.put("content_updated_time_epoch", a.sent_time);
    Long readTime = announcementReadTimes.get(a.id);
    // A -1 read time means unread, the same value every unread check in this class tests for.
    json.put("read_at_epoch", (readTime == null) ? -1L : readTime);
    if (a.data_obj != null) {
      json.put("data_obj", a.data_obj.toJSONObject());
    }
    return json;
  }
  /**
   * Builds type 201 JSON with the sender's user_id in related_obj_id and the sender's avatar as
   * the image; returns null when other_user is missing.
   */
  private @Nullable JSONObject friendRequestToJson(final @NonNull FriendRequest fr) throws JSONException {
    if (fr.other_user == null) return null;
    final JSONObject json = new JSONObject();
    json.put("id", fr.id);
    json.put("notification_type", 201);
    json.put("related_obj_id", fr.user_id);
    json.put("extra_obj_id", -1);
    json.put("display_text", fr.other_user.username + "\n" + service.getString(R.string.sent_you_a_friend_request));
    json.put("display_text_data", new JSONObject());
    final JSONArray images = new JSONArray();
    final JSONObject image = new JSONObject();
    image.put("url", fr.other_user.avatar_thumb_url);
    image.put("thumb_url", fr.other_user.avatar_thumb_url);
    images.put(image);
    json.put("image_list", images);
    json.put("content_updated_time_epoch", fr.time_sent);
    Long readTime = friendRequestReadTimes.get(fr.id);
    json.put("read_at_epoch", (readTime == null) ? -1L : readTime);
    return json;
  }
  /**
   * Builds the rating prompt entry with fixed id -1 and type -3; showTime and readTime come from
   * the prompt state.
   */
  private @NonNull JSONObject ratingPromptToJson(final @NonNull PromptInfo p) throws JSONException {
    JSONObject json = new JSONObject();
    json.put("id", -1);
    json.put("notification_type", -3);
    json.put("related_obj_id", -1);
    json.put("extra_obj_id", -1);
    String appName = WhiteLabelConfig.getAppLabel(service);
    // The display text starts with a placeholder token, and display_text_data maps that same token
    // to the app label.
    json.put("display_text", "$$$APP_NAME_STRING$$$\n" + service.getString(R.string.app_rating_prompt_initial_message, appName));
    JSONObject displayData = new JSONObject();
    displayData.put("$$$APP_NAME_STRING$$$", appName);
    json.put("display_text_data", displayData);
    JSONArray images = new JSONArray();
    JSONObject image = new JSONObject();
    String iconPath = ImageHelper.toResourceString(R.drawable.ic_rating_prompt);
    image.put("url", iconPath);
    image.put("thumb_url", iconPath);
    images.put(image);
    json.put("image_list", images);
    json.put("content_updated_time_epoch", p.showTime);
    json.put("read_at_epoch", p.readTime);
    return json;
  }
  /**
   * Returns null when the prompt state has no prompt to show or the entry cannot be built.
   */
  private @Nullable UserNotification buildRatingPrompt() {
    PromptInfo p = service.dataStore.ratingPrompt.checkPrompt();
    if (p == null) return null;
    try {
      return new UserNotification(ratingPromptToJson(p));
    } catch (final Throwable t) {
      t.printStackTrace();
    }
    return null;
  }
  private @Nullable UserNotification friendRequestNotification(final @NonNull FriendRequest fr) {
    try {
      return new UserNotification(friendRequestToJson(fr));
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return null;
  }



  /**
   * Finds the first unread entry, in newest-first order, whose type matches the event under
   * typesMatch and whose extra_obj_id equals the event's. It returns null for events missing
   * either id or with a type not in knownTypes.
   */
  private @Nullable UserNotification findMatchingUnread(final @NonNull NotificationData e) {
    if (e.relatedObjId == null || e.extraObjId == null) return null;
    if (!NotificationData.knownTypes.contains(e.type)) return null;
    // for these types the related object has to match as well
    final List<Integer> legacyTypes = Arrays.asList(3, 4, 7, 8, 112, 114);
    synchronized (notifications) {
      for (final UserNotification n : notifications) {
        // For a non-legacy type the related object is ignored: event type 2 with extra id 5
        // matches an unread type 9 entry with extra id 5 whatever its related_obj_id.
        if ((!legacyTypes.contains(e.type) || n.related_obj_id == e.relatedObjId) && n.read_at_epoch == -1 && typesMatch(e.type, n.notification_type) && n.extra_obj_id == e.extraObjId) {
          return n;
        }
      }
    }
    return null;
  }



  /**
   * Counts only unread entries of type 1 or 5.
   */
  public int countUnreadImportant() {
    int ct = 0;
    synchronized (notifications) {
      for (UserNotification n : notifications) {
        if (n.read_at_epoch != -1) continue;
        int t = n.notification_type;
        if (t == 1 || t == 5) ct += 1;
      }
    };
    return ct;
  }
  /**
   * Does nothing when the data store reports no unread notifications. Otherwise it marks the
   * rating prompt read, saves read times for every listed announcement and friend request, then
   * asks the server to mark all read.
   */
  public void markAllRead() {
    if (service.dataStore.getUnreadContent().getUnreadNotificationCount() <= 0) return;
    service.dataStore.getRatingPrompt().markRead();
    final List<UserNotification> toMark = getNotifications();
    for (final UserNotification n : toMark) {
      if (n.notification_type == 301) { // announcement, always local
        announcementReadTimes.put(n.id, System.currentTimeMillis() / 1000);
      }
      if (n.notification_type == 201) { // friend request, always local
        friendRequestReadTimes.put(n.id, System.currentTimeMillis() / 1000);
      }
    }
    saveToStorage();
    // A null id targets all server notifications; only on status 200 is every in-memory entry
    // marked read and saved.
    service.getBridge().putUserNotification(null, new PutRequestCallBack<PlainTextResource>() {
      @Override protected void requestResult(@Nullable PlainTextResource result, int status, final String error) {
        if (status == 200) markRead(null);
      };
    });
  }
  /**
   * Ignores unknown or already read ids. Local types are marked read at once, while others are
   * marked locally only after the server answers 200.
   */
  public void markOneRead(final int id) {
    UserNotification n = findById(id);
    if (n == null || n.read_at_epoch != -1) return;
    if (n.notification_type == 301) { // announcement, always local
      announcementReadTimes.put(n.id, System.currentTimeMillis() / 1000);
    } else if (n.notification_type == 201) { // friend request, always local
      friendRequestReadTimes.put(n.id, System.currentTimeMillis() / 1000);
    } else if (n.notification_type == -3) { // rating prompt, always local
      service.dataStore.ratingPrompt.markRead();
    } else {
      service.getBridge().putUserNotification(id, new PutRequestCallBack<PlainTextResource>() {
        @Override protected void requestResult(@Nullable PlainTextResource result, int status, final String error) {
          if (status == 200) {
            markRead(id);
          }
        };
      });
      // Returns early so the local markRead waits for the server callback.
      return;
    }
    markRead(id);
  }
  /**
   * Types 301 and 302 are ignored. For other types the matching unread entry is marked read, and
   * if none is in the list yet a refresh runs and the lookup is retried in its handler.
   */
  public void handleEvent(final @Nullable NotificationData data) {
    if (data == null || data.type == 301 || data.type == 302) return;
    final UserNotification n = findMatchingUnread(data);
    if (n == null) {
      refreshIfNeeded(new Runnable() { @Override public void run() {
        final UserNotification n_ = findMatchingUnread(data);
        if (n_ != null) markOneRead(n_.id);
      };});
    } else {
      markOneRead(n.id);
    }
  }



  /**
   * Refresh with no completion handler.
   */
  public void refresh() {
    refreshIfNeeded(null);
  };
  /**
   * When the gate is busy the handler is queued and nothing else happens here. Without a session
   * and without a selected school persona the list is cleared synchronously; with a persona only
   * announcements are fetched, and friend requests only if a user is signed in; with a session
   * user notifications are fetched as well.
   */
  public void refreshIfNeeded(final @Nullable Runnable handler) {
    if (!refreshGate.acquireOrQueue(handler)) return;
    if (service.getSessionManager().getCurrentSession() == null) {
      if (service.getSettingsStore().getSelectedSchoolPersona() == null) {
        // This path finishes synchronously, so it releases the gate itself.
        rebuildNotifications(new ArrayList<UserNotification>(), new ArrayList<StoreAnnouncement>(), new ArrayList<FriendRequest>());  // clears notifications
        if (refreshGate.release()) refresh();
      } else {
        // An empty list instead of null skips the user notification request.
        fetchInBackground(new ArrayList<UserNotification>());
      }
    } else {
      fetchInBackground(null);
    }
  }
  /**
   * Removes the first type -3 entry, then rebuilds from a copy of what remains, because
   * rebuildNotifications clears the live list first. The rebuild re-adds a prompt if the prompt
   * state still reports one.
   */
  public void removeRatingPrompt() {
    synchronized (notifications) {
      for (int ii = 0; ii < notifications.size(); ii++) {
        if (notifications.get(ii).notification_type == -3) {
          notifications.remove(ii);
          break;
        }
      }
      // The copied list carries the existing announcements and friend requests through as user
      // notifications; the lock is re-entrant, so the nested synchronized block in the rebuild
      // does not deadlock.
      rebuildNotifications(new ArrayList<>(notifications), new ArrayList<StoreAnnouncement>(), new ArrayList<FriendRequest>());
    }
  }



  /**
   * Binds the data store as observer and restores the saved list and read times.
   */
  @Override void activate() {
    observer = service.dataStore;
    loadFromStorage();
  }
  /**
   * Clears the list and both maps, then saves, so the stored copies are emptied too.
   */
  @Override public void deactivate() {
    synchronized (notifications) {
      notifications.clear();
      announcementReadTimes.clear();
      friendRequestReadTimes.clear();
    }
    saveToStorage();
  }



  /**
   * Returns a snapshot copy taken under the lock; later changes to the center do not affect it.
   */
  @NonNull
  public List<UserNotification> getNotifications() {
    synchronized (notifications) {
      return new ArrayList<>(notifications);
    }
  }

  /**
   * Entries with read_at_epoch -1, in list order.
   */
  public List<UserNotification> getUnreadNotifications() {
    List<UserNotification> unread = new ArrayList<>();
    synchronized (notifications) {
      for (UserNotification n : notifications) {
        if (n.read_at_epoch == -1) unread.add(n);
      }
    }
    return unread;
  }


  /**
   * Counts entries with read_at_epoch -1 across all types, unlike countUnreadImportant.
   */
  public int getUnreadCount() {
    int ct = 0;
    synchronized (notifications) {
      for (UserNotification n : notifications) {
        if (n.read_at_epoch == -1) ct += 1;
      }
    }

    return ct;
  }

}
