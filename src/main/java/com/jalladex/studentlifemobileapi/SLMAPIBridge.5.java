package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.CourseRosterItem;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.School;
import com.jalladex.studentlifemobileapi.resource.SchoolCourse;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseAnnouncement;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseExamTime;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseMaterial;
import com.jalladex.studentlifemobileapi.resource.SchoolCourseSync;
import com.jalladex.studentlifemobileapi.resource.SchoolTerm;
import com.jalladex.studentlifemobileapi.resource.Search;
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
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.request.callback.RequestBatchCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.CourseRosterItemGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseAnnouncementGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseExamTimeGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseMaterialGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolCourseSyncGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SchoolTermGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.SearchGetRequestParamSet;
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
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import java.util.Iterator;
import java.util.Set;

public class SLMAPIBridge {
	
	private final SLMAPIBridgeProperties properties;
	
	public abstract static class FullResourceListFetcher<R extends AbstractResource> {
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;
		public abstract void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<R>> _callback);
	}

	public void getSchoolCourseAnnouncement(int _schoolCourseAnnouncementId,
			final GetRequestCallBack<SchoolCourseAnnouncement> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.course_announcement_id.setValue(_schoolCourseAnnouncementId);
		getResource(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	public void getSchoolCourseAnnouncements(int _schoolCourseId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		schoolCourseAnnouncementGetRequestParams.course_id.setValue(_schoolCourseId);
		getResourceList(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	public void getSchoolCourseAnnouncements(Set<Integer> _schoolCourseIds, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseAnnouncement>> ... _callbacks) {
		
		SchoolCourseAnnouncementGetRequestParamSet schoolCourseAnnouncementGetRequestParams = new SchoolCourseAnnouncementGetRequestParamSet();
		schoolCourseAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		schoolCourseAnnouncementGetRequestParams.course_ids.setValue(CoreUtils.joinComma(_schoolCourseIds));
		getResourceList(SchoolCourseAnnouncement.class, schoolCourseAnnouncementGetRequestParams, _callbacks);
	}
	
	public void getSchoolCourseExamTimes(Integer _schoolId, int _schoolCourseId,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> _callback) {
		
		SchoolCourseExamTimeGetRequestParamSet schoolCourseExamTimesGetRequestParams = new SchoolCourseExamTimeGetRequestParamSet(_schoolId);
		schoolCourseExamTimesGetRequestParams.school_course_ids.setValue(""+_schoolCourseId);
		getResourceList(SchoolCourseExamTime.class, schoolCourseExamTimesGetRequestParams, _callback);
	}
	
	public void getSchoolCourseExamTimes(Integer _schoolId, String _examName,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseExamTime>> _callback) {
		
		SchoolCourseExamTimeGetRequestParamSet schoolCourseExamTimesGetRequestParams = new SchoolCourseExamTimeGetRequestParamSet(_schoolId);
		schoolCourseExamTimesGetRequestParams.name.setValue(_examName);
		getResourceList(SchoolCourseExamTime.class, schoolCourseExamTimesGetRequestParams, _callback);
	}
	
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

	public void getSchoolCourseMaterial(Integer _schoolId, int _schoolId_legacy, int _schoolCourseId, 
			final GetRequestCallBack<ResourcesListResource<SchoolCourseMaterial>> ... _callbacks) {
		
		SchoolCourseMaterialGetRequestParamSet schoolCourseMaterialGetRequestParams = new SchoolCourseMaterialGetRequestParamSet(_schoolId != null);
		schoolCourseMaterialGetRequestParams.school_id.setValue(_schoolId_legacy);
		schoolCourseMaterialGetRequestParams.school_course_ids.setValue(Integer.toString(_schoolCourseId));
		getResourceList(SchoolCourseMaterial.class, schoolCourseMaterialGetRequestParams, _callbacks);
	}
	
	public void getSchoolCourseMaterial(Integer _schoolId, @Nullable Integer _schoolId_legacy, Set<String> _classCodes,
			final GetRequestCallBack<ResourcesListResource<SchoolCourseMaterial>> ... _callbacks) {
		
		SchoolCourseMaterialGetRequestParamSet schoolCourseMaterialGetRequestParams = new SchoolCourseMaterialGetRequestParamSet(_schoolId != null);
		schoolCourseMaterialGetRequestParams.school_id.setValue(_schoolId_legacy);
		schoolCourseMaterialGetRequestParams.school_course_codes.setValue(CoreUtils.joinComma(_classCodes));
		getResourceList(SchoolCourseMaterial.class, schoolCourseMaterialGetRequestParams, _callbacks);
	}

	public void getSchoolCourseRoster(int _schoolCourseId,
			final GetRequestCallBack<ResourcesListResource<CourseRosterItem>> ... _callbacks) {
		
		CourseRosterItemGetRequestParamSet courseRosterItemGetRequestParams = new CourseRosterItemGetRequestParamSet(_schoolCourseId);
		getResourceList(CourseRosterItem.class, courseRosterItemGetRequestParams, _callbacks);
	}
	
	public void getSchoolCourseSync(int _schoolCourseId, 
			final GetRequestCallBack<SchoolCourseSync> _callback) {
		
		SchoolCourseSyncGetRequestParamSet schoolCourseSyncGetRequestParams = new SchoolCourseSyncGetRequestParamSet(properties.isIntegrationDevEnv(), _schoolCourseId);
		getResource(SchoolCourseSync.class, schoolCourseSyncGetRequestParams, _callback);
	}

	public void getSchoolCoursesById(int _schoolCourseId, 
			final GetRequestCallBack<SchoolCourse> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		schoolCouseGetRequestParams.course_id.setValue(_schoolCourseId);
		getResource(SchoolCourse.class, schoolCouseGetRequestParams, _callback);
	}
	
	public void getSchoolCoursesByIdFullObject(final int _schoolCourseId,
			final GetRequestCallBack<SchoolCourse> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		getResourceList(SchoolCourse.class, schoolCouseGetRequestParams, new GetRequestCallBack<ResourcesListResource<SchoolCourse>>() {
			@Override
			protected void requestResult(@NonNull SLMAPIWebServiceCaller.SLMAPIRequestResult<ResourcesListResource<SchoolCourse>> _result) {
				
				SchoolCourse resultSchoolCourse = null;
				if (_result.resource != null) {
					for (SchoolCourse schoolCourse : _result.resource.resourcesList) {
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

	public void getSchoolCoursesByName(String _schoolCourseName, 
			final GetRequestCallBack<ResourcesListResource<SchoolCourse>> _callback) {
		
		SchoolCourseGetRequestParamSet schoolCouseGetRequestParams = new SchoolCourseGetRequestParamSet();
		schoolCouseGetRequestParams.name.setValue(_schoolCourseName);
		getResourceList(SchoolCourse.class, schoolCouseGetRequestParams, _callback);
	}
	
	public void getSchoolOnOtherEnv(String _wsURL, String _apiKey, int _schoolId, 
			GetRequestCallBack<School> ... _callbacks) {
		
		SchoolGetRequestParamSet schoolGetRequestParams = new SchoolGetRequestParamSet(properties.isIntegrationDevEnv());
		schoolGetRequestParams.setWSURLOverride(_wsURL);
		schoolGetRequestParams.setAPIKeyOverride(_apiKey);
		schoolGetRequestParams.school_id.setValue(_schoolId);
		getResource(School.class, schoolGetRequestParams, _callbacks);
	}

	public void getSchoolTerms(final GetRequestCallBack<ResourcesListResource<SchoolTerm>> ... _callbacks) {
		getResourceList(SchoolTerm.class, new SchoolTermGetRequestParamSet(), _callbacks);
	}
	
	public void getSearch(Integer _schoolId, String _searchStr, boolean _onlySocialGroups,
			final GetRequestCallBack<ResourcesListResource<Search>> _callback) {
		
		SearchGetRequestParamSet searchGetRequestParamSet = new SearchGetRequestParamSet(_schoolId);
		searchGetRequestParamSet.obj_types.setValue(_onlySocialGroups ? Search.ALL_OBJ_TYPES_EXCEPT_USERS : Search.ALL_OBJ_TYPES);
		searchGetRequestParamSet.search_str.setValue(_searchStr);
		getResourceList(Search.class, searchGetRequestParamSet, _callback);
	}
	
	public void getSocialGroup(int _groupId,
			GetRequestCallBack<SocialGroup> _callback) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.group_id.setValue(_groupId);
		getResource(SocialGroup.class, socialGroupGetRequestParams, _callback);
	}
	
	public void getSocialGroupByCalendarId(int _calendarId,
			final GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.calendar_id.setValue(_calendarId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	public void getSocialGroupBySchoolCourseId(int _schoolCourseId,
			GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.course_id.setValue(_schoolCourseId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	public void getSocialGroupByStoreId(int _storeId, int _groupTypeId,
			GetRequestCallBack<ResourcesListResource<SocialGroup>> ... _callbacks) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.store_id.setValue(_storeId);
		socialGroupGetRequestParams.group_type.setValue(_groupTypeId);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callbacks);
	}
	
	public void getSocialGroupCommentSubComments(int _commentId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> ... _callbacks) {
		
		SocialGroupSubCommentGetRequestParamSet socialGroupSubCommentGetRequestParams = new SocialGroupSubCommentGetRequestParamSet();
		socialGroupSubCommentGetRequestParams.comment_id.setValue(_commentId);
		socialGroupSubCommentGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(SocialGroupSubComment.class, socialGroupSubCommentGetRequestParams, _callbacks);
	}
	
	public void getSocialGroupThread(int _threadId, GetRequestCallBack<SocialGroupThread> _callback) {
		SocialGroupThreadGetRequestParamSet socialGroupThreadGetRequestParams = new SocialGroupThreadGetRequestParamSet();
		socialGroupThreadGetRequestParams.thread_id.setValue(_threadId);
		getResource(SocialGroupThread.class, socialGroupThreadGetRequestParams, _callback);
	}
	
	public void getSocialGroupThreadComment(int _commentId, GetRequestCallBack<SocialGroupComment> ... _callbacks) {
		SocialGroupCommentGetRequestParamSet socialGroupCommentGetRequestParams = new SocialGroupCommentGetRequestParamSet();
		socialGroupCommentGetRequestParams.comment_id.setValue(_commentId);
		getResource(SocialGroupComment.class, socialGroupCommentGetRequestParams, _callbacks);
	}

	public void getSocialGroupThreadCommentLikes(int _commentId, int _start, int _end, GetRequestCallBack<ResourcesListResource<SimpleUser>> _callback) {
		getUserLikesForObject(4, _commentId, _start, _end, _callback); // object type 4 is for comments
	}
	
	public void getSocialGroupThreadComments(int _threadId, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<SocialGroupComment>> ... _callbacks) {
		
		SocialGroupCommentGetRequestParamSet socialGroupCommentGetRequestParams = new SocialGroupCommentGetRequestParamSet();
		socialGroupCommentGetRequestParams.thread_id.setValue(_threadId);
		socialGroupCommentGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(SocialGroupComment.class, socialGroupCommentGetRequestParams, _callbacks);
	}

	public void getSocialGroupThreadLikes(int _threadId, int _start, int _end, GetRequestCallBack<ResourcesListResource<SimpleUser>> _callback) {
		getUserLikesForObject(3, _threadId, _start, _end, _callback); // object type 3 is for threads
	}
	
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
	
	public void getSocialGroups(int _start, int _end, Integer _groupType, 
			GetRequestCallBack<ResourcesListResource<SocialGroup>> _callback) {
		
		SocialGroupGetRequestParamSet socialGroupGetRequestParams = new SocialGroupGetRequestParamSet();
		socialGroupGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		socialGroupGetRequestParams.group_type.setValue(_groupType);
		getResourceList(SocialGroup.class, socialGroupGetRequestParams, _callback);
	}
	
	public void getSocialPostCategoriesForCampusFeed(Integer _start, Integer _end,
			GetRequestCallBack<ResourcesListResource<SocialPostCategory>> ... _callbacks) {
		
		SocialPostCategoryGetRequestParamSet socialPostCategoryGetRequestParams = new SocialPostCategoryGetRequestParamSet();
		socialPostCategoryGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		socialPostCategoryGetRequestParams.types.setValue(1);
		getResourceList(SocialPostCategory.class, socialPostCategoryGetRequestParams, _callbacks);
	}
	
	public void getStore(Integer _schoolId, int _storeId,
			final GetRequestCallBack<Store> _callback) {
		
		StoreGetRequestParamSet storeGetRequestParams = new StoreGetRequestParamSet(_schoolId);
		storeGetRequestParams.store_id.setValue(_storeId);
		getResource(Store.class, storeGetRequestParams, _callback);
	}
	
	public void getStoreAnnouncements(Integer _schoolId, int _start, int _end, final GetRequestCallBack<ResourcesListResource<StoreAnnouncement>> _callback) {
		
		StoreAnnouncementGetRequestParamSet storeAnnouncementGetRequestParams = new StoreAnnouncementGetRequestParamSet(_schoolId);
		storeAnnouncementGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		getResourceList(StoreAnnouncement.class, storeAnnouncementGetRequestParams, _callback);
	}

	public void getStores(Integer _schoolId, Integer _categoryId, Double _latitude, Double _longitude, int _start, int _end, String _searchStr,
			final GetRequestCallBack<ResourcesListResource<Store>> _callback) {
		
		StoreGetRequestParamSet storesGetRequestParams = new StoreGetRequestParamSet(_schoolId);
		storesGetRequestParams.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		storesGetRequestParams.category_id.setValue(_categoryId == null ? null : (_categoryId == 0 ? -1 : _categoryId));
		storesGetRequestParams.latitude.setValue(_latitude);
		storesGetRequestParams.longitude.setValue(_longitude);
		
		if (!CoreUtils.isEmpty(_searchStr)) {
			storesGetRequestParams.search_str.setValue(_searchStr);
		}
		getResourceList(Store.class, storesGetRequestParams, _callback);
	}

	public void getUnifiedAttendanceLog(@Nullable UnifiedAttendanceLog.UnifiedAttendanceLogType _attendanceLogType, @Nullable Integer _parentId, String _parentGuid, int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<UnifiedAttendanceLog>> ... _callbacks) {
		
		UnifiedAttendanceLogRequestParamSet unifiedAttendakUnifiedAttendanceLogRequestParamSet = new UnifiedAttendanceLogRequestParamSet();
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.attendance_type.setValue(_attendanceLogType == null ? null : _attendanceLogType.resourcePath);
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.parent_id.setValue(_parentId);
		unifiedAttendakUnifiedAttendanceLogRequestParamSet.search_str.setValue(_parentGuid);
		getResourceList(UnifiedAttendanceLog.class, unifiedAttendakUnifiedAttendanceLogRequestParamSet, _callbacks);
	}

	public void getUnifiedEventsAttended(int _start, int _end,
			final GetRequestCallBack<ResourcesListResource<UnifiedEvent>> ... _callbacks) {
		
		UnifiedEventGetRequestParamSet unifiedEventGetRequestParamSet = new UnifiedEventGetRequestParamSet();
		unifiedEventGetRequestParamSet.start_end.setValue(new NonNullPair<Integer, Integer>(_start, _end));
		unifiedEventGetRequestParamSet.verified_attended_only.setValue(1);
		getResourceList(UnifiedEvent.class, unifiedEventGetRequestParamSet, _callbacks);
	}
	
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
	
	public void getUserCalendar(Integer _schoolId, int _calendarId, 
			final GetRequestCallBack<UserCalendar> _callback) {
		
		UserCalendarGetRequestParamSet userCalendarGetRequestParams = new UserCalendarGetRequestParamSet(_schoolId);
		userCalendarGetRequestParams.calendar_id.setValue(_calendarId);
		getResource(UserCalendar.class, userCalendarGetRequestParams, _callback);
	}
	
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
					Iterator<UserCalendar> iter = _result.resource.resourcesList.iterator();
					while (iter.hasNext()) {
						UserCalendar resourceItem = iter.next();
						if (resourceItem.type != _calendarType) {
							iter.remove();
						}
					}
				}
				if (_callback != null) {
					_callback.requestCompleted(_result);
				}
			}
		});
	}

	public void getUserChannelInvites(GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>> _callback) {

		getFullResourceList(new FullResourceListFetcher<ChannelMembershipRequest>() {
			@Override
			public void getResourceList(int _start, int _end, GetRequestCallBack<ResourcesListResource<ChannelMembershipRequest>> _callback) {

				SLMAPIBridge.this.getChannelMembershipRequests(_start, _end, _callback);
			}
		}, _callback);
	}
	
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
}
