/*
 * Shows the comment thread of one wall post as a list adapter and keeps that parent post in step
 * with comment changes. Subclasses supply how the parent post, a page of comments and each
 * comment's thread id are fetched. loadItems pages comments through loadComments and reports the
 * first successful load back to the parent list. Comment events only affect this list when their
 * thread id matches the parent post's id, as computed by the parent adapter. When hasLoadMore is
 * set, the last position is a footer row that the parent adapter binds and this class then strips
 * of its controls.
 */
package com.jalladex.view.socialgroup.thread;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.WallComment;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;

import java.util.List;

public abstract class WallPostCommentListBase<T extends WallComment, V extends WallPost> extends WallPostAdapter<T> {
	
	private final WallPostAdapter<V> parentList;
	@NonNull V parentPost;
	/**
	 * Makes onPostCommentsLoaded fire at most once, on the first non-null result; a failed load
	 * (null result) leaves it pending so a later success still reports.
	 */
	private boolean initialLoadPending = true;
	
	WallPostCommentListBase(MainView mainView, PageHost pageHost, PullToRefreshListViewContainer refreshListViewContainer, WallPostAdapter<V> parentWallAdapter, @NonNull V parentPost, Integer scrollToPostId) {
		super(mainView, pageHost, refreshListViewContainer, scrollToPostId);
		
		this.parentList = parentWallAdapter;
		this.parentPost = parentPost;
	}
	
	private void reloadParentPost() {
		loadParentPost(parentList.getId(parentPost), new ResultCallback<V>() {
			@Override
			public void result(@Nullable V post) {
				// A null result keeps the current parent post and skips any refresh.
				if (post == null) return;
				
				onParentPostChanged(post);
			}
		});
	}
	
	private boolean isParentPostId(int id) {
		// Both sides go through the parent adapter's getId, so thread ids and post ids are
		// compared the same way.
		return parentList.getId(parentPost) == id;
	}
	
	private boolean isParentPost(@NonNull V post) {
		return isParentPostId(parentList.getId(post));
	}
	
	/* Load more (customized) */
	@Override
	protected boolean isLoadMoreEnabled() {
		return true;
	}
	
	@Override
	protected final int getLoadMorePosition() {
		return -1;
	}
	
	@Override
	protected final Integer getLastPosition() {
		// getCount includes the footer row when hasLoadMore is set, so in that case this is the
		// footer's index.
		return getCount() - 1;
	}
	
	@Override
	protected int getPageSize() {
		return 100;
	}
	
	@Override
	protected final void loadItems(final int start, final int count, final Runnable onSuccess, final Runnable onFailure) {
		loadComments(start, count, onSuccess, onFailure, new ResultCallback<List<T>>() {
			@Override
			public void result(@Nullable List<T> result) {
				onItemsLoaded(start, count, onSuccess, onFailure, result);
				if (initialLoadPending && result != null) {
					initialLoadPending = false;
					parentList.onPostCommentsLoaded(parentList.getId(parentPost));
				}
			}
		});
	}
	
	@NonNull
	@Override
	public final View getItemView(int position, View oldItem, ViewGroup parent) {
		// The footer is always the final position, matching the extra row counted in getCount and
		// the type chosen in getItemViewType.
		if (hasLoadMore && getCount() - 1 == position) {
			// The footer view is inflated anew on every call; oldItem is never reused for it.
			final View newItem = mainView.getActivity().getLayoutInflater().inflate(getLoadMoreLayout(position), parent, false);
			
			/* update view-holder */
			final ViewHolder holder = new ViewHolder(newItem);
			newItem.setTag(holder);
			
			/* make sure the view holder is bound through parent */
			this.parentList.bindFooter(parentPost, holder, true);
			
			/* override child specifics */
			holder.progressView.setVisibility(View.GONE);
			// After the parent binds the footer, it is forced to a plain white, non-clickable row
			// with every state view hidden and the button disabled.
			holder.rootView.setBackgroundColor(Color.WHITE);
			holder.rootView.setOnClickListener(null);
			holder.errorView.setVisibility(View.GONE);
			holder.emptyView.setVisibility(View.GONE);
			holder.retryView.setVisibility(View.GONE);
			holder.button.setEnabled(false);
			
			return newItem;
		} else {
			if (oldItem != null) {
				// A recycled row gets its content view made visible again before the base class
				// rebinds it.
				final ViewHolder holder = (ViewHolder) oldItem.getTag();
				holder.contentView.setVisibility(View.VISIBLE);
			}
			
			return super.getItemView(position, oldItem, parent);
		}
	}
	
	@UiThread
	@Override
	protected final void scrollToIndex(int ignored, final int index) {
		Integer scrollTarget = getScrollTargetPosition();
		if (scrollTarget == null) {
			// With no scroll target, an index past the list clamps to count minus headers, else it
			// shifts by headers minus one; e.g. count 10, 1 header, index 4 selects 4, while index
			// 11 selects 9.
			listView.setSelection(listView.getCount() + listView.getHeaderViewsCount() <= index ? Math.max(0, listView.getCount() - listView.getHeaderViewsCount()) : index + listView.getHeaderViewsCount() - 1);
		} else {
			// A scroll target counts back from the end: count 10, 1 header, target 2 selects 7.
			listView.setSelection(listView.getCount() - scrollTarget - listView.getHeaderViewsCount());
		}
	}
	
	@Override
	public final int getCount() {
		return super.getCount() + (hasLoadMore ? 1 : 0);
	}
	
	@Override
	public int getItemViewType(int position) {
		if ((hasLoadMore) && (getCount() - 1 == position)) {
			return this.parentList.getFooterViewType(parentPost);
		}
		return super.getItemViewType(position);
	}
	
	@Override
	protected final void onCommentReceived(T item) {}
	
	/* Loading */
	protected abstract void loadParentPost(int parentId, ResultCallback<V> callback);
	protected abstract int getCommentThreadId(T comment);
	protected abstract void loadComments(int start, int limit, Runnable onSuccess, Runnable onError, ResultCallback<List<T>> callback);
	
	/* Change events */
	protected void onCommentChanged(@NonNull final T comment) {
		int threadId = getCommentThreadId(comment);
		// Comments from other threads are ignored.
		if (!isParentPostId(threadId)) return;
		mainView.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				updateItem(comment);
			}
		});
		
		// Runs on the calling thread right after the row update is posted, so the parent post (and
		// anything shown from it) is fetched again.
		reloadParentPost();
	}
	
	protected void onCommentsRangeChanged(int startRange, int diffCount) {
		// Both arguments are ignored; any range change only triggers a refetch of the parent post.
		reloadParentPost();
	}
	
	protected void onCommentRemoved(int threadId) {
		if (!isParentPostId(threadId)) return;
		
		// Removing this post's thread closes the whole sub-page.
		pageHost.closeSubPage();
	}
	
	protected void onParentPostChanged(@NonNull final V newPost) {
		if (!isParentPost(newPost)) return;
		
		mainView.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Assigned on the UI thread, the same thread on which getItemView and
				// getItemViewType read parentPost.
				parentPost = newPost;
				notifyDataSetChanged();
			}
		});
	}
}
