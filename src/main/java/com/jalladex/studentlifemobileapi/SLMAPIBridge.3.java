package com.jalladex.studentlifemobileapi;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.ArticleResource;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusPOI;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.CampusServiceCategory;
import com.jalladex.studentlifemobileapi.resource.CampusTour;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelMember;
import com.jalladex.studentlifemobileapi.resource.ChannelMembershipRequest;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Session;
import com.jalladex.studentlifemobileapi.resource.SimpleUser;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.studentlifemobileapi.resource.UserEvent;
import com.jalladex.studentlifemobileapi.resource.request.get.AppConfigurationGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ArticleResourceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusLinkGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusPOICategoryGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusPOIGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusServiceGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusTourGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusWallCommentsGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.CampusWallThreadGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelCommentGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelMemberGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelMembershipRequestGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ChannelPostGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.ClientGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.EventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.FormResponseGetParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.UserEventGetRequestParamSet;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.pair.NonNullPair;
import java.util.List;

public class SLMAPIBridge {
	
	@Nullable Session currentSession = null;
	
	public static abstract class FullResourceListFetcher<R extends AbstractResource> {
		private static final int FULL_LIST_RETRIEVE_BATCH_COUNT = 10000;
		
		public abstract void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<R>> back);
	}
	
	public void getAllSocialGroupCommentSubComments(int _socialGroupCommentId, GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> back) {
		getFullResourceList(new FullResourceListFetcher<SocialGroupSubComment>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>> back) {
				getSocialGroupCommentSubComments(_socialGroupCommentId, offset, limit, back);
			}
		}, back);
	}
	
	public void getAllUserCalendars(GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
		getFullResourceList(new FullResourceListFetcher<UserCalendar>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserCalendar>> back) {
				getUserCalendars(offset, limit, back);
			}
		}, back);
	}
	
	public void getAllUserEvents(GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
				getUserEvents(offset, limit, back);
			}
		}, back);
	}
	
	public void getAllUserEventsForCalendarId(Integer _schoolIdForNSRequest, int _calendarId, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		getFullResourceList(new FullResourceListFetcher<UserEvent>() {
			@Override
			public void getResourceList(int offset, int limit, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
				getUserEventsForCalendarId(_schoolIdForNSRequest, _calendarId, offset, limit, back);
			}
		}, back);
	}
	
	public void getAppConfiguration(@Nullable Integer schoolId, @Nullable Integer schoolPersonaId, @Nullable GetRequestCallBack<AppConfiguration>... backs) {
		AppConfigurationGetRequestParamSet set = new AppConfigurationGetRequestParamSet(schoolId != null);
		set.with_service_status.setValue(1); // include the service status of each service
		if (schoolId != null) {
			set.school_id.setValue(schoolId);
			set.school_persona_id.setValue(schoolPersonaId);
		}
		getResource(AppConfiguration.class, set, backs);
	}
	
	public void getArticleResourceById(@Nullable Integer schoolId, int articleId, GetRequestCallBack<ArticleResource>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.resource_id.setValue(articleId);
		getResource(ArticleResource.class, set, backs);
	}
	
	public void getArticleResourcesForCalendar(@Nullable Integer schoolId, int calendarId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ArticleResource>>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.calendar_ids.setValue(Integer.toString(calendarId));
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.search_str.setValue(CoreUtils.isEmpty(searchStr) ? null : searchStr);
		getResourceList(ArticleResource.class, set, backs);
	}
	public void getArticleResourcesForStore(@Nullable Integer schoolId, int storeId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ArticleResource>>... backs) {
		ArticleResourceGetRequestParamSet set = new ArticleResourceGetRequestParamSet(schoolId);
		set.store_ids.setValue(Integer.toString(storeId));
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.search_str.setValue(CoreUtils.isEmpty(searchStr) ? null : searchStr);
		getResourceList(ArticleResource.class, set, backs);
	}
	
	public void getAttendedUserEventsForCalendar(Integer schoolId, int calendarId, int start, int end, GetRequestCallBack<ResourcesListResource<UserEvent>> back) {
		UserEventGetRequestParamSet set = new UserEventGetRequestParamSet(schoolId != null);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.calendar_id.setValue(calendarId);
		set.verified_attended_only.setValue(1);
		set.start.setValue(0L);
		set.end.setValue(Long.MAX_VALUE);
		getResourceList(UserEvent.class, set, back);
	}
	
	public void getCampusEvents(Integer schoolId, int start, int end, String searchStr, GetRequestCallBack<ResourcesListResource<Event>>... backs) {
		EventGetRequestParamSet set = new EventGetRequestParamSet(schoolId != null);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.school_id.setValue(schoolId);
		if (!CoreUtils.isEmpty(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(Event.class, set, backs);
	}
	
	public void getCampusLink(Integer schoolId, int campusLinkId, GetRequestCallBack<CampusLink> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.campus_link_id.setValue(campusLinkId);
		getResource(CampusLink.class, set, back);
	}
	public void getCampusLinkFromDeepLink(@Nullable Integer schoolId, @NonNull String deepLinkPath, GetRequestCallBack<CampusLink> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.deep_link_path.setValue(deepLinkPath);
		getResource(CampusLink.class, set, back);
	}
	public void getCampusLinks(Integer schoolId, int start, int end, List<Integer> campusLinkIds, GetRequestCallBack<ResourcesListResource<CampusLink>> back) {
		CampusLinkGetRequestParamSet set = new CampusLinkGetRequestParamSet(schoolId != null);
		set.school_id.setValue(schoolId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		if (campusLinkIds != null && !campusLinkIds.isEmpty()) {
			set.campus_link_ids.setValue(CoreUtils.joinComma(campusLinkIds));
		}
		getResourceList(CampusLink.class, set, back);
	}
	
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
	
	public void getCampusPOIs(Integer schoolId, int start, int end, String locationType, GetRequestCallBack<ResourcesListResource<CampusPOI>> back) {
		CampusPOIGetRequestParamSet set = new CampusPOIGetRequestParamSet(schoolId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.school_id.setValue(schoolId);
		set.location_type.setValue(locationType);
		getResourceList(CampusPOI.class, set, back);
	}
	
	public void getCampusService(@Nullable Integer schoolId, int campusServiceId, GetRequestCallBack<CampusService>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.campus_service_id.setValue(campusServiceId);
		getResource(CampusService.class, set, backs);
	}
	public void getCampusServiceByStoreId(@Nullable Integer schoolId, int storeId, GetRequestCallBack<CampusService>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.school_id.setValue(schoolId);
		set.store_id.setValue(storeId);
		getResource(CampusService.class, set, backs);
	}
	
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
	public void getCampusServices(@Nullable Integer schoolId, @NonNull List<Integer> campusServiceIds, GetRequestCallBack<ResourcesListResource<CampusService>>... backs) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.campus_service_ids.setValue(CoreUtils.join(campusServiceIds, ","));
		getResourceList(CampusService.class, set, backs);
	}
	
	public void getCampusServicesCategories(@Nullable Integer schoolId, GetRequestCallBack<ResourcesListResource<CampusServiceCategory>> back) {
		CampusServiceGetRequestParamSet set = new CampusServiceGetRequestParamSet(schoolId);
		set.category_only.setValue(1);
		getResourceList(CampusService.class, CampusServiceCategory.class, set, back);
	}
	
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
	
	public void getCampusWallComment(int commentId, GetRequestCallBack<CampusWallComment> back) {
		CampusWallCommentsGetRequestParamSet set = new CampusWallCommentsGetRequestParamSet();
		set.comment_id.setValue(commentId);
		getResource(CampusWallComment.class, set, back);
	}
	public void getCampusWallCommentLikes(int commentId, int start, int end, GetRequestCallBack<ResourcesListResource<SimpleUser>> back) {
		// object type 2: campus wall comment
		getUserLikesForObject(2, commentId, start, end, back);
	}
	public void getCampusWallComments(int threadId, int start, int end, GetRequestCallBack<ResourcesListResource<CampusWallComment>>... backs) {
		CampusWallCommentsGetRequestParamSet set = new CampusWallCommentsGetRequestParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.thread_id.setValue(threadId);
		getResourceList(CampusWallComment.class, set, backs);
	}
	
	public void getCampusWallThread(int threadId, GetRequestCallBack<CampusWallThread> back) {
		CampusWallThreadGetRequestParamSet set = new CampusWallThreadGetRequestParamSet();
		set.thread_id.setValue(threadId);
		getResource(CampusWallThread.class, set, back);
	}
	
	public void getCampusWallThreadLikes(int threadId, int start, int end, GetRequestCallBack<ResourcesListResource<SimpleUser>> back) {
		// object type 1: campus wall thread
		getUserLikesForObject(1, threadId, start, end, back);
	}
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
	
	public void getChannel(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelId, GetRequestCallBack<Channel>... backs) {
		ChannelGetRequestParamSet set = new ChannelGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_id.setValue(channelId);
		getResource(Channel.class, set, backs);
	}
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
	public void getChannelMembers(int channelId, int start, int end, @Nullable String searchStr, GetRequestCallBack<ResourcesListResource<ChannelMember>>... backs) {
		ChannelMemberGetRequestParamSet set = new ChannelMemberGetRequestParamSet();
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.channel_id.setValue(channelId);
		if (!CoreUtils.isBlank(searchStr)) {
			set.search_str.setValue(searchStr);
		}
		getResourceList(ChannelMember.class, set, backs);
	}
	public void getChannelMembershipRequest(int membershipRequestId, GetRequestCallBack<ChannelMembershipRequest>... backs) {
		ChannelMembershipRequestGetRequestParamSet set = new ChannelMembershipRequestGetRequestParamSet();
		set.membership_request_id.setValue(membershipRequestId);
		getResource(ChannelMembershipRequest.class, set, backs);
	}
	public void getChannelPost(@Nullable CommunityMemberInterface.UseAsMemberInfo info, int channelPostId, GetRequestCallBack<ChannelPost>... backs) {
		ChannelPostGetRequestParamSet set = new ChannelPostGetRequestParamSet();
		if (info != null) {
			set.as_member_type.setValue(info.memberType.typeCode);
			set.as_member_id.setValue(info.memberId);
		}
		set.channel_post_id.setValue(channelPostId);
		getResource(ChannelPost.class, set, backs);
	}
	public void getChannelPostLikes(int channelId, int channelPostId, int start, int end, 
									GetRequestCallBack<ResourcesListResource<ChannelMember>>... backs) {
		ChannelMemberGetRequestParamSet set = new ChannelMemberGetRequestParamSet();
		set.channel_id.setValue(channelId);
		set.channel_post_id.setValue(channelPostId);
		set.start_end.setValue(new NonNullPair<>(start, end));
		set.interaction_type.setValue(1);
		set.interaction_data.setValue("\uD83D\uDC4D");
		getResourceList(ChannelMember.class, set, backs);
	}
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
	
	public void getClient(int clientId, GetRequestCallBack<Client>... backs) {
		ClientGetRequestParamSet set = new ClientGetRequestParamSet(currentSession == null);
		set.client_id.setValue(clientId);
		getResource(Client.class, set, backs);
	}
	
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

}
