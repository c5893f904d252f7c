/*
 * A click listener that posts a ScrollRunnable to scroll its ScrollView down by 128 dp and then
 * runs the callback's default action.
 */
package app.ui;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;

import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.utils.cache.item.Identifiable;

class ScrollClickHandler extends ClickActionListener {
    
    final ScrollView scrollView;
    final Context context;
    
    ScrollClickHandler(Identifiable elementId, ScrollView scrollView, Context context) {
        super(elementId);
        
        this.scrollView = scrollView;
        this.context = context;
    }
    
    
    @Override
    public void onClickImpl(View v, @NonNull ActionCallback actionCallback) {
        // Posting defers the scroll to the view's message queue, so the default action runs before
        // the scroll starts.
        scrollView.post(new ScrollRunnable(this));
        
        actionCallback.runDefaultAction();
    }
}
