package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.CourseQuiz;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.FollettBookstore;
import com.jalladex.studentlifemobileapi.resource.Form;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockId;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.HealthPass;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.PaginatedResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCampaign;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserInbox;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.AbstractGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CourseQuizGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.DealGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.EventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FollettBookstoreGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormBlockGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormBlockIdGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormResponseGetParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FriendRequestGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.HealthPassGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.IntegrationDataGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.JobListingGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCampaignGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserCalendarGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserInboxGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.TaskExecutor;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.pair.NonNullPair;
import java.util.ArrayList;
import java.util.Collection;

public class SLMAPIBridge {

	private final SLMAPIBridgeProperties                             properties;
	
	
	private final UserCredentialsCache                               userCredentialsCache     = new UserCredentialsCache();

	/********************************************************************************************************
	 **************************************** FIELDS ********************************************************
	 ********************************************************************************************************/ 


	@Nullable Session currentSession = null;
	private final SerialQueue    sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");

	final TaskExecutor                                               networkActionsExecutor   = new TaskExecutor("SLMAPIB-query-executor-thread");



	/********************************************************************************************************
	 **************************************** REQUEST FUNCTIONS *********************************************
	 ********************************************************************************************************/

	public void getCompletedForms(@Nullable final Integer _formCategoryCode, @Nullable final Integer _formXCategoryCode, 
			GetRequestCallBack<ResourcesListResource<Form>> back) {
		FullResourceListFetcher<Form> fullCalendarFetcher = new FullResourceListFetcher<Form>() {
			@Override
			public void getResourceList(int start, int end, GetRequestCallBack<ResourcesListResource<Form>> callback) {
				SLMAPIBridge.this.getCompletedForms(start, end, _formCategoryCode, _formXCategoryCode, callback);
			}
		};
		getFullResourceList(fullCalendarFetcher, back);
	}

	public void getCourseQuiz(int courseQuizId, GetRequestCallBack<CourseQuiz>... backs) {
		CourseQuizGetRequestParamSet param = new CourseQuizGetRequestParamSet();
		param.course_quiz_id.            setValue(courseQuizId);
		getResource(CourseQuiz.class, param, backs);
	}

	@Nullable
	public Session getCurrentSession() {
		return currentSession;
	}

	public void getCurrentUser(final GetRequestCallBack<User> ... _callbacks) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				if (currentSession == null) {
					// 401: no session, report as unauthorized
					AbstractRequestCallBack.requestCompleted(new SLMAPIRequestResult<User>(401), _callbacks);
				} else {
					getCurrentUserRun(_callbacks);
				}		
			}
		});
	}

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
					for (UserInbox r : result.resource.resourcesList) {
						resultUsers.add(r.other_user);
					}
				}

				RequestBatchCallBack.callRequestCompletedOnCallbacks(new SLMAPIRequestResult<>(result, resultUsers != null ? new ResourcesListResource<User>(resultUsers) : null), _callback);
			}
		});
	}

	public void getCurrentUserCalendars(int start, int end, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		UserCalendarGetRequestParamSet param = new UserCalendarGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(UserCalendar.class, param, back);
	}

	public String getCurrentUserCredentialsCacheToString() {
		try {
			return userCredentialsCache.getCacheContentToString();
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	public void getCurrentUserEvents(int calendarId, long start, long end, int rangeStart, int rangeEnd, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		UserEventGetRequestParamSet param = new UserEventGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(rangeStart, rangeEnd));
		param.start.setValue(start);
		param.end.setValue(end);
		param.calendar_id.setValue(calendarId);
		
		getResourceList(UserEvent.class, param, back);
	}

	public void getCurrentUserInboxById(int inboxId, GetRequestCallBack<UserInbox> back) {
		UserInboxGetRequestParamSet param = new UserInboxGetRequestParamSet();
		param.inbox_id.          setValue(inboxId);
		param.with_other_user_resource. setValue(1);
		
		getResource(UserInbox.class, param, back);		
	}
	
	public void getCurrentUserInboxList(int start, int end, GetRequestCallBack<ResourcesListResource<UserInbox>> ... backs) {
		UserInboxGetRequestParamSet param = new UserInboxGetRequestParamSet();
		param.start_end.                setValue(new NonNullPair<>(start, end));
		param.with_other_user_resource. setValue(1);

		getResourceList(UserInbox.class, param, backs);
	}

	public void getCurrentUserSchoolCourses(GetRequestCallBack<ResourcesListResource<SchoolCourse>> back) {
		SchoolCourseGetRequestParamSet param = new SchoolCourseGetRequestParamSet();
		getResourceList(SchoolCourse.class, param, back);	
	}

	public void getDealById(Integer parentId, int dealId, GetRequestCallBack<Deal> back) {
		DealGetRequestParamSet param = new DealGetRequestParamSet(parentId);
		param.deal_id.setValue(dealId);
		
		getResource(Deal.class, param, back);
	}

	public void getDeals(Integer parentId, @Nullable Integer storeId, int start, int end,
						 GetRequestCallBack<ResourcesListResource<Deal>> back) {
		DealGetRequestParamSet param = new DealGetRequestParamSet(parentId);
		param.store_id.setValue(storeId);
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(Deal.class, param, back);
	}

	public void getEvent(Integer schoolId, int eventId, GetRequestCallBack<Event> back) {
		EventGetRequestParamSet param = new EventGetRequestParamSet(schoolId != null);
		param.event_id.         setValue(eventId);
		param.school_id.        setValue(schoolId);
		getResource(Event.class, param, back);
	}

	public void getEventVerifiedAttended(int start, int end,
			GetRequestCallBack<ResourcesListResource<Event>> ... backs) {
		EventGetRequestParamSet param = new EventGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.verified_attended_only.setValue(1);
		param.no_feedback_only.setValue(1);
		getResourceList(Event.class, param, backs);
	}
	
	public void getEventsForStoreId(Integer schoolId, int storeId, int start, int end, GetRequestCallBack<ResourcesListResource<Event>> back) {
		EventGetRequestParamSet param = new EventGetRequestParamSet(schoolId != null);
		param.store_id.setValue(storeId);
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.school_id.setValue(schoolId);

		getResourceList(Event.class, param, back);
	}

	public void getFollettBookstore(int bookstoreId, GetRequestCallBack<FollettBookstore>... backs) {
		FollettBookstoreGetRequestParamSet param = new FollettBookstoreGetRequestParamSet(bookstoreId);
		getResource(FollettBookstore.class, param, backs);
	}

	public void getForm(@NonNull String formId, GetRequestCallBack<Form>... backs) {
		FormGetRequestParamSet param = new FormGetRequestParamSet();
		param.form_id.setValue(formId);

		getResource(Form.class, param, backs);
	}

	public void getFormBlocks(int formId, GetRequestCallBack<ResourcesListResource<FormBlock>>... backs) {
		getResourceList(FormBlock.class, new FormBlockGetRequestParamSet(formId), backs);
	}

	public void getFormResponse(int formResponseId, GetRequestCallBack<FormResponse>... backs) {
		FormResponseGetParamSet param = new FormResponseGetParamSet();
		param.form_response_id.setValue(formResponseId);

		getResource(FormResponse.class, param, backs);
	}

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
		FriendRequestGetRequestParamSet param = new FriendRequestGetRequestParamSet();
		param.other_user_id.            setValue(other_user_id);
		param.with_other_user_resource. setValue(1);

		getResourceList(FriendRequest.class, param, back);
	}

	public abstract static class FullResourceListFetcher<R extends AbstractResource> {
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;

		public abstract void getResourceList(int start, int limit, GetRequestCallBack<ResourcesListResource<R>> callback);
	}

	public <R extends AbstractResource> void getFullResourceList(final FullResourceListFetcher<R> _resourcesFetcher, final GetRequestCallBack<ResourcesListResource<R>> _callback) {
		final ResourcesListResource<R> result = new ResourcesListResource<R>(new ArrayList<R>());		
		_resourcesFetcher.getResourceList(1, FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT, new GetRequestCallBack<ResourcesListResource<R>>() {
			private int retrievedCalendarCount = 0;
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<ResourcesListResource<R>> pageResult) {
				if (pageResult.resource == null) {
					_callback.requestCompleted(pageResult);
				} else {
					result.resourcesList.addAll(pageResult.resource.resourcesList);
					retrievedCalendarCount += pageResult.resource.resourcesList.size();
					if(pageResult.resource.resourcesList.size() == FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT){
						_resourcesFetcher.getResourceList(retrievedCalendarCount+1, retrievedCalendarCount+FullResourceListFetcher.FULL_LIST_RETRIEVE_BATCH_COUNT, this);
					}else{
						_callback.requestCompleted(new SLMAPIRequestResult<ResourcesListResource<R>>(pageResult, result));
					}	
				}
			}
		});
	}

	public void getHealthPass(GetRequestCallBack<HealthPass>... backs)
	{
		getResource(HealthPass.class, new HealthPassGetRequestParamSet(), backs);
	}

	public void getIntegrationData(int integrationId, int start, int end,
								   final GetRequestCallBack<ResourcesListResource<IntegrationData>> ... backs) {
		IntegrationDataGetRequestParamSet param = new IntegrationDataGetRequestParamSet(integrationId, properties.isIntegrationDevEnv());
		param.start_end.setValue(new NonNullPair<>(start, end));

		getResourceList(IntegrationData.class, param, backs);
	}

	public void getJobListings(int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<JobListing>> back) {
		JobListingGetRequestParamSet param = new JobListingGetRequestParamSet();
		param.start_end.setValue(new NonNullPair<>(start, end));
		param.search_str.setValue(searchStr);

		getResourceList(JobListing.class, param, back);
	}

	public void getJobListings(int jobListingId, GetRequestCallBack<JobListing> back) {
		JobListingGetRequestParamSet param = new JobListingGetRequestParamSet();
		param.job_listing_id.setValue(jobListingId);

		getResource(JobListing.class, param, back);
	}

	public void getNextFormBlock(int formId, int currentId, String responseData, GetRequestCallBack<FormBlockId> ... backs)
	{
		FormBlockIdGetRequestParamSet param = new FormBlockIdGetRequestParamSet(formId);
		param.current_id.setValue(currentId);
		param.response_data.setValue(responseData);

		getResource(FormBlockId.class, param, backs);
	}

	public void getNextFormBlockByBlockContentId(int formId, int currentId, Collection<Integer> responseContentIds, GetRequestCallBack<FormBlockId> ... backs) {
		FormBlockIdGetRequestParamSet param = new FormBlockIdGetRequestParamSet(formId);
		param.current_id.setValue(currentId);
		if(responseContentIds!=null && !responseContentIds.isEmpty())
			param.response_form_block_content_ids.setValue(CoreUtils.joinComma(responseContentIds));
		getResource(FormBlockId.class, param, backs);
	}

	public void getOtherUserSchoolCourses(int userId, GetRequestCallBack<ResourcesListResource<SchoolCourse>> back) {
		SchoolCourseGetRequestParamSet param = new SchoolCourseGetRequestParamSet();
		param.user_id.setValue(userId);
		getResourceList(SchoolCourse.class, param, back);	
	}

	public <T extends AbstractResource> void getPaginatedResourceList(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<PaginatedResourcesListResource<T>> ... backs) {
		getPaginatedResourceList(targetClass, targetClass, param, backs);
	}
	
	public <T extends AbstractResource, R extends AbstractResource> void getPaginatedResourceList(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<PaginatedResourcesListResource<R>> ... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getPaginatedResourceListRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}

	public <T extends AbstractResource> void getResource(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<T> ... backs) {
		getResource(targetClass, targetClass, param, backs);
	}

	public <T extends AbstractResource, R extends AbstractResource> void getResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<R> ... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getResourceRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}

	public <T extends AbstractResource> void getResourceList(Class<T> targetClass, AbstractGetRequestParamSet<T> param, GetRequestCallBack<ResourcesListResource<T>> ... backs) {
		getResourceList(targetClass, targetClass, param, backs);
	}

	/**
	 * T : Field set
	 * R : Result resource
	 */
	public <T extends AbstractResource, R extends AbstractResource> void getResourceList(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractGetRequestParamSet<T> _resourceGetRequestParams, final GetRequestCallBack<ResourcesListResource<R>> ... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override
			public void run() {
				getResourceListRun(_targetClass, _returnClass, _resourceGetRequestParams, _callbacks);
			}});
	}


	public void getSchool(int schoolId, GetRequestCallBack<School> ... backs) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.school_id.setValue(schoolId);
		getResource(School.class, param, backs);
	}

	public void getSchool(Double latitude, Double longitude, int count, GetRequestCallBack<ResourcesListResource<School>> back) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.latitude. setValue(latitude);
		param.longitude.setValue(longitude);
		param.start_end.setValue(new NonNullPair<>(1, count));
		getResourceList(School.class, param, back);
	}

	public void getSchool(Double latitude, Double longitude, GetRequestCallBack<ResourcesListResource<School>> back) {
		getSchool(latitude, longitude, 20, back);
	}

	public void getSchool(String name, int count, GetRequestCallBack<ResourcesListResource<School>> back) {
		SchoolGetRequestParamSet param = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		param.name.setValue(name);
		param.start_end.setValue(new NonNullPair<>(1, count));
		getResourceList(School.class, param, back);
	}

	public void getSchool(String name, GetRequestCallBack<ResourcesListResource<School>> back) {
		getSchool(name, 20, back);
	}

	public void getSchoolCalendars(Integer schoolId, int type, int start, int end, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		UserCalendarGetRequestParamSet param = new UserCalendarGetRequestParamSet(schoolId);
		param.start_end.    setValue(new NonNullPair<>(start, end));
		param.types.setValue(""+type);
		param.browse_calendars.setValue(1);
		param.school_id.setValue(schoolId);

		getResourceList(UserCalendar.class, param, back);
	}

	public void getSchoolCampaign(Integer schoolId, int schoolCampaignId, GetRequestCallBack<SchoolCampaign> ... backs) {
		SchoolCampaignGetRequestParamSet param = new SchoolCampaignGetRequestParamSet(schoolId != null);
		param.school_campaign_id.setValue(schoolCampaignId);
		param.school_id.setValue(schoolId);
		
		getResource(SchoolCampaign.class, param, backs);	
	}
	
	public void getSchoolCampaigns(Integer schoolId, int start, int end, GetRequestCallBack<ResourcesListResource<SchoolCampaign>> back) {
		SchoolCampaignGetRequestParamSet param = new SchoolCampaignGetRequestParamSet(schoolId != null);
		param.school_id.    setValue(schoolId);
		param.start_end.    setValue(new NonNullPair<>(start, end));
		getResourceList(SchoolCampaign.class, param, back);	
	}
}
