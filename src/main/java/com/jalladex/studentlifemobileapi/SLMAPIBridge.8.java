package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.cache.UserCredentialsCache;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.AttendanceEntryInterface;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.PlainTextResource;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.UserFavorite;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.UserNotificationSetting;
import com.jalladex.studentlifemobileapi.resource.UserOnboarding;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.AppConfigurationPutRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.ChannelMembershipRequestPutRequestParamSet;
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
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.param.AbstractHTTPRequestParam;
import com.jalladex.studentlifemobileapi.resource.subresource.RecurringTimeInformation;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.SerialQueue;
import java.util.Collection;
import java.util.List;

public class SLMAPIBridge {
	private final UserCredentialsCache userCredentialsCache = new UserCredentialsCache();
	SLMAPICallBack callback;
	@Nullable Session currentSession       = null;
	
	private final SerialQueue sessionRelatedNetworkActionsQueue = new SerialQueue("SLMAPIB-session-queue");
	
	private final SLMAPIBridgeProperties            properties;
	
	//#########################
	//	WebServiceCallerBuilder
	//#########################
	public static abstract class WebServiceCallerBuilder {
		public abstract SLMAPIWebServiceCaller buildWebServiceCaller(SLMAPIBridgeProperties properties);
	}
	
	public void putSchoolCourseRemoveFromTimeTable(int calendar_id, int course_id, PutRequestCallBack<SchoolCourse> _callback) {
		SchoolCoursePutRequestParamSet schoolCoursePutRequestParamSet = new SchoolCoursePutRequestParamSet(course_id);
		schoolCoursePutRequestParamSet.calendar_id.setValue(calendar_id);
		schoolCoursePutRequestParamSet.remove_from_timetable.setValue(1);
		schoolCoursePutRequestParamSet.auto_leave_group.setValue(1);
		putResource(SchoolCourse.class, schoolCoursePutRequestParamSet, _callback);
	}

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
	
	public void putSendVerificationLinkRequest(@Nullable final Integer _schoolId, @NonNull final String _email, @Nullable PutRequestCallBack<PlainTextResource> _callbacks) {
		AppConfigurationPutRequestParamSet paramSet = new AppConfigurationPutRequestParamSet();
		paramSet.school_id.setValue(_schoolId);
		paramSet.email.setValue(_email);
		paramSet.request_verification_email.setValue(1);
		putResource(AppConfiguration.class, PlainTextResource.class, paramSet, _callbacks);
	}
	public void putSocialGroupMembership(int _socialGroupId, boolean _isJoining, PutRequestCallBack<SocialGroup>... _callbacks) {
		SocialGroupPutRequestParamSet socialGroupPutRequestParamSet = new SocialGroupPutRequestParamSet(_socialGroupId);
		final AbstractHTTPRequestParam membershipParamToSet = _isJoining ? socialGroupPutRequestParamSet.join : socialGroupPutRequestParamSet.leave;
		membershipParamToSet.setValue(1);
		putResource(SocialGroup.class, socialGroupPutRequestParamSet, _callbacks);
	}

	public void putSocialGroupMembershipVisibility(int _socialGroupId, boolean _isMembershipVisible, PutRequestCallBack<SocialGroup> _callback) {
		SocialGroupPutRequestParamSet socialGroupPutRequestParamSet = new SocialGroupPutRequestParamSet(_socialGroupId);
		socialGroupPutRequestParamSet.is_membership_visible.setValue(_isMembershipVisible ? 1 : 0);
		putResource(SocialGroup.class, socialGroupPutRequestParamSet, _callback);
	}

	public void putSocialGroupThread(int _socialGroupId, String _message, List<String> _messageImageUrlList, PutRequestCallBack<SocialGroupThread>... _callbacks) {
		SocialGroupThreadPutRequestParamSet socialGroupThreadPutRequestParamSet = new SocialGroupThreadPutRequestParamSet(_socialGroupId);
		socialGroupThreadPutRequestParamSet.message.setValue(_message);
		socialGroupThreadPutRequestParamSet.message_image_url_list.setValue(new PrimitiveObjectsArray(_messageImageUrlList));
		putResource(SocialGroupThread.class, socialGroupThreadPutRequestParamSet, _callbacks);
	}

	public void putSocialGroupThreadComment(int _threadId, String _comment, List<String> _commentImageUrlList, PutRequestCallBack<SocialGroupComment>... _callbacks) {
		SocialGroupCommentPutRequestParamSet socialGroupCommentPutRequestParamSet = new SocialGroupCommentPutRequestParamSet(_threadId);
		socialGroupCommentPutRequestParamSet.comment.setValue(_comment);
		socialGroupCommentPutRequestParamSet.comment_image_url_list.setValue(new PrimitiveObjectsArray(_commentImageUrlList));
		putResource(SocialGroupComment.class, socialGroupCommentPutRequestParamSet, _callbacks);
	}

	public void putSocialGroupThreadCommentLike(int _commentId, @Nullable Boolean _isLiked, PutRequestCallBack<SocialGroupComment>... _callbacks) {
		SocialGroupCommentPutRequestParamSet socialGroupCommentPutRequestParamSet = new SocialGroupCommentPutRequestParamSet(_commentId);
		socialGroupCommentPutRequestParamSet.like.setValue(_isLiked == null ? 0 : (_isLiked ? 1 : -1));
		putResource(SocialGroupComment.class, socialGroupCommentPutRequestParamSet, _callbacks);
	}

	public void putSocialGroupThreadLike(int _threadId, @Nullable Boolean _isLiked, PutRequestCallBack<SocialGroupThread>... _callbacks) {
		SocialGroupThreadPutRequestParamSet socialGroupThreadPutRequestParamSet = new SocialGroupThreadPutRequestParamSet(_threadId);
		socialGroupThreadPutRequestParamSet.like.setValue(_isLiked == null ? 0 : (_isLiked ? 1 : -1));
		putResource(SocialGroupThread.class, socialGroupThreadPutRequestParamSet, _callbacks);
	}
	
	public void putUserAcademicAccountSync(int _academicAccountSyncId, String _academicAccountSyncSecret, int _academicAccountSyncSecretType, boolean _isMD5Secret,
			PutRequestCallBack<User>... _callbacks) {
		final UserIntegrationSyncPutRequestParamSet userIntegrationSyncPutRequestParamSet = new UserIntegrationSyncPutRequestParamSet(properties.isIntegrationDevEnv(), _academicAccountSyncId);
		
		if (_academicAccountSyncSecretType != 0) {
			if (_isMD5Secret) {
				userIntegrationSyncPutRequestParamSet.password_ciphertext.setValue(_academicAccountSyncSecret);
				
			}else if (_academicAccountSyncSecretType == 1) {
				if (!CoreUtils.isEmpty(_academicAccountSyncSecret)) {
					userIntegrationSyncPutRequestParamSet.temp_password.setValue(_academicAccountSyncSecret);
				}

			} else {
				userIntegrationSyncPutRequestParamSet.account_password.setValue(_academicAccountSyncSecret);
			}
		}
		
		putResource(User.class, userIntegrationSyncPutRequestParamSet, _callbacks);
	}

	public void putUserBlock(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.block.setValue(1);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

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
	public void putUserChannelInviteResponse(int _channelInviteMembershipId, boolean _isInviteAccepted, PutRequestCallBack<PlainTextResource>... _callbacks) {
		final ChannelMembershipRequestPutRequestParamSet channelMembershipRequestPutRequestParamSet = new ChannelMembershipRequestPutRequestParamSet(_channelInviteMembershipId);
		channelMembershipRequestPutRequestParamSet.status.setValue(_isInviteAccepted ? 1 : -1);
		putResource(ChannelMembershipRequest.class, PlainTextResource.class, channelMembershipRequestPutRequestParamSet, _callbacks);
	}

	public void putUserCoverPicture(final String _imageUrl, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.cover_photo_url.setValue(_imageUrl);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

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

		userEventPutRequestParamSet.alert_time.setValue(userEventAlertDate);

		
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
		
		userEventPutRequestParamSet.location.setValue(userEventLocationTitle == null ? "" : userEventLocationTitle);
		userEventPutRequestParamSet.latitude.setValue(userEventLocationLatitude == null ? 0.0 : userEventLocationLatitude);
		userEventPutRequestParamSet.longitude.setValue(userEventLocationLongitude == null ? 0.0 : userEventLocationLongitude);

		userEventPutRequestParamSet.extra_id.setValue(extraId);
		userEventPutRequestParamSet.extra_status.setValue(extraStatus);
		userEventPutRequestParamSet.ref_id.setValue(refId);
		
		putResource(UserEvent.class, userEventPutRequestParamSet, _callback);
	}
	public void putUserEventAttendance(@NonNull AttendanceEntryInterface.AttendanceMethod _attendanceMethod, String _attendanceMethodData, PutRequestCallBack<UserEvent>... _callbacks) {
		UserEventPutRequestParamSet userEventPutRequestParamSet = new UserEventPutRequestParamSet();
		userEventPutRequestParamSet.attend_verification_method.setValue(_attendanceMethod.intCode);
		userEventPutRequestParamSet.attend_verification_data.setValue(_attendanceMethodData);
		putResource(UserEvent.class, userEventPutRequestParamSet, _callbacks);
	}
	public void putUserEventBasicFeedback(int _userEventId, int _rating, String _feedbackText, PutRequestCallBack<UserEvent>... _callbacks) {
		UserEventPutRequestParamSet userEventPutRequestParamSet = new UserEventPutRequestParamSet(_userEventId);
		userEventPutRequestParamSet.user_rating_percent.setValue(_rating);
		userEventPutRequestParamSet.user_feedback_text.setValue(_feedbackText);
		putResource(UserEvent.class, userEventPutRequestParamSet, _callbacks);
	}

	public void putUserFavoritesOrder(@NonNull List<Integer> _userFavoritesIds, PutRequestCallBack<ResourcesListResource<UserFavorite>>... _callbacks) {
		putResourceListM(UserFavorite.class, UserFavorite.class,  new UserFavoritePutRequestParamSet(_userFavoritesIds), _callbacks);
	}
	
	public void putUserFirstName(final String _firstName, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.firstname.setValue(_firstName);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}
	public void putUserLastName(final String _lastName, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.lastname.setValue(_lastName);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	public void putUserLookingFor(final String _lookingFor, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.looking_for.setValue(_lookingFor);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	public void putUserNotification(@Nullable Integer _userNotificationId, PutRequestCallBack<PlainTextResource>... _callbacks) {
		putResourceListS(UserNotification.class, PlainTextResource.class,  new UserNotificationPutRequestParamSet(_userNotificationId), _callbacks);
	}
	public void putUserNotificationSettings(int _userNotificationSettingsId, List<UserNotificationSettingPutRequestParamSet.NotificationSettingParamEntry> _settingsToSet,
			PutRequestCallBack<PlainTextResource>... _callbacks) {
		UserNotificationSettingPutRequestParamSet userNotificationSettingPutRequestParamSet = new UserNotificationSettingPutRequestParamSet(_userNotificationSettingsId);
		userNotificationSettingPutRequestParamSet.sub_items.addAll(_settingsToSet);
		putResource(UserNotificationSetting.class, PlainTextResource.class, userNotificationSettingPutRequestParamSet, _callbacks);
	}

	public void putUserOnboarding(@NonNull final UserOnboardingPutRequestParamSet _paramSet, final PutRequestCallBack<UserOnboarding>... _callbacks) {
		putResource(UserOnboarding.class, _paramSet, _callbacks);
	}
	
	public void putUserPassword(final String _newPassword, final String _currentPassword, final PutRequestCallBack<User> _callback) {
		putUserPasswordFromExistingPasswordMD5(_newPassword, CoreUtils.toLowerCaseLocale(CoreUtils.md5Hex(_currentPassword)), _callback);
	}
	public void putUserPasswordFromExistingPasswordMD5(final String _newPassword, final String _currentPasswordMD5, final PutRequestCallBack<User> _callback) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());

				final String newPasswordMD5 = CoreUtils.toLowerCaseLocale(CoreUtils.md5Hex(_newPassword));
				userPutRequestParamSet.new_password.setValue(newPasswordMD5);
				userPutRequestParamSet.current_password.setValue(_currentPasswordMD5);

				// We intercept the password change to change the cache as well
				PutRequestCallBack<User> cachePasswordPutCallback = new PutRequestCallBack<User>() {
					@Override
					public void requestResult(User _resource, int _responseCode, String _errorMessage) {
						if (_resource != null) {
							userCredentialsCache.setUser(_resource);
							userCredentialsCache.cacheUserInfos(userCredentialsCache.getSchoolGroupId(), userCredentialsCache.getSchoolId(), userCredentialsCache.getUserEmail(), newPasswordMD5);
						}
					}
				};

				putResourceRun(User.class, userPutRequestParamSet, cachePasswordPutCallback, _callback);
			}
		});
	}

	public void putUserProfilePicture(final String _imageUrl, final String _imageThumbUrl, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.avatar_url.setValue(_imageUrl);
				userPutRequestParamSet.avatar_thumb_url.setValue(_imageThumbUrl);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}
	public void putUserSchoolId(final int _schoolId, final int _schoolPersonaId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
				userPutRequestParamSet.school_id.setValue(_schoolId);
				userPutRequestParamSet.school_persona_id.setValue(_schoolPersonaId);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});
	}

	public void putUserSchoolPersonaId(int _schoolPersonaId, PutRequestCallBack<User>... _callbacks) {
		UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
		userPutRequestParamSet.school_persona_id.setValue(_schoolPersonaId);
		putResource(User.class, userPutRequestParamSet, _callbacks);
	}

	public void putUserTOUAccepted(long _userTOULastEditDate, PutRequestCallBack<User>... _callbacks) {
		UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv());
		userPutRequestParamSet.tos_last_edit_epoch.setValue(_userTOULastEditDate);
		userPutRequestParamSet.has_accepted_latest_tos.setValue(true);
		putResource(User.class, userPutRequestParamSet, _callbacks);
	}

	public void putUserUnblock(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.block.setValue(0);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	public void putUserUnfriend(final int _userId, final PutRequestCallBack<User>... _callbacks) {
		sessionRelatedNetworkActionsQueue.enqueue(new Runnable() {
			@Override
			public void run() {
				UserPutRequestParamSet userPutRequestParamSet = new UserPutRequestParamSet(properties.isIntegrationDevEnv(), _userId);
				userPutRequestParamSet.unfriend.setValue(1);
				putResourceRun(User.class, userPutRequestParamSet, _callbacks);
			}
		});

	}

	public boolean setCurrentUserCredentialsCache(String _cacheJson, int _version) {
		try {
			userCredentialsCache.setCacheContent(_cacheJson, _version);
			currentSession = userCredentialsCache.getSession();
			final boolean isUserLoggedIn = userCredentialsCache.getUser() != null;
			if (isUserLoggedIn) {
				callback.setInitialConnectionState();
			}
			return isUserLoggedIn;
		}catch (Throwable t) {
			t.printStackTrace();
			return false;
		}
	}

	public static abstract class FullResourceListFetcher<R extends AbstractResource> {
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;
		public abstract void getResourceList(final int _startOffset, final int _count, final GetRequestCallBack<ResourcesListResource<R>> _callback);
	}

}
