package app.school;

import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.AccountCrypto;
import app.ui.ViewUtils;

import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/** Keeps track of unread counters and other user state, persisted to shared preferences. */
public class UnreadContentState extends StateBase {

    @NonNull private final List<SocialGroup> socialGroups = new ArrayList<>();
    @NonNull private final List<Channel> channels = new ArrayList<>();
    @NonNull private final List<ChannelMembershipRequest> channelInvites = new ArrayList<>();

    private boolean userCanUseAsHost = false;

    private UserNotification emergencyAnnouncement = null;
    private boolean emergencyActive = false;
    @Nullable private String loginErrorReason = null;
    private boolean schoolSelectionConfirmed = false;
    @NonNull private final List<UserNotificationCategory> notificationCategories = new ArrayList<>();

    @NonNull private final List<UserFavorite> userFavorites = new ArrayList<>();
    @NonNull private final List<UserFavorite> namedUserFavorites = new ArrayList<>();

    @Nullable private NonNullPair<CommunityMemberInterface.UseAsMemberInfo, List<Channel>> channelsProvider;

    @NonNull private final Set<Integer> readCourseAnnouncementIds = Collections.synchronizedSet(new TreeSet<Integer>());

    private long regularAnnouncementReadTime;
    private long emergencyAnnouncementReadTime;
    private int unreadNotificationCount;
    private int unreadWallNotificationCount;
    private int inboxCounter;
    private int announcementsCounter;

    @Nullable private String     appAuthUsername, appAuthPasswordIv;

    @Nullable private UserOnboarding userOnboarding;

    UnreadContentState(REService service, DataModel model) {
        super(service, model);

        SharedPreferences        prefs = service.getSharedPreferences("UnreadContentState", 0);
        regularAnnouncementReadTime   = prefs.getLong("regularAnnouncementReadTimeEpochSeconds", -1);
        emergencyAnnouncementReadTime = prefs.getLong("emergencyAnnouncementReadTimeEpochSeconds", -1);

        unreadNotificationCount       = prefs.getInt("currentCounterUnreadNotifications", 0);
        unreadWallNotificationCount   = prefs.getInt("currentCounterUnreadWallNotifications", 0);

        inboxCounter                  = prefs.getInt("counterInbox", 0);
        announcementsCounter          = prefs.getInt("counterAnnouncements", 0);

        appAuthUsername               = prefs.getString("appAuthUsername", null);
        appAuthPasswordIv             = prefs.getString("appAuthPasswordIv", null);

        final String emergencyAnnouncement2String = prefs.getString("emergencyAnnouncement2", null);
        if (CoreUtils.isEmpty(emergencyAnnouncement2String)) setEmergencyAnnouncement(null);
        else {
            try { setEmergencyAnnouncement(ResourceFactory.createResourceFromJSON(UserNotification.class, emergencyAnnouncement2String)); }
            catch (Throwable e) { e.printStackTrace(); }
        }

        String groups = prefs.getString("userSocialGroups", null);
        if (groups != null) { try { setSocialGroups(ResourceFactory.createResourcesListFromJSON(SocialGroup.class, groups)); } catch (Throwable e) { e.printStackTrace(); } }

        groups = prefs.getString("userChannels", null);
        if (groups != null) { try { setChannels(ResourceFactory.createResourcesListFromJSON(Channel.class, groups)); } catch (Throwable e) { e.printStackTrace(); } }

        groups = prefs.getString("userChannelInvites", null);
        if (groups != null) { try { setChannelInvites(ResourceFactory.createResourcesListFromJSON(ChannelMembershipRequest.class, groups)); } catch (Throwable e) { e.printStackTrace(); } }

        userCanUseAsHost        = prefs.getBoolean("userCanUseAsHost", false);
        String categoriesString = model.getString("notification_categories", null);
        if (!CoreUtils.isEmpty(categoriesString)) {
            try { notificationCategories.addAll(ResourceFactory.createResourcesListFromJSON(UserNotificationCategory.class, categoriesString)); }
            catch (Throwable e) { e.printStackTrace(); }
        }

        String userFavoritesString = model.getString("key_user_favorites", null);
        if (!CoreUtils.isEmpty(userFavoritesString)) {
            try { userFavorites.addAll(ResourceFactory.createResourcesListFromJSON(UserFavorite.class, userFavoritesString)); }
            catch (Throwable e) { e.printStackTrace(); }
        }

        String namedUserFavoritesString = model.getString("key_named_user_favorites", null);
        if (!CoreUtils.isEmpty(namedUserFavoritesString)) {
            try { namedUserFavorites.addAll(ResourceFactory.createResourcesListFromJSON(UserFavorite.class, namedUserFavoritesString)); }
            catch (Throwable e) { e.printStackTrace(); }
        }

        readCourseAnnouncementIds.addAll(CoreUtils.parseIntList(model.getString("key_read_course_announcement_ids", null)));

        String userOnboardingString = model.getString("userOnboarding", null);
        if (!CoreUtils.isEmpty(userOnboardingString)) {
            try { userOnboarding = ResourceFactory.createResourceFromJSON(UserOnboarding.class, userOnboardingString); }
            catch (Throwable e) { e.printStackTrace(); }
        }
    }

    private static final String credentialsKey = "CREDENTIALS_KEY_PLACEHOLDER";

    private void saveAuthCredentials(@Nullable IntegrationCredentials credentials) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String encryptedPassword = "";

        appAuthUsername   = null;
        appAuthPasswordIv = null;

        // Clear any previously stored passwords.
        AccountCrypto.clearPasswords(service);

        ViewUtils.setPrefString(service, "UnreadContentState", "appAuthUsername",   "");
        ViewUtils.setPrefString(service, "UnreadContentState", "appAuthPasswordIv", "");

        if (credentials == null) return;

        NonNullPair<String, String> result = AccountCrypto.encrypt(credentials.password, credentialsKey);
        encryptedPassword = result.getFirst();
        appAuthPasswordIv = result.getSecond();

        ViewUtils.setPrefString(service, "UnreadContentState", "appAuthPasswordIv", appAuthPasswordIv);

        AccountCrypto.storePassword(service, credentials.username, encryptedPassword);
        appAuthUsername = credentials.username;

        ViewUtils.setPrefString(service, "UnreadContentState", "appAuthUsername", appAuthUsername);
    }

    @Nullable private IntegrationCredentials decryptAuthCredentials() throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String encryptedPassword;
        final String username   = appAuthUsername;
        final String passwordIv = appAuthPasswordIv;

        if (CoreUtils.isEmpty(username)) return null;

        encryptedPassword = AccountCrypto.getPassword(service, username);
        if (! CoreUtils.isEmpty(encryptedPassword))
            encryptedPassword = AccountCrypto.decrypt(encryptedPassword, credentialsKey, (passwordIv != null) ? passwordIv : "");
        else encryptedPassword = "";

        return new IntegrationCredentials(username, encryptedPassword);
    }

    /** Rebuilds the named favorites: drops entries no longer favorited and adds the favorites that are campus links. */
    private void syncNamedFavorites() {
        Map<Integer, UserFavorite> favoritesById      = indexFavoritesById(userFavorites);
        Map<Integer, UserFavorite> namedFavoritesById = indexFavoritesById(namedUserFavorites);

        for (Iterator<Integer> it = namedFavoritesById.keySet().iterator(); it.hasNext(); ) {
            Integer id = it.next();
            if ((id == null) || favoritesById.containsKey(id)) continue;
            it.remove();
        }

        for (UserFavorite favorite : userFavorites) {
            CampusLink link = favorite.getObjAsCampusLink();
            if ((link != null) && (favorite.id != null))
                namedFavoritesById.put(favorite.id, favorite);
        }

        namedUserFavorites.clear();
        namedUserFavorites.addAll(namedFavoritesById.values());
    }

    private void saveNotificationCategories() {
        try {
            String categoriesString = AbstractResource.resourceListToJSONArray(notificationCategories).toString();
            model.putString("notification_categories", categoriesString);
        } catch (Throwable e) { e.printStackTrace(); }
        model.listeners.notifyNotificationCategoriesChanged();
    }

    private void saveUserFavorites() {
        try {
            String userFavoritesString = AbstractResource.resourceListToJSONArray(userFavorites).toString();
            model.putString("key_user_favorites", userFavoritesString);

            syncNamedFavorites();

            String namedUserFavoritesString = AbstractResource.resourceListToJSONArray(namedUserFavorites).toString();
            model.putString("key_named_user_favorites", namedUserFavoritesString);
        } catch (Throwable e) { e.printStackTrace(); }
        model.listeners.notifyUserFavoritesChanged();
    }

    @NonNull private static Map<Integer, UserFavorite> indexFavoritesById(List<UserFavorite> favorites) {
        Map<Integer, UserFavorite> map = new HashMap<>();
        for (UserFavorite favorite : favorites) {
            if (favorite.id == null) continue;
            map.put(favorite.id, favorite);
        }
        return map;
    }

    /**
     * Checks whether user has marked the given course announcement as read.
     * @param announcementId The ID for the announcement.
     * @return True if the user has marked the given announcement as read, false otherwise.
     */
    public boolean hasReadCourseAnnouncement(int announcementId) {
        return readCourseAnnouncementIds.contains(announcementId);
    }

    public boolean isEmergencyActive() { return emergencyActive; }

    public boolean getUserCanUseAsHost() { return userCanUseAsHost; }

    public void markCourseAnnouncementRead(int announcementId) {
        readCourseAnnouncementIds.add(announcementId);

        model.putString("key_read_course_announcement_ids", CoreUtils.joinComma(readCourseAnnouncementIds));
    }

    public void clearUserState() {
        setAuthCredentials(null);

        setUnreadNotificationCount(0);
        setUnreadWallNotificationCount(0);
        setInboxCounter(0);
        setAnnouncementsCounter(0);

        setSocialGroups(new ArrayList<SocialGroup>());
        setChannels(new ArrayList<Channel>());
        setChannelInvites(new ArrayList<ChannelMembershipRequest>());
        setUserCanUseAsHost(false);

        setNotificationCategories(null);
        setUserFavorites(null);

        setUserOnboarding(null);

        readCourseAnnouncementIds.clear();
        model.putString("key_read_course_announcement_ids", CoreUtils.joinComma(readCourseAnnouncementIds));
    }

    public void removeUserFavorite(int linkId) {
        synchronized (userFavorites) {
            for (int i = 0; i < userFavorites.size(); i++) {
                if (userFavorites.get(i).id != null && userFavorites.get(i).id == linkId) {
                    userFavorites.remove(i);
                    saveUserFavorites();
                    break;
                }
            }
        }
    }

    public void setAuthCredentials(@Nullable IntegrationCredentials credentials) {
        try { saveAuthCredentials(credentials); } catch (Throwable e) { e.printStackTrace(); }
    }

    public void setChannelsProvider(NonNullPair<CommunityMemberInterface.UseAsMemberInfo, List<Channel>> provider) {
        this.channelsProvider = provider;

        model.listeners.notifyChannelsProviderChanged();
    }

    public void setAnnouncementsCounter(int count) {
        if (announcementsCounter == count) return;
        announcementsCounter = count;
        ViewUtils.setPrefInt(service, "UnreadContentState", "counterAnnouncements", announcementsCounter);

        model.listeners.notifyAnnouncementsCounterChanged();
    }

    public void setInboxCounter(int count) {
        if (inboxCounter == count) return;
        inboxCounter = count;
        ViewUtils.setPrefInt(service, "UnreadContentState", "counterInbox", inboxCounter);

        model.listeners.notifyInboxCounterChanged();
    }

    public void setUnreadNotificationCount(int count) {
        if (unreadNotificationCount == count) return;
        unreadNotificationCount = count;
        ViewUtils.setPrefInt(service, "UnreadContentState", "currentCounterUnreadNotifications", unreadNotificationCount);
    }

    public void setUnreadWallNotificationCount(int count) {
        if (unreadWallNotificationCount == count) return;
        unreadWallNotificationCount = count;
        ViewUtils.setPrefInt(service, "UnreadContentState", "currentCounterUnreadWallNotifications", unreadWallNotificationCount);
    }

    public void setEmergencyAnnouncement(UserNotification emergencyAnnouncement) {
        final boolean wasEmergencyActive = (emergencyAnnouncement != null) && (this.emergencyAnnouncement == null);
        this.emergencyAnnouncement = emergencyAnnouncement;

        String emergencyAnnouncement2String = "";
        try { emergencyAnnouncement2String = (emergencyAnnouncement != null) ? emergencyAnnouncement.toJSONString() : ""; } catch (Throwable e) { e.printStackTrace(); }

        ViewUtils.setPrefString(service, "UnreadContentState", "emergencyAnnouncement2", emergencyAnnouncement2String);

        if (wasEmergencyActive) model.listeners.notifyEmergencyAnnouncementChanged();
    }

    public void setEmergencyAnnouncementReadTime(long time) {
        this.emergencyAnnouncementReadTime = time;
        ViewUtils.setPrefLong(service, "UnreadContentState", "emergencyAnnouncementReadTimeEpochSeconds", emergencyAnnouncementReadTime);
    }

    public void setEmergencyActive(boolean emergencyActive) { this.emergencyActive = emergencyActive; }

    /** Why the last sign-in failed, shown on the login page; null when there is nothing to show. */
    public void setLoginErrorReason(@Nullable String loginErrorReason) { this.loginErrorReason = loginErrorReason; }

    /** Whether the user has confirmed the school chosen on the welcome's school selection. */
    public void setSchoolSelectionConfirmed(boolean schoolSelectionConfirmed) { this.schoolSelectionConfirmed = schoolSelectionConfirmed; }

    public void setNotificationCategories(@Nullable List<UserNotificationCategory> notificationCategories) {
        synchronized (this.notificationCategories) {
            this.notificationCategories.clear();
            if (notificationCategories != null)
                this.notificationCategories.addAll(notificationCategories);

            saveNotificationCategories();
        }
    }

    public void setRegularAnnouncementReadTime(long time) {
        this.regularAnnouncementReadTime = time;
        ViewUtils.setPrefLong(service, "UnreadContentState", "regularAnnouncementReadTimeEpochSeconds", regularAnnouncementReadTime);
    }

    public void setUserCanUseAsHost(boolean userCanUseAsHost) {
        if (this.userCanUseAsHost == userCanUseAsHost) return;
        this.userCanUseAsHost = userCanUseAsHost;
        ViewUtils.setPrefBoolean(service, "UnreadContentState", "userCanUseAsHost", this.userCanUseAsHost);

        model.listeners.notifyUserCanUseAsHostChanged();
    }

    /**
     * Replaces current list of channel invites with new list.<br>
     * Also persists to local storage.
     * @param newInvites New items (possibly the same).
     */
    public void setChannelInvites(@NonNull List<ChannelMembershipRequest> newInvites) {
        boolean wasToReplace;
        synchronized (channelInvites) {
            wasToReplace = !CoreUtils.objectsEqual(channelInvites, newInvites);

            if (wasToReplace) {
                channelInvites.clear();
                channelInvites.addAll(newInvites);
            }
        }
        if (wasToReplace) {
            try {
                String resourcesString = AbstractResource.resourceListToJSONArray(channelInvites).toString();
                ViewUtils.setPrefString(service, "UnreadContentState", "userChannelInvites", resourcesString);
            } catch (Throwable e) { e.printStackTrace(); }

            model.listeners.notifyChannelInvitesChanged();
        }
    }

    public void setChannels(@NonNull List<Channel> newChannels) {
        boolean wasToReplace;
        synchronized (channels) {
            wasToReplace = !CoreUtils.objectsEqual(channels, newChannels);

            if (wasToReplace) {
                channels.clear();
                channels.addAll(newChannels);
            }
        }
        if (wasToReplace) {
            try {
                String resourcesString = AbstractResource.resourceListToJSONArray(channels).toString();
                ViewUtils.setPrefString(service, "UnreadContentState", "userChannels", resourcesString);
            } catch (Throwable e) { e.printStackTrace(); }

            model.listeners.notifyChannelsChanged();
        }
    }

    public void setUserFavorites(@Nullable List<UserFavorite> newUserFavorites) {
        synchronized (userFavorites) {
            userFavorites.clear();
            if (newUserFavorites != null)
                userFavorites.addAll(newUserFavorites);
            saveUserFavorites();
        }
    }

    /** Sets the user's own data kept here: the onboarding (null: none loaded yet). */
    public void setUserData(@Nullable UserOnboarding userOnboarding) {
        setUserOnboarding(userOnboarding);
    }

    /** Sets the user's lists kept here: the favorites (null: none loaded yet) and the social groups. */
    public void setUserDataList(@Nullable List<UserFavorite> favorites, @NonNull List<SocialGroup> socialGroups) {
        setUserFavorites(favorites);
        setSocialGroups(socialGroups);
    }

    public void setUserOnboarding(@Nullable UserOnboarding userOnboarding) {
        this.userOnboarding = userOnboarding;
        try {
            String userOndboardingString = (userOnboarding != null) ? userOnboarding.toJSONString() : "";
            ViewUtils.setPrefString(service, "UnreadContentState", "userOnboarding", userOndboardingString);
        } catch (Throwable e) { e.printStackTrace(); }

        model.listeners.notifyUserOnboardingChanged();
    }

    /** Replaces current list of social groups with new list. Also persists to local storage. */
    public void setSocialGroups(@NonNull List<SocialGroup> newGroups) {
        boolean wasToReplace;
        synchronized (socialGroups) {
            wasToReplace = !CoreUtils.objectsEqual(socialGroups, newGroups);

            if (wasToReplace) {
                socialGroups.clear();
                socialGroups.addAll(newGroups);
            }
        }
        if (wasToReplace) {
            try {
                String resourcesString = AbstractResource.resourceListToJSONArray(socialGroups).toString();
                ViewUtils.setPrefString(service, "UnreadContentState", "userSocialGroups", resourcesString);
            } catch (Throwable e) { e.printStackTrace(); }

            model.listeners.notifySocialGroupsChanged();
        }
    }

    public void addUserFavorite(@NonNull UserFavorite favorite) {
        synchronized (userFavorites) {
            userFavorites.add(favorite);
            saveUserFavorites();
        }
    }

    /** Fetches the stored authorization credentials, or null if none exist or they cannot be read. */
    @Nullable public IntegrationCredentials getAuthCredentials() {
        try { return decryptAuthCredentials(); } catch (Throwable e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Gets the channel for the given ID, or null if no such channel exists.
     * @param id A channel ID.
     * @return A channel, or null if no channel with the given ID exists or the given ID is null.
     */
    @Nullable public Channel getChannelById(@Nullable Integer id) {
        if (id == null) return null;

        List<Channel> channelList = (channelsProvider == null) ? channels : channelsProvider.getSecond();
        synchronized (channelList) {
            for (Channel channel : channelList)
                if (channel.id == id) return channel;
        }
        return null;
    }

    @Nullable public NonNullPair<CommunityMemberInterface.UseAsMemberInfo, List<Channel>> getChannelsProvider() { return channelsProvider; }

    @NonNull public List<Integer> getFavoriteCourseIds() {
        ArrayList<Integer> result = new ArrayList<>();
        synchronized (userFavorites) {
            for (UserFavorite favorite : userFavorites)
                if ((favorite.id != null) && (favorite.getObjAsCampusLink() == null))
                    result.add(favorite.id);
        }
        return result;
    }

    public int getUnreadAnnouncementsCount() {
        RatingPromptState.PromptInfo rateAppPrompt = model.ratingPrompt.checkPrompt();
        final int ratePromptUnreadCount = ((rateAppPrompt != null) && (rateAppPrompt.readTime == -1)) ? 1 : 0;

        return announcementsCounter + ratePromptUnreadCount;
    }

    public int getInboxCounter() { return inboxCounter; }

    public int getUnreadNotificationCount() { return unreadNotificationCount; }
    public int getUnreadWallNotificationCount() { return unreadWallNotificationCount; }

    public UserNotification getEmergencyAnnouncement() { return emergencyAnnouncement; }

    public long getEmergencyAnnouncementReadTime() { return emergencyAnnouncementReadTime; }

    @NonNull public List<UserNotificationCategory> getNotificationCategories() {
        synchronized (notificationCategories) { return new ArrayList<>(notificationCategories); }
    }

    public long getRegularAnnouncementReadTime() { return regularAnnouncementReadTime; }

    /**
     * Attempts to find a Calendar-type SocialGroup related to the given associated object ID.
     * @param calendarId    ID of related object
     * @return  The socialGroup related to the given ID and being of TYPE_CALENDAR, or null if none exists.
     */
    public SocialGroup getCalendarSocialGroupByRelatedId(Integer calendarId) {
        if (calendarId == null) return null;

        synchronized (socialGroups) {
            for (SocialGroup group : socialGroups)
                if ((SocialGroup.SocialGroupType.getSocialGroupType(group) == SocialGroup.SocialGroupType.TYPE_CALENDAR) && (group.related_obj_id == calendarId))
                    return group;
        }
        return null;
    }

    /**
     * Gets the user's social group for the given ID, or null if no such group exists.
     * @param id A group ID.
     * @return A social group, or null if no group with the given ID exists or the given ID is null.
     */
    @Nullable public SocialGroup getSocialGroupById(@Nullable Integer id) {
        if (id == null) return null;

        synchronized (socialGroups) {
            for (SocialGroup group : socialGroups)
                if (group.id == id) return group;
        }
        return null;
    }

    @NonNull public List<ChannelMembershipRequest> getChannelInvites() {
        synchronized (channelInvites) { return new ArrayList<>(channelInvites); }
    }

    @NonNull public List<Channel> getChannels() {
        synchronized (channels) { return new ArrayList<>(channels); }
    }

    @Nullable public String getFavoriteLinkName(int linkId) {
        synchronized (userFavorites) {
            for (UserFavorite favorite : namedUserFavorites)
                if ((favorite.id != null) && (favorite.id == linkId)) {
                    CampusLink link = favorite.getObjAsCampusLink();
                    return (link == null) ? null : link.name;
                }
        }
        return null;
    }

    @NonNull public List<UserFavorite> getUserFavorites() {
        synchronized (userFavorites) { return new ArrayList<>(userFavorites); }
    }

    @Nullable public UserOnboarding getUserOnboarding() { return userOnboarding; }

    /** Gets a copy of the user's social groups. */
    @NonNull public List<SocialGroup> getSocialGroups() {
        synchronized (socialGroups) { return new ArrayList<>(socialGroups); }
    }

    /**
     * Checks whether the user has a social group with the given ID.
     * @param socialGroupId ID of a social group.
     * @return true if the user has a group with that ID; false otherwise.
     */
    public boolean hasSocialGroup(@Nullable Integer socialGroupId) { return getSocialGroupById(socialGroupId) != null; }

}
