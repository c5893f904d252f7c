/*
 * Starts a gallery pick with the stored request code and flag. When the controller reports that a
 * privacy prompt is required, it first shows the gallery privacy prompt and passes
 * GalleryPrivacyResultRunnable as its runnable, and that runnable starts the same pick.
 */
package app.chat;

import com.dub.app.fortlewis.R;
import app.chat.prompt.PermissionPrompt;
import app.chat.prompt.PromptConfig;

class GalleryPrivacyPromptTask implements Runnable {
    final AppController controller;
    final int requestCode;
    final boolean flag;

    GalleryPrivacyPromptTask(AppController controller, int requestCode, boolean flag) {
        this.controller = controller;
        this.requestCode = requestCode;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (controller.isPrivacyPromptRequired()) {
            final PermissionPrompt permissionPrompt = new PermissionPrompt(controller.activity);
            permissionPrompt.show(new PromptConfig(R.string.ct_privacy_prompt_gallery_title, R.string.ct_privacy_prompt_gallery_message)
                    .withPermissionKey("AppManagedPermissions"), new GalleryPrivacyResultRunnable(this),null);
        }
        else
            controller.activity.startGalleryPick(requestCode, flag);
    }
}
