/*
 * Narrows ItemListAdapter to AbstractResource items and adds default constructors using
 * UIBImageRowItem.Params for both REPullRecyclerView and plain RecyclerView. ResourceItemIdAdapter
 * derives item ids by reading the resource attached to each row's params and asking the subclass
 * for that resource's id.
 */
package com.jalladex.view.uicomponents;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.view.uicomponents.recyclerview.REPullRecyclerView;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.itemid.ItemIdProvider;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;

public abstract class ResourceListAdapter<T extends AbstractResource> extends ItemListAdapter<T> {

    public ResourceListAdapter(@NonNull MainActivity activity, REPullRecyclerView pullRecyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, pullRecyclerView, paramsClasses);
    }

    public ResourceListAdapter(@NonNull MainActivity activity, REPullRecyclerView pullRecyclerView) {
        this(activity, pullRecyclerView, UIBImageRowItem.Params.class);
    }

    public ResourceListAdapter(@NonNull MainActivity activity, RecyclerView pullRecyclerView, @NonNull Class<? extends AbstractUIBParams>... paramsClasses) {
        super(activity, pullRecyclerView, paramsClasses);
    }

    /**
     * Unlike ItemListAdapter, this offers a default-params constructor for a plain RecyclerView as
     * well.
     */
    public ResourceListAdapter(@NonNull MainActivity activity, RecyclerView pullRecyclerView) {
        this(activity, pullRecyclerView, UIBImageRowItem.Params.class);
    }

    /**
     * Subclasses supply only getResourceId, because both provider methods are final.
     */
    public static abstract class ResourceItemIdAdapter<T extends AbstractResource> extends ItemIdProvider {
        public abstract long getResourceId(@NonNull T item);

        @Override
        public final long idForPosition(HeaderFooterAdapter headerFooterAdapter,
                            int itemPosition, @Nullable Object paramsObject) {
            // Only AbstractUIBParams payloads are inspected, through an unchecked cast; anything
            // else, including null, yields no resource.
            @SuppressWarnings("unchecked") T resource = paramsObject instanceof AbstractUIBParams ?
                    (T) AbstractUIBParams.getAssociatedObject((AbstractUIBParams) paramsObject) : null;

            // Rows without an attached resource all share id 0.
            if (resource == null) {
                return 0L;
            } else {
                return getResourceId(resource);
            }
        }

        @Override
        public final long getHeaderFooterItemId(HeaderFooterAdapter headerFooterAdapter, int viewType) {
            // Final and only delegating, so subclasses cannot change header and footer ids.
            return super.getHeaderFooterItemId(headerFooterAdapter, viewType);
        }
    }
}
