/*
 * Value holder for one menu entry. The resource ids, color, click action and analytics identifier
 * are final, while the post-click action is set later by the overlay.
 */
package com.jalladex.androidutils.view.uicomponents.fabmenuoverlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.item.Identifiable;

public class FABMenuOption {

	public final int iconResId, color, labelResId;
	@NonNull public final Runnable action;
	@NonNull public final Identifiable analyticsAction;
	/**
	 * Null unless set; the view holder skips it when null.
	 */
	public Runnable postClickAction;

	public FABMenuOption(int iconResId, int color, int labelResId, @NonNull Runnable action, @NonNull Identifiable analyticsAction) {
		this.iconResId = iconResId;
		this.color = color;
		this.labelResId = labelResId;
		this.action = action;
		this.analyticsAction = analyticsAction;
	}

	// run after the option's action when the option is clicked
	void setPostClickAction(@Nullable Runnable postClickAction) {
		this.postClickAction = postClickAction;
	}
}
