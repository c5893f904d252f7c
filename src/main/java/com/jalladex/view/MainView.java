package com.jalladex.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.feed.listener.EmptyFeedListener;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.ui.listener.EventListener2;
import com.jalladex.controller.service.ui.listener.NoOpListener;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.onboarding.OnboardingPage;
import com.jalladex.view.page.campus.selection.CampusSelectionPage;
import com.jalladex.view.subpages.TermsAcceptancePage;
import com.jalladex.view.welcome.WelcomePage;

import java.util.List;

/**
 * The screen of the MainActivity, made by its AppController: the stack of open pages over the bottom tabs.
 * With a signed-in user the tabs show, each opening its root page; without one the welcome shows.
 */
public class MainView extends FrameLayout {
	
	/**
	 * Index into TAB_IDS. A selectedTab of -1 means no tab: the user is signed out.
	 */
	public static final int TAB_HOME = 0;
	
	/** The tabs, in their order: home, campus, community, notifications, profile. */
	private static final int[] TAB_IDS = {
			R.id.main_view_bottom_tab_home,
			R.id.main_view_bottom_tab_campus,
			R.id.main_view_bottom_tab_community,
			R.id.main_view_bottom_tab_notifications,
			R.id.main_view_bottom_tab_profile,
	};
	
	/**
	 * Indexed like TAB_IDS. Both arrays must keep the same length and order, or a tab logs another
	 * tab's event.
	 */
	private static final AnalyticsEvent[] TAB_EVENTS_CLICK = {
			AnalyticsEvent.HOME_MAIN_TAB,
			AnalyticsEvent.CAMPUS_GUIDE_TAB,
			AnalyticsEvent.CAMPUS_FEED_TAB,
			AnalyticsEvent.NOTIFICATIONS_TAB,
			AnalyticsEvent.PROFILE_TAB,
	};
	
	@NonNull private final AppController controller;
	@NonNull private final MainViewPagesContainer pagesContainer;
	@NonNull private final View bottomTabsBar;
	@NonNull private final MainViewBottomTab[] tabs = new MainViewBottomTab[TAB_IDS.length];
	
	/**
	 * -1 until a signed-in user gets the tabs, and again after sign-out; the bottom bar hides
	 * while it is -1.
	 */
	private int selectedTab = -1;
	/**
	 * The page the back button never closes: the selected tab's root, or the welcome page while
	 * signed out.
	 */
	@Nullable private PageHost tabRootPage;
	
	/**
	 * Each event posts the refresh to the UI thread before any view is touched.
	 */
	private final EventListener2 sessionListener = new NoOpListener() {
		@Override public void onLoginStateChanged() { refreshStartScreenOnUiThread(); }
		@Override public void onCurrentUserChanged() { refreshStartScreenOnUiThread(); }
		@Override public void onLogout() { refreshStartScreenOnUiThread(); }
	};
	
	/** The user's onboarding state arrived: the onboarding shows if it is due. */
	private final EmptyFeedListener onboardingListener = new EmptyFeedListener() {
		@Override public void onUserStateChanged() { refreshStartScreenOnUiThread(); }
		/** The count of unread notifications changed: the notifications tab shows it. */
		@Override public void onInboxCounterChanged() { refreshUnreadCountOnUiThread(); }
	};
	
	public MainView(@NonNull AppController controller) {
		super(controller.getMainActivity());
		this.controller = controller;
		
		controller.getMainActivity().getLayoutInflater().inflate(R.layout.main_view, this, true);
		pagesContainer = findViewById(R.id.main_view_pages_container);
		bottomTabsBar = findViewById(R.id.main_view_bottom_tabs);
		
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Final copy of i for the click listener; i itself changes as the loop runs.
			final int tab = i;
			tabs[i] = findViewById(TAB_IDS[i]);
			tabs[i].refreshStyle();
			tabs[i].setOnClickListener(new ClickActionListener(TAB_EVENTS_CLICK[i]) {
				@Override
				public void onClickImpl(View view, @NonNull ActionCallback callback) {
					selectTab(tab);
					callback.runDefaultAction();
				}
			});
		}
		
		// Listeners are added before the first refresh, so a change after construction still
		// refreshes.
		controller.getSessionManager().addListener(sessionListener);
		controller.getModel().addListener(onboardingListener);
		refreshStartScreen();
	}
	
	// Accessors
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	@NonNull
	public AppController getController() {
		return controller;
	}
	
	@NonNull
	public MainActivity getActivity() {
		return controller.getMainActivity();
	}
	
	@NonNull
	public SLMAPIBridge getApi() {
		return controller.getApiClient();
	}
	
	@NonNull
	public MainViewPagesContainer getPageManager() {
		return pagesContainer;
	}
	
	/** The page on top, null when none is open. */
	@Nullable
	public PageHost getCurrentPage() {
		return pagesContainer.getTopPage();
	}
	
	// Pages
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Opens the page on top of the others. */
	public void openPage(@NonNull final PageHost page) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pagesContainer.addPage(page, true);
				// Runs after every stack change, so a full-screen page on top hides the bottom
				// tabs.
				refreshBottomTabsBar();
			}
		});
	}
	
	/**
	 * Opens the page in place of the page on top, which its caller has closed (the accepted terms close themselves, then
	 * the onboarding takes their place): the pages under it stay.
	 */
	public void replaceTopPage(@NonNull final PageHost page) {
		// No page is removed here. If the caller has not closed the top page first, both stay
		// open.
		openPage(page);
	}
	
	/** Closes the page (PageHost.closeSubPage). */
	public void closePage(@NonNull final PageHost page, final boolean animated) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				pagesContainer.removePage(page, animated);
				// Clears the root so back is no longer refused for a page that has left the stack.
				if (page == tabRootPage) {
					tabRootPage = null;
				}
				refreshBottomTabsBar();
			}
		});
	}
	
	/** The system back button: the page on top handles it, a tab's root page leaves it. False when nothing did. */
	public boolean handleBackPressed() {
		PageHost top = pagesContainer.getTopPage();
		// On the root or welcome page the page gets no back event; false lets the caller handle
		// it.
		if (top == null || top == tabRootPage) {
			return false;
		}
		top.handleBackButton();
		return true;
	}
	
	// Tabs
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Shows the tab's root page alone. */
	public void selectTab(final int tab) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// -1 deselects every tab, leaves no root page and hides the bar.
				selectedTab = tab;
				for (int i = 0; i < tabs.length; i++) {
					tabs[i].setSelected(i == tab);
				}
				// closeAllPages also clears tabRootPage, so it must run before the new root is
				// set.
				closeAllPages();
				tabRootPage = tab == -1 ? null : createTabRootPage(tab);
				if (tabRootPage != null) {
					pagesContainer.addPage(tabRootPage, false);
				}
				refreshBottomTabsBar();
			}
		});
	}
	
	/**
	 * The root page of a tab: the home tab subpages.home.HomeTabPage, the campus tab page.campusguide.CampusGuidePage,
	 * the community tab page.social.wall.CommunityWallPage, the notifications tab notifications.NotificationsPage, the
	 * profile tab subpage.mine.ProfilePage.
	 */
	@Nullable
	private PageHost createTabRootPage(int tab) {
		// 1 to 4 follow TAB_IDS order; any other number, -1 included, gives null.
		return tab == TAB_HOME ? new com.jalladex.view.subpages.home.HomeTabPage(this) : tab == 1 ? new com.jalladex.view.page.campusguide.CampusGuidePage(this) : tab == 2 ? new com.jalladex.view.page.social.wall.CommunityWallPage(this) : tab == 3 ? new com.jalladex.view.notifications.NotificationsPage(this) : tab == 4 ? new com.jalladex.view.subpage.mine.ProfilePage(this) : null;
	}
	
	private void refreshUnreadCountOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				int count = controller.getModel().getUnreadContent().getInboxCounter();
				// Index 3 is the notifications tab in TAB_IDS order.
				TextView badge = tabs[3].findViewById(R.id.main_view_bottom_tab_badge);
				badge.setText(String.valueOf(count));
				// A count of zero or less hides the badge.
				badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
			}
		});
	}
	
	/**
	 * The tabs with a signed-in user; the welcome otherwise (view.welcome.WelcomePage, with its page area). A user who
	 * signs in from the welcome gets the tabs once the session is connected (state 2), then the campus choice.
	 */
	private void refreshStartScreen() {
		boolean signedIn = controller.getSessionManager().getCurrentUser() != null;
		byte sessionState = controller.getSessionManager().getSessionState();
		// Read before selectTab closes every page, so it still tells whether the user signed in
		// from the welcome.
		boolean welcome = pagesContainer.getPage(WelcomePage.class) != null;
		// Signed in on the welcome with session state 1: nothing changes until a later event
		// brings state 2.
		if (signedIn && welcome && sessionState == 1) {
			return;
		}
		// Home is selected only on the first refresh after sign-in; later refreshes keep the
		// current tab.
		if (signedIn && selectedTab == -1) {
			selectTab(TAB_HOME);
			if (welcome && sessionState == 2) {
				CampusSelectionPage.open(this);
			}
		}
		else if (!signedIn && selectedTab != -1) {
			// Sign-out closes every page and drops the tabs.
			selectTab(-1);
		}
		// The welcome is added only on an empty stack, so repeated refreshes while signed out add
		// just one. It is kept as tabRootPage so back is refused on it.
		if (!signedIn && pagesContainer.getTopPage() == null) {
			pagesContainer.addPage(tabRootPage = new WelcomePage(this), false);
		}
		else if (signedIn) {
			TermsAcceptancePage.showIfNeeded(this);
			// Onboarding waits while the terms page is open, so the terms always come first.
			if (pagesContainer.getPage(TermsAcceptancePage.class) == null) OnboardingPage.showOnboardingIfNeeded(this, false);
		}
		refreshBottomTabsBar();
	}
	
	private void refreshStartScreenOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refreshStartScreen();
			}
		});
	}
	
	/** The bottom tabs show with a selected tab, under pages that are not full screen. */
	private void refreshBottomTabsBar() {
		PageHost top = pagesContainer.getTopPage();
		// A selected tab with an empty stack still shows the bar.
		boolean visible = selectedTab != -1 && (top == null || !top.isFullScreen());
		bottomTabsBar.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	private void closeAllPages() {
		List<PageHost> pages = pagesContainer.getPages();
		// Removes from the top down. Counting down keeps the remaining indexes valid if this list
		// shrinks as pages are removed.
		for (int i = pages.size() - 1; i >= 0; i--) {
			pagesContainer.removePage(pages.get(i), false);
		}
		tabRootPage = null;
	}
	
	private void runOnUiThread(@NonNull Runnable task) {
		// Activity.runOnUiThread runs the task at once on the UI thread and queues it from other
		// threads.
		controller.getMainActivity().runOnUiThread(task);
	}
	
	/** Closes every page and stops listening; the AppController calls it when it is destroyed. */
	public void destroy() {
		// Listeners are removed first, so no new session or model event schedules a refresh after
		// destroy.
		controller.getSessionManager().removeListener(sessionListener);
		controller.getModel().removeListener(onboardingListener);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				closeAllPages();
			}
		});
	}
}
