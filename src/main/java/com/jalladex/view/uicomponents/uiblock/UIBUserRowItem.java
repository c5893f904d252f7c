/*
 * Builds a user row from the shared image-row layout with a circular thumbnail. setUser stores the
 * user as the row's associated object, builds the title from the first and last names, and picks
 * either the avatar thumbnail URL or a placeholder drawable.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.ui.ImageHelper.ImageSource;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;

//UI Block: row of a user (round avatar and full name)
public class UIBUserRowItem extends AbstractUIBImageRowItem<UIBUserRowItem.Params> {
	
	UIBUserRowItem(@NonNull Context context) {
		super(context);
	}
	
	@Override
	protected int getLayoutResId() {
		return R.layout.component_ui_block_list_item_image;
	}
	
	@Override
	protected int getThumbImageUIBVResId() {
		return R.id.component_ui_block_list_item_image_thumb_image;
	}
	
	@Override
	protected int getBaseRowItemUIBVResId() {
		return R.id.component_ui_block_list_item_image_base;
	}
	
	public static final class Params extends AbstractUIBImageRowItem.Params<UIBUserRowItem> {
		
		public Params(@NonNull Context context) {
			super(context);
			setHasCircularImage(true);
		}
		
		public Params setUser(@NonNull User user) {
			setAssociatedObject(user);
			// Each part is skipped when empty. Firstname F and lastname L give "F L". Only L gives
			// " L", which the trim below turns into "L". Neither gives an empty title.
			String fullName = (CoreUtils.isEmpty(user.firstname) ? "" : user.firstname) + (CoreUtils.isEmpty(user.lastname) ? "" : " " + user.lastname);
			setTitle(fullName.trim());
			// An empty or missing thumbnail URL falls back to the local placeholder drawable.
			setImage(CoreUtils.isEmpty(user.avatar_thumb_url) ? new ImageSource(R.drawable.ic_avatar_placeholder) : new ImageSource(user.avatar_thumb_url));
			return this;
		}
	}
	
}
