/*
 * Holds the signed-in user, the login state and an optional restriction reason for the service,
 * and reports changes to registered listeners through one broadcaster. initialize restores the
 * user from the "SessionStatus" preferences and hands cached credentials to the bridge.
 * setCurrentUser writes the user back to the same preference, so the cached copy follows each
 * change. Holders are counted so that visibility events fire only when the holder list goes from
 * empty to non-empty and back. School and client ids come from the user first, then from the
 * school store or the build configuration.
 */
package com.jalladex.controller.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.WhiteLabelConfig;
import app.ui.ViewUtils;
import com.jalladex.controller.service.ui.listener.EventListener2;
import com.jalladex.controller.service.ui.listener.ListenerBroadcaster;
import com.jalladex.controller.service.reminder.ReminderManager;
import com.jalladex.studentlifemobileapi.SLMAPICallBack;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class SessionManager extends ServiceComponent {

	private final ListenerBroadcaster notifier = new ListenerBroadcaster();

	/**
	 * Objects that keep the session visible. A holder added twice is stored twice and needs two
	 * removals before the list is empty.
	 */
	private final List<Object> holders = new ArrayList<>();
	/**
	 * Starts as NOT_CONNECTED. initialize may raise it when the bridge accepts cached credentials,
	 * and setLoginState replaces it afterwards.
	 */
	private byte loginState = SLMAPICallBack.ConnectionState.NOT_CONNECTED;

	private User currentUser;
	/** Why the API restricts the current user ("user_restricted"), null when it does not. */
	private @Nullable String restriction;

	public SessionManager(@NonNull final REService service) {
		super(service);
	}
	
	/**
	 * Rebuilds the user from the JSON stored under "model_current_user". A missing or empty value
	 * gives null. A parse failure is printed and also yields null, so callers never see an
	 * exception.
	 */
	public static @Nullable User loadCachedUser(final @NonNull Context context) {
		final String sessionId = ViewUtils.getPrefString(context, "SessionStatus", "model_current_user", null);
		User user = null;
		if (sessionId != null && !"".equals(sessionId)) {
			try {
				user = new User(sessionId);
				// users from a Facebook login are not restored
				if (user.is_facebook) {
					user = null;
				}
			} catch (final Throwable t) {
				t.printStackTrace();
			}

		}

		return user;
	}
	
	public static int userIdOf(final @Nullable User user) {
		return (user == null) ? 0 : user.id;
	}
	
	/**
	 * Visibility false is broadcast only when this call empties the list. Removing an object that
	 * is not held leaves a non-empty list unchanged and sends nothing.
	 */
	public void removeHolder(final Object holder) {
		synchronized (holders) {
			if (holders.isEmpty()) {
				return;
			}
			holders.remove(holder);
			if (holders.isEmpty()) {
				notifier.onVisibilityChanged(false);
			}
		}
	}
	
	public void removeListener(final EventListener2 listener) {
		notifier.removeListener(listener);
	}

	/**
	 * The credentials are persisted before the state changes. When the runnable is non-null it
	 * runs for any state, and it runs before listeners get onLoginStateChanged.
	 */
	public void setLoginState(final byte state, final @Nullable Runnable runnableIfConnected) {
		// the credentials cache is persisted for states 2 and 0
		if (state == SLMAPICallBack.ConnectionState.CONNECTED || state == SLMAPICallBack.ConnectionState.NOT_CONNECTED) {
			String jsonCreds = service.bridge.getCurrentUserCredentialsCacheToString();
			ViewUtils.setPrefString(service, "SessionStatus", "userCredentials", jsonCreds);
		}
		
		loginState = state;
		if (runnableIfConnected != null) {
			runnableIfConnected.run();
		}
		notifier.onLoginStateChanged();
	}

	/**
	 * The same reference or an equal user changes nothing and fires no event. Otherwise the
	 * restriction is cleared and the user is saved as JSON, or as an empty string for null, which
	 * loadCachedUser reads as no user. Listeners get onCurrentUserChanged last.
	 */
	public void setCurrentUser(final @Nullable User newUser) {

		if (currentUser == newUser) {
			return;
		}

		if (currentUser != null && currentUser.equals(newUser)) {
			return;
		} 

		// True when no user was set before, such as the first login after a start with no cached
		// user.
		boolean firstUser = currentUser == null;

		currentUser = newUser;
		restriction = null;
		try {
			ViewUtils.setPrefString(service, "SessionStatus", "model_current_user", newUser == null ? "" : newUser.toJSONString());
		} catch (final Throwable t) {
			t.printStackTrace();
		}
		// On the first user while connected, cached user data and user data lists are emptied
		// before anything else reads them.
		if (firstUser && service.getReviewAwareRequests().isConnected()) {
			service.getDataStore().getCache().setUserData(null);
			service.getDataStore().getCache().setUserDataList(null, new ArrayList<>());
		}
		if (newUser != null) {
			SchoolPersona claimedPersona = service.getSettingsStore().getSelectedSchoolPersona();
			// For a first user with a persona already picked, the pick is sent to the server. If
			// the returned user differs, the callback re-enters setCurrentUser, and because a user
			// is now set, that pass takes the else branch and selects the persona by the user's
			// school_persona_id.
			if (firstUser && claimedPersona != null) {
				service.getBridge().putUserSchoolPersonaId(
						claimedPersona.id, 
						new PutRequestCallBack<User>() {
							@Override protected void requestResult(@Nullable User updatedUser) {
								if (updatedUser == null) return;
								setCurrentUser(updatedUser);
							}
				});
			} else {
				// Otherwise the selected persona follows the user's school_persona_id, and
				// SettingsStore notifies its own listeners when that value changes.
				SchoolPersona persona = service.getDataStore().getSchoolStore().getPersonaById(newUser.school_persona_id);
				service.settingsStore.setSelectedSchoolPersona(persona);
			}
			// Reminders are keyed to the new user's id. With a null user this step and the persona
			// handling are skipped.
			ReminderManager.getInstance(service).setCurrentUserId(newUser.id);
		}

		notifier.onCurrentUserChanged();
		
	}
	
	/** The API answered that the current user is restricted: the pages that need a full account hide their actions. */
	public void setRestriction(final @Nullable String restriction) {
		this.restriction = restriction;
	}
	
	/** Why the current user is restricted, null when the user isn't. */
	public @Nullable String getRestriction() {
		return restriction;
	}
	
	public void notifyUserChanged() {
		notifier.onUserChanged();
	}
	
	public void notifyLogout() {
		notifier.onLogout();
	}
	
	@Override
	protected void initialize() {
		// Restores the cached user first, then the credentials, falling back to the
		// "OHLALACachedData" key when the "SessionStatus" key is absent.
		currentUser = loadCachedUser(service);
		
		String jsonCreds = ViewUtils.getPrefString(service, "SessionStatus", "userCredentials", null);
		
		if (jsonCreds == null) {
			jsonCreds = ViewUtils.getPrefString(service, "OHLALACachedData", "currentUserCachedData", null);
		}
		
		boolean hasCreds = service.bridge.setCurrentUserCredentialsCache(jsonCreds, WhiteLabelConfig.getVersionNumber(service));
		
		// The state is set to 2 only when the bridge accepts the credentials. Otherwise it keeps
		// its initial value.
		if (hasCreds) {
			loginState = 2;
		}
	}
	
	@Override
	protected void deactivate() {
		// Clearing the user also writes an empty string to the preference, so the next
		// loadCachedUser returns null.
		setCurrentUser(null);
	}
	
	/**
	 * Only a holder added to an empty list broadcasts visibility true.
	 */
	public void addHolder(final Object holder) {
		synchronized (holders) {
			boolean firstHolder = holders.isEmpty();
			holders.add(holder);
			if (firstHolder) {
				notifier.onVisibilityChanged(true);
			}
		}
	}
	
	public void addListener(final EventListener2 listener) {
		notifier.addListener(listener);
	}
	
	public void notifyConnectionError(final int event, final Object obj) {
		notifier.onConnectionError(event, obj);
	}

	public byte getSessionState() {
		return loginState;
	}

	public @Nullable Session getCurrentSession() {
		return service.bridge.getCurrentSession();
	}
	
	public @Nullable User getCurrentUser() {
		return currentUser;
	}
	
	/**
	 * Returns the school id only while no login credentials are held, the state is not CONNECTED
	 * and a school id exists. For example, a guest browsing school 12 without credentials gets 12,
	 * and the same guest after login gets null.
	 */
	public Integer getPendingSchoolId() {
		final Integer schoolId = getSchoolId();
		if (service.bridge.hasLoginCredentials() || getSessionState() == SLMAPICallBack.ConnectionState.CONNECTED || schoolId == null) {
			return null;
		}

		return schoolId;
	}
	
	/**
	 * Prefers the client in the school store and falls back to the build's configured client id.
	 */
	public @Nullable Integer getClientId() {
		final Client client = service.dataStore.getSchoolStore().getClient();
		if (client == null) {
			return WhiteLabelConfig.getClientId(service);
		}
		return Integer.valueOf(client.id);
	}
	
	/**
	 * A signed-in user's school_id wins over the school store's school. The result is null when
	 * neither exists.
	 */
	public @Nullable Integer getSchoolId() {
		final User user = getCurrentUser();
		if (user == null) {
			School currentSchool = service.dataStore.getSchoolStore().getSchool();
			if (currentSchool == null) return null;
			return currentSchool.id;
		}
		
		return user.school_id;
	}
	
	/**
	 * 0 when no user is set.
	 */
	public int getCurrentUserId() {
		return userIdOf(currentUser);
	}

	public boolean hasHolders() {
		synchronized (holders) {
			return !holders.isEmpty(); 
		}
	}

	public void notifyNetworkError() {
		notifier.onNetworkError();
	}
}
