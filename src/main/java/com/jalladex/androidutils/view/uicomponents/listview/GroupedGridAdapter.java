package com.jalladex.androidutils.view.uicomponents.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.uicomponents.header.TextHeaderItem;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.utils.pair.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter that displays groups of grids (n-column rows per group), each with its header. The
 * header of a grid is a row that spans the full width and shows the name of the group. All cells
 * have the same column height.
 *
 * @param <T> The class of the elements that each cell contains.
 */
public abstract class GroupedGridAdapter<T> extends ListItemAdapter<Object> {
	/**
	 * The groups of this list, each a header text with its items.
	 */
	private final List<NonNullPair<String, List<T>>> groups = new ArrayList<NonNullPair<String, List<T>>>();
	private       int                                columnCount  = 1;
	private       int                                columnHeight;

	/**
	 * Creates an adapter with no rows, one column per grid, and the specified column height.
	 */
	public GroupedGridAdapter(Context context, int columnHeight) {
		super(context, android.R.layout.simple_list_item_1);

		this.columnHeight = columnHeight;
	}

	private void addColumns(LinearLayout plain) {
		for(int column = 0; column < columnCount; column++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					0,
					columnHeight
			);
			params.weight = 1;
			plain.addView(createColumnView(), params);
		}
	}

	/**
	 * Create the view of a single cell. This is called once per column when a row is built.
	 *
	 * @return The view of the cell, later bound with {@link #bindColumnItem(View, Object)}.
	 */
	protected abstract View createColumnView();

	/**
	 * Sets the number of columns of the grid rows and notifies the change.
	 */
	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		notifyDataSetChanged();
	}

	@Override
	@NonNull
	public View getItemView(int position, View convertView, ViewGroup parent) {
		Object item = getItem(position);

		if(getItemViewType(position) == 0) {
			return createHeaderView(convertView, parent, item.toString());
		}

		// Else, create the column row.
		LinearLayout row;
		if(convertView == null) {
			// And add the columns.
			row = new LinearLayout(getContext());
			row.setOrientation(LinearLayout.HORIZONTAL);
			addColumns(row);
		}else {
			row = (LinearLayout)convertView;
			if(row.getChildCount() != columnCount) {
				// Then it is the wrong type of row. Delete all views and added columns.
				row.removeAllViews();
				addColumns(row);
			}else {
				// Otherwise it contains the correct number of columns.
				resizeColumns(row);
			}
		}

		// Set the objects for each column.
		@SuppressWarnings("unchecked")
		List<T> columnValues = (List<T>)item;
		for(int j = 0; j < row.getChildCount(); j++) {
			View cell = row.getChildAt(j);
			if(columnValues.size() > j) {
				cell.setVisibility(View.VISIBLE);
				bindColumnItem(cell, columnValues.get(j));
			}else {
				cell.setVisibility(View.INVISIBLE);
			}
		}

		return row;
	}

	/**
	 * Updates a cell view with an item. This gets called every time a row is bound.
	 */
	protected abstract void bindColumnItem(View columnView, T item);

	/**
	 * Creates the view for the header of a grid.
	 *
	 * @param convertView An existing view to reuse.
	 * @param parent The parent that the view will be attached to.
	 * @param headerText The text that is to be shown in the header.
	 * @return The header view.
	 */
	public View createHeaderView(View convertView, ViewGroup parent, String headerText) {
		return TextHeaderItem.createView(getContext(), convertView, parent, headerText);
	}

	@Override
	public final int getCount() {
		int count = 0;
		for(Pair<?, List<T>> indexedRow : groups) {
			int newCount = countRows(indexedRow.getSecond());
			if(newCount == 0) continue;
			count += newCount + 1; // +1 headerView.
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		int lastCount = 0;

		for(NonNullPair<String, List<T>> indexedRow : groups) {
			List<T> currentGroup = indexedRow.getSecond();
			int     count        = countRows(currentGroup);
			if(count == 0) continue;

			if(lastCount >= position) return indexedRow.getFirst();
			lastCount += count;
			if(lastCount >= position) {
				List<T> items = new ArrayList<T>();

				int startX = Math.max(0, currentGroup.size() + (currentGroup.size() % columnCount == 0 ? 0 : columnCount - (currentGroup.size() % columnCount)) - (lastCount - position + 1) * columnCount);
				cells:
				for(int i = startX; i < startX + columnCount; i++) {
					if(i >= currentGroup.size()) break cells;
					items.add(currentGroup.get(i));
				}
				return items;
			}
			lastCount += 1; /* headerView */
		}

		return "";
	}

	@Override
	public int getItemViewType(int position) {
		int lastCount = 0;

		for(Pair<?, List<T>> indexedRow : groups) {
			int newCount = countRows(indexedRow.getSecond());
			if(newCount == 0) continue;

			if(lastCount >= position) return 0;
			lastCount += newCount;
			if(lastCount >= position) return 1;
			++lastCount;
		}
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		return 2;
	}

	private int countRows(List rowValues) {
		if(rowValues == null) return 0;

		return rowValues.size() / columnCount + ((rowValues.size() % columnCount == 0) ? 0 : 1);
	}

	private void resizeColumns(LinearLayout row) {
		for(int j = 0; j < row.getChildCount(); j++) {
			View cell = row.getChildAt(j);
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)cell.getLayoutParams();
			params.height = columnHeight;
			cell.setLayoutParams(params);
		}
	}

	/**
	 * Changes the height of the column and invalidates the data set so that the rows are rebuilt.
	 * @param columnHeight new column height
	 */
	public void setColumnHeight(int columnHeight) {
		this.columnHeight = columnHeight;
		notifyDataSetInvalidated();
	}

	/**
	 * Allows setting all groups in bulk.
	 */
	public void setGroups(List<NonNullPair<String, List<T>>> groups) {
		this.groups.clear();
		this.groups.addAll(groups);
		notifyDataSetChanged();
	}
}
