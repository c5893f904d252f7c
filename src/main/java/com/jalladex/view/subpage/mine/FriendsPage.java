/*
 * Shows the signed-in user's friends in a pull-to-refresh list whose rows come in ranges from the
 * API client through a ResourceListAdapter. initComponents builds that adapter, then makes a row
 * tap open the tapped friend's user page. It then registers listeners that refresh the list when
 * the current user changes or when a notification of type 211 arrives. refreshUI only forwards to
 * the adapter, so it depends on initComponents having created friendsAdapter first. The search
 * button leads to FriendSearchPage.
 */
package com.jalladex.view.subpage.mine;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.loading.ItemsLoadedCallback;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.uicomponents.ResourceListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBUserRowItem;

import app.feed.listener.EmptyFeedListener;

public class FriendsPage extends BackCloseSubPage {
	
	
	
	public FriendsPage(@NonNull MainView mainView) {
		super(mainView);
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.my_friends;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_my_friends;
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_FRIENDS;
	}
	
	@Override
	public Integer getAccTravFirstBodyViewId() {
		return R.id.subpage_my_friends_listview;
	}
	
	@Override
	protected void actionSearchButton(@NonNull ActionCallback callback) {
		openPage(new FriendSearchPage(mainView));
		callback.runDefaultAction();
	}

	/**
	 * Assigned only in initComponents; until then it is null, and calling refreshUI earlier would
	 * throw a NullPointerException.
	 */
	private ResourceListAdapter<User> friendsAdapter;

	@Override
	protected void initComponents(View view) {
		REPullRecyclerView friendsList = (REPullRecyclerView) view.findViewById(R.id.subpage_my_friends_listview);
		
		friendsAdapter = createAdapter(friendsList);
		friendsList.setAdapter(friendsAdapter);
		
		friendsAdapter.setItemClickHandler(new ItemClickHandler<AbstractUIBParams>() {
			@Override
			public void onItemClick(@Nullable AbstractUIBParams itemParams, @NonNull ActionCallback callback) {
				// The params of a tapped row may be null or carry no User; in that case the tap is
				// dropped, so no page opens and the action callback is not run.
				final User friend = (User) AbstractUIBParams.getAssociatedObject(itemParams);
				if (friend == null) {
					return;
				}
				
				ChannelPostPermissions.openUserPage(mainView, friend.id);
				// The friend's id goes to the callback as the extra value, after the user page has
				// been opened.
				callback.runActionWithExtra(friend.id);
			}
		});

		
		addSessionManagerListener(new NoOpListener() {
			@Override
			public void onCurrentUserChanged() {
				refreshUI();
			}
		});

		addModelListener(new EmptyFeedListener() {		
			@Override
			public void onNotificationAdded(NotificationData notification) {
				// Any notification type other than 211 is ignored here, so only that type reloads
				// the friend list.
				if (notification.type == 211) {
					refreshUI();
				}
			}		
		});
		
		// Refreshes once while the view is being built, so the list does not wait for a listener
		// event to be filled.
		refreshUI();
	}

	@Override
	public void refreshUI() {
		friendsAdapter.refresh();
	}

	@NonNull
	private ResourceListAdapter<User> createAdapter(final REPullRecyclerView restRecyclerView) {
		return new ResourceListAdapter<User>(mainView.getController().getMainActivity(), restRecyclerView, UIBUserRowItem.Params.class) {

			@Override
			@Nullable
			protected Integer getCustomRowHeight() {
				return null;
			}

			@Override
			protected View createEmptyView() {
				return PagingListAdapter.createMessageView(controller.getMainActivity(), R.drawable.ic_friends_empty, controller.getMainActivity().getString(R.string.no_friends), null, null);
			}

			@Override
			protected void loadItems(int start, int end, @NonNull final ItemsLoadedCallback<User> callback) {
				// The current user id is passed for both of the first two arguments, start and end
				// are passed through from the adapter unchanged, and the returned list goes
				// straight to the adapter's callback.
				controller.getApiClient().getUserFriends(controller.getCurrentUserId(), controller.getCurrentUserId(), start, end, new GetRequestCallBack<ResourcesListResource<User>>() {
					@Override
					protected void requestResult(ResourcesListResource<User> requestRes) {
						callback.onItemsLoaded(requestRes);
					}
				});
			}

			@Override
			@NonNull
			protected AbstractUIBParams createParams(@NonNull User friend) {
				return new UIBUserRowItem.Params(controller.getMainActivity()).setUser(friend);
			}
			
			@Override
			protected int getItemType(@NonNull final User item) {
				// Each row's item type is the user's id, so two friends with ids 7 and 9 get types
				// 7 and 9.
				return item.id;
			}

			@Override
			protected boolean isCurrentUserRow(final AbstractUIBParams itemParams) {
				// With nobody signed in, the base adapter decides. Otherwise a row matches only
				// when its associated User has the signed-in user's id. For example, signed-in id
				// 5 and row user id 5 give true, while a row with no User gives false.
				final User user =  controller.getSessionManager().getCurrentUser();
				
				final User userParams = (User) AbstractUIBParams.getAssociatedObject(itemParams);
				if(user == null) { 
					return super.isCurrentUserRow(itemParams);
				}
				
				return userParams != null && user.id == userParams.id;
			}
		};
	}

}
