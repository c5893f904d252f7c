/*
 * Shows the comments of one campus wall thread, with a composer footer for new replies. A page
 * built from only an id fetches the thread first in initComponents; a page built with a thread
 * goes straight to initThreadViews. initThreadViews wires the list, the composer and a model
 * listener, then starts the list. The inner adapter loads nothing itself and forwards change
 * notifications to the comment list once that list exists. Whether the composer shows is rechecked
 * from the thread's post category on every refresh and whenever post categories change, always on
 * the UI thread.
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
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.request.callback.AbstractRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.socialgroup.thread.CampusWallCommentList;
import com.jalladex.view.socialgroup.thread.CampusWallThreadAdapter;

import java.util.List;

public final class CampusWallCommentsPage extends CategoryIcons {

	/**
	 * Never loads pages itself; it is the adapter the comment list is built against, so its change
	 * notifications reach commentsView.
	 */
	private final CampusWallThreadAdapter commentsPage;
	private final int threadId;
	private final CampusWallThread thread;
	
	/**
	 * Null until initThreadViews runs, which is why the adapter's notifyDataSetChanged checks it
	 * first.
	 */
	private CampusWallCommentList commentsView;
	private WriteNewCommentFooterView writeFooter;
	
	public CampusWallCommentsPage(MainView mainView, int threadId) {
		// Null here selects the Integer overload, so this page has no group id and no preloaded
		// thread.
		this(mainView, threadId, null);
	}
	
	private CampusWallCommentsPage(MainView mainView, int threadId, CampusWallThread thread, @Nullable Integer group_id) {
		super(mainView, group_id);
		this.threadId = threadId;
		this.thread = thread;
		
		commentsPage = new CampusWallThreadAdapter(mainView, this, new PullToRefreshListViewContainer(controller.getMainActivity()), group_id) {
			// Does nothing, so all paging is left to the comment list.
			@Override
			protected void loadItems(int page, int pageSize, Runnable onSuccess, Runnable onFailure) {}
			@Override
			public void notifyDataSetChanged() {
				// Notifications can arrive before initThreadViews has created the list; they are
				// dropped then instead of failing on a null list.
				if (commentsView == null) {
					return;
				}
				commentsView.notifyDataSetChanged();
			}
		};
	}
	
	public CampusWallCommentsPage(MainView mainView, int threadId, @Nullable Integer group_id) {
		this(mainView, threadId, null, group_id);
	}

	public CampusWallCommentsPage(MainView mainView, CampusWallThread thread) {
		this(mainView, thread.id, thread, null);
	}
	
	/**
	 * Reached directly from initComponents when a thread was supplied; otherwise the thread must
	 * be fetched by id first.
	 */
	final void initThreadViews(View view, CampusWallThread thread) {
		
		PullToRefreshListViewContainer commentsListContainer = view.findViewById(R.id.campus_feed_thread_comments_list);
		writeFooter = view.findViewById(R.id.campus_feed_thread_comments_write_new_comment_footer_view);

		commentsView = new CampusWallCommentList(mainView, this, commentsListContainer, commentsPage, thread, groupId) {
			@Override
			public void refresh(Runnable searchDoneCallback) {
				// Footer visibility is rechecked on every refresh, so it follows the category data
				// current at that moment.
				CampusWallCommentsPage.this.runFooterVisibilityUpdate(thread.post_type);
				super.refresh(searchDoneCallback);
			}
		};
		commentsListContainer.setAdapter(new ReversedListAdapter(commentsView));
		// The divider is removed and its height set to zero, so comment rows sit without
		// separators.
		commentsListContainer.getListView().setDivider(null);
		commentsListContainer.getListView().setDividerHeight(0);

		// The composer takes its length limit with no group id, and sends through
		// createPostRequest.
		writeFooter.setUpComposer(controller, this, view, new WriteNewCommentFooterView.FooterActions() {
			@Override
			protected @Nullable Integer getMaxLength() {
				return CategoryIcons.getMaxCommentLength(controller, null);
			}
			
			@Override
			protected @NonNull AbstractRequestCallBack<?> createRequest(final String message, final List<String> imagesURLs) {
				return createPostRequest(message, imagesURLs);
			}
		});

		// Keeps the footer in step when the stored post categories change while the page is open.
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onPostCategoriesChanged() {
				CampusWallCommentsPage.this.runFooterVisibilityUpdate(thread.post_type);
			}
		});

		// Started only after the footer and listener are set, so the first refresh already finds
		// writeFooter assigned.
		commentsView.start();
		setWaitViewVisible(false);
	}
	
	/**
	 * Starts the upload immediately and returns the callback, so the composer can follow the
	 * result of this request.
	 */
	private @NonNull AbstractRequestCallBack<?> createPostRequest(String message, List<String> imagesURLs) {
		final PostRequestCallBack callBack = new PostRequestCallBack<>();
		controller.getApiClient().postCampusWallComment(threadId, message, imagesURLs, callBack);
		return callBack;
	}
	
	private void runFooterVisibilityUpdate(final int postType) {
		// Posted to the UI thread so refresh and model listeners on any thread can call it,
		// because view visibility must change on the UI thread.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateFooterVisibility(postType);
			}
		});
	}

	private void updateFooterVisibility(int post_type) {
		
		// Example: post_type 7 with a stored category whose is_integrated is false shows the
		// footer; no stored category for 7 gives null and hides it.
		SocialPostCategory campusWallCategory = controller.getModel().getSchoolStore().getPostCategoryById(post_type);
		// Replies are allowed only in a known, non-integrated category
		boolean replyingAllowed = campusWallCategory != null && !campusWallCategory.is_integrated;
		
		if (replyingAllowed) {
			writeFooter.setVisibility(View.VISIBLE);
		} else {
			writeFooter.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.comments;
	}

	@Override
	public int getLayoutID() {
		return R.layout.subpage_wall_post_comments;
	}
	
	@Override
	protected void getViewedNotification(List<NonNullPair<NotificationType, Integer>> notifications) {
		// Both entries are keyed by the thread id, covering new comments and new comment likes on
		// this thread.
		notifications.add(new NonNullPair<>(NotificationType.NEW_CAMPUS_WALL_COMMENT, threadId));
		notifications.add(new NonNullPair<>(NotificationType.NEW_CAMPUS_WALL_COMMENT_LIKE, threadId));
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.CAMPUS_FEED_COMMENT;
	}
	
	@Override
	public void initComponents(final View view) {
		// Without a preloaded thread, it is requested by id and the view is handed to the callback
		// together with this page.
		if (thread == null) {
			controller.getApiClient().getCampusWallThread(threadId, new CampusWallThreadCallBack(this, view));
		} else {
			initThreadViews(view, thread);
		}
	}
}
