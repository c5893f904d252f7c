/*
 * Shows the comments of one social group thread and lets only members with a high enough role
 * write new ones. With only an id, initComponents fetches the thread first; with a thread, it
 * calls initThreadViews directly. initThreadViews sets up the composer, a social-group listener
 * and the comment list, then starts the list. The inner adapter loads nothing and relays change
 * notifications to the list once that list exists. The title starts as a loading string. Like the
 * footer, it is replaced on each refresh and each social group change by a check of the member's
 * role in the thread's group, run on the UI thread.
 */
package com.jalladex.view.page.community.wall.comments;

import app.ui.ReversedListAdapter;
import app.feed.listener.EmptyFeedListener;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.NotificationHelper.NotificationType;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.socialgroup.thread.SocialGroupThreadWallAdapter;
import com.jalladex.view.socialgroup.thread.ThreadCommentList;

import java.util.List;

public final class SocialGroupCommentsPage extends CategoryIcons {

	/**
	 * Only forwards change notifications; it is created with a null group id and fetches no pages.
	 */
	private final SocialGroupThreadWallAdapter commentsPage;
	private final int threadId;
	private final SocialGroupThread thread;
	
	/**
	 * Null until initThreadViews runs; the adapter's notifyDataSetChanged skips forwarding until
	 * then.
	 */
	private ThreadCommentList commentsView;
	private WriteNewCommentFooterView writeFooter;
	
	public SocialGroupCommentsPage(MainView mainView, int threadId) {
		// No preloaded thread and no group id, so the thread is fetched in initComponents.
		this(mainView, threadId, null, null);
	}
	
	private SocialGroupCommentsPage(MainView mainView, int threadId, SocialGroupThread thread,@Nullable Integer groupId) {
		super(mainView, groupId);
		this.threadId = threadId;
		this.thread = thread;
		
		commentsPage = new SocialGroupThreadWallAdapter(mainView, this, new PullToRefreshListViewContainer(controller.getMainActivity()), null) {
			// Does nothing, so the comment list does all paging.
			@Override
			protected void loadItems(int page, int pageSize, Runnable onSuccess, Runnable onFailure) {}
			@Override
			public void notifyDataSetChanged() {
				if (commentsView == null) {
					return;
				}
				commentsView.notifyDataSetChanged();
			}
		};
	}
	
	public SocialGroupCommentsPage(MainView mainView, int threadId, @Nullable Integer groupId) {
		this(mainView, threadId, null, groupId);
	}

	public SocialGroupCommentsPage(MainView mainView, SocialGroupThread thread) {
		this(mainView, thread.id, thread, null);
	}
	
	/**
	 * thread must be non-null; its group_id decides both the length limit and who may comment.
	 */
	final void initThreadViews(View view, @NonNull final SocialGroupThread thread) {
		
		writeFooter = view.findViewById(R.id.campus_feed_thread_comments_write_new_comment_footer_view);
		// The composer is wired before the list exists, so footer updates from the listener or the
		// first refresh find writeFooter already set.
		writeFooter.setUpComposer(controller, this, view, new WriteNewCommentFooterView.FooterActions() {
			@Override
			protected @Nullable Integer getMaxLength() {
				// The limit is looked up for the thread's own group rather than with a null group.
				return CategoryIcons.getMaxCommentLength(controller, thread.group_id);
			}
			
			@Override
			protected @NonNull AbstractRequestCallBack<?> createRequest(final String message, final List<String> imagesURLs) {
				return createPostRequest(message, imagesURLs);
			}
		});

		// Changes to stored social groups, such as a member's role, rerun the commenting check
		// while the page is open.
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onSocialGroupsChanged() {
				SocialGroupCommentsPage.this.runFooterVisibilityUpdate(thread);
			}
		});

		PullToRefreshListViewContainer commentsListContainer = view.findViewById(R.id.campus_feed_thread_comments_list);

		commentsView = new ThreadCommentList(mainView, this, commentsListContainer, commentsPage, thread, groupId) {
			@Override
			protected void loadComments(int firstPage, int pageSize, final Runnable onSuccess, final Runnable onFailure, final ResultCallback<List<SocialGroupComment>> resultCallback) {
				// Only a load of the first page refreshes notifications, so loading later pages
				// does not repeat it.
				if (firstPage == 1) {
					controller.getNotificationManager().refresh();
				}
				super.loadComments(firstPage, pageSize, onSuccess, onFailure, resultCallback);
			}

			@Override
			public void refresh(Runnable searchDoneCallback) {
				// Each refresh re-evaluates the footer and the title before reloading comments.
				SocialGroupCommentsPage.this.runFooterVisibilityUpdate(thread);
				super.refresh(searchDoneCallback);
			}
		};
		commentsListContainer.setAdapter(new ReversedListAdapter(commentsView));
		commentsView.start();
		setWaitViewVisible(false);
	}
	
	/**
	 * Posted with a null first argument and this thread's id; the callback is returned so the
	 * composer can track the request.
	 */
	private @NonNull AbstractRequestCallBack<?> createPostRequest(String message, List<String> imagesURLs) {
		final PostRequestCallBack callBack = new PostRequestCallBack<>();
		controller.getApiClient().postSocialGroupThreadComment(null, threadId, message, imagesURLs, callBack);
		return callBack;
	}
	
	private void runFooterVisibilityUpdate(final SocialGroupThread thread) {

		// Moves the work to the UI thread so it can be called from refresh or model listeners on
		// any thread.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateFooterVisibility(thread);
			}
		});
	}

	private void updateFooterVisibility(SocialGroupThread thread) {
		int groupId = thread.group_id;
		SocialGroup group = controller.getModel().getUnreadContent().getSocialGroupById(groupId);
		int titleID;
		// A missing group, or a role ranked below the minimum, hides the composer. For example,
		// member_type 1 with min_commenting_member_type 2 hides it and titles the page as a wall
		// post, while 2 and 2 show it.
		if (group == null || group.member_type < group.min_commenting_member_type) {
			writeFooter.setVisibility(View.GONE);
			titleID = R.string.wall_post;
		} else {
			writeFooter.setVisibility(View.VISIBLE);
			titleID = R.string.comments;
		}
		// Replaces the loading title from getTitleStringResId once the member's role is known.
		setTitleComponentText(titleID);
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.loading;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_wall_post_comments;
	}
	
	@Override
	protected void getViewedNotification(List<NonNullPair<NotificationType, Integer>> notifications) {
		// Both entries are keyed by the thread id: new comments and new comment likes on this
		// thread.
		notifications.add(new NonNullPair<>(NotificationType.NEW_SOCIAL_GROUP_COMMENT, threadId));
		notifications.add(new NonNullPair<>(NotificationType.NEW_SOCIAL_GROUP_COMMENT_LIKE, threadId));
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CLASS_WALL_COMMENTS;
	}
	
	@Override
	public void initComponents(final View view) {
		// A thread passed to the constructor skips the network fetch, and the views are built at
		// once.
		if (thread == null) {
			controller.getApiClient().getSocialGroupThread(threadId, new SocialGroupThreadCallBack(this, view));
		} else {
			initThreadViews(view, thread);
		}
	}
}
