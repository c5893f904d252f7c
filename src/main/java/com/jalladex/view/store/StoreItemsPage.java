/*
 * Lists a store's deals or events in a pull-to-refresh recycler view. The deals flag, fixed at
 * construction, chooses which API call, analytics screen and title are used. The adapter loads
 * items through loadItems and turns each deal or event into an image row, and a click handler
 * opens the matching DealPage or EventPage. Items from both calls are handled as AbstractResource,
 * so the adapter and click handler branch on each item's concrete class.
 */
package com.jalladex.view.store;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import app.ui.ImageHelper.ImageSource;

/** All of a store's deals (a deals store) or events (any other store): the store home's "view all". */
class StoreItemsPage extends BackCloseSubPage {
	
	private final int storeId;
	/**
	 * True for a deals store, which loads and shows deals; false loads the store's events.
	 */
	private final boolean deals;
	
	StoreItemsPage(@NonNull MainView mainView, int storeId, boolean deals) {
		super(mainView);
		this.storeId = storeId;
		this.deals = deals;
	}
	
	@NonNull @Override public Screen getAnalyticsCurrentContext() {
		return deals ? Screen.STORE_DEALS_LIST : Screen.CAMPUS_EVENT_LIST;
	}
	
	@Override protected int getLayoutID() {
		return R.layout.subpage_store_items;
	}
	
	@Override protected int getTitleStringResId() {
		return deals ? R.string.deals : R.string.events;
	}
	
	@Override protected void initComponents(View root) {
		REPullRecyclerView pullListView = (REPullRecyclerView) root.findViewById(R.id.subpage_store_items_pulllistview);
		ResourceListAdapter<AbstractResource> adapter = new ResourceListAdapter<AbstractResource>(controller.getMainActivity(), pullListView) {
			// Requests limit items starting at startIndex from the call matching deals. A null
			// response is passed on as null; otherwise the list is copied into a list of
			// AbstractResource, so both kinds fit the one adapter type.
			@Override protected void loadItems(int startIndex, int limit, @NonNull final ItemsLoadedCallback<AbstractResource> callback) {
				if (deals) {
					controller.getApiClient().getDeals(null, storeId, startIndex, limit, new GetRequestCallBack<ResourcesListResource<Deal>>() {
						@Override protected void requestResult(@Nullable ResourcesListResource<Deal> res) {
							callback.onItemsLoaded(res == null ? null : new java.util.ArrayList<AbstractResource>(res.resourcesList));
						}
					});
				} else {
					controller.getApiClient().getEventsForStoreId(null, storeId, startIndex, limit, new GetRequestCallBack<ResourcesListResource<Event>>() {
						@Override protected void requestResult(@Nullable ResourcesListResource<Event> res) {
							callback.onItemsLoaded(res == null ? null : new java.util.ArrayList<AbstractResource>(res.resourcesList));
						}
					});
				}
			}
			
			@Override protected int getItemType(@NonNull AbstractResource item) {
				return item instanceof Deal ? ((Deal) item).id : ((Event) item).id;
			}
			
			// A deal row shows its image, title and description. An event row shows its image,
			// title and start date-time, formatted from epoch seconds with the all-day flag. Any
			// item that is not a deal is cast to Event.
			@Override @NonNull protected AbstractUIBParams createParams(@NonNull AbstractResource item) {
				if (item instanceof Deal) {
					Deal deal = (Deal) item;
					return new UIBImageRowItem.Params(controller.getMainActivity())
							.setImage(new ImageSource(deal.image_url))
							.setTitle(deal.title)
							.setDescription(deal.description);
				}
				Event event = (Event) item;
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageSource(event.getImageUrl()))
						.setTitle(event.title)
						.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(event.start), event.is_all_day));
			}
		};
		pullListView.setAdapter(adapter);
		adapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
			@Override public void onItemClick(@Nullable AbstractUIBParams params, @NonNull ActionCallback callback) {
				// The object associated with the clicked params decides the page: a deal opens a
				// DealPage, an event an EventPage, and the item's id goes with the action as its
				// extra. Any other object opens nothing.
				Object item = AbstractUIBParams.getAssociatedObject(params);
				if (item instanceof Deal) {
					openPage(new DealPage(mainView, storeId, ((Deal) item).id));
					callback.runActionWithExtra(((Deal) item).id);
				} else if (item instanceof Event) {
					openPage(new EventPage(mainView, ((Event) item).id));
					callback.runActionWithExtra(((Event) item).id);
				}
			}
		});
		// Called once the adapter is attached and its click handler set, so rows from this first
		// refresh are already clickable.
		adapter.refresh();
	}
}
