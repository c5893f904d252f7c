/*
 * Shows a dialog that explains a permission before the system is asked. When a permissionKey is
 * set, acceptance is remembered in that preference file, so later calls run onAccept at once
 * without the dialog.
 */
package app.chat.prompt;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.ui.ViewUtils;

import com.dub.app.fortlewis.R;

/** Explains why the app needs a permission before the system asks; once accepted it is not shown again. */
public class PermissionPrompt {
	private final Activity activity;

	public PermissionPrompt(@NonNull Activity activity) {
		this.activity = activity;
	}

	public void show(@NonNull final PromptConfig config, @NonNull final Runnable onAccept, @Nullable final Runnable onDecline) {
		// The remembered flag is keyed by the title resource, so two configs with the same title
		// and preference file share one flag.
		final String key = "prompt_" + config.titleRes;
		// Without a permissionKey nothing is read or stored, and the dialog shows on every call.
		if (config.permissionKey != null && ViewUtils.getPrefBoolean(activity, config.permissionKey, key, false)) {
			onAccept.run();
			return;
		}
		ViewUtils.DialogBuilder builder = new ViewUtils.DialogBuilder(activity)
				.setMessageRes(config.titleRes)
				.setRichMessageRes(config.messageRes)
				.setOkTextRes(R.string.ok)
				.setOkRunnable(new Runnable() {
					@Override
					public void run() {
						// The flag is stored only on OK and before onAccept runs. Cancel stores
						// nothing, so the dialog appears again on the next call.
						if (config.permissionKey != null)
							ViewUtils.setPrefBoolean(activity, config.permissionKey, key, true);
						onAccept.run();
					}
				})
				.setCancelTextRes(R.string.cancel);
		if (onDecline != null)
			builder.setCancelRunnable(onDecline);
		ViewUtils.showDialogOnUiThread(builder);
	}
}
