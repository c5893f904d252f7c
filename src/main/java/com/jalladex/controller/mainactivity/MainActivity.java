/*
 * Hosts the app's main screen. It sets up the window, fonts, logging and locale, and checks Google
 * Play services. It then starts and binds REService, and only once bound builds an AppController
 * that owns the content. A static queue and a ready flag, released by onDestroy, serialise content
 * creation across activity instances, so a new instance waits until the previous one is destroyed.
 * Camera, gallery and QR requests record what they expect in "UIState" preferences, and
 * handleActivityResult reads those back to decode the picture and notify the registered listeners.
 */
package com.jalladex.controller.mainactivity;

import app.whitelabel.WhiteLabelConfig;
import app.chat.AppController;
import app.chat.AttendanceManager;
import app.core.chat.permission.PermissionHelper;
import app.log.Logger;
import app.ui.FontManager;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.google.android.gms.common.ConnectionResult;
import com.jalladex.androidutils.app.controller.AbstractMainActivity;
import com.jalladex.androidutils.app.controller.style.ViewStyleController;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListenerList;
import com.jalladex.controller.service.NotificationHelper;
import com.jalladex.controller.service.REService;
import com.jalladex.utils.Callback;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.thread.SerialQueue;
import com.jalladex.view.MainView;
import com.jalladex.view.MainViewBottomTab;
import com.jalladex.view.page.crop.BitmapCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.List;

public class MainActivity extends AbstractMainActivity
{
	static {
		ViewStyleController.DEFAULT = new MainActivityDialogs();
	}
	
	/**
	 * Shared by all instances. ready is true when no instance holds the content: connectService
	 * takes it and onDestroy gives it back, always under lock.
	 */
	private static final SerialQueue queue = new SerialQueue("MainActivity-Create-Destroy-Queue");
	private static final Object lock = new Object();
	private static boolean ready = true;
	
	private PermissionHelper permissionHelper;
	private final MainActivityListenerList controller = new MainActivityListenerList();
	private ServiceConnection serviceConnection = null;
	private REService service = null;
	
	/**
	 * Null until initContent runs and again after finishHost. Every use in this class checks for
	 * null first.
	 */
	@Nullable AppController activityHost = null;
	
	/**
	 * Set in onDestroy and read by queued and posted tasks, so work meant for a destroyed instance
	 * is dropped.
	 */
	boolean destroyed = false;
	
	@SuppressLint("NewApi")
	private static void initEmpty() {
    }

    private File getPictureDirectory() {
        if(Build.VERSION.SDK_INT < 24){
           return getExternalCacheDir();
        }else{
            return new File(getExternalFilesDir(null)+"/Files");
        }
    }
	
	/**
	 * Holds its target through a WeakReference, so a pending message doesn't keep the target
	 * reachable.
	 */
	public abstract static class WeakTargetHandler<T> extends Handler {
		
		protected final WeakReference<T> target;
		
		public WeakTargetHandler(T target) {
			this(new WeakReference<T>(target));
		}
		
		WeakTargetHandler(WeakReference<T> ref) {
			target = ref;
		}
		
		/**
		 * Removing message 0 first keeps at most one pending. For example, calling with 1000 ms
		 * and again 300 ms later makes it fire 1000 ms after the second call.
		 */
		public final void postDelayedMessage(long delay) {
			removeMessages(0);
			sendMessageDelayed(obtainMessage(0), delay);
		}
	}
	
	private boolean resumed = false;
	
	@Override
	@NonNull
	public LayoutInflater getLayoutInflater() {
		// Each inflater is wrapped by FontManager, so inflated views go through its font handling.
		return FontManager.wrapLayoutInflater(this, super.getLayoutInflater());
	}
	
	@Override
	protected void attachBaseContext(Context newBase) {
		// The base context gets the enforced locale before anything else uses it.
		super.attachBaseContext(ViewUtils.setLanguage(newBase, WhiteLabelConfig.getEnforcedLocale(newBase)));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		onResultReceived(requestCode, data);
	}
	
	@Override
	public void onBackPressed() {
		// The host decides whether back closes the activity; its runnable finishes it when it
		// does.
		if (activityHost == null)
			finish();
		else activityHost.handleBackPressed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		});
	}

    @Override
    protected void styleView(@Nullable View view) {
        super.styleView(view);
        if(view == null)
            return;
        // The header container takes the branding colour, and bottom tabs restyle themselves.
        if(view.getId() == R.id.component_header_container){
            view.setBackgroundColor(BrandingStore.getBrandingColor(view.getContext()));
        }else if(view instanceof MainViewBottomTab){
            ((MainViewBottomTab) view).refreshStyle();
        }
    }

    /**
	 * Returns true when the intent carries a data uri.
	 */
	private boolean handleDeepLink(@Nullable Intent intent) {
		// Any intent with a data uri counts as handled, even when its string is empty or no host
		// exists yet, so onNewIntent then skips notification handling.
		if (intent == null)
			return false;
		
		Uri uri = intent.getData();
		if (uri == null)
			return false;
		
		String url = uri.toString();
		if (CoreUtils.isEmpty(url))
			return true;
		
		AppController host = activityHost;
		if (host != null)
			host.handleUrl(url);
		
		return true;
	}
	
	private void handleIntentExtras(@Nullable Intent intent) {
		if (intent == null)
			return;
		
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;
		
		// Uses listener id 1 with fromOS true; notification clicks use the same id with false.
		dispatchToHost(1, bundle, true);
	}
	
	private boolean handleNotificationClick(Intent intent) {
		REService service = getService();
		// A click is only handled with a bound service and a signed-in user; otherwise it is
		// ignored.
		if (intent == null || service == null || service.getSessionManager().getCurrentUser() == null)
			return false;
		
		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return false;
		
		if ("com.jalladex.click_on_notification".equals(intent.getAction())) {
			String tag = bundle.getString("oll_notification_tag");
			int id = bundle.getInt("oll_notification_id");
			
			// The notification is cancelled before the host receives its bundle.
			NotificationHelper.cancelNotification(service, tag, id);
			dispatchToHost(1, bundle, false);
			
			return true;
		}
		
		return false;
	}
	
	private void showPlayServicesError() {
		Runnable nr = new Runnable() {
			@Override
			public void run() {
				finish();
			}
		};
		
		ViewUtils.DialogBuilder b = new ViewUtils.DialogBuilder(this).setRichMessageRes(R.string.cannot_fix_google_play_services).setOkLabel(getString(R.string.ok)).setCancelableOnTouchOutside(false).setNeutralRunnable(nr);
		ViewUtils.showDialogOnUiThread(b);
	}
	
	private void showPlayServicesFix() {
		// The one-element array gives both runnables a shared flag. Once OK has run, Cancel no
		// longer finishes the activity.
		final boolean[] finished = new boolean[] { false };
		
		Runnable cr = new Runnable() {
			@Override
			public void run() {
				if (finished[0])
					return;
				
				finish();
			}
		};
		
		Runnable nr = new Runnable() {
			@Override
			public void run() {
				finished[0] = true;
				
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(WhiteLabelConfig.getMarketUrl(MainActivity.this)));
					startActivity(intent);
					finish();
				}catch(Throwable t) {
					t.printStackTrace();
					showPlayServicesError();
				}
			}
		};
		
		ViewUtils.DialogBuilder b = new ViewUtils.DialogBuilder(this).setRichMessageRes(R.string.need_fix_google_play_services).setOkTextRes(R.string.ok).setNeutralTextRes(R.string.cancel).setCancelableOnTouchOutside(false).setOkRunnable(nr).setNeutralRunnable(cr);
		ViewUtils.showDialogOnUiThread(b);
	}
	
	@Override
	protected void onCreate(Bundle b) {
		// On API 23 and above, the status bar is coloured and given light icons before
		// super.onCreate.
		if (Build.VERSION.SDK_INT >= 23) {
			Window w = getWindow();
			w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			w.setStatusBarColor(ViewUtils.getColorRes(this, R.color.app_system_status_bar_background_color));
			w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		
		initEmpty();
		permissionHelper = new PermissionHelper(this);
		
		FontManager.installFonts(this);
		
		Logger.logLevel = WhiteLabelConfig.getDebugLogsVerboseLevel(this);
		Logger.consoleSink = new Logger.Sink() {
			@Override
			public void emit(Logger.LogRecord record) {
				if (record.toStderr)
					Log.e(record.level.name(), record.message);
				else Log.i(record.level.name(), record.message);
			}
		};
		
		super.onCreate(b);
		
		// Without Play services, no service is started or bound; the dialog decides whether the
		// activity closes.
		if (com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != ConnectionResult.SUCCESS) {
			showPlayServicesFix();
			return;
		}
		
		// The service is started as well as bound, so it keeps running after this activity
		// unbinds.
		startService(new Intent(this, REService.class));
        
		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName arg0) {}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder bdr) {
				// A connection that arrives after onDestroy is released at once and builds no
				// content.
				if (destroyed) {
					unbindService(this);
					return;
				}
				
				REService.LocalBinder binder = (REService.LocalBinder) bdr;
				service = binder.getService();
				connectService();
			}
		};
		
		// Up to three bind attempts. attempt reaches 3 only when all three return false, and then
		// the activity closes.
		int attempt = 0;
		for (; 3 > attempt; attempt++) {
			if (bindService(new Intent(this, REService.class), serviceConnection, Context.BIND_AUTO_CREATE))
				break;
		}
		
		if (3 == attempt)
			finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		destroyed = true;
		// Detaching first stops the service from reaching this instance after it is gone.
		if (service != null)
			service.setMainActivity(null);
		
		finishHost(false, false);
		
		if (serviceConnection != null)
			unbindService(serviceConnection);
		
		// Releases ready and wakes waiters, so a connectService queued by a newer instance can go
		// on.
		synchronized (lock) {
			ready = true;
			lock.notifyAll();
		}
	}
	
	private void connectService() {
		queue.post(new Runnable() {
			@Override
			public void run() {
				// Waits until the previous instance has been destroyed
				synchronized (lock) {
					// Loops so that a wake-up while ready is still false waits again.
					while (!ready) {
						CoreUtils.waitForever(lock);
					}
					// An instance destroyed while waiting gives up without taking ready.
					if (destroyed)
						return;
					ready = false;
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Checked again because the activity may end between taking ready and this
						// UI task running.
						if (destroyed)
							return;
						// Content is built before the service gets this activity, and
						// onContentInitialized runs last.
						initContent(getIntent());
						service.setMainActivity(MainActivity.this);
						onContentInitialized();
					}
				});
			}
		});
	}
	
	private void initContent(Intent intent) {
		/* Placeholder view. */
		setContentView(new View(this));
		// The host is created after the placeholder view is set.
		activityHost = new AppController(this);
		
		// Extras are only dispatched when the intent carries no deep link.
		if (!handleDeepLink(intent))
			handleIntentExtras(intent);
	}
	
	private void finishHost(boolean recreating, boolean killing) {
		AppController host = activityHost;
		if (host == null)
			return;
		
		// The flags go to the host as given: onDestroy passes false and false, recreateContent
		// true and false, exitApp true and true.
		host.destroy(recreating, killing);
		activityHost = null;
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// Deep links take priority over notification clicks.
		if (handleDeepLink(intent))
			return;
		
		handleNotificationClick(intent);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		resumed = false;
		// Registered listeners learn that the activity is no longer active.
		controller.onActiveChanged(false);
		
		REService service = getService();
		if (service != null)
			service.getAnalyticsService().pause();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		controller.onActiveChanged(true);
	}
	
	public PermissionHelper getPermissionHelper() {
		return permissionHelper;
	}
	
	public REService getService() {
		return service;
	}
	
	@Nullable
	public AppController getActivityHost() {
		return activityHost;
	}
	
	final void onResultReceived(int requestCode, Intent data) {
		// Results arriving after destroy are dropped; the rest run on the UI thread through
		// DeferredActivityResult.
		if (destroyed)
			return;
		
		runOnUiThread(new DeferredActivityResult(this, requestCode, data));
	}
	
	final void handleActivityResult(int requestCode, Intent data) {
		// Request code 12 is the one startQrScan uses. The scanned text goes to check-in with an
		// empty callback, and no picture handling follows.
		if (12 == requestCode) {
			String code = data == null ? null : data.getStringExtra("SCAN_RESULT");
			if (code != null && activityHost != null)
				activityHost.getAttendanceManager().checkIn(code, new Callback<AttendanceManager.AttendanceResult>() {
					@Override
					public void result(@NonNull AttendanceManager.AttendanceResult result) {}
				});
			return;
		}
		
		Bitmap bitmap = null;
		
		// Request code 11 is the gallery pick. The picked content is copied into a temp file in
		// the external cache and its path stored, so loadResultBitmap reads a file just as it does
		// for the camera. On failure the path is set empty, which makes the bitmap null.
		if (11 == requestCode && data != null) {
			InputStream in = null;
			FileOutputStream out = null;
			
			try {
				Uri contentUri = data.getData();
				
				in = getContentResolver().openInputStream(contentUri);
				File f = File.createTempFile("image", "", getExternalCacheDir());
				out = new FileOutputStream(f);
				
				byte[] buffer = new byte[2048];
				
				int read = 0;
				// Copies in 2048-byte chunks until read returns -1.
				while (-1 != (read = in.read(buffer))) {
					out.write(buffer, 0, read);
				}
				
				ViewUtils.setPrefString(this, "UIState", "ActivityResultFileAbsPath", f.getAbsolutePath());
			}catch(Throwable t) {
				t.printStackTrace();
				ViewUtils.setPrefString(this, "UIState", "ActivityResultFileAbsPath", "");
			}finally {
				CoreUtils.closeQuietly(in);
				CoreUtils.closeQuietly(out);
			}
		}
		
		// For a camera result, the path read here was stored by startCameraCapture before
		// launching.
		try {
			bitmap = loadResultBitmap();
		}catch(Throwable t) {
			t.printStackTrace();
		}
		
		// -1 means no picture request is pending, and nothing is delivered. Otherwise all three
		// values are reset before delivery, so a later result can't reuse them.
		int expectedPhotoType = ViewUtils.getPrefInt(this, "UIState", "ActivityResultExpectedPictureType", -1);
		boolean expectedCropping = ViewUtils.getPrefBoolean(this, "UIState", "ActivityResultExpectedCropping", false);
		if (expectedPhotoType != -1) {
			ViewUtils.setPrefInt(this, "UIState", "ActivityResultExpectedPictureType", -1);
			ViewUtils.setPrefBoolean(this, "UIState", "ActivityResultExpectedCropping", false);
			ViewUtils.setPrefString(this, "UIState", "ActivityResultFileAbsPath", "");
			
			// Cropping opens a crop page and listeners get the cropped bitmap. Without a host or
			// bitmap, listeners get the raw bitmap, which may be null.
			if (expectedCropping && activityHost != null && bitmap != null) {
				final Intent intent = data;
				final int pic = expectedPhotoType;
				
				MainView v = activityHost.getMainView();
				v.openPage(new BitmapCallback(v, bitmap) {
					@Override
					protected void onBitmap(Bitmap croppedBitmap) {
						MainActivity.this.controller.onEvent(new MainActivityListener.ListenerEvent(intent, croppedBitmap, pic));
					}
				});
			}else controller.onEvent(new MainActivityListener.ListenerEvent(data, bitmap, expectedPhotoType));
		}
	}
	
	public void exitApp(@NonNull final Runnable onClose) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The host is destroyed first, then the caller's onClose runs, then the service
				// stops and the process exits.
				finishHost(true, true);
				onClose.run();
				
				getService().stopSelf();
				System.exit(0);
			}
		});
	}
	
	/** Logs the user out of the server, then starts the content again from the welcome. */
	public void logout() {
		getService().getBridge().logout();
		getService().clearUserData();
		recreateContent();
	}
	
	public void dispatchToHost(int listenerId, @NonNull Bundle bundle, boolean fromOS) {
		AppController host = activityHost;
		if (host != null)
			host.dispatchBundle(listenerId, bundle, fromOS);
	}

	public void recreateContent() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				finishHost(true, false);
				initContent(null); /* When we recreate the content, the intent will be always null. */
			}
		});
	}
	
	public void addMainActivityListener(MainActivityListener task) {
		controller.addListener(task);
	}
	
	public void removeMainActivityListener(MainActivityListener task) {
		controller.removeListener(task);
	}
	
	@Override
	public void setContentView(int layoutResID) {
		// The serif replacement is undone while the layout inflates and applied again afterwards.
		FontManager.restoreSerifTypeface();
		super.setContentView(layoutResID);
		FontManager.replaceSerifTypeface();
	}
	
	public boolean hasCameraApp() {
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		List<ResolveInfo> activities = getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity can handle an image capture.
		return activities.size() > 0;
	}
	
	public void startCameraCapture(int expectedPhotoType, boolean expectedCropping) {
		try {
			// Request code 10 has no branch in handleActivityResult; it goes straight to loading
			// the stored path.
			int ic = 10;
			File outDir = getPictureDirectory();
			
			if (outDir != null && !outDir.isDirectory()) {
				if (!outDir.mkdirs())
					throw new RuntimeException("Could not create dir: " + outDir);
			}
			
			// The temp file only reserves a unique name. It is deleted so the camera app writes
			// the picture to that path.
			File f = File.createTempFile("image", ".png", outDir);
			f.delete();
			
			Intent takePic = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			takePic.putExtra(MediaStore.EXTRA_OUTPUT, AppController.getFileUri(this, f));
			
			// Kept in preferences, so the values outlive this activity instance until the result
			// is handled.
			ViewUtils.setPrefInt(this, "UIState", "ActivityResultExpectedPictureType", expectedPhotoType);
			ViewUtils.setPrefBoolean(this, "UIState", "ActivityResultExpectedCropping", expectedCropping);
			ViewUtils.setPrefString(this, "UIState", "ActivityResultFileAbsPath", f.getAbsolutePath());
			
			startActivityForResult(takePic, ic);
		}catch(Throwable t) {
			t.printStackTrace();
			ViewUtils.showShortToastOnUiThread(this, R.string.internal_error);
		}
	}
	
	/** Asks the phone's QR code scanner for a code: a check-in code, handed to the AttendanceManager. */
	public void startQrScan() {
		try {
			startActivityForResult(new Intent("com.google.zxing.client.android.SCAN").putExtra("SCAN_MODE", "QR_CODE_MODE"), 12);
		}catch(Throwable t) {
			ViewUtils.showShortToastOnUiThread(this, R.string.internal_error);
			t.printStackTrace();
		}
	}
	
	public void startGalleryPick(int expectedPhotoType, boolean expectedCropping) {
		try {
			// No path is stored here; handleActivityResult writes one after copying the picked
			// content.
			Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        	ViewUtils.setPrefInt(this, "UIState", "ActivityResultExpectedPictureType", expectedPhotoType);
        	ViewUtils.setPrefBoolean(this, "UIState", "ActivityResultExpectedCropping", expectedCropping);
        	
        	startActivityForResult(photoPickerIntent, 11);
		}catch(Throwable t) {
			ViewUtils.showShortToastOnUiThread(this, R.string.internal_error);
			t.printStackTrace();
		}
	}
	
	private Bitmap loadResultBitmap() {
		// An empty or missing path means there is nothing to load, and null is returned.
		String absPath = ViewUtils.getPrefString(this, "UIState", "ActivityResultFileAbsPath", "");
		if (CoreUtils.isEmpty(absPath))
			return null;
		
		File imageFile = new File(absPath);
		
		int targetWidth = 2048;
		int targetHeight = 2048;
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		// This first decode reads only the image's dimensions into options.
		options.inJustDecodeBounds = true;
		
		BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
		
		BitmapFactory.Options realOptions;
		
		int photoWidth = options.outWidth;
		int photoHeight = options.outHeight;
		
		// Only images larger than 2048 on a side are subsampled. For example, 4000x3000 gives
		// 1.953 and 1.465, and ceil(1.953) is 2, so inSampleSize is 2. An image of 2048x2048 or
		// smaller uses default options.
		if (photoWidth > targetWidth || photoHeight > targetHeight) {
			double scaleWidth = ((double) photoWidth) / targetWidth;
			double scaleHeight = ((double) photoHeight) / targetHeight;
			
			realOptions = new BitmapFactory.Options();
			
			if (scaleWidth > 1 || scaleHeight > 1) {
				int scaleFactor = (int) Math.ceil(Math.max(scaleWidth, scaleHeight));
				
				realOptions.inScaled = true;
				realOptions.inSampleSize = scaleFactor;
			}
		}else {
			realOptions = new BitmapFactory.Options();
		}
		
		// The final decode applies realOptions through ViewUtils.decodeBitmapOriented.
		return ViewUtils.decodeBitmapOriented(imageFile, realOptions);
	}
}
