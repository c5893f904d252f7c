package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.Grade;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolPersona;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.UnifiedAttendanceLog;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.AbstractDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.SessionDeleteRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.delete.callback.DeleteRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.AbstractPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AbstractPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractUserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusServiceProviderGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelMembershipRequestGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.GradeGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolPersonaGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SimpleUserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UnifiedAttendanceLogRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserCalendarGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.thread.TaskExecutor;
import java.util.Set;

public class SLMAPIBridge {
	
	public static abstract class WebServiceCallerBuilder {
		public abstract SLMAPIWebServiceCaller buildWebServiceCaller(SLMAPIBridgeProperties properties);
	}
	
	static final long AFTER_503_ERROR_RETRY_COOLDOWN = 1000;
	
	static final long AFTER_NETWORK_ERROR_RETRY_COOLDOWN = 500;
	
	private final SLMAPIBridgeProperties properties;
	private final SLMAPIWebServiceCaller wsCaller;

	SLMAPICallBack callback;
	private final UserCredentialsCache userCredentialsCache = new UserCredentialsCache();
	@Nullable Session currentSession = null;

	private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
	final TaskExecutor networkActionsExecutor = new TaskExecutor("SLMAPIB-query-executor-thread");
	
	
	public static WebServiceCallerBuilder WEBSERVICE_CALLER_BUILDER = new WebServiceCallerBuilder() {
		
		@Override
		public SLMAPIWebServiceCaller buildWebServiceCaller(SLMAPIBridgeProperties properties) {
			return new SLMAPIWebServiceCaller(properties);
		}
	};
	
	//default
	public static int ON_REQUEST_FAIL_ATTEMPTS_NUMBER = 5;
	
	public SLMAPIBridge(@NonNull SLMAPIBridgeProperties _bridgeProperties, @Nullable SLMAPICallBack _callback) {
		properties = _bridgeProperties;
		wsCaller = WEBSERVICE_CALLER_BUILDER.buildWebServiceCaller(properties);
		if (_callback == null) {
			throw new RuntimeException("Callback cannot be null");
		}
		callback = _callback;
		
	}
	
	private void connectFromCachedCredentialsBlockingRun() {
		if (!hasLoginCredentials()) {
			return;
		}

		setCurrentSession(null);
		runAttemptConnect(userCredentialsCache.getSchoolGroupId(), userCredentialsCache.getSchoolId(),
				null,
				userCredentialsCache.getUserEmail(), userCredentialsCache.getUserPasswordMD5Hash());
	}

	private <T extends AbstractResource> void deleteResourceRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractDeleteRequestParamSet<T> _resourceDeleteRequestParams, 
			DeleteRequestCallBack<T>... _callBacks) {
		
		final SLMAPIRequestProcess<T, T> reqProcess = new SLMAPIRequestProcess<T, T>(this) {
			
			@NonNull
			@Override
			protected SLMAPIRequestResult<T> performRequest(@NonNull String urlParams, @NonNull Class<T> returnClass) {
				return wsCaller.deleteResource(urlParams, _resourceDeleteRequestParams);
			};
		};
		reqProcess.runRequestProcess(_resourceClass, _resourceClass, _resourceDeleteRequestParams, new RequestBatchCallBack<>(_callBacks));
	}
	
	private void getAttendedEventsForStoreId(int parent_id, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>>... _callbacks) {
		UnifiedAttendanceLogRequestParamSet getRequestParams = new UnifiedAttendanceLogRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.attendance_type.setValue(UnifiedAttendanceLog.UnifiedAttendanceLogType.ATTENDANCE_ACTIVITY_TYPE_CAMPUS_EVENT.resourcePath);
		getRequestParams.parent_id.setValue(parent_id);
		getResourceList(UnifiedAttendanceLog.class, getRequestParams, _callbacks);
	}

	private void getAttendedServiceProvidersByServiceId(int campusServiceId, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<CampusServiceProvider>> _callback) {
		CampusServiceProviderGetRequestParamSet getRequestParams = new CampusServiceProviderGetRequestParamSet();
		getRequestParams.campus_service_id.setValue(campusServiceId);
		getRequestParams.verified_attended_only.setValue(1);
		getResourceList(CampusServiceProvider.class, getRequestParams, _callback);
	}
	
	private void getChannelMembershipRequests(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>>... _callbacks) {
		ChannelMembershipRequestGetRequestParamSet getRequestParams = new ChannelMembershipRequestGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.self_only.setValue(1);
		getRequestParams.request_type.setValue(1);
		getResourceList(ChannelMembershipRequest.class, getRequestParams, _callbacks);
	}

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
	
	private void getCurrentUserRun(GetRequestCallBack<User>... _callbacks) {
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
	
	private void getGrades(@NonNull Set<Integer> course_ids, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<Grade>>... _callbacks) {
		GradeGetRequestParamSet getRequestParams = new GradeGetRequestParamSet();
				
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		
		getRequestParams.course_ids.setValue(CoreUtils.joinComma(course_ids));
		
		getResourceList(Grade.class, getRequestParams, _callbacks);
	}
	
	private <T extends AbstractResource, R extends AbstractResource> void getPaginatedResourceListRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<PaginatedResourcesListResource<R>>... _callbacks) {
		
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, PaginatedResourcesListResource<R>> reqProcess = new SLMAPIRequestProcess<T, PaginatedResourcesListResource<R>>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<PaginatedResourcesListResource<R>> performRequest(@NonNull String urlParams, @NonNull Class<PaginatedResourcesListResource<R>> returnClass) {
				return wsCaller.getPaginatedResourceList(urlParams, _returnResourceClass, _resourceGetRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, null, _resourceGetRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	private <T extends AbstractResource, R extends AbstractResource> void getResourceListRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams, 
			GetRequestCallBack<ResourcesListResource<R>>... _callbacks) {
		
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
	
	private <T extends AbstractResource> void getResourceRun(@NonNull Class<T> _resourceClass, 
			final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<T>... _callbacks) {
		
		getResourceRun(_resourceClass, _resourceClass, _resourceGetRequestParams, _callbacks);
	}
	
	
	private <T extends AbstractResource, R extends AbstractResource> void getResourceRun(@NonNull Class<T> _resourceClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractGetRequestParamSet<T> _resourceGetRequestParams,
			GetRequestCallBack<R>... _callbacks) {
		
		RequestBatchCallBack.callReinitRequestCompletedFlag(_callbacks);
		final SLMAPIRequestProcess<T, R> reqProcess = new SLMAPIRequestProcess<T, R>(this) {
			@NonNull
			@Override
			protected SLMAPIRequestResult<R> performRequest(@NonNull String urlParams, @NonNull Class<R> returnClass) {
				return wsCaller.getResource(urlParams, returnClass, _resourceGetRequestParams);
			}
		};
		reqProcess.runRequestProcess(_resourceClass, _returnResourceClass, _resourceGetRequestParams, new RequestBatchCallBack<>(_callbacks));
	}
	
	private void getSchoolPersona(int schoolId, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<SchoolPersona>> ... _callbacks) {
		SchoolPersonaGetRequestParamSet params = new SchoolPersonaGetRequestParamSet();
		params.school_id.setValue(schoolId);
		params.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getResourceList(SchoolPersona.class, params, _callbacks);
	}

	private void getUserCalendars(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UserCalendar>> _callback){
		UserCalendarGetRequestParamSet getRequestParams = new UserCalendarGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getResourceList(UserCalendar.class, getRequestParams, _callback);
	}
	
	private void getUserEvents(int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<UserEvent>> _callback){
		UserEventGetRequestParamSet getRequestParams = new UserEventGetRequestParamSet();
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.start.setValue(0L);
		getRequestParams.end.setValue(Long.MAX_VALUE);
		getResourceList(UserEvent.class, getRequestParams, _callback);
	}
	
	private void getUserLikesForObject(int liked_content_obj_type, int liked_content_obj_id, int fromNumber, int toNumber, GetRequestCallBack<ResourcesListResource<SimpleUser>> _callback) {
		AbstractUserGetRequestParamSet<SimpleUser> getRequestParams = new SimpleUserGetRequestParamSet(properties.isIntegrationDevEnv());
		getRequestParams.start_end.setValue(new NonNullPair<>(fromNumber, toNumber));
		getRequestParams.liked_content_obj_type.setValue(liked_content_obj_type);
		getRequestParams.liked_content_obj_id.setValue(liked_content_obj_id);	
		getResourceList(SimpleUser.class, getRequestParams, _callback);
	}
	
	private void logoutRun() {
		Session session = currentSession;
		if (session != null) {
			deleteResourceRun(Session.class, new SessionDeleteRequestParamSet(session.id));
		}
		
		setCurrentSession(null);
		
		userCredentialsCache.setUser(null);
		userCredentialsCache.cacheUserInfos(null, null, userCredentialsCache.getUserEmail(), null);
		
		callback.setConnectionState((byte) 0, null, true);
	}
	
	private void onAttemptSendConnectedStateToCallbackWithUserResult(@Nullable User _user, int _errorToPush) {
		if (_user == null) {
			callback.setConnectionState((byte) 0, null);
			if (_errorToPush == -1) {
				callback.connectionHttpErrorOccurred(0, null);
			}
			else {
				callback.connectionHttpErrorOccurred(8, null);
			}
		}
		else {
			userCredentialsCache.setUser(_user);
			callback.setConnectionState((byte) 2, _user);
		}
	}
	
	private <T extends AbstractResource> void postResourceList(@NonNull final Class<T> _resourceClass, 
			@NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams,
			PostRequestCallBack<ResourcesListResource<T>>... _callbacks) {
		networkActionsExecutor.execute(
				() -> {
					postResourceListRun(_resourceClass, _resourcePostRequestParams, _callbacks);
				}
		);
	}
	
	private <T extends AbstractResource> void postResourceListRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractPostRequestParamSet<T> _resourcePostRequestParams,
			PostRequestCallBack<ResourcesListResource<T>>... _callbacks) {
		postResourceListRun(_resourceClass, _resourceClass, _resourcePostRequestParams, _callbacks);
	}
	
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
		
	private void putCurrentUserSecondaryEmail(@NonNull final String _secondaryEmail, final boolean _add, 
			final PutRequestCallBack<User>[] _callbacks) {
		sessionRelatedNetworkActionsQueue.post(() -> {
			UserPutRequestParamSet putRequestParams = new UserPutRequestParamSet(properties.isIntegrationDevEnv());

			putRequestParams.secondary_email.setValue(_secondaryEmail);
			putRequestParams.is_remove_secondary_email.setValue((_add) ? 0 : 1);
			
	        putResourceRun(User.class, putRequestParams, _callbacks);
		});
	}
	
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
	
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListM(@NonNull final Class<T> _targetClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			final PutRequestCallBack<ResourcesListResource<R>>... _callbacks) {
		
		networkActionsExecutor.execute(
				() -> {
					putResourceListRunM(_targetClass, _returnResourceClass, _resourcePutRequestParams, _callbacks);
				}
		);
	}
	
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
	
	
	private <T extends AbstractResource> void putResourceRun(@NonNull Class<T> _resourceClass, 
			@NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams,
			PutRequestCallBack<T>... _callbacks) {
		
		putResourceRun(_resourceClass, _resourceClass, _resourcePutRequestParams, _callbacks);
	}
	
	private <T extends AbstractResource, R extends AbstractResource> void putResourceListS(@NonNull final Class<T> _targetClass,
			@NonNull final Class<R> _returnResourceClass, @NonNull final AbstractPutRequestParamSet<T> _resourcePutRequestParams, 
			final PutRequestCallBack<R>... _callbacks) {
		
		networkActionsExecutor.execute(
				() -> putResourceListRunS(_targetClass, _returnResourceClass, _resourcePutRequestParams, _callbacks)
		);
	}
	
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
	
}
