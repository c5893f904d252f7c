/*
 * Helpers that set screen-reader traversal order, focus, importance, content descriptions and
 * announcements. Most calls do nothing unless accessibilityEnabled is true, and that flag changes
 * only in updateAccessibilityState, so it must be called first and again when the system state
 * changes. The traversal helpers each build a list of views and pass it to setTraversalOrder,
 * which links each visible view to its neighbours. Focus requests go through focusViewRetry, which
 * may post itself again on the view.
 */
package app.ui.accessibility;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ListView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.annotation.StringRes;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalladex.utils.CoreUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccessibilityUtils {

	/**
	 * False until updateAccessibilityState runs, so gated helpers are no-ops before then.
	 */
	private static boolean accessibilityEnabled = false;

	public static void setTraversalOrderByIds(@Nullable View parentView, @IdRes int... viewIds) {
		if (parentView == null) return;
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return;

		// Fewer than two ids leave nothing to order; ids not found give null, which
		// setTraversalOrder drops.
		if (viewIds.length < 2) return;
		List<View> orderedViews = new ArrayList<>();
		for (int viewId :viewIds) {
			View view = parentView.findViewById(viewId);
			orderedViews.add(view);
		}
		setTraversalOrder(orderedViews);
	}

	public static void setTraversalOrder(@Nullable List<View> orderedViews) {
		if (orderedViews == null) return;
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return;

		List<View> actualOrderedViews = new ArrayList<>();
		for (View thisView : orderedViews) {
			if (thisView != null && thisView.getVisibility() == View.VISIBLE) // Only visible views are included
				actualOrderedViews.add(thisView);
		}

		// The index moves forward partway through the body to fetch the next view; for visible
		// views A, B, C the links are A (none, B), B (A, C) and C (B, none).
		for (int viewIndex = 0; viewIndex < actualOrderedViews.size(); ) {
			View previousView;
			if (viewIndex == 0) previousView = null;
			else previousView = actualOrderedViews.get(viewIndex - 1);
			View thisView = actualOrderedViews.get(viewIndex);
			View nextView;
			viewIndex++;
			if (viewIndex >= actualOrderedViews.size()) nextView = null;
			else nextView = actualOrderedViews.get(viewIndex);

			if (thisView instanceof RecyclerView || thisView instanceof ListView) {//programmtically set Traversal fo RecyclerView and ListView
				// NO_ID at either end leaves that side without a traversal link.
				int previousViewId = previousView == null ? View.NO_ID : previousView.getId();
				int nextViewId = nextView == null ? View.NO_ID: nextView.getId();

				thisView.setAccessibilityTraversalAfter(previousViewId);
				thisView.setAccessibilityTraversalBefore(nextViewId);
			} else {
				final View fPreviousView = previousView;
				final View fNextView = nextView;
				// Replaces any accessibility delegate the view already had, and sets the links
				// each time node info is built.
				ViewCompat.setAccessibilityDelegate(thisView, new AccessibilityDelegateCompat() {
					@Override
					public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
						super.onInitializeAccessibilityNodeInfo(host, info);
						if (fPreviousView != null) info.setTraversalAfter(fPreviousView);
						if (fNextView != null) info.setTraversalBefore(fNextView);
					}
				});
			}
		}
	}

	public static void setTraversalOrderForViews(@Nullable View... views) {
		if (views == null) return;
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) return;

		// Copies the array into a list; null entries are dropped later by setTraversalOrder.
		List<View> orderedViews = new ArrayList<>(Arrays.asList(views));
		setTraversalOrder(orderedViews);
	}

	/**
	 * focus a view for accessibility purposes
	 * if a view is getting focused as a result of some action but changes its visibility after that change (after a delay), talkback might not focus it.
	 * In this case, call the method with a delay.
	 */
	public static void focusView(@Nullable View view) {
		focusViewDelayed(view, false);
	}

	/**
	 * Retry to focus a view
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	private static void focusViewRetry(@Nullable final View view, final int retriesLeft) {
		if (view == null) return;
		if (!accessibilityEnabled) return;
		// Stops as soon as the view holds accessibility focus, so a successful attempt ends the
		// retries.
		if (view.isAccessibilityFocused()) return;

		view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

		// With n retries left the event is sent up to n + 1 times in all.
		if (retriesLeft <= 0) { // check that we have at least one retry left before scheduling a new one
			return;
		}

		// check every 100ms
		long RETRY_DELAY = 100L;

		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				focusViewRetry(view, retriesLeft - 1); // retry
			}
		}, RETRY_DELAY);
	}

	/**
	 * if a view is getting focused as a result of some action but changes its visibility after that change (after a delay), talkback might not focus it.
	 * In this case, call the method with a delay.
	 */
	public static void focusViewDelayed(@Nullable View view, boolean delayed) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Delayed means 20 retries at 100 ms, so attempts span about two seconds; below
			// Lollipop the call does nothing.
			focusViewRetry(view, delayed ? 20 : 0);
		}
	}

	public static enum Importance {
		AUTO, YES, NO, NO_HIDE_DESCENDANTS
	}

	@RequiresApi(api = Build.VERSION_CODES.KITKAT)
	private static int toAccessibilityImportance(@NonNull Importance importance) {
		if (importance == Importance.YES)
			return View.IMPORTANT_FOR_ACCESSIBILITY_YES;
		if (importance == Importance.NO)
			return View.IMPORTANT_FOR_ACCESSIBILITY_NO;
		if (importance == Importance.NO_HIDE_DESCENDANTS)
			return View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS;
		// AUTO, and any value not matched above, maps to automatic importance.
		return View.IMPORTANT_FOR_ACCESSIBILITY_AUTO;
	}

	public static double getFontScale(@NonNull Context context) {
		try {
			// Rounds the float to six decimals, so 1.15f, stored as 1.14999997615814208984375,
			// comes back as 1.15; any failure gives 1.0.
			return new BigDecimal(context.getResources().getConfiguration().fontScale).setScale(6, RoundingMode.HALF_UP).doubleValue();
		} catch (Throwable t) {
			return 1d;
		}
	}

	public static boolean isAccessibilityEnabled() {
		return accessibilityEnabled;
	}

	public static void updateAccessibilityState(@NonNull Context context) {
		AccessibilityManager accessibilityManager =
				(AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (accessibilityManager == null) return;

		// Both the service and touch exploration must be on for the flag to be set.
		accessibilityEnabled = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
	}

	public static void setContentDescriptionFromRes(@Nullable final View view, @StringRes final int stringId) {
		if (view == null) return;
		view.setContentDescription(view.getContext().getString(stringId));
	}

	public static void setContentDescriptionText(@Nullable final View view, @Nullable final String stringText) {
		if (view == null) return;
		// Empty input gives an empty description.
		view.setContentDescription(CoreUtils.isEmpty(stringText) ? "" : stringText);
	}

	public static void setImportance(@Nullable final View view, @NonNull Importance importance) {
		if (view == null) return;
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

		view.setImportantForAccessibility(toAccessibilityImportance(importance));
	}

	public static void setImportanceForViews(@NonNull Importance importance, @NonNull final View... views) {
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;

		// Null entries are skipped by setImportance.
		for (final View view : views) {
			setImportance(view, importance);
		}
	}

	public static void announceText(@NonNull final Context context, @Nullable String announcementText) {

		if (CoreUtils.isBlank(announcementText)) return;
		if (!accessibilityEnabled) return;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) return;

		Object accessibilityObject = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		if (!(accessibilityObject instanceof AccessibilityManager)) return;
		AccessibilityManager accessibilityManager = (AccessibilityManager)accessibilityObject;
		// The manager's own state is checked as well as the cached flag before the event is sent.
		if (!accessibilityManager.isEnabled()) return;
		AccessibilityEvent event = AccessibilityEvent.obtain();
		event.setEventType(AccessibilityEvent.TYPE_ANNOUNCEMENT);
		event.getText().add(announcementText);
		accessibilityManager.sendAccessibilityEvent(event);
	}
}
