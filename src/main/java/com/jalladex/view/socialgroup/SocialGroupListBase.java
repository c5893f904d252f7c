package com.jalladex.view.socialgroup;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.utils.Callback;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.uicomponents.UIBlockListAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBSocialPost.Params;
import com.jalladex.view.uicomponents.uiblock.UIBSocialGroupCommentHTML;
import com.jalladex.view.uicomponents.uiblock.UIBSocialGroupCommentRaw;
import com.jalladex.view.uicomponents.uiblock.UIBSocialGroupThreadHTML;
import com.jalladex.view.uicomponents.uiblock.UIBSocialGroupThreadRaw;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A social group list shown with UI blocks (a course's discussions): the items of a parent (the threads of a group,
 * the comments of a thread, the replies to a comment), after the parent's summary, with the sub-items of the items
 * opened, and a reply box when the list takes new items.
 *
 * @param <P> the parent
 * @param <I> the items listed
 * @param <S> the sub-items of an item
 */
public abstract class SocialGroupListBase<P, I, S> {
	
	private static final int PAGE_SIZE = 50;
	
	/** What the list pages share: the group's placeholder icon. */
	public static class ListCallbacks {
		@DrawableRes public final int groupIconResId;
		
		public ListCallbacks(@DrawableRes int groupIconResId) {
			this.groupIconResId = groupIconResId;
		}
	}
	
	/** How the list is built: with the parent's summary, with a reply box posting new items. */
	public static class ListBuilder<P, I> {
		@NonNull public final ListCallbacks group;
		boolean summaryEnabled = false;
		@Nullable PostActions<P, I> postActions = null;
		
		public ListBuilder(@NonNull ListCallbacks group) {
			this.group = group;
		}
		
		public ListBuilder<P, I> setSummaryEnabled(boolean summaryEnabled) {
			this.summaryEnabled = summaryEnabled;
			return this;
		}
		
		public ListBuilder<P, I> setPostActions(@Nullable PostActions<P, I> postActions) {
			this.postActions = postActions;
			return this;
		}
	}
	
	/** The posting of a new item under the parent. */
	abstract static class PostActions<P, I> {
		/** The item shown while it is being sent, null when none can be written. */
		@Nullable
		abstract I createComment(@NonNull P rootItem, @NonNull String comment);
		
		/** Sends the item; the callback gets the HTTP code and the item created. */
		abstract void submitComment(@NonNull P rootItem, @NonNull String comment, @NonNull Callback<Pair<Integer, I>> callback);
	}
	
	@NonNull protected final AppController appController;
	@NonNull protected final PageHost model;
	@Nullable protected final P parent;
	@NonNull protected final ListBuilder<P, I> pageParams;
	
	@Nullable private View rootView;
	@Nullable private ListView listView;
	@Nullable private UIBlockListAdapter adapter;
	@NonNull private List<I> items = new ArrayList<>();
	@NonNull private final Map<Integer, List<S>> openedSubItems = new HashMap<>();
	@Nullable private I sendingItem = null;
	@Nullable private I postedItem = null;
	
	protected SocialGroupListBase(@NonNull AppController appController, @NonNull PageHost pageHost, @Nullable P parent, @NonNull ListCallbacks listCallbacks) {
		this.appController = appController;
		this.model = pageHost;
		this.parent = parent;
		this.pageParams = createListBuilder(listCallbacks);
	}
	
	@NonNull
	protected abstract ListBuilder<P, I> createListBuilder(@NonNull ListCallbacks listCallbacks);
	
	@NonNull
	protected abstract Params createItemViewParams(@NonNull I item, @Nullable I selectedItem, @Nullable I lastItem);
	
	protected abstract void loadItems(@NonNull P parent, int offset, int limit, @NonNull ResultCallback<List<I>> callback);
	
	protected abstract int getItemId(@NonNull I item);
	
	@Nullable
	protected abstract Params createSummaryParams(@NonNull P parent);
	
	abstract boolean isItemParams(@NonNull Params params);
	
	/** The id of the item the params show, null when they show no item. */
	@Nullable
	Integer getItemIdOfParams(Params params) {
		return null;
	}
	
	/** The id of the item a sub-item belongs to. */
	@Nullable
	Integer getParentItemId(@NonNull S subItem) {
		return null;
	}
	
	/** The id of the item whose sub-item the params show. */
	@Nullable
	Integer getParentCommentIdFromParams(@Nullable Params params) {
		return null;
	}
	
	@Nullable
	protected Params createSubCommentViewParams(@NonNull S subItem) {
		return null;
	}
	
	protected void loadSubComments(@NonNull I item, @NonNull ResultCallback<List<S>> callback) {
		callback.result(new ArrayList<S>());
	}
	
	// View
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	@SuppressWarnings("unchecked")
	public void initComponents(@NonNull View v) {
		rootView = v;
		listView = v.findViewById(R.id.subpage_social_group_posts_listview);
		adapter = new UIBlockListAdapter(appController.getMainActivity(), UIBSocialGroupThreadRaw.Params.class, UIBSocialGroupThreadHTML.Params.class,
				UIBSocialGroupCommentRaw.Params.class, UIBSocialGroupCommentHTML.Params.class);
		listView.setAdapter(adapter);
		View replyBox = v.findViewById(R.id.subpage_social_group_posts_reply_box);
		replyBox.setVisibility(pageParams.postActions == null ? View.GONE : View.VISIBLE);
		setupReplyBox();
	}
	
	/** Binds the reply box: its text is sent as a new item of the parent. */
	public void setupReplyBox() {
		View root = rootView;
		final PostActions<P, I> postActions = pageParams.postActions;
		if (root == null || postActions == null || parent == null) {
			return;
		}
		final EditText replyText = root.findViewById(R.id.subpage_social_group_posts_reply_edittext);
		root.findViewById(R.id.subpage_social_group_posts_reply_send_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.POST_COMMENT) {
			@Override
			public void onClickImpl(View view, @NonNull ActionCallback callback) {
				final String text = replyText.getText().toString().trim();
				if (text.isEmpty() || sendingItem != null) {
					return;
				}
				final I pending = postActions.createComment(parent, text);
				if (pending == null) {
					return;
				}
				sendingItem = pending;
				items.add(pending);
				rebuild();
				replyText.setText(null);
				ViewUtils.hideKeyboard(appController.getMainActivity(), replyText);
				postActions.submitComment(parent, text, new Callback<Pair<Integer, I>>() {
					@Override
					public void result(@NonNull Pair<Integer, I> result) {
						sendingItem = null;
						items.remove(pending);
						if (result.getSecond() == null) {
							replyText.setText(text);
							rebuild();
							appController.showHttpErrorMessage(result.getFirst());
						} else {
							postedItem = result.getSecond();
							refresh();
						}
					}
				});
				callback.runDefaultAction();
			}
		});
	}
	
	/** Loads the parent's items and shows them. */
	public void loadComments() {
		refresh();
	}
	
	public void refresh() {
		final P parent = this.parent;
		if (parent == null) {
			showItems(new ArrayList<I>());
			return;
		}
		loadItems(parent, 1, PAGE_SIZE, new ResultCallback<List<I>>() {
			@Override
			public void result(@Nullable List<I> result) {
				if (result == null) {
					appController.showHttpErrorMessage(null);
					return;
				}
				showItems(result);
			}
		});
	}
	
	private void showItems(@NonNull final List<I> loaded) {
		appController.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				items = new ArrayList<>(loaded);
				rebuild();
			}
		});
	}
	
	/** Opens or closes the sub-items of the item. */
	protected void openComments(@NonNull final I item) {
		final int id = getItemId(item);
		if (openedSubItems.remove(id) != null) {
			rebuild();
			return;
		}
		loadSubComments(item, new ResultCallback<List<S>>() {
			@Override
			public void result(@Nullable final List<S> subItems) {
				appController.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						openedSubItems.put(id, subItems == null ? new ArrayList<S>() : subItems);
						rebuild();
					}
				});
			}
		});
	}
	
	/** A sub-item changed: the item it belongs to is shown again. */
	protected void onCommentChanged(@NonNull S subItem) {
		Integer parentId = getParentItemId(subItem);
		if (parentId != null) {
			openedSubItems.remove(parentId);
		}
		refresh();
	}
	
	private void rebuild() {
		UIBlockListAdapter adapter = this.adapter;
		if (adapter == null) {
			return;
		}
		List<AbstractUIBParams> rows = new ArrayList<>();
		P parent = this.parent;
		Params summary = parent == null ? null : createSummaryParams(parent);
		if (summary != null) {
			rows.add(summary);
		}
		I last = items.isEmpty() ? null : items.get(items.size() - 1);
		Integer postedRow = null;
		for (I item : items) {
			Params params = createItemViewParams(item, sendingItem, postedItem != null && getItemId(postedItem) == getItemId(item) ? item : null);
			params.setSummaryViewMode(pageParams.summaryEnabled);
			if (postedItem != null && isItemParams(params) && getItemId(postedItem) == getItemId(item)) {
				postedRow = rows.size();
			}
			rows.add(params);
			List<S> subItems = openedSubItems.get(getItemId(item));
			if (subItems != null) {
				for (S subItem : subItems) {
					Params subParams = createSubCommentViewParams(subItem);
					if (subParams != null) {
						rows.add(subParams);
					}
				}
			}
		}
		adapter.clear();
		adapter.addAll(rows);
		adapter.notifyDataSetChanged();
		if (listView != null && (postedRow != null || (sendingItem != null && sendingItem == last))) {
			listView.setSelection(postedRow != null ? postedRow : rows.size() - 1);
		}
	}
}
