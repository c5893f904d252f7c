/*
 * Frame layout that holds a ViewPager filling it and, on top of it near the bottom, a row of round
 * dots that marks the current page. Callers add or clear page views. Each change notifies the
 * pager's adapter, rebuilds the dots and recolours them, and selecting a page recolours them
 * again. The inner adapter serves views straight from the shared pages list, so the pager and the
 * dot row both read that one list.
 */
package com.jalladex.view.uicomponents.tabview;

import app.ui.ViewUtils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pager of views, with one dot per page under them showing the current page.
 */
public class REViewPagerWrapper extends FrameLayout {

    /**
     * Order here is page order. The same view must not be added twice, because the pager attaches
     * each page view to itself and a view can have only one parent.
     */
    @NonNull
    private final List<View> pages = new ArrayList<>();

    @NonNull
    private final ViewPager viewPager;

    @NonNull
    private final LinearLayout indicator;

    /**
     * The current page's dot is white and the others grey until setIndicatorColors is called.
     */
    @ColorInt
    private int selectedIndicatorColor = Color.WHITE;

    @ColorInt
    private int indicatorColor = Color.GRAY;

    public REViewPagerWrapper(@NonNull Context context) {
        this(context, null);
    }

    public REViewPagerWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        viewPager = new ViewPager(context);
        viewPager.setAdapter(new PagesAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
        // Added first, so the indicator added after it is drawn above the pages.
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        // Leaves an 8 dp gap between the dot row and the bottom edge.
        int margin = Math.round(ViewUtils.dpToPx(context, 8));
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = margin;
        addView(indicator, indicatorParams);
    }

    public void addPage(@NonNull View page) {
        pages.add(page);
        onPagesChanged();
    }

    public void clearPages() {
        pages.clear();
        onPagesChanged();
    }

    public int getPageCount() {
        return pages.size();
    }

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    public void setIndicatorColors(@ColorInt int selectedIndicatorColor, @ColorInt int indicatorColor) {
        this.selectedIndicatorColor = selectedIndicatorColor;
        this.indicatorColor = indicatorColor;
        updateIndicator();
    }

    private void onPagesChanged() {
        // getAdapter cannot return null here, because the constructor sets the adapter before any
        // page is added.
        viewPager.getAdapter().notifyDataSetChanged();

        indicator.removeAllViews();
        // One page or none gets no dots at all. For example, three pages get three 8 dp dots with
        // 3 dp margins on both sides, so neighbours sit 6 dp apart and the row is 42 dp wide.
        if (pages.size() > 1) {
            int dotSize = Math.round(ViewUtils.dpToPx(getContext(), 8));
            int dotMargin = Math.round(ViewUtils.dpToPx(getContext(), 3));
            for (int i = 0; i < pages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dotSize, dotSize);
                dotParams.leftMargin = dotParams.rightMargin = dotMargin;
                indicator.addView(dot, dotParams);
            }
        }
        // Runs after the dots are built, because new dots have no background until they are
        // coloured here.
        updateIndicator();
    }

    private void updateIndicator() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // Each dot gets its own new drawable, so no two dots share one drawable's colour.
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            dotDrawable.setColor(i == current ? selectedIndicatorColor : indicatorColor);
            indicator.getChildAt(i).setBackground(dotDrawable);
        }
    }

    private final class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages act as their own keys, because instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // The page is attached only when the pager asks for it and is removed again in
            // destroyItem, so the container holds only the pages the pager keeps alive.
            container.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            int index = pages.indexOf(object);
            // After notifyDataSetChanged the pager asks for the position of each page it holds. A
            // view no longer in the list gets POSITION_NONE and is destroyed, and every other page
            // reports its current index.
            return index < 0 ? POSITION_NONE : index;
        }
    }
}
