package com.jalladex.androidutils.view.uicomponents.listview;

import app.core.ui.Layouts;
import app.ui.ViewIds;
import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.webimageview.AbstractWebImageView;
import com.jalladex.utils.ListProvider;
import com.jalladex.utils.pair.NonNullPair;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * A {@link ListItemAdapter} that loads its items page by page. When the last loaded row is
 * displayed, the next page is requested through {@link #loadRange(int, int, Runnable, Runnable)};
 * new items are appended at the end of the adapter. Subclasses report loaded pages with
 * {@link #finishLoadWithItems(int, int, Runnable, Runnable, List)} or
 * {@link #finishLoadFromResponse(int, int, Runnable, Runnable, ListProvider)}.
 * <p>
 * A loading header is added to the list (see {@link #getHeaderPosition()}) and is expanded while a
 * page is loading. {@link #refresh()} clears the items and loads the first page again.
 */
public abstract class PagingListAdapter<T> extends ListItemAdapter<T> {
	/**
	 * Set when a loaded page contained fewer items than requested. Reset on refresh.
	 */
	protected boolean reachedEnd       = false;

	private final Activity activity;

	/**
	 * The list this adapter is attached to.
	 */
	protected final ListView       listView;

	/**
	 * Items received but not shown. It is added to the row count to compute the next requested
	 * index.
	 */
	private int hiddenItemCount = 0;

	private   boolean isLoading   = false;

	/**
	 * A cache to prevent elements with same IDs from appearing multiple times.
	 */
	private final Set<Integer> knownIds = new TreeSet<Integer>();


	private       int  headerHeight = 0;
	private       View headerView   = null;
	private final Runnable refreshCallback;

	@Nullable private final View loadingFooterView;
	@Nullable private final View emptyFooterView;

	/**
	 * Creates a PagingListAdapter with no pull to refresh container.
	 *
	 * @param listView The list associated with this adapter.
	 */
	public PagingListAdapter(final Activity activity, final ListView listView) {
		this(activity, listView, null);
	}

	/**
	 * Creates a PagingListAdapter that refreshes when the given container is pulled and stops the
	 * container's refresh indicator once the refresh has finished.
	 *
	 * @param container The pull to refresh container holding the list of this adapter.
	 */
	public PagingListAdapter(final Activity activity, final PullToRefreshListViewContainer container) {
		this(activity, container.getListView(), () -> {
            container.stopRefreshing();
        });
		container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refresh();
				// refresh() posts an expanded header first. This posts after it and collapses the
				// header again while the swipe indicator is visible.
				hideHeader();
			}
		});
	}

	/**
	 * Collapses the loading header while the pull to refresh indicator is shown.
	 */
	private void hideHeader() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(headerView == null) return;

				final ViewGroup.LayoutParams params = headerView.getLayoutParams();
				// Height 1 rather than removal keeps the header in the list, so setHeaderLoading
				// can expand it again.
				params.height  = 1;
				headerView.setLayoutParams(params);
			}
		});
	}

	private void runRefreshCallback(){
		if(refreshCallback == null) return;
		refreshCallback.run();
	}

	private PagingListAdapter(final Activity activity, final ListView listView, final Runnable refreshCallback) {
		super(activity, android.R.layout.simple_list_item_1);

		this.activity = activity;
		this.listView        = listView;
		this.refreshCallback = refreshCallback;

		int position = getHeaderPosition();
		if(position != 0) {
			// Inflated with the list as parent but not attached, so layout params exist. The
			// header is then added below through the list.
			headerView   = ViewUtils.getInflater(activity).inflate(Layouts.loadingHeader, listView, false);
			// The inflated height is kept so that setHeaderLoading can restore it after
			// collapsing.
			headerHeight = headerView.getLayoutParams().height;

			// Negative values make it a list header, positive values a footer. It is not
			// selectable in either case.
			if(getHeaderPosition() < 0) {
				listView.setHeaderDividersEnabled(false);
				listView.addHeaderView(headerView, null, false);
			}else{
				listView.setFooterDividersEnabled(false);
				listView.addFooterView(headerView, null, false);
			}
		}

		loadingFooterView = createLoadingFooter();
		if(loadingFooterView != null) {
			FrameLayout frameLayout = new FrameLayout(activity);
			// -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The wrapper gives the footer view
			// layout params that setViewShown can resize.
			frameLayout.addView(loadingFooterView, new ViewGroup.LayoutParams(-1, -2));
			listView.addFooterView(frameLayout);
		}

		emptyFooterView = createEmptyFooter();
		if(emptyFooterView != null) {
			FrameLayout frameLayout = new FrameLayout(activity);
			frameLayout.addView(emptyFooterView, new ViewGroup.LayoutParams(-1, -2));
			listView.addFooterView(frameLayout);
		}

		// Every optional view starts collapsed until a load reports its result.
		setViewShown(emptyFooterView, false);
		setViewShown(loadingFooterView, false);
		setHeaderLoading(false);
	}

	/**
	 * Position of the loading header: a negative value adds it as a list header, a positive value
	 * adds it as a list footer, and zero creates no header.
	 */
	protected int getHeaderPosition(){
		// The default 1 adds the loading header as a list footer.
		return 1;
	}

	/**
	 * Returns the view shown below the list when a page could not be loaded (no item list was
	 * given). Returns null by default.
	 *
	 * When a view is returned, it must not be added to the list - the constructor takes care of that.
	 */
	protected View createEmptyFooter(){
		return null;
	}

	/**
	 * Get the ID of items that are to be inserted in the adapter.
	 */
	protected abstract int getItemId(T item);

	/**
	 * Return the number of loaded items that were not added because of the {@link #isAlreadyLoaded(Object)}
	 * and {@link #isFiltered(Object)} methods.
	 */
	protected int getHiddenItemCount() {
		return hiddenItemCount;
	}

	/**
	 * Return the position that the list should be selected after adding an item or refreshing.
	 * If this method returns null, the scroll position from before the refresh is restored.
	 *
	 * @return The index that should be selected, or null to keep the scroll position.
	 */
	@Nullable protected Integer getSelectionPosition() {
		return null;
	}

	public void insertAndNotify(final T item, int index) {
		insert(item, index);
		notifyDataSetChanged();
	}

	public void addAndSelect(final T item) {
		// Inserted at position 0 without checking knownIds.
		prependItem(item);

		Integer selectionIndex = getSelectionPosition();
		if (selectionIndex != null)
			listView.setSelection(selectionIndex.intValue());
	}

	public void prependItem(T item) {
		insert(item, 0);
		notifyDataSetChanged();
	}

	/**
	 * Return whether this item should be skipped because it was already loaded.
	 *
	 * @param item The item that is being added.
	 * @return Whether this item should not be inserted because it is a duplicate of an item that
	 * 	was already added. The default implementation checks if the ID of the item was
	 * 	already added previously.
	 */
	protected boolean isAlreadyLoaded(final T item) {
		int id = getItemId(item);
		return knownIds.contains(id);
	}

	/**
	 * Return whether this item should be skipped because it is unwanted.
	 *
	 * @param item The item that is being added.
	 * @return Whether this item should not be inserted because it is filtered. This method returns
	 * 	false by default.
	 */
	protected boolean isFiltered(final T item) {
		return false;
	}

	protected void onDataChanged(){};

	/**
	 * Finishes a load without any item list, which is handled like a failed load.
	 */
	protected void finishLoad(int first, int last, final Runnable before, final Runnable after) {
		finishLoadWithItems(first, last, before, after, null);
	}

	protected void finishLoadFromResponse(int first, int last, final Runnable before, final Runnable after, final ListProvider response) {
		if(response == null){
			finishLoad(first, last, before, after);
			return;
		}

		List responseList = null;
		try {
			// Any Throwable from getList is handled like a failed load, with a null list.
			responseList = response.getList();
		}catch (Throwable e) {
			e.printStackTrace();
		}
		finishLoadWithItems(first, last, before, after, responseList);
	}

	/**
	 * Finishes a load by adding the loaded elements to the list.
	 *
	 * @param first The first index of the loaded range.
	 * @param last The last index of the loaded range (inclusive!).
	 * @param before Optional runnable to be run before the items are added.
	 * @param after Optional runnable to be run after the items are added.
	 * @param items The loaded elements, or null when the load failed.
	 */
	protected void finishLoadWithItems(int first, int last, final Runnable before, final Runnable after, final List<T> items) {
		if(before != null) before.run();
		// maxSize comes from the inclusive range; 21 to 40 gives 20. A first index of 1 marks the
		// load as the first page.
		appendPage(items, last - first + 1, first == 1);
		if(after != null) after.run();

		// Call the hook.
		onDataChanged();
	}

	/**
	 * Replaces the item with the specified ID with the specified item, then hides the loading
	 * header. A null item only hides the header.
	 */
	protected final void replaceItemById(final int id, final T item) {
		// With no item, only the loading header is hidden.
		if(item == null) {
			// The item was not loaded for some reason.
			setHeaderLoading(false);
			return;
		}

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first item with a matching ID is replaced. The header is hidden whether
				// or not one matched.
				for(int index = 0; index < getCount(); index++) {
					T currentItem = getItem(index);
					if(id == getItemId(currentItem)) {
						// Remove old and add new.
						remove(currentItem);
						insert(item, index);
						notifyDataSetChanged();
						break;
					}
				}

				// Hide the header
				setHeaderLoading(false);
			}
		});
	}

	/**
	 * Clears the list and loads the first page again.
	 */
	public void refresh() {
		refreshWithCallback(null);
	}

	public void refreshWithCallback(final Runnable afterRefresh) {
		setHeaderLoading(true);
		setViewShown(emptyFooterView, false);
		setViewShown(loadingFooterView, false);
		// The refresh requests 1 to getRefreshPageSize() - 1. With the default of 20 that is 19
		// items, and appendPage then expects a full page of 19.
		loadRange(1, getRefreshPageSize() - 1, new Runnable() {
			public void run() {
				// First remove all elements from the list on the UI thread.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						// The scroll position is only saved when no explicit selection will be
						// applied after the refresh.
						if(getSelectionPosition() == null) {
							savedScrollPosition = captureScrollPosition(listView);
						}
						// This runs inside the before callback, which finishLoadWithItems runs
						// before appendPage posts its work. The clear therefore happens before the
						// new page is added.
						clear();
						knownIds.clear();
						hiddenItemCount = 0;
						reachedEnd      = false;
					}
				});
			}
		}, new Runnable() {
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Stops the pull to refresh indicator once the first page has been added.
						runRefreshCallback();
						Integer selectionIndex = getSelectionPosition();
						if(selectionIndex != null) {
							listView.setSelection(selectionIndex);
						}else if(savedScrollPosition != null) {
							listView.setSelectionFromTop(savedScrollPosition.getFirst(), savedScrollPosition.getSecond());
						}
						// Cleared so that later page loads do not restore an old position.
						savedScrollPosition = null;
					}
				});

				// And call the after callback, if any.
				if(afterRefresh != null) afterRefresh.run();
			}
		});
	}

	/**
	 * Loads the range of elements from startIndex to endIndex (inclusive). This method is called
	 * when refreshing and when paging.
	 * <p>
	 * Implementations report the result with {@link #finishLoadWithItems(int, int, Runnable, Runnable, List)},
	 * {@link #finishLoadFromResponse(int, int, Runnable, Runnable, ListProvider)} or
	 * {@link #finishLoad(int, int, Runnable, Runnable)}, passing the given runnables on.
	 *
	 * @param startIndex The first index of the range to load.
	 * @param endIndex The last index of the range to load (inclusive).
	 * @param before Optional runnable to be run before the loaded items are added.
	 * @param after Optional runnable to be run after the loaded items are added.
	 */
	protected abstract void loadRange(int startIndex, int endIndex, final Runnable before, final Runnable after);

	/**
	 * First visible position and the pixel offset of its top edge, restored after a refresh.
	 */
	private NonNullPair<Integer, Integer> savedScrollPosition;

	private void appendPage(final List<T> items, final int maxSize, boolean wasFirstLazyLoad) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				// A failed load shows the empty footer; an empty first page shows the loading footer.
				boolean empty = (items == null);
				if(empty){
					setViewShown(emptyFooterView, true);
				}else if (items.isEmpty() && wasFirstLazyLoad) {
					setViewShown(loadingFooterView, true);
				}
			}
		});

		// A failed load leaves reachedEnd unchanged and clears the loading state. Paging resumes
		// when the last row is bound again.
		if(items == null) {
			// The item was not loaded for some reason.
			setHeaderLoading(false);
			return;
		}

		activity.runOnUiThread(new Runnable() {
			public void run() {
				// The raw page size is compared, including duplicates and filtered items. So a
				// page full of skipped items does not end paging.
				if(items.size() < maxSize) {
					// Then we know we reached the end of the list.
					reachedEnd = true;
				}

				int firstVisibleBeforeAppend = listView.getFirstVisiblePosition();

				int appendCounter = 0;

				// Stays true while only already-loaded or filtered items were met in this page.
				boolean preAppend = true;
				// Already-loaded items are counted as hidden only until the first new item of the
				// page. Duplicates after that are skipped but not counted. Filtered items are
				// always counted.
				for(T item : items) {
					int id = getItemId(item);
					// Only if such an object is not contained should we add it to the list.
					boolean isAlreadyLoaded = isAlreadyLoaded(item);
					boolean isFiltered = isFiltered(item);
					if(isFiltered) {
						hiddenItemCount++;
					}else if(preAppend) {
						if(isAlreadyLoaded) {
							// There might be all already-loaded elements in the page, so
							// we also want to count those.
							hiddenItemCount++;
							continue;
						}else{
							// Reached the threshold.
							preAppend = false;
						}
					}

					if(!(isAlreadyLoaded || isFiltered)) {
						++appendCounter;
						add(item);
						knownIds.add(id);
					}
				}
				notifyDataSetChanged();

				onRangeLoaded(firstVisibleBeforeAppend, appendCounter);

				// Finish the loading by hiding the slow load header.
				setHeaderLoading(false);

				/*
				 * If no new item was found in this page, load the next one right away. Otherwise,
				 * wait until these are the last items in the scroll list.
				 */
				if(preAppend && !reachedEnd) {
					// A page with no new item never adds a row, so getItemView would not see the
					// last row again. The next page is therefore requested at once until the end
					// is reached.
					loadNextPage();
				}
			}
		});
	}

	@UiThread
	protected void onRangeLoaded(int firstIndexLoaded, int itemCount) {
	}

	/**
	 * Convenience method: loads up the next page.
	 */
	private void loadNextPage() {
		// Start loading more elements.
		setHeaderLoading(true);
		// Indices are 1-based and count hidden items too, so the server offset stays in step with
		// what was fetched. With 18 rows shown and 2 hidden, the next range is 21 to 40 for a page
		// size of 20.
		int nextIndex = getCount() + 1 + getHiddenItemCount();
		loadRange(nextIndex, nextIndex + getLoadPageSize() - 1, null, null);
	}

	private void setViewShown(@Nullable final View view, final boolean shown) {
		if(view == null) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
				if(layoutParams != null){
					// Hidden views shrink to 1 pixel and stay in the list. They are not set to
					// GONE.
					layoutParams.height = shown ? ViewGroup.LayoutParams.WRAP_CONTENT : 1;
					view.setLayoutParams(layoutParams);
				}
				view.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
			}
		});

	}

	/**
	 * Marks the adapter as loading or not, and expands or collapses the loading header accordingly.
	 */
	private void setHeaderLoading(final boolean loading) {
		// The flag is set at once, not on the UI thread, so getItemView does not start a second
		// load before the header update runs.
		isLoading = loading;

		if(headerView == null) return;

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked again because this runs later on the UI thread.
				if(headerView != null) {
					final ViewGroup.LayoutParams params = headerView.getLayoutParams();
					params.height  = loading ? headerHeight : 1;
					headerView.setLayoutParams(params);
				}
			}
		});
	}

	/**
	 * Utility method to create a message view with an optional icon, title and action.
	 *
	 * @param activity The activity used to inflate the view.
	 * @param imageUrlOrResId The image resource that will be shown, or null to hide the image.
	 * @param title The title that will be shown, or null to hide it.
	 * @param action The text of the action button; the button is hidden when this or the listener is null.
	 * @param actionListener The listener of the action button.
	 */
	@SuppressLint("InflateParams")
	public static View createMessageView(@NonNull final Activity activity, @Nullable Integer imageUrlOrResId, @Nullable String title, @Nullable final String action, @Nullable View.OnClickListener actionListener) {
		LayoutInflater messageInflater = activity.getLayoutInflater();
		final View view = messageInflater.inflate(Layouts.messageView, null);

		final AbstractWebImageView imageView = (AbstractWebImageView)view.findViewById(ViewIds.messageImage);
		// Clearing the URL keeps a hidden image from loading a bitmap.
		if (imageUrlOrResId == null) {
			imageView.setVisibility(View.GONE);
			imageView.setBitmapUrl(null);
		}else {
			imageView.setImageResource(imageUrlOrResId);
		}

		TextView titleTextView = (TextView)view.findViewById(ViewIds.messageTitle);
		if(title == null) titleTextView.setVisibility(View.GONE);
		else titleTextView.setText(title);

		TextView actionTextView = (TextView)view.findViewById(ViewIds.messageAction);
		// The action row is shown only when both text and listener are given.
		if(action == null || actionListener == null) {
			actionTextView.setVisibility(View.GONE);
		}else {
			actionTextView.setText(action);
			actionTextView.setOnClickListener(actionListener);
		}

		return view;
	}

	@Nullable private static NonNullPair<Integer, Integer> captureScrollPosition(@NonNull ListView lv){
		try {
			int  firstVisibleItem      = lv.getFirstVisiblePosition();
			View topChild              = lv.getChildAt(0);
			// On an empty list getChildAt(0) returns null. The resulting exception makes this
			// return null, and no position is restored.
			int  scrollTopOffset       = topChild.getTop();
			return new NonNullPair<Integer, Integer>(firstVisibleItem, scrollTopOffset);
		}catch(Throwable t){
			return null;
		}
	}

	/**
	 * Returns the view shown below the list when the first page loaded no items.
	 * Returns null by default.
	 *
	 * When a view is returned, it must not be added to the list - the constructor takes care of that.
	 */
	protected View createLoadingFooter(){
		return null;
	}

	/**
	 * The value that determines the range requested when the list is refreshing.
	 *
	 * @return The refresh page size; the refresh requests the range from 1 to this value minus one.
	 */
	protected int getRefreshPageSize() {
		// Used only for refresh. Paging uses getLoadPageSize.
		return 20;
	}

	/**
	 * The amount of elements that are requested when the next page is loaded.
	 *
	 * @return The number of elements requested on subsequent page loads.
	 */
	protected int getLoadPageSize() {
		return 20;
	}

	public void updateItem(@NonNull final T item) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(int position = 0; position < getCount(); position++) {
					T currentItem = getItem(position);

					// Only the first row with the same ID is replaced. If none matches, nothing
					// changes.
					if(getItemId(item) == getItemId(currentItem)) {
						// Then we should replace the item with the updated one.
						remove(currentItem);
						insert(item, position);
						notifyDataSetChanged();
						return;
					}
				}
			}
		});
	}

	/**
	 * Shows the loading header and reloads the item with the given ID.
	 * <p>
	 * This method uses {@link #replaceItem(int, Object)} for the actual replacing.
	 */
	public final void reloadItem(final int id) {
		// Start loading more elements.
		setHeaderLoading(true);

		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				for(int i = 0; i < getCount(); i++) {
					T currentItem = getItem(i);
					if(id != getItemId(currentItem)) continue;

					// A null row with a matching ID ends the search and only hides the header.
					if(currentItem != null) {
						replaceItem(id, currentItem);
						return;
					}
					break;
				}

				// No item was found to reload, so hide the header.
				setHeaderLoading(false);
			}
		});
	}

	/**
	 * Replaces the item with the given ID.
	 * <p>
	 * The default implementation is the equivalent of {@linkplain #replaceItemById(int, Object)}
	 */
	protected void replaceItem(int id, @NonNull T item) {
		replaceItemById(id, item);
	}

	/**
	 * Removes the first item with the given ID from the adapter.
	 */
	public void removeItemById(final int id){
		// Runs on the calling thread and removes only the first match.
		for(int i = 0; i < getCount(); i++) {
			T currentItem = getItem(i);
			if(id != getItemId(currentItem)) continue;

			remove(currentItem);
			notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		// Every notification also runs the onDataChanged hook.
		super.notifyDataSetChanged();
		onDataChanged();
	}

	@Override
	public void remove(final T item) {
		// Removal notifies by itself, so callers that also notify trigger onDataChanged again.
		super.remove(item);
		notifyDataSetChanged();
	}

	@Override
	@NonNull
	public View getItemView(int position, View convertView, ViewGroup parent) {
		if(!reachedEnd){
			// A load starts only when the last loaded row is bound and no load is running.
			if(getCount() - 1 == position && !isLoading) {
				// The user scrolled to the last currently loaded item, so we want to load more elements.
				loadNextPage();
			}
		}

		T item = getItem(position);
		return getRowView(position, item, parent, convertView);
	}

	protected final View createRetryView(@NonNull Activity activity, @NonNull String detailsErrorMessage) {
		String retrySmallMessage = detailsErrorMessage;

		return createMessageView(activity,
				null, null, retrySmallMessage,
				new ClickActionListener(ViewStyleController.getOctonaryId()) {
					@Override
					public void onClickImpl(View view, @NonNull ActionCallback afterActionCallback) {
						// The retry action reloads from the first page.
						PagingListAdapter.this.refresh();
					}
				});

	}

	/**
	 * Creates or binds the view of the row at the given position.
	 */
	protected abstract View getRowView(int position, T item, ViewGroup parent, View convertView);
}
