package com.jalladex.view.page.social.wall;

import androidx.annotation.Nullable;

/**
 * A page showing a wall of posts (AbstractWallView and its adapters): what the wall is set to show.
 */
public interface WallPageConfig {
	
	/** The post the wall scrolls to once loaded, null for none. */
	@Nullable
	default Integer getCategoryId() {
		return null;
	}
}
