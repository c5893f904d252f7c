/*
 * Shows the comments of one social group thread as a back/close sub-page, handing the work to a
 * SocialGroupThreadCommentsView made in the constructor. Unlike the comment page, viewAdded has no
 * separate load step. It calls refreshUI, so the first display and every later refresh both go
 * through the base refresh and then threadView.refresh().
 */
package com.jalladex.view.pages.campus.courses.school.content.discussions;

import android.view.View;

import androidx.annotation.NonNull;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.socialgroup.SocialGroupListBase;
import com.jalladex.view.socialgroup.SocialGroupThreadCommentsView;

public class SocialGroupThreadPage extends BackCloseSubPage {
	@NonNull private final SocialGroupThreadCommentsView threadView;

	public SocialGroupThreadPage(@NonNull MainView mainView, @NonNull SocialGroupThread thread, @NonNull SocialGroupListBase.ListCallbacks listCallbacks) {
		super(mainView);
		
		this.threadView = new SocialGroupThreadCommentsView(controller, this, thread, listCallbacks);
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_social_group_posts;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.threads;
	}

	@Override
	@NonNull public Screen getAnalyticsCurrentContext() {return Screen.SCHOOL_COURSE_DISCUSSIONS_THREAD;}
	
	@Override
	public String getPageUniqueID() {return super.getPageUniqueID() + "_comments";}
	
	@Override
	protected void initComponents(View v) {
		threadView.initComponents(v);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// Reuses the refresh path as the initial load, so this page has no separate load call.
		refreshUI();
	}

	@Override
	public void refreshUI() {
		super.refreshUI();
		
		threadView.refresh();
	}
}
