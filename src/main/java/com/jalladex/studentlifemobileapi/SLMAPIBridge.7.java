package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProviderScan;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.DeviceIdentifier;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.FCMRegistrationID;
import com.jalladex.studentlifemobileapi.resource.FriendRequest;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupSubCommentPostRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.SocialGroupThreadPostRequestParamSet;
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
import com.jalladex.studentlifemobileapi.resource.request.edit.put.ChannelPostPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.DeviceIdentifierPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.EventPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.FCMRegistrationIDPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.FriendRequestPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.SchoolCoursePutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.UserCalendarPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestParam;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.SchoolCourseTime;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.utils.thread.TaskExecutor;
import java.util.Collection;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class SLMAPIBridge {
	
	private final SLMAPIBridgeProperties properties;
	private final SLMAPIWebServiceCaller wsCaller;
	
	private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
	final TaskExecutor networkActionsExecutor = new TaskExecutor("SLMAPIB-query-executor-thread");
	
	@Deprecated
	public void postSession(final int _schoolGroupId, final int _schoolId, final String _userEmail, final String _userPassword,
							@Nullable final PostRequestCallBack<Session> _sessionPostRequestCallBack) {
		sessionRelatedNetworkActionsQueue.post(new Runnable() {
			@Override
			public void run() {
				final String md5Password = CoreUtils.md5Hex(_userPassword);
				AbstractRequestCallBack.requestCompleted(wsCaller.authenticate(_schoolGroupId, _schoolId, _userEmail, md5Password),
						_sessionPostRequestCallBack);
			}
		});
	}

	public void postSocialGroupThread(int group_id, String message, List<String> messageImageUrls, PostRequestCallBack<SocialGroupThread>... callbacks) {
		SocialGroupThreadPostRequestParamSet paramsSet = new SocialGroupThreadPostRequestParamSet();
		paramsSet.group_id.setValue(group_id);
		paramsSet.message.setValue(message);
		paramsSet.message_image_url_list.setValue(new PrimitiveObjectsArray(messageImageUrls));
		
		postResource(SocialGroupThread.class, paramsSet, callbacks);
	}
	
	public void postSocialGroupThreadComment(@Nullable Integer as_academic_account_id, int thread_id, String comment, List<String> commentImageUrls
			, PostRequestCallBack<SocialGroupComment>... callbacks) {
		SocialGroupCommentPostRequestParamSet paramsSet = new SocialGroupCommentPostRequestParamSet();
		paramsSet.academic_account_id.setValue(as_academic_account_id);
		paramsSet.thread_id.setValue(thread_id);
		paramsSet.comment.setValue(comment);
		if(commentImageUrls != null && ! commentImageUrls.isEmpty()) {
			paramsSet.comment_image_url_list.setValue(new PrimitiveObjectsArray(commentImageUrls));
		}
		
		postResource(SocialGroupComment.class, paramsSet, callbacks);
	}
	
	public void postSocialGroupThreadSubComment(@Nullable Integer as_academic_account_id, int thread_comment_id, String comment
			, PostRequestCallBack<SocialGroupSubComment>... callbacks) {
		SocialGroupSubCommentPostRequestParamSet paramsSet = new SocialGroupSubCommentPostRequestParamSet();
		paramsSet.academic_account_id.setValue(as_academic_account_id);
		paramsSet.comment_id.setValue(thread_comment_id);
		paramsSet.comment.setValue(comment);
		
		postResource(SocialGroupSubComment.class, paramsSet, callbacks);
	}
	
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
		if (alertTime >= 0) {
			paramsSet.alert_time.setValue(alertTime);
		}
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
	
	public void postUserEventIntegrationSync(int accountForEventsIntegrationId, String password, int passwordType, boolean isCipherText, PostRequestCallBack<PlainTextResource>... callbacks) {
		UserEventIntegrationSyncPostRequestParamSet paramsSet = new UserEventIntegrationSyncPostRequestParamSet(properties.isIntegrationDevEnv(), accountForEventsIntegrationId);
		// password type 0 sends no password, 1 sends a temporary one
		if(passwordType != 0) {
			AbstractHTTPRequestParam<String> passwordRequestParam;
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
	
	
	public void postUserFavorite(@NonNull List<NonNullPair<Integer, Integer>> idPairs, PostRequestCallBack<ResourcesListResource<UserFavorite>>... callbacks) {
		final UserFavoriteBulkPostRequestParamSet paramsSet = new UserFavoriteBulkPostRequestParamSet(idPairs);
		postResourceList(UserFavorite.class, paramsSet, callbacks);
	}
	
	
	
	public void putAcademicAccount(int academic_account_id, @NonNull String academic_username, @NonNull String academic_password, PutRequestCallBack<AcademicAccount>... callbacks) {
		final AcademicAccountPutRequestParamSet paramsSet = new AcademicAccountPutRequestParamSet(properties.isIntegrationDevEnv(), academic_account_id);
		paramsSet.account_username.setValue(academic_username);
		paramsSet.account_password.setValue(academic_password);
		
		putResource(AcademicAccount.class, paramsSet, callbacks);
	}
	
	public void putAcademicAccountForAuth(int school_group_id, @Nullable String academic_username, @NonNull String academic_password, PutRequestCallBack<AcademicAccount>... callbacks) {
		final AcademicAccountPutRequestParamSet paramsSet = new AcademicAccountPutRequestParamSet(properties.isIntegrationDevEnv());
		paramsSet.school_group_id.setValue(school_group_id);
		paramsSet.account_username.setValue(academic_username);
		paramsSet.account_password.setValue(academic_password);
		
		putResource(AcademicAccount.class, paramsSet, callbacks);
	}


	public void putAppConfigurationRequestResetPassword(@Nullable Integer school_group_id, @NonNull String email, @Nullable PutRequestCallBack<PlainTextResource>... callbacks) {
		final AppConfigurationPutRequestParamSet paramsSet = new AppConfigurationPutRequestParamSet();
		paramsSet.school_group_id.setValue(school_group_id);
		paramsSet.email.setValue(email);
		paramsSet.reset_password.setValue(1);
		paramsSet.force_reset_password.setValue(1);
		
		putResource(AppConfiguration.class, PlainTextResource.class, paramsSet, callbacks);
	}
	
	public void putCalendarSubscribe(int calendarId, PutRequestCallBack<UserCalendar> callback) {
		final UserCalendarPutRequestParamSet paramsSet = new UserCalendarPutRequestParamSet(calendarId);
		paramsSet.subscribe.setValue(1);
		
		putResource(UserCalendar.class, paramsSet, callback);
	}
	
	public void putCalendarUnSubscribe(int calendarId, PutRequestCallBack<UserCalendar> callback) {
		final UserCalendarPutRequestParamSet paramsSet = new UserCalendarPutRequestParamSet(calendarId);
		paramsSet.subscribe.setValue(0);
		
		putResource(UserCalendar.class, paramsSet, callback);
	}
	
	
	public void putCampusServiceProviderAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod attendanceMethod, String informationForCheckin, PutRequestCallBack<CampusServiceProviderScan>... callbacks) {
		final CampusServiceProviderScanPutRequestParamSet paramsSet = new CampusServiceProviderScanPutRequestParamSet();
		paramsSet.checkin_verification_method.setValue(attendanceMethod.intCode);
		paramsSet.checkin_verification_data.setValue(informationForCheckin);
		
		putResource(CampusServiceProviderScan.class, paramsSet, callbacks);
	}
	
	public void putCampusServiceProviderFeedback(int service_provider_id, int campus_service_provider_scan_id, int percent, @Nullable String verbal, PutRequestCallBack<CampusServiceProvider>... callbacks) {
		final CampusServiceProviderPutRequestParamSet paramsSet = new CampusServiceProviderPutRequestParamSet();
		paramsSet.service_provider_id.setValue(service_provider_id);
		paramsSet.verified_checkin_id.setValue(campus_service_provider_scan_id);
		paramsSet.user_rating_percent.setValue(percent);
		paramsSet.user_feedback_text.setValue(verbal);
		
		putResource(CampusServiceProvider.class, paramsSet, callbacks);
	}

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

	public void putCampusWallThreadContent(int threadId, String message, List<String> messageImageUrls, PutRequestCallBack<CampusWallThread>... callbacks) {
		final CampusWallThreadPutRequestParamSet paramSet = new CampusWallThreadPutRequestParamSet(threadId);
		paramSet.message.setValue(message);
		paramSet.message_image_url_list.setValue(new PrimitiveObjectsArray(messageImageUrls));
		putResource(CampusWallThread.class, paramSet, callbacks);
	}

	public void putCampusWallThreadLike(int threadId, @Nullable Boolean like, PutRequestCallBack<CampusWallThread>... callbacks) {
		final CampusWallThreadPutRequestParamSet paramSet = new CampusWallThreadPutRequestParamSet(threadId);
		paramSet.like.setValue(like != null ? (like ? 1 : -1) : 0);
		putResource(CampusWallThread.class, paramSet, callbacks);
	}
	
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

	public void putEventAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod attendanceMethod, String informationForAttendance, PutRequestCallBack<Event>... callbacks) {
		final EventPutRequestParamSet paramsSet = new EventPutRequestParamSet();
		paramsSet.attend_verification_method.setValue(attendanceMethod.intCode);
		paramsSet.attend_verification_data.setValue(informationForAttendance);
		
		putResource(Event.class, paramsSet, callbacks);
	}
	
	public void putEventBasicFeedback(int event_id, int percent, String verbal, PutRequestCallBack<Event>... callbacks) {
		final EventPutRequestParamSet paramsSet = new EventPutRequestParamSet(event_id);
		paramsSet.user_rating_percent.setValue(percent);
		paramsSet.user_feedback_text.setValue(verbal);
		putResource(Event.class, paramsSet, callbacks);
	}

	public void putFCMRegistrationID(@Nullable Integer schoolGroupId, String fcmRegistrationId, boolean isActivated, PutRequestCallBack<FCMRegistrationID> callback) {
		FCMRegistrationIDPutRequestParamSet paramsSet = new FCMRegistrationIDPutRequestParamSet(schoolGroupId, fcmRegistrationId);
		paramsSet.is_activated.setValue(isActivated ? 1 : 0);
		
		putResource(FCMRegistrationID.class, paramsSet, callback);
	}
	
	public void putFriendRequest(int friendRequestId, boolean accept, PutRequestCallBack<PlainTextResource>... callbacks) {
		final FriendRequestPutRequestParamSet paramsSet = new FriendRequestPutRequestParamSet(friendRequestId);
		paramsSet.answer.setValue(accept ? 1 : 0);
		
		putResource(FriendRequest.class, PlainTextResource.class, paramsSet, callbacks);
	}
	
	public <T extends AbstractResource> void putResource(Class<T> targetClass, AbstractPutRequestParamSet<T> resourcePutRequestParams, PutRequestCallBack<T>... callbacks) {
		putResource(targetClass, targetClass, resourcePutRequestParams, callbacks);
	}
	
	public <T extends AbstractResource, R extends AbstractResource> void putResource(final Class<T> _targetClass, final Class<R> _returnClass, final AbstractPutRequestParamSet<T> _resourcePutRequestParams, final PutRequestCallBack<R>... _callbacks) {
		networkActionsExecutor.execute(new Runnable() {
			@Override public void run() {
				putResourceRun(_targetClass, _returnClass, _resourcePutRequestParams, _callbacks);
			}
		});
	}
	
	public void putSchoolCourseAddTimes(int calendar_id, int id, Collection<SchoolCourseTime> schoolCourseTimes, PutRequestCallBack<SchoolCourse> callback) {
		final SchoolCoursePutRequestParamSet paramsSet = new SchoolCoursePutRequestParamSet(id);
		final PrimitiveObjectsArray times = new PrimitiveObjectsArray();
		final PrimitiveObjectsArray timesIds = new PrimitiveObjectsArray();
		boolean isTimesEmpty = true;
		boolean isTimesIdsEmpty = true;
		if(schoolCourseTimes != null) {
			// existing times are sent by id, new ones with their full details
			for (SchoolCourseTime schoolCourseTime: schoolCourseTimes){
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
		if (!isTimesEmpty) {paramsSet.times.setValue(times);}
		if (!isTimesIdsEmpty) {paramsSet.course_time_ids.setValue(timesIds);}
		paramsSet.add_to_timetable.setValue(1);
		
		putResource(SchoolCourse.class, paramsSet, callback);
	}
	
	public void putCurrentUserSecondaryEmailAdd(String secondaryEmail, PutRequestCallBack<User>... callbacks) {
		putCurrentUserSecondaryEmail(secondaryEmail, true, callbacks);
	}
	
	public void putCurrentUserSecondaryEmailRemove(String secondaryEmail, PutRequestCallBack<User>... callbacks) {
		putCurrentUserSecondaryEmail(secondaryEmail, false, callbacks);
	}
	
	public void putDeviceIdentifier(@NonNull DeviceIdentifierPutRequestParamSet deviceIdentifierPutRequestParamSet, PutRequestCallBack<DeviceIdentifier> callback) {
		putResource(DeviceIdentifier.class, deviceIdentifierPutRequestParamSet, callback);
	}
	
	
}
