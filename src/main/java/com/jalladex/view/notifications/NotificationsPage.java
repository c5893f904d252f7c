/*
 * Lists the notification manager's notifications, rebuilding the adapter from it each time the
 * page redraws. initComponents wires the row and mark-all handlers and registers a model listener
 * that redraws on onCampusWallCleared. It then starts a refresh of the manager and draws what it
 * holds at once. A tapped notification is marked read only through refreshIfNeeded, and open
 * dispatches on its type to the matching page or action.
 */
package com.jalladex.view.notifications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.feed.listener.EmptyFeedListener;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.action.ItemClickActionListener;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemAdapter;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.studentlifemobileapi.resource.CampusServiceProvider;
import com.jalladex.studentlifemobileapi.resource.UserNotification;
import com.jalladex.studentlifemobileapi.resource.subresource.UserVerifiedCheckin;
import com.jalladex.utils.ResultCallback;
import com.jalladex.view.MainView;
import com.jalladex.view.attendance.RatingSubPage;
import com.jalladex.view.campus.base.NoAnimationSubPage;
import com.jalladex.view.page.community.wall.comments.CampusWallCommentsPage;
import com.jalladex.view.page.event.EventPage;
import com.jalladex.view.page.link.LinkOpener;
import com.jalladex.view.rating.ServiceProviderRatingTask;
import com.jalladex.view.screens.community.ChannelPostPermissions;
import com.jalladex.view.uicomponents.ListRowFactory;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The notifications tab: the NotificationCenter's notifications, newest first, and the button marking them all
 * read. A notification is marked read and opens what it is about; the app's rating notification asks for the rating.
 */
public class NotificationsPage extends NoAnimationSubPage {
	
	/**
	 * Created in initComponents; refreshUIRun refills it.
	 */
	private ListItemAdapter<UserNotification> adapter;
	
	public NotificationsPage(@NonNull MainView mainView) {
		super(mainView);
	}
	
	@NonNull
	@Override
	public Screen getAnalyticsCurrentContext() {
		return Screen.NOTIFICATION_CENTER;
	}
	
	@Override
	protected int getLayoutID() {
		return R.layout.subpage_notifications;
	}
	
	@Override
	protected int getTitleStringResId() {
		return R.string.notifications;
	}
	
	@Override
	protected void initComponents(View view) {
		ListView listView = view.findViewById(R.id.subpage_notifications_listview);
		adapter = new ListItemAdapter<UserNotification>(controller.getMainActivity(), 0) {
			@Override
			public View getItemView(int position, View convertView, ViewGroup parent) {
				UserNotification notification = getItem(position);
				// Each key found in display_text_data is replaced everywhere in the text by its
				// value, in the map's iteration order. "%n% new likes" with %n% mapped to "3"
				// becomes "3 new likes".
				String text = notification.display_text;
				for (Map.Entry<String, String> entry : notification.display_text_data.entrySet()) {
					text = text.replace(entry.getKey(), entry.getValue());
				}
				// Limit 2 splits only at the first line break: "A\nB\nC" gives title "A" and
				// description "B\nC"; text without a break gets no description.
				String[] lines = text.split("\n", 2);
				return ListRowFactory.bindListItem(controller, convertView, parent, new ListItemBuilder().withTitle(lines[0]).withDescription(lines.length > 1 ? lines[1] : null));
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemClickActionListener(AnalyticsEvent.USER_NOTIFICATION_CLICK) {
			@Override
			protected void onItemClickImpl(AdapterView<?> parent, View v, int position, long id, ActionCallback callback) {
				// Final because the deferred mark-read lambda uses it after this method returns.
				final UserNotification notification = (UserNotification) parent.getItemAtPosition(position);
				// marked read once the page's own loading is in: an answer sent before would undo it
				controller.getNotificationManager().refreshIfNeeded(() -> controller.getNotificationManager().markOneRead(notification.id));
				// Opening does not wait for the refresh or the mark.
				open(notification);
				// The notification id goes along with the click analytics event.
				callback.runActionWithExtra(notification.id);
			}
		});
		view.findViewById(R.id.subpage_notifications_mark_all_read_button).setOnClickListener(new ClickActionListener(AnalyticsEvent.MARK_ALL_AS_READ) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// as for one: an answer sent before the marks would undo them
				controller.getNotificationManager().refreshIfNeeded(() -> controller.getNotificationManager().markAllRead());
				callback.runDefaultAction();
			}
		});
		// the notifications were fetched again or marked read
		addModelListener(new EmptyFeedListener() {
			@Override
			public void onCampusWallCleared() {
				refreshUI();
			}
		});
		// Starts a load; the refreshUI after it shows what the manager holds now, and the listener
		// redraws when the new data is in.
		controller.getNotificationManager().refresh();
		refreshUI();
	}
	
	@Override
	protected void refreshUIRun() {
		// Clear then addAll rebuilds the whole list, so removed notifications disappear too.
		adapter.clear();
		adapter.addAll(controller.getNotificationManager().getNotifications());
		adapter.notifyDataSetChanged();
	}
	
	/** Opens what the notification is about. */
	private void open(@NonNull final UserNotification notification) {
		// Code -3 is handled before typeFromCode, so it never reaches the switch; it shows the
		// rating prompt.
		if (notification.notification_type == -3) {
			controller.getRatingPrompt().showInitialPrompt();
			return;
		}
		// Types not listed fall to default and open nothing, though the click has still asked for
		// them to be marked read.
		switch (NotificationData.typeFromCode(notification.notification_type)) {
			case NEW_CAMPUS_WALL_THREAD:
			case NEW_CAMPUS_WALL_THREAD_LIKE:
				openPage(new CampusWallCommentsPage(mainView, notification.related_obj_id));
				break;
			case USER_FRIEND_REQUEST:
			case USER_FRIEND_REQUEST_ACCEPTED:
				ChannelPostPermissions.openUserPage(mainView, notification.related_obj_id);
				break;
			case STORE_ANNOUNCEMENT:
			case USER_TARGETED_ANNOUNCEMENT:
				LinkOpener.openLink(mainView, notification.data_obj);
				break;
			case CAMPUS_EVENT_NOTIFICATION:
				openPage(new EventPage(mainView, notification.related_obj_id));
				break;
			case CAMPUS_SERVICE_PROVIDER_RATING_REMINDER_NOTIFICATION:
				controller.getResourceController().getCampusServiceProviderList(new ResultCallback<List<CampusServiceProvider>>() {
					@Override
					public void result(@Nullable List<CampusServiceProvider> providers) {
						// A null provider list counts as empty, so nothing opens.
						for (CampusServiceProvider provider : providers == null ? Collections.<CampusServiceProvider>emptyList() : providers) {
							UserVerifiedCheckin checkin = provider.getOldestUnratedUserVerifiedCheckin();
							// Only the provider whose id equals related_obj_id and that still has
							// an unrated verified check-in opens a rating page, for its oldest
							// such check-in.
							if (provider.id == notification.related_obj_id && checkin != null) {
								openPage(new RatingSubPage<CampusServiceProvider>(mainView, new ServiceProviderRatingTask(controller, provider, checkin)) {});
							}
						}
					}
				});
				break;
			default:
				break;
		}
	}
}
