/*
 * Extends DragListView. After setupRecyclerView, its inner RecyclerView is a vertical list with
 * vertical-only dragging, and its scroll events are relayed to scrollListeners.
 * setAdapter(READragItemAdapter) installs a drag item inflated from the same layout as the rows.
 * The nested holder and adapter classes tie the drag handle id and layout to that adapter. Touch
 * interception hides the soft keyboard.
 */
package com.jalladex.view.uicomponents;

import app.ui.ViewUtils;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ListenerRegistry;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dub.app.fortlewis.R;
import com.woxthebox.draglistview.DragItem;
import com.woxthebox.draglistview.DragItemAdapter;
import com.woxthebox.draglistview.DragListView;

public class READragListView extends DragListView {

    /**
     * Receives the relayed scroll callbacks of the inner RecyclerView.
     */
    private final ListenerRegistry<RecyclerView.OnScrollListener> scrollListeners = new ListenerRegistry<>();

    public READragListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void dispatchScrollState(RecyclerView recyclerView, int newState) {
        for (final RecyclerView.OnScrollListener l : scrollListeners.getListeners()) {
            l.onScrollStateChanged(recyclerView, newState);
        }
    }

    private void dispatchScrolled(RecyclerView recyclerView, int dx, int dy) {
        for (final RecyclerView.OnScrollListener l : scrollListeners.getListeners()) {
            l.onScrolled(recyclerView, dx, dy);
        }
    }

    /**
     * Marked deprecated; the READragItemAdapter overload sets the custom drag item and then calls
     * this.
     */
    @Deprecated
    @Override
    public void setAdapter(DragItemAdapter adapter, boolean hasFixedItemSize) {
        super.setAdapter(adapter, hasFixedItemSize);
    }

    /**
     * Each call adds another scroll listener, so it is meant to be called once.
     */
    public void setupRecyclerView() {
        final @NonNull RecyclerView recyclerView = getRecyclerView();
        recyclerView.setId(R.id.drag_listview_internal_view);
        recyclerView.setVerticalScrollBarEnabled(true);
        setLayoutManager(new LinearLayoutManager(getContext()));
        setCanDragHorizontally(false);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            // First visible position when a drag gesture began; null between gestures.
            private Integer lastPosition = null;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only the first DRAGGING state of a gesture records the position, so settling
                    // and re-dragging keep the original start.
                    if (lastPosition == null) {
                        lastPosition = ViewUtils.getFirstVisibleItemPosition(recyclerView);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (lastPosition != null) {
                        Integer currentPosition = ViewUtils.getFirstVisibleItemPosition(recyclerView);
                        if (currentPosition != null && !CoreUtils.objectsEqual(currentPosition, lastPosition)) {
                            // For example, a drag starting with item 3 first visible and settling
                            // at item 10 gives 7; scrolling up gives a negative count.
                            final int scrolledItems = currentPosition - lastPosition;
                            ViewStyleController.applyViewStyleWithSize(READragListView.this, ViewStyleController.getDenaryId(), scrolledItems);
                        }

                        // Reset whether or not the position changed, ready for the next gesture.
                        lastPosition = null;
                    }
                }
                // Every state reaches the listeners, after the position bookkeeping.
                dispatchScrollState(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                dispatchScrolled(recyclerView, dx, dy);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Hides the keyboard on each intercepted touch, before the normal interception decision.
        ViewUtils.hideKeyboard(getContext(), this);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * The drag item must be set before the adapter; hasFixedItemSize is passed as false.
     */
    public void setAdapter(@NonNull READragItemAdapter<?, ?> adapter) {
        setCustomDragItem(adapter.createDragItem(getContext()));
        setAdapter(adapter, false);
    }

    public static abstract class DragItemHolder extends DragItemAdapter.ViewHolder {

        protected DragItemHolder(View itemView, @NonNull READragItemAdapter<?, ?> adapter) {
            // The drag handle id comes from the adapter the holder belongs to.
            super(itemView, adapter.getDragHandleId(), false);
        }
    }

    public static abstract class READragItemAdapter<T, VH extends DragItemHolder> extends DragItemAdapter<T, VH> {
         @NonNull
         protected abstract VH createViewHolder(@NonNull View itemView);
         @LayoutRes protected abstract int getLayoutId();
         @IdRes protected abstract int getDragHandleId();
         protected abstract void onItemDropped(View itemView, View dragView);

        @NonNull
        @Override
        public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, from the same layout that the drag item
            // uses.
            View itemView = ViewUtils.getInflater(parent.getContext()).inflate(getLayoutId(), parent, false);
            return createViewHolder(itemView);
        }

        DragItem createDragItem(@NonNull Context context) {
            // onItemDropped runs from onBindDragView, right after the default drag-view binding.
            return new DragItem(context, getLayoutId()) {
                @Override
                public void onBindDragView(View itemView, View dragView) {
                    super.onBindDragView(itemView, dragView);
                    onItemDropped(itemView, dragView);
                }
            };
        }
    }

}
