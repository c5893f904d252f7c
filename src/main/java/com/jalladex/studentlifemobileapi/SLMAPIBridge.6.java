package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.AppEvent;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelPostInteraction;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.ExternalSession;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponseId;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserCurriculum;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AbstractPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AcademicAccountPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AppEventPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.CampusWallCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.CampusWallThreadPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ChannelCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ChannelMembershipRequestPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ChannelPostInteractionPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ChannelPostPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.DeviceIdentifierPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ExternalSessionPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.FCMRegistrationIDPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.FormBlockResponseBulkPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.FormResponsePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.FriendRequestPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.ProgressFileRequestBody;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SchoolCourseIntegrationSyncPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SchoolCoursePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UploadedImagePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractUserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserChatMessageGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserCurriculumGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserFavoriteGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserFinanceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationCategoryGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationSettingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserOnboardingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.thread.TaskExecutor;

import java.io.File;
import java.util.List;

public class SLMAPIBridge {

    private final UserCredentialsCache userCredentialsCache = new UserCredentialsCache();

    @Nullable Session currentSession = null;

    private final SLMAPIBridgeProperties properties;

    //queue for "session related network actions"
    private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
    //executor for network commands
    final TaskExecutor networkActionsExecutor = new TaskExecutor("SLMAPIB-query-executor-thread");


    public void getUserChatMessages(final int userId, final int startId, final int endId, final GetRequestCallBack<ResourcesListResource<UserChatMessage>>... callbacks) {

        UserChatMessageGetRequestParamSet params = new UserChatMessageGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(startId, endId));
        params.user_id.setValue(userId);

        getResourceList(UserChatMessage.class, params, callbacks);
    }

    public void getUserCurriculum(int start, int end, int calendar_id, final GetRequestCallBack<ResourcesListResource<UserCurriculum>> ... callbacks){

        UserCurriculumGetRequestParamSet params = new UserCurriculumGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(start, end));
        params.calendar_id.setValue(calendar_id);

        getResourceList(UserCurriculum.class, params, callbacks);
    }

    public void getUserEvent(final boolean hasFeedback, final int eventId, final GetRequestCallBack<UserEvent>... callbacks) {
        final UserEventGetRequestParamSet params = new UserEventGetRequestParamSet(hasFeedback);
        params.event_id.setValue(eventId);

        getResource(UserEvent.class, params, callbacks);
    }

    public void getUserEventVerifiedAttended(final int start, final int end, final @Nullable GetRequestCallBack<ResourcesListResource<UserEvent>> ... callbacks) {
        final UserEventGetRequestParamSet params = new UserEventGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(start, end));
        params.verified_attended_only.setValue(1);
        params.no_feedback_only.setValue(1);

        getResourceList(UserEvent.class, params, callbacks);
    }


    public void getUserEventsForCalendarId(Integer feedbackFlag, final int calendarId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {

        UserEventGetRequestParamSet params = new UserEventGetRequestParamSet(feedbackFlag != null);

        params.start_end.setValue(new NonNullPair<>(listStart, listEnd));
        params.calendar_id.setValue(calendarId);
        params.start.setValue(0L);
        params.end.setValue(Long.MAX_VALUE);

        this.getResourceList(UserEvent.class, params, callback);
    }

    public void getUserFavorites(final boolean all, final GetRequestCallBack<ResourcesListResource<UserFavorite>>... callbacks){

        UserFavoriteGetRequestParamSet params = new UserFavoriteGetRequestParamSet();
        if(all){ params.all.setValue(1); }

        getResourceList(UserFavorite.class, params, callbacks);
    }

    public void getUserFinance(GetRequestCallBack<UserFinance>... callbacks) {
        getResource(UserFinance.class, new UserFinanceGetRequestParamSet(), callbacks);
    }

    public void getUserFriends(final int userId, final int friendId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<User>> _callback){

        AbstractUserGetRequestParamSet userGetParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());

        if(userId == friendId){
            userGetParams.start_end.setValue(new NonNullPair<>(listStart, listEnd));
            userGetParams.friends_only.setValue(1);

            getResourceList(User.class, userGetParams, _callback);
        }else{
            userGetParams.user_id.setValue(friendId);
            userGetParams.with_friends.setValue(1);
            userGetParams.start.setValue(listStart);
            userGetParams.end.setValue(listEnd);

            getResource(User.class, userGetParams, new GetRequestCallBack<User>() {
                @Override
                protected void requestResult(@NonNull SLMAPIRequestResult<User> result) {
                    User user = result.resource;
                    ResourcesListResource<User> userFriendList = (user == null || user.friend_list == null) ? null : new ResourcesListResource<>(user.friend_list);
                    RequestBatchCallBack.callRequestCompletedOnCallbacks(new SLMAPIRequestResult<>(userFriendList, result.rawHttpResponse, result.sessionId), _callback);
                }
            });
        }
    }

    public void getUserFromId(final int userId, final GetRequestCallBack<User> callback) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());
        userGetRequestParams.user_id.setValue(userId);
        userGetRequestParams.with_friends.setValue(1);

        getResource(User.class, userGetRequestParams, callback);
    }

    public void getUserListFromName(final String namePart, final int numberOfResultsToGet, final GetRequestCallBack<ResourcesListResource<User>> callback) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());

        userGetRequestParams.name.setValue(namePart);
        userGetRequestParams.start_end.setValue(new NonNullPair<>(1, numberOfResultsToGet));


        getResourceList(User.class, userGetRequestParams, callback);
    }

    public void getUserNotificationCategories(final GetRequestCallBack<ResourcesListResource<UserNotificationCategory>> ... callbacks) {
        getResourceList(UserNotificationCategory.class, new UserNotificationCategoryGetRequestParamSet(), callbacks);
    }

    public void getUserNotificationSettings(final GetRequestCallBack<ResourcesListResource<UserNotificationSetting>>... callbacks) {
        getResourceList(UserNotificationSetting.class, new UserNotificationSettingGetRequestParamSet(), callbacks);
    }

    public void getUserNotifications(final int pagination, final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> ... callbacks) {

        UserNotificationGetRequestParamSet params = new UserNotificationGetRequestParamSet(null);
        params.pagination.setValue(pagination);
        getPaginatedResourceList(UserNotification.class, params, callbacks);
    }

    public void getUserOnboarding(final GetRequestCallBack<UserOnboarding> ... callbacks){
        getResource(UserOnboarding.class, new UserOnboardingGetRequestParamSet(), callbacks);
    }

    public void getUsersFromSocialGroupId(final int groupId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<User>>... callbacks) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());
        userGetRequestParams.start_end.setValue(new NonNullPair<>(listStart, listEnd));
        userGetRequestParams.group_id.setValue(groupId);

        getResourceList(User.class, userGetRequestParams, callbacks);
    }

    public boolean hasLoginCredentials() {
        return userCredentialsCache.getUserEmail() != null && userCredentialsCache.getUserPasswordMD5Hash() != null;
    }

    boolean isSessionValid() {
        return currentSession != null;
    }

    public void kill() {
        this.networkActionsExecutor.shutdown();
        sessionRelatedNetworkActionsQueue.shutdown();
    }

    /**
     * Queues a logout on the session related network actions queue.
     */
    public void logout() {
        sessionRelatedNetworkActionsQueue.postLast(new Runnable() {
            @Override
            public void run() {
                SLMAPIBridge.this.logoutRun();
            }
        });
        sessionRelatedNetworkActionsQueue.drain();
    }

    public void postAcademicAccount(final int integrationID, final String academicAccountUsername, final String academicAccountPassword, final PostRequestCallBack<AcademicAccount>... callbacks) {

        final AcademicAccountPostRequestParamSet params = new AcademicAccountPostRequestParamSet(properties.isIntegrationDevEnv());
        params.integration_data_id.setValue(integrationID);
        params.account_username.setValue(academicAccountUsername);
        params.account_password.setValue(academicAccountPassword);

        postResource(AcademicAccount.class, params, callbacks);
    }

    public void postAppEventBatch(final int deviceIdentifier, @NonNull AppEventPostRequestParamSet.AppEventPostBatchedParams batchParams, List<AppEvent> appEvents, final PostRequestCallBack<PlainTextResource> callback) {

        AppEventPostRequestParamSet paramSet = new AppEventPostRequestParamSet(batchParams);
        paramSet.device_identifier.setValue(deviceIdentifier);
        paramSet.setAppEventsList(appEvents);

        postResource(AppEvent.class, PlainTextResource.class, paramSet, callback);
    }

    public void postCampusWallComment(final int threadId, final String message, final @Nullable List<String> imageUrlList, final PostRequestCallBack<CampusWallComment> ... callbacks) {
        CampusWallCommentPostRequestParamSet params = new CampusWallCommentPostRequestParamSet();

        params.thread_id.setValue(threadId);
        params.comment.setValue(message);
        params.comment_image_url_list.setValue(new PrimitiveObjectsArray(imageUrlList));

        postResource(CampusWallComment.class, params, callbacks);
    }

    public void postCampusWallThread(final int postType, final String message, final @Nullable List<String> imageUrlList, final PostRequestCallBack<CampusWallThread> ... callbacks) {
        CampusWallThreadPostRequestParamSet params = new CampusWallThreadPostRequestParamSet();

        params.post_type.setValue(postType);
        params.message.setValue(message);
        params.message_image_url_list.setValue(new PrimitiveObjectsArray(imageUrlList));

        postResource(CampusWallThread.class, params, callbacks);
    }

    public void postChannelComment(final @Nullable CommunityMemberInterface.UseAsMemberInfo useAsMemberInfo, final int channelId, final int parentChannelPostId,
                                   final String message, final List<String> imageUrlList, final PostRequestCallBack<ChannelComment>... callbacks) {
        ChannelCommentPostRequestParamSet params = new ChannelCommentPostRequestParamSet();
        if (useAsMemberInfo != null) {
            params.as_member_type.setValue(useAsMemberInfo.memberType.typeCode);
            params.as_member_id.setValue(useAsMemberInfo.memberId);
        }
        params.channel_id.setValue(channelId);
        params.parent_post_id.setValue(parentChannelPostId);
        params.message.setValue(message);
        params.image_list.setValue(WallImage.imageUrlsToPrimitiveObjectsArray(imageUrlList));

        postResource(ChannelComment.class, params, callbacks);
    }

    public void postChannelMembershipRequest(final int channelId, PostRequestCallBack<PlainTextResource>... callbacks) {
        ChannelMembershipRequestPostRequestParamSet params = new ChannelMembershipRequestPostRequestParamSet(channelId);

        postResource(ChannelMembershipRequest.class, PlainTextResource.class, params, callbacks);
    }

    public void postChannelPost(final @Nullable CommunityMemberInterface.UseAsMemberInfo useAsMemberInfo, final int channelId, final String message, final List<String> imageUrlList,
                                final PostRequestCallBack<ChannelPost>... callbacks) {
        ChannelPostPostRequestParamSet params = new ChannelPostPostRequestParamSet();

        params.channel_id.setValue(channelId);
        if (useAsMemberInfo != null) {
            params.as_member_type.setValue(useAsMemberInfo.memberType.typeCode);
            params.as_member_id.setValue(useAsMemberInfo.memberId);
        }
        params.parent_post_id.setValue(0);
        if (CoreUtils.isNullOrEmpty(message)) {
            params.message.setValue("");
        } else {
            params.message.setValue(message);
        }
        params.image_list.setValue(WallImage.imageUrlsToPrimitiveObjectsArray(imageUrlList));

        postResource(ChannelPost.class, params, callbacks);
    }

    public void postChannelPostFlag(final int channelPostId, final PostRequestCallBack<ChannelPostInteraction>... callbacks) {
        ChannelPostInteractionPostRequestParamSet params = new ChannelPostInteractionPostRequestParamSet();

        params.channel_post_id.setValue(channelPostId);
        params.interaction_type.setValue(2);
        postResource(ChannelPostInteraction.class, params, callbacks);
    }

    public void postChannelPostLike(final int channelPostId, final PostRequestCallBack<ChannelPostInteraction>... callbacks) {
        ChannelPostInteractionPostRequestParamSet params = new ChannelPostInteractionPostRequestParamSet();

        params.channel_post_id.setValue(channelPostId);
        params.interaction_type.setValue(1);
        params.interaction_data.setValue("\ud83d\udc4d");
        postResource(ChannelPostInteraction.class, params, callbacks);
    }

    public void postDeviceIdentifier(final String osVer, final String deviceModel, final PostRequestCallBack<DeviceIdentifier> callback){
        DeviceIdentifierPostRequestParamSet paramSet = new DeviceIdentifierPostRequestParamSet();
        paramSet.os_ver.setValue(osVer);
        paramSet.device_model.setValue(deviceModel);
        postResource(DeviceIdentifier.class, paramSet, callback);
    }

    public void postExternalSession(final PostRequestCallBack<ExternalSession> ... callbacks) {

        ExternalSessionPostRequestParamSet request = new ExternalSessionPostRequestParamSet();

        postResource(ExternalSession.class, request, callbacks);
    }

    public void postFormBlockResponses(final int formId, @NonNull List<FormBlockResponse> blockResponses, final PostRequestCallBack<PlainTextResource> ... callbacks) {
        FormBlockResponseBulkPostRequestParamSet params = new FormBlockResponseBulkPostRequestParamSet(formId, blockResponses);
        postResource(FormBlockResponse.class, PlainTextResource.class, params, callbacks);
    }

    public void postFormResponse(final int formId, final PostRequestCallBack<FormResponseId>... callbacks) {
        postResource(FormResponse.class, FormResponseId.class, new FormResponsePostRequestParamSet(formId), callbacks);
    }

    public void postFriendRequest(final int userId, final PostRequestCallBack<FriendRequest> callback) {
        postResource(FriendRequest.class, new FriendRequestPostRequestParamSet(userId), callback);
    }

    public void postImage(final File imageFile, final int contentId, final PostRequestCallBack<UploadedImage> ... _callbacks) {

        final long fileSize = imageFile.length();

        postResource(UploadedImage.class, new UploadedImagePostRequestParamSet(imageFile, contentId, new ProgressFileRequestBody.ProgressListener() {
            @Override
            public void transferred(long totalBytes) {
                if (fileSize != 0) {
                    int progression = (int) (totalBytes * 100 / fileSize);
                    PostRequestCallBack.callRequestProgressOnCallbacks(progression, _callbacks);
                }
            }
        }), _callbacks);
    }

    public void postPushNotificationsRegistration(@Nullable Integer idNullable, final String msgToken, final String osVer, final String deviceModel,
                                                  final PostRequestCallBack<FCMRegistrationID> callback) {

        FCMRegistrationIDPostRequestParamSet paramSet = new FCMRegistrationIDPostRequestParamSet(idNullable, msgToken);
        paramSet.os_ver.setValue(osVer);
        paramSet.device_model.setValue(deviceModel);
        postResource(FCMRegistrationID.class, paramSet, callback);
    }

    public <T extends AbstractResource> void postResource(final Class<T> _classType, final AbstractPostRequestParamSet<T> _resourcePostRequestParams, final PostRequestCallBack<T>... _callbacks ) {
        postResource(_classType,_classType, _resourcePostRequestParams, _callbacks);
    }

    public <T extends AbstractResource, R extends AbstractResource> void postResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractPostRequestParamSet<T> _resourcePostRequestParams, final PostRequestCallBack<R>... _callbacks ) {
        this.networkActionsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SLMAPIBridge.this.postResourceRun(_targetClass, _returnClass, _resourcePostRequestParams, _callbacks);
            }
        });
    }

    public void postSchoolCourse(@NonNull final String invitationCode, @NonNull final String courseName, @Nullable final String programName, final PostRequestCallBack<SchoolCourse> callback) {
        SchoolCoursePostRequestParamSet params = new SchoolCoursePostRequestParamSet(invitationCode);
        params.course_name.setValue(courseName);
        params.program_name.setValue(programName);

        postResource(SchoolCourse.class, params, callback);
    }

    public void postSchoolCourseSync(final int userSchoolCourseId, final String schoolPasswordString, final int passwordToSendAs, final boolean passwordIsCipherText, final PostRequestCallBack<PlainTextResource> ... callbacks) {

        SchoolCourseIntegrationSyncPostRequestParamSet params = new SchoolCourseIntegrationSyncPostRequestParamSet(properties.isIntegrationDevEnv(), userSchoolCourseId);

        // 0: no password is sent
        if (passwordToSendAs != 0) {
            if (passwordIsCipherText) {
                params.password_ciphertext.setValue(schoolPasswordString);
            } else if (passwordToSendAs == 1) { // 1: sent as temporary password
                if (!CoreUtils.isEmpty(schoolPasswordString)) {
                    params.temp_password.setValue(schoolPasswordString);
                }
            } else {
                params.account_password.setValue(schoolPasswordString);
            }
        }

        postResource(SchoolCourseSync.class, PlainTextResource.class, params, callbacks);
    }
}
