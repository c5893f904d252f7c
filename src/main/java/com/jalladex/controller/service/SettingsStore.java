/*
 * Keeps user and developer settings in memory and mirrors all of them into one JSON file,
 * settings.json in the app's files directory. load must be called to read the file. Each setter
 * updates its field and then rewrites the whole file, so one change costs one full write. The
 * calendar id sets are synchronized and handed out only as sorted copies. Changes are announced to
 * LifecycleListener objects through a broadcaster: onDestroy for a persona change, onCreate for
 * source and destination calendars, and onResume for unchecked calendars.
 */
package com.jalladex.controller.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.WhiteLabelConfig;
import app.core.chat.permission.PermissionHelper;
import com.jalladex.controller.service.lifecycle.LifecycleBroadcaster;
import com.jalladex.controller.service.lifecycle.LifecycleListener;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.utils.CoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONObject;

public class SettingsStore {

	/**
	 * Used to locate the files directory and to check a permission before reading calendar ids.
	 */
	private final Context context;
	private final LifecycleBroadcaster notifier;
	private boolean keepCookies;
	
	/**
	 * Sorted, thread-safe sets. Compound steps lock the set itself, which is the same lock
	 * Collections.synchronizedSet uses for single calls.
	 */
	private @NonNull final Set<Long> sourceCalendarIds = Collections.synchronizedSet(new TreeSet<Long>());
	private @NonNull final Set<String> destCalendarIds = Collections.synchronizedSet(new TreeSet<String>());
	private @Nullable SchoolPersona selectedSchoolPersona;
	private boolean integrationDevEnv = false;
	private @Nullable Client sandboxClient = null;
	private boolean devConsoleOnLaunch;
	private boolean weekViewMode = false;
	private boolean favoritesWelcomeMessageSeen = false;
	private @NonNull final Set<String> uncheckedCalendarIds = Collections.synchronizedSet(new TreeSet<String>());
	
	public SettingsStore(final Context context) {
		this.context = context;
		this.notifier = new LifecycleBroadcaster();
	}
	
	/**
	 * Serializes every field on each call. Sets become comma-joined strings, and a null persona or
	 * sandbox client is written as an empty string, which loadSettings skips. Any failure,
	 * including the file write, is printed and swallowed, so the in-memory value stays changed
	 * even when the file does not.
	 */
	private void saveSettings() {
		final String fileName = context.getFilesDir().getAbsolutePath() + File.separator + "settings.json";
		final JSONObject json = new JSONObject();
		
		try {
			json.put("sourceSystemCalIds", CoreUtils.joinComma(sourceCalendarIds));
			json.put("destSystemCalIds", CoreUtils.joinComma(destCalendarIds));
			json.put("startDevConsoleOnAppLaunch", devConsoleOnLaunch);
			json.put("keepCookies", keepCookies);
			if (selectedSchoolPersona == null) {
				json.put("selectedSchoolPersona", "");
			} else {
				json.put("selectedSchoolPersona", AbstractResource.toJSONObject(selectedSchoolPersona).toString());
			}
			
			json.put("integrationDevEnvForDevUser", integrationDevEnv);
			
			if (sandboxClient == null) {
				json.put("sandboxClientData", "");
			} else {
				json.put("sandboxClientData", AbstractResource.toJSONObject(sandboxClient).toString());
			}
			
			json.put("weekViewMode", weekViewMode);
			json.put("favoritesWelcomeMessageSeen", favoritesWelcomeMessageSeen);
			
			json.put("uncheckedCalendarIds", CoreUtils.joinComma(uncheckedCalendarIds));

			CoreUtils.writeBytesToFile(fileName, json.toString().getBytes());
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}
	
	/**
	 * A missing or unreadable file, or invalid JSON, falls back to an empty object, so each field
	 * takes its default. Values are added to the existing sets rather than replacing them, so a
	 * second load merges with what is already held.
	 */
	private void loadSettings() {
		final String fileName = context.getFilesDir().getAbsolutePath() + File.separator + "settings.json";
		JSONObject json;

		FileInputStream in = null;
		try {
			in = new FileInputStream(fileName);
			json = new JSONObject(CoreUtils.readStreamToString(in));
		} catch (final Throwable t) {
			json = new JSONObject();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (final Throwable t) {
					t.printStackTrace();
				}
			}
		}
		
		// Both calendar sets are read only when this permission check passes, and otherwise they
		// stay as they are. Each list is parsed in its own try, so a bad source list does not
		// block the destination list.
		if (PermissionHelper.hasPermission(context, 4)) {
			try {
				final String sourceSystemCalIdsList = CoreUtils.optStringWithDefault(json, "sourceSystemCalIds", "");
				final List<Long> systemCalIdList = CoreUtils.parseLongList(sourceSystemCalIdsList);
				sourceCalendarIds.addAll(systemCalIdList);
			} catch (final Throwable t) {
				t.printStackTrace();
			}
			try {
				final String destSystemCalIdsList = CoreUtils.optStringWithDefault(json, "destSystemCalIds", "");
				final List<String> sysCalIdList = CoreUtils.splitCommaList(destSystemCalIdsList);
				destCalendarIds.addAll(sysCalIdList);
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}
		
		devConsoleOnLaunch = CoreUtils.optBooleanWithDefault(json, "startDevConsoleOnAppLaunch", false);
		
		keepCookies = CoreUtils.optBooleanWithDefault(json, "keepCookies", false);
		
		// The persona is stored as a nested JSON string. A parse failure keeps the previous value.
		final String selectedSchoolPersonaJson = CoreUtils.optStringWithDefault(json, "selectedSchoolPersona", null);
		if (!CoreUtils.isEmpty(selectedSchoolPersonaJson)) {
			try {
				selectedSchoolPersona = ResourceFactory.createResourceFromJSON(SchoolPersona.class, selectedSchoolPersonaJson);
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}
		
		integrationDevEnv = CoreUtils.optBooleanWithDefault(json, "integrationDevEnvForDevUser", false);
		
		final String sandboxClientDataJson = CoreUtils.optStringWithDefault(json, "sandboxClientData", null);
		if (!CoreUtils.isEmpty(sandboxClientDataJson)) {
			try {
				sandboxClient = new Client(sandboxClientDataJson);
			} catch (final Throwable t) {
				t.printStackTrace();
			}
		}
		
		weekViewMode = CoreUtils.optBooleanWithDefault(json, "weekViewMode", false);
		favoritesWelcomeMessageSeen = CoreUtils.optBooleanWithDefault(json, "favoritesWelcomeMessageSeen", false);
		
		// Read whatever the permission check returned, unlike the source and destination sets.
		try {
			final String unselectedCals = CoreUtils.optStringWithDefault(json, "uncheckedCalendarIds", "");
			uncheckedCalendarIds.addAll(CoreUtils.splitCommaList(unselectedCals));
		} catch (final Throwable t) {
			t.printStackTrace();
		}
	}

	public void setIntegrationDevEnv(final boolean isIntegrationDevEnv) {
		integrationDevEnv = isIntegrationDevEnv;
		saveSettings();		
	}
	
	public void setKeepCookies(final boolean value) {
		keepCookies = value;
		saveSettings();		
	}
	
	public void setSandboxClient(final @Nullable Client client) {
		sandboxClient = client;
		saveSettings();		
	}
	
	/**
	 * Saves even when the persona is unchanged, but broadcasts onDestroy only when the old and new
	 * values differ by objectsEqual. For example, setting null twice writes the file twice and
	 * notifies at most once.
	 */
	public void setSelectedSchoolPersona(final @Nullable SchoolPersona persona) {
		boolean changed = !CoreUtils.objectsEqual(selectedSchoolPersona, persona);
		selectedSchoolPersona = persona;
		saveSettings();
		if (changed) {
			notifier.onDestroy();
		}		
	}
	
	/**
	 * Replaces the contents under the set's lock so readers never see a half-filled set. It then
	 * saves and broadcasts onCreate even if the ids are the same.
	 */
	public void setSourceCalendarIds(final @NonNull Set<Long> ids) {
		synchronized (sourceCalendarIds) {
			sourceCalendarIds.clear();
			sourceCalendarIds.addAll(ids);
		}
		saveSettings();
		notifier.onCreate();
	}

	public void setDevConsoleOnLaunch(final boolean devConsoleOnLaunch) {
		this.devConsoleOnLaunch = devConsoleOnLaunch;
		saveSettings();		
	}

	public void setWeekViewMode(final boolean weekViewMode) {
		this.weekViewMode = weekViewMode;
		saveSettings();		
	}
	
	/**
	 * Adding an id that is already present leaves the set unchanged, but the call still saves and
	 * broadcasts onCreate.
	 */
	public void addDestCalendarId(final @NonNull String destCalendarId) {
		synchronized (destCalendarIds) {
			destCalendarIds.add(destCalendarId);
			saveSettings();
		}
		notifier.onCreate();
	}

	public void addListener(final LifecycleListener listener) {
		notifier.addListener(listener);
	}
	
	/**
	 * Saves and broadcasts onResume even when the id was already present.
	 */
	public void addUncheckedCalendarId(final @Nullable String id) {
		synchronized (uncheckedCalendarIds) {
			uncheckedCalendarIds.add(id);
		}
		saveSettings();
		notifier.onResume();
	}
	
	public void clearDestCalendarIds() {
		synchronized (destCalendarIds) {
			destCalendarIds.clear();
			saveSettings();
		}
		notifier.onCreate();
	}
	
	/**
	 * Returns a sorted copy taken under the lock, so callers can iterate or change it without
	 * affecting the store.
	 */
	public @NonNull Set<String> getDestCalendarIds() {
		synchronized (destCalendarIds) {
			return new TreeSet<>(destCalendarIds);
		}
	}

	public @Nullable Client getSandboxClient() {
		return sandboxClient;
	}
	
	public @Nullable SchoolPersona getSelectedSchoolPersona() {
		return selectedSchoolPersona;
	}

	public @Nullable Integer getSelectedSchoolPersonaId() {
		return (selectedSchoolPersona == null) ? null : selectedSchoolPersona.id;
	}
	
	public @NonNull Set<Long> getSourceCalendarIds() {
		synchronized (sourceCalendarIds) {
			return new TreeSet<>(sourceCalendarIds);
		}
	}
	
	public @NonNull Set<String> getUncheckedCalendarIds() {
		synchronized (uncheckedCalendarIds) {
			return new TreeSet<>(uncheckedCalendarIds);
		}
	}

	public boolean isFavoritesWelcomeMessageSeen() {
		return favoritesWelcomeMessageSeen;
	}

	/**
	 * For example, login_requirement -1 gives true and 0 gives false.
	 */
	public boolean isLoginNotRequired() {
		SchoolPersona persona = getSelectedSchoolPersona();
		// no selected persona counts as no login required
		return ((persona == null)
				|| (persona != null && persona.login_requirement == -1));
	}

	/**
	 * Unlike isLoginNotRequired, no persona gives false here. Values -1 and 0 give true, and any
	 * other value gives false.
	 */
	public boolean isLoginOptional() {
		SchoolPersona persona = getSelectedSchoolPersona();
		return ((persona != null)
				&& (persona.login_requirement == -1 || persona.login_requirement == 0));
	}
	
	/**
	 * Needs both the generic build flag and the stored flag. It is package-private, so only
	 * classes in this package can ask.
	 */
	boolean isIntegrationDevAllowed() {
		return (WhiteLabelConfig.isGeneric && isIntegrationDevEnv());
	}
	
	public boolean isIntegrationDevEnv() {
		return integrationDevEnv;
	}
	
	public boolean isKeepCookies() {
		return keepCookies;
	}
	
	public boolean hasSandboxClient() {
		return (getSandboxClient() != null);
	}
	
	public boolean isDevConsoleOnLaunch() {
		return devConsoleOnLaunch;
	}
	
	public boolean isWeekViewMode() {
		return weekViewMode;
	}
	
	/**
	 * Until this runs, each getter returns the field's default rather than the stored value.
	 */
	public void load() {
		loadSettings();
	}
	
	/**
	 * Each step saves on its own, so a reset writes the file four times. Listeners get onDestroy
	 * if a persona was set, and onCreate twice. Cookies, developer options, week view and
	 * unchecked calendars are left as they are.
	 */
	public void reset() {
		setSelectedSchoolPersona(null);
		setFavoritesWelcomeMessageSeen(false);
		clearDestCalendarIds();
		setSourceCalendarIds(new TreeSet<Long>());
	}
	
	/**
	 * Removing an absent id still saves and broadcasts onCreate.
	 */
	public void removeDestCalendarId(final @NonNull String destCalendarId) {
		synchronized (destCalendarIds) {
			destCalendarIds.remove(destCalendarId);
			saveSettings();
		}
		notifier.onCreate();
	}

	public void removeListener(final LifecycleListener listener) {
		notifier.removeListener(listener);
	}
	
	/**
	 * Removing an absent id still saves and broadcasts onResume.
	 */
	public void removeUncheckedCalendarId(final @Nullable String id) {
		synchronized (uncheckedCalendarIds) {
			uncheckedCalendarIds.remove(id);
		}
		saveSettings();
		notifier.onResume();
	}

	public void setFavoritesWelcomeMessageSeen(final boolean favoritesWelcomeMessageSeen) {
		this.favoritesWelcomeMessageSeen = favoritesWelcomeMessageSeen;
		saveSettings();
	}
	
}
