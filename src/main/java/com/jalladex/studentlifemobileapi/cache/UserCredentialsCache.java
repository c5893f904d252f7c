/*
 * Holds a user's login data (email, password hash, school group and school IDs, user and session)
 * and turns it to and from one JSON string for persistent caching. cacheUserInfos records what the
 * user typed at login, getCacheContentToString writes every field out, and setCacheContent reads a
 * saved string back. On reading, the user is always restored, but the session is kept only when
 * the saved app version code equals the caller's current one. The user and session setters log the
 * ID they receive before storing it.
 */
package com.jalladex.studentlifemobileapi.cache;

import app.log.Logger;

import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class grouping user information that relates to login, used for login caching.
 */
public class UserCredentialsCache {
    /**
     * Keys shared by getCacheContentToString and setCacheContent. Renaming one makes values saved
     * under the old name read back as absent, because the reads use the opt helpers.
     */
    private static final String APP_VERSION_CODE = "appVersionCode";
    private static final String USER_EMAIL_KEY = "userEmail";
    private static final String USER_PASSWORD_KEY = "userPassword";
    private static final String SCHOOL_GROUP_ID_KEY = "schoolGroupId";
    private static final String SCHOOL_ID_KEY = "schoolId";
    private static final String SESSION_KEY = "session";
    private static final String USER_KEY = "user";

    private @Nullable String userEmail;
    private @Nullable String userPasswordMD5Hash;
    private @Nullable Session session;
    /**
     * Stays 0 until setCacheContent runs with non-empty input. After that it always equals the
     * currentAppVersionCode passed in, so the next save writes the current code.
     */
    private int appVersionCode;
    private @Nullable Integer schoolGroupId;
    private @Nullable Integer schoolId;
    private @Nullable User user;

    public UserCredentialsCache() {
    }

    /**
     * Only the four login values are replaced. The user, session and app version code keep
     * whatever they held before.
     */
    public void cacheUserInfos(@Nullable final Integer schoolGroupId, @Nullable final Integer schoolId,
                               final String userEmail, final String userPasswordMD5Hash) {
        this.userEmail = userEmail;
        this.userPasswordMD5Hash = userPasswordMD5Hash;
        this.schoolGroupId = schoolGroupId;
        this.schoolId = schoolId;
    }

    /**
     * User and session are stored as JSON strings, not nested objects, which is why
     * setCacheContent rebuilds them with the String constructors. A null email or hash passed to
     * put leaves its key out of the result.
     */
    public String getCacheContentToString() throws JSONException {
        final JSONObject cacheContent = new JSONObject();
        cacheContent.put(APP_VERSION_CODE, appVersionCode);
        cacheContent.put(USER_EMAIL_KEY, userEmail);
        cacheContent.put(USER_PASSWORD_KEY, userPasswordMD5Hash);
        if (schoolGroupId != null) {
            // The cast unboxes the value so the key holds a plain int; a null ID skips the key
            // entirely.
            cacheContent.put(SCHOOL_GROUP_ID_KEY, (int) schoolGroupId);
        }
        if (schoolId != null) {
            cacheContent.put(SCHOOL_ID_KEY, (int) schoolId);
        }
        if (user != null) {
            cacheContent.put(USER_KEY, user.toJSONString());
        }
        if (session != null) {
            cacheContent.put(SESSION_KEY, session.toJSONString());
        }

        return cacheContent.toString();
    }

    public @Nullable Integer getSchoolGroupId() {
        return schoolGroupId;
    }

    public @Nullable Integer getSchoolId() {
        return schoolId;
    }

    public @Nullable Session getSession() {
        return session;
    }

    public @Nullable User getUser() {
        return user;
    }

    public @Nullable String getUserEmail() {
        return userEmail;
    }

    public @Nullable String getUserPasswordMD5Hash() {
        return userPasswordMD5Hash;
    }

    /**
     * Empty input returns early and leaves every field unchanged. Malformed JSON throws before any
     * field is touched. A user or session string that fails to parse throws after the email, hash
     * and IDs have already been overwritten.
     */
    public void setCacheContent(final String finalCacheContent, final int currentAppVersionCode) throws JSONException {
        if (CoreUtils.isEmpty(finalCacheContent)) {
            return;
        }

        final JSONObject cacheContentObject = new JSONObject(finalCacheContent);

        // A cache written without a version code reads as 0, so it matches only a current code of
        // 0.
        appVersionCode = CoreUtils.optIntegerWithDefault(cacheContentObject, APP_VERSION_CODE, 0);

        userEmail = CoreUtils.optString(cacheContentObject, USER_EMAIL_KEY);
        userPasswordMD5Hash = CoreUtils.optString(cacheContentObject, USER_PASSWORD_KEY);
        schoolGroupId = CoreUtils.optInteger(cacheContentObject, SCHOOL_GROUP_ID_KEY);
        schoolId = CoreUtils.optInteger(cacheContentObject, SCHOOL_ID_KEY);

        // The user is restored whatever the version. When the key is missing, the previous user is
        // kept rather than cleared.
        final String userJSONString = CoreUtils.optString(cacheContentObject, USER_KEY);
        if (userJSONString != null) {
            final User tmpUser = new User(userJSONString);
            setUser(tmpUser);
        }

        // if app version code has changed, then must disregard current cached session
        if (appVersionCode == currentAppVersionCode) {
            // If the versions match but no session was saved, setSession is not called, so any
            // session already held stays in place.
            final String sessionJSONString = CoreUtils.optString(cacheContentObject, SESSION_KEY);
            if (sessionJSONString != null) {
                final Session tmpSession = new Session(sessionJSONString);
                setSession(tmpSession);
            }
        } else {
            // Example: saved code 5 and current code 6. The session is set to null and the code
            // becomes 6, so a save followed by a reload under code 6 would keep later sessions.
            appVersionCode = currentAppVersionCode;
            setSession(null);
        }
    }

    public void setSession(@Nullable final Session session) {
        Logger.log(Logger.Level.WS_API_SESSION_CALLS, "Session ID: " + (session == null ? "null" : session.id));
        this.session = session;
    }

    public void setUser(@Nullable final User user) {
        Logger.log(Logger.Level.WS_API_SESSION_CALLS, "User ID: " + (user == null ? "null" : user.id));
        this.user = user;
    }
}
