package app.chat;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.FileProvider;

import com.dub.app.fortlewis.R;
import com.jalladex.controller.mainactivity.MainActivity;
import com.jalladex.controller.service.AnalyticsService;
import com.jalladex.controller.service.NotificationCenter;
import com.jalladex.controller.service.REService;
import com.jalladex.controller.service.SessionManager;
import com.jalladex.controller.service.SettingsStore;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.controller.service.analytics.PageNavigation;
import com.jalladex.controller.service.analytics.Screen;
import com.jalladex.controller.service.integration.IntegrationManager;
import com.jalladex.controller.service.m.NotificationData;
import com.jalladex.controller.service.schedule2.ScheduleComponent;
import com.jalladex.studentlifemobileapi.SLMAPIBridge;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.Client;
import com.jalladex.studentlifemobileapi.resource.IntegrationData;
import com.jalladex.studentlifemobileapi.resource.SimpleSchool;
import com.jalladex.studentlifemobileapi.resource.User;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.cache.item.Identifiable;
import com.jalladex.utils.cache.item.Indexed;
import com.jalladex.utils.thread.TaskExecutor;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.YoutubeFullScreenSubPage;
import com.jalladex.view.campus.base.PageHost;

import app.school.DataModel;
import app.ui.ImageHelper;
import app.ui.ViewUtils;
import app.whitelabel.WhiteLabelConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The per-activity hub: created by MainActivity once REService is bound, it holds the screen (MainView),
 * the background service's parts (API bridge, model, session, settings, analytics) and the controllers
 * that keep the model fresh; it is closed again with destroy().
 */
public class AppController {

	/**
	 * One executor shared by every AppController. It is static, so tasks queued by a destroyed
	 * controller still run.
	 */
	private static final TaskExecutor backgroundExecutor = new TaskExecutor("AppController-background");

	public final MainActivity activity;
	private final REService service;
	private final MainView mainView;
	private final List<ControllerBase> controllers = new ArrayList<>();
	private final IntegrationSyncHelper integrationSync;
	private final ResourceController resourceController;
	private final LocationImageCache locationImages;
	private final DeepLinkRouter deepLinks;
	private final AttendanceManager attendance;
	private final DebugTools debugTools = new DebugTools();
	/**
	 * Set once by destroy(). After that runWithProgress shows nothing, and back goes straight to
	 * onExit.
	 */
	private boolean destroyed = false;

	public AppController(@NonNull MainActivity activity) {
		this.activity = activity;
		this.service = activity.getService();
		// Done first, so App's static getters already work in the controller constructors below.
		App.setService(service);
		resourceController = new ResourceController(this);

		// getDataRefreshController, getRatingPrompt and getChatController search this list and
		// throw when their controller is missing. So every controller is added before MainView,
		// which gets this controller, is built.
		DataModel model = getModel();
		controllers.add(new DataRefreshController(this, model));
		UpdateCheckController updateCheck = new UpdateCheckController(this, model);
		controllers.add(updateCheck);
		controllers.add(new RatingPrompt(this, model));
		controllers.add(new CustomTileImageCache(this, model));
		locationImages = new LocationImageCache(this, model);
		controllers.add(locationImages);
		controllers.add(new ChatController(this, model));
		deepLinks = new DeepLinkRouter(this, model);
		controllers.add(deepLinks);
		attendance = new AttendanceManager(this, model);
		controllers.add(attendance);
		integrationSync = new IntegrationSyncHelper(this);

		mainView = new MainView(this);
		activity.setContentView(mainView);

		// Started last, once every controller exists and the content view is set.
		updateCheck.start();
	}

	/** The AppController of the MainActivity the context belongs to, null when there is none. */
	@Nullable
	public static AppController getInstance(@Nullable Context context) {
		// Unwraps wrappers, such as a theme wrapper around the activity, until MainActivity is
		// found. An application or service context ends the walk with null.
		while (context instanceof ContextWrapper) {
			if (context instanceof MainActivity)
				return ((MainActivity) context).getActivityHost();
			context = ((ContextWrapper) context).getBaseContext();
		}
		return null;
	}

	public static Uri getFileUri(@NonNull Context context, @NonNull File file) {
		if (Build.VERSION.SDK_INT < 24)
			return Uri.fromFile(file);
		return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
	}

	public static void openUrl(@NonNull Activity activity, @Nullable String url) {
		// Null or empty does nothing. When no app opens the link, a toast shows instead of the
		// exception reaching the caller.
		if (CoreUtils.isEmpty(url))
			return;
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			ViewUtils.showShortToastOnUiThread(activity, R.string.internal_error);
		}
	}

	public static void openFeedback(@NonNull Activity activity) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + WhiteLabelConfig.getSupportEmail(activity)));
		// The subject is the label, a space and the version name: label "App" and version "3.1.0"
		// give "App 3.1.0".
		intent.putExtra(Intent.EXTRA_SUBJECT, WhiteLabelConfig.getAppLabel(activity) + " " + WhiteLabelConfig.getAppVersionName(activity));
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ViewUtils.showShortToastOnUiThread(activity, R.string.internal_error);
		}
	}

	@NonNull
	public MainActivity getMainActivity() {
		return activity;
	}

	@NonNull
	public MainView getMainView() {
		return mainView;
	}

	/** The banner of an integration's sign-in header: its image, none when it has no image. */
	@Nullable
	public static ImageHelper.ImageSource getIntegrationBannerImage(@NonNull IntegrationData integrationData) {
		return CoreUtils.isEmpty(integrationData.img_url) ? null : new ImageHelper.ImageSource(integrationData.img_url);
	}

	/** Plays a YouTube video (its link, or its id) full screen. */
	public void openVideo(@NonNull String videoUrl) {
		mainView.openPage(new YoutubeFullScreenSubPage(mainView, videoUrl.replaceAll("http.*=", "")) {
			@Override
			protected void onYoutubeFullScreenPlayerPageClosed() {
				// nothing to resume: the page that opened the video is shown again
			}
		});
	}

	@NonNull
	public SLMAPIBridge getApiClient() {
		return service.getBridge();
	}

	@NonNull
	public DataModel getModel() {
		return service.getDataStore();
	}

	/** The app configuration the model holds, null before it is loaded. */
	@Nullable
	public AppConfiguration getAppConfig() {
		return getModel().getSchoolStore().getAppConfiguration();
	}

	@NonNull
	public ResourceController getResourceController() {
		return resourceController;
	}

	/** The controller that loads the model's lists: the user's social groups, favorites, ... */
	@NonNull
	public DataRefreshController getDataRefreshController() {
		for (ControllerBase c : controllers)
			if (c instanceof DataRefreshController)
				return (DataRefreshController) c;
		throw new IllegalStateException("no DataRefreshController");
	}

	/** The prompt asking for the app's rating. */
	@NonNull
	public RatingPrompt getRatingPrompt() {
		for (ControllerBase c : controllers)
			if (c instanceof RatingPrompt)
				return (RatingPrompt) c;
		throw new IllegalStateException("no RatingPrompt");
	}

	/** The academic account integration the user signs in with, null when there is none. */
	@Nullable
	public IntegrationManager getIntegrationManager() {
		return service.getAcademicAccountManager().findAppAuthAccount();
	}

	/** The check-ins from a scanned code or a check-in link. */
	@NonNull
	public AttendanceManager getAttendanceManager() {
		return attendance;
	}

	/** The local copies of the campus map's category icons. */
	@NonNull
	public LocationImageCache getLocationImageCache() {
		return locationImages;
	}

	/** The chat over XMPP that this controller started. */
	@NonNull
	public ChatController getChatController() {
		for (ControllerBase c : controllers)
			if (c instanceof ChatController)
				return (ChatController) c;
		throw new IllegalStateException("no ChatController");
	}

	/** The schools of the app's client (its test schools while a sandbox client is set), none before it is loaded. */
	@NonNull
	public List<SimpleSchool> getSchools() {
		Client client = getModel().getSchoolStore().getClient();
		// Sandbox schools while a sandbox client is set, production schools otherwise. Null when
		// there is no client or its list is missing.
		List<SimpleSchool> schools = client == null ? null : getSettings().hasSandboxClient() ? client.getSandboxSchools() : client.getProdSchools();
		// Never null: callers then get a new empty list, so adding to it changes nothing in the
		// model.
		return schools == null ? new ArrayList<SimpleSchool>() : schools;
	}

	@NonNull
	public DebugTools getDebugTools() {
		return debugTools;
	}

	@NonNull
	public SessionManager getSessionManager() {
		return service.getSessionManager();
	}

	@NonNull
	public SettingsStore getSettings() {
		return service.getSettingsStore();
	}

	@NonNull
	public AnalyticsService getAnalytics() {
		return service.getAnalyticsService();
	}

	@NonNull
	public NotificationCenter getNotificationManager() {
		return service.getNotificationCenter();
	}

	@Nullable
	public Integer getCurrentUserId() {
		User user = getSessionManager().getCurrentUser();
		// Null while nobody is signed in.
		return user == null ? null : user.id;
	}

	/** The analytics screen of the page on top, BACKGROUND when none is shown. */
	@NonNull
	public Indexed getCurrentPage() {
		// mainView is still null if this runs from inside MainView's constructor, before the field
		// is assigned.
		PageHost page = mainView == null ? null : mainView.getCurrentPage();
		Indexed screen = page == null ? null : page.getAnalyticsCurrentContext();
		return screen == null ? Screen.BACKGROUND : screen;
	}

	/** Logs a navigation from a screen, through an action, to a target. */
	public void applyStyle(@NonNull Context context, @Nullable Indexed from, @NonNull Identifiable action, @Nullable Indexed to, @Nullable Integer targetId) {
		// With no origin given, the screen of the page now on top is logged as the origin.
		getAnalytics().submitEvent(new PageNavigation(from == null ? getCurrentPage() : from, action, to, targetId));
	}

	/** Logs a navigation through the AppController of the context's activity, if there is one. */
	public static void logAnalyticsEvent(@NonNull Context context, @Nullable Indexed from, @NonNull Identifiable action, @Nullable Indexed to) {
		AppController controller = getInstance(context);
		// A context with no MainActivity behind it logs nothing.
		if (controller != null)
			controller.applyStyle(context, from, action, to, null);
	}

	@NonNull
	public ScheduleComponent getScheduleManager() {
		return service.getScheduleManager();
	}

	/** Offers the camera (when there is a camera app) and the gallery for a picture of the request type. */
	public void showListDialog(@NonNull ViewUtils.ListDialogBuilder builder, int requestType, boolean cropping) {
		// The camera item is offered only when a camera app exists. The gallery item always
		// follows it.
		if (activity.hasCameraApp())
			builder.addItem(AnalyticsEvent.DIALOG_SELECT_PICTURE_CAMERA).setTextRes(R.string.take_picture)
					.setAction(new PermissionRequestTask(this, requestType, cropping));
		builder.addItem(AnalyticsEvent.DIALOG_SELECT_PICTURE_LIBRARY).setTextRes(R.string.choose_from_gallery)
				.setAction(new GalleryPrivacyPromptTask(this, requestType, cropping));
		ViewUtils.showMultiChoiceDialog(builder);
	}

	/** Whether the user may not act (join, post, ...) yet: no user is signed in; a message tells so. */
	public boolean isUserActionBlocked() {
		if (getSessionManager().getCurrentUser() != null)
			return false;
		ViewUtils.showShortToastOnUiThread(activity, R.string.user_action_sign_in_required);
		return true;
	}

	public boolean isPrivacyPromptRequired() {
		return getModel().schoolStore.isContactLogEnabled();
	}

	public void showHttpErrorMessage(@Nullable Integer httpCode) {
		// Null and -1 both give the network-error message. Any other code, such as 500, gives the
		// internal-error one.
		ViewUtils.showShortToastOnUiThread(activity, httpCode == null || httpCode == -1 ? R.string.network_error : R.string.internal_error);
	}

	/** Shows an upload's progress, in percent, in the progress bar whose id is the upload id. */
	public void setUploadProgress(final int uploadId, final int percentage) {
		// Views are touched only on the UI thread, so callers may report progress from any thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressBar progress = mainView.findViewById(uploadId);
				// When no view has that id, the update is dropped.
				if (progress != null)
					progress.setProgress(percentage);
			}
		});
	}

	/** The upload is over: the progress bar whose id is the upload id goes. */
	public void removeUploadProgress(final int uploadId) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View progress = mainView.findViewById(uploadId);
				// The bar is hidden, not removed from the layout. A missing view is ignored.
				if (progress != null)
					progress.setVisibility(View.GONE);
			}
		});
	}

	public void runInBackground(@NonNull Runnable task) {
		backgroundExecutor.execute(task);
	}

	/** Runs the builder's task in the background while a progress dialog shows its message. */
	public void runWithProgress(@NonNull final ProgressTaskBuilder builder) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A dialog cannot be shown for a finishing or destroyed activity. In that case the
				// task is not run at all.
				if (destroyed || activity.isFinishing())
					return;
				final ProgressDialog dialog = new ProgressDialog(activity);
				if (builder.titleRes != 0)
					dialog.setTitle(builder.titleRes);
				// Precedence is the message text, then messageRes, then the generic loading text.
				dialog.setMessage(builder.message != null ? builder.message
						: activity.getString(builder.messageRes != 0 ? builder.messageRes : R.string.loading));
				// Not cancelable, so it stays up until the task ends.
				dialog.setCancelable(false);
				dialog.show();
				runInBackground(new Runnable() {
					@Override
					public void run() {
						// The dismiss in finally runs even when the task throws, so the dialog
						// never stays up. A null task only flashes the dialog.
						try {
							if (builder.task != null)
								builder.task.run();
						} finally {
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									dialog.dismiss();
								}
							});
						}
					}
				});
			}
		});
	}

	/** Routes a deep link the app was started or resumed with to the page it names. */
	public void handleUrl(@Nullable String url) {
		deepLinks.handleLink(url);
	}

	public void openUrlInExternalBrowser(@Nullable String url) {
		openUrl(activity, url);
	}

	/** Opens the directions to a place in the phone's map app. */
	public void openDirections(double latitude, double longitude) {
		// Locale.US keeps the decimal point a dot: 37.5 and -122.25 give "37.500000,-122.250000".
		// A comma locale would blur the separator between the two numbers.
		openUrl(activity, String.format(Locale.US, "https://www.google.com/maps/dir/?api=1&destination=%f,%f", latitude, longitude));
	}

	public void dialPhone(@Nullable String phoneNumber) {
		if (CoreUtils.isEmpty(phoneNumber))
			return;
		try {
			// ACTION_DIAL only opens the dialer with the number filled in. No call is placed, so
			// no call permission is needed.
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
		} catch (ActivityNotFoundException e) {
			ViewUtils.showShortToastOnUiThread(activity, R.string.internal_error);
		}
	}

	public void sendEmail(@Nullable String address) {
		if (CoreUtils.isEmpty(address))
			return;
		try {
			activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + address)));
		} catch (ActivityNotFoundException e) {
			ViewUtils.showShortToastOnUiThread(activity, R.string.internal_error);
		}
	}

	/** Opens the app's page in the store, to update or to rate it. */
	public void resetApp() {
		openUrl(activity, WhiteLabelConfig.getMarketUrl(activity));
	}

	/** Back: the top page closes; with none left, onExit runs (the activity finishes). */
	public void handleBackPressed(@NonNull Runnable onExit) {
		// After destroy the view is not asked, and onExit runs at once.
		if (destroyed || !mainView.handleBackPressed())
			onExit.run();
	}

	/** Hands a push (0) or a clicked notification (1) to the model's listeners. */
	public void dispatchBundle(int listenerId, @NonNull Bundle bundle, boolean fromOS) {
		getModel().tryAddItem(new NotificationData(bundle));
	}

	/** Takes a user picture for the request type, from the camera or the gallery. */
	public void pickUserImage(int requestType, boolean cropping) {
		showListDialog(new ViewUtils.ListDialogBuilder(activity, ViewUtils.ListDialogStyle.MULTI_CHOICE_DIALOG_STYLE_OVERFLOW_BOTTOM)
				.setTitleRes(R.string.pick_picture_title), requestType, cropping);
	}

	public void destroy(boolean recreating, boolean killing) {
		if (destroyed)
			return;
		// Set before any teardown, so every later call returns at once.
		destroyed = true;
		integrationSync.unregister();
		// close gets true only when neither recreating nor killing.
		for (ControllerBase c : controllers)
			c.close(!recreating && !killing);
		// The view goes last, after every controller is closed.
		mainView.destroy();
	}

	/**
	 * The generic app's developer tools (WelcomePage shows their button in the generic app only). The developer
	 * console page is not in this app, so opening it shows nothing.
	 */
	public static final class DebugTools {
		public void openDevPage() {
		}
	}

	/**
	 * Zero resource ids and a null message or task mean unset: no title, the default loading text,
	 * nothing to run.
	 */
	public static final class ProgressTaskBuilder {
		@StringRes int titleRes;
		@StringRes int messageRes;
		String message;
		Runnable task;

		public ProgressTaskBuilder setTitleRes(@StringRes int titleRes) {
			this.titleRes = titleRes;
			return this;
		}

		public ProgressTaskBuilder setMessageRes(@StringRes int messageRes) {
			this.messageRes = messageRes;
			return this;
		}

		public ProgressTaskBuilder setMessage(@Nullable String message) {
			this.message = message;
			return this;
		}

		public ProgressTaskBuilder setTask(@NonNull Runnable task) {
			this.task = task;
			return this;
		}
	}
}
