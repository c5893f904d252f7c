/*
 * Smoothly scrolls the handler's ScrollView down by 128 dp, converted to pixels for the handler's
 * context.
 */
package app.ui;

class ScrollRunnable implements Runnable {
    
    final ScrollClickHandler handler;
    
    ScrollRunnable(ScrollClickHandler handler) {
        this.handler = handler;
    }
    
    public void run() {
        handler.scrollView.smoothScrollBy(0, (int) ViewUtils.dpToPx(handler.context, 128));
    }
}
