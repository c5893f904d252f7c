package com.jalladex.view.courseinfo;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.filter.CalendarFilter;
import com.jalladex.stubserver.StubServer;
import com.jalladex.view.MainView;
import com.jalladex.view.campus.base.PageHost;
import com.jalladex.view.subpage.campus.events.calendar.CalendarPage;
import com.jalladex.view.subpages.SchoolSelectionPage;
import com.jalladex.view.subpages.home.HomeTabPage;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The app started on the replacement server with Alice signed in, and what the academic pages' tests do on it. */
public final class AcademicSession {

	public StubServer server;
	public ActivityController<MainActivity> app;
	public MainView mainView;

	/**
	 * Starts the server, then the app, then signs Alice in. It returns only once the main view
	 * shows the home tab, so tests can use mainView at once.
	 */
	public static AcademicSession start() throws Exception {
		AcademicSession s = new AcademicSession();
		s.server = AppRunner.startServer();
		s.app = AppRunner.startApp(null);
		s.signIn("alice.martinez@fortlewis.edu", "alice-pass-2026");
		return s;
	}

	/** Signs out as the settings do, then signs in the seed's user of that email. */
	public void signInAs(String email, String password) throws Exception {
		// Waits until the old user is gone, so the new sign-in's waits are not met by the previous
		// session's state, such as its main view and home tab.
		app.get().logout();
		AppRunner.waitFor(() -> app.get().getService().getSessionManager().getCurrentUser() == null);
		signIn(email, password);
	}

	private void signIn(String email, String password) throws Exception {
		// The wait below checks the email too. A user already signed in under another address does
		// not end it.
		app.get().getService().getBridge().connect(null, 1, null, email, password);
		AppRunner.waitFor(() -> app.get().getService().getSessionManager().getCurrentUser() != null
				&& email.equals(app.get().getService().getSessionManager().getCurrentUser().email));
		// the main view shows the tabs once it has seen the user: it closes the pages opened before
		AppRunner.waitFor(() -> app.get().getActivityHost() != null
				&& (mainView = app.get().getActivityHost().getMainView()).getPageManager().getPage(HomeTabPage.class) != null);
		// signed in from the welcome: the campus choice opens over the tabs (once the client is known); the user keeps theirs
		if (top() instanceof SchoolSelectionPage) {
			app.get().onBackPressed();
		}
	}

	/**
	 * The activity goes through pause, stop and destroy in lifecycle order. The server is stopped
	 * only if it was set.
	 */
	public void stop() {
		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	/** The campus guide's tile of the terms (once the schedule holds them), then the term's calendar. */
	public void openTermCalendar(String term) throws Exception {
		// The terms tile is built from the schedule's course calendars. Clicking before they
		// arrive would find no term to click.
		AppRunner.waitFor(() -> !mainView.getController().getScheduleManager().getQueries().getCalendars(new CalendarFilter().setCoursesOnly(true)).isEmpty());
		app.get().findViewById(com.dub.app.fortlewis.R.id.main_view_bottom_tab_campus).performClick();
		clickText("Terms");
		clickText(term);
		waitForTop(CalendarPage.class);
	}

	public PageHost top() {
		return mainView.getCurrentPage();
	}

	@SuppressWarnings("unchecked")
	public <T extends PageHost> T waitForTop(Class<T> pageClass) throws Exception {
		// The page's view must exist as well as the page. A page that is on top but has no view
		// yet would fail the finds that follow.
		AppRunner.waitFor(() -> pageClass.isInstance(top()) && top().getView() != null);
		return (T) top();
	}

	/** Waits until the page on top shows the text. */
	public void waitForText(String text) throws Exception {
		AppRunner.waitFor(() -> top() != null && top().getView() != null && find(layOut(top().getView()), text) != null);
	}

	/** Clicks the row showing the text: the nearest view that listens to clicks, or else the list item it is in. */
	public void clickText(String text) throws Exception {
		waitForText(text);
		View v = find(layOut(top().getView()), text);
		// Climbs to the nearest view with a click listener, or stops at a direct child of a list.
		// List rows are clicked through the list's item click, not a listener of their own.
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AbsListView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AbsListView list = (AbsListView) v.getParent();
			// The position is the row's place among the list's children as the list counts them.
			// The id is the adapter's id for that position.
			list.performItemClick(v, list.getPositionForView(v), list.getItemIdAtPosition(list.getPositionForView(v)));
		}
	}

	public void click(int viewId) {
		top().getView().findViewById(viewId).performClick();
	}

	public void type(int viewId, String text) {
		((EditText) top().getView().findViewById(viewId)).setText(text);
	}

	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		collect(layOut(top().getView()), texts);
		return texts;
	}

	/** Waits until the dialog shown last shows the text. */
	public void waitForDialog(String text) throws Exception {
		AppRunner.waitFor(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (dialog == null || !dialog.isShowing()) {
				return false;
			}
			List<String> texts = new ArrayList<>();
			collect(dialog.getWindow().getDecorView(), texts);
			return String.join("\n", texts).contains(text);
		});
	}

	/** Clicks the OK button of the dialog shown last. */
	public void clickDialogOk() throws Exception {
		ShadowDialog.getLatestDialog().findViewById(com.dub.app.fortlewis.R.id.dialog_ok_button).performClick();
		AppRunner.waitFor(() -> true);
	}
	
	/** Clicks the row of the dialog shown last that reads the text. */
	public void clickDialogText(String text) throws Exception {
		View v = find(layOut(ShadowDialog.getLatestDialog().getWindow().getDecorView()), text);
		// There is no list case here, unlike clickText: some ancestor of the text must have a
		// click listener.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		AppRunner.waitFor(() -> true);
	}
	
	/**
	 * Measures and lays out at one exact size so views get bounds and list views create their rows
	 * before the tree is searched. The 4000 height lets a long list lay out more rows at once.
	 */
	private static View layOut(View root) {
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 4000);
		return root;
	}

	private static View find(View v, String text) {
		// Matches the whole text exactly. A view that is not VISIBLE hides everything under it.
		// The search is depth-first in child order, and the first match wins.
		if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup && v.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static void collect(View v, List<String> texts) {
		// Same visibility rule as find. Empty texts are left out, and the order is depth-first,
		// which is the order texts() returns.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}
}
