/*
 * Shows the discussion threads of the social group linked to a school course. On the first refresh
 * it looks up the group with groupId passed as the school course id and keeps the first result. On
 * the UI thread it then builds a SocialGroupThreadsView bound to this page's view and refreshes
 * it. Later refreshes reuse that view and skip the lookup.
 */
package com.jalladex.view.pages.campus.courses.school.content.discussions;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.screens.community.wall.CategoryIcons;
import com.jalladex.view.socialgroup.SocialGroupListBase;
import com.jalladex.view.socialgroup.SocialGroupThreadsView;

public class SocialGroupDiscussionsPage extends BackCloseSubPage {
	/**
	 * Passed to getSocialGroupBySchoolCourseId, so it is used as a school course id.
	 */
	private final int groupId;
	
	/**
	 * Stays null until the first lookup finishes; it is then created once and reused by later
	 * refreshes.
	 */
	@Nullable private SocialGroupThreadsView threadsDetail;

	public SocialGroupDiscussionsPage(@NonNull MainView mainView, int groupId) {
		super(mainView);
		
		this.groupId = groupId;
	}

	@Override
	protected int getLayoutID() {
		return R.layout.subpage_school_course_discussions;
	}

	@Override
	protected int getTitleStringResId() {
		return R.string.discussions;
	}

	@Override
	@NonNull public Screen getAnalyticsCurrentContext() {return Screen.SCHOOL_COURSE_DISCUSSIONS_HOME;}
	
	@Override
	public String getPageUniqueID() {return super.getPageUniqueID() +"_threads";}
	
	@Override
	protected void initComponents(View v) {
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		refreshUI();
	}

	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		// The field is read once into a local, so the null check and the refresh use the same
		// reference.
		SocialGroupListBase threadsDetail = this.threadsDetail;
		if (threadsDetail != null) {
			// The refresh call runs synchronously here, and onDone follows it right away.
			threadsDetail.refresh();
			
			onDone.run();
		} else {
			controller.getApiClient().getSocialGroupBySchoolCourseId(groupId, new GetRequestCallBack<ResourcesListResource<SocialGroup>>() {
				@Override protected void requestResult(@Nullable final ResourcesListResource<SocialGroup> res) {
					// Only the first group is used; a null response or an empty list yields a null
					// group, which is still handed to the threads view.
					final SocialGroup group = res != null && !res.resourcesList.isEmpty() ? res.resourcesList.get(0) : null;
					controller.getMainActivity().runOnUiThread(new Runnable() {
						@Override public void run() {
		                	// Without a group the list callbacks get -1 instead of a category
		                	// icon.
		                	SocialGroupDiscussionsPage.this.threadsDetail = new SocialGroupThreadsView(controller, SocialGroupDiscussionsPage.this, group, new SocialGroupListBase.ListCallbacks(group == null ? -1 : CategoryIcons.getGroupIcon(group)));
		                	// The threads view sets up its components inside this page's own root
		                	// view before its first refresh.
		                	SocialGroupDiscussionsPage.this.threadsDetail.initComponents(SocialGroupDiscussionsPage.this.view);
		                	SocialGroupDiscussionsPage.this.threadsDetail.refresh();
		                	
		                	setWaitViewVisible(false);
		                	onDone.run();
						}
					});
				}
			});
		}
	}
}
