package com.jalladex.view.uicomponents;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalladex.controller.mainactivity.AppRunner;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.stubserver.StubServer;

import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The app as the UI blocks run in it (MainActivity with its AppController, on the replacement server), and view helpers.
 */
public final class UIBlocksTestApp {

	/**
	 * Static: only one app and one server at a time, and start replaces the previous pair.
	 */
	private static StubServer server;
	private static ActivityController<MainActivity> app;

	private UIBlocksTestApp() {
	}

	public static MainActivity start() throws Exception {
		server = AppRunner.startServer();
		app = AppRunner.startApp(null);
		return app.get();
	}

	public static void stop() {
		// Runs the activity's lifecycle back down in order. stop must follow start, since app is
		// not checked for null.
		app.pause().stop().destroy();
		if (server != null) {
			server.stop();
		}
	}

	/** Lays the view out at a phone's size. */
	public static void layout(View view) {
		// Exactly 480 px wide, at most 3000 px high, then laid out at the measured height.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, 480, view.getMeasuredHeight());
	}

	/** The visible texts under the view, in order. */
	public static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<>();
		collectTexts(view, texts);
		return texts;
	}

	private static void collectTexts(View view, List<String> texts) {
		// A view that is not visible hides its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are skipped.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectTexts(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The first visible view of the class under the view, null when there is none. */
	public static <V extends View> V find(View view, Class<V> viewClass) {
		// Checks the view itself first, then its children depth-first, and skips subtrees that are
		// not visible.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (viewClass.isInstance(view)) {
			return viewClass.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				V found = find(((ViewGroup) view).getChildAt(i), viewClass);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
