/*
 * Maps the app's permission request codes to Android permissions, checks them, and asks the system
 * for any that are missing. The task to run is stored under the request code until the activity
 * forwards the result to onRequestPermissionsResult. A preference marks each permission as asked,
 * which lets a later refusal without a rationale open the app's settings instead.
 */
package app.core.chat.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.chat.prompt.PermissionPrompt;
import app.chat.prompt.PromptConfig;
import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;

/**
 * Asks the system for the app's permissions by code (4: calendar, 5: camera) and runs the task
 * waiting for one once it is granted.
 */
public class PermissionHelper {

	private final Activity activity;
	/**
	 * One task per request code; a second request with the same code before the result arrives
	 * replaces the first task.
	 */
	private final SparseArray<Runnable> pending = new SparseArray<>();

	public PermissionHelper(@NonNull Activity activity) {
		this.activity = activity;
	}

	@NonNull
	private static String[] permissionsFor(int code) {
		switch (code) {
			case 4:
				return new String[] { Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR };
			case 5:
				return new String[] { Manifest.permission.CAMERA };
			default:
				// Unknown codes give an empty array, so hasPermission returns true for them and
				// requestPermission runs onGranted at once.
				return new String[0];
		}
	}

	public static boolean hasPermission(@NonNull Context context, int code) {
		// Every permission of the code must be granted, so calendar needs both read and write.
		for (String permission : permissionsFor(code)) {
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)
				return false;
		}
		return true;
	}

	/**
	 * Runs onGranted once the permission is granted; a privacy prompt comes first when asked for.
	 * With openSettingsIfDenied, a permanent refusal leads to the app's settings.
	 */
	public void requestPermission(final int code, final boolean openSettingsIfDenied, boolean privacyPrompt, @NonNull final Runnable onGranted) {
		if (hasPermission(activity, code)) {
			onGranted.run();
			return;
		}
		Runnable ask = new Runnable() {
			@Override
			public void run() {
				String[] permissions = permissionsFor(code);
				// Settings open only when this permission was asked before (flag keyed by its
				// first permission) and the system shows no rationale. The system shows none after
				// a permanent refusal, and also on a first request, which the flag rules out.
				if (openSettingsIfDenied && ViewUtils.getPrefBoolean(activity, "AppManagedPermissions", permissions[0], false)
						&& !ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
					ViewUtils.openAppSettings(activity, activity.getPackageName());
					return;
				}
				// The task is stored before the request so the result callback can find it.
				pending.put(code, onGranted);
				ActivityCompat.requestPermissions(activity, permissions, code);
			}
		};
		// The prompt always uses the ct_privacy_prompt_camera strings, whatever the code, and it
		// stores its flag in the same AppManagedPermissions file as the asked flags.
		if (privacyPrompt)
			new PermissionPrompt(activity).show(new PromptConfig(R.string.ct_privacy_prompt_camera_title, R.string.ct_privacy_prompt_camera_message)
					.withPermissionKey("AppManagedPermissions"), ask, null);
		else
			ask.run();
	}

	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The task is removed whether or not access was granted, so a refused request drops it.
		Runnable onGranted = pending.get(requestCode);
		pending.remove(requestCode);
		// Marks the first permission as asked, granted or not; this is what later enables the
		// settings path in requestPermission.
		if (permissions.length > 0)
			ViewUtils.setPrefBoolean(activity, "AppManagedPermissions", permissions[0], true);
		// The grant is checked again with hasPermission instead of being read from grantResults.
		if (onGranted != null && hasPermission(activity, requestCode))
			onGranted.run();
	}
}
