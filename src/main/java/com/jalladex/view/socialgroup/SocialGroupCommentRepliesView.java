/*
 * Shows the replies under one social-group comment, with that comment as the list's root and as
 * its summary header. The overrides supply what the shared list base needs: building a local reply
 * from typed text, posting it through the API client, telling reply view params apart from others,
 * loading replies a page at a time, and turning replies and the parent comment into view params.
 * Post results are handed back on the UI thread as an HTTP code paired with the returned reply.
 */
package com.jalladex.view.socialgroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.WallComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialGroupComment;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialPost.Params;
import app.chat.AppController;

import java.util.List;

public class SocialGroupCommentRepliesView extends SocialGroupListBase<SocialGroupComment,SocialGroupSubComment,Void> {
	
	/**
	 * The parent comment becomes the root item that later calls (createComment, loadItems,
	 * createSummaryParams) receive.
	 */
	public SocialGroupCommentRepliesView(@NonNull AppController appController, @NonNull PageHost pageHost, @NonNull SocialGroupComment comment, @NonNull ListCallbacks listCallbacks) {
		super(appController, pageHost, comment, listCallbacks);
	}
	
	@Override
	protected @NonNull ListBuilder<SocialGroupComment, SocialGroupSubComment> createListBuilder(@NonNull ListCallbacks listCallbacks) {
		return new ListBuilder<SocialGroupComment, SocialGroupSubComment>(listCallbacks).
				setPostActions(new PostActions<SocialGroupComment, SocialGroupSubComment>() {
					@Override
					@Nullable SocialGroupSubComment createComment(@NonNull SocialGroupComment rootItem, @NonNull String comment) {
						// With no signed-in user no local reply is built and null is returned
						// instead.
						User user = appController.getSessionManager().getCurrentUser();
						if (user == null) {
							return null;
						}
						
						// The reply is built from the parent comment's id, the current username
						// and the typed text.
						return new SocialGroupSubComment(rootItem.id, user.username, comment);
					}
					
					@Override
					void submitComment(@NonNull SocialGroupComment rootItem, @NonNull String comment, @NonNull Callback<Pair<Integer, SocialGroupSubComment>> callback) {
						// Without a signed-in user this returns before posting, so the callback is
						// never invoked.
						if (appController.getSessionManager().getCurrentUser() == null) {
							return;
						}
						
						// professor_id is sent only when both the integration manager and its
						// academic account exist; otherwise null is posted.
						Integer professor_id = null;
						IntegrationManager integrationManager = appController.getIntegrationManager();
						if (integrationManager != null) {
							AcademicAccount account = integrationManager.getAccount();
							if (account != null) {
								professor_id = account.id;
							}
						}
						
						appController.getApiClient().postSocialGroupThreadSubComment(professor_id, rootItem.id, comment, new PostRequestCallBack<SocialGroupSubComment>() {
							@Override
							protected void requestResult(@Nullable SocialGroupSubComment resource, int httpResultCode, String objectDataId) {
								// The request callback is switched to the UI thread before the
								// caller sees the result; the resource in the pair may be null
								// while the HTTP code is always set.
								appController.getMainActivity().runOnUiThread(new Runnable() {
									@Override
									public void run() {
										callback.result(new Pair<>(httpResultCode, resource));
									}
								});
							}
						});
					}
				});
	}
	
	@Override
	boolean isItemParams(@NonNull Params viewParams) {
		// Only comment block params holding a SocialGroupSubComment count as list items, so the
		// summary header, built from the parent SocialGroupComment, is not treated as one.
		if (viewParams instanceof AbstractUIBSocialGroupComment.Params) {
			WallComment commentResource = ((AbstractUIBSocialGroupComment.Params) viewParams).feedPostComment;
			
			return commentResource instanceof SocialGroupSubComment;
		}
		
		return false;
	}
	
	@Override
	protected @NonNull Params createItemViewParams(@NonNull SocialGroupSubComment subComment, @Nullable SocialGroupSubComment selectedSubComment, @Nullable SocialGroupSubComment lastSubComment) {
		// Selection compares object identity while "last" compares ids: a fresh instance with id 7
		// matches a last reply with id 7, but is selected only if it is the same object.
		final boolean isSelected = subComment == selectedSubComment;
		final boolean isLast = lastSubComment != null && lastSubComment.id == subComment.id;
		
		return AbstractUIBSocialGroupComment.createViewParamsFromSocialGroupComment(appController.getMainActivity(), false, subComment, isSelected, isLast);
	}
	
	@Override
	protected void loadItems(@NonNull SocialGroupComment comment, int offset, int limit, @NonNull ResultCallback<List<SocialGroupSubComment>> callback) {
		// Loads one page of replies starting at offset; a null response is passed on as a null
		// list rather than an empty one.
		appController.getApiClient().getSocialGroupCommentSubComments(comment.id, offset, limit, new GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroupSubComment> result, int requestResultCode, String responseReadableContent) {
				callback.result(result == null ? null : result.resourcesList);
			}
		});
	}
	
	@Override
	protected int getItemId(@NonNull SocialGroupSubComment itemResource) {
		return itemResource.id;
	}
	
	@Override
	protected @Nullable Params createSummaryParams(@NonNull SocialGroupComment parent) {
		// The header uses the same block builder as the items but with the flag set to true, and
		// is never shown as selected or last.
		return AbstractUIBSocialGroupComment.createViewParamsFromSocialGroupComment(appController.getMainActivity(), true, parent, false, false);
	}
	
}
