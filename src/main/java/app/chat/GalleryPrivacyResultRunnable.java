/*
 * Runnable passed to the gallery privacy prompt; when run, it starts the gallery pick with the
 * owning task's request code and flag.
 */
package app.chat;

class GalleryPrivacyResultRunnable implements Runnable {
    final GalleryPrivacyPromptTask task;

    GalleryPrivacyResultRunnable(GalleryPrivacyPromptTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.activity.startGalleryPick(task.requestCode, task.flag);
    }
}
