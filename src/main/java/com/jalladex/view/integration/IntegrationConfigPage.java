/*
 * Configuration page for one integration: it shows a sign-in header or an account row, rows with
 * the sync state of each data kind, and the current term. initComponents builds all rows once and
 * then calls refreshUI. refreshUIImpl reads the calendars, and applyCalendars, on the UI thread,
 * recomputes text, visibility and click handlers from the IntegrationManager statuses. Syncing
 * takes one of two paths: the header goes through confirmSync, performSync and service.sync with a
 * SyncCallback that reports errors, while the sync-now row goes through confirmAndSync,
 * performSyncWithResult and service.startSync. While the account status is 3, a delayed message
 * re-runs the refresh every three seconds.
 */
package com.jalladex.view.integration;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;
import app.ui.ImageHelper.ImageSource;
import app.ui.ViewUtils;
import app.ui.ViewUtils.DialogBuilder;

import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.listview.ListItemBuilder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews.RowHolder;
import com.jalladex.androidutils.view.uicomponents.listview.ListRowViews.RowSize;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.integration.IntegrationCredentials;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.studentlifemobileapi.resource.AcademicAccount;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.studentlifemobileapi.resource.UserCalendar;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.pair.Pair;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.BackCloseSubPage;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.login.integration.AcademicAccountAuthPage;
import com.jalladex.view.login.integration.IntegrationAuthFlow;
import com.jalladex.view.campus.userevent.calendar.term.TermListPage;
import com.jalladex.view.uicomponents.ListRowFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Subpage under MainView. Every status it shows comes from the IntegrationManager given to the
 * constructor, and its title and row set come from the IntegrationData given there.
 */
public class IntegrationConfigPage extends BackCloseSubPage {
	
	/**
	 * The RefreshHandler is built here with this page as its target. It is needed before refreshUI
	 * first runs, because applyCalendars may post a delayed message through it.
	 */
	public IntegrationConfigPage(MainView mainView, @NonNull IntegrationManager service, @NonNull IntegrationData integrationData) {
		super(mainView);
		
		this.service = service;
		this.integrationData = integrationData;
		
		refreshHandler = new RefreshHandler(this);
	}
	
	private final @NonNull IntegrationManager service;
	private final @NonNull IntegrationData integrationData;
	
	/**
	 * These view fields are null until initComponents runs, so applyCalendars must not run before
	 * it.
	 */
	private IntegrationSignInHeader signInHeader;
	private RowHolder accountItem;
	private RowHolder syncDataItem;
	private RowHolder syncUserItem;
	private RowHolder syncEventsItem;
	private RowHolder syncCoursesItem;
	private RowHolder currentTermItem;
	/**
	 * updateSyncRow toggles these containers' visibility, while the rows themselves are added to
	 * syncContainer.
	 */
	private LinearLayout syncContainer, syncUserContainer, syncEventsContainer, syncCoursesContainer, currentTermContainer;
	
	/**
	 * Built once and attached to or detached from syncDataItem on each refresh, depending on the
	 * per-kind row states.
	 */
	private ClickActionListener syncNowAction;
	
	/**
	 * Both are rebuilt from scratch in applyCalendars. currentCalendar is the first
	 * integration-course calendar active now, and calendars holds all of them in list order.
	 */
	private @Nullable UserCalendar currentCalendar = null;
	private final @NonNull List<UserCalendar> calendars = new ArrayList<>();
	
	private final MainActivity.WeakTargetHandler<IntegrationConfigPage> refreshHandler;
	/**
	 * Turns a posted message into refreshUI. It does nothing once target.get() returns null or the
	 * page is killed, so a late message cannot refresh a closed page.
	 */
	private static class RefreshHandler extends MainActivity.WeakTargetHandler<IntegrationConfigPage> {
		RefreshHandler(IntegrationConfigPage target) {
			super(target);
		}
		@Override
		public void handleMessage(@NonNull Message msg) {
			IntegrationConfigPage t = target.get();
			if(t != null && !t.isKilled()) {
				t.refreshUI();
			}
		}
	}
	
	/**
	 * The account page opens only for account status 2, 4 or 5, and only when both the manager's
	 * integration data and its account are non-null; otherwise the click has no effect.
	 */
	private void openAccountPage() {
		int accountStatus = service.getAccountStatus();
		if(accountStatus == 2 ||
				accountStatus == 4 ||
				accountStatus == 5) {
			// Reads the integration data from the manager, not the copy the constructor stored.
			IntegrationData id = service.getIntegrationData();
			AcademicAccount acct = service.getAccount();
			if(id != null && acct != null) {
				openPage(new IntegrationAuthPage(mainView, service, id, acct));
			}
		}
	}
	
	@Override
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.INTEGRATION_CONFIG;
	}
	
	@Override
	public int getLayoutID() {
		return R.layout.subpage_integration_config;
	}
	
	@Override
	protected String getTitleString() {
		return integrationData.integration_short_name;
	}
	
	@Override
	public void initComponents(View rootView) {
		signInHeader = new IntegrationSignInHeader(controller.getMainActivity(), rootView, service.getIntegrationData()) {
			@Override protected String getButtonText() {
				return controller.getMainActivity().getString(R.string.connect_with_x, integrationData.integration_short_name);
			}
			// A header click goes through confirmSync, so an integration with a prompt text asks
			// first before credentials are requested.
			@Override protected void onSignInClicked(ActionCallback callback) {
				confirmSync();
				callback.runDefaultAction();
			}
		};
		
		LinearLayout accountContainer = rootView.findViewById(R.id.subpage_integration_config_account_container);
		// The description starts empty; applyCalendars replaces it with the account username, or
		// hides the row when there is no account.
		accountItem = ListRowFactory.createListItemHolder(controller, null, accountContainer, 
				new ListItemBuilder()
				.withRowSize(RowSize.BIG_ROW)
				.withColumnCount(32)
				.withExpandable(false)
				.withIcon(new ImageSource(R.drawable.flat_icon_account))
				.withTitle(controller.getMainActivity().getString(R.string.account))
				.withDescription(""));
		
		RoundedRippleDrawable.createBorderless(accountItem.rootView);
		accountContainer.addView(accountItem.rootView);
		accountContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, accountContainer, false));
		
		accountItem.rootView.setOnClickListener(new ClickActionListener(AnalyticsEvent.INTEGRATION_CONFIG_ACCOUNT){
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				openAccountPage();
				callback.runDefaultAction();
			}
		});
		
		syncContainer = rootView.findViewById(R.id.subpage_integration_config_sync_data_container);
		// syncDataItem is always added to syncContainer. The three per-kind rows are inflated
		// against syncContainer and added to it below only when the matching integrationData flag
		// is set, each followed by a separator.
		syncDataItem = ListRowFactory.createListItemHolder(controller, null, syncContainer, 
				new ListItemBuilder()
				.withRowSize(RowSize.BIG_ROW)
				.withColumnCount(32)
				.withExpandable(false)
				.withIcon(new ImageSource(R.drawable.flat_icon_syncterm))
				.withTitle(controller.getMainActivity().getString(R.string.sync_data))
				.withDescription(""));
		syncUserContainer = rootView.findViewById(R.id.subpage_integration_config_sync_user_container);
		syncUserItem = ListRowFactory.createListItemHolder(controller, null, syncContainer, 
				new ListItemBuilder()
				.withRowSize(RowSize.BIG_ROW)
				.withColumnCount(32)
				.withExpandable(false)
				.withIcon(new ImageSource(R.drawable.flat_icon_syncterm))
				.withTitle(controller.getMainActivity().getString(R.string.profile_sync))
				.withDescription(""));
		syncEventsContainer = rootView.findViewById(R.id.subpage_integration_config_sync_events_container);
		syncEventsItem = ListRowFactory.createListItemHolder(controller, null, syncContainer, 
				new ListItemBuilder()
				.withRowSize(RowSize.BIG_ROW)
				.withColumnCount(32)
				.withExpandable(false)
				.withIcon(new ImageSource(R.drawable.flat_icon_syncterm))
				.withTitle(controller.getMainActivity().getString(R.string.assignments_sync))
				.withDescription(""));
		syncCoursesContainer = rootView.findViewById(R.id.subpage_integration_config_sync_courses_container);
		syncCoursesItem = ListRowFactory.createListItemHolder(controller, null, syncContainer, 
				new ListItemBuilder()
				.withRowSize(RowSize.BIG_ROW)
				.withColumnCount(32)
				.withExpandable(false)
				.withIcon(new ImageSource(R.drawable.flat_icon_syncterm))
				.withTitle(controller.getMainActivity().getString(R.string.courses_sync))
				.withDescription(""));
		syncContainer.addView(syncDataItem.rootView);
		syncContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncContainer, false));
		// The order of these checks fixes the on-screen order: data row, then user, events and
		// courses.
		if(integrationData.has_user_data) {
			syncContainer.addView(syncUserItem.rootView);
			syncContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncContainer, false));
		}
		if(integrationData.has_user_event_data) {
			syncContainer.addView(syncEventsItem.rootView);
			syncContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncContainer, false));
		}
		if(integrationData.has_course_data) {
			syncContainer.addView(syncCoursesItem.rootView);
			syncContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, syncContainer, false));
		}
		// Not attached here; applyCalendars sets it on syncDataItem only when all three per-kind
		// rows allow a manual sync.
		syncNowAction = new ClickActionListener(AnalyticsEvent.SYNC_NOW) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				syncNow();
				callback.runDefaultAction();
			}
		};
		
		// The term row is hidden in applyCalendars whenever no calendar is current.
		currentTermContainer = rootView.findViewById(R.id.subpage_integration_config_view_current_term_row_container);
		View currentTermRow = (currentTermItem = ListRowFactory.createListItemHolder(controller, null, currentTermContainer,
							new ListItemBuilder()
							.withRowSize(RowSize.BIG_ROW)
							.withColumnCount(32)
							.withExpandable(false)
							.withIcon(new ImageSource(R.drawable.flat_icon_term))
							.withTitle(controller.getMainActivity().getString(R.string.current_term))
							.withDescription(""))).rootView;
		RoundedRippleDrawable.createBorderless(currentTermRow);
		currentTermContainer.addView(currentTermRow);
		
		currentTermContainer.addView(controller.getMainActivity().getLayoutInflater().inflate(R.layout.component_simple_line_separator_full, currentTermContainer, false));
		
		currentTermRow.setOnClickListener(new ClickActionListener(AnalyticsEvent.VIEW_ALL_TERMS) {
			@Override
			public void onClickImpl(View v, @NonNull ActionCallback callback) {
				// Without a current calendar the click returns early, so neither the term page nor
				// the callback runs.
				if(currentCalendar == null) {
					return;
				}
				openPage(new TermListPage(mainView, currentCalendar, calendars));
				callback.runActionWithExtra(currentCalendar == null ? null : currentCalendar.id);
			}
		});

		// Each model refresh re-runs the whole UI refresh, so changes in statuses and calendars
		// show up without polling.
		addModelListener(new EmptyFeedListener() {
			@Override public void onModelRefresh() {
				refreshUI();
			}
		});
		
		// The first refresh runs at once, so the page shows real state rather than the empty
		// descriptions above.
		refreshUI();
	}
	
	@Override
	protected void refreshUIImpl(final @NonNull Runnable refreshCallback) {
		// The calendar list is read on the calling thread and applied on the UI thread.
		// refreshCallback runs right after posting, so it can run before applyCalendars has
		// updated the views.
		final List<UserCalendar> calendarList = controller.getScheduleManager().getQueries().getCalendars();
		
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				applyCalendars(calendarList);
			}
		});
		
		refreshCallback.run();
	}
	
	private void applyCalendars(@NonNull List<UserCalendar> calendarList) {
		currentCalendar = null;
		calendars.clear();
		// Seconds, to match active_from and active_until, where -1 means no bound. Example: from
		// 1000, until 2000: now 1500 makes the calendar current, but now 2000 does not, because
		// both comparisons are strict.
		long now = System.currentTimeMillis() / 1000;
		for(UserCalendar calendar : calendarList) {
			if(calendar.type != UserCalendar.CALENDAR_TYPE_INTEGRATION_COURSES) {
				continue;
			}
			calendars.add(calendar);
			// Only the first matching calendar becomes current; later active ones are still added
			// to calendars.
			if(currentCalendar == null &&
					(calendar.active_from == -1 || calendar.active_from < now) &&
					(calendar.active_until == -1 || now < calendar.active_until)) {
				currentCalendar = calendar;
			}
		}
		
		int status = service.getAccountStatus();
		boolean isUsernameUsed = service.isPrimaryAuthMethod();
		
		AcademicAccount account = service.getAccount();
		// The sign-in header and the account row are shown one at a time: the header when there is
		// no account, the row with the username when there is one.
		if(account == null) {
			signInHeader.headerView.setVisibility(View.VISIBLE);
			accountItem.rootView.setVisibility(View.GONE);
		} else {
			signInHeader.headerView.setVisibility(View.GONE);
			accountItem.rootView.setVisibility(View.VISIBLE);
			accountItem.detailView.setText(account.username);
		}
		
		// The next check hides syncContainer again unless the status is 3 or 4, so it ends up
		// visible only for those two. For example, status 2 is shown here and hidden again below.
		if(status == 1) {
			syncContainer.setVisibility(View.GONE);
		} else {
			syncContainer.setVisibility(View.VISIBLE);
		}
		
		int userSyncStatus = service.getSyncStatusUser();
		int eventSyncStatus = service.getSyncStatusEvents();
		int courseSyncStatus = service.getSyncStatusCourses();
		
		if(status != 4 && status != 3) {
			syncContainer.setVisibility(View.GONE);
		} else {
			// Kinds without data return true, so they never prevent the sync-now action. Example:
			// user status 1, no event data, course status 4 gives true, true, true, and the data
			// row becomes clickable.
			boolean failedUser = updateSyncRow(syncUserContainer, syncUserItem, userSyncStatus, isUsernameUsed, integrationData.has_user_data);
			boolean failedEvent = updateSyncRow(syncEventsContainer, syncEventsItem, eventSyncStatus, isUsernameUsed, integrationData.has_user_event_data);
			boolean failedCourse = updateSyncRow(syncCoursesContainer, syncCoursesItem, courseSyncStatus, isUsernameUsed, integrationData.has_course_data);
			if(failedUser && failedEvent && failedCourse) {
				RoundedRippleDrawable.createBorderless(syncDataItem.rootView);
				syncDataItem.rootView.setOnClickListener(syncNowAction);
			} else {
				// Removing the background and listener makes the data row inert while any per-kind
				// row is at status 2 or hidden by the fallback case.
				ViewUtils.setBackgroundCompat(syncDataItem.rootView, null);
				syncDataItem.rootView.setOnClickListener(null);
			}
			
			// Any per-kind status of 2 triggers service.startSync(null). Otherwise, status 3
			// schedules another refresh in three seconds, and that refresh schedules the next, so
			// polling lasts while the status stays 3.
			if(userSyncStatus == 2 || eventSyncStatus == 2 || courseSyncStatus == 2) {
				service.startSync(null);
			} else if(status == 3) {
				refreshHandler.postDelayedMessage(3000L);
			}
		}
				
		currentTermItem.detailView.setText(currentCalendar == null ? "" : currentCalendar.name);
		currentTermContainer.setVisibility(currentCalendar == null ? View.GONE : View.VISIBLE);
		
		// The wait view shows only under status 3, when some kind that has data is not at sync
		// status 2. Example: course data present with course status 3 shows it.
		boolean showWaitView = status == 3 &&
				((integrationData.has_user_data && userSyncStatus != 2) || 
				 (integrationData.has_user_event_data && eventSyncStatus != 2) ||
				 (integrationData.has_course_data && courseSyncStatus != 2));
		setWaitViewVisible(showWaitView);
	}
	
	// Updates the row for the given sync status; returns false when the row blocks a manual sync.
	private boolean updateSyncRow(LinearLayout container, final RowHolder item, int syncStatus, boolean isUsernameUsed, boolean hasData) {
		// Statuses 0, 1, 3 and 4 keep true, and only 2 and the final fallback return false. An
		// unknown status leaves the detail text unchanged and is shown only when the username
		// method is in use.
		boolean isFailed = true;
		if(!hasData) {
			return isFailed;
		}
		if(syncStatus == 0) {
			container.setVisibility(View.GONE);
		} else if(syncStatus == 1) {
			container.setVisibility(View.VISIBLE);
			item.detailView.setText(R.string.sync_status_start_failed);
		} else if(syncStatus == 2) {
			item.detailView.setText(R.string.sync_status_start_succeded);
			isFailed = false;
			container.setVisibility(View.VISIBLE);
		} else if(syncStatus == 4) {
			item.detailView.setText(controller.getMainActivity().getString(R.string.sync_status_finish_failed, service.getLastSyncSuccessText()));
			container.setVisibility(View.VISIBLE);
		} else if(syncStatus == 3) {
			item.detailView.setText(controller.getMainActivity().getString(R.string.sync_status_succeeded, service.getLastSyncSuccessText()));
			container.setVisibility(View.VISIBLE);
		} else if(isUsernameUsed) {
			container.setVisibility(View.VISIBLE);
		} else {
			isFailed = false;
			container.setVisibility(View.GONE);
		}
		return isFailed;
	}
	
	/**
	 * Nothing happens when the page is killed or the code is null, and codes other than 403 and
	 * 504 are ignored.
	 */
	static void handleSyncError(final @NonNull AppController controller, final @NonNull PageHost page, @NonNull IntegrationManager service,
			final @Nullable Integer errorCode, final @Nullable String errorReason) {
		if(!page.isKilled() && errorCode != null) {
			if(errorCode == 403) {
				// For the username reason, cookies are cleared unless the keep-cookies setting is
				// on. The dialog appears only when both integration data and a signed-in user
				// exist.
				if("username".equals(errorReason)) {
					if(!controller.getSettings().isKeepCookies()) {
						ViewUtils.clearCookies(controller.getMainActivity());
					}
					IntegrationData id = service.getIntegrationData();
					User user = controller.getSessionManager().getCurrentUser();
					if(id != null && user != null) {
						ViewUtils.showDialogOnUiThread(new DialogBuilder(controller.getMainActivity())
							.setRichMessage(controller.getMainActivity().getString(R.string.integration_error_message_username, id.integration_short_name))
							.setOkLabel(controller.getMainActivity().getString(R.string.ok)));
					}
				} else {
					ViewUtils.showDialogOnUiThread(new DialogBuilder(controller.getMainActivity())
							.setRichMessageRes(R.string.integration_error_message_credentials));
				}
			} else if(errorCode == 504) {
				ViewUtils.showDialogOnUiThread(new DialogBuilder(controller.getMainActivity())
						.setRichMessageRes(R.string.integration_error_message_server));
			}
		}
	}
	
	/**
	 * An empty prompt text starts the sync at once. Otherwise startSync runs only from the
	 * dialog's OK action, and cancel does nothing.
	 */
	private void confirmSync() {
		if(CoreUtils.isEmpty(integrationData.app_sync_prompt_text)) {
			startSync();
		} else {
			ViewUtils.showDialogOnUiThread(new DialogBuilder(controller.getMainActivity())
					.setRichMessage(integrationData.app_sync_prompt_text)
					.setOkLabel(controller.getMainActivity().getString(R.string.yes_continue))
					.setNeutralText(controller.getMainActivity().getString(R.string.cancel))
					.setOkRunnable(new Runnable() {
						@Override
						public void run() {
							startSync();
						}
					}));
		}
	}
	
	/**
	 * A static class that holds the page, controller and manager explicitly. A null result means
	 * no error; otherwise the error handling is posted to the UI thread unless the page is already
	 * killed.
	 */
	private static class SyncCallback extends ResultCallback<Pair<Integer,String>> {
		
		private final PageHost page;
		
		private final AppController controller;
		
		private final IntegrationManager service;
		
		SyncCallback(PageHost pagehost, AppController app, IntegrationManager integrationmanager)
		{

			super();
			
			page = pagehost;
			
			controller = app;
			
			service = integrationmanager;
		}
		
		@Override
		public void result(@Nullable Pair<Integer,String> errorCode) {
			if(errorCode == null) {
				return;
			}
			if(page.isKilled()) {
				return;
			} else {
				controller.getMainActivity().runOnUiThread(new ErrorRunnable(this, errorCode));
			}
		}
	}
	
	/**
	 * Runs on the UI thread and hands the pair's code and reason to handleSyncError, using the
	 * fields of the SyncCallback that created it.
	 */
	static class ErrorRunnable implements Runnable {
		
		final SyncCallback outer;
		
		final Pair<Integer,String> pair;
		
		ErrorRunnable(SyncCallback outer, Pair<Integer,String> pair)
		{
			this.outer = outer;
			this.pair = pair;
		}
		
		@Override
		public void run()
		{
			
			handleSyncError(outer.controller, outer.page, outer.service, pair.getFirst(), pair.getSecond());
		}
	}
	
	/**
	 * No startedRunnable is passed, so performSyncWithResult's own wait view is the only sign that
	 * the sync started.
	 */
	private void syncNow() {
		confirmAndSync(controller, this, service, integrationData, null);
	}
	
	/**
	 * The page refreshes after every credentials result, including a cancelled one, and the wait
	 * view appears just before service.sync is called.
	 */
	private void startSync() {
		performSync(controller, this, service, integrationData, new Runnable() {
			@Override
			public void run() {
				refreshUI();
			}
		}, new Runnable() {
			@Override
			public void run() {
				setWaitViewVisible(true);
			}
		});
	}
	
	/**
	 * refreshRunnable runs before the null check, so the page also refreshes when credentials are
	 * not supplied.
	 */
	private static void performSync(final @NonNull AppController controller,
			final @NonNull PageHost page, 
			final @NonNull IntegrationManager service, 
			final @NonNull IntegrationData integrationData, 
			@Nullable final Runnable refreshRunnable,
			@Nullable final Runnable startedRunnable) {
		IntegrationAuthFlow.requestCredentials(controller, service, integrationData, new ResultCallback<IntegrationCredentials>() {
			@Override
			public void result(@Nullable IntegrationCredentials result) {
				if(refreshRunnable != null) {
					refreshRunnable.run();
				}
				if(result == null) {
					return;
				}
				startSyncWithResult(controller, page, service, result, startedRunnable);
			}
		});
	}
	
	/**
	 * startedRunnable runs before service.sync, so the wait view is visible before any error
	 * callback can arrive.
	 */
	private static void startSyncWithResult(@NonNull AppController controller, @NonNull PageHost page, @NonNull IntegrationManager service,
			@NonNull IntegrationCredentials result, @Nullable Runnable startedRunnable) {
		if(startedRunnable != null) {
			startedRunnable.run();
		}
		service.sync(result, new SyncCallback(page, controller, service));
	}
	
	/**
	 * The wait view is shown first. Each branch then calls page.refreshUI before checking the
	 * result, so a cancelled flow refreshes the page again. auth_method 2 opens an account auth
	 * page; any other value uses IntegrationAuthFlow and also stops when no user is signed in.
	 */
	private static void performSyncWithResult(final @NonNull AppController controller, 
			final @Nullable PageHost page, 
			final @NonNull IntegrationManager service, 
			final @NonNull IntegrationData integrationData,
			@Nullable final Runnable startedRunnable) {
		if(page != null) {
			page.setWaitViewVisible(true);
		}
		if(integrationData.auth_method == 2) {
			controller.getMainView().openPage(new AcademicAccountAuthPage(controller.getMainView(), integrationData){
				@Override
				public void onCredentialsResult(@Nullable IntegrationCredentials result) {
					if(page != null) {
						page.refreshUI();
					}
					if(result == null) {
						return;
					}
					if(startedRunnable != null) {
						startedRunnable.run();
					}
					service.startSync(result);
				}
			});
		} else {
			IntegrationAuthFlow.requestCredentials(controller, service, integrationData, new ResultCallback<IntegrationCredentials>() {
				@Override
				public void result(@Nullable IntegrationCredentials result) {
					if(page != null) {
						page.refreshUI();
					}
					if(controller.getSessionManager().getCurrentUser() == null || result == null) {
						return;
					}
					if(startedRunnable != null) {
						startedRunnable.run();
					}
					service.startSync(result);
				}
			});
		}
	}
	
	/**
	 * Entry point that other pages can call. page may be null, in which case no wait view is shown
	 * and no refresh runs. A non-empty prompt text puts a yes/cancel dialog in front of the sync.
	 */
	public static void confirmAndSync(final @NonNull AppController controller, 
			final @Nullable PageHost page, 
			final @NonNull IntegrationManager service, 
			final @NonNull IntegrationData integrationData,
			@Nullable final Runnable startedRunnable) {
		if(CoreUtils.isEmpty(integrationData.app_sync_prompt_text)) {
			performSyncWithResult(controller, page, service, integrationData, startedRunnable);
		} else {
			ViewUtils.showDialogOnUiThread(new DialogBuilder(controller.getMainActivity())
					.setRichMessage(integrationData.app_sync_prompt_text)
					.setOkLabel(controller.getMainActivity().getString(R.string.yes_continue))
					.setNeutralText(controller.getMainActivity().getString(R.string.cancel))
					.setOkRunnable(new Runnable() {
						@Override
						public void run() {
							performSyncWithResult(controller, page, service, integrationData, startedRunnable);
						}
					}));
		}
	}
	
}
