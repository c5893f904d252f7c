/*
 * Fetches a single deal by its id and shows its image, title, validity dates and description.
 * initComponents finds the four views and triggers a refresh, and refreshUIImpl requests the deal,
 * then fills those views on the UI thread. The page reports the deal id with its page-viewed
 * event. A failed request closes the page with the HTTP error code instead of showing anything.
 */
package com.jalladex.view.store;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.resource.Deal;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;

/** One deal of a store: its image, title, validity and description. */
public class DealPage extends BackCloseSubPage {
	
	private final int storeId;
	private final int dealId;
	
	private WebImageView imageView;
	private TextView titleTextView;
	private TextView datesTextView;
	private TextView descriptionTextView;
	
	public DealPage(@NonNull MainView mainView, int storeId, int dealId) {
		super(mainView);
		this.storeId = storeId;
		this.dealId = dealId;
	}
	
	@NonNull @Override public Screen getAnalyticsCurrentContext() {
		return Screen.DEAL_DETAILS;
	}
	
	@Nullable @Override protected Integer getLogEventPageViewedExtraId() {
		return dealId;
	}
	
	@Override protected int getLayoutID() {
		return R.layout.subpage_deal;
	}
	
	@Override protected int getTitleStringResId() {
		return R.string.deal;
	}
	
	@Override protected void initComponents(View view) {
		imageView = (WebImageView) view.findViewById(R.id.subpage_deal_imageview);
		titleTextView = (TextView) view.findViewById(R.id.subpage_deal_title_textview);
		datesTextView = (TextView) view.findViewById(R.id.subpage_deal_dates_textview);
		descriptionTextView = (TextView) view.findViewById(R.id.subpage_deal_description_textview);
		refreshUI();
	}
	
	/**
	 * Shows the wait view, then asks the API client for the deal. The views are filled only in the
	 * result callback, and onCompletion runs after they are.
	 */
	@Override protected void refreshUIImpl(@NonNull final Runnable onCompletion) {
		setWaitViewVisible(true);
		controller.getApiClient().getDealById(null, dealId, new GetRequestCallBack<Deal>() {
			@Override protected void requestResult(@Nullable final Deal deal, int httpErrorCode, String httpErrorMessage) {
				// No deal means the request failed, so the page closes with its HTTP error code
				// rather than filling the views.
				if (deal == null) {
					closeSubPageWithHttpErrorCode(httpErrorCode);
					return;
				}
				// The view updates are posted with runOnUiThread so they run on the UI thread
				// whichever thread delivers the result.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override public void run() {
						setWaitViewVisible(false);
						imageView.setBitmapUrl(deal.image_url);
						titleTextView.setText(deal.title);
						// start and end are epoch seconds; each becomes a date string, and the two
						// are joined as "start - end".
						datesTextView.setText(RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(deal.start))
								+ " - " + RETimeFormatter.dateToString(controller.getMainActivity(), RETimeFormatter.EpochTime.fromSeconds(deal.end)));
						descriptionTextView.setText(deal.description);
						onCompletion.run();
					}
				});
			}
		});
	}
}
