/*
 * Shows a paged list of wall posts, or of a post's comments, drawn from subclasses that say how to
 * read a post, what the user may do with it, and how to load a range. The paging base calls
 * loadRange, which goes to the subclass's loadItems; results come back through
 * handleResourcesResult or onItemsLoaded to finishLoadWithItems. After each loaded range,
 * onRangeLoaded scrolls once to the requested post, and refresh clears that flag so each reload
 * can scroll again. getRowView reuses or inflates a row with a ViewHolder, and bindFooter fills it
 * and wires the like, comments and more buttons. Updates by id (upsertItem, refreshItemById) run
 * on the UI thread.
 */
package com.jalladex.view.socialgroup.thread;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.chat.AppController;
import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.PagingListAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;
import com.jalladex.view.page.subpage.FullImageSubPage;

import java.util.ArrayList;
import java.util.List;

/**
 * A wall of posts (campus wall threads, channel posts, social group threads) or of a post's comments, loaded
 * page by page from the API. Each row shows the author, the time, the category, the text, the pictures and the
 * like and comment counters; its buttons like, open the comments, and delete or report the post.
 */
public abstract class WallPostAdapter<T extends WallPost> extends PagingListAdapter<T> {
	
	@NonNull protected final MainView mainView;
	@NonNull protected final PageHost pageHost;
	/**
	 * Set to the same object as pageHost in the constructor; picture clicks open their page
	 * through this name.
	 */
	@NonNull protected final PageHost pageController;
	@NonNull protected final AppController controller;
	/**
	 * The same AppController as controller, set in the constructor, but public.
	 */
	@NonNull public final AppController page;
	
	/** True when the list holds one more row than its items (the parent post of a comments list). */
	protected boolean hasLoadMore;
	
	/**
	 * Matched against getId in getScrollTargetPosition; null means no scroll after loading.
	 */
	@Nullable private final Integer scrollToPostId;
	/**
	 * Set by selectItem and compared in bindFooter to mark one row as selected.
	 */
	@Nullable private Integer selectedId = null;
	/**
	 * Ensures the scroll to scrollToPostId happens once per load; refresh clears it.
	 */
	private boolean scrollDone = false;
	
	protected WallPostAdapter(@NonNull MainView mainView, @NonNull PageHost pageHost, @NonNull PullToRefreshListViewContainer listContainer, @Nullable Integer scrollToPostId) {
		super(mainView.getActivity(), listContainer);
		this.mainView = mainView;
		this.pageHost = pageHost;
		this.pageController = pageHost;
		this.controller = mainView.getController();
		this.page = controller;
		this.scrollToPostId = scrollToPostId;
		// isLoadMoreEnabled runs inside this constructor, before a subclass's own fields are set,
		// so an override must not read them.
		this.hasLoadMore = isLoadMoreEnabled();
	}
	
	// What a post shows
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	protected abstract int getId(T post);
	protected abstract long getAddedTime(@NonNull T post);
	protected abstract int getAuthorId(@NonNull T post);
	@NonNull protected abstract CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull T post);
	protected abstract String getAuthorAvatarUrl(T post);
	protected abstract CharSequence getAuthorName(T post);
	protected abstract boolean hasAuthorBadge(T post);
	@Nullable protected abstract ImageHelper.ImageSource getCategoryIcon(T post);
	protected abstract CharSequence getCategoryName(T post);
	protected abstract ReadyRichText getMessage(T post);
	protected abstract List<MetadataInformation> getMetadata(T post);
	protected abstract boolean hasImage(T post);
	protected abstract boolean hasMultipleImages(T post);
	protected abstract String getImageThumbUrl(T post);
	protected abstract String getImageUrl(T post);
	protected abstract List<String> getImageThumbUrls(T post);
	protected abstract List<String> getImageUrls(T post);
	protected abstract int getLikesCount(T post);
	protected abstract int getCommentCount(T post);
	protected abstract boolean isLikedByUser(T post);
	protected abstract boolean isHidden(T post);
	
	protected boolean hasRichText(T post) {
		return true;
	}
	
	/**
	 * When true, bindFooter shows no avatar for any post, whatever getAuthorAvatarUrl returns.
	 */
	protected boolean isAnonymousAuthor() {
		return false;
	}
	
	// What the user may do
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	protected abstract boolean canComment(T post);
	protected abstract boolean canViewComments(T post);
	
	protected boolean canEditPost(T post) {
		// Off by default; when a subclass returns true, the menu offers Edit, which calls
		// openDetail.
		return false;
	}
	
	/** One's own posts can be deleted. */
	protected boolean canDeletePost(T post) {
		return isOwnPost(post);
	}
	
	/** Another's posts can be reported. */
	protected boolean canModeratePost(T post) {
		return !isOwnPost(post);
	}
	
	/** Whom the user posts as in channels: a community member, or null for the user. */
	@Nullable
	protected CommunityMemberInterface.UseAsMemberInfo getPermissionContext(T post) {
		// The posting-as member is the first of the channels provider pair; the post argument is
		// not read, so every post gets the same context.
		NonNullPair<CommunityMemberInterface.UseAsMemberInfo, List<Channel>> memberInfo = controller.getModel().getUnreadContent().getChannelsProvider();
		return memberInfo == null ? null : memberInfo.getFirst();
	}
	
	private boolean isOwnPost(T post) {
		// A null id (no signed-in user) makes nothing own, so canDeletePost is false and
		// canModeratePost true for every post.
		Integer userId = controller.getCurrentUserId();
		// Only a USER author counts: with user 42, a post by USER 42 is own, one by another member
		// type with id 42 is not.
		return userId != null && getAuthorType(post) == CommunityMemberInterface.CommunityMemberType.USER && getAuthorId(post) == userId;
	}
	
	// Actions
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	protected abstract void loadLikers(@NonNull T post, int offset, int limit, @NonNull ResultCallback<List<CommunityMemberInterface>> onResult);
	protected abstract ResourceDeleter createHeaderPresenter(@NonNull T post);
	@NonNull protected abstract LikeToggler createFooterPresenter(@NonNull T post);
	protected abstract void openComments(T post);
	/** Reports the post (the API takes a report as a "dislike"). */
	protected abstract void flagPost(T post);
	
	/** Opens the post's editor. */
	protected void openDetail(@NonNull T post) {
	}
	
	/** Loads the post again from the API and shows it in place of the one listed. */
	protected void refreshThread(int postId, @NonNull T post) {
		// Without an override no API call is made; the post given is put back under postId.
		replaceItem(postId, post);
	}
	
	void deletePost(T post) {
		// The presenter built by createHeaderPresenter does the delete and is handed this adapter.
		createHeaderPresenter(post).deleteItem(this);
	}
	
	public void refreshItemById(int id) {
		// Runs on the UI thread, where the adapter's rows are read and changed; only the first row
		// with the id is refreshed, and an id not listed does nothing.
		mainView.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < getCount(); i++) {
					T item = getItem(i);
					// getItem returns null for a row past the posts, so such rows are skipped.
					if (item != null && getId(item) == id) {
						refreshThread(id, item);
						return;
					}
				}
			}
		});
	}
	
	/** Shows the post: in place of the listed one with its id, else first. */
	public void upsertItem(@NonNull final T post) {
		mainView.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < getCount(); i++) {
					T item = getItem(i);
					if (item != null && getId(item) == getId(post)) {
						// Removing then inserting at the same index keeps the row in place: post 7
						// found at index 3 is replaced at index 3.
						remove(item);
						insert(post, i);
						notifyDataSetChanged();
						return;
					}
				}
				// No listed post has the id, so the post goes first.
				prependItem(post);
			}
		});
	}
	
	/** Highlights the post with the id. */
	public void selectItem(int id) {
		selectedId = id;
		// Redraws the rows so bindFooter marks only the row whose id matches, unmarking the
		// previous one.
		notifyDataSetChanged();
	}
	
	/** The empty state the list shows before it loads. */
	public void refreshEmptyState() {
	}
	
	/** A comment of the post with the id was loaded by its comments list. */
	public void onPostCommentsLoaded(int postId) {
		refreshItemById(postId);
	}
	
	protected void onCommentAdded(@NonNull T comment) {
		// Shows the comment, replacing a listed one with its id, before the subclass reacts in
		// onCommentReceived.
		upsertItem(comment);
		onCommentReceived(comment);
	}
	
	protected void onCommentReceived(T item) {
	}
	
	// Loading
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Loads the items from start to end (1-based, inclusive) and hands them to onItemsLoaded or handleResourcesResult. */
	protected abstract void loadItems(int start, int end, Runnable onSuccess, Runnable onFailure);
	
	/** Loads no items: the list has nothing to show yet. */
	protected void loadDefaultItems(int start, int end, Runnable onSuccess, Runnable onFailure) {
		// Passes an empty list, not null; null is what handleResourcesResult passes when the API
		// gave no result.
		onItemsLoaded(start, end, onSuccess, onFailure, new ArrayList<T>());
	}
	
	@Override
	protected final void loadRange(int startIndex, int endIndex, Runnable before, Runnable after) {
		// Final, so every paged load of the base goes through the subclass's loadItems with the
		// base's range and callbacks.
		loadItems(startIndex, endIndex, before, after);
	}
	
	protected void onItemsLoaded(int start, int end, Runnable onSuccess, Runnable onFailure, @Nullable List<T> items) {
		finishLoadWithItems(start, end, onSuccess, onFailure, items);
	}
	
	@SuppressWarnings("unchecked")
	protected void handleResourcesResult(int start, int end, Runnable onSuccess, Runnable onFailure, @Nullable ResourcesListResource<?> result) {
		// The unchecked cast takes the resources list as List<T>, so the subclass must request a
		// resource whose elements are T.
		onItemsLoaded(start, end, onSuccess, onFailure, result == null ? null : (List<T>) result.resourcesList);
	}
	
	/** Loads the first page; the callback runs once it shows. */
	public void refresh(@Nullable Runnable onDone) {
		// Cleared so the ranges of the new load can scroll to scrollToPostId again.
		scrollDone = false;
		super.refreshWithCallback(onDone);
	}
	
	@Override
	public void refreshWithCallback(Runnable afterRefresh) {
		// Sends the base's refresh through refresh so the scroll flag is reset; refresh calls the
		// super version, so this does not loop.
		refresh(afterRefresh);
	}
	
	public void start() {
		refresh(null);
	}
	
	protected boolean isLoadMoreEnabled() {
		return false;
	}
	
	protected int getLoadMorePosition() {
		return 1;
	}
	
	@Nullable
	protected Integer getLastPosition() {
		return null;
	}
	
	protected int getPageSize() {
		return 20;
	}
	
	@Override
	protected int getHeaderPosition() {
		// The base's header position comes from getLoadMorePosition, 1 unless a subclass overrides
		// it.
		return getLoadMorePosition();
	}
	
	@Override
	protected int getRefreshPageSize() {
		// The first page asks one more than later pages: with the default 20, a refresh loads 21
		// and each further page 20.
		return getPageSize() + 1;
	}
	
	@Override
	protected int getLoadPageSize() {
		return getPageSize();
	}
	
	/** The post at the position; null for a row past the posts (the last row of a comments list). */
	@Nullable
	@Override
	public T getItem(int position) {
		// Positions at or past the base count give null: with 5 posts and one extra row, position
		// 5 yields null.
		return position < super.getCount() ? super.getItem(position) : null;
	}
	
	@Override
	protected int getItemId(T item) {
		return getId(item);
	}
	
	/** The position of the post to scroll to once loaded, null when none is asked. */
	@Nullable
	protected Integer getScrollTargetPosition() {
		if (scrollToPostId == null) {
			return null;
		}
		// Takes the first index whose post has the id; if that post is not loaded yet, null is
		// returned and onRangeLoaded tries again after the next range, as scrollDone stays false.
		for (int i = 0; i < getCount(); i++) {
			T item = getItem(i);
			if (item != null && getId(item) == scrollToPostId) {
				return i;
			}
		}
		return null;
	}
	
	@UiThread
	protected void scrollToIndex(int firstVisible, int index) {
		// The ListView's header views come before the adapter rows, so their count is added: with
		// one header, index 3 selects list position 4.
		listView.setSelection(index + listView.getHeaderViewsCount());
	}
	
	@Override
	protected void onRangeLoaded(int firstIndexLoaded, int itemCount) {
		Integer target = getScrollTargetPosition();
		// scrollDone is set before scrolling so later ranges never move the list again.
		if (!scrollDone && target != null) {
			scrollDone = true;
			scrollToIndex(firstIndexLoaded, target);
		}
	}
	
	// Rows
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	@LayoutRes
	protected int getLoadMoreLayout(int position) {
		return R.layout.component_wall_post_row;
	}
	
	public int getFooterViewType(T post) {
		return 0;
	}
	
	@Override
	protected View getRowView(int position, T item, ViewGroup parent, View convertView) {
		View row = convertView;
		// A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
		// inflated and its holder kept as the tag.
		if (row == null || !(row.getTag() instanceof ViewHolder)) {
			row = mainView.getActivity().getLayoutInflater().inflate(getLoadMoreLayout(position), parent, false);
			row.setTag(new ViewHolder(row));
		}
		// As a list row, not the parent post, so the comment button can show.
		bindFooter(item, (ViewHolder) row.getTag(), false);
		return row;
	}
	
	/** Shows the post in the row. */
	public void bindFooter(@NonNull final T post, @NonNull ViewHolder holder, boolean asParentPost) {
		// Shows only the content, whatever state a reused row showed before.
		holder.contentView.setVisibility(View.VISIBLE);
		holder.progressView.setVisibility(View.GONE);
		holder.errorView.setVisibility(View.GONE);
		holder.emptyView.setVisibility(View.GONE);
		holder.retryView.setVisibility(View.GONE);
		holder.rootView.setSelected(selectedId != null && selectedId == getId(post));
		
		// No image when the author is anonymous or the URL is empty.
		holder.avatarView.setImage(isAnonymousAuthor() || CoreUtils.isEmpty(getAuthorAvatarUrl(post)) ? null : new ImageHelper.ImageSource(getAuthorAvatarUrl(post)));
		holder.avatarBadgeView.setVisibility(hasAuthorBadge(post) ? View.VISIBLE : View.GONE);
		holder.authorNameView.setText(getAuthorName(post));
		// getAddedTime is read as seconds since the epoch.
		holder.timeView.setText(RETimeFormatter.pastMessageTimeToString(mainView.getActivity(), RETimeFormatter.EpochTime.fromSeconds(getAddedTime(post))));
		
		ImageHelper.ImageSource categoryIcon = getCategoryIcon(post);
		holder.categoryIconView.setVisibility(categoryIcon == null ? View.GONE : View.VISIBLE);
		holder.categoryIconView.setImage(categoryIcon);
		CharSequence category = getCategoryName(post);
		holder.categoryNameView.setVisibility(category == null || category.length() == 0 ? View.GONE : View.VISIBLE);
		holder.categoryNameView.setText(category);
		
		ReadyRichText message = getMessage(post);
		// A hidden post shows the hidden-post string instead of its text; otherwise the rich
		// message's plain text, or nothing when the message is null.
		holder.messageView.setText(isHidden(post) ? mainView.getActivity().getString(R.string.wall_post_hidden) : message == null ? null : message.plain_text);
		
		// Hidden posts show no picture even when they have one.
		final boolean image = hasImage(post) && !isHidden(post);
		holder.imageView.setVisibility(image ? View.VISIBLE : View.GONE);
		holder.imageView.setBitmapUrl(image ? getImageThumbUrl(post) : null);
		holder.imagesCountView.setVisibility(image && hasMultipleImages(post) ? View.VISIBLE : View.GONE);
		// The counter gives how many full-size URLs the post has, e.g. 3 for three pictures, and
		// shows only when hasMultipleImages is true.
		holder.imagesCountView.setText(image && hasMultipleImages(post) ? "" + getImageUrls(post).size() : null);
		// No listener without a picture, so a reused row keeps no click from the post it showed
		// before; a click opens the single getImageUrl picture.
		holder.imageView.setOnClickListener(!image ? null : new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				pageController.openPage(new FullImageSubPage(mainView, getImageUrl(post)));
				callback.runDefaultAction();
			}
		});
		
		// getQuantityString picks the plural form by the count and also writes the count into the
		// text.
		holder.likesCountView.setText(mainView.getActivity().getResources().getQuantityString(R.plurals.wall_post_likes_x, getLikesCount(post), getLikesCount(post)));
		holder.commentsCountView.setText(mainView.getActivity().getResources().getQuantityString(R.plurals.wall_post_comments_x, getCommentCount(post), getCommentCount(post)));
		holder.commentsCountView.setVisibility(canViewComments(post) ? View.VISIBLE : View.GONE);
		
		holder.likeButton.setSelected(isLikedByUser(post));
		holder.likeButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.THREAD_COMMENT_LIKE) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// A new LikeToggler is built on each click for the post bound at that time.
				createFooterPresenter(post).toggleLike(WallPostAdapter.this);
				callback.runDefaultAction();
			}
		});
		
		// In a comments list's parent-post row, the comment button is hidden and the row is not
		// clickable.
		final boolean comments = !asParentPost && (canComment(post) || canViewComments(post));
		holder.commentButton.setVisibility(comments ? View.VISIBLE : View.GONE);
		ClickActionListener openCommentsListener = !comments ? null : new ClickActionListener(AnalyticsEvent.THREAD_COMMENTS_VIEW) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openComments(post);
				callback.runDefaultAction();
			}
		};
		// The same listener, or null, goes on button and row, clearing any left by a previous
		// bind.
		holder.commentButton.setOnClickListener(openCommentsListener);
		holder.rootView.setOnClickListener(openCommentsListener);
		
		// Permissions are computed at bind time and captured for the menu; the more button shows
		// only if at least one is allowed.
		final boolean edit = canEditPost(post);
		final boolean delete = canDeletePost(post);
		final boolean report = canModeratePost(post);
		holder.moreButton.setVisibility(edit || delete || report ? View.VISIBLE : View.GONE);
		holder.moreButton.setOnClickListener(new ClickActionListener(AnalyticsEvent.MORE_OPTIONS_TOP) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				showActions(post, edit, delete, report);
				callback.runDefaultAction();
			}
		});
	}
	
	/** The post's menu: edit, delete (after a confirmation), report (after a confirmation). */
	private void showActions(@NonNull final T post, boolean edit, boolean delete, boolean report) {
		// Labels and actions are filled in the same order, so the index tapped in the dialog runs
		// the matching action.
		final List<Runnable> actions = new ArrayList<>();
		final List<CharSequence> labels = new ArrayList<>();
		if (edit) {
			labels.add(mainView.getActivity().getString(R.string.edit));
			actions.add(new Runnable() {
				@Override
				public void run() {
					openDetail(post);
				}
			});
		}
		if (delete) {
			labels.add(mainView.getActivity().getString(R.string.delete));
			// Edit runs at once; delete and report go through their action objects.
			actions.add(new DeletePostAction(this, post));
		}
		if (report) {
			labels.add(mainView.getActivity().getString(R.string.report_action));
			actions.add(new FlagPostAction(this, post));
		}
		new AlertDialog.Builder(mainView.getActivity())
				.setItems(labels.toArray(new CharSequence[0]), (dialog, which) -> actions.get(which).run())
				.show();
	}
}
