/*
 * Runnable given to the permission helper; when run, it starts camera capture using the request
 * code and flag held by the owning PermissionRequestTask.
 */
package app.chat;

class PermissionResultRunnable implements Runnable {
    final PermissionRequestTask task;

    PermissionResultRunnable(PermissionRequestTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.controller.activity.startCameraCapture(task.requestCode, task.flag);
    }
}
