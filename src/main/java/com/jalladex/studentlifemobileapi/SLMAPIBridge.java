package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.Advisor;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.AppEvent;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceCategory;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.CampusTour;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelPostInteraction;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.CourseQuiz;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.ExternalSession;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.FollettBookstore;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponseId;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseMaterial;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.StoreAnnouncement;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.UnifiedEvent;
import com.jalladex.studentlifemobileapi.resource.UploadedImage;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserCurriculum;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserFinance;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationCategory;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AbstractDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AcademicAccountDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.CampusWallThreadCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.CampusWallThreadDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelMemberDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelMembershipRequestDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelPostDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelPostInteractionDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SessionDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SocialGroupCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SocialGroupThreadDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserCalendarDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserChatMessageDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserEventDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserFavoriteDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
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
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupSubCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupThreadPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UploadedImagePostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UserCalendarPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UserEventIntegrationSyncPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UserEventPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UserFavoriteBulkPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.UserPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AbstractPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AcademicAccountPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AppConfigurationPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.CampusServiceProviderPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.CampusServiceProviderScanPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.CampusWallCommentPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.CampusWallThreadPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.ChannelCommentPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.ChannelMembershipRequestPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.ChannelPostPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.DeviceIdentifierPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.EventPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.FCMRegistrationIDPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.FriendRequestPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.SchoolCoursePutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.SocialGroupCommentPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.SocialGroupPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.SocialGroupThreadPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserCalendarPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserEventPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserFavoritePutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserIntegrationSyncPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserNotificationPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserNotificationSettingPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserOnboardingPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractUserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AcademicAccountGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AdvisorGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AppConfigurationGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ArticleResourceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusLinkGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusPOICategoryGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusPOIGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusServiceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusServiceProviderGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusTourGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusWallCommentsGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusWallThreadGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelCommentGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelMemberGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelMembershipRequestGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelPostGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ClientGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CourseQuizGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CourseRosterItemGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.DealGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.EventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FollettBookstoreGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormBlockGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormBlockIdGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormResponseGetParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FriendRequestGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.GradeGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.HealthPassGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.IntegrationDataGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.JobListingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCampaignGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseAnnouncementGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseExamTimeGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseMaterialGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseSyncGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolPersonaGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolTermGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SearchGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SimpleUserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SocialGroupCommentGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SocialGroupGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SocialGroupSubCommentGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SocialGroupThreadGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SocialPostCategoryGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.StoreAnnouncementGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.StoreGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UnifiedAttendanceLogRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UnifiedEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserCalendarGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserChatMessageGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserCurriculumGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserFavoriteGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserFinanceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserInboxGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationCategoryGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserNotificationSettingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserOnboardingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestParam;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.thread.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * One bridge owns one web service caller, one callback for connection state, one credentials cache
 * and two worker threads: the executor for resource requests and the serial queue for session
 * work. kill() shuts both threads down.
 */
@SuppressWarnings("WeakerAccess")
public class SLMAPIBridge {
	
	/**
	 * Factory hook for the web service caller. The constructor asks the static
	 * WEBSERVICE_CALLER_BUILDER for its caller, so replacing that builder changes the caller only
	 * for bridges constructed afterwards.
	 */
	public static abstract class WebServiceCallerBuilder {
		/**
		 * Receives the same properties object the bridge keeps, so the caller and the bridge share
		 * one configuration.
		 */
		public abstract SLMAPIWebServiceCaller buildWebServiceCaller(SLMAPIBridgeProperties properties);
	}
	
	/**
	 * Same value as the pause runAttemptConnectHandleResult takes before it retries an
	 * authentication that answered 503.
	 */
	static final long AFTER_503_ERROR_RETRY_COOLDOWN = 1000;
	
	/**
	 * Same value as the pause runAttemptConnectHandleResult takes before it retries an
	 * authentication that got no HTTP response (code -1).
	 */
	static final long AFTER_NETWORK_ERROR_RETRY_COOLDOWN = 500;
	
	/**
	 * Read by many methods for isIntegrationDevEnv(), which they pass into request parameter set
	 * constructors, and given once to the caller builder.
	 */
	private final SLMAPIBridgeProperties properties;
	/**
	 * Built once in the constructor. Every performRequest override and every authenticate call
	 * goes through this one caller.
	 */
	private final SLMAPIWebServiceCaller wsCaller;

	/**
	 * Receives connection states and connection errors. The constructor rejects null, so the code
	 * calls it without null checks.
	 */
	SLMAPICallBack callback;
	/**
	 * Holds the school group and school ids, the email, the MD5 password hash, the user and the
	 * session. It is written on connect success, on logout, on a password change and when a stored
	 * cache is loaded.
	 */
	private final UserCredentialsCache userCredentialsCache = new UserCredentialsCache();
	/**
	 * Null means not connected; isSessionValid tests nothing but null. setCurrentSession writes it
	 * on the queue thread, setCurrentUserCredentialsCache writes it from the calling thread, and
	 * getClient and getCurrentSession read it from any thread.
	 */
	@Nullable Session currentSession = null;

	/**
	 * Thread for session work. runAttemptConnect and setCurrentSession throw when called from any
	 * other thread. User updates posted here run in order with connects and logouts.
	 */
	private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
	/**
	 * Thread for ordinary resource requests. The public get, post, put and delete entry points
	 * post their work here and return at once.
	 */
	final TaskExecutor networkActionsExecutor = new TaskExecutor("SLMAPIB-query-executor-thread");
	
	
	/**
	 * Default builder that creates a plain SLMAPIWebServiceCaller from the properties. The field
	 * is public, static and not final, so code can swap it before building a bridge.
	 */
	public static WebServiceCallerBuilder WEBSERVICE_CALLER_BUILDER = new WebServiceCallerBuilder() {
		
		@Override
		public SLMAPIWebServiceCaller buildWebServiceCaller(SLMAPIBridgeProperties properties) {
			return new SLMAPIWebServiceCaller(properties);
		}
	};
	
	//default
	public static int ON_REQUEST_FAIL_ATTEMPTS_NUMBER = 5;
	
	/**
	 * The caller is built before the callback check, so a null callback throws a RuntimeException
	 * only after the builder has already run.
	 */
	public SLMAPIBridge(@NonNull SLMAPIBridgeProperties _bridgeProperties, @Nullable SLMAPICallBack _callback) {
		properties = _bridgeProperties;
		wsCaller = WEBSERVICE_CALLER_BUILDER.buildWebServiceCaller(properties);
		if (_callback == null) {
			throw new RuntimeException("Callback cannot be null");
		}
		callback = _callback;
		
	}
	
	/**
	 * Reconnects with the cached email and password hash. It must run on the session queue thread,
	 * because both setCurrentSession and runAttemptConnect enforce that. Without cached
	 * credentials it returns at once and leaves the current session as it was.
	 */
	private void connectFromCachedCredentialsBlockingRun() {
		if (!hasLoginCredentials()) {
			return;
		}

		// Clearing the session first makes isSessionValid false, so runAttemptConnect
		// authenticates again instead of reporting the old, rejected session as connected.
		setCurrentSession(null);
		// The persona id is passed as null, so a successful reconnect ends with getCurrentUserRun
		// rather than putUserSchoolId. The cached group and school ids may themselves be null.
		runAttemptConnect(userCredentialsCache.getSchoolGroupId(), userCredentialsCache.getSchoolId(),
				null,
				userCredentialsCache.getUserEmail(), userCredentialsCache.getUserPasswordMD5Hash());
	}

	/**
	 * Runs the DELETE on the calling thread. Public callers reach it through the executor in
	 * deleteResource, while logoutRun calls it directly on the session queue thread with no
	 * callbacks.
	 */
	private <T extends AbstractResource> void deleteResourceRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractDeleteRequestParamSet<T> _resourceDeleteRequestParams, 
			DeleteRequestCallBack<T>... _callBacks) {
		
		// Each request method builds one of these one-off processes. runRequestProcess drives the
		// request and calls performRequest back with the URL parameters it has built.
		final SLMAPIRequestProcess<T, T> reqProcess = new SLMAPIRequestProcess<T, T>(this) {
			
			@NonNull
			@Override
			protected SLMAPIRequestResult<T> performRequest(@NonNull String urlParams, @NonNull Class<T> returnClass) {
				// The returnClass argument is not needed here, because the delete call takes only
				// the URL parameters and the parameter set.
				return wsCaller.deleteResource(urlParams, _resourceDeleteRequestParams);
			};
		};
		// The resource class is passed as both the request type and the return type. An empty
		// callbacks array, as logoutRun passes, gives an empty batch.
		reqProcess.runRequestProcess(_resourceClass, _resourceClass, _resourceDeleteRequestParams, new RequestBatchCallBack<>(_callBacks));
	}
	
	/**
	 * Reads the attendance log filtered to the campus event activity type, with the store id as
	 * parent_id, for list positions fromNumber to toNumber. getAllAttendedEventsForStoreId feeds
	 * it successive page ranges.
	 */
	private void getAttendedEventsForStoreId(int parent_id, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>... _callbacks) {
		UnifiedAttendanceLogRequestParamSet getRequestParams = new UnifiedAttendanceLogRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.attendance_type.setValue(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_CAMPUS_EVENT.resourcePath);
		getRequestParams.parent_id.setValue(parent_id);
		getResourceList(UnifiedAttendanceLog.class, getRequestParams, _callbacks);
	}

	/**
	 * Asks for the providers of one campus service, restricted to verified attendance by
	 * verified_attended_only = 1.
	 */
	private void getAttendedServiceProvidersByServiceId(int campusServiceId, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		CampusServiceProviderGetRequestParamSet getRequestParams = new CampusServiceProviderGetRequestParamSet();
		getRequestParams.campus_service_id.setValue(campusServiceId);
		getRequestParams.verified_attended_only.setValue(1);
		getResourceList(CampusServiceProvider.class, getRequestParams, _callback);
	}
	
	/**
	 * Lists the current user's own membership requests (self_only = 1) of request_type 1 within
	 * the given positions. getUserChannelInvites pages through it.
	 */
	private void getChannelMembershipRequests(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>>... _callbacks) {
		ChannelMembershipRequestGetRequestParamSet getRequestParams = new ChannelMembershipRequestGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.self_only.setValue(1);
		getRequestParams.request_type.setValue(1);
		getResourceList(ChannelMembershipRequest.class, getRequestParams, _callbacks);
	}

	/**
	 * Lists forms that have has_completed = 1. Each category filter is sent as a single id string,
	 * for example 12 becomes "12", and a null filter is left unset so that side is not filtered.
	 */
	private void getCompletedForms(int fromNumber, int toNumber, @Nullable Integer formCategoryId, @Nullable Integer xFormCategoryId,  GetRequestCallBack<ResourcesListResource<Form>>... _callbacks) {
		FormGetRequestParamSet getRequestParams = new FormGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.has_completed.setValue(1);

		if (formCategoryId != null) {
			getRequestParams.form_categories.setValue(Integer.toString(formCategoryId));
		}

		if (xFormCategoryId != null) {
			getRequestParams.x_form_categories.setValue(Integer.toString(xFormCategoryId));
		}

		getResourceList(Form.class, getRequestParams, _callbacks);
	}
	
	/**
	 * Fetches the current user on the calling thread, with no executor hop. During a connect this
	 * is the session queue thread.
	 */
	private void getCurrentUserRun(GetRequestCallBack<User>... _callbacks) {
		// The wrapper callback stores a returned user in the credentials cache before the callers'
		// callbacks run, so they already see the refreshed cached user. A failed result leaves the
		// cached user in place.
		getResourceRun(User.class, new UserGetRequestParamSet(properties.isIntegrationDevEnv()), new GetRequestCallBack<User>() {
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<User> result) {
				if (result.resource != null) {
					userCredentialsCache.setUser(result.resource);
				}
				
				RequestBatchCallBack.callRequestCompletedOnCallbacks(result, _callbacks);
			}
		});
	}
	
	/**
	 * The course ids are joined with commas in the set's iteration order; for example a set
	 * holding 4 and 9 can give "4,9".
	 */
	private void getGrades(@NonNull Set<Integer> course_ids, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<Grade>>... _callbacks) {
		GradeGetRequestParamSet getRequestParams = new GradeGetRequestParamSet();
				
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		
		getRequestParams.course_ids.setValue(CoreUtils.joinComma(course_ids));
		
		getResourceList(Grade.class, getRequestParams, _callbacks);
	}
	
	/**
	 * Worker for getPaginatedResourceList, running on the executor thread.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void getPaginatedResourceListRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<PaginatedResourcesListResource<R>>... _callbacks) {
		
		// Calls callReinitRequestCompletedFlag on the callbacks before the request starts, so the
		// same callback objects can be used for another request.
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		// runRequestProcess gets null as the return class, since a generic paginated list has no
		// class literal, so performRequest uses the captured _returnResourceClass for the item
		// type.
		final SLMAPIRequestProcess<T, PaginatedResourcesListResource<R>> reqProcess = new SLMAPIRequestProcess<T, PaginatedResourcesListResource<R>>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<PaginatedResourcesListResource<R>> performRequest(@NonNull String urlParams, @NonNull Class<PaginatedResourcesListResource<R>> returnClass) {
				return wsCaller.getPaginatedResourceList(urlParams, _returnResourceClass, _resourceGetRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, null, _resourceGetRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	/**
	 * Worker for getResourceList, running on the executor thread. As with the paginated variant, a
	 * null return class goes to runRequestProcess and the item class comes from the captured
	 * _returnResourceClass.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void getResourceListRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams, 
			GetRequestCallBack<ResourcesListResource<R>>... _callbacks) {
		
		// Calling callReinitRequestCompletedFlag here matters for getFullResourceList, which
		// passes one callback object to every page request.
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, ResourcesListResource<R>> reqProcess = new SLMAPIRequestProcess<T, ResourcesListResource<R>>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<ResourcesListResource<R>> performRequest(@NonNull String urlParams, @NonNull Class<ResourcesListResource<R>> returnClass) {
				return wsCaller.getResourceList(urlParams, _returnResourceClass, _resourceGetRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, null, _resourceGetRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	/**
	 * Overload for requests whose response is the same resource type as the request.
	 */
	private <T extends AbstractResource> void getResourceRun(@NonNull Class<T> _resourceClass, 
			final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<T>... _callbacks) {
		
		getResourceRun(_resourceClass, _resourceClass, _resourceGetRequestParams, _callbacks);
	}
	
	
	/**
	 * Single-resource worker. The request type T selects the parameter set and the endpoint, while
	 * R is the class the response is parsed into and is passed to runRequestProcess.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void getResourceRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<R>... _callbacks) {
		
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, R> reqProcess = new SLMAPIRequestProcess<T, R>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<R> performRequest(@NonNull String urlParams, @NonNull Class<R> returnClass) {
				// The returnClass given here is whatever runRequestProcess passes back, which is
				// _returnResourceClass.
				return wsCaller.getResource(urlParams, returnClass, _resourceGetRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, _returnResourceClass, _resourceGetRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	/**
	 * One page of the personas of a school, for positions fromNumber to toNumber;
	 * getAllSchoolPersonas pages through it.
	 */
	private void getSchoolPersona(int schoolId, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<SchoolPersona>> ... _callbacks) {
		SchoolPersonaGetRequestParamSet params = new SchoolPersonaGetRequestParamSet();
		params.school_id.setValue(schoolId);
		params.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getResourceList(SchoolPersona.class, params, _callbacks);
	}

	/**
	 * One page of the current user's calendars with no other filter; getAllUserCalendars pages
	 * through it.
	 */
	private void getUserCalendars(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UserCalendar>> _callback){
		UserCalendarGetRequestParamSet getRequestParams = new UserCalendarGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getResourceList(UserCalendar.class, getRequestParams, _callback);
	}
	
	/**
	 * One page of the current user's events. The time window runs from 0 to Long.MAX_VALUE so that
	 * no event is left out by date, and only the position range limits the page.
	 */
	private void getUserEvents(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UserEvent>> _callback){
		UserEventGetRequestParamSet getRequestParams = new UserEventGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.start.setValue(0L);
		getRequestParams.end.setValue(Long.MAX_VALUE);
		getResourceList(UserEvent.class, getRequestParams, _callback);
	}
	
	/**
	 * Lists the users who liked one piece of content. The callers pass the object type: 1 and 2
	 * for a campus wall thread and comment, 3 and 4 for a social group thread and comment.
	 */
	private void getUserLikesForObject(int liked_content_obj_type, int liked_content_obj_id, int fromNumber, int toNumber, ResultCallback<List<CommunityMemberInterface>> _callback) {
		AbstractUserGetRequestParamSet<SimpleUser> getRequestParams = new SimpleUserGetRequestParamSet(properties.isIntegrationDevEnv());
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.liked_content_obj_type.setValue(liked_content_obj_type);
		getRequestParams.liked_content_obj_id.setValue(liked_content_obj_id);	
		// membersCallBack turns the SimpleUser list into a plain List of CommunityMemberInterface
		// for the ResultCallback.
		getResourceList(SimpleUser.class, getRequestParams, SLMAPIBridge.<SimpleUser>membersCallBack(_callback));
	}
	
	/** Hands a list of likers on as community members, null on failure. */
	private static <T extends AbstractResource & CommunityMemberInterface> GetRequestCallBack<ResourcesListResource<T>> membersCallBack(final ResultCallback<List<CommunityMemberInterface>> _callback) {
		// getChannelPostLikes uses the same adapter for ChannelMember lists. The new ArrayList
		// copy exists so the list can be typed as CommunityMemberInterface.
		return new GetRequestCallBack<ResourcesListResource<T>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<T> _members) {
				ResultCallback.result(_callback, _members == null ? null : new ArrayList<CommunityMemberInterface>(_members.resourcesList));
			}
		};
	}
	
	/**
	 * Must run on the session queue thread, because setCurrentSession checks the thread. The local
	 * logout goes ahead whatever the server answers.
	 */
	private void logoutRun() {
		Session session = currentSession;
		if (session != null) {
			// The DELETE of the server session runs synchronously here, with no callbacks, before
			// the local session is cleared.
			deleteResourceRun(Session.class, new SessionDeleteRequestParamSet(session.id));
		}
		
		setCurrentSession(null);
		
		// Clears the cached user so a later setCurrentUserCredentialsCache round trip does not
		// report a logged-in user.
		userCredentialsCache.setUser(null);
		// Keeps only the email. The group id, school id and password hash become null, so
		// hasLoginCredentials turns false and cached reconnects stop.
		userCredentialsCache.cacheUserInfos(null, null, userCredentialsCache.getUserEmail(), null);
		
		// Reports NOT_CONNECTED with no user. This overload takes a third true argument, unlike
		// the two-argument calls elsewhere in this class.
		callback.setConnectionState(SLMAPICallBack.ConnectionState.NOT_CONNECTED, null, true);
	}
	
	/**
	 * Ends a connect attempt. _errorToPush receives the HTTP code of the user GET or PUT. With no
	 * user, a code of -1 (no response) pushes error 0 and any other code pushes error 8; for
	 * example a 404 reports 8. With a user, the cache stores it and CONNECTED is reported.
	 */
	private void onAttemptSendConnectedStateToCallbackWithUserResult(@Nullable User _user, int _errorToPush) {
		if (_user == null) {
			callback.setConnectionState(SLMAPICallBack.ConnectionState.NOT_CONNECTED, null);
			if (_errorToPush == -1) {
				callback.connectionHttpErrorOccurred(0, null);
			}
			else {
				callback.connectionHttpErrorOccurred(8, null);
			}
		}
		else {
			userCredentialsCache.setUser(_user);
			callback.setConnectionState(SLMAPICallBack.ConnectionState.CONNECTED, _user);
		}
	}
	
	/**
	 * Bulk POST whose response is a list; it posts the work to the executor and returns at once.
	 * postUserFavorite is the caller here.
	 */
	private <T extends AbstractResource> void postResourceList(@NonNull final Class<T> _resourceClass, 
			@NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams,
			PostRequestCallBack<ResourcesListResource<T>>... _callbacks) {
		networkActionsExecutor.execute(
				() -> {
					postResourceListRun(_resourceClass, _resourcePostRequestParams, _callbacks);
				}
		);
	}
	
	/**
	 * Overload where the list items are the request type itself.
	 */
	private <T extends AbstractResource> void postResourceListRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams,
			PostRequestCallBack<ResourcesListResource<T>>... _callbacks) {
		postResourceListRun(_resourceClass, _resourceClass, _resourcePostRequestParams, _callbacks);
	}
	
	/**
	 * List POST worker on the executor thread. It passes null as the return class and lets
	 * performRequest use the captured item class.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void postResourceListRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams, 
			PostRequestCallBack<ResourcesListResource<R>>... _callbacks) {		
		final SLMAPIRequestProcess<T, ResourcesListResource<R>> reqProcess = new SLMAPIRequestProcess<T, ResourcesListResource<R>>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<ResourcesListResource<R>> performRequest(@NonNull String urlParams, @NonNull Class<ResourcesListResource<R>> returnClass) {
				return wsCaller.postResourceList(urlParams, _returnResourceClass, _resourcePostRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, null, _resourcePostRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	
	private <T extends AbstractResource, R extends AbstractResource> void postResourceRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams,
			PostRequestCallBack<R>... _callbacks) {
		
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, R> reqProcess = new SLMAPIRequestProcess<T, R>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<R> performRequest(@NonNull String urlParams, @NonNull Class<R> returnClass) {
				return wsCaller.postResource(urlParams, returnClass, _resourcePostRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, _returnResourceClass, _resourcePostRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
		
	/**
	 * Posted to the session queue, so it runs after any connect queued earlier. The PUT then runs
	 * on that queue thread. _add true sends is_remove_secondary_email 0, and false sends 1.
	 */
	private void putCurrentUserSecondaryEmail(@NonNull final String _secondaryEmail, final boolean _add, 
			final PutRequestCallBack<User>[] _callbacks) {
		sessionRelatedNetworkActionsQueue.post(() -> {
			UserPutRequestParamSet putRequestParams = new UserPutRequestParamSet(properties.isIntegrationDevEnv());

			putRequestParams.secondary_email.setValue(_secondaryEmail);
			putRequestParams.is_remove_secondary_email.setValue((_add) ? 0 : 1);
			
	        putResourceRun(User.class, putRequestParams, _callbacks);
		});
	}
	
	/**
	 * Worker for putResourceListM: a PUT whose response is a list of R, run on the executor
	 * thread.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListRunM(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			PutRequestCallBack<ResourcesListResource<R>>... _callbacks) {
		final SLMAPIRequestProcess<T, ResourcesListResource<R>> reqProcess = new SLMAPIRequestProcess<T, ResourcesListResource<R>>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<ResourcesListResource<R>> performRequest(@NonNull String urlParams, @NonNull Class<ResourcesListResource<R>> returnClass) {
				return wsCaller.putResourceList(urlParams, _returnResourceClass, _resourcePutRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, null, _resourcePutRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	/**
	 * Queues a PUT whose response is a list on the executor. putUserFavoritesOrder uses it to send
	 * a new favorites order.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListM(@NonNull final Class<T> _targetClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			final PutRequestCallBack<ResourcesListResource<R>>... _callbacks) {
		
		networkActionsExecutor.execute(
				() -> {
					putResourceListRunM(_targetClass, _returnResourceClass, _resourcePutRequestParams, _callbacks);
				}
		);
	}
	
	/**
	 * Worker for putResourceListS. The response is a single R even though the request goes through
	 * the list-style path: runRequestProcess gets null and performRequest uses the captured
	 * _returnResourceClass.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListRunS(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			PutRequestCallBack<R>... _callbacks) {
		final SLMAPIRequestProcess<T, R> reqProcess = new SLMAPIRequestProcess<T, R>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<R> performRequest(@NonNull String urlParams, @NonNull Class<R> returnClass) {
				return wsCaller.putResource(urlParams, _returnResourceClass, _resourcePutRequestParams);
			}
		};
		
		reqProcess.runRequestProcess(_resourceClass, null, _resourcePutRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	
	/**
	 * Overload for a PUT that answers with the same type it updates.
	 */
	private <T extends AbstractResource> void putResourceRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			PutRequestCallBack<T>... _callbacks) {
		
		putResourceRun(_resourceClass, _resourceClass, _resourcePutRequestParams, _callbacks);
	}
	
	/**
	 * Queues putResourceListRunS on the executor; putUserNotification uses it and expects a
	 * PlainTextResource back.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListS(@NonNull final Class<T> _targetClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams, 
			final PutRequestCallBack<R>... _callbacks) {
		
		networkActionsExecutor.execute(
				() -> putResourceListRunS(_targetClass, _returnResourceClass, _resourcePutRequestParams, _callbacks)
		);
	}
	
	/**
	 * Single-resource PUT worker on the calling thread. Public putResource reaches it through the
	 * executor, and the current-user updates reach it on the session queue thread.
	 */
	private <T extends AbstractResource, R extends AbstractResource> void putResourceRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			PutRequestCallBack<R>... _callbacks) {
		
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, R> reqProcess = new SLMAPIRequestProcess<T, R>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<R> performRequest(@NonNull String urlParams, @NonNull Class<R> returnClass) {
				return wsCaller.putResource(urlParams, returnClass, _resourcePutRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, _returnResourceClass, _resourcePutRequestParams, new RequestBatchCallBack<>(_callbacks));
	}

	/**
	 * Full login on the session queue thread. With ON_REQUEST_FAIL_ATTEMPTS_NUMBER at 5, a server
	 * that keeps answering -1 or 503 is called 6 times (the first try plus 5 retries) before the
	 * attempt is given up.
	 */
	private void runAttemptConnect(@Nullable Integer _schoolGroupId, @Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, String _userEmail, String _userPasswordMD5Hash) {
		// Throws unless it is on the session queue, because it reads and writes the session state.
		throwExceptionIfNotInQueueThread();
		
		// An existing session skips authentication, but the user is still fetched or the school
		// and persona are still updated before CONNECTED is reported.
		if (isSessionValid()) {
			runAttemptSendConnectedStateToCallbackWithUser(_schoolId, _schoolPersonaId);
			return;
		}

		// Reports CONNECTING with whatever user is cached; that user may be null.
		callback.setConnectionState(SLMAPICallBack.ConnectionState.CONNECTING, userCredentialsCache.getUser());

		// A one-element array so runAttemptConnectHandleResult can decrement one counter that
		// lasts across loop iterations. -1 and 503 failures draw on the same count.
		int[] remainingAttempts = new int[]{ON_REQUEST_FAIL_ATTEMPTS_NUMBER};
		long before; 
		// Caches the new credentials only after a 201, so a refused password never replaces the
		// stored one.
		Runnable onLoginSuccess = new Runnable()  {
			@Override
			public void run() {
				userCredentialsCache.cacheUserInfos(_schoolGroupId, _schoolId, _userEmail, _userPasswordMD5Hash);
			}
		};
		// Authenticates again for as long as the result handler asks for another attempt
		do {
			// Java evaluates the while condition's arguments left to right, so authenticate runs
			// before the elapsed time is read. wsCallTime therefore measures the authenticate call
			// only.
			before = System.currentTimeMillis();
		} while (runAttemptConnectHandleResult(_schoolId, _schoolPersonaId, this.wsCaller.authenticate(_schoolGroupId, _schoolId, _userEmail, _userPasswordMD5Hash), 
				onLoginSuccess, remainingAttempts, System.currentTimeMillis() - before));
	}
	
	/**
	 * Returns true only to ask runAttemptConnect for another authenticate call, and it spends one
	 * unit of remainingAttempts when it does. Any other outcome reports a final state to the
	 * callback and returns false.
	 */
	private boolean runAttemptConnectHandleResult(@Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, SLMAPIWebServiceCaller.SLMAPIRequestResult<Session> requestResult, Runnable _onSuccessAction, int[] remainingAttempts, long wsCallTime) {
		// Logs every attempt, including retries, with the remaining count and the call duration.
		Logger.log(Logger.Level.WS_API_SESSION_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime));
		
		switch (requestResult.rawHttpResponse.responseCode) {
		case 201:
			// The session is set before the credentials are cached and before the user request
			// that leads to CONNECTED. setCurrentSession stores it in the cache as well.
			setCurrentSession(requestResult.resource); 
			_onSuccessAction.run();
			runAttemptSendConnectedStateToCallbackWithUser(_schoolId, _schoolPersonaId); 
			return false;
		// -1 means no HTTP response. The 500 pause comes before the retry check, so it also
		// happens right before giving up.
		case -1:
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);

			CoreUtils.sleepQuietly(500L);

			// Example: at 2 remaining it goes down to 1 and the loop authenticates again; at 0 the
			// branch falls through to failure.
			if (remainingAttempts[0] > 0) {
				remainingAttempts[0]--;
				return true;
			}
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);	
			
			// Retries are used up: NOT_CONNECTED is reported with the cached user, then
			// networkErrorOccurred. The cached credentials are kept, so a later reconnect can try
			// again.
			callback.setConnectionState(SLMAPICallBack.ConnectionState.NOT_CONNECTED, userCredentialsCache.getUser());
			callback.networkErrorOccurred();
			break;
		// 503 gets a longer pause of 1000 and draws on the same retry budget. Two network failures
		// followed by 503s leave only three more tries in total.
		case 503: 
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);
			CoreUtils.sleepQuietly(1000L);
			if (remainingAttempts[0] > 0) {
				remainingAttempts[0]--;
				return true;
			}
			// After the last 503, the HTTP code and body are reported first and NOT_CONNECTED
			// second, which is the reverse of the network-failure order.
			callback.connectionHttpErrorOccurred(requestResult.rawHttpResponse.responseCode, requestResult.rawHttpResponse.responseBody);
			callback.setConnectionState(SLMAPICallBack.ConnectionState.NOT_CONNECTED, userCredentialsCache.getUser());
			break;
		// Any other code, for example 401 or 400, is not retried. The code and body go to the
		// callback at once.
		default:
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);
			
			callback.connectionHttpErrorOccurred(requestResult.rawHttpResponse.responseCode, requestResult.rawHttpResponse.responseBody);
			// a login refused with no session open (none cached) keeps the school and persona chosen for it
			if (hasLoginCredentials()) {
				// logoutRun deletes any server session, clears the password hash and reports
				// NOT_CONNECTED, so stored credentials that were refused stop being replayed.
				logoutRun();
			}
			// Reported even after logoutRun, now with the cached user, which is null when
			// logoutRun has just run.
			callback.setConnectionState(SLMAPICallBack.ConnectionState.NOT_CONNECTED, userCredentialsCache.getUser());
		}
		return false;
	}
	
	/**
	 * Second phase of a connect: it obtains a User and hands it to
	 * onAttemptSendConnectedStateToCallbackWithUserResult.
	 */
	private void runAttemptSendConnectedStateToCallbackWithUser(@Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId) {
		callback.setConnectionState(SLMAPICallBack.ConnectionState.CONNECTING, userCredentialsCache.getUser());
		// Both ids are needed to update the user's school. putUserSchoolId posts a new task to the
		// session queue, so it runs after the current connect task returns and CONNECTED arrives
		// later.
		if (_schoolId != null && _schoolPersonaId != null) {
			putUserSchoolId(_schoolId, _schoolPersonaId, new PutRequestCallBack<User>() {
				@Override
				protected void requestResult(@Nullable User returnedResource, int code, String message) {
					onAttemptSendConnectedStateToCallbackWithUserResult(returnedResource, code);
				}
			});
		} else {
			// Without both ids the current user is fetched directly on this thread through
			// getCurrentUserRun, with no hop to another queue.
			getCurrentUserRun(new GetRequestCallBack<User>() {
				@Override
				public void requestResult(User returnedResource, int code, String message) {
					onAttemptSendConnectedStateToCallbackWithUserResult(returnedResource, code);
				}
			});
		}
	}
	
	/**
	 * The only writer of the session apart from setCurrentUserCredentialsCache. null means logged
	 * out.
	 */
	private void setCurrentSession(Session newSession) {
		throwExceptionIfNotInQueueThread();
		// The cache is written first, so the cache and the field hold the same session once this
		// method returns.
		userCredentialsCache.setSession(newSession);
		currentSession = newSession;
	}
	
	/**
	 * Guards session changes: only the queue thread may run them, which keeps connects, reconnects
	 * and logouts from overlapping.
	 */
	private void throwExceptionIfNotInQueueThread() {
		if (!sessionRelatedNetworkActionsQueue.isCurrentThread()) {
			throw new RuntimeException("Illegal thread access, this action must be made from the network session related queue thread !");
		}
	}
	
	/**
	 * Hashes the plain password with CoreUtils.md5Hex and continues through connectMD5, so the
	 * stored and sent credential is always the hash.
	 */
	public void connect(@Nullable Integer _schoolGroupId, @Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, String _userEmail, String _userPassword) {
		connectMD5(_schoolGroupId, _schoolId, _schoolPersonaId, _userEmail, CoreUtils.md5Hex(_userPassword));
	}
	
	/**
	 * Blocking reconnect from cached credentials that returns the session in place afterwards,
	 * possibly null. _invalidSessionId names the session that failed; a reconnect happens only if
	 * the current session is still that one or absent.
	 */
	Session connectFromCachedCredentialsBlocking(@Nullable final String _invalidSessionId) {
		final Session[] res = new Session[] {null};
		// Already on the queue thread: the reconnect runs inline instead of being posted to the
		// queue this code is running on.
		if (sessionRelatedNetworkActionsQueue.isCurrentThread()) {
			connectFromCachedCredentialsBlockingRun();
			res [0] = currentSession; 
		} else {
			// Taken before waiting, so the task below can tell whether a session appeared in the
			// meantime.
			final Session pastSession = currentSession;
			
			sessionRelatedNetworkActionsQueue.drain();
			
			sessionRelatedNetworkActionsQueue.runAndWait(new Runnable() {
				@Override
				public void run() {
					Session currSession = currentSession;
					// Example: pastSession was null and a connect queued earlier has set a session
					// by now, so no second login is needed.
					boolean hasSessionAppearedNow = pastSession == null && currSession != null;
					// Example: the caller passes "abc" after a failure. If another reconnect has
					// already replaced it with "def", the session is not invalid and is returned
					// as it is.
					boolean sessionIsInvalid = currSession == null || currSession.id.equals(_invalidSessionId);
					
					// Reconnects only when no session has just appeared and the current one is
					// missing or is the rejected one, which avoids repeated logins when several
					// callers hit the same failed session.
					if (!hasSessionAppearedNow && sessionIsInvalid) {
						connectFromCachedCredentialsBlockingRun();
					}
					
					// Read after any reconnect. It stays null when there were no cached
					// credentials or when the login failed.
					res [0] = currentSession; 
				}
			});
		}
		return res [0];
	}
	
	/**
	 * Posts the login to the session queue and returns at once. The outcome arrives only as
	 * connection states and errors on SLMAPICallBack.
	 */
	public void connectMD5(@Nullable final Integer _schoolGroupId, @Nullable final Integer _schoolId, @Nullable final Integer _schoolPersonaId, final String _userEmail, final String _userPasswordMD5Hash) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				runAttemptConnect(_schoolGroupId, _schoolId, _schoolPersonaId, _userEmail, _userPasswordMD5Hash);
			}
		});
	}
	
	/**
	 * Unlike most deletes here, the parameter set also takes the integration dev-environment flag.
	 */
	public void deleteAcademicAccount(int _accountId, DeleteRequestCallBack<AcademicAccount> _callback) {
		deleteResource(AcademicAccount.class, new AcademicAccountDeleteRequestParamSet(properties.isIntegrationDevEnv(), _accountId), _callback);
	}
	
	/**
	 * Each of these delete wrappers only picks the parameter set for one id. deleteResource runs
	 * it on the executor and reports to the callbacks.
	 */
	public void deleteCampusWallComment(int _commentId, DeleteRequestCallBack<CampusWallComment>... _callbacks) {
		deleteResource(CampusWallComment.class, new CampusWallThreadCommentDeleteRequestParamSet(_commentId), _callbacks);
	}
	
	public void deleteCampusWallThread(int _threadId, DeleteRequestCallBack<CampusWallThread>... _callbacks) {
		deleteResource(CampusWallThread.class, new CampusWallThreadDeleteRequestParamSet(_threadId), _callbacks);
	}
	
	public void deleteChannelComment(final int _channelCommentId, @NonNull DeleteRequestCallBack<ChannelComment>... _callbacks) {
		deleteResource(ChannelComment.class, new ChannelCommentDeleteRequestParamSet(_channelCommentId), _callbacks);
	}
	
	public void deleteChannelMember(int _channelMemberId, DeleteRequestCallBack<ChannelMember>... _callbacks) {
		deleteResource(ChannelMember.class, new ChannelMemberDeleteRequestParamSet(_channelMemberId), _callbacks);
	}
	
	public void deleteChannelMembershipRequest(int _channelMembershipRequestId, DeleteRequestCallBack<ChannelMembershipRequest>... _callbacks) {
		deleteResource(ChannelMembershipRequest.class, new ChannelMembershipRequestDeleteRequestParamSet(_channelMembershipRequestId), _callbacks);
	}
	
	public void deleteChannelPost(int channelPostId, @NonNull DeleteRequestCallBack<ChannelPost>... _callbacks) {
		deleteResource(ChannelPost.class, new ChannelPostDeleteRequestParamSet(channelPostId), _callbacks);
	}
	
	/**
	 * The post id goes both to the constructor and to channel_post_id. Interaction type 1 and the
	 * same escaped characters as postChannelPostLike pick out the like that this method removes.
	 */
	public void deleteChannelPostLikeReaction(int _channelPostId, DeleteRequestCallBack<ChannelPostInteraction>... _callbacks) {
		ChannelPostInteractionDeleteRequestParamSet requestParams = new ChannelPostInteractionDeleteRequestParamSet(_channelPostId);
		requestParams.channel_post_id.setValue(_channelPostId);
		requestParams.interaction_type.setValue(1);
		requestParams.interaction_data.setValue("\ud83d\udc4d");
		deleteResource(ChannelPostInteraction.class, requestParams, _callbacks);
	}
	
	/**
	 * Deletes one message, chosen by message_id.
	 */
	public void deleteChatMessage(int _msgId, DeleteRequestCallBack<UserChatMessage> _callback) {
		UserChatMessageDeleteRequestParamSet deleteParams = new UserChatMessageDeleteRequestParamSet();
		deleteParams.message_id.setValue(_msgId);
		deleteResource(UserChatMessage.class, deleteParams, _callback);
	}
	
	/**
	 * Deletes by other_user_id instead of a message id, so the request names the other user rather
	 * than one message.
	 */
	public void deleteChatMessageBulk(int _otherUserId, DeleteRequestCallBack<UserChatMessage> _callback) {
		UserChatMessageDeleteRequestParamSet deleteParams = new UserChatMessageDeleteRequestParamSet();
		deleteParams.other_user_id.setValue(_otherUserId);
		deleteResource(UserChatMessage.class, deleteParams, _callback);
	}
	
	/**
	 * true sends cascade 1, and false leaves the value null rather than sending 0.
	 */
	public void deleteCurrentUser(String _reason, boolean cascade, DeleteRequestCallBack<User> _callback) {
		UserDeleteRequestParamSet deleteParams = new UserDeleteRequestParamSet();
		deleteParams.reason.setValue(_reason);
		deleteParams.cascade.setValue(cascade ? Integer.valueOf(1) : null);
		deleteResource(User.class, deleteParams, _callback);
	}
	
	/**
	 * Public generic DELETE. It returns at once, and deleteResourceRun runs later on the executor
	 * thread.
	 */
	public <T extends AbstractResource> void deleteResource(final Class<T> _resourceClass, final AbstractDeleteRequestParamSet<T> _resourceDeleteRequestParams, final DeleteRequestCallBack<T>... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				deleteResourceRun(_resourceClass, _resourceDeleteRequestParams, _callbacks);
			}
		});
	}
	
	public void deleteSocialGroupThread(int threadId, DeleteRequestCallBack<SocialGroupThread>... _callbacks) {
		deleteResource(SocialGroupThread.class, new SocialGroupThreadDeleteRequestParamSet(threadId), _callbacks);
	}
	
	public void deleteSocialGroupThreadComment(int commentId, DeleteRequestCallBack<SocialGroupComment>... _callbacks) {
		deleteResource(SocialGroupComment.class, new SocialGroupCommentDeleteRequestParamSet(commentId), _callbacks);
	}
	
	public void deleteUserCalendar(int _calendarId, DeleteRequestCallBack<UserCalendar> _callback) {
		deleteResource(UserCalendar.class, new UserCalendarDeleteRequestParamSet(_calendarId), _callback);
	}
	
	public void deleteUserEvent(int _eventId, DeleteRequestCallBack<UserEvent> _callback) {
		deleteResource(UserEvent.class, new UserEventDeleteRequestParamSet(_eventId), _callback);
	}
	
	public void deleteUserFavorite(int _favId, DeleteRequestCallBack<UserFavorite>... _callbacks) {
		deleteResource(UserFavorite.class, new UserFavoriteDeleteRequestParamSet(_favId), _callbacks);
	}
	
	/**
	 * Looks the account up by integration data id; getAcademicAccountById below looks it up by
	 * account id.
	 */
	public void getAcademicAccount(int _integrationDataId, GetRequestCallBack<AcademicAccount> _callback) {
		AcademicAccountGetRequestParamSet requestParams = new AcademicAccountGetRequestParamSet(properties.isIntegrationDevEnv());
		requestParams.integration_data_id.setValue(_integrationDataId);
		getResource(AcademicAccount.class, requestParams, _callback);
	}
	
	public void getAcademicAccountById(int _accountId, GetRequestCallBack<AcademicAccount>... _callbacks) {
		AcademicAccountGetRequestParamSet requestParams = new AcademicAccountGetRequestParamSet(properties.isIntegrationDevEnv());
		requestParams.account_id.setValue(_accountId);
		getResource(AcademicAccount.class, requestParams, _callbacks);
	}
	
	/**
	 * A null calendarId is passed into the parameter unchanged.
	 */
	public void getAdvisors(final int _start, final int _end, final Integer calendarId, GetRequestCallBack<ResourcesListResource<Advisor>>... _callbacks) {
		AdvisorGetRequestParamSet requestParams = new AdvisorGetRequestParamSet();
		requestParams.start_end.setValue(new NonNullPair<>(_start, _end));
		requestParams.calendar_id.setValue(calendarId);
		getResourceList(Advisor.class, requestParams, _callbacks);
	}
	
	/**
	 * Gathers every page through getFullResourceList, giving each page range to
	 * getAttendedEventsForStoreId.
	 */
	public void getAllAttendedEventsForStoreId(final int _storeId, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> _callback) {
		getFullResourceList(new FullResourceListFetcher<UnifiedAttendanceLog>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> _callBack) {
				getAttendedEventsForStoreId(_storeId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers the verified attended providers of a service through getFullResourceList.
	 */
	public void getAllAttendedServiceProvidersByServiceId(final int _serviceId, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		getFullResourceList(new FullResourceListFetcher<CampusServiceProvider>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callBack) {
				getAttendedServiceProvidersByServiceId(_serviceId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every page of verified attended events of one calendar. _schoolIdForNSRequest only
	 * decides the constructor flag in getAttendedUserEventsForCalendar.
	 */
	public void getAllAttendedUserEventsForCalendar(final Integer _schoolIdForNSRequest, final int _calendarId, GetRequestCallBack<ResourcesListResource<UserEvent>> _callback) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<UserEvent>> _callBack) {
				getAttendedUserEventsForCalendar(_schoolIdForNSRequest, _calendarId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every POI page with no location type filter.
	 */
	public void getAllCampusPOIs(@Nullable final Integer _schoolIdForNSRequest, GetRequestCallBack<ResourcesListResource<CampusPOI>> _callback) {
		getFullResourceList(new FullResourceListFetcher<CampusPOI>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<CampusPOI>> _callBack) {
				getCampusPOIs(_schoolIdForNSRequest, _start, _end, null, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every channel where the member is in (membershipOnly true), with no search string,
	 * optionally acting as another member.
	 */
	public void getAllChannelsAsMember(@Nullable final CommunityMemberInterface.UseAsMemberInfo _useAsMemberInfo, GetRequestCallBack<ResourcesListResource<Channel>> _callback) {
		getFullResourceList(new FullResourceListFetcher<Channel>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<Channel>> _callBack) {
				getChannels(_useAsMemberInfo, _start, _end, true, null, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every grade page for the given course ids.
	 */
	public void getAllGrades(@NonNull final Set<Integer> _schoolCourseIds, GetRequestCallBack<ResourcesListResource<Grade>> _callback) {
		getFullResourceList(new FullResourceListFetcher<Grade>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<Grade>> _callBack) {
				getGrades(_schoolCourseIds, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every integration data page; the id goes to getIntegrationData as its integrationId.
	 */
	public void getAllIntegrationData(final int _schoolGroupId, GetRequestCallBack<ResourcesListResource<IntegrationData>> _callback) {
		getFullResourceList(new FullResourceListFetcher<IntegrationData>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<IntegrationData>> _callBack) {
				getIntegrationData(_schoolGroupId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every persona page of one school.
	 */
	public void getAllSchoolPersonas(final int _schoolId, GetRequestCallBack<ResourcesListResource<SchoolPersona>> _callback) {
		getFullResourceList(new FullResourceListFetcher<SchoolPersona>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<SchoolPersona>> _callBack) {
				getSchoolPersona(_schoolId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	/**
	 * One request with no position range set, filtered with need_feedback_only = 1; it does not
	 * page through getFullResourceList.
	 */
	public void getAllServiceProviderFeedbackNotRated(GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		CampusServiceProviderGetRequestParamSet requestParams = new CampusServiceProviderGetRequestParamSet();
		requestParams.need_feedback_only.setValue(1);
		getResourceList(CampusServiceProvider.class, requestParams, _callback);
	}

	/**
	 * The inner parameters named offset and limit receive the start and end positions that
	 * getFullResourceList computes, for example 1 and 10000.
	 */
	public void getAllSocialGroupCommentSubComments(int _socialGroupCommentId, GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> back) {
		getFullResourceList(new FullResourceListFetcher<SocialGroupSubComment>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> back) {
				getSocialGroupCommentSubComments(_socialGroupCommentId, offset, limit, back);
			}
		}, back);
	}
	
	/**
	 * Gathers every page of the current user's calendars.
	 */
	public void getAllUserCalendars(GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		getFullResourceList(new FullResourceListFetcher<UserCalendar>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
				getUserCalendars(offset, limit, back);
			}
		}, back);
	}
	
	/**
	 * Gathers every page of the current user's events over the full 0 to Long.MAX_VALUE window.
	 */
	public void getAllUserEvents(GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
				getUserEvents(offset, limit, back);
			}
		}, back);
	}
	
	/**
	 * Gathers every page of one calendar's events; a non-null _schoolIdForNSRequest only sets the
	 * constructor flag.
	 */
	public void getAllUserEventsForCalendarId(Integer _schoolIdForNSRequest, int _calendarId, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
				getUserEventsForCalendarId(_schoolIdForNSRequest, _calendarId, offset, limit, back);
			}
		}, back);
	}
	
	/**
	 * The constructor flag is true when a school id is given. The persona is sent only together
	 * with a school, and it may be null.
	 */
	public void getAppConfiguration(@Nullable Integer schoolId, @Nullable Integer schoolPersonaId, @Nullable GetRequestCallBack<AppConfiguration>... backs) {
		AppConfigurationGetRequestParamSet set = new AppConfigurationGetRequestParamSet(schoolId != null);
		set.with_service_status.setValue(1); // include the service status of each service
		if (schoolId != null) {
			set.school_id.setValue(schoolId);
			set.school_persona_id.setValue(schoolPersonaId);
		}
		getResource(AppConfiguration.class, set, backs);
	}
	
	/**
	 * Fetches one article; the school id, which may be null, goes to the parameter set
	 * constructor.
	 */
	public void getArticleResourceById(@Nullable Integer schoolId, int articleId, GetRequestCallBack<ArticleResource>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.resource_id.setValue(articleId);
		getResource(ArticleResource.class, set, backs);
	}
	
	/**
	 * An empty or null search string is sent as null, so an empty filter is never sent.
	 */
	public void getArticleResourcesForCalendar(@Nullable Integer schoolId, int calendarId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ArticleResource>>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.calendar_ids.setValue(Integer.toString(calendarId));
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.search_str.setValue(CoreUtils.isEmpty(searchStr) ? null : searchStr);
		getResourceList(ArticleResource.class, set, backs);
	}
	/**
	 * Same as the calendar variant, but filtered by one store id sent as a string.
	 */
	public void getArticleResourcesForStore(@Nullable Integer schoolId, int storeId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ArticleResource>>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.store_ids.setValue(Integer.toString(storeId));
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.search_str.setValue(CoreUtils.isEmpty(searchStr) ? null : searchStr);
		getResourceList(ArticleResource.class, set, backs);
	}
	
	/**
	 * Lists verified attended events of one calendar. The 0 to Long.MAX_VALUE window leaves only
	 * the position range to limit results.
	 */
	public void getAttendedUserEventsForCalendar(Integer schoolId, int calendarId, int start, int end, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		UserEventGetRequestParamSet set = new UserEventGetRequestParamSet(schoolId != null);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.calendar_id.setValue(calendarId);
		set.verified_attended_only.setValue(1);
		set.start.setValue(0L);
		set.end.setValue(Long.MAX_VALUE);
		getResourceList(UserEvent.class, set, back);
	}
	
	/**
	 * The search string is set only when it is not empty. The school id, which may be null, sets
	 * both the constructor flag and school_id.
	 */
	public void getCampusEvents(Integer schoolId, int start, int end, String searchStr, GetRequestCallBack<ResourcesListResource<Event>>... backs) {
		EventGetRequestParamSet set = new EventGetRequestParamSet(schoolId != null);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.school_id.setValue(schoolId);
		if (!CoreUtils.isEmpty(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(Event.class, set, backs);
	}
	
	/**
	 * The constructor flag follows whether a school id was given.
	 */
	public void getCampusLink(Integer schoolId, int campusLinkId, GetRequestCallBack<CampusLink> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.campus_link_id.setValue(campusLinkId);
		getResource(CampusLink.class, set, back);
	}
	/**
	 * Looks a link up by its deep link path instead of an id.
	 */
	public void getCampusLinkFromDeepLink(@Nullable Integer schoolId, @NonNull String deepLinkPath, GetRequestCallBack<CampusLink> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.deep_link_path.setValue(deepLinkPath);
		getResource(CampusLink.class, set, back);
	}
	/**
	 * The id filter is sent only for a non-empty list, for example [3, 8] becomes "3,8"; null or
	 * empty means no id filter.
	 */
	public void getCampusLinks(Integer schoolId, int start, int end, List<Integer> campusLinkIds, GetRequestCallBack<ResourcesListResource<CampusLink>> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		if (campusLinkIds != null && !campusLinkIds.isEmpty()) {
			set.campus_link_ids.setValue(CoreUtils.joinComma(campusLinkIds));
		}
		getResourceList(CampusLink.class, set, back);
	}
	
	/**
	 * Fetches one point of interest by building id, optionally within a tour.
	 */
	public void getCampusPOI(Integer schoolId, int buildingId, Integer campusTourId, GetRequestCallBack<CampusPOI> back) {
		CampusPOIGetRequestParamSet set = new CampusPOIGetRequestParamSet(schoolId);
		set.building_id.setValue(buildingId);
		set.campus_tour_id.setValue(campusTourId);
		set.school_id.setValue(schoolId);
		getResource(CampusPOI.class, set, back);
	}
	
	public void getCampusPOICategories(@Nullable Integer schoolId, GetRequestCallBack<ResourcesListResource<CampusPOICategory>> back) {
		getResourceList(CampusPOICategory.class, new CampusPOICategoryGetRequestParamSet(schoolId), back);
	}
	
	/**
	 * locationType is passed through as given; null is what getAllCampusPOIs passes.
	 */
	public void getCampusPOIs(Integer schoolId, int start, int end, String locationType, GetRequestCallBack<ResourcesListResource<CampusPOI>> back) {
		CampusPOIGetRequestParamSet set = new CampusPOIGetRequestParamSet(schoolId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.school_id.setValue(schoolId);
		set.location_type.setValue(locationType);
		getResourceList(CampusPOI.class, set, back);
	}
	
	/**
	 * Fetches one service by its id.
	 */
	public void getCampusService(@Nullable Integer schoolId, int campusServiceId, GetRequestCallBack<CampusService>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.campus_service_id.setValue(campusServiceId);
		getResource(CampusService.class, set, backs);
	}
	/**
	 * Fetches the service tied to one store.
	 */
	public void getCampusServiceByStoreId(@Nullable Integer schoolId, int storeId, GetRequestCallBack<CampusService>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.school_id.setValue(schoolId);
		set.store_id.setValue(storeId);
		getResource(CampusService.class, set, backs);
	}
	
	/**
	 * category_ids takes precedence: xCategoryIds is sent only when categoryIds is blank. For
	 * example "1,2" with "5" sends only category_ids, while blank with "5" sends x_category_ids 5.
	 */
	public void getCampusServices(@Nullable Integer schoolId, String categoryIds, String xCategoryIds, String name, int start, int end, GetRequestCallBack<ResourcesListResource<CampusService>> back) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		if (CoreUtils.isBlank(categoryIds)) {
			if (!CoreUtils.isBlank(xCategoryIds)) {
				set.x_category_ids.setValue(xCategoryIds);
			}
		} else {
			set.category_ids.setValue(categoryIds);
		}
		set.name.setValue(name);
		getResourceList(CampusService.class, set, back);
	}
	/**
	 * The ids are joined with "," and no position range is set.
	 */
	public void getCampusServices(@Nullable Integer schoolId, @NonNull List<Integer> campusServiceIds, GetRequestCallBack<ResourcesListResource<CampusService>>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.campus_service_ids.setValue(CoreUtils.join(campusServiceIds, ","));
		getResourceList(CampusService.class, set, backs);
	}
	
	/**
	 * The request goes to the CampusService endpoint with category_only = 1, but the response is
	 * parsed as a list of CampusServiceCategory.
	 */
	public void getCampusServicesCategories(@Nullable Integer schoolId, GetRequestCallBack<ResourcesListResource<CampusServiceCategory>> back) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.category_only.setValue(1);
		getResourceList(CampusService.class, CampusServiceCategory.class, set, back);
	}
	
	/**
	 * Fetches one tour; the flag and school_id follow the optional school id.
	 */
	public void getCampusTour(Integer schoolId, int campusTourId, GetRequestCallBack<CampusTour> back) {
		CampusTourGetRequestParamSet set = new CampusTourGetRequestParamSet(schoolId != null);
		set.campus_tour_id.setValue(campusTourId);
		set.school_id.setValue(schoolId);
		getResource(CampusTour.class, set, back);
	}
	public void getCampusTours(Integer schoolId, int start, int end, GetRequestCallBack<ResourcesListResource<CampusTour>> back) {
		CampusTourGetRequestParamSet set = new CampusTourGetRequestParamSet(schoolId != null);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.school_id.setValue(schoolId);
		getResourceList(CampusTour.class, set, back);
	}
	
	/**
	 * Fetches one comment by id.
	 */
	public void getCampusWallComment(int commentId, GetRequestCallBack<CampusWallComment> back) {
		CampusWallCommentsGetRequestParamSet set = new CampusWallCommentsGetRequestParamSet();
		set.comment_id.setValue(commentId);
		getResource(CampusWallComment.class, set, back);
	}
	public void getCampusWallCommentLikes(int commentId, int start, int end, ResultCallback<List<CommunityMemberInterface>> back) {
		// object type 2: campus wall comment
		getUserLikesForObject(2, commentId, start, end, back);
	}
	/**
	 * Lists the comments of one thread within the position range.
	 */
	public void getCampusWallComments(int threadId, int start, int end, GetRequestCallBack<ResourcesListResource<CampusWallComment>>... backs) {
		CampusWallCommentsGetRequestParamSet set = new CampusWallCommentsGetRequestParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.thread_id.setValue(threadId);
		getResourceList(CampusWallComment.class, set, backs);
	}
	
	/**
	 * Fetches one thread by id.
	 */
	public void getCampusWallThread(int threadId, GetRequestCallBack<CampusWallThread> back) {
		CampusWallThreadGetRequestParamSet set = new CampusWallThreadGetRequestParamSet();
		set.thread_id.setValue(threadId);
		getResource(CampusWallThread.class, set, back);
	}
	
	public void getCampusWallThreadLikes(int threadId, int start, int end, ResultCallback<List<CommunityMemberInterface>> back) {
		// object type 1: campus wall thread
		getUserLikesForObject(1, threadId, start, end, back);
	}
	/**
	 * Lists threads. A blank search is not sent, and selfPostOnly false leaves self_post_only
	 * unset rather than 0.
	 */
	public void getCampusWallThreads(int start, int end, String postTypes, String searchStr, boolean selfPostOnly, GetRequestCallBack<ResourcesListResource<CampusWallThread>>... backs) {
		CampusWallThreadGetRequestParamSet set = new CampusWallThreadGetRequestParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.post_types.setValue(postTypes);
		if (!CoreUtils.isBlank(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		if (selfPostOnly) {
			set.self_post_only.setValue(1);
		}
		getResourceList(CampusWallThread.class, set, backs);
	}
	
	/**
	 * With info, the request acts as that member, using its type code and id; without it, the
	 * request uses the session user.
	 */
	public void getChannel(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelId, GetRequestCallBack<Channel>... backs) {
		ChannelGetRequestParamSet set = new ChannelGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_id.setValue(channelId);
		getResource(Channel.class, set, backs);
	}
	/**
	 * Lists the comments under one post of a channel, with the same optional acting-member fields.
	 */
	public void getChannelComments(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelId, int parentPostId, int start, int end, 
								   GetRequestCallBack<ResourcesListResource<ChannelComment>>... backs) {
		ChannelCommentGetRequestParamSet set = new ChannelCommentGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_id.setValue(channelId);
		set.parent_post_id.setValue(parentPostId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		getResourceList(ChannelComment.class, set, backs);
	}
	/**
	 * A blank search string is not sent.
	 */
	public void getChannelMembers(int channelId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ChannelMember>>... backs) {
		ChannelMemberGetRequestParamSet set = new ChannelMemberGetRequestParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.channel_id.setValue(channelId);
		if (!CoreUtils.isBlank(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(ChannelMember.class, set, backs);
	}
	/**
	 * Fetches one membership request by id.
	 */
	public void getChannelMembershipRequest(int membershipRequestId, GetRequestCallBack<ChannelMembershipRequest>... backs) {
		ChannelMembershipRequestGetRequestParamSet set = new ChannelMembershipRequestGetRequestParamSet();
		set.membership_request_id.setValue(membershipRequestId);
		getResource(ChannelMembershipRequest.class, set, backs);
	}
	/**
	 * Fetches one post, optionally acting as another member.
	 */
	public void getChannelPost(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelPostId, GetRequestCallBack<ChannelPost>... backs) {
		ChannelPostGetRequestParamSet set = new ChannelPostGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_post_id.setValue(channelPostId);
		getResource(ChannelPost.class, set, backs);
	}
	/**
	 * Lists the channel members who reacted to a post with interaction type 1 and the same escaped
	 * characters as postChannelPostLike. membersCallBack hands them on as community members.
	 */
	public void getChannelPostLikes(int channelId, int channelPostId, int start, int end, 
									ResultCallback<List<CommunityMemberInterface>> back) {
		ChannelMemberGetRequestParamSet set = new ChannelMemberGetRequestParamSet();
		set.channel_id.setValue(channelId);
		set.channel_post_id.setValue(channelPostId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.interaction_type.setValue(1);
		set.interaction_data.setValue("\uD83D\uDC4D");
		getResourceList(ChannelMember.class, set, SLMAPIBridge.<ChannelMember>membersCallBack(back));
	}
	/**
	 * Lists a channel's posts, optionally acting as another member; a blank search string is not
	 * sent.
	 */
	public void getChannelPosts(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelId, int start, int end, String searchStr, GetRequestCallBack<ResourcesListResource<ChannelPost>>... backs) {
		ChannelPostGetRequestParamSet set = new ChannelPostGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_id.setValue(channelId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		if (!CoreUtils.isBlank(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(ChannelPost.class, set, backs);
	}
	/**
	 * membershipOnly false sends null instead of 0, so the membership filter is left unset.
	 */
	public void getChannels(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int start, int end, boolean membershipOnly, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<Channel>>... backs) {
		ChannelGetRequestParamSet set = new ChannelGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.membership_only.setValue(membershipOnly ? Integer.valueOf(1) : null);
		if (!CoreUtils.isBlank(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(Channel.class, set, backs);
	}
	
	/**
	 * The constructor flag is true when there is no session, so the request is built differently
	 * before login.
	 */
	public void getClient(int clientId, GetRequestCallBack<Client>... backs) {
		ClientGetRequestParamSet set = new ClientGetRequestParamSet(currentSession == null);
		set.client_id.setValue(clientId);
		getResource(Client.class, set, backs);
	}
	
	/**
	 * Lists completed responses. A null formId is passed through unchanged, and the category
	 * filters behave as in the private getCompletedForms.
	 */
	public void getCompletedFormResponses(@Nullable Integer formId, int start, int end, @Nullable Integer formCategoryId, @Nullable Integer xFormCategoryId, GetRequestCallBack<ResourcesListResource<FormResponse>>... backs) {
		FormResponseGetParamSet set = new FormResponseGetParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.form_id.setValue(formId);
		set.has_completed.setValue(1);
		if (formCategoryId != null) {
			set.form_categories.setValue(Integer.toString(formCategoryId));
		}
		if (xFormCategoryId != null) {
			set.x_form_categories.setValue(Integer.toString(xFormCategoryId));
		}
		getResourceList(FormResponse.class, set, backs);
	}

	/********************************************************************************************************
	 **************************************** REQUEST FUNCTIONS *********************************************
	 ********************************************************************************************************/

	public void getCompletedForms(@Nullable final Integer _formCategoryCode, @Nullable final Integer _formXCategoryCode, 
			GetRequestCallBack<ResourcesListResource<Form>> back) {
		// Gathers every completed form page for the given category filters through
		// getFullResourceList.
		FullResourceListFetcher<Form> fullCalendarFetcher = new FullResourceListFetcher<Form>() {
			@Override
			public void getResourceList(int start, int end, GetRequestCallBack<ResourcesListResource<Form>> callback) {
				// The qualified call reaches the private paged overload rather than this
				// two-argument method.
				SLMAPIBridge.this.getCompletedForms(start, end, _formCategoryCode, _formXCategoryCode, callback);
			}
		};
		getFullResourceList(fullCalendarFetcher, back);
	}

	/**
	 * Fetches one quiz by id.
	 */
	public void getCourseQuiz(int courseQuizId, GetRequestCallBack<CourseQuiz>... backs) {
		CourseQuizGetRequestParamSet param = new CourseQuizGetRequestParamSet();
		param.course_quiz_id.            setValue(courseQuizId);
		getResource(CourseQuiz.class, param, backs);
	}

	/**
	 * Returns a reference that another thread may replace right after this read.
	 */
	@Nullable
	public Session getCurrentSession() {
		return currentSession;
	}

	/**
	 * Posted to the session queue so the check and the fetch happen after any connect or logout
	 * queued earlier.
	 */
	public void getCurrentUser(final GetRequestCallBack<User> ... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				if (currentSession == null) {
					// 401: no session, report as unauthorized
					AbstractRequestCallBack.requestCompleted(new SLMAPIRequestResult<User>(401), _callbacks);
				} else {
					// Runs on the queue thread and refreshes the cached user on success.
					getCurrentUserRun(_callbacks);
				}		
			}
		});
	}

	/**
	 * Lists the blocked users by reading the inbox entries that have blocked_only = 1, each
	 * carrying the other user's resource.
	 */
	public void getCurrentUserBlockList(final GetRequestCallBack<ResourcesListResource<User>> _callback) {
		UserInboxGetRequestParamSet param = new UserInboxGetRequestParamSet();
		param.blocked_only.setValue(1);
		param.with_other_user_resource.setValue(1);
		
		getResourceList(UserInbox.class, param, new GetRequestCallBack<ResourcesListResource<UserInbox>>() {
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<UserInbox>> result) {
				ArrayList<User> resultUsers = null;
				if (result.resource != null) {
					resultUsers = new ArrayList<User>();
					// Each entry is mapped to its other_user, keeping the server's order.
					for (UserInbox r : result.resource.resourcesList) {
						resultUsers.add(r.other_user);
					}
				}

				// On failure the list is null, while the status of the inbox request is still
				// passed on through the copying constructor.
				RequestBatchCallBack.callRequestCompletedOnCallbacks(new SLMAPIRequestResult<>(result, resultUsers != null ? new ResourcesListResource<User>(resultUsers) : null), _callback);
			}
		});
	}

	public void getCurrentUserCalendars(int start, int end, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		UserCalendarGetRequestParamSet param = new UserCalendarGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(UserCalendar.class, param, back);
	}

	/**
	 * Any throwable from the cache is printed and turned into a null return.
	 */
	public String getCurrentUserCredentialsCacheToString() {
		try {
			return userCredentialsCache.getCacheContentToString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * start and end bound event times, while rangeStart and rangeEnd bound list positions; these
	 * are two separate filters.
	 */
	public void getCurrentUserEvents(int calendarId, long start, long end, int rangeStart, int rangeEnd, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		UserEventGetRequestParamSet param = new UserEventGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(rangeStart, rangeEnd));
		param.start.setValue(start);
		param.end.setValue(end);
		param.calendar_id.setValue(calendarId);
		
		getResourceList(UserEvent.class, param, back);
	}

	/**
	 * Fetches one inbox entry together with the other user's resource.
	 */
	public void getCurrentUserInboxById(int inboxId, GetRequestCallBack<UserInbox> back) {
		UserInboxGetRequestParamSet param = new UserInboxGetRequestParamSet();
		param.inbox_id.          setValue(inboxId);
		param.with_other_user_resource. setValue(1);
		
		getResource(UserInbox.class, param, back);		
	}
	
	/**
	 * One page of inbox entries, each with the other user's resource.
	 */
	public void getCurrentUserInboxList(int start, int end, GetRequestCallBack<ResourcesListResource<UserInbox>> ... backs) {
		UserInboxGetRequestParamSet param = new UserInboxGetRequestParamSet();
		param.start_end.                setValue(new NonNullPair<>(start, end));
		param.with_other_user_resource. setValue(1);

		getResourceList(UserInbox.class, param, backs);
	}

	/**
	 * No filter: the server decides whose courses these are, here the session user's.
	 */
	public void getCurrentUserSchoolCourses(GetRequestCallBack<ResourcesListResource<SchoolCourse>> back) {
		SchoolCourseGetRequestParamSet param = new SchoolCourseGetRequestParamSet();
		getResourceList(SchoolCourse.class, param, back);	
	}

	/**
	 * parentId goes to the parameter set constructor; deal_id selects the deal.
	 */
	public void getDealById(Integer parentId, int dealId, GetRequestCallBack<Deal> back) {
		DealGetRequestParamSet param = new DealGetRequestParamSet(parentId);
		param.deal_id.setValue(dealId);
		
		getResource(Deal.class, param, back);
	}

	/**
	 * A null storeId is passed through unchanged.
	 */
	public void getDeals(Integer parentId, @Nullable Integer storeId, int start, int end,
						 GetRequestCallBack<ResourcesListResource<Deal>> back) {
		DealGetRequestParamSet param = new DealGetRequestParamSet(parentId);
		param.store_id.setValue(storeId);
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(Deal.class, param, back);
	}

	/**
	 * The flag and school_id follow the optional school id.
	 */
	public void getEvent(Integer schoolId, int eventId, GetRequestCallBack<Event> back) {
		EventGetRequestParamSet param = new EventGetRequestParamSet(schoolId != null);
		param.event_id.         setValue(eventId);
		param.school_id.        setValue(schoolId);
		getResource(Event.class, param, back);
	}

	/**
	 * Lists events the user attended with verification and has not yet given feedback on.
	 */
	public void getEventVerifiedAttended(int start, int end,
			GetRequestCallBack<ResourcesListResource<Event>> ... backs) {
		EventGetRequestParamSet param = new EventGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.verified_attended_only.setValue(1);
		param.no_feedback_only.setValue(1);
		getResourceList(Event.class, param, backs);
	}
	
	/**
	 * Lists one store's events within the position range.
	 */
	public void getEventsForStoreId(Integer schoolId, int storeId, int start, int end, GetRequestCallBack<ResourcesListResource<Event>> back) {
		EventGetRequestParamSet param = new EventGetRequestParamSet(schoolId != null);
		param.store_id.setValue(storeId);
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.school_id.setValue(schoolId);

		getResourceList(Event.class, param, back);
	}

	/**
	 * The bookstore id is handed entirely to the parameter set constructor.
	 */
	public void getFollettBookstore(int bookstoreId, GetRequestCallBack<FollettBookstore>... backs) {
		FollettBookstoreGetRequestParamSet param = new FollettBookstoreGetRequestParamSet(bookstoreId);
		getResource(FollettBookstore.class, param, backs);
	}

	/**
	 * The form id here is a String, while getFormBlocks takes an int.
	 */
	public void getForm(@NonNull String formId, GetRequestCallBack<Form>... backs) {
		FormGetRequestParamSet param = new FormGetRequestParamSet();
		param.form_id.setValue(formId);

		getResource(Form.class, param, backs);
	}

	/**
	 * Lists the blocks of one form with no range.
	 */
	public void getFormBlocks(int formId, GetRequestCallBack<ResourcesListResource<FormBlock>>... backs) {
		getResourceList(FormBlock.class, new FormBlockGetRequestParamSet(formId), backs);
	}

	/**
	 * Fetches one response by id.
	 */
	public void getFormResponse(int formResponseId, GetRequestCallBack<FormResponse>... backs) {
		FormResponseGetParamSet param = new FormResponseGetParamSet();
		param.form_response_id.setValue(formResponseId);

		getResource(FormResponse.class, param, backs);
	}

	/**
	 * One page of friend requests, each with the other user's resource.
	 */
	public void getFriendRequestIncoming(int start, int end, GetRequestCallBack<ResourcesListResource<FriendRequest>> back) {
		FriendRequestGetRequestParamSet param = new FriendRequestGetRequestParamSet();
		param.start_end.                setValue(new NonNullPair<>(start, end));
		param.with_other_user_resource. setValue(1);

		getResourceList(FriendRequest.class, param, back);
	}
	
	/**
	 * Request pending on that user.
	 */
	public void getFriendRequestIncoming(int other_user_id, GetRequestCallBack<ResourcesListResource<FriendRequest>> back) {
		// Filters by other_user_id instead of a position range.
		FriendRequestGetRequestParamSet param = new FriendRequestGetRequestParamSet();
		param.other_user_id.            setValue(other_user_id);
		param.with_other_user_resource. setValue(1);

		getResourceList(FriendRequest.class, param, back);
	}

	/**
	 * Adapter that getFullResourceList calls once per page. Implementations must issue one request
	 * for positions start to limit, where the second argument is the end position, and report to
	 * the given callback.
	 */
	public abstract static class FullResourceListFetcher<R extends AbstractResource> {
		/**
		 * A page of exactly this size counts as full and leads to another request. For example
		 * 10000 items cost two requests: the second, for positions 10001 to 20000, comes back
		 * empty and ends the loop.
		 */
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;

		public abstract void getResourceList(int start, int limit, GetRequestCallBack<ResourcesListResource<R>> callback);
	}

	/**
	 * Fetches pages one after another, never in parallel, since each next request is made from the
	 * previous result. The items collect into one list that reaches _callback once.
	 */
	public <R extends AbstractResource> void getFullResourceList(final FullResourceListFetcher<R> _resourcesFetcher, final GetRequestCallBack<ResourcesListResource<R>> _callback) {
		// Shared by every page callback; it accumulates the items of all pages in arrival order.
		final ResourcesListResource<R> result = new ResourcesListResource<R>(new ArrayList<R>());		
		_resourcesFetcher.getResourceList(1, FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT, new GetRequestCallBack<ResourcesListResource<R>>() {
			// Running total of items received, used to compute the next start position.
			private int retrievedCalendarCount = 0;
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<R>> pageResult) {
				// On any failed page the error result is forwarded as it is, and the pages already
				// gathered are dropped.
				if (pageResult.resource == null) {
					_callback.requestCompleted(pageResult);
				} else {
					result.resourcesList.addAll(pageResult.resource.resourcesList);
					retrievedCalendarCount += pageResult.resource.resourcesList.size();
					// Example: a first page of 10000 leads to a request for 10001 to 20000; a
					// first page of 37 ends the fetch with 37 items.
					if(pageResult.resource.resourcesList.size() == FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT){
						// Passes this same callback object again, which relies on the request path
						// calling callReinitRequestCompletedFlag before each page.
						_resourcesFetcher.getResourceList(retrievedCalendarCount+1, retrievedCalendarCount+FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT, this);
					}else{
						// The final result carries the last page's status with the full
						// accumulated list.
						_callback.requestCompleted(new SLMAPIRequestResult<ResourcesListResource<R>>(pageResult, result));
					}	
				}
			}
		});
	}

	/**
	 * Fetches the pass with an empty parameter set.
	 */
	public void getHealthPass(GetRequestCallBack<HealthPass>... backs)
	{
		getResource(HealthPass.class, new HealthPassGetRequestParamSet(), backs);
	}

	/**
	 * The integration id and the dev-environment flag go to the constructor, and the range is set
	 * after.
	 */
	public void getIntegrationData(int integrationId, int start, int end,
								   final GetRequestCallBack<ResourcesListResource<IntegrationData>> ... backs) {
		IntegrationDataGetRequestParamSet param = new IntegrationDataGetRequestParamSet(integrationId, properties.isIntegrationDevEnv());
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(IntegrationData.class, param, backs);
	}

	/**
	 * A null search string is passed through unchanged.
	 */
	public void getJobListings(int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<JobListing>> back) {
		JobListingGetRequestParamSet param = new JobListingGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.search_str.setValue(searchStr);

		getResourceList(JobListing.class, param, back);
	}

	/**
	 * Same name as the list overload, but fetches one listing by id.
	 */
	public void getJobListings(int jobListingId, GetRequestCallBack<JobListing> back) {
		JobListingGetRequestParamSet param = new JobListingGetRequestParamSet();
		param.job_listing_id.setValue(jobListingId);

		getResource(JobListing.class, param, back);
	}

	/**
	 * Asks the server which block follows currentId, given the response data.
	 */
	public void getNextFormBlock(int formId, int currentId, String responseData, GetRequestCallBack<FormBlockId> ... backs)
	{
		FormBlockIdGetRequestParamSet param = new FormBlockIdGetRequestParamSet(formId);
		param.current_id.setValue(currentId);
		param.response_data.setValue(responseData);

		getResource(FormBlockId.class, param, backs);
	}

	/**
	 * The content ids are joined with commas and sent only when there are some; null or empty
	 * sends just the current block.
	 */
	public void getNextFormBlockByBlockContentId(int formId, int currentId, Collection<Integer> responseContentIds, GetRequestCallBack<FormBlockId> ... backs) {
		FormBlockIdGetRequestParamSet param = new FormBlockIdGetRequestParamSet(formId);
		param.current_id.setValue(currentId);
		if(responseContentIds!=null && !responseContentIds.isEmpty())
			param.response_form_block_content_ids.setValue(CoreUtils.joinComma(responseContentIds));
		getResource(FormBlockId.class, param, backs);
	}

	/**
	 * Lists another user's courses by user_id.
	 */
	public void getOtherUserSchoolCourses(int userId, GetRequestCallBack<ResourcesListResource<SchoolCourse>> back) {
		SchoolCourseGetRequestParamSet param = new SchoolCourseGetRequestParamSet();
		param.user_id.setValue(userId);
		getResourceList(SchoolCourse.class, param, back);	
	}

	/**
	 * Overload where the pages hold the request type itself.
	 */
	public <T extends AbstractResource> void getPaginatedResourceList(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<PaginatedResourcesListResource<T>> ... backs) {
		getPaginatedResourceList(targetClass, targetClass, param, backs);
	}
	
	/**
	 * Queues the paginated GET on the executor and returns at once.
	 */
	public <T extends AbstractResource, R extends AbstractResource> void getPaginatedResourceList(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<PaginatedResourcesListResource<R>> ... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getPaginatedResourceListRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}

	/**
	 * Overload where the response type is the request type.
	 */
	public <T extends AbstractResource> void getResource(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<T> ... backs) {
		getResource(targetClass, targetClass, param, backs);
	}

	/**
	 * Queues the single-resource GET on the executor and returns at once; the callbacks run from
	 * the request process later.
	 */
	public <T extends AbstractResource, R extends AbstractResource> void getResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<R> ... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getResourceRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}

	/**
	 * Overload where the list items are the request type.
	 */
	public <T extends AbstractResource> void getResourceList(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<ResourcesListResource<T>> ... backs) {
		getResourceList(targetClass, targetClass, param, backs);
	}

	/**
	 * T : Field set
	 * R : Result resource
	 */
	public <T extends AbstractResource, R extends AbstractResource> void getResourceList(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<ResourcesListResource<R>> ... _callbacks) {
		// Queues the list GET on the executor and returns at once.
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getResourceListRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}

	/**
	 * Fetches one school by id.
	 */
	public void getSchool(int schoolId, GetRequestCallBack<School> ... backs) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.school_id.setValue(schoolId);
		getResource(School.class, param, backs);
	}

	/**
	 * Positions 1 to count, so count is the number of schools asked for, sent with the
	 * coordinates.
	 */
	public void getSchool(Double latitude, Double longitude, int count, GetRequestCallBack<ResourcesListResource<School>> back) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.latitude. setValue(latitude);
		param.longitude.setValue(longitude);
		param.start_end.setValue(new NonNullPair<>(1, count));
		getResourceList(School.class, param, back);
	}

	/**
	 * Asks for up to 20 schools near the coordinates.
	 */
	public void getSchool(Double latitude, Double longitude, GetRequestCallBack<ResourcesListResource<School>> back) {
		getSchool(latitude, longitude, 20, back);
	}

	/**
	 * Positions 1 to count for the schools whose name matches.
	 */
	public void getSchool(String name, int count, GetRequestCallBack<ResourcesListResource<School>> back) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.name.setValue(name);
		param.start_end.setValue(new NonNullPair<>(1, count));
		getResourceList(School.class, param, back);
	}

	/**
	 * Asks for up to 20 schools by name.
	 */
	public void getSchool(String name, GetRequestCallBack<ResourcesListResource<School>> back) {
		getSchool(name, 20, back);
	}

	/**
	 * The type goes as a string, for example 3 becomes "3", and browse_calendars = 1 lists the
	 * school's calendars.
	 */
	public void getSchoolCalendars(Integer schoolId, int type, int start, int end, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		UserCalendarGetRequestParamSet param = new UserCalendarGetRequestParamSet(schoolId);
		param.start_end.    setValue(new NonNullPair<>(start, end));
		param.types.setValue(""+type);
		param.browse_calendars.setValue(1);
		param.school_id.setValue(schoolId);

		getResourceList(UserCalendar.class, param, back);
	}

	/**
	 * Fetches one campaign; the flag and school_id follow the optional school id.
	 */
	public void getSchoolCampaign(Integer schoolId, int schoolCampaignId, GetRequestCallBack<SchoolCampaign> ... backs) {
		SchoolCampaignGetRequestParamSet param = new SchoolCampaignGetRequestParamSet(schoolId != null);
		param.school_campaign_id.setValue(schoolCampaignId);
		param.school_id.setValue(schoolId);
		
		getResource(SchoolCampaign.class, param, backs);	
	}
	
	/**
	 * One page of a school's campaigns.
	 */
	public void getSchoolCampaigns(Integer schoolId, int start, int end, GetRequestCallBack<ResourcesListResource<SchoolCampaign>> back) {
		SchoolCampaignGetRequestParamSet param = new SchoolCampaignGetRequestParamSet(schoolId != null);
		param.school_id.    setValue(schoolId);
		param.start_end.    setValue(new NonNullPair<>(start, end));
		getResourceList(SchoolCampaign.class, param, back);	
	}

	/**
	 * Fetches one announcement by id.
	 */
	public void getSchoolCourseAnnouncement(int _schoolCourseAnnouncementId,
			final GetRequestCallBack<SchoolCourseAnnouncement> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.course_announcement_id.setValue(_schoolCourseAnnouncementId);
		getResource(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	/**
	 * One page of one course's announcements.
	 */
	public void getSchoolCourseAnnouncements(int _schoolCourseId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		schoolCourseAnnouncementGetRequestParams.course_id.setValue(_schoolCourseId);
		getResourceList(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	/**
	 * Like the single-course overload, but with the ids comma-joined in set order.
	 */
	public void getSchoolCourseAnnouncements(Set<Integer> _schoolCourseIds, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		schoolCourseAnnouncementGetRequestParams.course_ids.setValue(CoreUtils.joinComma(_schoolCourseIds));
		getResourceList(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	/**
	 * The one course id is sent as a string in school_course_ids.
	 */
	public void getSchoolCourseExamTimes(Integer _schoolId, int _schoolCourseId,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> _callback) {
		
		SchoolCourseExamTimeGetRequestParamSet schoolCourseExamTimesGetRequestParams = new SchoolCourseExamTimeGetRequestParamSet(_schoolId);
		schoolCourseExamTimesGetRequestParams.school_course_ids.setValue(""+_schoolCourseId);
		getResourceList(SchoolCourseExamTime.class, schoolCourseExamTimesGetRequestParams, _callback);
	}
	
	/**
	 * Filters exam times by name instead of course.
	 */
	public void getSchoolCourseExamTimes(Integer _schoolId, String _examName,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> _callback) {
		
		SchoolCourseExamTimeGetRequestParamSet schoolCourseExamTimesGetRequestParams = new SchoolCourseExamTimeGetRequestParamSet(_schoolId);
		schoolCourseExamTimesGetRequestParams.name.setValue(_examName);
		getResourceList(SchoolCourseExamTime.class, schoolCourseExamTimesGetRequestParams, _callback);
	}
	
	/**
	 * Builds the comma list by hand: a set holding 3 and 7 can give "3,7", and an empty set sends
	 * "".
	 */
	public void getSchoolCourseExamTimes(Integer _schoolId, Set<Integer> _courseIds,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> _callback) {
		
		SchoolCourseExamTimeGetRequestParamSet schoolCourseExamTimesGetRequestParams = new SchoolCourseExamTimeGetRequestParamSet(_schoolId);
		StringBuilder schoolCoursesIdsStr = new StringBuilder();
		if (!_courseIds.isEmpty()) {
			Iterator<Integer> iter = _courseIds.iterator();
			while (true) {
				schoolCoursesIdsStr.append(iter.next());
				if (iter.hasNext()) {
					schoolCoursesIdsStr.append(",");
				} else {
					break;
				}
			}
		}
		schoolCourseExamTimesGetRequestParams.school_course_ids.setValue(schoolCoursesIdsStr.toString());
		getResourceList(SchoolCourseExamTime.class, schoolCourseExamTimesGetRequestParams, _callback);
	}

	/**
	 * _schoolId only sets the constructor flag, while _schoolId_legacy is what goes into
	 * school_id.
	 */
	public void getSchoolCourseMaterial(Integer _schoolId, int _schoolId_legacy, int _schoolCourseId, 
			final GetRequestCallBack<ResourcesListResource<SchoolCourseMaterial>> ... _callbacks) {
		
		SchoolCourseMaterialGetRequestParamSet schoolCourseMaterialGetRequestParams = new SchoolCourseMaterialGetRequestParamSet(_schoolId != null);
		schoolCourseMaterialGetRequestParams.school_id.setValue(_schoolId_legacy);
		schoolCourseMaterialGetRequestParams.school_course_ids.setValue(Integer.toString(_schoolCourseId));
		getResourceList(SchoolCourseMaterial.class, schoolCourseMaterialGetRequestParams, _callbacks);
	}
	
	/**
	 * Same split between the two ids, but filtered by course codes joined with commas; a null
	 * legacy id is passed through.
	 */
	public void getSchoolCourseMaterial(Integer _schoolId, @Nullable Integer _schoolId_legacy, Set<String> _classCodes,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseMaterial>> ... _callbacks) {
		
		SchoolCourseMaterialGetRequestParamSet schoolCourseMaterialGetRequestParams = new SchoolCourseMaterialGetRequestParamSet(_schoolId != null);
		schoolCourseMaterialGetRequestParams.school_id.setValue(_schoolId_legacy);
		schoolCourseMaterialGetRequestParams.school_course_codes.setValue(CoreUtils.joinComma(_classCodes));
		getResourceList(SchoolCourseMaterial.class, schoolCourseMaterialGetRequestParams, _callbacks);
	}

	/**
	 * The course id goes to the constructor; there is no range.
	 */
	public void getSchoolCourseRoster(int _schoolCourseId,
			final GetRequestCallBack<ResourcesListResource<CourseRosterItem>> ... _callbacks) {
		
		CourseRosterItemGetRequestParamSet courseRosterItemGetRequestParams = new CourseRosterItemGetRequestParamSet(_schoolCourseId);
		getResourceList(CourseRosterItem.class, courseRosterItemGetRequestParams, _callbacks);
	}
	
	/**
	 * The dev-environment flag and the course id go to the constructor.
	 */
	public void getSchoolCourseSync(int _schoolCourseId, 
			final GetRequestCallBack<SchoolCourseSync> _callback) {
		
		SchoolCourseSyncGetRequestParamSet schoolCourseSyncGetRequestParams = new SchoolCourseSyncGetRequestParamSet(properties.isIntegrationDevEnv(), _schoolCourseId);
		getResource(SchoolCourseSync.class, schoolCourseSyncGetRequestParams, _callback);
	}

	/**
	 * Fetches one course through course_id.
	 */
	public void getSchoolCoursesById(int _schoolCourseId, 
			final GetRequestCallBack<SchoolCourse> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		schoolCouseGetRequestParams.course_id.setValue(_schoolCourseId);
		getResource(SchoolCourse.class, schoolCouseGetRequestParams, _callback);
	}
	
	/**
	 * Fetches the whole course list and picks the one entry whose id matches, instead of asking
	 * for one course.
	 */
	public void getSchoolCoursesByIdFullObject(final int _schoolCourseId,
			final GetRequestCallBack<SchoolCourse> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		getResourceList(SchoolCourse.class, schoolCouseGetRequestParams, new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
			@Override
			protected void requestResult(@NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<ResourcesListResource<SchoolCourse>> _result) {
				
				SchoolCourse resultSchoolCourse = null;
				if (_result.resource != null) {
					for (SchoolCourse schoolCourse : _result.resource.resourcesList) {
						// The first match wins. If there is none, the result has a null resource
						// but keeps the list request's status.
						if (schoolCourse.id == _schoolCourseId) {
							resultSchoolCourse = schoolCourse;
							break;
						}
					}
				}
				RequestBatchCallBack.callRequestCompletedOnCallbacks(new SLMAPIWebServiceCaller.SLMAPIRequestResult<SchoolCourse>(_result, resultSchoolCourse), _callback);
			}
		});
	}

	/**
	 * Filters the courses by name.
	 */
	public void getSchoolCoursesByName(String _schoolCourseName, 
			final GetRequestCallBack<ResourcesListResource<SchoolCourse>> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		schoolCouseGetRequestParams.name.setValue(_schoolCourseName);
		getResourceList(SchoolCourse.class, schoolCouseGetRequestParams, _callback);
	}
	
	/**
	 * Sends this one request to another service URL with another API key, through overrides on the
	 * parameter set.
	 */
	public void getSchoolOnOtherEnv(String _wsURL, String _apiKey, int _schoolId, 
			GetRequestCallBack<School> ... _callbacks) {
		
		SchoolGetRequestParamSet schoolGetRequestParams = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		schoolGetRequestParams.setWSURLOverride(_wsURL);
		schoolGetRequestParams.setAPIKeyOverride(_apiKey);
		schoolGetRequestParams.school_id.setValue(_schoolId);
		getResource(School.class, schoolGetRequestParams, _callbacks);
	}

	/**
	 * Lists terms with an empty parameter set.
	 */
	public void getSchoolTerms(final GetRequestCallBack<ResourcesListResource<SchoolTerm>> ... _callbacks) {
		getResourceList(SchoolTerm.class, new SchoolTermGetRequestParamSet(), _callbacks);
	}
	
	/**
	 * true selects Search.ALL_OBJ_TYPES_EXCEPT_USERS and false selects Search.ALL_OBJ_TYPES.
	 */
	public void getSearch(Integer _schoolId, String _searchStr, boolean _onlySocialGroups,
			final GetRequestCallBack<ResourcesListResource<Search>> _callback) {
		
		SearchGetRequestParamSet searchGetRequestParamSet = new SearchGetRequestParamSet(_schoolId);
		searchGetRequestParamSet.obj_types.setValue(_onlySocialGroups ? Search.ALL_OBJ_TYPES_EXCEPT_USERS : Search.ALL_OBJ_TYPES);
		searchGetRequestParamSet.search_str.setValue(_searchStr);
		getResourceList(Search.class, searchGetRequestParamSet, _callback);
	}
	
	/**
	 * Fetches one group by id.
	 */
	public void getSocialGroup(int _groupId,
			GetRequestCallBack<SocialGroup> _callback) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.group_id.setValue(_groupId);
		getResource(SocialGroup.class, socialGroupGetRequestParams, _callback);
	}
	
	/**
	 * Lists the groups tied to one calendar.
	 */
	public void getSocialGroupByCalendarId(int _calendarId,
			final GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.calendar_id.setValue(_calendarId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	/**
	 * Lists the groups tied to one course.
	 */
	public void getSocialGroupBySchoolCourseId(int _schoolCourseId,
			GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.course_id.setValue(_schoolCourseId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	/**
	 * Lists one store's groups of the given group type.
	 */
	public void getSocialGroupByStoreId(int _storeId, int _groupTypeId,
			GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.store_id.setValue(_storeId);
		socialGroupGetRequestParams.group_type.setValue(_groupTypeId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	/**
	 * One page of the sub-comments of one comment; getAllSocialGroupCommentSubComments pages
	 * through it.
	 */
	public void getSocialGroupCommentSubComments(int _commentId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> ... _callbacks) {
		
		SocialGroupSubCommentGetRequestParamSet socialGroupSubCommentGetRequestParams = new SocialGroupSubCommentGetRequestParamSet();
		socialGroupSubCommentGetRequestParams.comment_id.setValue(_commentId);
		socialGroupSubCommentGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(SocialGroupSubComment.class, socialGroupSubCommentGetRequestParams, _callbacks);
	}
	
	/**
	 * Fetches one thread by id.
	 */
	public void getSocialGroupThread(int _threadId, GetRequestCallBack<SocialGroupThread> _callback) {
		SocialGroupThreadGetRequestParamSet socialGroupThreadGetRequestParams = new SocialGroupThreadGetRequestParamSet();
		socialGroupThreadGetRequestParams.thread_id.setValue(_threadId);
		getResource(SocialGroupThread.class, socialGroupThreadGetRequestParams, _callback);
	}
	
	/**
	 * Fetches one comment by id.
	 */
	public void getSocialGroupThreadComment(int _commentId, GetRequestCallBack<SocialGroupComment> ... _callbacks) {
		SocialGroupCommentGetRequestParamSet socialGroupCommentGetRequestParams = new SocialGroupCommentGetRequestParamSet();
		socialGroupCommentGetRequestParams.comment_id.setValue(_commentId);
		getResource(SocialGroupComment.class, socialGroupCommentGetRequestParams, _callbacks);
	}

	public void getSocialGroupThreadCommentLikes(int _commentId, int _start, int _end, ResultCallback<List<CommunityMemberInterface>> _callback) {
		getUserLikesForObject(4, _commentId, _start, _end, _callback); // object type 4 is for comments
	}
	
	/**
	 * One page of one thread's comments.
	 */
	public void getSocialGroupThreadComments(int _threadId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SocialGroupComment>> ... _callbacks) {
		
		SocialGroupCommentGetRequestParamSet socialGroupCommentGetRequestParams = new SocialGroupCommentGetRequestParamSet();
		socialGroupCommentGetRequestParams.thread_id.setValue(_threadId);
		socialGroupCommentGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(SocialGroupComment.class, socialGroupCommentGetRequestParams, _callbacks);
	}

	public void getSocialGroupThreadLikes(int _threadId, int _start, int _end, ResultCallback<List<CommunityMemberInterface>> _callback) {
		getUserLikesForObject(3, _threadId, _start, _end, _callback); // object type 3 is for threads
	}
	
	/**
	 * A blank search string is not sent.
	 */
	public void getSocialGroupThreads(int _groupId, int _start, int _end, String _searchStr,
			final GetRequestCallBack<ResourcesListResource<SocialGroupThread>> ... _callbacks) {
		
		SocialGroupThreadGetRequestParamSet socialGroupThreadGetRequestParams = new SocialGroupThreadGetRequestParamSet();
		socialGroupThreadGetRequestParams.group_id.setValue(_groupId);
		socialGroupThreadGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		if (!CoreUtils.isBlank(_searchStr)) {
			socialGroupThreadGetRequestParams.search_str.setValue(_searchStr);
		}
		getResourceList(SocialGroupThread.class, socialGroupThreadGetRequestParams, _callbacks);
	}
	
	/**
	 * A null group type is passed through unchanged.
	 */
	public void getSocialGroups(int _start, int _end, Integer _groupType, 
			GetRequestCallBack<ResourcesListResource<SocialGroup>> _callback) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		socialGroupGetRequestParams.group_type.setValue(_groupType);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callback);
	}
	
	/**
	 * Categories with types = 1 within the position range.
	 */
	public void getSocialPostCategoriesForCampusFeed(Integer _start, Integer _end,
			GetRequestCallBack<ResourcesListResource<SocialPostCategory>> ... _callbacks) {
		
		SocialPostCategoryGetRequestParamSet socialPostCategoryGetRequestParams = new SocialPostCategoryGetRequestParamSet();
		socialPostCategoryGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		socialPostCategoryGetRequestParams.types.setValue(1);
		getResourceList(SocialPostCategory.class, socialPostCategoryGetRequestParams, _callbacks);
	}
	
	/**
	 * Fetches one store.
	 */
	public void getStore(Integer _schoolId, int _storeId,
			final GetRequestCallBack<Store> _callback) {
		
		StoreGetRequestParamSet storeGetRequestParams = new StoreGetRequestParamSet(_schoolId);
		storeGetRequestParams.store_id.setValue(_storeId);
		getResource(Store.class, storeGetRequestParams, _callback);
	}
	
	/**
	 * One page of announcements; no store filter is set.
	 */
	public void getStoreAnnouncements(Integer _schoolId, int _start, int _end, final GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> _callback) {
		
		StoreAnnouncementGetRequestParamSet storeAnnouncementGetRequestParams = new StoreAnnouncementGetRequestParamSet(_schoolId);
		storeAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(StoreAnnouncement.class, storeAnnouncementGetRequestParams, _callback);
	}

	public void getStores(Integer _schoolId, Integer _categoryId, Double _latitude, Double _longitude, int _start, int _end, String _searchStr,
			final GetRequestCallBack<ResourcesListResource<Store>> _callback) {
		
		StoreGetRequestParamSet storesGetRequestParams = new StoreGetRequestParamSet(_schoolId);
		storesGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		// null stays null, 0 becomes -1, and any other id is sent as given; for example 0 sends -1
		// and 5 sends 5.
		storesGetRequestParams.category_id.setValue(_categoryId == null ? null : (_categoryId == 0 ? -1 : _categoryId));
		storesGetRequestParams.latitude.setValue(_latitude);
		storesGetRequestParams.longitude.setValue(_longitude);
		
		// An empty search string is not sent.
		if (!CoreUtils.isEmpty(_searchStr)) {
			storesGetRequestParams.search_str.setValue(_searchStr);
		}
		getResourceList(Store.class, storesGetRequestParams, _callback);
	}

	/**
	 * A null type sends no attendance_type. The parent GUID goes into search_str.
	 */
	public void getUnifiedAttendanceLog(@Nullable UnifiedAttendanceLog.UnifiedAttendanceLogType _attendanceLogType, @Nullable Integer _parentId, String _parentGuid, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> ... _callbacks) {
		
		UnifiedAttendanceLogRequestParamSet unifiedAttendakUnifiedAttendanceLogRequestParamSet = new UnifiedAttendanceLogRequestParamSet();
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.attendance_type.setValue(_attendanceLogType == null ? null : _attendanceLogType.resourcePath);
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.parent_id.setValue(_parentId);
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.search_str.setValue(_parentGuid);
		getResourceList(UnifiedAttendanceLog.class, unifiedAttendakUnifiedAttendanceLogRequestParamSet, _callbacks);
	}

	/**
	 * Lists unified events with verified attendance.
	 */
	public void getUnifiedEventsAttended(int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<UnifiedEvent>> ... _callbacks) {
		
		UnifiedEventGetRequestParamSet unifiedEventGetRequestParamSet = new UnifiedEventGetRequestParamSet();
		unifiedEventGetRequestParamSet.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		unifiedEventGetRequestParamSet.verified_attended_only.setValue(1);
		getResourceList(UnifiedEvent.class, unifiedEventGetRequestParamSet, _callbacks);
	}
	
	/**
	 * Lists stores the user may post as (post_as = 1), with no school id given to the constructor.
	 */
	public void getUseAsHosts(int _start, int _end, String _searchStr,
			final GetRequestCallBack<ResourcesListResource<Store>> ... _callbacks) {
		
		StoreGetRequestParamSet storesGetRequestParams = new StoreGetRequestParamSet(null);
		storesGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		if (!CoreUtils.isEmpty(_searchStr)) {
			storesGetRequestParams.search_str.setValue(_searchStr);
		}
		storesGetRequestParams.post_as.setValue(1);
		getResourceList(Store.class, storesGetRequestParams, _callbacks);
	}
	
	/**
	 * Fetches one calendar.
	 */
	public void getUserCalendar(Integer _schoolId, int _calendarId, 
			final GetRequestCallBack<UserCalendar> _callback) {
		
		UserCalendarGetRequestParamSet userCalendarGetRequestParams = new UserCalendarGetRequestParamSet(_schoolId);
		userCalendarGetRequestParams.calendar_id.setValue(_calendarId);
		getResource(UserCalendar.class, userCalendarGetRequestParams, _callback);
	}
	
	/**
	 * Gathers every calendar of the current user, then drops the ones whose type differs from
	 * _calendarType, so the type filter is applied here and not by the server.
	 */
	public void getUserCalendarsByType(final int _calendarType,
			final GetRequestCallBack<ResourcesListResource<UserCalendar>> _callback) {

		getFullResourceList(new FullResourceListFetcher<UserCalendar>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<UserCalendar>> _callback) {
				UserCalendarGetRequestParamSet userCalendarGetRequestParams = new UserCalendarGetRequestParamSet();
				userCalendarGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
				SLMAPIBridge.this.getResourceList(UserCalendar.class, userCalendarGetRequestParams, _callback);
			}
		}, new GetRequestCallBack<ResourcesListResource<UserCalendar>>() {
			@Override
			protected void requestResult(@NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<ResourcesListResource<UserCalendar>> _result) {
				if (_result.resource != null) {
					// Removes items in place through the iterator, so the filtered list is the
					// same list inside the result.
					Iterator<UserCalendar> iter = _result.resource.resourcesList.iterator();
					while (iter.hasNext()) {
						UserCalendar resourceItem = iter.next();
						if (resourceItem.type != _calendarType) {
							iter.remove();
						}
					}
				}
				// A null callback is skipped, unlike most methods here.
				if (_callback != null) {
					_callback.requestCompleted(_result);
				}
			}
		});
	}

	/**
	 * Gathers every membership request page through the private paged getter.
	 */
	public void getUserChannelInvites(GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>> _callback) {

		getFullResourceList(new FullResourceListFetcher<ChannelMembershipRequest>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>> _callback) {

				SLMAPIBridge.this.getChannelMembershipRequests(_start, _end, _callback);
			}
		}, _callback);
	}
	
	/**
	 * Gathers every channel page where the user is a member, with no acting member and no search.
	 */
	public void getUserChannels(GetRequestCallBack<ResourcesListResource<Channel>> _callback) {

		getFullResourceList(new FullResourceListFetcher<Channel>() {
			@Override
				public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<Channel>> _callback) {

				SLMAPIBridge.this.getChannels(null,
						_start, _end, true, null,
						null, _callback);
			}
		}, _callback);
	}

    /**
     * startId and endId are sent as the position range.
     */
    public void getUserChatMessages(final int userId, final int startId, final int endId, final GetRequestCallBack<ResourcesListResource<UserChatMessage>>... callbacks) {

        UserChatMessageGetRequestParamSet params = new UserChatMessageGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(startId, endId));
        params.user_id.setValue(userId);

        getResourceList(UserChatMessage.class, params, callbacks);
    }

    /**
     * One page of curriculum entries for one calendar.
     */
    public void getUserCurriculum(int start, int end, int calendar_id, final GetRequestCallBack<ResourcesListResource<UserCurriculum>> ... callbacks){

        UserCurriculumGetRequestParamSet params = new UserCurriculumGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(start, end));
        params.calendar_id.setValue(calendar_id);

        getResourceList(UserCurriculum.class, params, callbacks);
    }

    /**
     * The boolean goes straight to the parameter set constructor.
     */
    public void getUserEvent(final boolean hasFeedback, final int eventId, final GetRequestCallBack<UserEvent>... callbacks) {
        final UserEventGetRequestParamSet params = new UserEventGetRequestParamSet(hasFeedback);
        params.event_id.setValue(eventId);

        getResource(UserEvent.class, params, callbacks);
    }

    /**
     * Lists events attended with verification that have no feedback yet.
     */
    public void getUserEventVerifiedAttended(final int start, final int end, final @Nullable GetRequestCallBack<ResourcesListResource<UserEvent>> ... callbacks) {
        final UserEventGetRequestParamSet params = new UserEventGetRequestParamSet();
        params.start_end.setValue(new NonNullPair<>(start, end));
        params.verified_attended_only.setValue(1);
        params.no_feedback_only.setValue(1);

        getResourceList(UserEvent.class, params, callbacks);
    }

    /**
     * A non-null feedbackFlag only sets the constructor flag; the time window 0 to Long.MAX_VALUE
     * leaves only the position range to limit results.
     */
    public void getUserEventsForCalendarId(Integer feedbackFlag, final int calendarId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<UserEvent>> callback) {

        UserEventGetRequestParamSet params = new UserEventGetRequestParamSet(feedbackFlag != null);

        params.start_end.setValue(new NonNullPair<>(listStart, listEnd));
        params.calendar_id.setValue(calendarId);
        params.start.setValue(0L);
        params.end.setValue(Long.MAX_VALUE);

        this.getResourceList(UserEvent.class, params, callback);
    }

    /**
     * all true sends all = 1; false leaves it unset.
     */
    public void getUserFavorites(final boolean all, final GetRequestCallBack<ResourcesListResource<UserFavorite>>... callbacks){

        UserFavoriteGetRequestParamSet params = new UserFavoriteGetRequestParamSet();
        if(all){ params.all.setValue(1); }

        getResourceList(UserFavorite.class, params, callbacks);
    }

    /**
     * Fetches the finance resource with an empty parameter set.
     */
    public void getUserFinance(GetRequestCallBack<UserFinance>... callbacks) {
        getResource(UserFinance.class, new UserFinanceGetRequestParamSet(), callbacks);
    }

    /**
     * When userId equals friendId the friends come from a paged user list. Otherwise the other
     * user is fetched with their friend list and that list is handed on.
     */
    public void getUserFriends(final int userId, final int friendId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<User>> _callback){

        AbstractUserGetRequestParamSet userGetParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());

        if(userId == friendId){
            userGetParams.start_end.setValue(new NonNullPair<>(listStart, listEnd));
            userGetParams.friends_only.setValue(1);

            getResourceList(User.class, userGetParams, _callback);
        }else{
            userGetParams.user_id.setValue(friendId);
            userGetParams.with_friends.setValue(1);
            // This branch puts the range into start and end instead of start_end.
            userGetParams.start.setValue(listStart);
            userGetParams.end.setValue(listEnd);

            getResource(User.class, userGetParams, new GetRequestCallBack<User>() {
                @Override
                protected void requestResult(@NonNull SLMAPIRequestResult<User> result) {
                    User user = result.resource;
                    // A missing user or a missing friend_list gives a null list, and the status of
                    // the user request is kept.
                    ResourcesListResource<User> userFriendList = (user == null || user.friend_list == null) ? null : new ResourcesListResource<>(user.friend_list);
                    RequestBatchCallBack.callRequestCompletedOnCallbacks(new SLMAPIRequestResult<>(userFriendList, result.rawHttpResponse, result.sessionId), _callback);
                }
            });
        }
    }

    /**
     * Fetches one user together with their friends.
     */
    public void getUserFromId(final int userId, final GetRequestCallBack<User> callback) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());
        userGetRequestParams.user_id.setValue(userId);
        userGetRequestParams.with_friends.setValue(1);

        getResource(User.class, userGetRequestParams, callback);
    }

    /**
     * Positions 1 to numberOfResultsToGet, so that value is the page size.
     */
    public void getUserListFromName(final String namePart, final int numberOfResultsToGet, final GetRequestCallBack<ResourcesListResource<User>> callback) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());

        userGetRequestParams.name.setValue(namePart);
        userGetRequestParams.start_end.setValue(new NonNullPair<>(1, numberOfResultsToGet));

        getResourceList(User.class, userGetRequestParams, callback);
    }

    /**
     * Lists categories with an empty parameter set.
     */
    public void getUserNotificationCategories(final GetRequestCallBack<ResourcesListResource<UserNotificationCategory>> ... callbacks) {
        getResourceList(UserNotificationCategory.class, new UserNotificationCategoryGetRequestParamSet(), callbacks);
    }

    /**
     * Lists settings with an empty parameter set.
     */
    public void getUserNotificationSettings(final GetRequestCallBack<ResourcesListResource<UserNotificationSetting>>... callbacks) {
        getResourceList(UserNotificationSetting.class, new UserNotificationSettingGetRequestParamSet(), callbacks);
    }

    /**
     * Paginated: the page selector goes in the pagination parameter.
     */
    public void getUserNotifications(final int pagination, final GetRequestCallBack<PaginatedResourcesListResource<UserNotification>> ... callbacks) {

        UserNotificationGetRequestParamSet params = new UserNotificationGetRequestParamSet(null);
        params.pagination.setValue(pagination);
        getPaginatedResourceList(UserNotification.class, params, callbacks);
    }

    /**
     * Fetches onboarding with an empty parameter set.
     */
    public void getUserOnboarding(final GetRequestCallBack<UserOnboarding> ... callbacks){
        getResource(UserOnboarding.class, new UserOnboardingGetRequestParamSet(), callbacks);
    }

    /**
     * One page of a group's users.
     */
    public void getUsersFromSocialGroupId(final int groupId, final int listStart, final int listEnd, final GetRequestCallBack<ResourcesListResource<User>>... callbacks) {

        AbstractUserGetRequestParamSet userGetRequestParams = new UserGetRequestParamSet(properties.isIntegrationDevEnv());
        userGetRequestParams.start_end.setValue(new NonNullPair<>(listStart, listEnd));
        userGetRequestParams.group_id.setValue(groupId);

        getResourceList(User.class, userGetRequestParams, callbacks);
    }

    /**
     * Needs both the email and the hash; logoutRun keeps the email but clears the hash, which
     * makes this false.
     */
    public boolean hasLoginCredentials() {
        return userCredentialsCache.getUserEmail() != null && userCredentialsCache.getUserPasswordMD5Hash() != null;
    }

    /**
     * Only tests for null; it does not tell whether the server still accepts the session.
     */
    boolean isSessionValid() {
        return currentSession != null;
    }

    /**
     * Stops the executor first and the session queue second.
     */
    public void kill() {
        this.networkActionsExecutor.shutdown();
        sessionRelatedNetworkActionsQueue.shutdown();
    }

	/**
	 * null clears the like, true likes, false dislikes; the callback gets whether the PUT returned
	 * a resource.
	 */
	public void likeCampusWallComment(int commentId, @Nullable Boolean like, Callback<Boolean> callback) {
		putCampusWallThreadCommentLike(commentId, like, SLMAPIBridge.<CampusWallComment>likeCallBack(callback));
	}

	/**
	 * Same as the comment variant, for a thread.
	 */
	public void likeCampusWallThread(int threadId, @Nullable Boolean like, Callback<Boolean> callback) {
		putCampusWallThreadLike(threadId, like, SLMAPIBridge.<CampusWallThread>likeCallBack(callback));
	}

	/** Likes a channel post or comment (a thumbs-up interaction) or takes the like back; the callback gets whether the server took it. */
	public void likeChannelContent(int channelPostId, boolean like, final Callback<Boolean> callback) {
		// Liking POSTs an interaction, and unliking DELETEs it.
		if (like) {
			postChannelPostLike(channelPostId, new PostRequestCallBack<ChannelPostInteraction>() {
				@Override
				protected void requestResult(@Nullable ChannelPostInteraction interaction) {
					// A non-null interaction counts as success.
					Callback.result(callback, interaction != null);
				}
			});
		} else {
			deleteChannelPostLikeReaction(channelPostId, new DeleteRequestCallBack<ChannelPostInteraction>() {
				@Override
				protected void requestResult(boolean success) {
					Callback.result(callback, success);
				}
			});
		}
	}

	/**
	 * Same like mapping as the wall variants, for a group comment.
	 */
	public void likeSocialGroupComment(int commentId, @Nullable Boolean like, Callback<Boolean> callback) {
		putSocialGroupThreadCommentLike(commentId, like, SLMAPIBridge.<SocialGroupComment>likeCallBack(callback));
	}

	/**
	 * Same like mapping, for a group thread.
	 */
	public void likeSocialGroupThread(int threadId, @Nullable Boolean like, Callback<Boolean> callback) {
		putSocialGroupThreadLike(threadId, like, SLMAPIBridge.<SocialGroupThread>likeCallBack(callback));
	}

	/** The callback of a like's PUT: tells whether the server took it. */
	private static <R> PutRequestCallBack<R> likeCallBack(final Callback<Boolean> callback) {
		// The resource type does not matter here; only whether one came back.
		return new PutRequestCallBack<R>() {
			@Override
			protected void requestResult(@Nullable R resource) {
				Callback.result(callback, resource != null);
			}
		};
	}

    /**
     * Queues a logout on the session related network actions queue.
     */
    public void logout() {
        // postLast is used instead of post for this task.
        sessionRelatedNetworkActionsQueue.postLast(new Runnable() {
            @Override
            public void run() {
                SLMAPIBridge.this.logoutRun();
            }
        });
        // Calls drain on the queue right after queuing the logout.
        sessionRelatedNetworkActionsQueue.drain();
    }

    /**
     * The username and password are sent as given, with no hashing.
     */
    public void postAcademicAccount(final int integrationID, final String academicAccountUsername, final String academicAccountPassword, final PostRequestCallBack<AcademicAccount>... callbacks) {

        final AcademicAccountPostRequestParamSet params = new AcademicAccountPostRequestParamSet(properties.isIntegrationDevEnv());
        params.integration_data_id.setValue(integrationID);
        params.account_username.setValue(academicAccountUsername);
        params.account_password.setValue(academicAccountPassword);

        postResource(AcademicAccount.class, params, callbacks);
    }

    /**
     * The response is parsed as plain text instead of an AppEvent.
     */
    public void postAppEventBatch(final int deviceIdentifier, @NonNull AppEventPostRequestParamSet.AppEventPostBatchedParams batchParams, List<AppEvent> appEvents, final PostRequestCallBack<PlainTextResource> callback) {

        AppEventPostRequestParamSet paramSet = new AppEventPostRequestParamSet(batchParams);
        paramSet.device_identifier.setValue(deviceIdentifier);
        paramSet.setAppEventsList(appEvents);

        postResource(AppEvent.class, PlainTextResource.class, paramSet, callback);
    }

    /**
     * The image list is always wrapped, even when null.
     */
    public void postCampusWallComment(final int threadId, final String message, final @Nullable List<String> imageUrlList, final PostRequestCallBack<CampusWallComment> ... callbacks) {
        CampusWallCommentPostRequestParamSet params = new CampusWallCommentPostRequestParamSet();

        params.thread_id.setValue(threadId);
        params.comment.setValue(message);
        params.comment_image_url_list.setValue(new PrimitiveObjectsArray(imageUrlList));

        postResource(CampusWallComment.class, params, callbacks);
    }

    /**
     * Same pattern as the comment POST: type, text and an always-wrapped image list.
     */
    public void postCampusWallThread(final int postType, final String message, final @Nullable List<String> imageUrlList, final PostRequestCallBack<CampusWallThread> ... callbacks) {
        CampusWallThreadPostRequestParamSet params = new CampusWallThreadPostRequestParamSet();

        params.post_type.setValue(postType);
        params.message.setValue(message);
        params.message_image_url_list.setValue(new PrimitiveObjectsArray(imageUrlList));

        postResource(CampusWallThread.class, params, callbacks);
    }

    /**
     * The optional acting member, parent post id, text and images. WallImage converts the URLs.
     */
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

    /**
     * The channel id goes to the constructor, and the response is plain text.
     */
    public void postChannelMembershipRequest(final int channelId, PostRequestCallBack<PlainTextResource>... callbacks) {
        ChannelMembershipRequestPostRequestParamSet params = new ChannelMembershipRequestPostRequestParamSet(channelId);

        postResource(ChannelMembershipRequest.class, PlainTextResource.class, params, callbacks);
    }

    /**
     * parent_post_id 0 here, where postChannelComment passes the parent post id.
     */
    public void postChannelPost(final @Nullable CommunityMemberInterface.UseAsMemberInfo useAsMemberInfo, final int channelId, final String message, final List<String> imageUrlList,
                                final PostRequestCallBack<ChannelPost>... callbacks) {
        ChannelPostPostRequestParamSet params = new ChannelPostPostRequestParamSet();

        params.channel_id.setValue(channelId);
        if (useAsMemberInfo != null) {
            params.as_member_type.setValue(useAsMemberInfo.memberType.typeCode);
            params.as_member_id.setValue(useAsMemberInfo.memberId);
        }
        params.parent_post_id.setValue(0);
        // A null or empty message is sent as "", so the message parameter always has a value.
        if (CoreUtils.isEmpty(message)) {
            params.message.setValue("");
        } else {
            params.message.setValue(message);
        }
        params.image_list.setValue(WallImage.imageUrlsToPrimitiveObjectsArray(imageUrlList));

        postResource(ChannelPost.class, params, callbacks);
    }

    /**
     * Interaction type 2 with no interaction data.
     */
    public void postChannelPostFlag(final int channelPostId, final PostRequestCallBack<ChannelPostInteraction>... callbacks) {
        ChannelPostInteractionPostRequestParamSet params = new ChannelPostInteractionPostRequestParamSet();

        params.channel_post_id.setValue(channelPostId);
        params.interaction_type.setValue(2);
        postResource(ChannelPostInteraction.class, params, callbacks);
    }

    /**
     * Interaction type 1 with the same escaped characters that deleteChannelPostLikeReaction and
     * getChannelPostLikes use.
     */
    public void postChannelPostLike(final int channelPostId, final PostRequestCallBack<ChannelPostInteraction>... callbacks) {
        ChannelPostInteractionPostRequestParamSet params = new ChannelPostInteractionPostRequestParamSet();

        params.channel_post_id.setValue(channelPostId);
        params.interaction_type.setValue(1);
        params.interaction_data.setValue("\ud83d\udc4d");
        postResource(ChannelPostInteraction.class, params, callbacks);
    }

    /**
     * Registers the device with its OS version and model.
     */
    public void postDeviceIdentifier(final String osVer, final String deviceModel, final PostRequestCallBack<DeviceIdentifier> callback){
        DeviceIdentifierPostRequestParamSet paramSet = new DeviceIdentifierPostRequestParamSet();
        paramSet.os_ver.setValue(osVer);
        paramSet.device_model.setValue(deviceModel);
        postResource(DeviceIdentifier.class, paramSet, callback);
    }

    /**
     * Posts an empty parameter set.
     */
    public void postExternalSession(final PostRequestCallBack<ExternalSession> ... callbacks) {

        ExternalSessionPostRequestParamSet request = new ExternalSessionPostRequestParamSet();

        postResource(ExternalSession.class, request, callbacks);
    }

    /**
     * All block responses go in one POST; the response is plain text.
     */
    public void postFormBlockResponses(final int formId, @NonNull List<FormBlockResponse> blockResponses, final PostRequestCallBack<PlainTextResource> ... callbacks) {
        FormBlockResponseBulkPostRequestParamSet params = new FormBlockResponseBulkPostRequestParamSet(formId, blockResponses);
        postResource(FormBlockResponse.class, PlainTextResource.class, params, callbacks);
    }

    /**
     * The response is parsed as FormResponseId instead of FormResponse.
     */
    public void postFormResponse(final int formId, final PostRequestCallBack<FormResponseId>... callbacks) {
        postResource(FormResponse.class, FormResponseId.class, new FormResponsePostRequestParamSet(formId), callbacks);
    }

    /**
     * The user id goes to the constructor.
     */
    public void postFriendRequest(final int userId, final PostRequestCallBack<FriendRequest> callback) {
        postResource(FriendRequest.class, new FriendRequestPostRequestParamSet(userId), callback);
    }

    /**
     * The file length is read once, before the upload starts.
     */
    public void postImage(final File imageFile, final int contentId, final PostRequestCallBack<UploadedImage> ... _callbacks) {

        final long fileSize = imageFile.length();

        postResource(UploadedImage.class, new UploadedImagePostRequestParamSet(imageFile, contentId, new ProgressFileRequestBody.ProgressListener() {
            @Override
            public void transferred(long totalBytes) {
                // A zero-length file gives no progress calls, which also avoids dividing by zero.
                if (fileSize != 0) {
                    // Percent from bytes sent: 512 of 2048 gives 25. The multiplication is done in
                    // long before the cast.
                    int progression = (int) (totalBytes * 100 / fileSize);
                    PostRequestCallBack.callRequestProgressOnCallbacks(progression, _callbacks);
                }
            }
        }), _callbacks);
    }

    /**
     * A null id goes to the constructor with the token.
     */
    public void postPushNotificationsRegistration(@Nullable Integer idNullable, final String msgToken, final String osVer, final String deviceModel,
                                                  final PostRequestCallBack<FCMRegistrationID> callback) {

        FCMRegistrationIDPostRequestParamSet paramSet = new FCMRegistrationIDPostRequestParamSet(idNullable, msgToken);
        paramSet.os_ver.setValue(osVer);
        paramSet.device_model.setValue(deviceModel);
        postResource(FCMRegistrationID.class, paramSet, callback);
    }

    /**
     * Overload where the response type is the request type.
     */
    public <T extends AbstractResource> void postResource(final Class<T> _classType, final AbstractPostRequestParamSet<T> _resourcePostRequestParams, final PostRequestCallBack<T>... _callbacks ) {
        postResource(_classType,_classType, _resourcePostRequestParams, _callbacks);
    }

    /**
     * Queues the POST on the executor and returns at once.
     */
    public <T extends AbstractResource, R extends AbstractResource> void postResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractPostRequestParamSet<T> _resourcePostRequestParams, final PostRequestCallBack<R>... _callbacks ) {
        this.networkActionsExecutor.execute(new Runnable() {
            @Override
            public void run() {
                SLMAPIBridge.this.postResourceRun(_targetClass, _returnClass, _resourcePostRequestParams, _callbacks);
            }
        });
    }

    /**
     * The invitation code goes to the constructor; a null program name is passed through.
     */
    public void postSchoolCourse(@NonNull final String invitationCode, @NonNull final String courseName, @Nullable final String programName, final PostRequestCallBack<SchoolCourse> callback) {
        SchoolCoursePostRequestParamSet params = new SchoolCoursePostRequestParamSet(invitationCode);
        params.course_name.setValue(courseName);
        params.program_name.setValue(programName);

        postResource(SchoolCourse.class, params, callback);
    }

    /**
     * Chooses which password field to fill from passwordToSendAs and passwordIsCipherText.
     */
    public void postSchoolCourseSync(final int userSchoolCourseId, final String schoolPasswordString, final int passwordToSendAs, final boolean passwordIsCipherText, final PostRequestCallBack<PlainTextResource> ... callbacks) {

        SchoolCourseIntegrationSyncPostRequestParamSet params = new SchoolCourseIntegrationSyncPostRequestParamSet(properties.isIntegrationDevEnv(), userSchoolCourseId);

        // 0: no password is sent
        if (passwordToSendAs != 0) {
            // The cipher text flag wins over the type. For example type 1 with the flag set fills
            // password_ciphertext, not temp_password.
            if (passwordIsCipherText) {
                params.password_ciphertext.setValue(schoolPasswordString);
            } else if (passwordToSendAs == 1) { // 1: sent as temporary password
                // An empty temporary password is not sent.
                if (!CoreUtils.isEmpty(schoolPasswordString)) {
                    params.temp_password.setValue(schoolPasswordString);
                }
            } else {
                // Any type other than 0 or 1, without the cipher flag, goes to account_password;
                // for example type 2.
                params.account_password.setValue(schoolPasswordString);
            }
        }

        postResource(SchoolCourseSync.class, PlainTextResource.class, params, callbacks);
    }

	/**
	 * Authenticates directly without touching currentSession or the credentials cache; the session
	 * goes only to the callback.
	 */
	@Deprecated
	public void postSession(final int _schoolGroupId, final int _schoolId, final String _userEmail, final String _userPassword,
							@Nullable final PostRequestCallBack<Session> _sessionPostRequestCallBack) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				// The plain password is hashed here on the queue thread.
				final String md5Password = CoreUtils.md5Hex(_userPassword);
				AbstractRequestCallBack.requestCompleted(wsCaller.authenticate(_schoolGroupId, _schoolId, _userEmail, md5Password),
						_sessionPostRequestCallBack);
			}
		});
	}

	/**
	 * The image list is always wrapped, even when null.
	 */
	public void postSocialGroupThread(int group_id, String message, List<String> messageImageUrls, PostRequestCallBack<SocialGroupThread>... callbacks) {
		SocialGroupThreadPostRequestParamSet paramsSet = new SocialGroupThreadPostRequestParamSet();
		paramsSet.group_id.setValue(group_id);
		paramsSet.message.setValue(message);
		paramsSet.message_image_url_list.setValue(new PrimitiveObjectsArray(messageImageUrls));
		
		postResource(SocialGroupThread.class, paramsSet, callbacks);
	}
	
	/**
	 * A null academic account id is passed through unchanged.
	 */
	public void postSocialGroupThreadComment(@Nullable Integer as_academic_account_id, int thread_id, String comment, List<String> commentImageUrls
			, PostRequestCallBack<SocialGroupComment>... callbacks) {
		SocialGroupCommentPostRequestParamSet paramsSet = new SocialGroupCommentPostRequestParamSet();
		paramsSet.academic_account_id.setValue(as_academic_account_id);
		paramsSet.thread_id.setValue(thread_id);
		paramsSet.comment.setValue(comment);
		// Images are sent only when there are some.
		if(commentImageUrls != null && ! commentImageUrls.isEmpty()) {
			paramsSet.comment_image_url_list.setValue(new PrimitiveObjectsArray(commentImageUrls));
		}
		
		postResource(SocialGroupComment.class, paramsSet, callbacks);
	}
	
	/**
	 * Posts under a comment; a null academic account id is passed through.
	 */
	public void postSocialGroupThreadSubComment(@Nullable Integer as_academic_account_id, int thread_comment_id, String comment
			, PostRequestCallBack<SocialGroupSubComment>... callbacks) {
		SocialGroupSubCommentPostRequestParamSet paramsSet = new SocialGroupSubCommentPostRequestParamSet();
		paramsSet.academic_account_id.setValue(as_academic_account_id);
		paramsSet.comment_id.setValue(thread_comment_id);
		paramsSet.comment.setValue(comment);
		
		postResource(SocialGroupSubComment.class, paramsSet, callbacks);
	}
	
	/**
	 * Signs a user up through an academic account: integration id, username and password.
	 */
	public void postUser(int schoolId, @Nullable Integer personaId,
						 int integrationId, String username, String password, PostRequestCallBack<User> callback) {
		final UserPostRequestParamSet paramsSet = new UserPostRequestParamSet(properties.isIntegrationDevEnv());
		paramsSet.school_id.setValue(schoolId);
		paramsSet.school_persona_id.setValue(personaId);
		paramsSet.integration_data_id.setValue(integrationId);
		paramsSet.academic_account_username.setValue(username);
		paramsSet.academic_account_password.setValue(password); // not making a md5 of the password here.
		
		postResource(User.class, paramsSet, callback);
	}
	
	/**
	 * Signs a user up with an email; the password is sent as its MD5 hex.
	 */
	public void postUser(int schoolId, @Nullable Integer personaId,
						 String email, String password, String firstname, String lastname, PostRequestCallBack<User> callback) {
		final UserPostRequestParamSet paramsSet = new UserPostRequestParamSet(properties.isIntegrationDevEnv());
		paramsSet.school_id.setValue(schoolId);
		paramsSet.school_persona_id.setValue(personaId);
		paramsSet.password.setValue(CoreUtils.md5Hex(password));
		paramsSet.email.setValue(email);
		paramsSet.firstname.setValue(firstname);
		paramsSet.lastname.setValue(lastname);
		
		postResource(User.class, paramsSet, callback);
	}

	/**
	 * The range is sent only when both ends are set; if either is null or -1, neither is sent.
	 */
	public void postUserCalendar(int type, String name, Long activeFrom, Long activeUntil, String color, PostRequestCallBack<UserCalendar> callback) {
		final UserCalendarPostRequestParamSet paramsSet = new UserCalendarPostRequestParamSet(name);
		paramsSet.type.setValue(type);
		// -1 marks an unset active range
		if (activeFrom != null && activeUntil != null && activeFrom != -1L && activeUntil != -1L) {
			paramsSet.active_from.setValue(activeFrom);
			paramsSet.active_until.setValue(activeUntil);
		}
		paramsSet.color.setValue(color);
		
		postResource(UserCalendar.class, paramsSet, callback);
	}
	
	/**
	 * Builds one event; alertTime below 0 and an empty recurrence list leave those parts out.
	 */
	public void postUserEvent(int calendarId, int eventType, String title, String description, String imageUrl, boolean is_all_day, long start, long end, long alertTime,
							  List<RecurringTimeInformation> recurrences, String location, Double lat, Double lng, int extraId, int refId, int extraStatus, PostRequestCallBack<UserEvent> callback) {
		final UserEventPostRequestParamSet paramsSet = new UserEventPostRequestParamSet();
		paramsSet.calendar_id.setValue(calendarId);
		paramsSet.type.setValue(eventType);
		paramsSet.title.setValue(title);
		paramsSet.description.setValue(description);
		paramsSet.image_url.setValue(imageUrl);
		paramsSet.is_all_day.setValue(is_all_day ? 1 : 0);
		paramsSet.start.setValue(start);
		paramsSet.end.setValue(end);
		// A negative alert time means no alert, so nothing is sent.
		if (alertTime >= 0) {
			paramsSet.alert_time.setValue(alertTime);
		}
		// Each recurrence becomes a nested array of day of week, start time and end time, for
		// example [2, 32400000, 36000000].
		if (recurrences != null && ! recurrences.isEmpty()) {
			PrimitiveObjectsArray recurringTimes = new PrimitiveObjectsArray();
			for(RecurringTimeInformation recurrence : recurrences) {
				PrimitiveObjectsArray recurringTime = new PrimitiveObjectsArray();
				recurringTime.addInteger(recurrence.recurring_day_of_week);
				recurringTime.addLong(recurrence.recurring_start_time);
				recurringTime.addLong(recurrence.recurring_end_time);
				recurringTimes.addArray(recurringTime);
			}
			
			paramsSet.is_recurring.setValue(1);
			paramsSet.times_to_add.setValue(recurringTimes);
		} else {
			// No recurrences sends is_recurring 0 explicitly.
			paramsSet.is_recurring.setValue(0);
		}
		paramsSet.location.setValue(location);
		paramsSet.latitude.setValue(lat);
		paramsSet.longitude.setValue(lng);
		paramsSet.extra_id.setValue(extraId);
		paramsSet.ref_id.setValue(refId);
		paramsSet.extra_status.setValue(extraStatus);
		postResource(UserEvent.class, paramsSet, callback);
	}
	
	/**
	 * Posts a sync to the UserEvent endpoint; the response is plain text.
	 */
	public void postUserEventIntegrationSync(int accountForEventsIntegrationId, String password, int passwordType, boolean isCipherText, PostRequestCallBack<PlainTextResource>... callbacks) {
		UserEventIntegrationSyncPostRequestParamSet paramsSet = new UserEventIntegrationSyncPostRequestParamSet(properties.isIntegrationDevEnv(), accountForEventsIntegrationId);
		// password type 0 sends no password, 1 sends a temporary one
		if(passwordType != 0) {
			AbstractHTTPRequestParam<String> passwordRequestParam;
			// The cipher flag wins. Type 1 uses temp_password and any other non-zero type uses
			// account_password, with no empty check here.
			if(isCipherText) {
				passwordRequestParam = paramsSet.password_ciphertext;
			} else {
				if (passwordType == 1) {
					passwordRequestParam = paramsSet.temp_password;
				} else {
					passwordRequestParam = paramsSet.account_password;
				}
			}
			passwordRequestParam.setValue(password);
		}
		
		postResource(UserEvent.class, PlainTextResource.class, paramsSet, callbacks);
	}

	/**
	 * A bulk POST whose response is a list; it runs on the executor.
	 */
	public void postUserFavorite(@NonNull List<NonNullPair<Integer, Integer>> idPairs, PostRequestCallBack<ResourcesListResource<UserFavorite>>... callbacks) {
		final UserFavoriteBulkPostRequestParamSet paramsSet = new UserFavoriteBulkPostRequestParamSet(idPairs);
		postResourceList(UserFavorite.class, paramsSet, callbacks);
	}

	/**
	 * Updates an account's username and password, sent as given.
	 */
	public void putAcademicAccount(int academic_account_id, @NonNull String academic_username, @NonNull String academic_password, PutRequestCallBack<AcademicAccount>... callbacks) {
		final AcademicAccountPutRequestParamSet paramsSet = new AcademicAccountPutRequestParamSet(properties.isIntegrationDevEnv(), academic_account_id);
		paramsSet.account_username.setValue(academic_username);
		paramsSet.account_password.setValue(academic_password);
		
		putResource(AcademicAccount.class, paramsSet, callbacks);
	}
	
	/**
	 * Like putAcademicAccount, but the account is chosen by school group.
	 */
	public void putAcademicAccountForAuth(int school_group_id, @Nullable String academic_username, @NonNull String academic_password, PutRequestCallBack<AcademicAccount>... callbacks) {
		final AcademicAccountPutRequestParamSet paramsSet = new AcademicAccountPutRequestParamSet(properties.isIntegrationDevEnv());
		paramsSet.school_group_id.setValue(school_group_id);
		paramsSet.account_username.setValue(academic_username);
		paramsSet.account_password.setValue(academic_password);
		
		putResource(AcademicAccount.class, paramsSet, callbacks);
	}

	/**
	 * Asks for a password reset for the email, with both reset flags set to 1.
	 */
	public void putAppConfigurationRequestResetPassword(@Nullable Integer school_group_id, @NonNull String email, @Nullable PutRequestCallBack<PlainTextResource>... callbacks) {
		final AppConfigurationPutRequestParamSet paramsSet = new AppConfigurationPutRequestParamSet();
		paramsSet.school_group_id.setValue(school_group_id);
		paramsSet.email.setValue(email);
		paramsSet.reset_password.setValue(1);
		paramsSet.force_reset_password.setValue(1);
		
		putResource(AppConfiguration.class, PlainTextResource.class, paramsSet, callbacks);
	}
	
	/**
	 * subscribe = 1 subscribes.
	 */
	public void putCalendarSubscribe(int calendarId, PutRequestCallBack<UserCalendar> callback) {
		final UserCalendarPutRequestParamSet paramsSet = new UserCalendarPutRequestParamSet(calendarId);
		paramsSet.subscribe.setValue(1);
		
		putResource(UserCalendar.class, paramsSet, callback);
	}
	
	/**
	 * subscribe = 0 unsubscribes.
	 */
	public void putCalendarUnSubscribe(int calendarId, PutRequestCallBack<UserCalendar> callback) {
		final UserCalendarPutRequestParamSet paramsSet = new UserCalendarPutRequestParamSet(calendarId);
		paramsSet.subscribe.setValue(0);
		
		putResource(UserCalendar.class, paramsSet, callback);
	}

	/**
	 * Sends the attendance method's int code with the check-in data.
	 */
	public void putCampusServiceProviderAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod attendanceMethod, String informationForCheckin, PutRequestCallBack<CampusServiceProviderScan>... callbacks) {
		final CampusServiceProviderScanPutRequestParamSet paramsSet = new CampusServiceProviderScanPutRequestParamSet();
		paramsSet.checkin_verification_method.setValue(attendanceMethod.intCode);
		paramsSet.checkin_verification_data.setValue(informationForCheckin);
		
		putResource(CampusServiceProviderScan.class, paramsSet, callbacks);
	}
	
	/**
	 * Rates one visit: the scan id, the percent and an optional text.
	 */
	public void putCampusServiceProviderFeedback(int service_provider_id, int campus_service_provider_scan_id, int percent, @Nullable String verbal, PutRequestCallBack<CampusServiceProvider>... callbacks) {
		final CampusServiceProviderPutRequestParamSet paramsSet = new CampusServiceProviderPutRequestParamSet();
		paramsSet.service_provider_id.setValue(service_provider_id);
		paramsSet.verified_checkin_id.setValue(campus_service_provider_scan_id);
		paramsSet.user_rating_percent.setValue(percent);
		paramsSet.user_feedback_text.setValue(verbal);
		
		putResource(CampusServiceProvider.class, paramsSet, callbacks);
	}

	/**
	 * Replaces the text and images of a comment.
	 */
	public void putCampusWallThreadComment(int commentId, String message, List<String> messageImageUrls, PutRequestCallBack<CampusWallComment>... callbacks){
		final CampusWallCommentPutRequestParamSet paramSet = new CampusWallCommentPutRequestParamSet(commentId);
		paramSet.comment.setValue(message);
		paramSet.comment_image_url_list.setValue(new PrimitiveObjectsArray(messageImageUrls));
		putResource(CampusWallComment.class, paramSet, callbacks);
	}

	public void putCampusWallThreadCommentLike(int commentId, @Nullable Boolean like, PutRequestCallBack<CampusWallComment>... callbacks){
		final CampusWallCommentPutRequestParamSet paramSet = new CampusWallCommentPutRequestParamSet(commentId);
		// 1 likes, -1 dislikes, 0 clears
		paramSet.like.setValue(like != null ? (like ? 1 : -1) : 0);
		putResource(CampusWallComment.class, paramSet, callbacks);
	}

	/**
	 * Replaces the text and images of a thread.
	 */
	public void putCampusWallThreadContent(int threadId, String message, List<String> messageImageUrls, PutRequestCallBack<CampusWallThread>... callbacks) {
		final CampusWallThreadPutRequestParamSet paramSet = new CampusWallThreadPutRequestParamSet(threadId);
		paramSet.message.setValue(message);
		paramSet.message_image_url_list.setValue(new PrimitiveObjectsArray(messageImageUrls));
		putResource(CampusWallThread.class, paramSet, callbacks);
	}

	/**
	 * null sends 0, true sends 1 and false sends -1, as for comments.
	 */
	public void putCampusWallThreadLike(int threadId, @Nullable Boolean like, PutRequestCallBack<CampusWallThread>... callbacks) {
		final CampusWallThreadPutRequestParamSet paramSet = new CampusWallThreadPutRequestParamSet(threadId);
		paramSet.like.setValue(like != null ? (like ? 1 : -1) : 0);
		putResource(CampusWallThread.class, paramSet, callbacks);
	}
	
	/**
	 * Edits a comment, optionally acting as another member.
	 */
	public void putChannelComment(@Nullable CommunityMemberInterface.UseAsMemberInfo useAsMemberInfo, int commentId, String message, List<String> imageUrls, PutRequestCallBack<ChannelComment>... callbacks){
		final ChannelCommentPutRequestParamSet paramSet = new ChannelCommentPutRequestParamSet(commentId);
		if(useAsMemberInfo != null) {
			paramSet.as_member_type.setValue(useAsMemberInfo.memberType.typeCode);
			paramSet.as_member_id.setValue(useAsMemberInfo.memberId);
		}
		paramSet.message.setValue(message);
		paramSet.image_list.setValue(WallImage.imageUrlsToPrimitiveObjectsArray(imageUrls));
		putResource(ChannelComment.class, paramSet, callbacks);
	}
	
	/**
	 * Edits a post, optionally acting as another member.
	 */
	public void putChannelPost(@Nullable CommunityMemberInterface.UseAsMemberInfo useAsMemberInfo, int postId, String message, List<String> messageImageUrls, PutRequestCallBack<ChannelPost>... callbacks){
		final ChannelPostPutRequestParamSet paramSet = new ChannelPostPutRequestParamSet(postId);
		if(useAsMemberInfo != null) {
			paramSet.as_member_type.setValue(useAsMemberInfo.memberType.typeCode);
			paramSet.as_member_id.setValue(useAsMemberInfo.memberId);
		}
		paramSet.message.setValue(message);
		paramSet.image_list.setValue(WallImage.imageUrlsToPrimitiveObjectsArray(messageImageUrls));
		putResource(ChannelPost.class, paramSet, callbacks);
	}

	/**
	 * Sends the attendance method's int code with the data; no event id is given to the
	 * constructor.
	 */
	public void putEventAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod attendanceMethod, String informationForAttendance, PutRequestCallBack<Event>... callbacks) {
		final EventPutRequestParamSet paramsSet = new EventPutRequestParamSet();
		paramsSet.attend_verification_method.setValue(attendanceMethod.intCode);
		paramsSet.attend_verification_data.setValue(informationForAttendance);
		
		putResource(Event.class, paramsSet, callbacks);
	}
	
	/**
	 * Rates one event with a percent and text.
	 */
	public void putEventBasicFeedback(int event_id, int percent, String verbal, PutRequestCallBack<Event>... callbacks) {
		final EventPutRequestParamSet paramsSet = new EventPutRequestParamSet(event_id);
		paramsSet.user_rating_percent.setValue(percent);
		paramsSet.user_feedback_text.setValue(verbal);
		putResource(Event.class, paramsSet, callbacks);
	}

	/**
	 * isActivated true sends 1 and false sends 0.
	 */
	public void putFCMRegistrationID(@Nullable Integer schoolGroupId, String fcmRegistrationId, boolean isActivated, PutRequestCallBack<FCMRegistrationID> callback) {
		FCMRegistrationIDPutRequestParamSet paramsSet = new FCMRegistrationIDPutRequestParamSet(schoolGroupId, fcmRegistrationId);
		paramsSet.is_activated.setValue(isActivated ? 1 : 0);
		
		putResource(FCMRegistrationID.class, paramsSet, callback);
	}
	
	/**
	 * accept true sends answer 1 and false sends 0; the response is plain text.
	 */
	public void putFriendRequest(int friendRequestId, boolean accept, PutRequestCallBack<PlainTextResource>... callbacks) {
		final FriendRequestPutRequestParamSet paramsSet = new FriendRequestPutRequestParamSet(friendRequestId);
		paramsSet.answer.setValue(accept ? 1 : 0);
		
		putResource(FriendRequest.class, PlainTextResource.class, paramsSet, callbacks);
	}
	
	/**
	 * Overload where the response type is the request type.
	 */
	public <T extends AbstractResource> void putResource(Class<T> targetClass, AbstractPutRequestParamSet<T> resourcePutRequestParams, PutRequestCallBack<T>... callbacks) {
		putResource(targetClass, targetClass, resourcePutRequestParams, callbacks);
	}
	
	/**
	 * Queues the PUT on the executor and returns at once.
	 */
	public <T extends AbstractResource, R extends AbstractResource> void putResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractPutRequestParamSet<T> _resourcePutRequestParams, final PutRequestCallBack<R>... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override public void run() {
				putResourceRun(_targetClass, _returnClass, _resourcePutRequestParams, _callbacks);
			}
		});
	}
	
	/**
	 * Adds times to a course's timetable; add_to_timetable is always 1.
	 */
	public void putSchoolCourseAddTimes(int calendar_id, int id, Collection<SchoolCourseTime> schoolCourseTimes, PutRequestCallBack<SchoolCourse> callback) {
		final SchoolCoursePutRequestParamSet paramsSet = new SchoolCoursePutRequestParamSet(id);
		final PrimitiveObjectsArray times = new PrimitiveObjectsArray();
		final PrimitiveObjectsArray timesIds = new PrimitiveObjectsArray();
		boolean isTimesEmpty = true;
		boolean isTimesIdsEmpty = true;
		if(schoolCourseTimes != null) {
			// existing times are sent by id, new ones with their full details
			for (SchoolCourseTime schoolCourseTime: schoolCourseTimes){
				// An id of 0 or less counts as a new time; for example id 0 goes into times with
				// its full details.
				if (schoolCourseTime.id > 0){
					timesIds.addInteger(schoolCourseTime.id);
					isTimesIdsEmpty = false;
				}
				else{
					final PrimitiveObjectsArray timePrimitives = new PrimitiveObjectsArray();
					timePrimitives.addInteger(schoolCourseTime.day_of_week);
					timePrimitives.addInteger(schoolCourseTime.start_time);
					timePrimitives.addInteger(schoolCourseTime.end_time);
					timePrimitives.addString(schoolCourseTime.location);
					timePrimitives.addDouble(schoolCourseTime.latitude);
					timePrimitives.addDouble(schoolCourseTime.longitude);
					times.addArray(timePrimitives);
					isTimesEmpty = false;
				}
			}
		}
		paramsSet.calendar_id.setValue(calendar_id);
		// Each array is sent only when it received at least one entry.
		if (!isTimesEmpty) {paramsSet.times.setValue(times);}
		if (!isTimesIdsEmpty) {paramsSet.course_time_ids.setValue(timesIds);}
		paramsSet.add_to_timetable.setValue(1);
		
		putResource(SchoolCourse.class, paramsSet, callback);
	}
	
	/**
	 * Posted to the session queue through putCurrentUserSecondaryEmail.
	 */
	public void putCurrentUserSecondaryEmailAdd(String secondaryEmail, PutRequestCallBack<User>... callbacks) {
		putCurrentUserSecondaryEmail(secondaryEmail, true, callbacks);
	}
	
	/**
	 * Posted to the session queue through putCurrentUserSecondaryEmail.
	 */
	public void putCurrentUserSecondaryEmailRemove(String secondaryEmail, PutRequestCallBack<User>... callbacks) {
		putCurrentUserSecondaryEmail(secondaryEmail, false, callbacks);
	}
	
	/**
	 * The caller builds the whole parameter set.
	 */
	public void putDeviceIdentifier(@NonNull DeviceIdentifierPutRequestParamSet deviceIdentifierPutRequestParamSet, PutRequestCallBack<DeviceIdentifier> callback) {
		putResource(DeviceIdentifier.class, deviceIdentifierPutRequestParamSet, callback);
	}

	/**
	 * Removes the course from the timetable and asks the server to leave its group too
	 * (auto_leave_group = 1).
	 */
	public void putSchoolCourseRemoveFromTimeTable(int calendar_id, int course_id, PutRequestCallBack<SchoolCourse> _callback) {
		SchoolCoursePutRequestParamSet schoolCoursePutRequestParamSet = new SchoolCoursePutRequestParamSet(course_id);
		schoolCoursePutRequestParamSet.calendar_id.setValue(calendar_id);
		schoolCoursePutRequestParamSet.remove_from_timetable.setValue(1);
		schoolCoursePutRequestParamSet.auto_leave_group.setValue(1);
		putResource(SchoolCourse.class, schoolCoursePutRequestParamSet, _callback);
	}

	/**
	 * course_time_ids is always sent, empty when the collection is null or empty.
	 */
	public void putSchoolCourseRemoveTimes(Integer calendar_id, int course_id, Collection<Integer> course_time_ids, PutRequestCallBack<SchoolCourse> _callback) {
		SchoolCoursePutRequestParamSet schoolCoursePutRequestParamSet = new SchoolCoursePutRequestParamSet(course_id);
		PrimitiveObjectsArray course_times_ids_param = new PrimitiveObjectsArray();
		if (course_time_ids != null) {
			for (int course_time_id : course_time_ids) {
				course_times_ids_param.addInteger(course_time_id);
			}
		}
		schoolCoursePutRequestParamSet.calendar_id.setValue(calendar_id);
		schoolCoursePutRequestParamSet.course_time_ids.setValue(course_times_ids_param);
		schoolCoursePutRequestParamSet.remove_from_timetable.setValue(1);
		putResource(SchoolCourse.class, schoolCoursePutRequestParamSet, _callback);
	}
	
	/**
	 * Asks for a verification email; the response is plain text.
	 */
	public void putSendVerificationLinkRequest(@Nullable final Integer _schoolId, @NonNull final String _email, @Nullable PutRequestCallBack<PlainTextResource> _callbacks) {
		AppConfigurationPutRequestParamSet paramSet = new AppConfigurationPutRequestParamSet();
		paramSet.school_id.setValue(_schoolId);
		paramSet.email.setValue(_email);
		paramSet.request_verification_email.setValue(1);
		putResource(AppConfiguration.class, PlainTextResource.class, paramSet, _callbacks);
	}
	public void putSocialGroupMembership(int _socialGroupId, boolean _isJoining, PutRequestCallBack<SocialGroup>... _callbacks) {
		SocialGroupPutRequestParamSet socialGroupPutRequestParamSet = new SocialGroupPutRequestParamSet(_socialGroupId);
		// A raw-typed parameter, so join or leave gets 1 without a generic check.
		final AbstractHTTPRequestParam membershipParamToSet = _isJoining ? socialGroupPutRequestParamSet.join : socialGroupPutRequestParamSet.leave;
		membershipParamToSet.setValue(1);
		putResource(SocialGroup.class, socialGroupPutRequestParamSet, _callbacks);
	}

	/** Joins or leaves a social group; the callback gets whether the user is a member afterwards, null on failure. */
	public void setSocialGroupMembership(int _socialGroupId, boolean _isJoining, final ResultCallback<Boolean> _callback) {
		// _group.is_member may itself be null.
		putSocialGroupMembership(_socialGroupId, _isJoining, new PutRequestCallBack<SocialGroup>() {
			@Override
			protected void requestResult(@Nullable SocialGroup _group) {
				_callback.result(_group == null ? null : _group.is_member);
			}
		});
	}

	/**
	 * true sends 1 and false sends 0.
	 */
	public void putSocialGroupMembershipVisibility(int _socialGroupId, boolean _isMembershipVisible, PutRequestCallBack<SocialGroup> _callback) {
		SocialGroupPutRequestParamSet socialGroupPutRequestParamSet = new SocialGroupPutRequestParamSet(_socialGroupId);
		socialGroupPutRequestParamSet.is_membership_visible.setValue(_isMembershipVisible ? 1 : 0);
		putResource(SocialGroup.class, socialGroupPutRequestParamSet, _callback);
	}

	/**
	 * The id given here goes to the thread parameter set's constructor.
	 */
	public void putSocialGroupThread(int _socialGroupId, String _message, List<String> _messageImageUrlList, PutRequestCallBack<SocialGroupThread>... _callbacks) {
		SocialGroupThreadPutRequestParamSet socialGroupThreadPutRequestParamSet = new SocialGroupThreadPutRequestParamSet(_socialGroupId);
		socialGroupThreadPutRequestParamSet.message.setValue(_message);
		socialGroupThreadPutRequestParamSet.message_image_url_list.setValue(new PrimitiveObjectsArray(_messageImageUrlList));
		putResource(SocialGroupThread.class, socialGroupThreadPutRequestParamSet, _callbacks);
	}

	/**
	 * The id given here goes to the comment parameter set's constructor.
	 */
	public void putSocialGroupThreadComment(int _threadId, String _comment, List<String> _commentImageUrlList, PutRequestCallBack<SocialGroupComment>... _callbacks) {
		SocialGroupCommentPutRequestParamSet socialGroupCommentPutRequestParamSet = new SocialGroupCommentPutRequestParamSet(_threadId);
		socialGroupCommentPutRequestParamSet.comment.setValue(_comment);
		socialGroupCommentPutRequestParamSet.comment_image_url_list.setValue(new PrimitiveObjectsArray(_commentImageUrlList));
		putResource(SocialGroupComment.class, socialGroupCommentPutRequestParamSet, _callbacks);
	}

	/**
	 * null sends 0, true 1, false -1.
	 */
	public void putSocialGroupThreadCommentLike(int _commentId, @Nullable Boolean _isLiked, PutRequestCallBack<SocialGroupComment>... _callbacks) {
		SocialGroupCommentPutRequestParamSet socialGroupCommentPutRequestParamSet = new SocialGroupCommentPutRequestParamSet(_commentId);
		socialGroupCommentPutRequestParamSet.like.setValue(_isLiked == null ? 0 : (_isLiked ? 1 : -1));
		putResource(SocialGroupComment.class, socialGroupCommentPutRequestParamSet, _callbacks);
	}

	/**
	 * null sends 0, true 1, false -1.
	 */
	public void putSocialGroupThreadLike(int _threadId, @Nullable Boolean _isLiked, PutRequestCallBack<SocialGroupThread>... _callbacks) {
		SocialGroupThreadPutRequestParamSet socialGroupThreadPutRequestParamSet = new SocialGroupThreadPutRequestParamSet(_threadId);
		socialGroupThreadPutRequestParamSet.like.setValue(_isLiked == null ? 0 : (_isLiked ? 1 : -1));
		putResource(SocialGroupThread.class, socialGroupThreadPutRequestParamSet, _callbacks);
	}
	
	/**
	 * Same choice of password field as postSchoolCourseSync, with _isMD5Secret in place of the
	 * cipher text flag.
	 */
	public void putUserAcademicAccountSync(int _academicAccountSyncId, String _academicAccountSyncSecret, int _academicAccountSyncSecretType, boolean _isMD5Secret,
			PutRequestCallBack<User>... _callbacks) {
		final UserIntegrationSyncPutRequestParamSet userIntegrationSyncPutRequestParamSet = new UserIntegrationSyncPutRequestParamSet(properties.isIntegrationDevEnv(), _academicAccountSyncId);
		
		if (_academicAccountSyncSecretType != 0) {
			if (_isMD5Secret) {
				userIntegrationSyncPutRequestParamSet.password_ciphertext.setValue(_academicAccountSyncSecret);
				
			}else if (_academicAccountSyncSecretType == 1) {
				// An empty temporary secret is not sent.
				if (!CoreUtils.isEmpty(_academicAccountSyncSecret)) {
					userIntegrationSyncPutRequestParamSet.temp_password.setValue(_academicAccountSyncSecret);
				}

			} else {
				userIntegrationSyncPutRequestParamSet.account_password.setValue(_academicAccountSyncSecret);
			}
		}
		
		putResource(User.class, userIntegrationSyncPutRequestParamSet, _callbacks);
	}

	/**
	 * Posted to the session queue so it runs after any connect queued earlier; the PUT itself runs
	 * on that queue thread.
	 */
	public void putUserBlock(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.block.setValue(1);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	/**
	 * Null dates are left out; the name and colour are always sent.
	 */
	public void putUserCalendar(int selected_user_calendar_id, String user_calendar_name, Long user_calendar_start_date, Long user_calendar_end_date,
			String user_calendar_color, PutRequestCallBack<UserCalendar> _callback) {
		UserCalendarPutRequestParamSet userCalendarPutRequestParamSet = new UserCalendarPutRequestParamSet(selected_user_calendar_id);
		userCalendarPutRequestParamSet.name.setValue(user_calendar_name);
		if (user_calendar_start_date != null) {
			userCalendarPutRequestParamSet.active_from.setValue(user_calendar_start_date);
		}
		if (user_calendar_end_date != null) {
			userCalendarPutRequestParamSet.active_until.setValue(user_calendar_end_date);
		}
		userCalendarPutRequestParamSet.color.setValue(user_calendar_color);
		putResource(UserCalendar.class, userCalendarPutRequestParamSet, _callback);
	}
	/**
	 * Accept sends status 1 and decline sends -1; the response is plain text.
	 */
	public void putUserChannelInviteResponse(int _channelInviteMembershipId, boolean _isInviteAccepted, PutRequestCallBack<PlainTextResource>... _callbacks) {
		final ChannelMembershipRequestPutRequestParamSet channelMembershipRequestPutRequestParamSet = new ChannelMembershipRequestPutRequestParamSet(_channelInviteMembershipId);
		channelMembershipRequestPutRequestParamSet.status.setValue(_isInviteAccepted ? 1 : -1);
		putResource(ChannelMembershipRequest.class, PlainTextResource.class, channelMembershipRequestPutRequestParamSet, _callbacks);
	}

	/**
	 * Session queue update of the current user's cover photo.
	 */
	public void putUserCoverPicture(final String _imageUrl, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.cover_photo_url.setValue(_imageUrl);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	/**
	 * Edits one event. A null all-day flag is left out, while start and end are passed through
	 * even when null.
	 */
	public void putUserEvent(int userEventId, String userEventTitle, String userEventDescription, String imageUrl, @Nullable Boolean userEventIsAllDay,
			@Nullable Long userEventStartDate, @Nullable Long userEventEndDate, long userEventAlertDate, List<RecurringTimeInformation> recurringTimes,
			String userEventLocationTitle, Double userEventLocationLatitude, Double userEventLocationLongitude, @Nullable Integer extraId, @Nullable Integer refId,
			@Nullable Integer extraStatus, PutRequestCallBack<UserEvent> _callback) {
		
		UserEventPutRequestParamSet userEventPutRequestParamSet = new UserEventPutRequestParamSet(userEventId);
		userEventPutRequestParamSet.title.setValue(userEventTitle);
		userEventPutRequestParamSet.description.setValue(userEventDescription);
		userEventPutRequestParamSet.image_url.setValue(imageUrl);
		if (userEventIsAllDay != null) {
			userEventPutRequestParamSet.is_all_day.setValue(userEventIsAllDay ? 1 : 0);
		}

		userEventPutRequestParamSet.start.setValue(userEventStartDate);
		userEventPutRequestParamSet.end.setValue(userEventEndDate);

		// The alert time is always sent, even when negative, unlike postUserEvent.
		userEventPutRequestParamSet.alert_time.setValue(userEventAlertDate);

		// Recurrences go as nested [day, start, end] arrays and replace the old ones; none sends
		// is_recurring 0.
		if (recurringTimes != null && !recurringTimes.isEmpty()) {
			PrimitiveObjectsArray times_array_param = new PrimitiveObjectsArray();
			for (RecurringTimeInformation recurringTimeInformation : recurringTimes) {
				PrimitiveObjectsArray commaSeparatedTimeParam = new PrimitiveObjectsArray();
				commaSeparatedTimeParam.addInteger(recurringTimeInformation.recurring_day_of_week);
				commaSeparatedTimeParam.addLong(recurringTimeInformation.recurring_start_time);
				commaSeparatedTimeParam.addLong(recurringTimeInformation.recurring_end_time);
				times_array_param.addArray(commaSeparatedTimeParam);
			}
			userEventPutRequestParamSet.is_recurring.setValue(1);
			userEventPutRequestParamSet.times_to_replace.setValue(times_array_param);
		}else {
			userEventPutRequestParamSet.is_recurring.setValue(0);
		}
		
		// A null location sends "" and null coordinates send 0.0, so these fields are always sent.
		userEventPutRequestParamSet.location.setValue(userEventLocationTitle == null ? "" : userEventLocationTitle);
		userEventPutRequestParamSet.latitude.setValue(userEventLocationLatitude == null ? 0.0 : userEventLocationLatitude);
		userEventPutRequestParamSet.longitude.setValue(userEventLocationLongitude == null ? 0.0 : userEventLocationLongitude);

		userEventPutRequestParamSet.extra_id.setValue(extraId);
		userEventPutRequestParamSet.extra_status.setValue(extraStatus);
		userEventPutRequestParamSet.ref_id.setValue(refId);
		
		putResource(UserEvent.class, userEventPutRequestParamSet, _callback);
	}
	/**
	 * Attendance by method and data, with no event id.
	 */
	public void putUserEventAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod _attendanceMethod, String _attendanceMethodData, PutRequestCallBack<UserEvent>... _callbacks) {
		UserEventPutRequestParamSet userEventPutRequestParamSet = new UserEventPutRequestParamSet();
		userEventPutRequestParamSet.attend_verification_method.setValue(_attendanceMethod.intCode);
		userEventPutRequestParamSet.attend_verification_data.setValue(_attendanceMethodData);
		putResource(UserEvent.class, userEventPutRequestParamSet, _callbacks);
	}
	/**
	 * Rates one event with a percent and text.
	 */
	public void putUserEventBasicFeedback(int _userEventId, int _rating, String _feedbackText, PutRequestCallBack<UserEvent>... _callbacks) {
		UserEventPutRequestParamSet userEventPutRequestParamSet = new UserEventPutRequestParamSet(_userEventId);
		userEventPutRequestParamSet.user_rating_percent.setValue(_rating);
		userEventPutRequestParamSet.user_feedback_text.setValue(_feedbackText);
		putResource(UserEvent.class, userEventPutRequestParamSet, _callbacks);
	}

	/**
	 * Sends the full id list in its new order through the list PUT on the executor.
	 */
	public void putUserFavoritesOrder(@NonNull List<Integer> _userFavoritesIds, PutRequestCallBack<ResourcesListResource<UserFavorite>>... _callbacks) {
		putResourceListM(UserFavorite.class, UserFavorite.class,  new UserFavoritePutRequestParamSet(_userFavoritesIds), _callbacks);
	}
	
	/**
	 * Session queue update of the first name.
	 */
	public void putUserFirstName(final String _firstName, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.firstname.setValue(_firstName);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}
	/**
	 * Session queue update of the last name.
	 */
	public void putUserLastName(final String _lastName, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.lastname.setValue(_lastName);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	/**
	 * Session queue update of the looking-for text.
	 */
	public void putUserLookingFor(final String _lookingFor, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.looking_for.setValue(_lookingFor);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	/**
	 * A null id goes to the constructor as it is; the response is plain text.
	 */
	public void putUserNotification(@Nullable Integer _userNotificationId, PutRequestCallBack<PlainTextResource>... _callbacks) {
		putResourceListS(UserNotification.class, PlainTextResource.class,  new UserNotificationPutRequestParamSet(_userNotificationId), _callbacks);
	}
	/**
	 * The given entries are added to sub_items after construction.
	 */
	public void putUserNotificationSettings(int _userNotificationSettingsId, List<UserNotificationSettingPutRequestParamSet.NotificationSettingParamEntry> _settingsToSet,
			PutRequestCallBack<PlainTextResource>... _callbacks) {
		UserNotificationSettingPutRequestParamSet userNotificationSettingPutRequestParamSet = new UserNotificationSettingPutRequestParamSet(_userNotificationSettingsId);
		userNotificationSettingPutRequestParamSet.sub_items.addAll(_settingsToSet);
		putResource(UserNotificationSetting.class, PlainTextResource.class, userNotificationSettingPutRequestParamSet, _callbacks);
	}

	/**
	 * The caller builds the whole parameter set.
	 */
	public void putUserOnboarding(@NonNull final UserOnboardingPutRequestParamSet _paramSet, final PutRequestCallBack<UserOnboarding>... _callbacks) {
		putResource(UserOnboarding.class, _paramSet, _callbacks);
	}
	
	/**
	 * The current password is hashed and lowercased before it is handed on.
	 */
	public void putUserPassword(final String _newPassword, final String _currentPassword, final PutRequestCallBack<User> _callback) {
		putUserPasswordFromExistingPasswordMD5(_newPassword, CoreUtils.toLowerCaseLocale(CoreUtils.md5Hex(_currentPassword)), _callback);
	}
	/**
	 * Posted to the session queue so the cached hash changes in order with connects.
	 */
	public void putUserPasswordFromExistingPasswordMD5(final String _newPassword, final String _currentPasswordMD5, final PutRequestCallBack<User> _callback) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());

				// Lowercased MD5 hex of the new password; the same value is sent and cached.
				final String newPasswordMD5 = CoreUtils.toLowerCaseLocale(CoreUtils.md5Hex(_newPassword));
				userPutRequestParamSet.new_password.setValue(newPasswordMD5);
				userPutRequestParamSet.current_password.setValue(_currentPasswordMD5);

				// We intercept the password change to change the cache as well
				PutRequestCallBack<User> cachePasswordPutCallback = new PutRequestCallBack<User>() {
					@Override
					public void requestResult(User _resource, int _responseCode, String _errorMessage) {
						// On success, the new hash replaces the cached one, so later cached
						// reconnects use the new password.
						if (_resource != null) {
							userCredentialsCache.setUser(_resource);
							userCredentialsCache.cacheUserInfos(userCredentialsCache.getSchoolGroupId(), userCredentialsCache.getSchoolId(), userCredentialsCache.getUserEmail(), newPasswordMD5);
						}
					}
				};

				// The cache callback comes before the caller's callback in the batch.
				putResourceRun(User.class, userPutRequestParamSet, cachePasswordPutCallback, _callback);
			}
		});
	}

	/**
	 * Session queue update of the avatar and thumbnail URLs.
	 */
	public void putUserProfilePicture(final String _imageUrl, final String _imageThumbUrl, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.avatar_url.setValue(_imageUrl);
				userPutRequestParamSet.avatar_thumb_url.setValue(_imageThumbUrl);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}
	/**
	 * Posted to the session queue; runAttemptSendConnectedStateToCallbackWithUser also uses it
	 * during connect.
	 */
	public void putUserSchoolId(final int _schoolId, final int _schoolPersonaId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.school_id.setValue(_schoolId);
				userPutRequestParamSet.school_persona_id.setValue(_schoolPersonaId);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	/**
	 * Goes through the executor instead of the session queue, unlike putUserSchoolId.
	 */
	public void putUserSchoolPersonaId(int _schoolPersonaId, PutRequestCallBack<User>... _callbacks) {
		UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
		userPutRequestParamSet.school_persona_id.setValue(_schoolPersonaId);
		putResource(User.class, userPutRequestParamSet, _callbacks);
	}

	/**
	 * Sends the terms edit time and accepted = true.
	 */
	public void putUserTOUAccepted(long _userTOULastEditDate, PutRequestCallBack<User>... _callbacks) {
		UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
		userPutRequestParamSet.tos_last_edit_epoch.setValue(_userTOULastEditDate);
		userPutRequestParamSet.has_accepted_latest_tos.setValue(true);
		putResource(User.class, userPutRequestParamSet, _callbacks);
	}

	/**
	 * block = 0 unblocks the user.
	 */
	public void putUserUnblock(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.block.setValue(0);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	/**
	 * unfriend = 1 removes the friend.
	 */
	public void putUserUnfriend(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.unfriend.setValue(1);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	/**
	 * Loads a stored cache and sets currentSession directly, without the queue-thread check. It
	 * returns true only when a user is cached.
	 */
	public boolean setCurrentUserCredentialsCache(String _cacheJson, int _version) {
		try {
			userCredentialsCache.setCacheContent(_cacheJson, _version);
			// The session comes from the cache just loaded and may be null.
			currentSession = userCredentialsCache.getSession();
			final boolean isUserLoggedIn = userCredentialsCache.getUser() != null;
			if (isUserLoggedIn) {
				// Called only when a user was cached.
				callback.setInitialConnectionState();
			}
			return isUserLoggedIn;
		}catch (Throwable t) {
			// Any throwable is printed and turned into false.
			t.printStackTrace();
			return false;
		}
	}

}
