/*
 * Lists the users the current user has blocked and lets each one be unblocked after confirmation.
 * The list loads each time the page is added, and showUsers rebuilds it from the response, giving
 * each row its own click listener. A confirmed unblock sends a request, and its success reloads
 * the whole list through refreshUI.
 */
package com.jalladex.view.subpages;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.request.edit.put.callback.PutRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBUserRowItem;

import app.ui.ViewUtils;

import java.util.List;

/**
 * The users the current user blocked; a row offers to unblock the user.
 */
public class BlockedUsersPage extends ListSubPage<AbstractUIBParams> {
	
	public BlockedUsersPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.BLOCK_LIST;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.blocked_users;
	}
	
	@Override
	@NonNull
	protected HeaderFooterAdapter<AbstractUIBParams> createAdapter() {
		// Both row kinds are registered: user rows, and the base row used for the empty message.
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBUserRowItem.Params.class, UIBBaseRowItem.Params.class);
	}
	
	@Override
	protected void initComponents(View view) {
		super.initComponents(view);
		// The adapter's own item click handling is turned off; clicks go through the listener set
		// on each user row instead.
		adapter.setItemClickHandler(null);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// The list is fetched again every time the page is added.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		setWaitViewVisible(true);
		controller.getApiClient().getCurrentUserBlockList(new GetRequestCallBack<ResourcesListResource<User>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<User> users, int httpErrorCode, String error) {
				// A failed load closes the page with the HTTP code instead of showing an empty
				// list.
				if (users == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				// Adapter changes are made on the UI thread.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showUsers(users.resourcesList);
						setWaitViewVisible(false);
						onDone.run();
					}
				});
			}
		});
	}
	
	private void showUsers(@NonNull List<User> users) {
		// Clears before adding, so a reload replaces the rows rather than appending to them.
		adapter.clearItems();
		// An empty block list shows a single message row, which has no click listener.
		if (users.isEmpty()) {
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(R.string.no_blocked_users));
		}
		for (final User user : users) {
			adapter.addItem(new UIBUserRowItem.Params(controller.getMainActivity()).setUser(user).setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback callback) {
					confirmUnblock(user);
					// The user's id is logged as the analytics extra on the row click, before the
					// user confirms anything.
					callback.runActionWithExtra(user.id);
				}
			}));
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Asks first; only the OK button sends the unblock request.
	 */
	private void confirmUnblock(@NonNull final User user) {
		ViewUtils.showDialogOnUiThread(new ViewUtils.DialogBuilder(controller.getMainActivity())
				.setRichMessage(controller.getMainActivity().getString(R.string.unblock_x_question, user.username))
				.setOkTextRes(R.string.unblock)
				.setCancelTextRes(R.string.cancel)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						setWaitViewVisible(true);
						controller.getApiClient().putUserUnblock(user.id, new PutRequestCallBack<User>() {
							@Override
							protected void requestResult(@Nullable User unblocked, int httpErrorCode, String error) {
								// On failure the wait view is hidden and the error shown. On
								// success the wait view stays up while refreshUI reloads the list.
								if (unblocked == null) {
									setWaitViewVisible(false);
									controller.showHttpErrorMessage(httpErrorCode);
								} else {
									refreshUI();
								}
							}
						});
					}
				}));
	}
}
