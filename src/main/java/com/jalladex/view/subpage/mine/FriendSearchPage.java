/*
 * Searches users by name as the user types. Each edit sends a request with the trimmed text, and
 * the results become rows showing a round avatar and the username, each holding its User so that a
 * click opens that user's page. The query field records the latest text, so answers to older
 * searches are dropped.
 */
package com.jalladex.view.subpage.mine;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds users by name: a row opens the user's profile, where a friend request is sent.
 */
public class FriendSearchPage extends ListSubPage<AbstractUIBParams> {
	
	/**
	 * Largest number of users asked for in each search.
	 */
	private static final int MAX_RESULTS = 30;
	
	/**
	 * Latest searched text; each answer is compared with it to decide whether it is still current.
	 */
	@NonNull private String query = "";
	
	public FriendSearchPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_friend_search;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.find_friends;
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.MY_FRIENDS;
	}
	
	@NonNull
	@Override
	protected UIBlockRecyclerAdapter createAdapter() {
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBImageRowItem.Params.class);
	}
	
	@Override
	protected void initComponents(View view) {
		super.initComponents(view);
		EditText searchText = view.findViewById(R.id.subpage_friend_search_edittext);
		searchText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Trimmed, so spaces around a name don't change the search. Every edit runs a
				// search, with no delay between keystrokes.
				search(s.toString().trim());
			}
		});
	}
	
	private void search(@NonNull final String text) {
		query = text;
		// Empty text clears the list without a request. query is already updated, so any answer
		// still pending is dropped when it arrives.
		if (text.isEmpty()) {
			setItems(null);
			return;
		}
		controller.getApiClient().getUserListFromName(text, MAX_RESULTS, new GetRequestCallBack<ResourcesListResource<User>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<User> result) {
				// Answers can come back in any order. One whose text is no longer the latest query
				// is ignored: typing "al" then "ali" drops the "al" results if they arrive later.
				// A failed request leaves the list as it is.
				if (result == null || !text.equals(query)) {
					return;
				}
				List<AbstractUIBParams> rows = new ArrayList<>();
				for (User user : result.resourcesList) {
					// A user with no avatar URL gets no image source rather than one built on
					// null.
					rows.add(new UIBImageRowItem.Params(controller.getMainActivity())
							.setImage(user.avatar_thumb_url == null ? null : new ImageHelper.ImageSource(user.avatar_thumb_url))
							.setHasCircularImage(true)
							.setTitle(user.username)
							.setAssociatedObject(user));
				}
				setItems(rows);
			}
		});
	}
	
	@Override
	protected void onItemClicked(@Nullable AbstractUIBParams item) {
		User user = (User) AbstractUIBParams.getAssociatedObject(item);
		// Opens the profile by user id through ChannelPostPermissions.
		if (user != null) {
			ChannelPostPermissions.openUserPage(mainView, user.id);
		}
	}
}
