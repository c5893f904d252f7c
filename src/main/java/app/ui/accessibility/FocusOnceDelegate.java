/*
 * Runs a subclass's run method once, on the first accessibility-focus event that reaches the root
 * view. The delegate is attached only if accessibility was enabled when it was built, and it
 * removes itself before running.
 */
package app.ui.accessibility;

import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An abstract delegate that runs an action a single time, on the first
 * accessibility focus event requested under the root view.
 */
public abstract class FocusOnceDelegate extends View.AccessibilityDelegate implements Runnable {

	/**
	 * Keeps run from firing a second time even if more events come through this delegate.
	 */
	private boolean hasAlreadyRun = false;
	@NonNull
	private final View rootView;

	public FocusOnceDelegate(@NonNull final View rootView) {
		this.rootView = rootView;
		// Reads the flag at construction, so creating this before
		// AccessibilityUtils.updateAccessibilityState leaves the delegate unattached.
		init();
	}

	private void init() {
		if (AccessibilityUtils.isAccessibilityEnabled()) {
			rootView.setAccessibilityDelegate(this);
		}
	}

	@Override
	public boolean onRequestSendAccessibilityEvent(@Nullable final ViewGroup host, @Nullable final View child, @Nullable final AccessibilityEvent event) {
		if (!hasAlreadyRun && event != null && event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
			// The flag is set and the delegate detached before run, so work done inside run cannot
			// trigger it again.
			hasAlreadyRun = true;
			rootView.setAccessibilityDelegate(null);
			run();
		}
		// The event is always passed on, so it is still sent normally.
		return super.onRequestSendAccessibilityEvent(host, child, event);
	}
}
