/*
 * Lays adapter positions out as fixed header views, then the rows of a HeaderInsertingDataSource,
 * which may interleave section headers, then fixed footer views. View types -1, -2 and -3 are
 * reserved for header, footer and section rows. Subclasses supply other types, view holders and
 * binding for plain items. Header and footer views are placed into FrameViewHolder containers. A
 * registered observer rebuilds the section headers on each full data-set change.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.divider.DividerProvider;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.holder.FrameViewHolder;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid.ItemIdProvider;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.ListDataSource;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.HeaderInsertingDataSource;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.HeaderBinder;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.datasource.DataSource;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	@NonNull
	private final List<View> headerViews = new ArrayList<>();
	
	@NonNull
	private final List<View> footerViews = new ArrayList<>();
	
	
	@NonNull
	private final HeaderInsertingDataSource<T> sections;
	
	@NonNull
	private final RecyclerView.AdapterDataObserver dataObserver;
	
	@Nullable
	private ItemClickHandler<T> itemClickHandler;
	
	/**
	 * A null provider turns dividers off: getDividerDrawable then returns null.
	 */
	@Nullable
	private DividerProvider dividerDecoration = new DividerProvider();
	
	
	@Nullable
	private ItemIdProvider itemIdProvider = null;
	
	public HeaderFooterAdapter() {
		this(null);
	}
	
	public HeaderFooterAdapter(@Nullable DataSource<T> sectionSource) {
		if (sectionSource == null) {
			// Without a source, the adapter starts with an empty list-backed one.
			sections = new HeaderInsertingDataSource<>(new ListDataSource<>(new ArrayList<T>()));
		}else {
			sections = new HeaderInsertingDataSource<>(sectionSource);
		}
		
		// onChanged fires only for notifyDataSetChanged, not for ranged notifications, so section
		// headers are rebuilt only then.
		dataObserver = new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				sections.rebuildHeaders();
			}
		};
		registerAdapterDataObserver(dataObserver);
	}
	
	public final void addItem(@Nullable T item) {
		sections.add(item);
	}
	
	public final void addFooter(@NonNull View view) {
		footerViews.add(view);
		// A full change is used so the observer also rebuilds the section headers.
		notifyDataSetChanged();
	}
	
	public final void addHeader(@NonNull View view) {
		headerViews.add(view);
		notifyDataSetChanged();
	}
	
	protected void bindClickListener(@NonNull RecyclerView.ViewHolder holder, @Nullable ItemClickHandler<T> itemClickHandler, @Nullable T item) {
		// Holders are reused, so a non-clickable item must clear any listener left by an earlier
		// bind.
		if (itemClickHandler != null && itemClickHandler.isClickable(item)) {
			holder.itemView.setOnClickListener(new ClickActionListener(itemClickHandler.identifiable) {
				@Override
				public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
					itemClickHandler.onItemClick(item, actionCallback);
				}
			});
		}else {
			holder.itemView.setOnClickListener(null);
		}
	}
	
	public final void clearItems() {
		sections.clear();
	}
	
	public final int getItemsCount() {
		return sections.size();
	}
	
	@Nullable
	public final T getItem(int position) {
		return sections.get(position);
	}
	
	@Override
	public final int getItemCount() {
		// E.g. 1 header, 4 rows and 2 footers give 7 positions: 0 is the header, 1 to 4 are rows
		// and 5 and 6 are footers.
		return getHeaderCount() + getItemsCount() + getFooterCount();
	}
	
	@Override
	public final long getItemId(int position) {
		ItemIdProvider itemIdProvider = this.itemIdProvider;
		if (itemIdProvider == null) {
			return super.getItemId(position);
		}
		
		return itemIdProvider.getItemId(this, position);
	}
	
	@Override
	public final int getItemViewType(int position) {
		
		// With the example above, position 5 is at least 1 + 4 and gets -2, and position 2 is
		// checked as row 1 of sections.
		if (position < getHeaderCount()) {
			return -1;
		}else if (position >= getHeaderCount() + getItemsCount()) {
			return -2;
		}else {
			int adjustedPosition = position - getHeaderCount();
			if (sections.isHeaderPosition(adjustedPosition)) {
				return -3;
			}else {
				int viewType = getItemViewTypeImpl(adjustedPosition);
				
				// A reserved value is only logged; it is still returned, and onCreateViewHolder
				// would then build a header, footer or section holder for it.
				if (viewType == -1
						|| viewType == -2
						|| viewType == -3) {
					Log.e("RERVAA", "getItemViewTypeImpl() should never return -1, -2 or -3 since those values are reserved for header, footer and section view types. This might cause crashes!!!");
				}
				return viewType;
			}
		}
	}
	
	@Nullable
	public final Drawable getDividerDrawable(@NonNull RecyclerView parent, @NonNull View view, @NonNull Drawable divider) {
		
		DividerProvider dividerDecoration = this.dividerDecoration;
		if (dividerDecoration == null) {
			return null;
		}
		
		return dividerDecoration.getDividerDrawable(parent, this, view, divider);
	}
	
	public final int getFooterCount(){
		return footerViews.size();
	}
	
	public final int getHeaderCount(){
		return headerViews.size();
	}
	
	/**
	 * 
	 * @param adjustedPosition Position where header has been removed
	 */
	protected int getItemViewTypeImpl(int adjustedPosition) {
		return 0;
	}
	
	/**
	 * Returns the header or footer View for fixed positions and the data value otherwise, so
	 * callers must check the type.
	 */
	public final Object getAnyItem(int position) {
		if(position < getHeaderCount()) {
			return headerViews.get(position);
		}else if(position >= getHeaderCount() + getItemsCount()) {
			return footerViews.get(position - getHeaderCount() - getItemsCount());
		}else {
			return getItem(position-getHeaderCount());
		}
	}
	
	
	
	public abstract void onBindItem(@NonNull RecyclerView.ViewHolder holder, int position, @Nullable T item);
	
	
	protected abstract RecyclerView.ViewHolder onCreateItemViewHolder(@NonNull final ViewGroup parent,int viewType);
	
	
	public void setDividerDecoration(@Nullable DividerProvider dividerDecoration) {
		this.dividerDecoration = dividerDecoration;
	}
	
	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
		
		FrameViewHolder staticViewHolder;
		if (position < getHeaderCount()) {
			// The cast holds because getItemViewType uses the same bounds and onCreateViewHolder
			// makes a FrameViewHolder for -1 and -2.
			staticViewHolder = (FrameViewHolder) holder;
			staticViewHolder.setView(headerViews.get(position));
		} else if (position < getHeaderCount() + getItemsCount()) {
			int adjustedPosition = position - getHeaderCount();
			if (sections.isHeaderPosition(adjustedPosition)) {
				sections.bindHeader(holder, adjustedPosition);
			}else {
				T item = getItem(adjustedPosition);
				bindClickListener(holder, itemClickHandler, item);
				// onBindItem receives the full adapter position with headers counted, while the
				// item was looked up by the adjusted position.
				onBindItem(holder, position, item);
			}
		} else {
			staticViewHolder = (FrameViewHolder) holder;
			staticViewHolder.setView(footerViews.get(position - getHeaderCount() - getItemsCount()));
		}
	}
	
	@Override
	public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
		// Final and delegating to super, which binds through the two-argument version, so
		// subclasses can't bind partially from payloads.
		super.onBindViewHolder(holder, position, payloads);
	}
	
	@NonNull
	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		
		RecyclerView.ViewHolder holder;
		if (viewType == -1 || viewType == -2) {
			holder = new FrameViewHolder(new FrameLayout(parent.getContext()));
		} else if (viewType == -3) {
			holder = sections.createHeaderViewHolder();
		} else {
			holder = onCreateItemViewHolder(parent, viewType);
		}
		
		
		// Every holder, including subclass ones, gets full width and wrapped height, replacing any
		// layout params it had.
		RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		holder.itemView.setLayoutParams(params);
		
		return holder;
	}
	
	
	public void setItemIdProvider(@Nullable ItemIdProvider itemIdProvider) {
		this.itemIdProvider = itemIdProvider;
		// Stable ids are on exactly when a provider is set; otherwise getItemId falls back to the
		// default.
		setHasStableIds(itemIdProvider != null);
	}

	public void setSections(@Nullable HeaderBinder<T> provider) {
		sections.setHeaderProvider(provider);
	}
	
	public final void setItemClickHandler(@Nullable ItemClickHandler<T> itemClickListener) {
		this.itemClickHandler = itemClickListener;
	}
	
	@Override
	@Deprecated
	public final void setHasStableIds(boolean hasStableIds) {
		
		// RecyclerView.Adapter throws when stable ids change while observers are registered, so
		// the own observer is removed around the call; an attached RecyclerView still makes it
		// throw.
		unregisterAdapterDataObserver(dataObserver);
		super.setHasStableIds(hasStableIds);
		registerAdapterDataObserver(dataObserver);
		
	}
}
