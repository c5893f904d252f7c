/*
 * Shows the comments thread of one channel post, with a footer for writing a new comment.
 * initComponents asks the ChannelPostResolver to fetch the post, passing a ChannelPostLoadCallBack
 * built from this page and the root view; initViews needs that fetched post and sets up the footer
 * composer, a listener for social group changes and the reversed comment list, then starts
 * loading. The title and footer visibility depend on whether the user may post in the post's
 * channel, and they are recomputed on the UI thread on every refresh and every group change.
 */
package com.jalladex.view.page.community.wall.comments;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;
import app.ui.ReversedListAdapter;
import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.NotificationHelper.NotificationType;
import com.jalladex.studentlifemobileapi.resource.AbstractChannelPost;
import com.jalladex.studentlifemobileapi.resource.ChannelComment;
import com.jalladex.studentlifemobileapi.resource.ChannelPost;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.socialgroup.thread.ChannelCommentList;
import com.jalladex.view.socialgroup.thread.ChannelPostWallAdapter;

import java.util.List;

public final class ChannelPostCommentsPage extends CategoryIcons {
	
	/**
	 * Source of the post; it may return null before the fetch completes, so each reader below
	 * checks for null.
	 */
	@NonNull
	private final ChannelPostResolver postLoader;

	private final ChannelPostWallAdapter commentsList;

	@Nullable
	private ChannelCommentList adapter;

	@Nullable
	private WriteNewCommentFooterView footerView;
	
	public ChannelPostCommentsPage(MainView mainView, @NonNull ChannelPostResolver postLoader) {
		super(mainView, postLoader.groupId);
		this.postLoader = postLoader;
		// The wall adapter never loads items itself (loadItems is empty); it only forwards change
		// notifications to the comment list, and these are dropped while the comment list does not
		// yet exist.
		commentsList = new ChannelPostWallAdapter(mainView, this, new PullToRefreshListViewContainer(controller.getMainActivity()), null) {

			@Override
			protected void loadItems(int items_per_page, int page_nb, Runnable onSuccess, Runnable onError) {
			}

			@Override
			public void notifyDataSetChanged() {
				// adapter stays null until initViews runs, so notifications that arrive earlier
				// are ignored.
				if (ChannelPostCommentsPage.this.adapter == null) {
					return;
				}

				ChannelPostCommentsPage.this.adapter.notifyDataSetChanged();
			}
		};
	}

	final void initViews(View page_root_view, @NonNull final ChannelPost post) {
		// The footer must be assigned here before any refreshTitle call, because updateTitle
		// dereferences it without a check.
		footerView = page_root_view.findViewById(R.id.campus_feed_thread_comments_write_new_comment_footer_view);
		footerView.setUpComposer(controller, this, page_root_view, new WriteNewCommentFooterView.FooterActions() {

			@Override
			protected Integer getMaxLength() {
				// Comments are limited to 750 characters through the composer's getMaxLength.
				return 750;
			}

			@Override
			@NonNull
			protected AbstractRequestCallBack<?> createRequest(String text, List<String> imageUrlsToAdd) {
				return submitComment(text, imageUrlsToAdd);
			}
		});

		// A change in social groups can change the posting permission, so the title and footer are
		// recomputed.
		addModelListener(new EmptyFeedListener() {

			@Override
			public void onSocialGroupsChanged() {
				refreshTitle(post);
			}
		});

		PullToRefreshListViewContainer listViewContainer = page_root_view.findViewById(R.id.campus_feed_thread_comments_list);
		// Each refresh of the comments also re-evaluates the permission before reloading.
		adapter = new ChannelCommentList(mainView, this, listViewContainer, commentsList, post, groupId) {

			@Override
			public void refresh(Runnable onComplete) {
				refreshTitle(post);
				super.refresh(onComplete);
			}
		};

		// The list view gets the comments through ReversedListAdapter, so rows appear in the
		// reverse of the adapter's order.
		ReversedListAdapter reversedAdapter = new ReversedListAdapter(adapter);
		listViewContainer.setAdapter(reversedAdapter);

		// Loading starts only after the adapter is attached, and then the wait view is hidden.
		adapter.start();
		setWaitViewVisible(false);
	}

	@NonNull
	private AbstractRequestCallBack<?> submitComment(String text, List<String> imageUrlsToAdd) {
		AbstractChannelPost channelPost = postLoader.getPost();
		PostRequestCallBack<ChannelComment> callBack = new PostRequestCallBack<>();
		// If the post is not loaded, channel id 0 and post id 0 are sent; the returned callback
		// lets the composer follow the request.
		controller.getApiClient().postChannelComment(null, channelPost == null ? 0 : channelPost.channel_id, channelPost == null ? 0 : channelPost.id, text, imageUrlsToAdd, callBack);
		return callBack;
	}

	private void refreshTitle(final ChannelPost post) {
		// updateTitle changes views, so it is posted to the UI thread whatever thread calls this.
		controller.getMainActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				updateTitle(post);
			}
		});
	}

	/**
	 * Example: if posting is allowed, the footer is visible and the title reads comments;
	 * otherwise the footer is gone and the title reads wall_post.
	 */
	@SuppressWarnings("ConstantConditions")
	private void updateTitle(ChannelPost post) {
		boolean allowComments = ChannelPostPermissions.canPostInChannel(controller, post.channel_id);
		footerView.setVisibility(allowComments ? View.VISIBLE : View.GONE);
		setTitleComponentText(allowComments ? R.string.comments : R.string.wall_post);
	}

	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.CHANNEL_POST_COMMENTS;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_wall_post_comments;
	}

	@Override
	protected int getTitleStringResId() {
		// Placeholder title until updateTitle replaces it.
		return R.string.loading;
	}

	@Override
	@Nullable
	protected Integer getLogEventPageViewedExtraId() {
		AbstractChannelPost channelPost = postLoader.getPost();
		// No extra id is logged while the post is not loaded.
		return channelPost == null ? null : channelPost.id;
	}

	@Override
	protected void getViewedNotification(List<NonNullPair<NotificationType, Integer>> notifications) {
		AbstractChannelPost channelPost = postLoader.getPost();
		if (channelPost == null) {
			return;
		}
		// Viewing the page marks both new-post and reaction notifications for this post id as
		// seen.
		notifications.add(new NonNullPair<>(NotificationType.NEW_CHANNEL_SUB_LEVEL_POST, channelPost.id));
		notifications.add(new NonNullPair<>(NotificationType.REACTION_TO_CHANNEL_SUB_LEVEL_POST, channelPost.id));
	}

	@Override
	public void initComponents(final View page_root_view) {
		postLoader.fetchPost(controller, new ChannelPostLoadCallBack(this, page_root_view));
	}
}
