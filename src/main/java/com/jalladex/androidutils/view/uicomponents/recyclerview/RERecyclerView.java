/*
 * A RecyclerView preset for vertical lists, with a default divider decoration, no item animations
 * and a LinearLayoutManager. A scroll listener records when scrolling starts and sums scroll
 * deltas. When a user drag comes to rest, it reports the totals to ViewStyleController. Helpers
 * return visible positions, hide the keyboard on drag and scroll to a position with an offset.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview;

import app.ui.ViewUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.decoration.DefaultDividerDecoration;

public class RERecyclerView extends RecyclerView {
	private long lastScrollStartTime = 0;
	
	private boolean dragging = false;
	private int accumulatedDx = 0;
	private int accumulatedDy = 0;
	
	public RERecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		addItemDecoration(new DefaultDividerDecoration());
		
		// A null animator turns off item add, remove and change animations.
		setItemAnimator(null);
		
		setLayoutManager(new LinearLayoutManager(getContext()));
		
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				// 0 is SCROLL_STATE_IDLE, so the time is taken on both dragging and settling.
				if (newState != 0) {
					lastScrollStartTime = System.currentTimeMillis();
				}
				
				if (newState == SCROLL_STATE_DRAGGING) {
					dragging = true;
				}else if (newState == SCROLL_STATE_IDLE && dragging) {
					dragging = false;
					
					// Each axis is reported only when non-zero and reset afterwards, so the next
					// drag starts counting from 0.
					if (accumulatedDx != 0) {
						ViewStyleController.applyViewStyleWithSize(RERecyclerView.this, ViewStyleController.getSenaryId(), accumulatedDx);
						accumulatedDx = 0;
					}
					if (accumulatedDy != 0) {
						ViewStyleController.applyViewStyleWithSize(RERecyclerView.this, ViewStyleController.getDenaryId(), accumulatedDy);
						accumulatedDy = 0;
					}
				}
			}
			
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
				accumulatedDx += dx;
				accumulatedDy += dy;
			}
		});
	}
	
	@Nullable
	public Integer getFirstVisibleIndex() {
		return ViewUtils.getFirstVisibleItemPosition(this);
	}
	
	@Nullable
	public Integer getFirstVisibleItemOffset() {
		return ViewUtils.getFirstVisibleItemOffset(this);
	}

	public long getLastScrollStartTime() {
		return lastScrollStartTime;
	}
	
	@Nullable
	public Integer getLastVisibleIndex() {
		return ViewUtils.getLastVisibleItemPosition(this);
	}
	
	/**
	 * Each call adds another listener; the keyboard is hidden whenever the user starts dragging
	 * the list.
	 */
	public void addScrollDismissListener(@NonNull View dismissView) {
		addOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				if (newState == SCROLL_STATE_DRAGGING) {
					ViewUtils.hideKeyboard(getContext(), dismissView);
				}
			}
		});
	}
	
	public void scrollToPositionWithOffset(int position, final int offset) {
		LayoutManager layoutManager = getLayoutManager();
		// With a layout manager other than LinearLayoutManager this does nothing.
		if (!(layoutManager instanceof LinearLayoutManager)) {
			return;
		}
		((LinearLayoutManager)layoutManager).scrollToPositionWithOffset(position, offset);
	}
	
	@Override
	public void scrollToPosition(int position) {
		// Routes through the offset version so the target item lands at the start edge; with other
		// layout managers this scrolls nowhere.
		scrollToPositionWithOffset(position, 0);
	}
}
