/*
 * Keeps the school data in the model current and shows the app-disabled and update dialogs. start
 * registers four listeners (session, main activity, model and settings) that trigger reloads of
 * client and integrations, school and personas, app configuration and social post categories, and
 * close removes them. Each load has its own Gate: it sends a request only after acquire succeeds,
 * and when release returns true on the response the result is dropped and the load runs again. A
 * stored configuration leads on to the security-service load, and a loaded client feeds the update
 * prompt.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.controller.service.lifecycle.NoOpLifecycleListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.ClientUpdatePromptData;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.Gate;
import app.feed.listener.EmptyFeedListener;
import app.school.DataModel;
import app.ui.ViewUtils;

import java.util.List;

class UpdateCheckController extends ControllerBase {

    private NoOpListener serviceListener;
    private MainActivityListener mainActivityListener;
    private EmptyFeedListener campusListener;
    private NoOpLifecycleListener sessionListener;

    /**
     * Set by the first refreshAll; while false, refreshForCurrentUser always reloads everything.
     */
    private boolean loaded = false;
    /**
     * Set only by close; once set, start returns without registering listeners.
     */
    private boolean initialized = false;
    /**
     * Checked only in the optional branch of showUpdatePrompt, after updatePromptShown has already
     * been set there.
     */
    private boolean optionalPromptShown = false;

    /**
     * One gate per kind of load; each load sends its request only after acquire succeeds and, on
     * the response, reruns itself instead of using the result when release returns true.
     */
    private final Gate integrationGate = new Gate();
    private final Gate socialGate = new Gate();
    private final Gate schoolGate = new Gate();
    private final Gate configGate = new Gate();
    private final Gate serviceGate = new Gate();

    /**
     * Neither flag is ever reset in this class, so each dialog is shown at most once per instance.
     */
    private boolean appDisabledShown = false;
    private boolean updatePromptShown = false;

    UpdateCheckController(AppController controller, DataModel dataHolder) {
        super(controller, dataHolder);
    }

    /**
     * Uses the client's prompt message when it is non-empty, else the given string resource read
     * through the main activity.
     */
    private String getUpdateMessage(@NonNull Client client, @StringRes int defaultMessageRes) {
        String message = ClientUpdatePromptData.getPromptMessage(client);
        if (CoreUtils.isEmpty(message))
            message = controller.getMainActivity().getString(defaultMessageRes);

        return message;
    }

    /**
     * Same fallback as getUpdateMessage, applied to the prompt title.
     */
    private String getUpdateTitle(@NonNull Client client, @StringRes int defaultTitleRes) {
        String title = ClientUpdatePromptData.getPromptTitle(client);
        if (CoreUtils.isEmpty(title))
            title = controller.getMainActivity().getString(defaultTitleRes);

        return title;
    }

    /**
     * Sets loaded before any request starts. Security services are not loaded here; they follow a
     * successful configuration load.
     */
    private void refreshAll() {
        loaded = true;
        loadIntegrationData();
        loadSchool();
        loadConfiguration();
        loadSocialCategories();
    }

    /**
     * Requests the configuration for the session school and the selected persona. A null result
     * keeps the stored configuration; a non-null one is stored first, because loadSecurityServices
     * reads it back from the store.
     */
    private void loadConfiguration() {
        if (!configGate.acquire())
            return;

        controller.getApiClient().getAppConfiguration(controller.getSessionManager().getSchoolId(), controller.getSettings().getSelectedSchoolPersonaId(),
                new GetRequestCallBack<AppConfiguration>() {

                    @Override
                    public void requestResult(AppConfiguration result) {
                        if (configGate.release()) {
                            loadConfiguration();
                            return;
                        }
                        if (result == null)
                            return;
                        controller.getModel().schoolStore.setAppConfiguration(result);
                        loadSecurityServices();
                    }
                });
    }

    /**
     * Security services come from the stored configuration's security service link. When the
     * configuration, the link or its service id list is missing, the store is set to null and the
     * gate released right away, rerunning if release returns true, since no request callback would
     * release it.
     */
    private void loadSecurityServices() {
        if (!serviceGate.acquire())
            return;

        AppConfiguration configuration = controller.getModel().schoolStore.getAppConfiguration();
        if (configuration == null) {
            controller.getModel().schoolStore.setSecurityServices(null);
            if (serviceGate.release())
                loadSecurityServices();
            return;
        }

        CampusLink link = configuration.getSecurityServiceLink();
        if (link == null) {
            controller.getModel().schoolStore.setSecurityServices(null);
            if (serviceGate.release())
                loadSecurityServices();
            return;
        }

        List<Integer> serviceIds = link.getServiceIdsFromLinkParams();
        if (serviceIds == null) {
            controller.getModel().schoolStore.setSecurityServices(null);
            if (serviceGate.release())
                loadSecurityServices();
            return;
        }

        controller.getApiClient().getCampusServices(null, serviceIds, new GetRequestCallBack<ResourcesListResource<CampusService>>() {
            @Override
            protected void requestResult(@Nullable ResourcesListResource<CampusService> resource,
                                         int responseCode,
                                         String responseMessage) {
                if (serviceGate.release()) {
                    loadSecurityServices();
                    return;
                }
                // A response code of -1 leaves the stored services unchanged; any other code
                // stores the list, or null when the resource is null.
                if (responseCode == -1)
                    return;
                controller.getModel().schoolStore.setSecurityServices(resource == null ? null : resource.resourcesList);
            }
        });
    }

    /**
     * Skips only when both ids are null, so one of them may be passed on as null. The first
     * callback shows the app-disabled dialog; only the second releases the gate, stores the client
     * and integrations and may show the update prompt.
     */
    private void loadIntegrationData() {
        Integer clientId = controller.getSessionManager().getClientId();
        Integer schoolId = controller.getSessionManager().getSchoolId();
        if (clientId == null && schoolId == null)
            return;
        if (!integrationGate.acquire())
            return;

        controller.getResourceController().fetchClientAndIntegrations(clientId,
                schoolId,
                new ResultCallback<Void>() {

                    @Override
                    public void result(@Nullable Void res) {
                        showAppDisabled();
                    }
                },

                new ResultCallback<NonNullPair<Client, List<IntegrationData>>>() {

                    @Override
                    public void result(@Nullable NonNullPair<Client, List<IntegrationData>> result) {
                        if (integrationGate.release()) {
                            loadIntegrationData();
                            return;
                        }
                        if (result == null)
                            return;
                        controller.getModel().schoolStore.setClientAndIntegrations(result.getFirst(),
                                result.getSecond());
                        showUpdatePrompt(result.getFirst());
                    }
                });
    }

    /**
     * Requires a school id; a non-null result replaces the school and personas in the store, and a
     * null one leaves them as they were.
     */
    private void loadSchool() {
        Integer schoolId = controller.getSessionManager().getSchoolId();
        if (schoolId == null)
            return;
        if (!schoolGate.acquire())
            return;

        controller.getResourceController().fetchSchoolAndPersonas(schoolId,
                new ResultCallback<NonNullPair<School, List<SchoolPersona>>>() {

                    @Override
                    public void result(@Nullable NonNullPair<School, List<SchoolPersona>> result) {
                        if (schoolGate.release()) {
                            loadSchool();
                            return;
                        }
                        if (result == null)
                            return;
                        controller.getModel().schoolStore.setSchoolAndPersonas(result.getFirst(), result.getSecond());
                    }
                });
    }

    /**
     * Both ways out of the dialog, confirming and cancelling, run the same task that ends the
     * process with System.exit(0).
     */
    private void showAppDisabled() {
        if (appDisabledShown)
            return;
        appDisabledShown = true;

        final Runnable exitTask = new Runnable() {

            @Override
            public void run() {
                System.exit(0);
            }
        };

        ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
                .setRichMessageRes(R.string.app_disabled_message)
                .setOkTextRes(R.string.close_the_app)
                .setOkRunnable(exitTask)
                .setCancelRunnable(exitTask));
    }

    /**
     * A mandatory update wins over an optional one: that dialog can't be closed by touching
     * outside, Update resets the app and finishes the activity, and cancel only finishes it. A
     * client with neither flag set shows nothing and leaves updatePromptShown false, so a later
     * client can still prompt.
     */
    private void showUpdatePrompt(@Nullable Client client) {
        if (client == null)
            return;
        if (updatePromptShown)
            return;

        ViewUtils.DialogBuilder builder;

        if (client.is_update_mandatory) {
            updatePromptShown = true;

            builder = new ViewUtils.DialogBuilder(controller.getMainActivity())
                    .setMessage(getUpdateTitle(client, R.string.app_update_prompt_mandatory_title))
                    .setRichMessage(getUpdateMessage(client, R.string.app_update_prompt_mandatory_message))
                    .setOkTextRes(R.string.update)
                    .setCancelableOnTouchOutside(false)
                    .setOkRunnable(new Runnable() {
                        @Override
                        public void run() {
                            controller.resetApp();
                            controller.getMainActivity().finish();
                        }
                    })
                    .setCancelRunnable(new Runnable() {
                        @Override
                        public void run() {
                            controller.getMainActivity().finish();
                        }
                    });
        } else if (client.has_update) {
            // updatePromptShown is set before the optionalPromptShown check, so once an optional
            // prompt has been shown, a later mandatory one is also skipped at the
            // updatePromptShown check.
            updatePromptShown = true;

            if (optionalPromptShown)
                return;
            optionalPromptShown = true;

            builder = new ViewUtils.DialogBuilder(controller.getMainActivity())
                    .setMessage(getUpdateTitle(client, R.string.app_update_prompt_optional_title))
                    .setRichMessage(getUpdateMessage(client, R.string.app_update_prompt_optional_message))
                    .setVerticalButtons(true)
                    .setOkTextRes(R.string.update)
                    .setNeutralTextRes(R.string.not_now)
                    .setCancelableOnTouchOutside(false)
                    .setOkRunnable(new Runnable() {

                        @Override
                        public void run() {
                            controller.resetApp();
                        }
                    });
        } else
            return;

        ViewUtils.showDialogOnUiThread(builder);
    }

    /**
     * Reloads everything when nothing has loaded yet, the school or user is missing, or the stored
     * school differs from the user's school or the session school. Example: stored school 5 and
     * user school 7 trigger refreshAll; school 5, user school 5 and no session school do not.
     */
    private void refreshForCurrentUser() {
        User user = controller.getSessionManager().getCurrentUser();
        Integer schoolId = controller.getSessionManager().getSchoolId();
        School school = dataHolder.getSchoolStore().getSchool();

        if (!loaded || school == null || user == null || school.id != user.school_id || (schoolId != null && school.id != schoolId))
            refreshAll();
    }

    @Override
    void close(boolean force) {
        initialized = true;

        controller.getSessionManager().removeListener(serviceListener);
        controller.getMainActivity().removeMainActivityListener(mainActivityListener);
        controller.getModel().removeListener(campusListener);
        controller.getSettings().removeListener(sessionListener);
    }

    /**
     * Returns early only after close; start itself does not set initialized. The stored client
     * gets a prompt check before refreshAll sends new requests.
     */
    public void start() {
        if (initialized)
            return;

        serviceListener = new NoOpListener() {
            @Override
            public void onLoginStateChanged() {
                refreshForCurrentUser();
            }

            @Override
            public void onCurrentUserChanged() {
                refreshForCurrentUser();
            }
        };
        controller.getSessionManager().addListener(serviceListener);

        mainActivityListener = new EmptyMainActivityListener() {
            @Override
            public void onActiveChanged(boolean active) {
                if (active)
                    refreshAll();
            }
        };
        controller.getMainActivity().addMainActivityListener(mainActivityListener);

        campusListener = new EmptyFeedListener() {
            @Override
            public boolean onNotificationReceived(NotificationData notification) {
                // Only type 1 triggers a category reload; false is returned for every
                // notification.
                if (notification.type == 1)
                    loadSocialCategories();
                return false;
            }

            @Override
            public void onClientChanged() {
                loadSchool();
            }

            @Override
            public void onChannelInvitesChanged() {
                loadSocialCategories();
            }

            // Picks the signed-in user's persona id, or without a user the selected persona's id,
            // and returns when neither exists. Whatever getPersonaById returns from the store is
            // then saved as the selection.
            @Override
            public void onPersonasChanged() {
                User user = controller.getSessionManager().getCurrentUser();

                int personaId;
                if (user == null) {
                    SchoolPersona p = controller.getSettings().getSelectedSchoolPersona();
                    if (p == null)
                        return;
                    personaId = p.id;
                } else
                    personaId = user.school_persona_id;

                SchoolPersona persona = controller.getModel().getSchoolStore().getPersonaById(personaId);
                controller.getSettings().setSelectedSchoolPersona(persona);
            }
        };
        controller.getModel().addListener(campusListener);

        sessionListener = new NoOpLifecycleListener() {
            @Override
            public void onDestroy() {
                // The personalized guide is removed each time; configuration is reloaded only
                // while a persona is selected.
                controller.getModel().schoolStore.removePersonalizedGuide();
                if (controller.getSettings().getSelectedSchoolPersona() != null)
                    loadConfiguration();
            }
        };
        controller.getSettings().addListener(sessionListener);

        // If this shows a dialog, updatePromptShown stops the client from the coming refresh from
        // showing another.
        showUpdatePrompt(controller.getModel().getSchoolStore().getClient());

        refreshAll();
    }

    /**
     * Fetches campus-feed post categories with the fixed arguments 0 and 100, using the same
     * acquire, release and rerun pattern as the other loads.
     */
    void loadSocialCategories() {
        if (!socialGate.acquire())
            return;

        controller.getApiClient().getSocialPostCategoriesForCampusFeed(0, 100,
                new GetRequestCallBack<ResourcesListResource<SocialPostCategory>>() {

                    @Override
                    protected void requestResult(ResourcesListResource<SocialPostCategory> resource, int responseCode, String responseMessage) {
                        if (socialGate.release()) {
                            loadSocialCategories();
                            return;
                        }
                        // As with security services, a response code of -1 leaves the stored
                        // categories untouched.
                        if (responseCode == -1)
                            return;
                        controller.getModel().schoolStore.setPostCategories(resource == null ? null : resource.resourcesList);
                    }
                });
    }
}
