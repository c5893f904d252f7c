/*
 * Lists global search results from the API and routes a tapped result to the page for its kind.
 * fetchResults feeds SearchableListPage with Search items, and the overrides supply each row's id,
 * name, description, image and type label. The placeholder image and the label are both chosen
 * from the obj_type string, and category further splits store and campus_poi results. openItem
 * builds some pages directly from the result id. For other kinds it first fetches the referenced
 * object, opens the page from that request's callback, and waits for the callback before
 * returning.
 */
package com.jalladex.view.page.campusguide;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;
import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.CampusWallComment;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Search;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.ServicePage;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.joblisting.JobListingDetailsPage;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.campus2.CampusPoiBuilder;
import com.jalladex.view.campus2.MapPage;
import com.jalladex.view.page.resources.ResourcePage;
import com.jalladex.view.subpages.search.SearchableListPage;
import com.jalladex.view.store.StoreHomePage;
import com.jalladex.view.page.community.wall.comments.CampusWallCommentsPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostCommentsPage;
import com.jalladex.view.page.community.wall.comments.ChannelPostResolver;
import com.jalladex.view.page.community.wall.comments.SocialGroupCommentsPage;

import java.util.List;

public class GlobalSearchPage extends SearchableListPage<Search> {
	
	protected GlobalSearchPage(MainView mainView) {
		super(mainView);
	}

	/**
	 * Picks the drawable for results without an image. A null result or an unrecognised obj_type
	 * keeps the generic placeholder, and each known type gets its own hint. The string literals
	 * sit on the left of equals, so a null obj_type also falls through to the generic one. For
	 * example, campus_poi is not listed here, so it gets the generic placeholder even though
	 * getTypeLabel gives it a label.
	 */
	private static int getPlaceholderResource(Search result) {
		int result_id = R.drawable.ic_search_result_placeholder;
		if (result == null)
			return result_id;
		else if ("campus_service".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_service;
		else if ("event".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_event;
		else if ("job_listing".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_job;
		else if ("campus_link".equals(result.obj_type) || "resource".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_link;
		else if ("store".equals(result.obj_type)) {
			// Category -1 gives the campus-club hint and 16 the athletics-club hint; any other
			// store category gets the plain store hint. getTypeLabel makes the same split.
			if (result.category == -1)
				result_id = R.drawable.ic_search_result_placeholder_hint_campus_club;
			else if (result.category == 16)
				result_id = R.drawable.ic_search_result_placeholder_hint_athletics_club;
			else
				result_id = R.drawable.ic_search_result_placeholder_hint_store;
		}
		else if ("user".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_user;
		else if ("campus_thread".equals(result.obj_type) ||
				 "campus_comment".equals(result.obj_type) ||
				 "group_thread".equals(result.obj_type) ||
				 "group_comment".equals(result.obj_type) ||
				 "channel_top_level_post".equals(result.obj_type) ||
				 "channel_sub_level_post".equals(result.obj_type))
			result_id = R.drawable.ic_search_result_placeholder_hint_post;
		return result_id;
	}
	
	@Override
	protected int getItemId(@NonNull Search item) {
		return item.id;
	}
	
	@Override
	protected String getImageUrl(@NonNull Search item) {
		// An empty or missing img_url, as judged by CoreUtils.isEmpty, is replaced by a resource
		// string for the placeholder drawable, so the row still has an image source to load.
		return CoreUtils.isEmpty(item.img_url) ? ImageHelper.toResourceString(getPlaceholderResource(item)) : item.img_url;
	}
	
	@Override
	protected String getDescription(@NonNull Search item) {
		return item.description;
	}
	
	@Override
	protected String getTypeLabel(@NonNull Search item) {
		// The three comment types keep this starting value. Unlike getPlaceholderResource, equals
		// is called on obj_type itself, so this method expects a non-null type.
		int string_id = R.string.search_result_type_wall_post_comment;
		
		if (item.obj_type.equals("campus_service"))
			string_id = R.string.search_result_type_campus_service;
		else if (item.obj_type.equals("event"))
			string_id = R.string.search_result_type_event;
		else if (item.obj_type.equals("job_listing"))
			string_id = R.string.search_result_type_job_opportunity;
		else if (item.obj_type.equals("campus_link")) 
			string_id = R.string.search_result_type_link;
		else if (item.obj_type.equals("store")) {
			// Same category split as the store branch in getPlaceholderResource: -1 is campus
			// club, 16 is athletics club, and anything else is store.
			if (item.category == -1)
				string_id = R.string.search_result_type_campus_club;
			else if (item.category == 16)
				string_id = R.string.search_result_type_athletics_club;
			else
				string_id = R.string.search_result_type_store;
		}
		else if (item.obj_type.equals("campus_poi")) {
			// A campus_poi with category 3 is labelled as a bus route; every other category, for
			// example 5, is labelled as a location.
			if (item.category == 3)
				string_id = R.string.search_result_type_bus_route;
			else
				string_id = R.string.search_result_type_location;
		}
		else if (item.obj_type.equals("user"))
			string_id = R.string.search_result_type_profile;
		else if (item.obj_type.equals("campus_thread") ||
				 item.obj_type.equals("group_thread") ||
				item.obj_type.equals("channel_top_level_post"))
			string_id = R.string.search_result_type_wall_post;
		else if (item.obj_type.equals("resource"))
			string_id = R.string.search_result_type_resource;
		// comment types keep the default label, unknown types get none
		else if (!item.obj_type.equals("campus_comment") &&
				 !item.obj_type.equals("group_comment") &&
				 !item.obj_type.equals("channel_sub_level_post"))
			string_id = -1;
		
		// The -1 marker becomes an empty string, so an unrecognised type such as "foo" gets a
		// blank label and no resource lookup is made with an invalid id.
		return string_id == -1 ? "" : controller.getMainActivity().getString(string_id);
	}
	
	@Override
	protected String getName(@NonNull Search item) {
		return item.name;
	}
	
	@Override
	protected boolean shouldShowResult(int current_user_id, Search result) {
		if (result != null) {
			// Hides only the signed-in user's own profile. With current_user_id 42, a "user"
			// result with id 42 returns false, while an "event" with id 42 or a "user" with id 7
			// returns true. A null result falls through to false.
			if (!"user".equals(result.obj_type) || result.id != current_user_id)
				return true;
		}
		
		return false;
	}
	
	@Override
	protected void openItem(@NonNull Search item) {
		// Only campus_service reaches the final null check with a page set. Store, map, channel
		// and resource branches open their page and return early. Fetching branches open from
		// their callbacks, and the user branch delegates to ChannelPostPermissions, so to_open
		// stays null for all of them.
		BackCloseSubPage to_open = null;
		
		if (item.obj_type.equals("campus_service")) {
			to_open = new ServicePage(mainView, item.id);
			
		} else if (item.obj_type.equals("event")) {
			// The returned Event is only null-checked. On success, EventPage is built from the
			// search result's id rather than from the fetched object; on failure, the HTTP error
			// code is shown instead.
			GetRequestCallBack<Event> eventCallBack = new GetRequestCallBack<Event>() {
				
				@Override
				protected void requestResult(@Nullable Event result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else
						openPage(new EventPage(mainView, item.id));
				}
			};
			controller.getApiClient().getEvent(null, item.id, eventCallBack);
			// blocks until the callback has run
			eventCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("job_listing")) {
			// Unlike the event branch, the fetched JobListing object itself is handed to
			// JobListingDetailsPage.
			GetRequestCallBack<JobListing> jobListingCallBack = new GetRequestCallBack<JobListing>() {
				
				@Override
				protected void requestResult(@Nullable JobListing result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else
						openPage(new JobListingDetailsPage(mainView, result));
				}
			};
			controller.getApiClient().getJobListings(item.id, jobListingCallBack);
			// blocks until the callback has run
			jobListingCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("campus_link")) {
			// A campus link opens no page; the fetched link is passed to LinkOpener.
			GetRequestCallBack<CampusLink> campusLinkCallBack = new GetRequestCallBack<CampusLink>() {
				
				@Override
				protected void requestResult(@Nullable CampusLink result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else
						LinkOpener.openLink(mainView, result);
				}
			};
			controller.getApiClient().getCampusLink(null, item.id, campusLinkCallBack);
			// blocks until the callback has run
			campusLinkCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("store")) {
			to_open = new StoreHomePage(mainView, item.id);
			// Store and map pages go through mainView.openPage directly instead of this page's
			// openPage.
			mainView.openPage(to_open);
			return;
			
		} else if (item.obj_type.equals("campus_poi")) {
			to_open = new MapPage(mainView, new CampusPoiBuilder().withPoiId(item.id));
			mainView.openPage(to_open);
			return;

		} else if (item.obj_type.equals("user"))
			ChannelPostPermissions.openUserPage(mainView, item.id);
		
		else if (item.obj_type.equals("campus_thread")) {
			GetRequestCallBack<CampusWallThread> campusThreadCallBack = new GetRequestCallBack<CampusWallThread>() {
				
				@Override
				protected void requestResult(@Nullable CampusWallThread result, int error_code, String error) {
					// The comments page is opened with the fetched thread's id.
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else
						openPage(new CampusWallCommentsPage(mainView, result.id));
				}
			};
			controller.getApiClient().getCampusWallThread(item.id, campusThreadCallBack);
			// blocks until the callback has run
			campusThreadCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("campus_comment")) {
			GetRequestCallBack<CampusWallComment> campusCommentCallBack = new GetRequestCallBack<CampusWallComment>() {
				
				@Override
				protected void requestResult(@Nullable CampusWallComment result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else {
						// A comment result opens its parent thread's comments page. The thread id
						// comes from the fetched comment, and the comment's own id goes in as the
						// second argument.
						int campus_wall_post_id = result.campus_thread_id;
						int campus_wall_comment_id = result.id;
						openPage(new CampusWallCommentsPage(mainView, campus_wall_post_id, Integer.valueOf(campus_wall_comment_id)));
					}
				}
			};
			controller.getApiClient().getCampusWallComment(item.id, campusCommentCallBack);
			// blocks until the callback has run
			campusCommentCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("group_thread")) {
			GetRequestCallBack<SocialGroupThread> groupThreadCallBack = new GetRequestCallBack<SocialGroupThread>() {
				
				@Override
				protected void requestResult(@Nullable SocialGroupThread result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else
						openPage(new SocialGroupCommentsPage(mainView, result.id));
				}
			};
			controller.getApiClient().getSocialGroupThread(item.id, groupThreadCallBack);
			// blocks until the callback has run
			groupThreadCallBack.waitForRequestCompletion();
			
		} else if (item.obj_type.equals("group_comment")) {
			GetRequestCallBack<SocialGroupComment> groupCommentCallBack = new GetRequestCallBack<SocialGroupComment>() {
				
				@Override
				protected void requestResult(@Nullable SocialGroupComment result, int error_code, String error) {
					if (result == null)
						controller.showHttpErrorMessage(error_code);
					else {
						// Same pattern as campus comments: group_thread_id identifies the thread,
						// and the comment's id is passed as the second argument.
						int social_group_wall_post_id = result.group_thread_id;
						int social_group_wall_comment_id = result.id;
						openPage(new SocialGroupCommentsPage(mainView, social_group_wall_post_id, Integer.valueOf(social_group_wall_comment_id)));
					}
				}
			};
			controller.getApiClient().getSocialGroupThreadComment(item.id, groupCommentCallBack);
			// blocks until the callback has run
			groupCommentCallBack.waitForRequestCompletion();

		} else if (item.obj_type.equals("channel_top_level_post")) {
			// Channel posts need no fetch here; the resolver is built straight from the search id.
			to_open = new ChannelPostCommentsPage(mainView, ChannelPostResolver.ofPostId(item.id));
			openPage(to_open);
			return;
			
		} else if (item.obj_type.equals("channel_sub_level_post")) {
			// For a sub-level post, the same search id is passed as both arguments of ofThreadId.
			to_open = new ChannelPostCommentsPage(mainView, ChannelPostResolver.ofThreadId(item.id, item.id));
			openPage(to_open);
			return;
			
		} else if (item.obj_type.equals("resource")) {
			to_open = new ResourcePage(mainView, item.id);
			openPage(to_open);
			return;
		}
		
		if (to_open != null)
			openPage(to_open);
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.GLOBAL_SEARCH;
	}
	
	@Override
	protected @Nullable String getEmptyMessage() {
		// The empty-state text is read from string resources through the main activity.
		return controller.getMainActivity().getString(R.string.no_search_results);
	}
	
	@Override
	protected @NonNull String getSearchTitle() {
		return controller.getMainActivity().getString(R.string.search);
	}
	
	@Override
	protected void fetchResults(String query, final ResultCallback<List<Search>> callback) {
		// Search results arrive through a GetRequestCallBack that overrides the single-argument
		// requestResult, unlike the callbacks in openItem.
		controller.getApiClient().getSearch(null, query, false, new GetRequestCallBack<ResourcesListResource<Search>>() {
			
			@Override
			protected void requestResult(ResourcesListResource<Search> result) {
				// A missing response is passed on as null, which is distinct from an empty result
				// list.
				if (result == null)
					callback.result(null);
				else
					callback.result(result.resourcesList);
			}
		});
	}
}
