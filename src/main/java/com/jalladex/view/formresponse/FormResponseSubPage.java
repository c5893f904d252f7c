/*
 * Lists the user's completed form responses in a list or grid; each subclass chooses the titles,
 * how many latest responses show on top and the column count. Each time the view is added,
 * refreshUIImpl fetches the first page of up to 200 responses, and showResponses rebuilds every
 * adapter item on the UI thread. Each row carries its FormResponse and opens that response's
 * summary page when tapped.
 */
package com.jalladex.view.formresponse;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.recyclerview.adapter.HeaderFooterAdapter;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.ListSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import java.util.List;

/**
 * The forms the user completed, newest first: with a max item count, that many latest responses first, then the
 * section of all of them. A row opens the response's summary (FormResponseSummaryPage).
 */
public abstract class FormResponseSubPage extends ListSubPage<AbstractUIBParams> {
	
	/** How many responses are asked for at most. */
	private static final int MAX_RESPONSES = 200;
	
	protected FormResponseSubPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	/** Title of the section that lists all the responses. */
	@StringRes
	protected abstract int getAllItemsTitleResId();
	
	/** Title of the page, and of its message when there is no response. */
	@StringRes
	protected abstract int getEmptyTitleResId();
	
	/** How many latest responses show above the section of all of them; null for none. */
	@Nullable
	protected abstract Integer getMaxItemCount();
	
	/** Columns of the list; null keeps the plain list. */
	@Nullable
	protected abstract Integer getSpanCount();
	
	@Override
	protected int getTitleStringResId() {
		return getEmptyTitleResId();
	}
	
	@Override
	@NonNull
	protected HeaderFooterAdapter<AbstractUIBParams> createAdapter() {
		return new UIBlockRecyclerAdapter(controller.getMainActivity(), UIBListSectionTitle.Params.class, UIBBaseRowItem.Params.class);
	}
	
	@Override
	protected void initComponents(View view) {
		super.initComponents(view);
		// Rows get their own click listeners in createResponseParams, so no handler is set for the
		// adapter as a whole.
		adapter.setItemClickHandler(null);
		Integer spanCount = getSpanCount();
		// With a span count of 2 the responses show in two columns; with null the list keeps the
		// layout it already has.
		if (spanCount != null) {
			RecyclerView recyclerView = view.findViewById(R.id.subpage_list_and_close_listview);
			recyclerView.setLayoutManager(new GridLayoutManager(controller.getMainActivity(), spanCount));
		}
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		// Fetches the responses anew each time the page's view is added.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onDone) {
		setWaitViewVisible(true);
		controller.getApiClient().getCompletedFormResponses(null, 1, MAX_RESPONSES, null, null, new GetRequestCallBack<ResourcesListResource<FormResponse>>() {
			@Override
			protected void requestResult(@Nullable final ResourcesListResource<FormResponse> responses, int httpErrorCode, String error) {
				// A null list means the request failed; the page closes with the HTTP error code
				// instead of showing an empty list.
				if (responses == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				// The adapter is filled and the wait view hidden through runOnUiThread, and onDone
				// runs only after the items are in place.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showResponses(responses.resourcesList);
						setWaitViewVisible(false);
						onDone.run();
					}
				});
			}
		});
	}
	
	private void showResponses(@NonNull List<FormResponse> responses) {
		adapter.clearItems();
		// An empty result still gets one row, titled like the page, so the user sees a message
		// instead of a blank list.
		if (responses.isEmpty()) {
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity()).setTitle(getEmptyTitleResId()).setDescription(R.string.no_form_responses));
		} else {
			Integer maxItemCount = getMaxItemCount();
			// The first maxItemCount responses appear twice: above the section title and again in
			// the full list below it. With 3 and 10 responses the adapter holds 3 rows, the title
			// and 10 rows, 14 items; with 3 and 2 responses the loop stops at 2.
			if (maxItemCount != null) {
				for (int i = 0; i < maxItemCount && i < responses.size(); i++) {
					adapter.addItem(createResponseParams(responses.get(i)));
				}
			}
			adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleTextResId(getAllItemsTitleResId()));
			for (FormResponse response : responses) {
				adapter.addItem(createResponseParams(response));
			}
		}
		// One full refresh once all items are added, since the adapter was cleared and rebuilt.
		adapter.notifyDataSetChanged();
	}
	
	@NonNull
	private AbstractUIBParams createResponseParams(@NonNull final FormResponse response) {
		// The description is the completion time, read as epoch seconds; the response itself is
		// kept as the row's associated object.
		return new UIBBaseRowItem.Params(controller.getMainActivity())
				.setTitle(response.form_name)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(response.response_completed_epoch)))
				.setOnClickListener(new ClickActionListener(AnalyticsEvent.ROW_SELECTION) {
					@Override
					public void onClickImpl(View v, @NonNull ActionCallback callback) {
						openPage(new FormResponseSummaryPage(mainView, response.id));
						// The response id goes with the ROW_SELECTION action as its extra.
						callback.runActionWithExtra(response.id);
					}
				})
				.setAssociatedObject(response);
	}
}
