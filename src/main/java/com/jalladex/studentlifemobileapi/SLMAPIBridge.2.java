package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.log.Logger;
import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.Advisor;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelPostInteraction;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserChatMessage;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AbstractDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AcademicAccountDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.CampusWallThreadCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.CampusWallThreadDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelMemberDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelMembershipRequestDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelPostDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.ChannelPostInteractionDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SocialGroupCommentDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SocialGroupThreadDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserCalendarDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserChatMessageDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserEventDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.UserFavoriteDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.AcademicAccountGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AdvisorGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusServiceProviderGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.thread.TaskExecutor;
import java.util.Set;

public class SLMAPIBridge {
	
	public static int ON_REQUEST_FAIL_ATTEMPTS_NUMBER = 5;
	
	private final UserCredentialsCache userCredentialsCache = new UserCredentialsCache();
	
	private final SLMAPIBridgeProperties properties;
	private final SLMAPIWebServiceCaller wsCaller;
	SLMAPICallBack callback;
	
	@Nullable	Session currentSession = null;
	
	private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
	
	final TaskExecutor networkActionsExecutor = new TaskExecutor("SLMAPIB-query-executor-thread");
	
	private void runAttemptConnect(@Nullable Integer _schoolGroupId, @Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, String _userEmail, String _userPasswordMD5Hash) {
		throwExceptionIfNotInQueueThread();
		
		if (isSessionValid()) {
			runAttemptSendConnectedStateToCallbackWithUser(_schoolId, _schoolPersonaId);
			return;
		}

		callback.setConnectionState((byte) 1, userCredentialsCache.getUser());

		int[] remainingAttempts = new int[]{ON_REQUEST_FAIL_ATTEMPTS_NUMBER};
		long before; 
		Runnable onLoginSuccess = new Runnable()  {
			@Override
			public void run() {
				userCredentialsCache.cacheUserInfos(_schoolGroupId, _schoolId, _userEmail, _userPasswordMD5Hash);
			}
		};
		// Authenticates again for as long as the result handler asks for another attempt
		do {
			before = System.currentTimeMillis();
		} while (runAttemptConnectHandleResult(_schoolId, _schoolPersonaId, this.wsCaller.authenticate(_schoolGroupId, _schoolId, _userEmail, _userPasswordMD5Hash), 
				onLoginSuccess, remainingAttempts, System.currentTimeMillis() - before));
	}
	
	private boolean runAttemptConnectHandleResult(@Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, SLMAPIWebServiceCaller.SLMAPIRequestResult<Session> requestResult, Runnable _onSuccessAction, int[] remainingAttempts, long wsCallTime) {
		Logger.log(Logger.Level.WS_API_SESSION_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime));
		
		switch (requestResult.rawHttpResponse.responseCode) {
		case 201:
			setCurrentSession(requestResult.resource); 
			_onSuccessAction.run();
			runAttemptSendConnectedStateToCallbackWithUser(_schoolId, _schoolPersonaId); 
			return false;
		case -1:
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);

			CoreUtils.sleepQuietly(500L);

			if (remainingAttempts[0] > 0) {
				remainingAttempts[0]--;
				return true;
			}
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);	
			
			callback.setConnectionState((byte) 0, userCredentialsCache.getUser());
			callback.networkErrorOccurred();
			break;
		case 503: 
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);
			CoreUtils.sleepQuietly(1000L);
			return true;
		default:
			Logger.write(Logger.Level.WS_API_CALLS, requestResult.toLogString(null, remainingAttempts[0], wsCallTime), true);
			
			callback.connectionHttpErrorOccurred(requestResult.rawHttpResponse.responseCode, requestResult.rawHttpResponse.responseBody);
			logoutRun();
			callback.setConnectionState((byte) 0, userCredentialsCache.getUser());
		}
		return false;
	}
	
	private void runAttemptSendConnectedStateToCallbackWithUser(@Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId) {
		callback.setConnectionState((byte) 1, userCredentialsCache.getUser());
		if (_schoolId != null && _schoolPersonaId != null) {
			putUserSchoolId(_schoolId, _schoolPersonaId, new PutRequestCallBack<User>() {
				@Override
				protected void requestResult(@Nullable User returnedResource, int code, String message) {
					onAttemptSendConnectedStateToCallbackWithUserResult(returnedResource, code);
				}
			});
		} else {
			getCurrentUserRun(new GetRequestCallBack<User>() {
				@Override
				public void requestResult(User returnedResource, int code, String message) {
					onAttemptSendConnectedStateToCallbackWithUserResult(returnedResource, code);
				}
			});
		}
	}
	
	private void setCurrentSession(Session newSession) {
		throwExceptionIfNotInQueueThread();
		userCredentialsCache.setSession(newSession);
		currentSession = newSession;
	}
	
	private void throwExceptionIfNotInQueueThread() {
		if (!sessionRelatedNetworkActionsQueue.isCurrentThread()) {
			throw new RuntimeException("Illegal thread access, this action must be made from the network session related queue thread !");
		}
	}
	
	public void connect(@Nullable Integer _schoolGroupId, @Nullable Integer _schoolId, @Nullable Integer _schoolPersonaId, String _userEmail, String _userPassword) {
		connectMD5(_schoolGroupId, _schoolId, _schoolPersonaId, _userEmail, CoreUtils.md5Hex(_userPassword));
	}
	
	Session connectFromCachedCredentialsBlocking(@Nullable final String _invalidSessionId) {
		final Session[] res = new Session[] {null};
		if (sessionRelatedNetworkActionsQueue.isCurrentThread()) {
			connectFromCachedCredentialsBlockingRun();
			res [0] = currentSession; 
		} else {
			final Session pastSession = currentSession;
			
			sessionRelatedNetworkActionsQueue.drain();
			
			sessionRelatedNetworkActionsQueue.runAndWait(new Runnable() {
				@Override
				public void run() {
					Session currSession = currentSession;
					boolean hasSessionAppearedNow = pastSession == null && currSession != null;
					boolean sessionIsInvalid = currSession == null || currSession.id.equals(_invalidSessionId);
					
					if (!hasSessionAppearedNow && sessionIsInvalid) {
						connectFromCachedCredentialsBlockingRun();
					}
					
					res [0] = currentSession; 
				}
			});
		}
		return res [0];
	}
	
	public void connectMD5(@Nullable final Integer _schoolGroupId, @Nullable final Integer _schoolId, @Nullable final Integer _schoolPersonaId, final String _userEmail, final String _userPasswordMD5Hash) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				runAttemptConnect(_schoolGroupId, _schoolId, _schoolPersonaId, _userEmail, _userPasswordMD5Hash);
			}
		});
	}
	
	public void deleteAcademicAccount(int _accountId, DeleteRequestCallBack<AcademicAccount> _callback) {
		deleteResource(AcademicAccount.class, new AcademicAccountDeleteRequestParamSet(properties.isIntegrationDevEnv(), _accountId), _callback);
	}
	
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
	
	public void deleteChannelPostLikeReaction(int _channelPostId, DeleteRequestCallBack<ChannelPostInteraction>... _callbacks) {
		ChannelPostInteractionDeleteRequestParamSet requestParams = new ChannelPostInteractionDeleteRequestParamSet(_channelPostId);
		requestParams.channel_post_id.setValue(_channelPostId);
		requestParams.interaction_type.setValue(1);
		requestParams.interaction_data.setValue("\ud83d\udc4d");
		deleteResource(ChannelPostInteraction.class, requestParams, _callbacks);
	}
	
	public void deleteChatMessage(int _msgId, DeleteRequestCallBack<UserChatMessage> _callback) {
		UserChatMessageDeleteRequestParamSet deleteParams = new UserChatMessageDeleteRequestParamSet();
		deleteParams.message_id.setValue(_msgId);
		deleteResource(UserChatMessage.class, deleteParams, _callback);
	}
	
	public void deleteChatMessageBulk(int _otherUserId, DeleteRequestCallBack<UserChatMessage> _callback) {
		UserChatMessageDeleteRequestParamSet deleteParams = new UserChatMessageDeleteRequestParamSet();
		deleteParams.other_user_id.setValue(_otherUserId);
		deleteResource(UserChatMessage.class, deleteParams, _callback);
	}
	
	public void deleteCurrentUser(String _reason, boolean cascade, DeleteRequestCallBack<User> _callback) {
		UserDeleteRequestParamSet deleteParams = new UserDeleteRequestParamSet();
		deleteParams.reason.setValue(_reason);
		deleteParams.cascade.setValue(cascade ? Integer.valueOf(1) : null);
		deleteResource(User.class, deleteParams, _callback);
	}
	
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
	
	public void getAdvisors(final int _start, final int _end, final Integer calendarId, GetRequestCallBack<ResourcesListResource<Advisor>>... _callbacks) {
		AdvisorGetRequestParamSet requestParams = new AdvisorGetRequestParamSet();
		requestParams.start_end.setValue(new NonNullPair<>(_start, _end));
		requestParams.calendar_id.setValue(calendarId);
		getResourceList(Advisor.class, requestParams, _callbacks);
	}
	
	public void getAllAttendedEventsForStoreId(final int _storeId, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> _callback) {
		getFullResourceList(new FullResourceListFetcher<UnifiedAttendanceLog>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> _callBack) {
				getAttendedEventsForStoreId(_storeId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllAttendedServiceProvidersByServiceId(final int _serviceId, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		getFullResourceList(new FullResourceListFetcher<CampusServiceProvider>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callBack) {
				getAttendedServiceProvidersByServiceId(_serviceId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllAttendedUserEventsForCalendar(final Integer _schoolIdForNSRequest, final int _calendarId, GetRequestCallBack<ResourcesListResource<UserEvent>> _callback) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<UserEvent>> _callBack) {
				getAttendedUserEventsForCalendar(_schoolIdForNSRequest, _calendarId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllCampusPOIs(@Nullable final Integer _schoolIdForNSRequest, GetRequestCallBack<ResourcesListResource<CampusPOI>> _callback) {
		getFullResourceList(new FullResourceListFetcher<CampusPOI>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<CampusPOI>> _callBack) {
				getCampusPOIs(_schoolIdForNSRequest, _start, _end, null, _callBack);
			}
		}, _callback);
	}
	
	public void getAllChannelsAsMember(@Nullable final CommunityMemberInterface.UseAsMemberInfo _useAsMemberInfo, GetRequestCallBack<ResourcesListResource<Channel>> _callback) {
		getFullResourceList(new FullResourceListFetcher<Channel>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<Channel>> _callBack) {
				getChannels(_useAsMemberInfo, _start, _end, true, null, _callBack);
			}
		}, _callback);
	}
	
	public void getAllGrades(@NonNull final Set<Integer> _schoolCourseIds, GetRequestCallBack<ResourcesListResource<Grade>> _callback) {
		getFullResourceList(new FullResourceListFetcher<Grade>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<Grade>> _callBack) {
				getGrades(_schoolCourseIds, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllIntegrationData(final int _schoolGroupId, GetRequestCallBack<ResourcesListResource<IntegrationData>> _callback) {
		getFullResourceList(new FullResourceListFetcher<IntegrationData>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<IntegrationData>> _callBack) {
				getIntegrationData(_schoolGroupId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllSchoolPersonas(final int _schoolId, GetRequestCallBack<ResourcesListResource<SchoolPersona>> _callback) {
		getFullResourceList(new FullResourceListFetcher<SchoolPersona>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<SchoolPersona>> _callBack) {
				getSchoolPersona(_schoolId, _start, _end, _callBack);
			}
		}, _callback);
	}
	
	public void getAllServiceProviderFeedbackNotRated(GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		CampusServiceProviderGetRequestParamSet requestParams = new CampusServiceProviderGetRequestParamSet();
		requestParams.need_feedback_only.setValue(1);
		getResourceList(CampusServiceProvider.class, requestParams, _callback);
	}
	
	public static abstract class FullResourceListFetcher<R extends AbstractResource> {
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;
		public abstract void getResourceList(int start, int end, GetRequestCallBack<ResourcesListResource<R>> callBack);
	}
	
}
