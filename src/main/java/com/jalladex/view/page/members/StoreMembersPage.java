/*
 * Shows the members of a social group as a paged list, with the store supplying only the page
 * title. The adapter calls loadItems for each range it needs; that method requests the users of
 * groupId and hands the response to the adapter's callback. Each user then becomes an image row
 * with an avatar thumbnail and a full name.
 */
package com.jalladex.view.page.members;

import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.Store;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import app.ui.ImageHelper.ImageSource;

/** The members of a store's social group. */
public class StoreMembersPage extends BackCloseSubPage {
	
	@NonNull private final Store store;
	/**
	 * The group whose users are listed. It is separate from the store, which only names the page.
	 */
	private final int groupId;
	
	public StoreMembersPage(@NonNull MainView mainView, @NonNull Store store, int groupId) {
		super(mainView);
		this.store = store;
		this.groupId = groupId;
	}
	
	@NonNull @Override public Screen getAnalyticsCurrentContext() {
		return Screen.SOCIAL_GROUP_MEMBERS_LIST;
	}
	
	@Override protected int getLayoutID() {
		return R.layout.subpage_store_members;
	}
	
	@Override protected String getTitleString() {
		// Formats the title string with the store's name.
		return controller.getMainActivity().getString(R.string.store_members_title, store.name);
	}
	
	@Override protected void initComponents(View view) {
		REPullRecyclerView pullListView = (REPullRecyclerView) view.findViewById(R.id.subpage_store_members_pulllistview);
		ResourceListAdapter<User> adapter = new ResourceListAdapter<User>(controller.getMainActivity(), pullListView) {
			// Called by the adapter with the range it wants. The API response goes to the
			// adapter's callback as received.
			@Override protected void loadItems(int startIndex, int limit, @NonNull final ItemsLoadedCallback<User> callback) {
				controller.getApiClient().getUsersFromSocialGroupId(groupId, startIndex, limit, new GetRequestCallBack<ResourcesListResource<User>>() {
					@Override protected void requestResult(ResourcesListResource<User> users) {
						callback.onItemsLoaded(users);
					}
				});
			}
			
			@Override protected int getItemType(@NonNull User user) {
				return user.id;
			}
			
			@Override @NonNull protected AbstractUIBParams createParams(@NonNull User user) {
				// The row shows the avatar thumbnail and "firstname lastname", joined by one
				// space.
				return new UIBImageRowItem.Params(controller.getMainActivity())
						.setImage(new ImageSource(user.avatar_thumb_url))
						.setTitle(user.firstname + " " + user.lastname);
			}
		};
		pullListView.setAdapter(adapter);
		// Starts the first load once the adapter is attached.
		adapter.refresh();
	}
}
