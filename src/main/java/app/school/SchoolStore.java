/*
 * Holds the client, school, integrations, personas, security services, post categories and app
 * configuration, and persists each one as JSON in the DataModel under a fixed string key. The
 * constructor restores all of these from the model. Each public setter compares the new value with
 * the held one and, on change, writes it back and fires the matching listener notification. Six
 * feature booleans are derived from the app configuration by applyFeatureFlags and stored under
 * their own keys, so they are available at startup before any configuration is applied. School,
 * personas and app configuration also store the WhiteLabelConfig version number they were saved
 * under, so an equal value is still rewritten once that number changes.
 */
package app.school;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.whitelabel.ResourceSyncer;
import app.whitelabel.WhiteLabelConfig;
import com.jalladex.controller.service.REService;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.FeatureInfo;
import com.jalladex.studentlifemobileapi.resource.subresource.HealthAndWellnessConfig;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * This class contains client info, school info, app configuration and informational (non time-sensitive) information about the school such as personas, integrations, and post categories.
 */
public class SchoolStore extends StateBase {
  /**
   * Null until a stored or newly set client exists, and set back to null by reset.
   */
  @Nullable
  private       Client                        client         = null;
  @Nullable
  private       School                        school         = null;
  @Nullable
  private       List<IntegrationData>         integrations   = null;
  @Nullable
  private       List<SchoolPersona>           personas       = null;
  @Nullable
  private       List<CampusService>           securityServices = null;
  /**
   * Never replaced, only cleared and refilled. Every access synchronizes on the list itself rather
   * than on lock.
   */
  @NonNull
  private final List<SocialPostCategory>      postCategories = new ArrayList<>();
  @Nullable
  private       AppConfiguration              appConfiguration = null;
  /**
   * Taken only by applyFeatureFlags. The other setters and getters run without it.
   */
  private final Object lock                              = new Object();

  /**
   * The six flags mirror the persisted school_info_* booleans and default to false when a key is
   * absent.
   */
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean campusWallEnabled          = false;
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean groupWallEnabled           = false;
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean channelWallEnabled         = false;
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean eventsEnabled              = false;
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean eventAttendanceEnabled     = false;
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  private boolean chatEnabled                = false;

  /**
   * Each stored JSON string is parsed in its own try block. A corrupt entry only leaves its own
   * field null (or the category list empty), and the rest still load. Missing or empty strings are
   * skipped.
   */
  public SchoolStore(REService service, DataModel model) {
    super(service, model);
    String clientJSONString = model.getString("client", null);
    if (!CoreUtils.isEmpty(clientJSONString)) {
      try {
        client = new Client(clientJSONString);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }

    String schoolJSONString = model.getString("school_info_school", null);
    if (!CoreUtils.isEmpty(schoolJSONString)) {
      try {
        school = new School(schoolJSONString);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }
    // Runs once both parses are done, with either argument possibly null if absent or unparsable.
    ResourceSyncer.sync(service, client, school);

    // A missing key reads as 0. With 0 stored, the next setSchoolAndPersonas call rewrites even
    // equal data unless the current version number is also 0.
    schoolAppVersion = model.getInt("school_info_school_app_version", 0);
    personasAppVersion = model.getInt("school_personas_app_version", 0);

    String integrationsJSONString = model.getString("school_integrations_list", null);
    if (!CoreUtils.isEmpty(integrationsJSONString)) {
      try {
        integrations = ResourceFactory.createResourcesListFromJSON(IntegrationData.class, integrationsJSONString);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }

    String personasJSONString = model.getString("school_personas_list", null);
    if (!CoreUtils.isEmpty(personasJSONString)) {
      try {
        personas = ResourceFactory.createResourcesListFromJSON(SchoolPersona.class, personasJSONString);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }

    String securityServicesJSONString = model.getString("school_info_security_services", null);
    if (!CoreUtils.isEmpty(securityServicesJSONString)) {
      try {
        securityServices = ResourceFactory.createResourcesListFromJSON(CampusService.class, securityServicesJSONString);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }

    // The local name shadows the field, so the field must be reached through this.
    String postCategories = model.getString("campus_feed_post_categories", null);
    if (!CoreUtils.isEmpty(postCategories)) {
      try {
        this.postCategories.addAll(ResourceFactory.createResourcesListFromJSON(SocialPostCategory.class, postCategories));
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }

    String appConfiguration = model.getString("app_configuration", null);
    if (!CoreUtils.isEmpty(appConfiguration)) {
      try {
        this.appConfiguration = new AppConfiguration(appConfiguration);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
    }
    appConfigAppVersion = model.getInt("app_configuration_app_version", 0);

    // Flags are restored from their stored values, not recomputed from the restored
    // appConfiguration. applyFeatureFlags is not called here.
    campusWallEnabled = model.getBoolean("school_info_campus_wall_enabled", false);
    groupWallEnabled = model.getBoolean("school_info_group_wall_enabled", false);
    channelWallEnabled = model.getBoolean("school_info_channel_wall_enabled", false);
    eventsEnabled = model.getBoolean("school_info_events_enabled", false);
    eventAttendanceEnabled = model.getBoolean("school_info_event_attendance_enabled", false);
    chatEnabled = model.getBoolean("school_info_chat_enabled", false);
  }

  private void setEventAttendanceEnabled(boolean eventAttendanceEnabled) {
    this.eventAttendanceEnabled = saveFlag(this.eventAttendanceEnabled, eventAttendanceEnabled, "school_info_event_attendance_enabled");
  }

  /**
   * Returns the value the caller should assign, and writes to the model only when it differs. For
   * example, current false and yAndN true stores true and returns true, while both true returns
   * true with no write.
   */
  private boolean saveFlag(boolean current, boolean yAndN, String key) {
    if (current == yAndN) {
      return current;
    }
    model.putBoolean(key, yAndN);
    return yAndN;
  }

  private void setCampusWallEnabled(boolean campusWallEnabled) {
    this.campusWallEnabled = saveFlag(this.campusWallEnabled, campusWallEnabled, "school_info_campus_wall_enabled");
  }

  private void setChannelWallEnabled(boolean channelWallEnabled) {
    this.channelWallEnabled = saveFlag(this.channelWallEnabled, channelWallEnabled, "school_info_channel_wall_enabled");
  }

  private void setChatEnabled(boolean chatEnabled) {
    this.chatEnabled = saveFlag(this.chatEnabled, chatEnabled, "school_info_chat_enabled");
  }

  private void setEventsEnabled(boolean eventsEnabled) {
    this.eventsEnabled = saveFlag(this.eventsEnabled, eventsEnabled, "school_info_events_enabled");
  }

  private void setGroupWallEnabled(boolean groupWallEnabled) {
    this.groupWallEnabled = saveFlag(this.groupWallEnabled, groupWallEnabled, "school_info_group_wall_enabled");
  }

  /**
   * wasChanged is computed before the setters run, because they overwrite the fields and a later
   * comparison would always find no change. A single notification is sent however many flags
   * changed.
   */
  private void applyFeatureFlags() {
    synchronized (lock) {
      if (appConfiguration == null) {
        return;
      }
      FeatureInfo info = appConfiguration.feature_info;

      boolean campusWallEnabled = info.campus_wall_enabled;
      boolean groupWallEnabled = info.group_wall_enabled;
      // The channel wall flag comes from community_enabled.
      boolean channelWallEnabled = info.community_enabled;
      // Events need both the feature switch and at least one campus event. For example, enabled
      // with num_campus_events 0 gives false.
      boolean eventsEnabled = info.campus_events_enabled && appConfiguration.service_status.num_campus_events > 0;
      boolean eventAttendanceEnabled = info.attendance_verification_enabled;
      // Chat is enabled purely by a non-empty xmpp_host.
      boolean chatEnabled = !CoreUtils.isEmpty(appConfiguration.xmpp_host);

      boolean wasChanged = (
          this.campusWallEnabled != campusWallEnabled
          || this.groupWallEnabled != groupWallEnabled
          || this.channelWallEnabled != channelWallEnabled
          || this.eventsEnabled != eventsEnabled
          || this.eventAttendanceEnabled != eventAttendanceEnabled
          || this.chatEnabled != chatEnabled
      );

      setCampusWallEnabled(campusWallEnabled);
      setGroupWallEnabled(groupWallEnabled);
      setChannelWallEnabled(channelWallEnabled);
      setEventsEnabled(eventsEnabled);
      setEventAttendanceEnabled(eventAttendanceEnabled);
      setChatEnabled(chatEnabled);
      if (wasChanged) { model.listeners.notifyFeatureFlagsChanged(); }
    }
  }

  /**
   * Returns the config only when it exists and is_enabled is set. Every ct_* getter goes through
   * this method, so a disabled config reads as null or false everywhere.
   */
  @Nullable
  private HealthAndWellnessConfig getHealthAndWellnessConfig() {
    if (appConfiguration == null) {
      return null;
    }
    HealthAndWellnessConfig config = appConfiguration.feature_info.health_and_wellness;
    if (config == null) {
      return null;
    }
    return config.is_enabled ? config : null;
  }

  /**
   * Each value is cleared through its setter, so the change is persisted and listeners are
   * notified. setAppConfiguration(null) makes applyFeatureFlags return early on the null config,
   * which is why the flags are then cleared explicitly. Each flag setter writes only where the
   * flag was true.
   */
  public void reset() {
    setClientAndIntegrations(null, null);
    setSchoolAndPersonas(null, null);
    setAppConfiguration(null);
    setSecurityServices(null);
    setPostCategories(null);
    setCampusWallEnabled(false);
    setGroupWallEnabled(false);
    setChannelWallEnabled(false);
    setEventsEnabled(false);
    setEventAttendanceEnabled(false);
    setChatEnabled(false);
  }

  public void setAppConfiguration(@Nullable AppConfiguration appConfig) {
    // The stored configuration is kept unless it differs or was saved by another app version.
    int currentVersion = WhiteLabelConfig.getVersionNumber(service);
    // Identical references, including null to null, return without checking the version. For
    // example, with stored version 3 and current 4, an equal configuration is still saved and the
    // version becomes 4.
    if (this.appConfiguration == appConfig
        || (this.appConfiguration != null && this.appConfiguration.equals(appConfig)
            && this.appConfigAppVersion == currentVersion)) {
      return;
    }

    this.appConfiguration = appConfig;
    try {
      model.putString("app_configuration", appConfig == null ? null : appConfig.toJSONString());
    }
    catch (Throwable t) {
      t.printStackTrace();
    }

    this.appConfigAppVersion = currentVersion;
    try {
      model.putInt("app_configuration_app_version", currentVersion);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
    // Flags are re-derived first, so listeners reacting to the configuration change already see
    // the new flags. The feature-flag notification, if any, fires before this one.
    applyFeatureFlags();
    model.listeners.notifyAppConfigurationChanged();
  }

  /**
   * There is no equality check, so this always rewrites and notifies, even for identical
   * categories. The elements are copied into the held list, so later changes to the caller's list
   * do not affect it. Null leaves the list empty and stores the JSON of that empty list.
   */
  public void setPostCategories(@Nullable List<SocialPostCategory> categories) {
    synchronized (this.postCategories) {
      this.postCategories.clear();
      if (categories != null) {
        this.postCategories.addAll(categories);
      }
      try {
        model.putString("campus_feed_post_categories", AbstractResource.resourceListToJSONArray(this.postCategories).toString());
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      model.listeners.notifyPostCategoriesChanged();
    }
  }

  /**
   * The early return needs both references to be identical. Otherwise client and integrations are
   * compared and persisted independently. When the held client or list is null, its block runs
   * even if the new value is also null.
   */
  public void setClientAndIntegrations(@Nullable Client client_, @Nullable List<IntegrationData> integrations_) {
    if (this.client == client_ && this.integrations == integrations_) {
      return;
    }

    if(!(this.client != null && this.client.equals(client_))) {
      this.client = client_;
      ResourceSyncer.sync(service, this.client, this.school);
      try {
        // A null client is stored as an empty string, which the constructor treats as absent.
        model.putString("client", this.client == null ? "" : AbstractResource.toJSONObject(this.client).toString());
      }
      catch (Throwable t) {
        t.printStackTrace();
      }

      model.listeners.notifyClientChanged();
    }

    if (!(this.integrations != null && this.integrations.equals(integrations_))) {
      this.integrations = integrations_;
      try {
        model.putString("school_integrations_list", integrations_ == null ? "" : AbstractResource.resourceListToJSONArray(integrations_).toString());
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      model.listeners.notifyIntegrationsChanged();
    }
  }

  private int schoolAppVersion;

  private int personasAppVersion;

  private int appConfigAppVersion;

  /**
   * Same two-part pattern as setClientAndIntegrations. Each part is also rewritten when its stored
   * version number differs from the current one, even if the data is equal.
   */
  public void setSchoolAndPersonas(@Nullable School school_, @Nullable List<SchoolPersona> personas_) {
    if (this.school == school_ && this.personas == personas_) {
      return;
    }

    int currentVersion = WhiteLabelConfig.getVersionNumber(service);
    if (this.school == null || !this.school.equals(school_) || this.schoolAppVersion != currentVersion) {
      this.school = school_;
      ResourceSyncer.sync(service, this.client, this.school);
      try {
        model.putString("school_info_school", this.school == null ? null : this.school.toJSONString());
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      this.schoolAppVersion = currentVersion;
      try {
        model.putInt("school_info_school_app_version", currentVersion);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      model.listeners.notifySchoolChanged();
      // Runs after the school notification, and derives flags from the held app configuration.
      applyFeatureFlags();
    }

    if (this.personas == null || !this.personas.equals(personas_) || this.personasAppVersion != currentVersion) {
      this.personas = personas_;
      try {
        model.putString("school_personas_list", this.personas == null ? "" : AbstractResource.resourceListToJSONArray(this.personas).toString());
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      this.personasAppVersion = currentVersion;
      try {
        model.putInt("school_personas_app_version", currentVersion);
      }
      catch (Throwable t) {
        t.printStackTrace();
      }
      model.listeners.notifyPersonasChanged();
    }
  }

  /**
   * Equality is decided by CoreUtils.collectionsEqual. A null list is persisted as a null string.
   */
  public void setSecurityServices(@Nullable List<CampusService> securityServices_) {
    if (CoreUtils.collectionsEqual(this.securityServices, securityServices_)) {
      return;
    }

    this.securityServices = securityServices_;

    try {
      model.putString("school_info_security_services", this.securityServices == null ? null : AbstractResource.resourceListToJSONArray(this.securityServices).toString());
    }
    catch (Throwable t) {
      t.printStackTrace();
    }

    model.listeners.notifySecurityServicesChanged();
  }

  /**
   * Rebuilds the configuration from its own JSON without the personalized_guide entry. It then
   * goes through setAppConfiguration, so the result is persisted, flags are re-derived and
   * listeners are notified if it differs. Parse or JSON failures are logged, and the current
   * configuration is left as is.
   */
  public void removePersonalizedGuide() {
    if (appConfiguration == null) {
      return;
    }

    try {
      JSONObject jsonObject = appConfiguration.toJSONObject();
      jsonObject.remove("personalized_guide");
      AppConfiguration newAppConfiguration = new AppConfiguration(jsonObject);
      setAppConfiguration(newAppConfiguration); // this will also run the model update function
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  @Nullable
  public AppConfiguration getAppConfiguration() {
    return appConfiguration;
  }

  /**
   * Returns a copy made under the list's monitor, so callers can iterate without holding it.
   */
  @NonNull
  public List<SocialPostCategory> getPostCategories() {
    synchronized (this.postCategories) {
      return new ArrayList<>(this.postCategories);
    }
  }

  /**
   * Linear search that returns the first category with a matching id, or null.
   */
  @Nullable
  public SocialPostCategory getPostCategoryById(int id) {
    synchronized (this.postCategories) {
      for (SocialPostCategory category : this.postCategories) {
        if (category.id == id) {
          return category;
        }
      }
      return null;
    }
  }

  @Nullable
  public Client getClient() {
    return client;
  }

  @Nullable
  public final String getCtPrivacyFaqUrl() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config == null ? null : config.ct_privacy_faq_url;
  }

  @Nullable
  public final Integer getCtServiceId() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config == null ? null : config.ct_service_id;
  }

  @Nullable
  public final CampusLink getCtTestingCenterLink() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config == null ? null : config.ct_testing_center_link;
  }

  @Nullable
  public List<IntegrationData> getIntegrations() {
    return integrations;
  }

  @Nullable
  public School getSchool() {
    return school;
  }

  /**
   * Linear search over the held personas list without synchronization. Returns the first id match,
   * or null when no list is held or no id matches.
   */
  @SuppressWarnings("unused")
  @Nullable
  public SchoolPersona getPersonaById(int id) {
    if (personas == null) {
      return null;
    }
    for (SchoolPersona persona : personas) {
      if (persona.id == id) {
        return persona;
      }
    }
    return null;
  }

  @Nullable
  public List<SchoolPersona> getPersonas() {
    return personas;
  }

  @Nullable
  public List<CampusService> getSecurityServices() {
    return securityServices;
  }

  public boolean isEventAttendanceEnabled() {
    return eventAttendanceEnabled;
  }

  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public boolean isCampusWallEnabled() {
    return campusWallEnabled;
  }

  @SuppressWarnings("unused")
  public boolean isChannelWallEnabled() {
    return channelWallEnabled;
  }

  public boolean isChatEnabled() {
    return chatEnabled;
  }

  /**
   * False when the health config is absent or disabled, as with the other ct_* flags below.
   */
  @SuppressWarnings("BooleanMethodIsAlwaysInverted")
  public final boolean isContactLogEnabled() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config != null && config.ct_contact_log_enabled;
  }

  @SuppressWarnings("unused")
  public final boolean isHealthHistoryEnabled() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config != null && config.ct_health_history_enabled;
  }

  public final boolean isHealthPassEnabled() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config != null && config.ct_health_pass_enabled;
  }

  public final boolean isOnboardingEnabled() {
    HealthAndWellnessConfig config = getHealthAndWellnessConfig();
    return config != null && config.ct_onboarding_enabled;
  }

  public boolean isEventsEnabled() {
    return eventsEnabled;
  }

  public boolean isGroupWallEnabled() {
    return groupWallEnabled;
  }

  @SuppressWarnings("unused")
  public final boolean hasHealthAndWellness() {
    return getHealthAndWellnessConfig() != null;
  }

  /**
   * Read live from the current configuration rather than from a persisted flag, so it is false
   * whenever no configuration is held.
   */
  public boolean isProfileMyFormResponsesEnabled() {
    return appConfiguration != null && appConfiguration.feature_info.profile_my_form_responses_enabled;
  }
}
