/*
 * Base for back-closable pages that show a list of T in a recycler view. Subclasses supply the
 * adapter through createAdapter, which initComponents installs and wires to onItemClicked; they
 * then push data with setItems, which replaces the whole list each time.
 */
package com.jalladex.view.page.subpage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.uicomponents.recyclerview.RERecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.ItemClickHandler;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

import java.util.List;

public abstract class ListSubPage<T> extends BackCloseSubPage {
	
	/**
	 * Null until initComponents runs; setItems relies on it having been assigned by then.
	 */
	protected HeaderFooterAdapter<T> adapter;
	
	protected ListSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@NonNull
	protected abstract HeaderFooterAdapter<T> createAdapter();
	
	protected void onItemClicked(@Nullable T item) {
		// Do nothing by default.
	}
	
	protected boolean isPlaceholderEnabled() {
		return true;
	}
	
	protected void setItems(@Nullable final List<T> items) {
		// Posted to the UI thread so callers can supply items from any thread; a null list leaves
		// the adapter empty after clearing.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				adapter.clearItems();
				if (items != null) {
					for(T item : items) {
						adapter.addItem(item);
					}
				}
				adapter.notifyDataSetChanged();
			}
		});
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_list_and_close;
	}
	
	@Override
	protected void initComponents(View view) {
		RERecyclerView recyclerView = view.findViewById(R.id.subpage_list_and_close_listview);
		
		adapter = createAdapter();
		// Turning the placeholder off removes the adapter's divider decoration.
		if (!isPlaceholderEnabled()) {
			adapter.setDividerDecoration(null);
		}
		
		recyclerView.setAdapter(adapter);
		
		adapter.setItemClickHandler(new ItemClickHandler<T>() {
			@Override
			public void onItemClick(@Nullable T item, @NonNull ActionCallback callback) {
				// The subclass hook runs first, then the adapter's default action always runs
				// afterwards.
				onItemClicked(item);
				callback.runDefaultAction();
			}
		});
	}
}
