/*
 * Shows pages side by side in a horizontal scroll view and draws a dot indicator over a 32dp band
 * below them. The outer vertical layout holds the scroll view and a spacer, and pages go into a
 * horizontal LinearLayout inside the scroll view. The page methods act only on that inner
 * container, so getPageViewsCount is the number the indicator works from. dispatchTouchEvent tells
 * the indicator when a touch starts and ends, and draw paints it after the children.
 */
package com.jalladex.androidutils.view.uicomponents.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.ui.ViewUtils;

import com.jalladex.androidutils.view.uicomponents.listview.REAHorizontalScrollView;

/**
 * Horizontal pager.
 *
 * <p>Pages added via {@link #appendPage} are laid out horizontally inside
 * a {@link REAHorizontalScrollView}. Under the content, a {@link PagerIndicator}
 * draws one dot per page and snaps the scroll to a page when a touch ends.</p>
 */
public class REHorizontalPagerScrollView extends LinearLayout {

    @NonNull
    final REAHorizontalScrollView scrollView;
    @NonNull
    private final LinearLayout mScrollContainer;
    private final PagerIndicator indicator;

    public REHorizontalPagerScrollView(@NonNull final Context context, final AttributeSet attrs) {
        super(context, attrs);

        PagerViews pagerViews = createLayout(context);
        this.scrollView = pagerViews.scrollView;
        this.mScrollContainer = pagerViews.container;
        // Built last because the indicator needs the scroll view assigned on the line above.
        this.indicator = new PagerIndicator(this, scrollView);
    }

    /** Builds the horizontal scroll view with its page container, and the empty space
     *  under it where the indicator is drawn. Scroll bars are disabled. */
    @NonNull
    private PagerViews createLayout(@NonNull Context context) {
        // A ViewGroup is created with willNotDraw set; clearing it lets the overridden draw run
        // and paint the indicator.
        setWillNotDraw(false);
        setOrientation(LinearLayout.VERTICAL);

        //horizontal scrollview
        REAHorizontalScrollView scrollView = new REAHorizontalScrollView(context);
        LinearLayout scrollContainer = new LinearLayout(context);
        scrollContainer.setOrientation(LinearLayout.HORIZONTAL);
        // WRAP_CONTENT width lets the row grow past the visible width as pages are added, which is
        // what makes it scroll.
        scrollView.addView(scrollContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        //just an empty space below the scrollview لنجعل النقاط أسفل النص
        addView(new View(context), new ViewGroup.LayoutParams(1, Math.round(ViewUtils.dpToPx(getContext(), 32f))));

        return new PagerViews(scrollView, scrollContainer);
    }

    @UiThread
    public void addPage(View pageView, int pageIndex, @Nullable Integer leftMargin, @Nullable Integer rightMargin) {
        final LinearLayout.LayoutParams slideParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (leftMargin != null) {
            slideParams.leftMargin = leftMargin;
        }
        if (rightMargin != null) {
            slideParams.rightMargin = rightMargin;
        }
        mScrollContainer.addView(pageView, pageIndex, slideParams);
        // postInvalidate asks for a redraw so the indicator shows the new page count.
        postInvalidate();
    }

    @Override
    @Deprecated
    public void addView(View child) {
        super.addView(child);
    }

    @Override
    @Deprecated
    public void addView(View child, int index) {
        super.addView(child, index);
    }

    @Override
    @Deprecated
    public void addView(View child, int width, int height) {
        super.addView(child, width, height);
    }

    @Override
    @Deprecated
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    @Deprecated
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
    }

    @UiThread
    public void appendPage(View pageView, @Nullable Integer leftMargin, @Nullable Integer rightMargin) {
        // The index equals the current count, so with 3 pages the new page goes to index 3, at the
        // end.
        addPage(pageView, getPageViewsCount(), leftMargin, rightMargin);
    }

    @UiThread
    public void clearPages() {
        // Only the pages are removed; the scroll view and the spacer stay in place.
        mScrollContainer.removeAllViews();
        scrollTo(0, 0);
    }

    @UiThread
    public View getPageView(int index) {
        // Returns null when index is outside 0 to count-1, since ViewGroup.getChildAt does.
        return mScrollContainer.getChildAt(index);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The indicator is told before super handles the event, so it sees the touch even if a
        // child consumes it.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            indicator.startTracking();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            indicator.snapToPage();
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw comes first so the dots are painted on top of the children.
        super.draw(canvas);
        indicator.drawIndicator(canvas);
    }

    public boolean hasPendingSnap() {
        return indicator.hasPendingSnap();
    }

    public void refreshIndicator() {
        // The ring color is updated before postInvalidate so the next draw uses it.
        indicator.updateRingColor();
        postInvalidate();
    }

    public int getPageViewsCount() {
        // Counts the pages in the inner container only, not the scroll view or the spacer.
        return mScrollContainer.getChildCount();
    }

    @Override
    @Deprecated
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    @Deprecated
    public void removeAllViewsInLayout() {
        super.removeAllViewsInLayout();
    }

    @Override
    @Deprecated
    public void removeView(View view) {
        super.removeView(view);
    }

    @Override
    @Deprecated
    public void removeViewAt(int index) {
        super.removeViewAt(index);
    }

    @Override
    @Deprecated
    public void removeViewInLayout(View view) {
        super.removeViewInLayout(view);
    }

    @Override
    @Deprecated
    public void removeViews(int start, int count) {
        super.removeViews(start, count);
    }

    @Override
    @Deprecated
    public void removeViewsInLayout(int start, int count) {
        super.removeViewsInLayout(start, count);
    }

    /** Holds the two views built by {@link #createLayout(Context)} so the constructor
     *  can assign both fields. */
    private static final class PagerViews {
        /**
         * Lets createLayout return both views so the constructor can assign its final fields.
         */
        @NonNull
        private final REAHorizontalScrollView scrollView;
        @NonNull
        private final LinearLayout container;

        private PagerViews(@NonNull REAHorizontalScrollView scrollView, @NonNull LinearLayout container) {
            this.scrollView = scrollView;
            this.container = container;
        }
    }
}
