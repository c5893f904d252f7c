/*
 * Shows the posts of the channel chosen through setThreadId. When no channel is set, it falls back
 * to the base's loadDefaultItems. Each load reads the filter provider's search query and the
 * current thread id. A channel that the model's unread content does not know is shown as an empty
 * loaded page, without any request. After a real first-page request, the empty-state view is
 * updated on the UI thread. setThreadId also switches the list dividers and pull-to-refresh to
 * match whether a channel is chosen.
 */
package com.jalladex.view.socialgroup.thread;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.feed.threads.AbstractWallView;
import com.jalladex.view.feed.threads.EmptyFeedView;

import java.util.ArrayList;

public class ChannelPostList extends ChannelPostWallAdapter {

    private final AbstractWallView filterProvider;
    private final EmptyFeedView emptyStateView;
    /**
     * threadId is null until setThreadId assigns a channel id, and null selects the default items.
     */
    private Integer threadId = null;
    private final PullToRefreshListViewContainer listContainer;
    
    public ChannelPostList(
            MainView mainView,
            PageHost pageHost,
            AbstractWallView searchMainListView,
            PullToRefreshListViewContainer listContainer,
            EmptyFeedView emptyStateView,
            Integer direction) {
        super(mainView, pageHost, listContainer, direction);
        filterProvider = searchMainListView;
        this.emptyStateView = emptyStateView;
        this.listContainer = listContainer;
    }

    @Override
    public void refreshEmptyState() {
        emptyStateView.updateEmptyState(controller.getMainActivity(), false, -1, -1);
    }
    
    /////// IMPLEMENTATION OF ABSTRACT FUNCTIONS
    @Override
    protected void loadItems(final int pageNumber, final int pageSize, final Runnable setIsDoingNetworkAction, final Runnable unsetDoingNetworkAction) {

        final String searchWord = filterProvider.getSearchQuery();
        // The thread id is copied once, so a setThreadId call made during this load cannot change
        // which channel the request targets.
        final Integer currentThreadId = threadId;

        if(currentThreadId == null){
            loadDefaultItems(pageNumber, pageSize, setIsDoingNetworkAction, unsetDoingNetworkAction);
            return;
        }
        
        // The channel must be present in the model's unread content before any posts are requested
        // for it.
        if (controller.getModel().getUnreadContent().getChannelById(currentThreadId) == null) {
            // onItemsLoaded receives an empty list with the same page arguments, so no API call is
            // made in this case.
            onItemsLoaded(pageNumber, pageSize, setIsDoingNetworkAction, unsetDoingNetworkAction, new ArrayList<ChannelPost>());
            // The empty-state view gets false with -1 values here, unlike the no_posts message
            // used when a request returns nothing.
            emptyStateView.updateEmptyState(controller.getMainActivity(), false, -1, -1);
            return;
        }
        
        controller.getApiClient().getChannelPosts(
                null,
                currentThreadId, 
                pageNumber, 
                pageSize, 
                searchWord,
                new GetRequestCallBack<ResourcesListResource<ChannelPost>>() {

                    @Override
                    protected void requestResult(ResourcesListResource<ChannelPost> result) {
                        ChannelPostList.this.handleResourcesResult(pageNumber, pageSize, setIsDoingNetworkAction, unsetDoingNetworkAction, result);

                        // Only the first page updates the empty state. For a null result, the else
                        // branch runs.
                        if (pageNumber == 1) {
                            controller.getMainActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    if (result != null && result.resourcesList.isEmpty()) {
                                        // Example: an empty first page with a blank query shows
                                        // no_posts, and with any query it shows no_search_results.
                                        int messageResourceId = CoreUtils.isEmpty(searchWord) ? R.string.no_posts : R.string.no_search_results;
                                        emptyStateView.updateEmptyState(controller.getMainActivity(), true, R.drawable.ic_posts_empty, messageResourceId);
                                    } else {
                                        emptyStateView.updateEmptyState(controller.getMainActivity(), false, -1, -1);
                                    }
                                }
                            });
                        }
                    }
        });
    }
    
    /**
     * Only stores the id and adjusts the UI; nothing is reloaded here. Example: setThreadId(7)
     * sets the divider height to 1 and enables pull-to-refresh, while setThreadId(null) sets the
     * height to 0 and disables it.
     */
    public void setThreadId(Integer mThreadId)
    {
        threadId = mThreadId;
        controller.getMainActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                // threadId is read when the Runnable runs, so if two calls are queued, each run
                // uses whatever value the field holds at that moment.
                listView.setDividerHeight(threadId == null ? 0 : 1);
                listContainer.setPullToRefreshMotionEnabled(threadId != null);
            }
        });
    }
}
