/*
 * Shows one campus event, loaded by id each time the UI refreshes. initComponents stacks five
 * blocks in a fixed order; refreshUIImpl fetches the event and, on the UI thread, showEvent fills
 * the blocks and hides the wait view before the completion runs. A failed fetch closes the page
 * with the HTTP error code instead.
 */
package com.jalladex.view.page.event;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.studentlifemobileapi.SLMAPIWebServiceCaller.SLMAPIRequestResult;
import com.jalladex.studentlifemobileapi.resource.AbstractResourceWithLocation;
import com.jalladex.studentlifemobileapi.resource.Event;
import com.jalladex.studentlifemobileapi.resource.request.get.callback.GetRequestCallBack;
import com.jalladex.utils.RETimeFormatter;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.uicomponents.uiblock.UIBDescription;
import com.jalladex.view.uicomponents.uiblock.UIBImageBanner;
import com.jalladex.view.uicomponents.uiblock.UIBLocation;
import com.jalladex.view.uicomponents.uiblock.UIBTimeTwoLines;
import com.jalladex.view.uicomponents.uiblock.UIBTitle;
import com.jalladex.view.uicomponents.uiblock.UIBlocksContainer;

/**
 * A campus event (of a store or club, found by search, ...): its poster, title, time, place and description.
 */
public class EventPage extends BackCloseSubPage {
	
	/**
	 * Used both to fetch the event and as the extra id logged with the page view.
	 */
	private final int eventId;
	
	private UIBImageBanner imageBanner;
	private UIBTitle titleBlock;
	private UIBTimeTwoLines timeBlock;
	private UIBLocation locationBlock;
	private UIBDescription descriptionBlock;
	
	public EventPage(@NonNull MainView mainView, int eventId) {
		super(mainView);
		this.eventId = eventId;
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.CAMPUS_EVENT_DETAILS;
	}
	
	@Override
	@Nullable
	protected Integer getLogEventPageViewedExtraId() {
		return eventId;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_event_display;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.event_details;
	}
	
	@Override
	protected void initComponents(View view) {
		UIBlocksContainer container = view.findViewById(R.id.subpage_event_display_uiblock);
		// One params object is shared, so a separator follows only the time block and the
		// description block.
		UIBlocksContainer.UIBAddParams withSeparator = new UIBlocksContainer.UIBAddParams().setSeparatorAfter(true);
		imageBanner = container.addUIBlockItem(controller.getMainActivity(), UIBImageBanner.class);
		titleBlock = container.addUIBlockItem(controller.getMainActivity(), UIBTitle.class);
		timeBlock = container.addUIBlockItem(controller.getMainActivity(), UIBTimeTwoLines.class, withSeparator);
		locationBlock = container.addUIBlockItem(controller.getMainActivity(), UIBLocation.class);
		descriptionBlock = container.addUIBlockItem(controller.getMainActivity(), UIBDescription.class, withSeparator);
	}
	
	@Override
	public void viewAdded() {
		super.viewAdded();
		
		// The event is fetched once the view is added, not when the page is built.
		refreshUI();
	}
	
	@Override
	public synchronized void kill() {
		super.kill();
		// The location block gets its own kill step, run after the page's.
		UIBLocation.kill(locationBlock);
	}
	
	@Override
	protected void refreshUIImpl(@NonNull final Runnable onComplete) {
		// The wait view stays up until showEvent finishes; on failure the page closes instead.
		setWaitViewVisible(true);
		controller.getApiClient().getEvent(null, eventId, new GetRequestCallBack<Event>() {
			@Override
			protected void requestResult(@NonNull SLMAPIRequestResult<Event> result) {
				final Event event = SLMAPIRequestResult.getResource(result);
				if (event == null) {
					// A missing event closes the page with the response's HTTP code, and
					// onComplete is not run on that path.
					closeSubPageWithHttpErrorCode(SLMAPIRequestResult.getHttpResponseCode(result));
					return;
				}
				// Views are touched only on the UI thread, so filling the blocks and the
				// completion are posted to it.
				controller.getMainActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showEvent(event);
						onComplete.run();
					}
				});
			}
		});
	}
	
	private void showEvent(@NonNull Event event) {
		imageBanner.setParams(new UIBImageBanner.Params(controller.getMainActivity()).setImageUrl(event.poster_url));
		titleBlock.setText(event.title);
		// event.start and event.end are read as epoch seconds.
		timeBlock.setParams(new UIBTimeTwoLines.Params(controller.getMainActivity())
				.setStartTime(RETimeFormatter.EpochTime.fromSeconds(event.start))
				.setEndTime(RETimeFormatter.EpochTime.fromSeconds(event.end))
				.setAllDay(event.is_all_day));
		locationBlock.setLocationInfo(controller, AbstractResourceWithLocation.getLocationString(event), event.latitude, event.longitude);
		descriptionBlock.setText(event.description);
		// Link clicks in the description are logged with the event's id.
		descriptionBlock.setLinkClickAnalyticsActionParams(new ItemRef(event.id));
		// Hiding the wait view last keeps it up until every block holds the new event.
		setWaitViewVisible(false);
	}
}
