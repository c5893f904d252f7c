/*
 * Loads the paged thread list for one social group, or a default list when no group is set, and
 * keeps the empty-state view in step with the results. setGroupId stores the group and, on the UI
 * thread, sets the divider height and pull-to-refresh according to whether a group is set.
 * loadItems reads the search query and takes a snapshot of the group id, then takes one of three
 * paths. It defers to loadDefaultItems, reports an empty page when the group is missing from the
 * model's unread content or its wall is disabled, or requests threads from the API. The first page
 * of a group's results decides between the posts-empty state and a hidden empty state.
 */
package com.jalladex.view.socialgroup.thread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.feed.threads.AbstractWallView;
import com.jalladex.view.feed.threads.EmptyFeedView;

import java.util.ArrayList;

public class ThreadList extends SocialGroupThreadWallAdapter {
	private final AbstractWallView searchProvider;
	private final EmptyFeedView emptyStateView;
	private final PullToRefreshListViewContainer refreshContainer;
	/**
	 * Null means no group is selected; loadItems then uses loadDefaultItems.
	 */
	private Integer groupId = null;
	
	public ThreadList(MainView mainView, PageHost pageHost, AbstractWallView searchProvider, final PullToRefreshListViewContainer refreshContainer, EmptyFeedView emptyStateView, Integer scrollToPostId) {
		super(mainView, pageHost, refreshContainer, scrollToPostId);
		
		this.searchProvider = searchProvider;
		this.emptyStateView = emptyStateView;
		this.refreshContainer = refreshContainer;
	}
	
	@Override
	public void refreshEmptyState() {
		emptyStateView.updateEmptyState(mainView.getActivity(), false, -1, -1);
	}
	
	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
		
		mainView.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The field is read when the runnable runs: a null group gives divider 0 with pull
				// disabled, while group 5 gives divider 1 with pull enabled.
				listView.setDividerHeight(ThreadList.this.groupId == null ? 0 : 1);
				refreshContainer.setPullToRefreshMotionEnabled(ThreadList.this.groupId != null);
			}
		});
	}
	
	@Override
	protected void loadItems(final int start, final int limit, final Runnable onSuccess, final Runnable onError) {
		final String searchQuery = searchProvider.getSearchQuery();
		// Copied once so the null check and the request both use one value even if setGroupId runs
		// in between.
		final Integer groupId = this.groupId;
		if (groupId == null) {
			loadDefaultItems(start, limit, onSuccess, onError);
		} else {
			SocialGroup group = controller.getModel().getUnreadContent().getSocialGroupById(groupId);
			if (group == null || SocialGroup.isWallDisabled(group)) {
				// An unknown or wall-disabled group yields an empty page and a hidden empty state
				// instead of a network request.
				onItemsLoaded(start, limit, onSuccess, onError, new ArrayList<>());
				this.emptyStateView.updateEmptyState(mainView.getActivity(), false, -1, -1);
			} else {
				mainView.getApi().getSocialGroupThreads(groupId, start, limit, searchQuery, new GetRequestCallBack<ResourcesListResource<SocialGroupThread>>() {
					@Override
					protected void requestResult(ResourcesListResource<SocialGroupThread> result) {
						handleResourcesResult(start, limit, onSuccess, onError, result);
						// Only the request with start 1 touches the empty state; later pages leave
						// it as it is.
						if (start == 1) {
							mainView.getActivity().runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// A null result hides the empty state, as does a non-empty
									// list; an empty list shows the icon, with no_search_results
									// when a query such as "math" is set and no_posts otherwise.
									if((result != null) && result.resourcesList.isEmpty()) {
										emptyStateView.updateEmptyState(mainView.getActivity(), 
												true, R.drawable.ic_posts_empty, (!CoreUtils.isEmpty(searchQuery) ? R.string.no_search_results : R.string.no_posts));
									} else { 
										emptyStateView.updateEmptyState(mainView.getActivity(), false, -1, -1);
									}
								}
							});
						}
					}
				});
			}
		}
	}
}
