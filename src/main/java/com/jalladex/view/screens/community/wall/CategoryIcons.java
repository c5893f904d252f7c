package com.jalladex.view.screens.community.wall;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ImageHelper;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/**
 * Base of the pages showing a wall post with its comments (campus wall, channel, social group), and the icons and
 * limits of the walls' categories and groups.
 */
public abstract class CategoryIcons extends BackCloseSubPage {
	
	/** The comment to scroll to once the comments are loaded, null for none. */
	@Nullable protected final Integer groupId;
	
	protected CategoryIcons(@NonNull MainView mainView, @Nullable Integer groupId) {
		super(mainView);
		this.groupId = groupId;
	}
	
	/** The icon of a campus wall category: its picture, or the default one. */
	@NonNull
	public static ImageHelper.ImageSource getIcon(@NonNull SocialPostCategory category) {
		// A category with no icon URL gets the default drawable.
		return CoreUtils.isEmpty(category.icon_url) ? new ImageHelper.ImageSource(R.drawable.ic_all) : new ImageHelper.ImageSource(category.icon_url);
	}
	
	/** The placeholder icon of a social group, by its type. */
	@DrawableRes
	public static int getGroupIcon(@NonNull SocialGroup group) {
		// Only calendar groups get the calendar icon; every other type gets the generic one.
		return SocialGroup.SocialGroupType.getSocialGroupType(group) == SocialGroup.SocialGroupType.TYPE_CALENDAR ? R.drawable.ic_calendar_group : R.drawable.ic_social_group;
	}
	
	/** The longest comment the group takes; null when there is no limit (the campus wall). */
	@Nullable
	public static Integer getMaxCommentLength(@NonNull AppController controller, @Nullable Integer groupId) {
		// With no group (the campus wall) there is no limit.
		if (groupId == null) {
			return null;
		}
		SocialGroup group = controller.getModel().getUnreadContent().getSocialGroupById(groupId);
		// An unknown group, or a length of 0 or less, means no limit; 500 gives 500.
		return group == null || group.group_message_max_length <= 0 ? null : group.group_message_max_length;
	}
}
