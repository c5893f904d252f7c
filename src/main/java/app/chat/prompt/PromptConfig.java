package app.chat.prompt;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

/** What a PermissionPrompt says, and the preference file that remembers it was accepted. */
public class PromptConfig {
	@StringRes final int titleRes;
	@StringRes final int messageRes;
	@Nullable String permissionKey;

	public PromptConfig(@StringRes int titleRes, @StringRes int messageRes) {
		this.titleRes = titleRes;
		this.messageRes = messageRes;
	}

	@NonNull
	public PromptConfig withPermissionKey(@Nullable String permissionKey) {
		this.permissionKey = permissionKey;
		return this;
	}
}
