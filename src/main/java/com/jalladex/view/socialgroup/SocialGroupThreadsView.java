/*
 * Shows a social group's threads as clickable list rows by filling in the thread-specific hooks of
 * SocialGroupListBase. Threads are fetched from the API client in offset/limit pages, and each one
 * becomes a row params object whose click opens that thread's page. Row params are recognised as
 * thread rows and mapped back to the thread id. A comment is tied to its thread through
 * group_thread_id, and comment changes from the model are passed to the inherited
 * onCommentChanged.
 */
package com.jalladex.view.socialgroup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroup;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialGroupThread;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialPost.Params;
import com.jalladex.view.uicomponents.uiblock.UIBSocialGroupThreadRaw;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupThreadPage;
import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import java.util.List;

public class SocialGroupThreadsView extends SocialGroupListBase<SocialGroup,SocialGroupThread,SocialGroupComment> {
	
	public SocialGroupThreadsView(@NonNull AppController appController, @NonNull PageHost pageHost, @Nullable SocialGroup socialGroup, @NonNull ListCallbacks listCallbacks) {
		super(appController, pageHost, socialGroup, listCallbacks);
		// Only comment changes are handled here; every other model event falls through to the
		// empty defaults of EmptyFeedListener.
		model.addModelListener(new EmptyFeedListener() {
			@Override
			public void onSocialGroupCommentChanged(SocialGroupComment socialGroupComment) {
				SocialGroupThreadsView.this.onCommentChanged(socialGroupComment);
			}
		});
	}
	
	@Override
	protected @NonNull ListBuilder<SocialGroup, SocialGroupThread> createListBuilder(@NonNull ListCallbacks listCallbacks) {
		return new ListBuilder<SocialGroup, SocialGroupThread>(listCallbacks).
				setSummaryEnabled(true);
	}
	
	@Override
	@Nullable Integer getItemIdOfParams(Params params) {
		// Params that are not thread rows give null, so only thread rows map to an id.
		if (params instanceof AbstractUIBSocialGroupThread.Params) {
			return ((AbstractUIBSocialGroupThread.Params)params).socialGroupThread.id;
		}
		
		return null;
	}
	
	@Override
	boolean isItemParams(@NonNull Params params) {
		return params instanceof AbstractUIBSocialGroupThread.Params;
	}
	
	@Override
	protected @NonNull Params createItemViewParams(@NonNull SocialGroupThread socialGroupThread, @Nullable SocialGroupThread selectedThread, @Nullable SocialGroupThread lastThread) {
		UIBSocialGroupThreadRaw.Params params = new UIBSocialGroupThreadRaw.Params(appController.getMainActivity(), socialGroupThread);
		
		// The click opens a page for this thread inside the group held in pageParams, then lets
		// the callback run its default action.
		params.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
			@Override
			public void onClickImpl(View uiElement, @NonNull ActionCallback callback) {
				MainView mainView = appController.getMainView();
				mainView.openPage(new SocialGroupThreadPage(mainView, socialGroupThread, pageParams.group));
				callback.runDefaultAction();
			}
		});
		
		// Long thread text is cut short with an ellipsis so each row keeps a compact height.
		params.setTextEllipsized(true);
		
		return params;
	}
	
	@Override
	protected void loadItems(@NonNull SocialGroup socialGroup, int offset, int limit, @NonNull ResultCallback<List<SocialGroupThread>> callback) {
		// With offset 20 and limit 10 this asks for the eleventh page-sized slice, threads 21 to
		// 30; the fourth argument is passed as null.
		appController.getApiClient().getSocialGroupThreads(socialGroup.id, offset, limit, null, new GetRequestCallBack<ResourcesListResource<SocialGroupThread>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroupThread> result) {
				// A null response is passed on as a null list rather than an empty one, so the
				// callback must handle null.
				callback.result(result == null ? null : result.resourcesList);
			}
		});
	}
	
	@Override
	protected int getItemId(@NonNull SocialGroupThread itemResource) {
		return itemResource.id;
	}
	
	@Override
	@Nullable Integer getParentItemId(@NonNull SocialGroupComment commentResource) {
		// A comment with group_thread_id 7 belongs to the row whose getItemId is 7; a missing
		// thread id stays null.
		return commentResource.group_thread_id;
	}
	
	@Override
	protected @Nullable Params createSummaryParams(@NonNull SocialGroup parent) {
		// No summary row is built for the group, although summaries are enabled in
		// createListBuilder.
		return null;
	}
	
}
