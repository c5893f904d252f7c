package com.jalladex.androidutils.view.uicomponents.pager;

import app.ui.AppConstants;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.jalladex.androidutils.view.uicomponents.listview.REAHorizontalScrollView;
import com.jalladex.utils.pair.NonNullTriple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Page indicator of the pager: one dot per page, drawn under the pages. Each dot
 * is filled according to how close its page is to the center of the scroll view.
 * When a touch ends, the scroll is snapped to a page.
 */
class PagerIndicator {

    /** Last scroll x positions (at most three), used on release to tell the
     *  direction of the swipe. */
    private final List<Integer> scrollHistory = new ArrayList<>();

    /** Page under the center of the scroll view when the touch started.
     *  Read and cleared by {@link #snapToPage()} on finger release. */
    @Nullable
    private Integer pendingPage = null;
    /** Branding color of the outer circle of each dot.
     *  Refreshed by {@code updateRingColor()}. */
    private int ringColor;
    @NonNull
    private final REHorizontalPagerScrollView pager;
    /** Dot sizes in pixels. */
    private final float dotDiameter, dotSpacing, dotOffset;
    /** Color of the inner circle of each dot. */
    private final int dotColor;
    /** Reused paint to avoid allocation in draw. */
    private final Paint paint;

    PagerIndicator(@NonNull REHorizontalPagerScrollView pager, @NonNull REAHorizontalScrollView scrollView) {
        this.pager = pager;

        updateRingColor();

        //Resolve sizes and colors once.
        final Context context= pager.getContext();
        this.dotDiameter= ViewUtils.dpToPx(context, 8f);
        this.dotSpacing= ViewUtils.dpToPx(context, 6f);
        this.dotOffset = ViewUtils.dpToPx(context, 32f);
        this.dotColor = ViewUtils.getColorRes(context, AppConstants.pagerDotColor);

        //Paint used for the dot reuse across drawIndicator calls.
        this.paint= new Paint();
        paint.setStyle(Paint.Style.FILL);

        scrollView.addOnScrollListener(new REAHorizontalScrollView.OnScrollListener() {
            @Override
            protected void onScrolled(int xPosition, int yPosition, int yOffset, int xOffset) {
                scrollHistory.add(xPosition);
                if (scrollHistory.size() > 3) {
                    scrollHistory.remove(0);
                }
            }
        });
    }

    @NonNull
    private DotLayout computeDotLayout(int w, int h, float dotsSpan) {
        final float leftOffset = (w - dotsSpan) / 2f;
        final float bottomY= h - pager.getPaddingBottom();
        final float iconY= bottomY- (bottomY- (bottomY - dotOffset)) / 2f;
        final float marginLeft=leftOffset + dotDiameter / 2f;
        final float marginRight=w - leftOffset - dotDiameter / 2f;
        return new DotLayout(marginLeft, iconY, marginRight - marginLeft);
    }

    @NonNull
    private DotWeights computeDotWeights(int pagesCount) {
        // Left, center and right of each page.
        List<NonNullTriple<Integer, Integer, Integer>> pageBounds = collectPageBounds(pagesCount);

        // Find which page span contains currentX and distribute between its two edges.
        final Map<Integer, Float> dotWeights = new HashMap<>();
        final int currentX= pager.scrollView.getScrollX() + pager.scrollView.getMeasuredWidth() / 2;
        for (int i = 0; i < pagesCount; i++) {
            final int left= pageBounds.get(i).getFirst();
            final int nbr = pageBounds.get(i).getSecond();
            final int right= pageBounds.get(i).getThird();

            final Integer nbrBeforeLeft = i < 1 ? null : pageBounds.get(i - 1).getSecond();
            final Integer rightBeforeLeft = i < 1 ? null : pageBounds.get(i - 1).getThird();
            final Integer leftAfter = i > pagesCount - 2 ? null : pageBounds.get(i + 1).getFirst();
            final Integer rightAfter = i > pagesCount - 2 ? null : pageBounds.get(i + 1).getSecond();

            if (
                    (rightBeforeLeft == null || rightBeforeLeft < currentX || left < currentX)
                    &&
                    (leftAfter == null || currentX < leftAfter || currentX < right)
                    ) {
                distributeDotWeight(dotWeights, currentX, i, nbr, nbrBeforeLeft, rightAfter);
                break;
            }
        }

        if (dotWeights.isEmpty()) {
            // No page contains currentX: treat the first dot as fully filled.
            dotWeights.put(0, 1f);
        }
        return new DotWeights(dotWeights);
    }

    /**
     * Returns, for each page index, the triple (left, center, right) of the page
     * in its container.
     */
    @NonNull
    private List<NonNullTriple<Integer, Integer, Integer>> collectPageBounds(int count) {
        List<NonNullTriple<Integer, Integer, Integer>> result = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            final View view = pager.getPageView(i);
            final int left = view.getLeft();
            final int right = view.getRight();
            final int nbr = left + (right - left) / 2;
            result.add(new NonNullTriple<>(left, nbr, right));
        }
        return result;
    }

    private float computeDotsSpan(float w, int count) {
        float availableWidth = w - 2 * dotSpacing;
        if (availableWidth <= 0) {
            return 0f;
        }
        if (count <= 0) {
            return 0f;
        }
        float minSpanNeededForDots = (count - 1) * dotSpacing + count * dotDiameter;
        return Math.min(availableWidth, minSpanNeededForDots);
    }

    @Nullable
    private Integer computeSnapScroll(@Nullable Integer swipeVelocity, @Nullable Integer pendingIndex) {
        int slidesCount = pager.getPageViewsCount();
        List<NonNullTriple<Integer, Integer, Integer>> pageBounds = collectPageBounds(slidesCount);
        int scrollWidth = pager.scrollView.getMeasuredWidth();
        int currentX = pager.scrollView.getScrollX() + scrollWidth / 2;

        // Find the page span that currentX currently lives inside.
        int index = 0;
        int nbr = 0;
        Integer nbrBeforeLeft = null;
        Integer rightAfter = null;
        boolean found = false;
        for (; index < slidesCount; index++) {
            final int left = pageBounds.get(index).getFirst();
            nbr = pageBounds.get(index).getSecond();
            final int right = pageBounds.get(index).getThird();

            nbrBeforeLeft = index < 1 ? null : pageBounds.get(index - 1).getSecond();
            final Integer rightBeforeLeft = index < 1 ? null : pageBounds.get(index - 1).getThird();
            final Integer leftAfter = index > slidesCount - 2 ? null : pageBounds.get(index + 1).getFirst();
            rightAfter = index > slidesCount - 2 ? null : pageBounds.get(index + 1).getSecond();

            if (
                    (rightBeforeLeft == null || rightBeforeLeft < currentX || left < currentX)
                    &&
                    (leftAfter == null || currentX < leftAfter || currentX < right)
                    ) {
                found = true;
                break;
            }
        }

        // After a swipe, go to the neighbour page in the swipe direction, unless the
        // page under the center already changed since the touch started. Without a
        // swipe, snap to the current page.
        Integer nbrToScrollTo = null;
        if (found) {
            if (swipeVelocity == null || swipeVelocity == 0) {
                nbrToScrollTo = nbr;
            } else {
                if (swipeVelocity < 0) {
                    if (nbrBeforeLeft != null) {
                        if (pendingIndex != null && index != pendingIndex) {
                            nbrToScrollTo = nbr;
                        } else {
                            nbrToScrollTo = nbrBeforeLeft;
                        }
                    } else {
                        // No page before the current one: scroll back to the start.
                        return 0;
                    }
                } else {
                    if (rightAfter != null) {
                        if (pendingIndex != null && index != pendingIndex) {
                            nbrToScrollTo = nbr;
                        } else {
                            nbrToScrollTo = rightAfter;
                        }
                    } else {
                        nbrToScrollTo = nbr;
                    }
                }
            }
        }
        Integer scrollX = nbrToScrollTo == null ? null : nbrToScrollTo - scrollWidth / 2;
        return scrollX;
    }

    private void drawDot(@NonNull Canvas canvas, @NonNull DotLayout l, @NonNull DotWeights w, int i, int dotsCount) {
        final float dotCenterX;
        if (i == 0) {
            dotCenterX = l.centerX;
        } else {
            dotCenterX = l.centerX + l.spacing * i / (dotsCount - 1);
        }

        final float threeRingRadius = dotDiameter / 2;
        final float fourRingRadius = threeRingRadius - w.weightAt(i) * threeRingRadius;

        paint.setColor(ringColor);
        canvas.drawCircle(dotCenterX, l.centerY, threeRingRadius, paint);

        paint.setColor(dotColor);
        canvas.drawCircle(dotCenterX, l.centerY, fourRingRadius, paint);
    }

    private void drawDots(@NonNull Canvas canvas, int dotsCount) {
        final int w = ViewUtils.getClipWidth(canvas);
        final int h = ViewUtils.getClipHeight(canvas);
        final float dotsSpan = computeDotsSpan(w, dotsCount);
        if (dotsSpan <= 0) {
            return;
        }
        final DotLayout dotLayout = computeDotLayout(w, h, dotsSpan);
        final DotWeights dotWeights = computeDotWeights(dotsCount);
        for (int i = 0; i < dotsCount; i++) {
            drawDot(canvas, dotLayout, dotWeights, i, dotsCount);
        }
    }

    private int findCurrentPage() {
        final int slidesCount = pager.getPageViewsCount();
        final List<NonNullTriple<Integer, Integer, Integer>> pageBounds = collectPageBounds(slidesCount);
        final int scrollWidth = pager.scrollView.getMeasuredWidth();
        final int currentX = pager.scrollView.getScrollX() + scrollWidth / 2;
        for (int i = 0; i < slidesCount; i++) {
            int left = pageBounds.get(i).getFirst();
            final int nbr = i;
            int right = pageBounds.get(i).getThird();
            if (left < currentX && currentX < right) { //finding the page containing the currentX.
                return nbr;
            }
        }
        return 0;
    }

    private void distributeDotWeight(@NonNull Map<Integer, Float> dotWeights, int currentX, int i, int nbr, @Nullable Integer nbrBeforeLeft, @Nullable Integer rightAfter) {
        if (currentX < nbr) {
            if (nbrBeforeLeft == null) {
                dotWeights.put(i, 1f);
            } else {
                dotWeights.put(i, (currentX - nbrBeforeLeft) / ((float) (nbr - nbrBeforeLeft)));
                int leftIdx = i - 1;
                dotWeights.put(leftIdx, (nbr - currentX) / ((float) (nbr - nbrBeforeLeft)));
            }
        } else if (currentX > nbr) {
            if (rightAfter == null) {
                dotWeights.put(i, 1f);
            } else {
                dotWeights.put(i, (rightAfter - currentX) / ((float) (rightAfter - nbr)));
                int rightIdx = i + 1;
                dotWeights.put(rightIdx, (currentX - nbr) / ((float) (rightAfter - nbr)));
            }
        } else {
            dotWeights.put(i, 1f);
        }
    }

    // ------------------------------------------------------------------
    // Drawing (runs on UI thread)
    // ------------------------------------------------------------------

    @UiThread
    void drawIndicator(@NonNull Canvas canvas) {
        final int slidesCount = pager.getPageViewsCount();
        if (slidesCount < 1) {
            return;
        }
        drawDots(canvas, slidesCount);
    }

    /** Center of the first dot and the distance from the first to the last dot,
     *  bundled so {@link #drawDot} takes one parameter instead of three. */
    private static final class DotLayout {
        final float centerX;
        final float centerY;
        final float spacing;

        private DotLayout(float centerX, float centerY, float spacing) {
            this.centerX = centerX;
            this.centerY = centerY;
            this.spacing = spacing;
        }
    }

    /** Facade over {@code Map<Integer, Float>}; applies the tolerance bands
     *  (0.95 / 0.05) used to decide whether a dot is "filled" or "empty". */
    private static final class DotWeights {
        private final Map<Integer, Float> weights;

        private DotWeights(Map<Integer, Float> weights) {
            this.weights = weights;
        }

        private float weightAt(int index) {
            Float weight = weights.get(index);
            if (weight == null) {
                return 0f;
            }
            if (weight > 0.95f) {
                return 1f;
            }
            if (weight < 0.05f) {
                return 0f;
            }
            return weight;
        }
    }

    @UiThread
    void snapToPage() {
        Integer swipeVelocity = null;
        if (scrollHistory.size() >= 2) {
            swipeVelocity = scrollHistory.get(scrollHistory.size() - 1) - scrollHistory.get(0);
        }
        Integer scrollX = computeSnapScroll(swipeVelocity, pendingPage);
        pendingPage = null;

        final int targetScrollX=  scrollX != null ? scrollX : 0;
        pager.scrollView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.cancelTouches(pager.scrollView);
                pager.scrollView.smoothScrollTo(targetScrollX, pager.scrollView.getScrollY());
            }
        });
    }

    public boolean hasPendingSnap() {
        return pendingPage != null && scrollHistory.size() > 0;
    }

    public void updateRingColor() {
        this.ringColor= BrandingStore.getUiBrandingColor(pager.getContext());
    }

    @UiThread
    void startTracking() {
        scrollHistory.clear();
        pendingPage = findCurrentPage();
    }
}
