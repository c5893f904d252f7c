/*
 * Drives an incremental search from an EditText. Each real text change calls search(), which runs
 * the subclass's performSearch once the query reaches minQueryLength and hands the results to
 * onSearchResults. Only one search runs at a time: edits made while loading set pendingSearch, and
 * when the callback arrives onResult drops results for an outdated query and starts the pending
 * search. The same text change also swaps the field's right padding, shows or hides the clear
 * button and refreshes the accessibility traversal order. The scroll listeners it exposes hide the
 * keyboard when the user starts dragging a list.
 */
package com.jalladex.androidutils.view.search;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ViewUtils;
import app.ui.accessibility.AccessibilityUtils;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.action.TextWatcherAdapter;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchBar<T> {
	
	private final Activity      activity;
	@NonNull
	private final View          rootView;
	private final int           clearButtonId;
	private final int           editTextId;
	private final int           minQueryLength;
	private final AbsListView.OnScrollListener absScrollListener;
	private final RecyclerView.OnScrollListener   recyclerScrollListener;
	
	private boolean	textWatcherEnabled = true;
	private boolean					clearing      			= false;
	/**
	 * Guards currentQuery, pendingSearch and the loading check, so search, onResult and
	 * publishResults see one consistent state even if performSearch calls back from another
	 * thread.
	 */
	private final Object	lock            = new Object();
	/**
	 * Set when a search is requested while one is loading. onResult or publishResults clears it
	 * and reruns search() with the latest text.
	 */
	private boolean pendingSearch    = false;
	/**
	 * Latest text seen by search(), short queries included, so a late result for an older query
	 * can be recognized and dropped.
	 */
	private String  currentQuery     = "";
	
	protected final EditText		editText;
	private final View        	progressView;
	@Nullable
	private View                clearButton;
	
	private boolean		spinnerEnabled  = true;
	/**
	 * Right padding from the layout, captured before the constructor overrides it with 8dp. It is
	 * restored whenever the field holds text.
	 */
	private final int	paddingRight;
	private boolean		loading = false;
	
	/**
	 * The flag changes at once on the calling thread, while the spinner visibility is posted to
	 * the UI thread. With the spinner disabled the view is GONE rather than INVISIBLE, so it takes
	 * no space.
	 */
	private void setLoading(boolean value) {
		loading = value;
		activity.runOnUiThread(new Runnable() { public void run() {
			if (progressView == null) {
				return;
			}
			if (spinnerEnabled) {
				progressView.setVisibility(value? View.VISIBLE : View.INVISIBLE);
			} else {
				progressView.setVisibility(View.GONE);
			}
		}});
	}
	
	/**
	 * Hides the soft keyboard and drops focus. Used by the clear button and when a list starts
	 * being dragged.
	 */
	private void dismissFocus() {
		ViewUtils.hideKeyboard(activity, rootView);
		editText.clearFocus();
	}
	
	/**
	 * Uses a minimum query length of 3 characters.
	 */
	public SearchBar(Activity activity, View v, int editTextId, int progressId, int clearButtonId) {
		this(activity, v, 3, editTextId, progressId, clearButtonId);
	}
	
	public SearchBar(Activity activity, @NonNull View v, int minQueryLength, int editTextId, int progressId, int clearButtonId) {
		this.activity      = activity;
		this.rootView      = v;
		this.editTextId    = editTextId;
		this.clearButtonId = clearButtonId;
		this.minQueryLength = minQueryLength;
		editText = v.findViewById(editTextId);
		paddingRight = editText.getPaddingRight();
		ViewUtils.setPaddingRightDp(editText,  8);
		// Posting to the root view reads focus after the change settles, and hadFocus filters
		// repeats, so onFocusChanged fires only on a real gain or loss.
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			private boolean hadFocus = editText.hasFocus();
			
			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				rootView.post(new Runnable() { public void run() {
					boolean hasFocus = editText.hasFocus();
					if (hadFocus == hasFocus) {
						return;
					}
					hadFocus = hasFocus;
					onFocusChanged(hasFocus);
				}});
			}
		});
		editText.addTextChangedListener(new TextWatcherAdapter() {
			private String lastText = editText.getText().toString();
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Ignores callbacks that leave the text unchanged, so the same content never
				// triggers a second search.
				if (lastText.equals(editText.getText().toString())) {
					return;
				}
				lastText = editText.getText().toString();
				// An empty field gets 8dp of right padding, and a field with text gets the
				// layout's original padding back.
				if (CoreUtils.isEmpty(lastText)) {
					ViewUtils.setPaddingRightDp(editText,  8);
				} else {
					ViewUtils.setPaddingRight(editText,  paddingRight);
				}
				
				// Skipped while setTextSilently runs, so text set in code starts no search and
				// leaves the clear button and style as they are. The padding and lastText above
				// still update.
				if (textWatcherEnabled) {
					search();
					// clearing is true only inside clearText, so emptying the field with the clear
					// button does not reapply the default style.
					if (!clearing && (editText.getText().length() == 0)) {
						ViewStyleController.applyDefaultViewStyle(editText, ViewStyleController.getQuinaryId());
					}
					if (SearchBar.this.clearButton != null) {
						SearchBar.this.clearButton.setVisibility((editText.getText().length() == 0) ? View.GONE : View.VISIBLE);
						refreshTraversalOrder();
					}
				}
			}
		});
		editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				// The search key only closes the keyboard, because the search already runs from
				// the text watcher. Returning true consumes the action.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ViewUtils.hideKeyboard(SearchBar.this.activity, editText);
					return true;
				}
				return false;
			}
		});
		progressView = v.findViewById(progressId);
		clearButton   = v.findViewById(clearButtonId);
		if (clearButton != null) {
			clearButton.setOnClickListener(new ClickActionListener(ViewStyleController.getQuinaryId()) {
				@Override
				public void onClickImpl(View widget, @NonNull ActionCallback cb) {
					clearText();
					cb.runDefaultAction();
				}
			});
			clearButton.setVisibility(View.GONE);
		}
		// Starts with loading false and the spinner hidden.
		setLoading(false);
		absScrollListener = new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// Only a finger-driven scroll drops focus. Flings and idle states leave it alone.
				if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
					dismissFocus();
				}
			}
			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {}
		};
		recyclerScrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
					dismissFocus();
				}
			}
		};
		
		refreshTraversalOrder();
	}
	
	/**
	 * Turns off the watcher's search and UI updates just for the duration of the set call.
	 */
	public final void setTextSilently(String text) {
		textWatcherEnabled = false;
		ViewUtils.setTextSafely(editText, text);
		textWatcherEnabled = true;
	}
	
	public void setSpinnerEnabled(boolean enabled) {
		spinnerEnabled = enabled;
	}
	
	protected abstract void   performSearch(String query, ResultCallback<List<T>> callback);
	
	protected abstract void   onSearchResults(List<T> results);
	
	/**
	 * Example with minQueryLength 3: typing "ab" reports null results and clears loading, and
	 * typing "abc" starts performSearch. Typing "abcd" before that search returns only sets
	 * pendingSearch. The result for "abc" then mismatches currentQuery, so it is dropped and
	 * search() runs again for "abcd".
	 */
	public void   search() {
		synchronized (lock) {
			String q = editText.getText().toString();
			if (q.length() < minQueryLength) {
				onSearchResults(null);
				currentQuery = q;
				setLoading(false);
				return;
			}
			currentQuery = q;
			if (loading) {
				pendingSearch = true;
				return;
			}
			setLoading(true);
			performSearch(q, new ResultCallback<List<T>>() { public void result(@Nullable List<T> res) {
				onResult(q, res);
			}});
		}
	}
	
	private void onResult(String query, List<T> res) {
		synchronized (lock) {
			setLoading(false);
			// q was captured when the search started, so this tells whether the result still
			// matches what the user typed.
			if (!currentQuery.equals(query)) {
				if (pendingSearch) {
					pendingSearch = false;
					search();
				}
				return;
			}
			publishResults(res);
		}
	}
	
	/**
	 * The clear button joins the order only while it is visible.
	 */
	public final void refreshTraversalOrder() {
		final boolean clear = (clearButton != null) && (clearButton.getVisibility() == View.VISIBLE);
		
		updateTraversalOrder(rootView, clear);
	}
	
	/**
	 * Does nothing unless accessibility is enabled. The order is the leading id, the edit text,
	 * the clear button when clear is true, then the trailing id. Subclasses supply the optional
	 * ends through leadingId and trailingId.
	 */
	protected void updateTraversalOrder(@NonNull View v, boolean clear) {
		if (!AccessibilityUtils.isAccessibilityEnabled()) {
			return;
		}
		final List<Integer>	ids	= new ArrayList<Integer>();
		Integer leadingId = leadingId();
		Integer trailingId = trailingId();
		if (leadingId != null) {
			ids.add(leadingId);
		}
		ids.add(editTextId);
		if (clear) {
			ids.add(clearButtonId);
		}
		if (trailingId != null) {
			ids.add(trailingId);
		}
		AccessibilityUtils.setTraversalOrderByIds(v, CoreUtils.toIntArray(ids));
	}
	
	@Nullable
	protected Integer trailingId() {
		return null;
	}
	
	@Nullable
	protected Integer leadingId() {
		return null;
	}
	
	/**
	 * The watcher runs synchronously inside setText, so it searches with the empty text, which
	 * reports null results, and hides the clear button while clearing is still true.
	 */
	protected void clearText() {
		clearing = true;
		editText.setText("");
		clearing = false;
		dismissFocus();
	}
	
	@NonNull
	public final String getQueryText() {
		return editText.getText().toString();
	}
	
	/**
	 * Public so results can be pushed in directly. Like onResult, it clears loading and then
	 * starts any pending search with the current text.
	 */
	public final void publishResults(List<T> res) {
		synchronized (lock) {
			setLoading(false);
			onSearchResults(res);
			if (pendingSearch) {
				pendingSearch = false;
				search();
			}
		}
	}
	
	public final AbsListView.OnScrollListener getScrollListener() {
		return absScrollListener;
	}
	
	public final RecyclerView.OnScrollListener getRecyclerScrollListener() {
		return recyclerScrollListener;
	}
	
	protected void onFocusChanged(boolean hasFocus) {}
	
	public EditText getEditText() {
		return editText;
	}
	
	public final boolean isLoading() {
		return loading;
	}
}
