/*
 * Adapts campus wall threads to the WallPostAdapter base. Display values are read straight from
 * CampusWallThread fields, and likes, refreshes and deletes go through the API client and the
 * thread action classes. At construction the adapter copies the school store's post categories
 * into three parallel arrays, so index i in the names, ids and icons arrays always describes the
 * same category. getCategoryIcon and getCategoryName search the id array for the thread's
 * post_type and return the entry at the matching index, or null when none matches. Comments are
 * always allowed and visible, and detail and comment pages open through the page host.
 */
package com.jalladex.view.socialgroup.thread;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ImageHelper;
import com.jalladex.androidutils.view.uicomponents.listview.PullToRefreshListViewContainer;
import com.jalladex.studentlifemobileapi.resource.CampusWallThread;
import com.jalladex.studentlifemobileapi.resource.CommunityMemberInterface;
import com.jalladex.studentlifemobileapi.resource.SocialPostCategory;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.studentlifemobileapi.resource.subresource.WallImage;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.screens.community.wall.post.CampusCategoryPage;
import com.jalladex.view.feed.threads.actions.CampusWallThreadDeleter;
import com.jalladex.view.feed.threads.actions.CampusWallThreadLiker;
import com.jalladex.view.feed.threads.actions.LikeToggler;
import com.jalladex.view.feed.threads.actions.ResourceDeleter;
import com.jalladex.view.page.community.wall.comments.CampusWallCommentsPage;

import java.util.List;

public abstract class CampusWallThreadAdapter extends WallPostAdapter<CampusWallThread> {
	/**
	 * Parallel arrays filled once in the constructor; all three take the store's category count as
	 * their length.
	 */
	private final String[] categoryNames;
	/**
	 * Ids are kept as decimal strings and compared with the thread's post_type converted the same
	 * way.
	 */
	private final String[] categoryIds;
	private final ImageHelper.ImageSource[] categoryIcons;

	protected CampusWallThreadAdapter(MainView mainView, PageHost pageController, PullToRefreshListViewContainer pullToRefreshListViewContainer, Integer headerGridColumnsCount) {
		super(mainView, pageController, pullToRefreshListViewContainer, headerGridColumnsCount);
		// The store is read only here, so the arrays keep this snapshot for the adapter's
		// lifetime.
		List<SocialPostCategory> postCategoryList = controller.getModel().getSchoolStore().getPostCategories();
		categoryIcons = new ImageHelper.ImageSource[postCategoryList.size()];
		categoryNames = new String[postCategoryList.size()];
		categoryIds = new String[postCategoryList.size()];

		for (int i = 0; i < postCategoryList.size(); i++) {
			SocialPostCategory category = postCategoryList.get(i);
			categoryIcons[i] = CategoryIcons.getIcon(category);
			categoryNames[i] = category.name;
			categoryIds[i] = "" + category.id;
		}
	}

	@Override
	protected List<MetadataInformation> getMetadata(CampusWallThread thread) {
		return thread.metadata;
	}

	@Override
	protected ReadyRichText getMessage(CampusWallThread thread) {
		return thread.message;
	}

	@Override
	protected String getAuthorAvatarUrl(CampusWallThread thread) {
		return thread.avatar_thumb;
	}

	@Override
	protected CharSequence getAuthorName(CampusWallThread thread) {
		return thread.display_name;
	}

	@Override
	protected int getId(CampusWallThread thread) {
		return thread.id;
	}

	@Override
	protected boolean hasAuthorBadge(CampusWallThread thread) {
		return thread.hasAuthorCCUserBadge();
	}

	@Override
	protected boolean hasImage(CampusWallThread thread) {
		return thread.has_image;
	}

	@Override
	protected boolean hasRichText(CampusWallThread thread) {
		// Campus wall messages are always treated as rich text.
		return true;
	}

	@Override
	protected boolean hasMultipleImages(CampusWallThread thread) {
		return WallImage.hasMultiImages(thread.image_list);
	}

	@Override
	protected boolean isLikedByUser(CampusWallThread thread) {
		// Only the value 1 counts as liked; any other value reads as not liked.
		return thread.user_like == 1;
	}

	@Override
	protected boolean isHidden(CampusWallThread thread) {
		return thread.is_hidden;
	}

	@Override
	protected void loadLikers(@NonNull CampusWallThread thread, int offset, int limit, @NonNull ResultCallback<List<CommunityMemberInterface>> onResult) {
		controller.getApiClient().getCampusWallThreadLikes(thread.id, offset, limit, onResult);
	}

	@Override
	protected void refreshThread(int threadId, @NonNull CampusWallThread thread) {
		// Asynchronous: the list keeps the old thread until the response arrives, then replaceItem
		// swaps in the updated thread under the same id.
		controller.getApiClient().getCampusWallThread(threadId, new GetRequestCallBack<CampusWallThread>() {
			@Override
			public void requestResult(CampusWallThread updatedThread) {
				CampusWallThreadAdapter.this.replaceItem(threadId, updatedThread);
			}
		});
	}

	@Override
	protected boolean isAnonymousAuthor() {
		return false;
	}

	@Override
	protected ResourceDeleter createHeaderPresenter(@NonNull CampusWallThread thread) {
		return new CampusWallThreadDeleter(controller, thread);
	}

	@Override
	@NonNull
	protected LikeToggler createFooterPresenter(@NonNull CampusWallThread thread) {
		return new CampusWallThreadLiker(controller, thread);
	}

	@Override
	protected boolean canComment(CampusWallThread thread) {
		return true;
	}

	@Override
	protected boolean canViewComments(CampusWallThread thread) {
		return true;
	}

	@Override
	protected void openComments(CampusWallThread thread) {
		// Comments open in CampusWallCommentsPage through the page host rather than mainView.
		pageController.openPage(new CampusWallCommentsPage(mainView, thread));
	}

	@Override
	protected void openDetail(@NonNull CampusWallThread thread) {
		// Opens the thread in CampusCategoryPage, the same page class PostCategoryPage opens for a
		// chosen category.
		pageController.openPage(new CampusCategoryPage(mainView, thread));
	}

	@Override
	protected void flagPost(CampusWallThread thread) {
		if (thread.user_like > -1) {
			controller.getApiClient().putCampusWallThreadLike(thread.id, false, null);
		}
	}

	@Override
	protected long getAddedTime(@NonNull CampusWallThread thread) {
		return thread.added_time;
	}

	@Override
	protected int getAuthorId(@NonNull CampusWallThread thread) {
		return thread.user_id;
	}

	@NonNull
	@Override
	protected CommunityMemberInterface.CommunityMemberType getAuthorType(@NonNull CampusWallThread thread) {
		// Campus wall authors are always reported as users.
		return CommunityMemberInterface.CommunityMemberType.USER;
	}

	@Nullable
	@Override
	protected ImageHelper.ImageSource getCategoryIcon(CampusWallThread thread) {
		// Example: with ids {"1", "4", "6"} and post_type 4, the loop breaks at i = 1 and returns
		// categoryIcons[1]. With post_type 9 it ends at i = 3, equal to the length, so the result
		// stays null.
		ImageHelper.ImageSource categoryIcon = null;
		int i = 0;
		for (; i < categoryIds.length; i++) {
			String categoryId = categoryIds[i];
			if (categoryId.equals("" + thread.post_type)) {
				break;
			}
		}

		// i reaches the array length only when the scan found no match.
		if (i < categoryIds.length) {
			categoryIcon = categoryIcons[i];
		}

		return categoryIcon;
	}

	@Override
	protected CharSequence getCategoryName(CampusWallThread thread) {
		// Uses the same index search as getCategoryIcon but reads categoryNames; an unknown
		// post_type or an empty category list yields null.
		String categoryName = null;
		int i = 0;
		for (; i < categoryIds.length; i++) {
			String categoryId = categoryIds[i];
			if (categoryId.equals("" + thread.post_type)) {
				break;
			}
		}

		if (i < categoryIds.length) {
			categoryName = categoryNames[i];
		}
		return categoryName;
	}

	@Override
	protected int getCommentCount(CampusWallThread thread) {
		return thread.comment_count;
	}

	@Override
	protected String getImageThumbUrl(CampusWallThread thread) {
		// All image URLs come from image_list through the WallImage helpers.
		return WallImage.getImageThumbUrl(thread.image_list);
	}

	@Override
	protected String getImageUrl(CampusWallThread thread) {
		return WallImage.getImageUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageThumbUrls(CampusWallThread thread) {
		return WallImage.getImagesThumbUrl(thread.image_list);
	}

	@Override
	protected List<String> getImageUrls(CampusWallThread thread) {
		return WallImage.getImagesUrl(thread.image_list);
	}

	@Override
	protected int getLikesCount(CampusWallThread thread) {
		return thread.likes;
	}
}
