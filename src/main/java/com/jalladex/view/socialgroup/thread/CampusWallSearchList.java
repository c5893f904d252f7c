/*
 * Lists campus wall threads that match a search. It loads pages through the API client and, after
 * the first page arrives, updates an empty-state view. Each load reads the query from the
 * AbstractWallView given at construction. The separate searchText value, set through
 * setSearchText, is sent alongside that query. Results go to the inherited handleResourcesResult
 * first, and the empty-state update is then posted through runOnUiThread.
 */
package com.jalladex.view.socialgroup.thread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.feed.threads.AbstractWallView;
import com.jalladex.view.feed.threads.EmptyFeedView;

public abstract class CampusWallSearchList extends CampusWallThreadAdapter {
    private final AbstractWallView filterProvider;
    private String searchText = null;
    private final EmptyFeedView emptyStateView;

	public CampusWallSearchList(
			MainView mainView,
			PageHost pageHost,
			AbstractWallView searchMainListView,
			PullToRefreshListViewContainer listContainer,
			EmptyFeedView emptyStateView,
			Integer direction) {
		super(mainView, pageHost, listContainer, direction);
		filterProvider = searchMainListView;
		this.emptyStateView = emptyStateView;
	}

	/**
	 * Returns false here; a subclass can override it to change the flag sent with every thread
	 * request.
	 */
	protected boolean hasSearchFilter() {
		return false;
	}

	protected String getSearchText() {
		return searchText;
	}

	public void setSearchText(String newSearchText) {
		searchText = newSearchText;
	}
	
	@Override
	public void refreshEmptyState() {
	    // Calls updateEmptyState with false and -1 for both icon and message, the same call made
	    // when a first page has items.
	    emptyStateView.updateEmptyState(controller.getMainActivity(), false, -1, -1);
	}
	/////// IMPLEMENTATION OF ABSTRACT FUNCTIONS
	@Override
	protected void loadItems(final int pageNumber, final int pageSize, final Runnable setIsDoingNetworkAction, final Runnable unsetDoingNetworkAction) {

		// The query is captured when the load starts. The callback uses this same copy to choose
		// between the two empty messages, even if the filter changes while the request is running.
		final String searchWord = filterProvider.getSearchQuery();
		
		controller.getApiClient().getCampusWallThreads(
				pageNumber, 
				pageSize, 
				searchText,
				searchWord,
				hasSearchFilter(),
				new GetRequestCallBack<ResourcesListResource<CampusWallThread>>() {

					@Override
					protected void requestResult(ResourcesListResource<CampusWallThread> result) {
						CampusWallSearchList.this.handleResourcesResult(pageNumber, pageSize, setIsDoingNetworkAction, unsetDoingNetworkAction, result);
						// Only the first page decides the empty state; later pages leave it as it
						// is.
						if (pageNumber == 1) {
						    controller.getMainActivity().runOnUiThread(new Runnable() {
                                
                                @Override
                                public void run() {
                                    // A null result takes the else branch, so no empty message is
                                    // shown for it. Example: an empty list with a blank searchWord
                                    // shows no_posts, while an empty list for the query "cat"
                                    // shows no_search_results.
                                    if (result != null && result.resourcesList.isEmpty()) {
                                        int emptyStateMessageId = CoreUtils.isEmpty(searchWord) ? R.string.no_posts : R.string.no_search_results;
                                        emptyStateView.updateEmptyState(controller.getMainActivity(), true, R.drawable.ic_posts_empty, emptyStateMessageId);
                                    } else {
                                        emptyStateView.updateEmptyState(controller.getMainActivity(), false, -1, -1);
                                    }
                                }
                            });
						}
					}
		});
	}
}
