package com.jalladex.view.campus.base;

import android.content.pm.ActivityInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.chat.AppController;
import app.feed.listener.FeedListener;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.service.NotificationHelper;
import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.lifecycle.LifecycleListener;
import com.jalladex.controller.service.listener.ControllerListener;
import com.jalladex.controller.service.ui.listener.EventListener2;
import com.jalladex.utils.Killable;
import com.jalladex.utils.pair.NonNullPair;
import com.jalladex.view.MainView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every page: the page's view, inflated from {@link #getLayoutID()}, lives in the pages stack of the
 * {@link MainView} from {@link MainView#openPage(PageHost)} until {@link #closeSubPage()}. The listeners and
 * resources a page adds are released when it closes.
 */
public abstract class PageHost implements Killable {
	
	/**
	 * Codes for getInAnimation and getOutAnimation; -1 means no animation.
	 */
	public static final int ANIMATION_NONE = -1;
	public static final int ANIMATION_SLIDE_RIGHT = 0;
	public static final int ANIMATION_SLIDE_LEFT = 1;
	public static final int ANIMATION_SLIDE_BOTTOM = 2;
	public static final int ANIMATION_FADE = 4;
	
	@NonNull public final MainView mainView;
	@NonNull public final AppController controller;
	
	/** The root of the page's layout, once created. */
	protected View view;
	
	/**
	 * Holds the page's layout with the wait view above it; null until createView.
	 */
	private FrameLayout frame;
	private View waitView;
	
	/**
	 * Guarded by its own lock, because kill and addKillableResource may run on different threads.
	 */
	private final List<Killable> killableResources = new ArrayList<>();
	/**
	 * Set once by kill and never cleared.
	 */
	private boolean killed = false;
	
	protected PageHost(@NonNull MainView mainView) {
		this.mainView = mainView;
		this.controller = mainView.getController();
	}
	
	protected abstract int getLayoutID();
	
	protected abstract void initComponents(View view);
	
	@NonNull
	public Screen getAnalyticsCurrentContext() {
		return Screen.BACKGROUND;
	}
	
	// Page frame
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Inflates the page and binds its components; called by the pages stack when the page is opened. */
	@NonNull
	public final View createView(@NonNull ViewGroup parent) {
		// A second call returns the same frame, so initComponents and the listeners it binds run
		// only once.
		if (frame != null) {
			return frame;
		}
		LayoutInflater inflater = controller.getMainActivity().getLayoutInflater();
		frame = new FrameLayout(parent.getContext());
		// attachToRoot is false so inflate returns the layout's root rather than the frame; it is
		// added by hand next.
		view = inflater.inflate(getLayoutID(), frame, false);
		frame.addView(view);
		waitView = inflater.inflate(R.layout.component_page_wait_view, frame, false);
		waitView.setVisibility(View.GONE);
		// Added after the layout so it draws above it; GONE until setWaitViewVisible(true).
		frame.addView(waitView);
		if (!isTransparent()) {
			// A clickable frame takes the touches itself, so they do not reach the page below.
			// Transparent pages let them through.
			frame.setClickable(true);
		}
		// Header buttons are bound before the page's own components, so initComponents can replace
		// their listeners.
		initCommonComponents(view);
		initComponents(view);
		// Styling runs last so it also covers the views initComponents adds.
		controller.getMainActivity().styleViewTree(frame);
		return frame;
	}
	
	/** Binds the header views the page's layout holds: title, back, close and action buttons. */
	protected void initCommonComponents(@NonNull View v) {
		TextView title = v.findViewById(R.id.component_header_title_textview);
		String titleString = getTitleString();
		// With a title resource of 0 the layout's own title text stays.
		if (title != null && titleString != null) {
			title.setText(titleString);
		}
		// The last argument selects the action in bindHeaderButton's switch and must match its
		// cases.
		bindHeaderButton(v, R.id.component_header_back_button, AnalyticsEvent.BACK_CLOSE_BUTTON, 0);
		bindHeaderButton(v, R.id.component_header_close_button, AnalyticsEvent.BACK_CLOSE_BUTTON, 1);
		bindHeaderButton(v, R.id.component_header_add_button, AnalyticsEvent.ADD_BUTTON, 2);
		bindHeaderButton(v, R.id.component_header_validate_button, AnalyticsEvent.OK_YES_BUTTON, 3);
		bindHeaderButton(v, R.id.component_header_edit_button, AnalyticsEvent.EDIT_HEADER_BUTTON, 4);
		bindHeaderButton(v, R.id.component_header_search_button, AnalyticsEvent.OPEN_SEARCH_CLICK, 5);
		bindHeaderButton(v, R.id.component_header_settings_button, AnalyticsEvent.SETTINGS_BUTTON, 6);
		bindHeaderButton(v, R.id.component_header_more_button, AnalyticsEvent.MORE_OPTIONS_TOP, 7);
		bindHeaderButton(v, R.id.component_header_avatar_button, AnalyticsEvent.USER_PROFILE_VIEW_PROFILE_PICTURE, 8);
	}
	
	public void setTitleComponentText(@Nullable String text) {
		// Touches the view directly, so call it on the UI thread. Before createView the text is
		// dropped.
		TextView title = view == null ? null : (TextView) view.findViewById(R.id.component_header_title_textview);
		if (title != null) {
			title.setText(text);
		}
	}
	
	public void setTitleComponentText(int textResId) {
		setTitleComponentText(controller.getMainActivity().getString(textResId));
	}
	
	public void setAddButtonVisible(boolean visible) {
		setHeaderViewVisible(R.id.component_header_add_button, visible);
	}
	
	public void setEditButtonVisible(boolean visible) {
		setHeaderViewVisible(R.id.component_header_edit_button, visible);
	}
	
	public void setSearchButtonVisible(boolean visible) {
		setHeaderViewVisible(R.id.component_header_search_button, visible);
	}
	
	public void setMoreButtonVisible(boolean visible) {
		setHeaderViewVisible(R.id.component_header_more_button, visible);
	}
	
	private void setHeaderViewVisible(final int id, final boolean visible) {
		// Posted, so it can be called from any thread; it does nothing before createView.
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View headerView = view == null ? null : view.findViewById(id);
				if (headerView != null) {
					headerView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
	
	private void bindHeaderButton(@NonNull View v, int id, @NonNull AnalyticsEvent event, final int action) {
		View button = v.findViewById(id);
		// Layouts without this button are skipped.
		if (button == null) {
			return;
		}
		button.setOnClickListener(new ClickActionListener(event) {
			@Override
			public void onClickImpl(View clicked, @NonNull ActionCallback callback) {
				switch (action) {
					case 0: actionBackButton(callback); break;
					case 1: actionCloseButton(callback); break;
					case 2: actionAddButton(callback); break;
					case 3: actionValidateButton(callback); break;
					case 4: actionEditButton(callback); break;
					case 5: actionSearchButton(callback); break;
					case 6: actionSettingsButton(callback); break;
					case 7: actionContextButton(callback); break;
					// Any number outside 0 to 7 falls to the avatar action.
					default: actionAvatarButton(callback); break;
				}
			}
		});
	}
	
	@Nullable
	public View getView() {
		return view;
	}
	
	/** The view the pages stack holds: the page's layout with its wait view over it. */
	@Nullable
	public View getFrameView() {
		return frame;
	}
	
	@NonNull
	public MainActivity getActivity() {
		return controller.getMainActivity();
	}
	
	protected int getTitleStringResId() {
		return 0;
	}
	
	@Nullable
	protected String getTitleString() {
		int resId = getTitleStringResId();
		// A resource id of 0 means no title.
		return resId == 0 ? null : controller.getMainActivity().getString(resId);
	}
	
	// Life cycle
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Called once the page's view is in the pages stack. */
	public void viewAdded() {
	}
	
	/**
	 * The page is on top: the window is set as the page wants it (soft input mode, landscape for immersive
	 * pages), and the notifications of what it shows are cleared.
	 */
	public final void onShownOnTop() {
		MainActivity activity = controller.getMainActivity();
		activity.getWindow().setSoftInputMode(getSoftInputMode());
		// Set on every show, so leaving an immersive page brings back the unspecified orientation.
		activity.setRequestedOrientation(isImmersiveLandscapeFullScreen()
				? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		// Applied on every show, because the page's views may have changed since createView.
		applyAccTravOrder();
		cancelViewedNotifications();
	}
	
	/** The system back button, on the page on top. */
	public final void handleBackButton() {
		// Interception is checked first, so a page that intercepts handles back even when it
		// cannot be closed.
		if (interceptBackButtonAction() || !canBeClosedWithBackButton()) {
			return;
		}
		// Before createView the main view stands in as the callback's view.
		actionBackButton(new ActionCallback(view != null ? view : mainView, AnalyticsEvent.BACK_CLOSE_BUTTON, null));
	}
	
	public void openPage(@NonNull PageHost page) {
		mainView.openPage(page);
	}
	
	public void closeSubPage() {
		// Goes through MainView, so the stack and the bottom bar update together.
		mainView.closePage(this, true);
	}
	
	public void closeSubPageWithoutAnimation() {
		mainView.closePage(this, false);
	}
	
	/** Closes the page, then tells the user why with the message of the HTTP error code. */
	public void closeSubPageWithHttpErrorCode(@Nullable Integer httpErrorCode) {
		// The page closes before the message shows, so the message is not left on a closed page.
		closeSubPage();
		controller.showHttpErrorMessage(httpErrorCode);
	}
	
	public boolean isKilled() {
		return killed;
	}
	
	/** Releases the page's listeners and resources; the pages stack calls it when the page is closed. */
	@Override
	public void kill() {
		List<Killable> resources;
		// Only the first call does anything. The flag and a copy of the list are taken under the
		// lock.
		synchronized (killableResources) {
			if (killed) {
				return;
			}
			killed = true;
			resources = new ArrayList<>(killableResources);
			killableResources.clear();
		}
		// Resources are killed outside the lock, so one whose kill adds another resource does not
		// wait on this lock.
		for (Killable k : resources) {
			k.kill();
		}
	}
	
	public void addKillableResource(@NonNull Killable resource) {
		synchronized (killableResources) {
			if (!killed) {
				killableResources.add(resource);
				return;
			}
		}
		// A resource added after kill is killed at once rather than left behind.
		resource.kill();
	}
	
	public void addModelListener(@NonNull final FeedListener listener) {
		controller.getModel().addListener(listener);
		// If the page is already killed, the listener is removed again at once.
		addKillableResource(new Killable() {
			@Override
			public void kill() {
				controller.getModel().removeListener(listener);
			}
		});
	}
	
	public void addSettingsListener(@NonNull final LifecycleListener listener) {
		controller.getSettings().addListener(listener);
		addKillableResource(new Killable() {
			@Override
			public void kill() {
				controller.getSettings().removeListener(listener);
			}
		});
	}
	
	public void addSessionManagerListener(@NonNull final EventListener2 listener) {
		controller.getSessionManager().addListener(listener);
		addKillableResource(new Killable() {
			@Override
			public void kill() {
				controller.getSessionManager().removeListener(listener);
			}
		});
	}
	
	public void addScheduleListener(@NonNull final ControllerListener listener) {
		controller.getScheduleManager().addListener(listener);
		addKillableResource(new Killable() {
			@Override
			public void kill() {
				controller.getScheduleManager().removeListener(listener);
			}
		});
	}
	
	/** Forwards the main activity's events (activity results, resume and pause) to the listener while the page is open. */
	public void addActivityListener(@NonNull final MainActivityListener listener) {
		controller.getMainActivity().addMainActivityListener(listener);
		addKillableResource(new Killable() {
			@Override
			public void kill() {
				controller.getMainActivity().removeMainActivityListener(listener);
			}
		});
	}
	
	// Refresh
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	public void refreshUI() {
		// Does nothing before createView or after kill.
		if (view == null || killed) {
			return;
		}
		refreshUIImpl(new Runnable() {
			@Override
			public void run() {
			}
		});
	}
	
	/** Loads what the page shows, then runs {@link #refreshUIRun()} on the UI thread and the callback. */
	protected void refreshUIImpl(@NonNull final Runnable onRefreshed) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The page's refresh is skipped after kill, but onRefreshed still runs so its
				// caller is not left waiting.
				if (!killed) {
					refreshUIRun();
				}
				onRefreshed.run();
			}
		});
	}
	
	protected void refreshUIRun() {
	}
	
	public void setWaitViewVisible(final boolean visible) {
		controller.getMainActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Null before createView, so the call does nothing then.
				if (waitView != null) {
					waitView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}
			}
		});
	}
	
	// Header actions
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	protected void actionBackButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionCloseButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionAddButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionValidateButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionEditButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionSearchButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionSettingsButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	/** The header's "more" button. */
	protected void actionContextButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	protected void actionAvatarButton(@NonNull ActionCallback callback) {
		callback.runDefaultAction();
	}
	
	/** True when the page handled the system back button itself. */
	public boolean interceptBackButtonAction() {
		return false;
	}
	
	/** False when the system back button leaves the page open (a page the user must answer); otherwise it acts as the header's back button. */
	public boolean canBeClosedWithBackButton() {
		return true;
	}
	
	// Presentation
	// ████████████████████████████████████████████████████████████████████████████████████████████████
	
	/** Full screen pages hide the bottom tabs. */
	public boolean isFullScreen() {
		return false;
	}
	
	/** Transparent pages let the page below show through. */
	public boolean isTransparent() {
		return false;
	}
	
	protected boolean isImmersiveLandscapeFullScreen() {
		return false;
	}
	
	protected int getSoftInputMode() {
		return WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
	}
	
	public int getInAnimation() {
		return ANIMATION_SLIDE_BOTTOM;
	}
	
	public int getOutAnimation() {
		return ANIMATION_SLIDE_BOTTOM;
	}
	
	/** The view that accessibility services focus first when the page shows. */
	protected int getAccFirstViewId() {
		return R.id.component_header_title_textview;
	}
	
	/** The first view of the page's body, after the header, for accessibility traversal. */
	@Nullable
	public Integer getAccTravFirstBodyViewId() {
		return null;
	}
	
	/** The ids of the views in the order accessibility services go through them. */
	protected void getAccTravOrderViewIds(@NonNull List<Integer> viewIds) {
		// The header title comes first, then the body's first view if the page names one.
		viewIds.add(getAccFirstViewId());
		Integer body = getAccTravFirstBodyViewId();
		if (body != null) {
			viewIds.add(body);
		}
	}
	
	/** Sets the accessibility traversal order of the page's views (getAccTravOrderViewIds). */
	public void applyAccTravOrder() {
		if (view == null) {
			return;
		}
		List<Integer> ids = new ArrayList<>();
		getAccTravOrderViewIds(ids);
		// Starts at 1: each view is placed after the one before it. For ids [title, body], body
		// goes after title. A missing view is skipped, but the next view still goes after its id.
		for (int i = 1; i < ids.size(); i++) {
			View v = ids.get(i) == null ? null : view.findViewById(ids.get(i));
			if (v != null && ids.get(i - 1) != null) {
				v.setAccessibilityTraversalAfter(ids.get(i - 1));
			}
		}
	}
	
	/** The notifications (type, id; -2 for all of the type) of what the page shows: they are cleared when it shows. */
	protected void getViewedNotification(@NonNull List<NonNullPair<NotificationHelper.NotificationType, Integer>> notifications) {
	}
	
	private void cancelViewedNotifications() {
		REService service = controller.getMainActivity().getService();
		// Without the service no notification is cleared.
		if (service == null) {
			return;
		}
		List<NonNullPair<NotificationHelper.NotificationType, Integer>> viewed = new ArrayList<>();
		getViewedNotification(viewed);
		for (NonNullPair<NotificationHelper.NotificationType, Integer> notification : viewed) {
			// The type is passed by its enum name.
			NotificationHelper.cancelNotification(service, notification.getFirst().name(), notification.getSecond());
		}
	}
	
	@Nullable
	protected Integer getLogEventPageViewedExtraId() {
		return null;
	}
	
	@NonNull
	public String getPageUniqueID() {
		// The class name, so two open pages of one class share this id.
		return getClass().getName();
	}
}
