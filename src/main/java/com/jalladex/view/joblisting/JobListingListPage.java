/*
 * Shows a paged, searchable list of job listings and opens a detail page when one is tapped. The
 * adapter fetches pages from the API client and sends the current search text as a filter only
 * once it has at least three characters. The search bar stores new text on the page and triggers
 * an adapter refresh, and that refresh's completion finishes the search callback. The list is
 * reloaded at setup and whenever the client changes, but only while a user is signed in.
 */
package com.jalladex.view.joblisting;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.JobListing;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.search.SearchHelper;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper;

import java.util.List;

public class JobListingListPage extends BackCloseSubPage {
	/**
	 * Shared by the search bar, which writes it, and loadItems, which reads it; starting empty
	 * means the first loads send no filter.
	 */
	private String                         searchText  = "";
	/**
	 * Assigned only in initComponents, so refreshUI must not run before it, since refreshUI
	 * dereferences this field.
	 */
	private ResourceListAdapter<JobListing> listAdapter;
	
	public JobListingListPage(MainView mainView) {
		super(mainView);
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_joblisting;
	}
	
	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.pull_to_refresh_internal_view;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.job_listing;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.JOB_LIST;
	}
	
	@Override
	public void initComponents(View contentView) {
		REPullRecyclerView pullListView = contentView.findViewById(R.id.subpage_joblisting_pulllistview);
		pullListView.setAdapter(listAdapter = new ResourceListAdapter<JobListing>(controller.getMainActivity(), pullListView) {
			@Override
			protected View createEmptyView() {
				return PagingListAdapter.createMessageView(
						controller.getMainActivity(),
						null,
						controller.getMainActivity().getString(R.string.no_search_results),
						null,
						null);
			}
			@Override
			protected void loadItems(int fromIdx, int requestedItemsCount, @NonNull final ItemsLoadedCallback<JobListing> callback) {
				// search only from 3 characters on
				String searchCriteria = searchText.length() < 3 ? null : searchText;
				
				// Forwards the requested window (start index and count) with the optional filter;
				// the fetched page goes straight to the adapter's loaded-items callback.
				controller.getApiClient().getJobListings(
						fromIdx,
						requestedItemsCount,
						searchCriteria,
						new GetRequestCallBack<ResourcesListResource<JobListing>>() {
							@Override
							protected void requestResult(ResourcesListResource<JobListing> resource) {
								callback.onItemsLoaded(resource);
							}
						});
			}
			
			@Override
			protected int getItemType(@NonNull JobListing resource) {
				return resource.id;
			}
			
			@Override
			@NonNull
			protected AbstractUIBParams createParams(@NonNull JobListing resource) {
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageHelper.ImageSource(resource.store_logo_url))
						.setTitle(resource.title)
						.setDescription(resource.description);
			}
		});
		
		SearchBar<Void> searchBar = new SearchHelper<Void>(controller.getMainActivity(), this, contentView) {
			@Override
			protected void performSearch(String searchText, final ResultCallback<List<Void>> callback) {
				// The previous text is kept so the short-text check below can compare the old and
				// new lengths.
				String oldSearchText = JobListingListPage.this.searchText;
				JobListingListPage.this.searchText = searchText;
				// Both texts under three characters both map to a null filter, so a reload would
				// fetch the same list; e.g. "a" to "ab" completes at once, while "ab" to "abc" or
				// "abc" to "ab" reloads.
				if (oldSearchText.length() < 3 && searchText.length() < 3) {
					callback.result(null);
					return;
				}
				
				// The search callback fires only after the refreshed data arrives, and it reports
				// null because the results appear in the list itself.
				listAdapter.refreshWithCallback(new Runnable() { @Override public void run() {
					callback.result(null);
				}});
			}
			
			@Override
			protected void onResultsSelected(final List<Void> selection) {}
		};
		// Hooks the search bar into the list's scroll events.
		pullListView.getRecyclerView().addOnScrollListener(searchBar.getRecyclerScrollListener());
		
		listAdapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams params, @NonNull ActionCallback runnerCallback) {
				// Recovers the listing attached to the clicked row's params; when nothing is
				// attached, the click is ignored.
				JobListing clickedItem = AbstractUIBParams.getAssociatedObject(params);
				if (clickedItem != null) {
					openPage(new JobListingDetailsPage(mainView, clickedItem));
					// After the detail page is opened, the listing id is handed to the runner
					// callback as extra data.
					runnerCallback.runActionWithExtra(clickedItem.id);
				}
			}
		});
		
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onClientChanged() {
				// A client change reloads the list through the same signed-in check as the initial
				// load.
				JobListingListPage.this.refreshUI();
			}
		});
		
		refreshUI();
	}

	@Override
	public void refreshUI() {
		// With no current user the adapter is left untouched, so whatever it already shows stays
		// on screen.
		if (controller.getSessionManager().getCurrentUser() == null) return; // if user is not logged in
		
		listAdapter.refresh();
	}
}
