/*
 * Shows the image of a rich-text image row and opens it full screen when tapped.
 * Params.setImageRowData pulls the image source and aspect ratio out of the row when its content
 * is an image. applyParams turns these, together with the row's layout and padding, into
 * parameters for the inner ratio-fitted image and installs the click handler. The handler reads
 * the same params object at click time.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.whitelabel.RowLayoutUtils;
import app.chat.AppController;
import app.ui.ImageHelper;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.action.ActionCallback;
import com.jalladex.androidutils.view.action.ClickActionListener;
import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowAbstractContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImageContent;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.MainView;
import com.jalladex.view.page.subpage.FullImageSubPage;

public class UIBRRTRowImage extends AbstractUIB<UIBRRTRowImage.Params> {

    private UIBVRatioFittedImage squaredImage;

    public UIBRRTRowImage(@NonNull final Context context) {
        super(context);
    }

    /*
     * Logic
     */

    @Override
    protected void applyParams(@NonNull final Params params) {
        super.applyParams(params);

        // New image params are built on each apply, so no setting from a previous row carries over
        // into the inner image.
        final UIBRatioFittedImage.Params imageParams = new UIBRatioFittedImage.Params(context);

        final @Nullable RRTRow imageRowData = params.imageRowData;
        // A null row gives zero padding on every side, while alignment still comes from
        // RowLayoutUtils.getGravity with that null row.
        imageParams.setImage(params.imageData)
                   .setDisplayRatio(params.displayRatio)
                   .setImageAlignment(RowLayoutUtils.getGravity(imageRowData))
                   .setImagePaddingTopDip(imageRowData == null ? 0 : imageRowData.padding_top)
                   .setImagePaddingLeftDip(imageRowData == null ? 0 : imageRowData.padding_left)
                   .setImagePaddingBottomDip(imageRowData == null ? 0 : imageRowData.padding_bottom)
                   .setImagePaddingRightDip(imageRowData == null ? 0 : imageRowData.padding_right);

        squaredImage.setParams(imageParams);

        setOnClickListener(new ClickActionListener(AnalyticsEvent.IMAGE_FULLSCREEN_CLICK) {

            @Override
            public void onClickImpl(final View v, final @NonNull ActionCallback callback) {
                // Each guard returns before runDefaultAction, so a click without image data, with
                // an empty URL or without an AppController does nothing at all.
                if (params.imageData == null) {
                    return;
                }

                final @Nullable String imageUrl = params.imageData.url;
                if (CoreUtils.isEmpty(imageUrl)) {
                    return;
                }

                final AppController appController = AppController.getInstance(UIBRRTRowImage.this.context);
                if (appController == null) {
                    return;
                }

                final MainView mainView = appController.getMainView();
                // The full-screen page receives only the URL string, not the ImageSource used for
                // the inline image.
                mainView.openPage(new FullImageSubPage(mainView, imageUrl));

                callback.runDefaultAction();
            }
        });
    }

    /*
     * Utils
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_rrt_row_image;
    }

    @Override
    protected void initView(final View currentView) {
        this.squaredImage = currentView.findViewById(R.id.ui_block_rrt_row_image_squaredimage);
    }

    /*
     * Params
     */

    public static class Params extends AbstractUIBParams<UIBRRTRowImage> {

        @Nullable
        private RRTRow      imageRowData;
        private ImageHelper.ImageSource imageData;
        @Nullable
        private Double      displayRatio;

        public Params(@NonNull final Context context) {
            super(context);
        }

        public Params setDisplayRatio(final Double displayRatio) {
            this.displayRatio = displayRatio;

            return this;
        }

        public Params setImageData(final ImageHelper.ImageSource imageData) {
            this.imageData = imageData;

            return this;
        }

        /**
         * Image content overwrites both the image data and the display ratio, so setImageData or
         * setDisplayRatio must be called after this to take effect. For any other content, only
         * the image data is cleared and displayRatio keeps its previous value.
         */
        public Params setImageRowData(final @Nullable RRTRow imageRowData) {
            this.imageRowData = imageRowData;

            @Nullable RRTRowImageContent imageContent = null;
            final @Nullable RRTRowAbstractContent imageAbstractContent;
            if (imageRowData != null && (imageAbstractContent = imageRowData.content) instanceof RRTRowImageContent) {
                imageContent = (RRTRowImageContent) imageAbstractContent;
            }

            if (imageContent == null) {
                setImageData(null);

            }
            else {
                setImageData(new ImageHelper.ImageSource(imageContent.image_url));
                setDisplayRatio(imageContent.getAspectRatio());

            }

            return this;
        }
    }
}
