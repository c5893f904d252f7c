/*
 * Shows one social group comment with its replies as a back/close sub-page, handing the real work
 * to a SocialGroupCommentRepliesView. The page overrides only supply the layout, title, analytics
 * screen and page id, and forward view binding, first display and refresh to that view. The view
 * is created in the constructor, so it exists before any of these overrides can call it.
 */
package com.jalladex.view.pages.campus.courses.school.content.discussions;

import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.socialgroup.SocialGroupCommentRepliesView;
import com.jalladex.view.socialgroup.SocialGroupListBase;

public class SocialGroupCommentPage extends BackCloseSubPage {
	@NonNull private final SocialGroupCommentRepliesView commentView;

	public SocialGroupCommentPage(@NonNull MainView mainView, @NonNull SocialGroupComment comment, @NonNull SocialGroupListBase.ListCallbacks listCallbacks) {
		super(mainView);
		
		this.commentView = new SocialGroupCommentRepliesView(controller, this, comment, listCallbacks);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_social_group_posts;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.comments;
	}

	@Override
	@NonNull public Screen getAnalyticsCurrentContext() {return Screen.SCHOOL_COURSE_DISCUSSION_THEAD_COMMENTS;}
	
	@Override
	public String getPageUniqueID() {return super.getPageUniqueID() + "_subcomments";}
	
	@Override
	protected void initComponents(View v) {
		commentView.initComponents(v);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The reply box is set up first, and only then are the comments loaded, on each viewAdded
		// call.
		commentView.setupReplyBox();
		commentView.loadComments();
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		
		// Runs after the base refresh, so the comment view refreshes last.
		commentView.refresh();
	}
}
