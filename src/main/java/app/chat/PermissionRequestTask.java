/*
 * Requests permission through the activity's permission helper with the fixed argument 5 and the
 * controller's privacy-prompt flag. It passes a PermissionResultRunnable that starts camera
 * capture with this task's request code and flag.
 */
package app.chat;

class PermissionRequestTask implements Runnable {
    final AppController controller;
    final int requestCode;
    final boolean flag;

    PermissionRequestTask(AppController controller, int requestCode, boolean flag) {
        this.controller = controller;
        this.requestCode = requestCode;
        this.flag = flag;
    }

   @Override
   public void run() {
        controller.activity.getPermissionHelper().requestPermission(5, true, controller.isPrivacyPromptRequired(), new PermissionResultRunnable(this));
    }
}
