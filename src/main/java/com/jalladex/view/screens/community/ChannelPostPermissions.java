package com.jalladex.view.screens.community;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;

import com.jalladex.studentlifemobileapi.resource.AbstractChannelPost;
import com.jalladex.studentlifemobileapi.resource.Channel;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.view.MainView;
import com.jalladex.view.profile.otheruser.UserDetailPage;

/**
 * What the user may do in a channel and on its posts, and the opening of another user's page (their profile, or
 * the chat with them).
 */
public final class ChannelPostPermissions {
	
	private ChannelPostPermissions() {
	}
	
	/** The signed-in user, a member of the channel, posts in it. */
	public static boolean canPostInChannel(@NonNull AppController controller, @Nullable Integer channelId) {
		// With no channel id or no signed-in user, nothing is allowed.
		if (channelId == null || controller.getSessionManager().getCurrentUser() == null) {
			return false;
		}
		// Only the cached unread content is consulted; a channel it does not know allows nothing.
		Channel channel = controller.getModel().getUnreadContent().getChannelById(channelId);
		return channel != null && channel.is_member;
	}
	
	/**
	 * Commenting follows the posting rule.
	 */
	public static boolean canCommentInChannel(@NonNull AppController controller, int channelId) {
		return canPostInChannel(controller, channelId);
	}
	
	/**
	 * Viewing comments follows the posting rule.
	 */
	public static boolean canViewCommentsInChannel(@NonNull AppController controller, int channelId) {
		return canPostInChannel(controller, channelId);
	}
	
	/** The post is the member's own: the user's, or that of the community member the user posts as. */
	private static boolean isOwnPost(@NonNull AppController controller, @NonNull AbstractChannelPost post, @Nullable CommunityMemberInterface.UseAsMemberInfo postingAs) {
		// When the user posts as a member, only that member's posts count as own, and the user's
		// personal posts do not.
		if (postingAs != null) {
			return postingAs.memberType.typeCode == post.member_type && postingAs.memberId == post.member_id;
		}
		Integer userId = controller.getCurrentUserId();
		// The null check comes first; comparing a null Integer with an int would throw on
		// unboxing.
		return userId != null && post.member_type == CommunityMemberInterface.CommunityMemberType.USER.typeCode && post.member_id == userId;
	}
	
	public static boolean canEditPost(@NonNull AppController controller, @NonNull AbstractChannelPost post, @Nullable CommunityMemberInterface.UseAsMemberInfo postingAs) {
		return isOwnPost(controller, post, postingAs);
	}
	
	public static boolean canDeletePost(@NonNull AppController controller, @NonNull AbstractChannelPost post, @Nullable CommunityMemberInterface.UseAsMemberInfo postingAs) {
		return isOwnPost(controller, post, postingAs);
	}
	
	/** Another member's post, not yet reported by the user, can be reported. */
	public static boolean canModeratePost(@NonNull AppController controller, @NonNull AbstractChannelPost post, @Nullable CommunityMemberInterface.UseAsMemberInfo postingAs) {
		// Own posts are never reportable, and neither is a post the user has already flagged.
		return !isOwnPost(controller, post, postingAs) && !post.hasCurrentUserFlagged();
	}
	
	/** The profile of another user. */
	public static void openUserPage(@NonNull MainView mainView, int userId) {
		// Variant 0 is the profile.
		openChat(mainView, userId, 0);
	}
	
	/** The page of another user: 0 their profile, 1 the chat with them. */
	public static void openChat(@NonNull MainView mainView, int userId, int variant) {
		mainView.openPage(new UserDetailPage(mainView, userId, variant));
	}
}
