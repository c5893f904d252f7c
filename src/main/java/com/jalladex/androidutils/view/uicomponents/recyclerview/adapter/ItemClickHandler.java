/*
 * Base for item click handling: holds the Identifiable given to ClickActionListener, decides per
 * item whether it is clickable (every item by default), and receives the click with an
 * ActionCallback.
 */
package com.jalladex.androidutils.view.uicomponents.recyclerview.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.utils.cache.item.Identifiable;

public abstract class ItemClickHandler<T> {
	
	@NonNull
	public final Identifiable identifiable;
	
	/**
	 * The default Identifiable comes from ViewStyleController.getSeptenaryId().
	 */
	public ItemClickHandler() {
		this(ViewStyleController.getSeptenaryId());
	}
	
	public ItemClickHandler(@NonNull Identifiable identifiable) {
		this.identifiable = identifiable;
	}
	
	public boolean isClickable(@Nullable T item) {
		return true;
	}
	
	public abstract void onItemClick(@Nullable T item, @NonNull ActionCallback callback);
}
