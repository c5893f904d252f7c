/*
 * Shows a read-only summary of one completed form response. refreshUIImpl fetches the response,
 * then the form's blocks, indexes the blocks by id, and hands both to showSummary on the UI
 * thread. If either request fails, the page closes with an HTTP error code. showSummary rebuilds
 * the list each time: a date row, a collection-method row, then a section title and a
 * type-specific row for each block answer. initComponents must run before showSummary, since
 * showSummary writes into the adapter created there.
 */
package com.jalladex.view.formresponse;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.FormBlock;
import com.jalladex.studentlifemobileapi.resource.FormBlockResponse;
import com.jalladex.studentlifemobileapi.resource.FormResponse;
import com.jalladex.studentlifemobileapi.resource.ResourcesListResource;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.studentlifemobileapi.resource.subresource.FormBlockContent;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.UIBlockRecyclerAdapter;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBBaseRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBFormBlockMultiResponse;
import com.jalladex.view.uicomponents.uiblock.UIBHorizontalSeparator;
import com.jalladex.view.uicomponents.uiblock.UIBImageRowItem;
import com.jalladex.view.uicomponents.uiblock.UIBListEmptySection;
import com.jalladex.view.uicomponents.uiblock.UIBListSectionTitle;

import app.ui.ImageHelper;
import app.ui.ViewUtils;
import app.ui.FontManager.FontWeight;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormResponseSummaryPage extends BackCloseSubPage {
	
	/**
	 * Id of the form response to show, also reported as the page-viewed extra id.
	 */
	private final int extraId;
	private UIBlockRecyclerAdapter adapter;
	
	
	public FormResponseSummaryPage(@NonNull MainView mainView, int extraId) {
		super(mainView);
		this.extraId = extraId;
	}
	
	@Override
	protected void initComponents(View root) {
		RecyclerView rv = root.findViewById(R.id.subpage_form_response_summary_listview);
		
		// Registers every row param class that showSummary and createResponseParams add to the
		// list.
		adapter = new UIBlockRecyclerAdapter(controller.getMainActivity(),
				UIBBaseRowItem.Params.class,
				UIBFormBlockMultiResponse.Params.class,
				UIBImageRowItem.Params.class,
				UIBListEmptySection.Params.class,
				UIBListSectionTitle.Params.class,
				UIBHorizontalSeparator.Params.class);
		
		adapter.setDividerDecoration(null);
		
		rv.setAdapter(adapter);
	}
	
	@Override
	protected int getTitleStringResId() {
		// The title reads as loading until showSummary replaces it with the form name.
		return R.string.loading;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_form_response_summary;
	}
	
	@Override
	protected @Nullable Integer getLogEventPageViewedExtraId() {
		return extraId;
	}
	
	@Override
	protected void refreshUIImpl(@NonNull Runnable refreshDoneRunnable) {
		
		controller.getApiClient().getFormResponse(extraId, new GetRequestCallBack<FormResponse>() {
			
			protected void requestResult(@Nullable FormResponse formResponse, int httpErrorCode, String responseBody) {
				if (formResponse == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				controller.getApiClient().getFormBlocks(formResponse.form_id, new GetRequestCallBack<ResourcesListResource<FormBlock>>() {
					
					protected void requestResult(@Nullable ResourcesListResource<FormBlock> blocks, int blocksHttpErrorCode, String blocksResponseBody) {
						if (blocks == null) {
							closeSubPageWithHttpErrorCode(httpErrorCode); // error code from the initial call.
							return;
						}
						
						// The blocks are looked up by id once per answer, so they are indexed up
						// front.
						Map<Integer, FormBlock> blocksById = indexBlocksById(blocks.resourcesList);
						
						controller.getMainActivity().runOnUiThread(new Runnable() {
							public void run() {
								showSummary(blocksById, formResponse);
							}
						});
						
						// Runs right after showSummary is posted to the UI thread, so it may run
						// before the list is filled.
						refreshDoneRunnable.run();
					}
					
				});
			}
			
		});
		
	}
	
	@NonNull
	static Map<Integer, FormBlock> indexBlocksById(@NonNull List<FormBlock> blocks) {
		Map<Integer, FormBlock> blocksById = new HashMap<Integer, FormBlock>();
		for (FormBlock block : blocks) {
			blocksById.put(block.id, block);
		}
		return blocksById;
	}
	
	@UiThread
	final void showSummary(@NonNull Map<Integer, FormBlock> blocksById, @NonNull FormResponse response) {
		
		// The first block response is not shown
		if (!response.form_block_response_list.isEmpty()) {
			// Removes the entry from the passed response's own list, not from a copy.
			response.form_block_response_list.remove(0);
		}
		
		// Cleared so that a refresh rebuilds the list instead of appending to it.
		adapter.clearItems();
		
		adapter.addItem(new UIBListEmptySection.Params(controller.getMainActivity()));
		adapter.addItem(new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		
		adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity())
				.setTitleTextSizeSP(14f)
				.setTitleTextStyle(FontWeight.BOLD)
				.setDescriptionTextSizeSP(14f)
				.setTitle(R.string.date)
				.setDescription(RETimeFormatter.dateTimeToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(response.response_completed_epoch)))
				);
		adapter.addItem(new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		
		// 1: collected through the app, 2: collected through the web
		Integer methodResId = null;
		// Values other than 1 and 2 leave methodResId null, so no collection-method row is added.
		switch (response.collection_method) {
		case 1 :
			methodResId = R.string.form_collected_through_app_text;
			break;
		case 2 :
			methodResId = R.string.form_collected_through_web_text;
			break;
		}
		if (methodResId != null) {
			adapter.addItem(new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitleTextSizeSP(14f)
					.setTitleTextStyle(FontWeight.BOLD)
					.setDescriptionTextSizeSP(14f)
					.setTitle(R.string.form_collected_through_hint_text)
					.setDescription(methodResId)
					.setBackgroundColor(Color.WHITE)
					);
			adapter.addItem(new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		}
		
		adapter.addItem(new UIBListEmptySection.Params(controller.getMainActivity()));
		adapter.addItem(new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		
		for (FormBlockResponse formBlockResponse : response.form_block_response_list) {
			addResponseRows(blocksById, formBlockResponse);
		}
		
		adapter.notifyDataSetChanged();
		setTitleComponentText(response.form_name);
		setWaitViewVisible(false);
	}
	
	private void addResponseRows(@NonNull Map<Integer, FormBlock> blocksById, @Nullable FormBlockResponse formBlockResponse) {
		// Null entries in the response list are skipped.
		if (formBlockResponse == null) {
			return;
		}
		
		FormBlock block = blocksById.get(formBlockResponse.form_block_id);
		// Skips answers to unknown blocks and to non-terminal type-0 blocks. A terminal type-0
		// block still gets its title, but createResponseParams returns null for it, so no answer
		// row follows.
		if (block == null || (!block.is_terminal && block.block_type == 0)) {
			return;
		}
		
		adapter.addItem(new UIBListSectionTitle.Params(controller.getMainActivity()).setTitleText(block.body_json.plain_text).setBackgroundColor(Color.WHITE));
		
		AbstractUIBParams params = createResponseParams(block, formBlockResponse);
		if (params != null) {
			adapter.addItem(params);
			adapter.addItem(new UIBHorizontalSeparator.Params(controller.getMainActivity()));
		}
	}
	
	@Nullable
	private AbstractUIBParams createResponseParams(@NonNull FormBlock block, @NonNull FormBlockResponse formBlockResponse) {
		// Picks the answer row by block type. Types 1 and 2 join the chosen content texts; types
		// 3, 4 and 6 show response_data as text; type 5 shows it as an image source; type 7 reads
		// it as epoch seconds and shows a date. Any other type adds no row.
		switch (block.block_type) {
		case 0 :
			return null;
			
		case 1 :
		case 2 : {
			String joinedTxt = joinResponseContent(block, formBlockResponse.response_form_block_content_ids);
			// A null or empty join, for example no content ids, shows a gray "none" row.
			if (CoreUtils.isEmpty(joinedTxt)) {
				return new UIBBaseRowItem.Params(controller.getMainActivity())
						.setTitleTextSizeSP(14f)
						.setTitleMaxLines(Integer.MAX_VALUE)
						.setTitleTextColor(ViewUtils.getColorRes(controller.getMainActivity(), R.color.light_gray))
						.setTitle(R.string.none);
			} else {
				return new UIBFormBlockMultiResponse.Params(controller.getMainActivity())
						.setFormBlockResponseAnswerText(joinedTxt);
			}
		}
		
		case 3 :
		case 4 :
		case 6 :
			return new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitleTextSizeSP(14f)
					.setTitleMaxLines(Integer.MAX_VALUE)
					.setTitle(formBlockResponse.response_data);
			
		case 5 :
			if (CoreUtils.isEmpty(formBlockResponse.response_data)) {
				return null; // should not happen
			}
			return new UIBImageRowItem.Params(controller.getMainActivity())
					.setHasImageOutline(false)
					.setImage(new ImageHelper.ImageSource(formBlockResponse.response_data))
					.setTargetImageDimensionDip(100)
					.setBackgroundColor(Color.WHITE)
					;
			
		case 7 : {
			Long epochTime = CoreUtils.parseLongOrNull(formBlockResponse.response_data);
			if (epochTime == null) {
				return null; // should not happen
			}
			
			// The day is read in UTC and then rebuilt at local noon, so local formatting shows the
			// same calendar day. For example, midnight UTC viewed in a zone behind UTC would
			// otherwise fall on the previous day.
			GregorianCalendar cal = new GregorianCalendar();
			cal.clear(); // to make sure we have only the fields we need
			cal.setTimeZone(CoreUtils.getUtcTimeZone());
			cal.setTimeInMillis(epochTime * 1000L);
			
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);
			
			// same day at noon in the local time zone
			cal = new GregorianCalendar();
			cal.clear();
			cal.set(Calendar.YEAR, year);
			cal.set(Calendar.MONTH, month);
			cal.set(Calendar.DATE, day);
			cal.set(Calendar.HOUR_OF_DAY, 12);
			
			return new UIBBaseRowItem.Params(controller.getMainActivity())
					.setTitleTextSizeSP(14f)
					.setTitleMaxLines(Integer.MAX_VALUE)
					.setTitle(RETimeFormatter.calendarDayHeaderToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromCalendar(cal)));
		}
		}
		
		return null;
	}
	
	@Nullable
	private String joinResponseContent(@NonNull FormBlock block, @Nullable List<Integer> response_form_block_content_ids) {
		if (response_form_block_content_ids == null) {
			return null;
		}
		List<String> strList = new ArrayList<>();
		for (FormBlockContent content : block.form_block_content_list) {
			// The texts follow the block's content order, not the order of the response's ids. Ids
			// that match no content are dropped.
			if (response_form_block_content_ids.contains(content.id)) {
				strList.add(content.text);
			}
		}
		return CoreUtils.join(strList, "\n");
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The response is reloaded each time the view is added.
		refreshUI();
	}
	
	@Override
	public @NonNull Screen getAnalyticsCurrentContext() {
		return Screen.FORM_RESPONSE_SUMMARY;
	}


}
