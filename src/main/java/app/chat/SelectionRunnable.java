/*
 * Progress-task body created by StringResultCallback; it passes that callback's white-label
 * override and the received string to LanguageController.applyLanguage.
 */
package app.chat;

class SelectionRunnable implements Runnable {
    final StringResultCallback parent;
    final String value;

    SelectionRunnable(StringResultCallback parent, String s) {
        this.parent = parent;
        this.value = s;
    }

    @Override
    public void run() {
        parent.owner.applyLanguage(parent.override, value);
    }

}
