package com.jalladex.view.search;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.search.SearchBar;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.campus.base.PageHost;

import java.util.List;

/**
 * The search bar of a page (layout component_search_bar, included in the page's layout): the text typed is searched
 * with {@link #runSearch} (or {@link #performSearch} when a page overrides it), the results go to
 * {@link #onSearchResults}, then {@link #onResultsSelected}. The bar can be shown and hidden.
 */
public abstract class SearchHelper<T> extends SearchBar<T> {
	
	@NonNull protected final AppController controller;
	@NonNull private final View rootView;
	private boolean showing = true;
	
	public SearchHelper(Activity activity, @NonNull PageHost page, @NonNull View rootView) {
		this(activity, page.controller, rootView, 0);
	}
	
	public SearchHelper(Activity activity, @NonNull PageHost page, @NonNull View rootView, int minQueryLength) {
		this(activity, page.controller, rootView, minQueryLength);
	}
	
	public SearchHelper(Activity activity, @NonNull AppController controller, @NonNull View rootView) {
		this(activity, controller, rootView, 0);
	}
	
	private SearchHelper(Activity activity, @NonNull AppController controller, @NonNull View rootView, int minQueryLength) {
		super(activity, rootView, minQueryLength, R.id.component_search_bar_search_edittext, R.id.component_search_bar_progressbar,
				R.id.component_search_bar_clear_search_button);
		this.controller = controller;
		this.rootView = rootView;
	}
	
	@Override
	protected void performSearch(String query, ResultCallback<List<T>> callback) {
		runSearch(query, callback);
	}
	
	/** Searches the text; no results by default. */
	protected void runSearch(String query, ResultCallback<List<T>> callback) {
		callback.result(null);
	}
	
	@Override
	protected void onSearchResults(List<T> results) {
		onResultsSelected(results);
	}
	
	protected void onResultsSelected(List<T> results) {
	}
	
	/** The id of the list that shows the results, when not the bar's own results list. */
	@Nullable
	protected Integer getListViewId() {
		return null;
	}
	
	public ListView getResultsListView() {
		Integer id = getListViewId();
		return rootView.findViewById(id == null ? R.id.component_search_bar_results_listview : id);
	}
	
	public EditText getSearchEditText() {
		return editText;
	}
	
	public TextView getHintView() {
		return editText;
	}
	
	@NonNull
	public String getSearchText() {
		return getQueryText();
	}
	
	public boolean isSearching() {
		return isLoading();
	}
	
	public void setGravity(int gravity) {
		editText.setGravity(gravity);
	}
	
	public void setEnabled(boolean enabled) {
		editText.setEnabled(enabled);
	}
	
	public boolean isShowing() {
		return showing;
	}
	
	public void setVisible(boolean visible) {
		if (visible == showing) {
			return;
		}
		showing = visible;
		View bar = rootView.findViewById(R.id.component_search_bar_container);
		if (bar != null) {
			bar.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
		if (visible) {
			onShow();
		} else {
			onHide();
		}
	}
	
	/** Brings the bar's accessibility order up to date after the page's layout changed. */
	public void updateState() {
		refreshTraversalOrder();
	}
	
	public void onShow() {
	}
	
	protected void onHide() {
		clearText();
	}
}
