/*
 * Narrows the generic search page to one result type, used both as the result and as the item. The
 * search provider calls fetchResults, drops results that shouldShowResult rejects for the current
 * user and passes the rest on. The list adapter builds each row from the abstract getters, and a
 * click runs openItem on a background thread while logging the item's id. Subclasses supply only
 * the getters, the fetch and the opening.
 */
package com.jalladex.view.subpages.search;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.uicomponents.ListRowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * A search page over one kind of result, on {@link com.jalladex.view.search.SearchableListPage}: the text typed is
 * searched with {@link #fetchResults}, each result shown as a row (picture, name, type, description) and opened
 * with {@link #openItem} (in the background, as opening may wait for a request).
 */
public abstract class SearchableListPage<T> extends com.jalladex.view.search.SearchableListPage<T, T> {

	protected SearchableListPage(MainView mainView) {
		super(mainView);
	}

	/**
	 * Id reported as the analytics extra when an item is clicked.
	 */
	protected abstract int getItemId(@NonNull T item);

	protected abstract String getImageUrl(@NonNull T item);

	protected abstract String getDescription(@NonNull T item);

	protected abstract String getTypeLabel(@NonNull T item);

	protected abstract String getName(@NonNull T item);

	/**
	 * Filter applied to every fetched result; current_user_id is -1 when getCurrentUserId returns
	 * null.
	 */
	protected abstract boolean shouldShowResult(int current_user_id, T result);

	/**
	 * Runs on a background thread, so it may block on requests, but it must move to the UI thread
	 * to touch views.
	 */
	protected abstract void openItem(@NonNull T item);

	@Nullable
	protected abstract String getEmptyMessage();

	@NonNull
	protected abstract String getSearchTitle();

	/**
	 * Null passed to the callback is forwarded as null; a list is filtered through
	 * shouldShowResult first.
	 */
	protected abstract void fetchResults(String query, ResultCallback<List<T>> callback);

	@Override
	protected String getTitleString() {
		return getSearchTitle();
	}

	@Nullable
	@Override
	protected SearchProvider<T> createSearchProvider() {
		return new SearchProvider<T>() {
			@Override
			public void search(String query, final ResultCallback<List<T>> callback) {
				fetchResults(query, new ResultCallback<List<T>>() {
					@Override
					public void result(@Nullable List<T> results) {
						// A null result is forwarded as null rather than as an empty list.
						if (results == null) {
							callback.result(null);
							return;
						}
						// Read once per answer, so every result in it is filtered against the same
						// user id.
						Integer userId = controller.getCurrentUserId();
						List<T> shown = new ArrayList<>();
						for (T result : results) {
							if (shouldShowResult(userId == null ? -1 : userId, result)) {
								shown.add(result);
							}
						}
						callback.result(shown);
					}
				});
			}

			@Override
			public int getEmptyText() {
				return R.string.no_search_results;
			}
		};
	}

	@Override
	protected ListItemAdapter<T> createListAdapter() {
		// Each row is rebuilt from the getters, with convertView passed on to ListRowFactory.
		return new ListItemAdapter<T>(controller.getMainActivity(), 0) {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				T item = getItem(position);
				ListItemBuilder builder = new ListItemBuilder()
						.withIcon(new ImageHelper.ImageSource(getImageUrl(item)))
						.withTitle(getName(item))
						.withSubtitle(getTypeLabel(item))
						.withDescription(getDescription(item));
				return ListRowFactory.bindListItem(controller, convertView, parent, builder);
			}
		};
	}

	@Override
	protected void onItemClicked(@NonNull final T item, ActionCallback callback) {
		// openItem runs off the UI thread; the analytics callback below fires right away, without
		// waiting for it.
		controller.runInBackground(new Runnable() {
			@Override
			public void run() {
				openItem(item);
			}
		});
		callback.runActionWithExtra(getItemId(item));
	}

	@Override
	protected int getEmptyStateTextResId() {
		return -1;
	}

	@Override
	protected boolean isItemVisible(@NonNull T item) {
		return true;
	}

	@Override
	protected void loadItems(ResultCallback<List<T>> resultCallback) {
		// Answers null at once instead of loading anything.
		resultCallback.result(null);
	}
}
