/*
 * Abstract subpage with two lists of the same adapter type. The main list is loaded by the
 * subclass, filtered through isItemVisible, and shown on the UI thread. The results list is filled
 * by the SearchProvider through SearchHelper as the user types, and a footer reports the search
 * state. Search results of type S are cast to T so both lists can share one adapter type and one
 * click listener. With no provider, the search button is hidden and searches do nothing.
 */
package com.jalladex.view.search;

import app.ui.ViewUtils;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.text.Editable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.action.TextWatcherAdapter;
import com.jalladex.androidutils.view.uicomponents.ViewWithFlatScaledBackground;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.search.SearchHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class SearchableListPage<T, S> extends BackCloseSubPage {

  private SearchHelper<S> searchHelper;
  /**
   * Backs the main list. The empty-state observer reads this field, so it must stay the adapter
   * that observer is registered on.
   */
  ListItemAdapter<T> listAdapter;
  private ListItemAdapter<T> resultsAdapter;

  public interface SearchProvider<T> {
    void search(String query, ResultCallback<List<T>> callback);

    int getEmptyText();
  }

  /**
   * Fixed in the constructor; null turns the search feature off everywhere below.
   */
  @Nullable private final SearchProvider<S> searchProvider;

  protected SearchableListPage(MainView mainView) {
    super(mainView);
    searchProvider = createSearchProvider();
  }

  @Nullable
  protected abstract SearchProvider<S> createSearchProvider();

  @Override
  protected int getLayoutID() {
    return R.layout.subpage_list_and_search;
  }

  @Override
  protected int getSoftInputMode() {
    return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
  }

  protected abstract ListItemAdapter<T> createListAdapter();

  @SuppressLint("InflateParams")
  @Override
  protected void initComponents(View subPageView) {
    // Without a provider there is nothing to search, so the search button is hidden.
    if (searchProvider == null) {
      setSearchButtonVisible(false);
    }

    TextView emptyStateText = null;
    int emptyTextResId = getEmptyStateTextResId();
    // A negative resource id means the subclass wants no empty-state text; then no observer is
    // registered and that view is left untouched.
    if (emptyTextResId >= 0) {
      emptyStateText = (TextView) subPageView.findViewById(R.id.subpage_list_and_search_empty_state_textview);
      emptyStateText.setText(emptyTextResId);
    }

    ListView listView = (ListView) subPageView.findViewById(R.id.subpage_list_and_search_listview);

    listAdapter = createListAdapter();
    if (emptyStateText != null) {
      listAdapter.registerDataSetObserver(new EmptyStateObserver(emptyStateText));
    }
    listView.setAdapter(listAdapter);

    // Shared by the main list and the results list. The footer on the results list carries no data
    // item, so a tap on it gives null and is ignored.
    ItemClickActionListener itemClickListener = new ItemClickActionListener(AnalyticsEvent.ROW_SELECTION) {
      @Override
      protected void onItemClickImpl(AdapterView<?> parent, View view, int position, long id, ActionCallback onComplete) {
        Object o = parent.getItemAtPosition(position);
        if (o == null) {
          return;
        }
        //noinspection unchecked
        onItemClicked((T) o, onComplete);
      }
    };
    listView.setOnItemClickListener(itemClickListener);

    footerHolder =
        new FooterHolder(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_last_and_search_list_footer, null));

    // Queries shorter than 2 characters never reach the provider; for example, typing "a" delivers
    // a null result, which clears the results list.
    searchHelper = new SearchHelper<S>(controller.getMainActivity(), this, subPageView, 0) {

      @Override
      protected void runSearch(String s, ResultCallback<List<S>> callback) {
        // With no provider, the callback is never called and the results list keeps its content.
        if (searchProvider == null) return;

        if (CoreUtils.isEmpty(s) || s.length() < 2) {
          callback.result(null);
          return;
        }
        searchProvider.search(s, callback);
      }

      @Override
      protected void onSearchResults(final List<S> items) {
        // Update UI.
        controller.getMainActivity().runOnUiThread(new Runnable() {
          @Override
          public void run() {
            if (searchProvider == null) return;

            resultsAdapter.clear();
            if (items != null) {
              for (S group : items) {
                resultsAdapter.add(castToItem(group));
              }
            }
            resultsAdapter.notifyDataSetChanged();
            updateEmptyState();
          }
        });
      }
    };

    // The footer is added before the adapter is set, since older ListView versions reject
    // addFooterView after setAdapter.
    searchHelper.getResultsListView().setVisibility(View.VISIBLE);
    resultsAdapter = createListAdapter();
    searchHelper.getResultsListView().addFooterView(footerHolder.footerView);
    searchHelper.getResultsListView().setAdapter(resultsAdapter);
    searchHelper.getResultsListView().setOnItemClickListener(itemClickListener);

    // The footer is updated on every edit, so the minimum-length hint appears as soon as the text
    // drops below 2 characters.
    searchHelper.getSearchEditText().addTextChangedListener(new TextWatcherAdapter() {

      @Override
      public void afterTextChanged(Editable s) {
        updateEmptyState();
      }
    });

    // Runs only after searchHelper, footerHolder and resultsAdapter exist, because
    // updateEmptyState reads all three.
    updateEmptyState();
    refreshUI();
  }

  // Search results are shown with the same adapter type as the list items.
  @SuppressWarnings("unchecked")
  private T castToItem(S element) {
    return (T) element;
  }

  protected abstract void onItemClicked(@NonNull T item, ActionCallback callback);

  protected abstract int getEmptyStateTextResId();

  protected abstract boolean isItemVisible(@NonNull T item);

  protected abstract void loadItems(ResultCallback<List<T>> resultCallback);

  /**
   * Drops null items and items the subclass marks invisible; a null list gives an empty result.
   * Subclasses may override this to filter asynchronously, provided they call the callback.
   */
  protected void filterItems(List<T> items, ResultCallback<List<T>> callback) {
    final List<T> result = new ArrayList<>();
    if (items != null) {
      for (T item : items) {
        if (item != null && isItemVisible(item)) {
          result.add(item);
        }
      }
    }
    callback.result(result);
  }

  @Override
  protected final void refreshUIImpl(@NonNull final Runnable onComplete) {
    setWaitViewVisible(true);
    loadItems(new ResultCallback<List<T>>() {
      @Override
      public void result(@Nullable List<T> items) {
        filterItems(items, new ResultCallback<List<T>>() {
          @Override
          public void result(@Nullable final List<T> filteredItems) {
            controller.getMainActivity().runOnUiThread(new Runnable() {
              @Override
              public void run() {
                updateAdapter(filteredItems);
              }
            });
    
            setWaitViewVisible(false);
            onComplete.run();
          }
        });
      }
    });
  }

  /**
   * Must run on the UI thread. notifyDataSetChanged fires EmptyStateObserver, which shows or hides
   * the empty-state text.
   */
  private void updateAdapter(@Nullable final List<T> items) {
    listAdapter.clear();
    if (items != null) {
      for (T item : items) {
        listAdapter.add(item);
      }
    }
    listAdapter.notifyDataSetChanged();
  }

  /**
   * Picks one of four footer messages in order: under 2 characters, a search in progress, no
   * results, or results present (asking the user to refine). Every branch clears the background
   * and hides the icon. With no provider, the no-results branch keeps the previous text.
   */
  private void updateEmptyState() {
    if (searchHelper.getSearchText().length() < 2) {
      footerHolder.footerView.setBackgroundColor(Color.TRANSPARENT);
      footerHolder.footerIcon.setVisibility(View.GONE);
      footerHolder.footerText.setText(controller.getMainActivity().getString(R.string.search_minimum_char_message, 2));
    } else if (searchHelper.isSearching()) {
      footerHolder.footerView.setBackgroundColor(Color.TRANSPARENT);
      footerHolder.footerIcon.setVisibility(View.GONE);
      footerHolder.footerText.setText(R.string.searching_ellipsize);
    } else if (resultsAdapter.getCount() <= 0) {
      footerHolder.footerView.setBackgroundColor(Color.TRANSPARENT);
      footerHolder.footerIcon.setVisibility(View.GONE);
      if (searchProvider != null) {
        footerHolder.footerText.setText(searchProvider.getEmptyText());
      }
    } else {
      footerHolder.footerView.setBackgroundColor(Color.TRANSPARENT);
      footerHolder.footerIcon.setVisibility(View.GONE);
      footerHolder.footerText.setText(controller.getMainActivity().getString(R.string.refine_search_text));
    }

    // The footer never reacts to taps; only its text changes.
    footerHolder.footerView.setOnClickListener(null);
  }

  /**
   * Caches the footer's icon and text views, and tints the icon gray once at inflation.
   */
  static final class FooterHolder {
    final View footerView;
    final ViewWithFlatScaledBackground footerIcon;
    final TextView footerText;

    FooterHolder(View view) {
      footerView = view;
      footerIcon = (ViewWithFlatScaledBackground) view.findViewById(R.id.component_last_and_search_list_footer_icon);
      footerIcon.setPaintColor(ViewUtils.getViewColor(view, R.color.gray));
      footerText = (TextView) view.findViewById(R.id.component_last_and_search_list_footer_text);
    }
  }

  private FooterHolder footerHolder;

  /**
   * Registered only on listAdapter. On each data change it posts to the UI thread to show the
   * empty text when that adapter has no items and hide it otherwise.
   */
  class EmptyStateObserver extends DataSetObserver {
    private final TextView emptyView;

    EmptyStateObserver(TextView emptyView) {
      this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
      controller.getMainActivity().runOnUiThread(new EmptyStateUpdater());
    }

    class EmptyStateUpdater implements Runnable {
      @Override
      public void run() {
        emptyView.setVisibility(listAdapter.isEmpty() ? View.VISIBLE : View.GONE);
      }
    }
  }
}
