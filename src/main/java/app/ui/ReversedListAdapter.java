/*
 * Presents another ListAdapter's items in reverse order. Every position-based call goes through
 * mirrorPosition, while counts, view type count, stable ids and observers pass straight to the
 * wrapped adapter.
 */
package app.ui;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Wrap an Adapter around another and reverse it
 */
public class ReversedListAdapter implements ListAdapter {

	private final ListAdapter wrapped;

	public ReversedListAdapter(ListAdapter wrapped) {
		this.wrapped = wrapped;
	}

	/**
	 * Count is read on each call, so the mirror follows data changes; with 5 items, position 0
	 * maps to 4 and position 4 to 0.
	 */
	private int mirrorPosition(int pos) {
		return wrapped.getCount() - pos - 1;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return wrapped.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int pos) {
		return wrapped.isEnabled(mirrorPosition(pos));
	}

	@Override
	public void registerDataSetObserver(DataSetObserver paramDataSetObserver) {
		// Observers sit on the wrapped adapter, so its change notifications reach the list
		// directly.
		wrapped.registerDataSetObserver(paramDataSetObserver);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver paramDataSetObserver) {
		wrapped.unregisterDataSetObserver(paramDataSetObserver);
	}

	@Override
	public int getCount() {
		return wrapped.getCount();
	}

	@Override
	public Object getItem(int pos) {
		return wrapped.getItem(mirrorPosition(pos));
	}

	@Override
	public long getItemId(int pos) {
		return wrapped.getItemId(mirrorPosition(pos));
	}

	@Override
	public boolean hasStableIds() {
		return wrapped.hasStableIds();
	}

	@Override
	public View getView(int pos, View enfant, ViewGroup parent) {
		// The recycled view is passed on unchanged; this works because getItemViewType mirrors
		// positions the same way, so the reused view matches its item's type.
		return wrapped.getView(mirrorPosition(pos), enfant, parent);
	}

	@Override
	public int getItemViewType(int pos) {
		return wrapped.getItemViewType(mirrorPosition(pos));
	}

	@Override
	public int getViewTypeCount() {
		return wrapped.getViewTypeCount();
	}

	@Override
	public boolean isEmpty() {
		return wrapped.isEmpty();
	}
}
