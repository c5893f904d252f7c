/*
 * Shows the comments of a social-group thread, with the thread as root and a thread summary as
 * header, and each comment's replies loaded in full beside it. A model listener passes newly added
 * replies to onCommentChanged so their parent comment is refreshed. View params link the two
 * levels: comment params yield the comment's own id, reply params yield their parent comment_id,
 * and getParentItemId maps a reply to that same id. Each comment block gets click actions that
 * open its replies inline or open a separate reply page, and posting works as for replies, with
 * results returned on the UI thread.
 */
package com.jalladex.view.socialgroup;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.SocialGroupComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupSubComment;
import com.jalladex.studentlifemobileapi.resource.SocialGroupThread;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.WallComment;
import com.jalladex.studentlifemobileapi.resource.request.edit.post.callback.PostRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.pages.campus.courses.school.content.discussions.SocialGroupCommentPage;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialGroupComment;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialGroupThread;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialPost.Params;
import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import java.util.List;

public class SocialGroupThreadCommentsView extends SocialGroupListBase<SocialGroupThread,SocialGroupComment,SocialGroupSubComment> {

	public SocialGroupThreadCommentsView(@NonNull AppController appController, @NonNull PageHost pageHost, @NonNull SocialGroupThread thread, @NonNull ListCallbacks listCallbacks) {
		super(appController, pageHost, thread, listCallbacks);
		// Registered in the constructor so replies added anywhere through the model reach this
		// list for as long as the view exists.
		model.addModelListener(new EmptyFeedListener() {
			@Override
			public void onSocialGroupSubCommentAdded(SocialGroupSubComment subComment) {
				onCommentChanged(subComment);
			}
		});
	}
	
	@Override
	protected @NonNull ListBuilder<SocialGroupThread, SocialGroupComment> createListBuilder(@NonNull ListCallbacks listCallbacks) {
		return new ListBuilder<SocialGroupThread, SocialGroupComment>(listCallbacks).
				setPostActions(new PostActions<SocialGroupThread, SocialGroupComment>() {
					@Override
					@Nullable SocialGroupComment createComment(@NonNull SocialGroupThread rootItem, @NonNull String comment) {
						// With no signed-in user no local comment is built and null is returned.
						User user = appController.getSessionManager().getCurrentUser();
						if (user == null) {
							return null;
						}
						
						// The local comment carries the user's id and username, the thread id and
						// the typed text.
						return new SocialGroupComment(user.id, rootItem.id, user.username, comment);
					}
					
					@Override
					void submitComment(@NonNull SocialGroupThread rootItem, @NonNull String comment, @NonNull Callback<Pair<Integer, SocialGroupComment>> callback) {
						// Without a signed-in user the method returns early and the callback is
						// never invoked.
						if (appController.getSessionManager().getCurrentUser() == null) {
							return;
						}
						
						// professor_id stays null unless both the integration manager and its
						// academic account exist.
						Integer professor_id = null;
						IntegrationManager integrationManager = appController.getIntegrationManager();
						if (integrationManager != null) {
							AcademicAccount account = integrationManager.getAccount();
							if (account != null) {
								professor_id = account.id;
							}
						}
						
						appController.getApiClient().postSocialGroupThreadComment(professor_id, rootItem.id, comment, null, new PostRequestCallBack<SocialGroupComment>() {
							@Override
							protected void requestResult(@Nullable SocialGroupComment resource, int httpResultCode, String objectDataId) {
								// The HTTP code and the possibly null comment are delivered on the
								// UI thread.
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
	@Nullable Integer getItemIdOfParams(Params parentViewParams) {
		// Returns an id only for params holding a top-level SocialGroupComment; reply params and
		// any other params give null.
		if (parentViewParams instanceof AbstractUIBSocialGroupComment.Params) {
			WallComment resource2 = ((AbstractUIBSocialGroupComment.Params) parentViewParams).feedPostComment;
			
			if (resource2 instanceof SocialGroupComment) {
				SocialGroupComment x = (SocialGroupComment) resource2;
				return x.id;
			}
		}
		
		return null;
	}
	
	@Override
	@Nullable Integer getParentCommentIdFromParams(@Nullable Params parentViewParams) {
		// The counterpart of getItemIdOfParams: reply params give the id of the comment they
		// belong to, everything else gives null.
		if (parentViewParams instanceof AbstractUIBSocialGroupComment.Params) {
			WallComment resource2 = ((AbstractUIBSocialGroupComment.Params) parentViewParams).feedPostComment;
			
			if (resource2 instanceof SocialGroupSubComment) {
				SocialGroupSubComment x = (SocialGroupSubComment) resource2;
				return x.comment_id;
			}
		}
		
		return null;
	}
	
	@Override
	boolean isItemParams(@NonNull Params viewParams) {
		// Only params holding a top-level SocialGroupComment count as items, so reply blocks and
		// the thread header do not.
		if (viewParams instanceof AbstractUIBSocialGroupComment.Params) {
			WallComment commentResource = ((AbstractUIBSocialGroupComment.Params) viewParams).feedPostComment;
			
			return commentResource instanceof SocialGroupComment;
		}
		
		return false;
	}
	
	@Override
	protected @NonNull Params createItemViewParams(@NonNull SocialGroupComment comment, @Nullable SocialGroupComment selectedComment, @Nullable SocialGroupComment lastComment) {
		// Selection uses object identity, while "last" matches by id.
		final boolean isSelected = comment == selectedComment;
		final boolean isLast = lastComment != null && lastComment.id == comment.id;
		
		return AbstractUIBSocialGroupComment.createViewParamsFromSocialGroupComment(appController.getMainActivity(), false, comment, isSelected, isLast).
			
			setOnCommentsClickAction(new ClickActionListener(AnalyticsEvent.THREAD_COMMENTS_VIEW) {
				@Override
				public void onClickImpl(View uiElement, @NonNull ActionCallback callback) {
					openComments(comment);
					callback.runDefaultAction();
				}
			}).setOnReplyClickAction(new ClickActionListener(AnalyticsEvent.THREAD_COMMENT_REPLY) {
				@Override
				public void onClickImpl(View uiElement, @NonNull ActionCallback callback) {
					// Opens a separate page for replying, given the comment and the group from
					// pageParams.
					MainView mainView = appController.getMainView();
					mainView.openPage(new SocialGroupCommentPage(mainView, comment, pageParams.group));

					callback.runDefaultAction();
				}
			});
	}
	
	@Override
	protected @NonNull Params createSubCommentViewParams(@NonNull SocialGroupSubComment subComment) {
		// Reply blocks are never marked selected or last.
		return AbstractUIBSocialGroupComment.createViewParamsFromSocialGroupComment(appController.getMainActivity(), false, subComment, false, false);
	}
	
	@Override
	protected void loadItems(@NonNull SocialGroupThread socialGroupThread, int offset, int limit, @NonNull ResultCallback<List<SocialGroupComment>> callback) {
		// Loads one page of comments at offset; a null response becomes a null list.
		appController.getApiClient().getSocialGroupThreadComments(socialGroupThread.id, offset, limit, new GetRequestCallBack<ResourcesListResource<SocialGroupComment>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroupComment> result) {
				callback.result(result == null ? null : result.resourcesList);
			}
		});
	}
	
	@Override
	protected void loadSubComments(@NonNull SocialGroupComment comment, @NonNull ResultCallback<List<SocialGroupSubComment>> callback) {
		// Fetches every reply of the comment in one request, with no offset or limit.
		appController.getApiClient().getAllSocialGroupCommentSubComments(comment.id, new GetRequestCallBack<ResourcesListResource<SocialGroupSubComment>>() {
			@Override
			protected void requestResult(@Nullable ResourcesListResource<SocialGroupSubComment> result) {
				callback.result(result == null ? null : result.resourcesList);
			}
		});
	}
	
	@Override
	protected int getItemId(@NonNull SocialGroupComment itemResource) {
		return itemResource.id;
	}
	
	@Override
	@Nullable Integer getParentItemId(@NonNull SocialGroupSubComment subCommentResource) {
		// A reply's comment_id equals getItemId of its parent comment, which is how a reply is
		// placed under it.
		return subCommentResource.comment_id;
	}
	
	@Override
	protected @Nullable Params createSummaryParams(@NonNull SocialGroupThread parent) {
		// The header is a thread summary, not a comment block, so isItemParams rejects it.
		return AbstractUIBSocialGroupThread.createSummaryViewParamsFromSocialGroupThread(appController.getMainActivity(), parent);
	}
}
