/*
 * Wraps the API bridge taken from AppController for the app's controllers. Most list requests go
 * through listOf, which turns the bridge's list resource into a plain list, or null on failure.
 * Other getters hand the caller's GetRequestCallBack straight to the bridge. The multi-step
 * lookups chain requests: fetchSchoolAndPersonas and getClientSchoolAndIntegrations nest
 * callbacks, while fetchClientAndIntegrations runs through controller.runInBackground and blocks
 * on each request in turn.
 */
package app.chat;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolGroup;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.NonNullTriple;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's requests over the API bridge for its controllers: the bridge's answers handed back as plain
 * results (a list, a pair, a count), null when the request failed.
 */
public class ResourceController {

    final AppController controller;
    /**
     * The API bridge taken from AppController at construction; every request in this class goes
     * through it.
     */
    final SLMAPIBridge imageService;

    ResourceController(@NonNull AppController controller) {
        this.controller = controller;
        this.imageService = controller.getApiClient();
    }

    /**
     * Adapts a callback on a plain list to the bridge's list-resource callback. The list is passed
     * on, or null when no resource came back, so the ResultCallback methods below report a failed
     * request as null and an empty result as an empty list.
     */
    @NonNull
    private static <T extends AbstractResource> GetRequestCallBack<ResourcesListResource<T>> listOf(@NonNull final ResultCallback<List<T>> callback) {
        return new GetRequestCallBack<ResourcesListResource<T>>() {
            @Override
            protected void requestResult(@Nullable ResourcesListResource<T> resource) {
                callback.result(resource == null ? null : resource.resourcesList);
            }
        };
    }

    /**
     * Uploads the picture in the background as an image of the type (UploadedImagePostRequestParamSet); with
     * reportProgress, AppController shows its progress under the upload id.
     */
    public void uploadImage(@NonNull Bitmap bitmap, int imageType, boolean reportProgress, int uploadId,
            @NonNull PostRequestCallBack<UploadedImage> callBack) {
        // The work is handed to an ImageUploadTask through controller.runInBackground, so this
        // method returns before the upload ends and the outcome arrives on callBack.
        controller.runInBackground(new ImageUploadTask(this, bitmap, imageType, reportProgress, uploadId, callBack));
    }

    public void getUserOnboarding(@NonNull GetRequestCallBack<UserOnboarding> callback) {
        imageService.getUserOnboarding(callback);
    }

    public void getUserNotificationCategories(@NonNull GetRequestCallBack<ResourcesListResource<UserNotificationCategory>> callback) {
        imageService.getUserNotificationCategories(callback);
    }

    public void getUserFavorites(boolean withDataId, @NonNull GetRequestCallBack<ResourcesListResource<UserFavorite>> callback,
            @Nullable GetRequestCallBack<ResourcesListResource<UserFavorite>> extraCallback) {
        // extraCallback may be null and is passed to the bridge as it is.
        imageService.getUserFavorites(withDataId, callback, extraCallback);
    }

    public void getChannelMembershipRequests(@NonNull ResultCallback<List<ChannelMembershipRequest>> callback) {
        imageService.getUserChannelInvites(listOf(callback));
    }

    public void getChannels(@NonNull ResultCallback<List<Channel>> callback) {
        imageService.getAllChannelsAsMember(null, listOf(callback));
    }

    public void getSocialGroups(@NonNull ResultCallback<List<SocialGroup>> callback) {
        // The fixed 0 and 100 are the same bounds used by getEventList and getUserEventList.
        imageService.getSocialGroups(0, 100, null, listOf(callback));
    }

    /** Whether the user may post as one of the school's stores (a host). */
    public void getHasUnread(@NonNull final ResultCallback<Boolean> callback) {
        // Requests with bounds 0 and 1 and looks only at whether the list is empty. An empty list
        // gives false, one or more stores give true, and a failed request gives null.
        imageService.getUseAsHosts(0, 1, null, listOf(new ResultCallback<List<Store>>() {
            @Override
            public void result(@Nullable List<Store> hosts) {
                callback.result(hosts == null ? null : !hosts.isEmpty());
            }
        }));
    }

    /** The unread count of the user's notifications. */
    public void getUnreadCount(@NonNull Callback<Integer> callback) {
        // Answers from the notification manager, not the bridge, so the callback runs before this
        // method returns.
        callback.result(controller.getNotificationManager().getUnreadCount());
    }

    public void getEventList(@NonNull ResultCallback<List<Event>> callback) {
        imageService.getEventVerifiedAttended(0, 100, listOf(callback));
    }

    public void getUserEventList(@NonNull ResultCallback<List<UserEvent>> callback) {
        imageService.getUserEventVerifiedAttended(0, 100, listOf(callback));
    }

    public void getCampusServiceProviderList(@NonNull ResultCallback<List<CampusServiceProvider>> callback) {
        imageService.getAllServiceProviderFeedbackNotRated(listOf(callback));
    }

    /**
     * This getter and the calendar, campus service, store and attendance getters below pass the
     * caller's GetRequestCallBack straight to the bridge. The caller handles the raw resource and
     * any failure itself.
     */
    public void getUserCalendar(int calendarId, @NonNull GetRequestCallBack<UserCalendar> callback) {
        imageService.getUserCalendar(null, calendarId, callback);
    }

    public void getUserCalendarEvents(int calendarId, @NonNull GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {
        imageService.getAllAttendedUserEventsForCalendar(null, calendarId, callback);
    }

    public void getCampusService(int campusServiceId, @NonNull GetRequestCallBack<CampusService> callback) {
        imageService.getCampusService(null, campusServiceId, callback);
    }

    public void getStore(int storeId, @NonNull GetRequestCallBack<Store> callback) {
        imageService.getStore(null, storeId, callback);
    }

    public void getAttendanceLogs(int storeId, @NonNull GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> callback) {
        imageService.getAllAttendedEventsForStoreId(storeId, callback);
    }

    public void getServiceProviderAttendance(int campusServiceId, @NonNull GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> callback) {
        imageService.getAllAttendedServiceProvidersByServiceId(campusServiceId, callback);
    }

    /**
     * Chains two requests: the school first, then its personas only if the school arrived. A
     * failure at either step gives null, so a non-null pair always holds both a school and a
     * persona list.
     */
    public void fetchSchoolAndPersonas(final int schoolId, @NonNull final ResultCallback<NonNullPair<School, List<SchoolPersona>>> callback) {
        imageService.getSchool(schoolId, new GetRequestCallBack<School>() {
            @Override
            protected void requestResult(@Nullable final School school) {
                if (school == null) {
                    callback.result(null);
                    return;
                }
                // Personas are fetched by the given schoolId, not by an id read from the school.
                imageService.getAllSchoolPersonas(schoolId, listOf(new ResultCallback<List<SchoolPersona>>() {
                    @Override
                    public void result(@Nullable List<SchoolPersona> personas) {
                        callback.result(personas == null ? null : new NonNullPair<>(school, personas));
                    }
                }));
            }
        });
    }

    /** The school fetched by its id, its client and the client's integrations for this environment. */
    public void getClientSchoolAndIntegrations(final int schoolId, @NonNull final ResultCallback<NonNullTriple<Client, School, List<IntegrationData>>> callback) {
        // As in fetchSchoolAndPersonas, the school comes first. Its client_id then feeds
        // fetchClientAndIntegrations, which falls back to schoolId only when client_id is null.
        imageService.getSchool(schoolId, new GetRequestCallBack<School>() {
            @Override
            protected void requestResult(@Nullable final School school) {
                if (school == null) {
                    callback.result(null);
                    return;
                }
                // The app-disabled signal is dropped here by an empty callback, so a 403 reaches
                // this caller only as a null result.
                fetchClientAndIntegrations(school.client_id, schoolId, new ResultCallback<Void>() {
                    @Override
                    public void result(@Nullable Void appDisabled) {
                    }
                }, new ResultCallback<NonNullPair<Client, List<IntegrationData>>>() {
                    @Override
                    public void result(@Nullable NonNullPair<Client, List<IntegrationData>> clientAndIntegrations) {
                        // Rebuilds the result in client, school, integrations order from the pair
                        // and the school held by the enclosing callback.
                        callback.result(clientAndIntegrations == null ? null
                                : new NonNullTriple<>(clientAndIntegrations.getFirst(), school, clientAndIntegrations.getSecond()));
                    }
                });
            }
        });
    }

    /**
     * The client (given, else the school's) and the integrations of its school group for this environment;
     * onAppDisabled runs when the API refuses the app (HTTP 403).
     */
    public void fetchClientAndIntegrations(@Nullable final Integer clientId, @Nullable final Integer schoolId,
            @NonNull final ResultCallback<Void> onAppDisabled,
            @NonNull final ResultCallback<NonNullPair<Client, List<IntegrationData>>> callback) {
        // Each waitAndGetResult below waits for its request, so the steps run one after another
        // inside this runnable, and both callbacks are called from it.
        controller.runInBackground(new Runnable() {
            @Override
            public void run() {
                Integer id = clientId;
                // The school is looked up only to learn its client id when none was given. For
                // example, clientId null and schoolId 12 fetch school 12 and use its client_id.
                if (id == null && schoolId != null) {
                    GetRequestCallBack<School> schoolCallback = new GetRequestCallBack<>();
                    imageService.getSchool(schoolId, schoolCallback);
                    School school = SLMAPIRequestResult.getResource(schoolCallback.waitAndGetResult());
                    id = school == null ? null : school.client_id;
                }
                // No client id was given and no schoolId was given, or the school lookup failed.
                if (id == null) {
                    callback.result(null);
                    return;
                }

                GetRequestCallBack<Client> clientCallback = new GetRequestCallBack<>();
                imageService.getClient(id, clientCallback);
                SLMAPIRequestResult<Client> clientResult = clientCallback.waitAndGetResult();
                Client client = SLMAPIRequestResult.getResource(clientResult);
                if (client == null) {
                    // Only HTTP 403 counts as the app being disabled. onAppDisabled runs before
                    // the null result, and any other failure gives only the null result.
                    Integer code = SLMAPIRequestResult.getHttpResponseCode(clientResult);
                    if (code != null && code == 403)
                        onAppDisabled.result(null);
                    callback.result(null);
                    return;
                }

                // Only school groups whose is_sandbox equals the settings' sandbox flag are
                // queried. With hasSandboxClient false, every group marked is_sandbox is skipped.
                boolean sandbox = controller.getSettings().hasSandboxClient();
                List<IntegrationData> integrations = new ArrayList<>();
                // Groups are queried one at a time. A group whose integration request fails is
                // skipped instead of failing the whole call, so the list may be partial or empty
                // while the client is still returned.
                for (SchoolGroup group : client.school_groups) {
                    if (group.is_sandbox != sandbox)
                        continue;
                    GetRequestCallBack<ResourcesListResource<IntegrationData>> integrationsCallback = new GetRequestCallBack<>();
                    imageService.getAllIntegrationData(group.id, integrationsCallback);
                    ResourcesListResource<IntegrationData> list = SLMAPIRequestResult.getResource(integrationsCallback.waitAndGetResult());
                    if (list != null)
                        integrations.addAll(list.resourcesList);
                }
                callback.result(new NonNullPair<>(client, integrations));
            }
        });
    }
}
