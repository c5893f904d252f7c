/*
 * Turns a rich-text row whose content is an images carousel into a swipeable pager of full-width
 * images, each opening full screen when tapped. applyParams narrows the row's content to the
 * carousel type and hands it to applyParamsWithContent. That method clears the pager, sets the
 * container's margins from the row padding, and adds one page per image that has a URL. The
 * container is hidden when no carousel content is available.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.androidutils.view.uicomponents.RERippleFrameLayout;
import com.jalladex.androidutils.view.uicomponents.webimageview.WebImageView;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowAbstractContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImageContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImagesCarouselContent;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.FullImageSubPage;
import com.jalladex.view.uicomponents.tabview.REViewPagerWrapper;

public class UIBRRTRowImagesCarousel extends AbstractUIB<UIBRRTRowImagesCarousel.Params> {
    
    /**
     * Wrapper whose margins carry the row padding and whose visibility shows or hides the whole
     * carousel.
     */
    private View mainContainer;
    private REViewPagerWrapper viewPager;

    public UIBRRTRowImagesCarousel(@NonNull final Context context) {
        super(context);
    }

    /*
     * Logic
     */

    private void applyParamsWithContent(@Nullable final RRTRow imagesCaroselRowData, @Nullable final RRTRowImagesCarouselContent imagesCarouselContent) {
        final AppController appController = AppController.getInstance(context);
        // Without an AppController the method returns before clearing the pager, so the existing
        // pages and visibility stay as they were.
        if (appController == null) {
            return;
        }

        // Cleared on every apply so that pages from an earlier row don't accumulate.
        viewPager.clearPages();

        if (imagesCaroselRowData == null || imagesCarouselContent == null) {
            mainContainer.setVisibility(View.GONE);

        }
        else {
            final ViewGroup.MarginLayoutParams mainContainerLayoutParams = (ViewGroup.MarginLayoutParams) mainContainer.getLayoutParams();
            // Row padding in dp becomes the container's margins in pixels, rounded; for example,
            // padding_top 8 at density 2 gives a 16 px top margin.
            mainContainerLayoutParams.topMargin = Math.round(ViewUtils.dpToPx(context, imagesCaroselRowData.padding_top));
            mainContainerLayoutParams.leftMargin = Math.round(ViewUtils.dpToPx(context, imagesCaroselRowData.padding_left));
            mainContainerLayoutParams.bottomMargin = Math.round(ViewUtils.dpToPx(context, imagesCaroselRowData.padding_bottom));
            mainContainerLayoutParams.rightMargin = Math.round(ViewUtils.dpToPx(context, imagesCaroselRowData.padding_right));

            for (final RRTRowImageContent imageContent : imagesCarouselContent.images) {
                final String imageUrl = imageContent.image_url;
                // Images without a URL are skipped, so the pager can hold fewer pages than the
                // content lists, or none at all.
                if (imageUrl == null) {
                    continue;
                }

                // Each page stacks two children in a FrameLayout: the image underneath, and on top
                // a ripple frame filling the page that shows touch feedback and receives the
                // click.
                final FrameLayout containerLayout = new FrameLayout(context);

                final WebImageView imageView = new WebImageView(context);
                imageView.setBitmapUrl(imageUrl);
                // Center-crop fills the page width and crops whatever overflows.
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                containerLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                final RERippleFrameLayout imageFrameWithClick = new RERippleFrameLayout(context);
                imageFrameWithClick.setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {

                    @Override
                    public void onClickImpl(final View v, @NonNull ActionCallback callback) {
                        // Uses the AppController found when the pages were built and the URL
                        // captured for this page.
                        final MainView mainView = appController.getMainView();
                        mainView.openPage(new FullImageSubPage(mainView, imageUrl));

                        callback.runDefaultAction();
                    }
                });

                containerLayout.addView(imageFrameWithClick, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

                viewPager.addPage(containerLayout);
            }

            // The margins were changed on the existing LayoutParams object; setting it back makes
            // the view lay out again with them.
            mainContainer.setLayoutParams(mainContainerLayoutParams);

            mainContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void applyParams(final @NonNull Params params) {
        super.applyParams(params);

        @Nullable final RRTRow imagesCaroselRowData = params.imagesCarouselRowData;

        @Nullable RRTRowImagesCarouselContent imagesCarouselContent = null;
        final @Nullable RRTRowAbstractContent imagesCaroselAbstractContent;
        // Any other content type leaves the content null, which hides the carousel.
        if (imagesCaroselRowData != null && (imagesCaroselAbstractContent = imagesCaroselRowData.content) instanceof RRTRowImagesCarouselContent) {
            imagesCarouselContent = (RRTRowImagesCarouselContent) imagesCaroselAbstractContent;

        }

        applyParamsWithContent(imagesCaroselRowData, imagesCarouselContent);
    }

    /*
     * Utils
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_rrt_row_images_carousel;
    }

    @Override
    protected void initView(final View currentView) {
        this.mainContainer = currentView.findViewById(R.id.ui_block_rrt_row_images_carousel_container);
        this.viewPager = currentView.findViewById(R.id.ui_block_rrt_row_images_carousel_images);
    }

    /*
     * Params
     */

    public static class Params extends AbstractUIBParams<UIBRRTRowImagesCarousel> {

        @Nullable private RRTRow imagesCarouselRowData;

        public Params(@NonNull final Context context) {
            super(context);
        }

        /**
         * Stored as given; the content type is checked when params are applied.
         */
        public Params setImagesCarouselRowData(final @Nullable RRTRow imagesCarouselRowData) {
            this.imagesCarouselRowData = imagesCarouselRowData;

            return this;
        }
    }
}
