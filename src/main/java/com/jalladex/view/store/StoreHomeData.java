package com.jalladex.view.store;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.CampusService;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.uiblock.UIBFeaturedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What a store's home shows: the store (and its campus service, for a service), its social group when it has one,
 * its featured items (deals, or events) and its resources.
 */
public final class StoreHomeData {
	
	@NonNull private final Store store;
	@Nullable private final CampusService service;
	private final int groupId;
	@Nullable private final SocialGroup group;
	@NonNull private final List<UIBFeaturedItem.Params> featuredItems;
	@NonNull private final List<UIBFeaturedItem.Params> resourcesItems;
	
	/**
	 * A null list becomes an empty one, so getFeaturedItems() and getResourcesItems() never return
	 * null.
	 */
	StoreHomeData(@NonNull Store store, @Nullable CampusService service, int groupId, @Nullable SocialGroup group,
			@Nullable List<UIBFeaturedItem.Params> featuredItems, @Nullable List<UIBFeaturedItem.Params> resourcesItems) {
		this.store = store;
		this.service = service;
		this.groupId = groupId;
		this.group = group;
		this.featuredItems = featuredItems == null ? new ArrayList<UIBFeaturedItem.Params>() : featuredItems;
		this.resourcesItems = resourcesItems == null ? new ArrayList<UIBFeaturedItem.Params>() : resourcesItems;
	}
	
	@NonNull
	public Store getStore() {
		return store;
	}
	
	@Nullable
	public CampusService getService() {
		return service;
	}
	
	@Nullable
	public SocialGroup getGroup() {
		return group;
	}
	
	public String getTitle() {
		return store.name;
	}
	
	public String getImageUrl() {
		return store.logo_url;
	}
	
	/** The store is a group the user can join: its home shows the group header and wall rather than the store info. */
	public boolean isJoined() {
		// Both are needed: a positive groupId with no group loaded still counts as not joined.
		return groupId > 0 && group != null;
	}
	
	/**
	 * True only for members; a null group or a non-member hides the members.
	 */
	public boolean canShowMembers() {
		return group != null && group.is_member;
	}
	
	/** The group's wall can be pulled to refresh once the user is a member. */
	public boolean isRefreshAllowed() {
		return group != null && group.is_member;
	}
	
	@NonNull
	public List<UIBFeaturedItem.Params> getFeaturedItems() {
		return featuredItems;
	}
	
	@NonNull
	public List<UIBFeaturedItem.Params> getResourcesItems() {
		return resourcesItems;
	}
	
	/**
	 * Uses the same Store.isDealsStore test as getViewAllEvent() and openViewAll(), so the section
	 * title, the analytics event and the opened list always agree.
	 */
	@StringRes
	public int getSectionTitleResId() {
		return Store.isDealsStore(store) ? R.string.deals : R.string.events;
	}
	
	@NonNull
	public AnalyticsEvent getViewAllEvent() {
		return Store.isDealsStore(store) ? AnalyticsEvent.STORE_HOME_DEALS : AnalyticsEvent.STORE_HOME_EVENTS;
	}
	
	/** Opens the list of all the store's deals, or events. */
	public void openViewAll(@NonNull MainView mainView) {
		// Only the id and the deals flag are passed on; StoreItemsPage fetches the items itself.
		mainView.openPage(new StoreItemsPage(mainView, store.id, Store.isDealsStore(store)));
	}
}
