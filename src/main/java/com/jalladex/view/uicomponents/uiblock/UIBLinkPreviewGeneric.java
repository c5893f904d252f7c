/*
 * Renders a link preview card with a small thumbnail, a title and the URL, and opens the link when
 * the card is clicked. applyParams draws at once from the resolver's cached preview, or in a
 * loading state. If no preview is cached, it also requests one asynchronously and posts the result
 * back to the UI thread. linkDataUpdateCount acts as a generation counter shared by both paths.
 * Every accepted render bumps it, and a late result is dropped unless the counter still equals the
 * value captured when that result was requested.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;
import app.ui.ImageHelper.ImageSource;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.utils.MetadataLinkResolver;
import com.jalladex.utils.MetadataLinkResolver.LinkPreview;
import com.jalladex.utils.ResultCallback;
import com.jalladex.utils.cache.item.ItemRef;
import com.jalladex.view.page.link.LinkOpener;

public class UIBLinkPreviewGeneric extends AbstractUIBLinkPreview<UIBLinkPreviewGeneric.Params> {
    
    /**
     * Overrides only narrow the return type; the Params constructor also gives the card a light
     * gray background by default.
     */
    public static final class Params extends AbstractUIBLinkPreview.Params<UIBLinkPreviewGeneric> {
    
        public Params(@NonNull Context context) {
            super(context);
            setBackgroundColor(ViewUtils.getColorRes(context, R.color.light_gray3));
        }
    
        @Override
        public UIBLinkPreviewGeneric.Params setLinkClickAnalyticsActionParams(@Nullable ItemRef linkClickAnalyticsActionParams) {
            return (UIBLinkPreviewGeneric.Params) super.setLinkClickAnalyticsActionParams(linkClickAnalyticsActionParams);
        }
    
        @Override
        public UIBLinkPreviewGeneric.Params setMetadataInformation(@Nullable MetadataInformation metadataInformation) {
            return (UIBLinkPreviewGeneric.Params) super.setMetadataInformation(metadataInformation);
        }
    
    }
    
    
    private View mainContainer;
    private UIBVThumbImage leftImage;
    private TextView titleText;
    private TextView urlText;
    //Incremented on every UI update so that stale async results can be ignored
    private int linkDataUpdateCount = 0;
    
    public UIBLinkPreviewGeneric(@NonNull Context context) {
        super(context);
    }
    
    
    /**
     * Renders one state of the card and rebuilds the click target. Trace: applyParams at count 0
     * renders and raises the count to 1, and its load captures 1. If the callback arrives first, 1
     * == 1, so it renders and the count becomes 2. If applyParams runs again before that, the
     * count reaches 2, so the old callback's 1 no longer matches and its result is dropped.
     */
    private void applyLinkDataToUI(final @NonNull MetadataInformation metadataInformation, @Nullable LinkPreview linkPreview, int expectedUpdateCount) {
        if(expectedUpdateCount != linkDataUpdateCount) {
            //Update is not for the latest metadata
            return;
        }
        // Bumping after the check means each captured value can be accepted at most once.
        linkDataUpdateCount++;
        
        String titleTextToUse;
        ImageSource imageSource;
        // The remote image is used only when a preview exists and carries an image URL; a preview
        // without one still gets the placeholder.
        if(linkPreview != null && linkPreview.imageUrl != null) {
            //We managed to load a preview, use its information
            imageSource = new ImageSource(linkPreview.imageUrl);
        }else {
            //Couldn't load a preview, use default image
            imageSource = new ImageSource(R.drawable.ic_placeholder_link);
        }
        
        //Title priority: 1) loaded preview title 2) extracted host from link_url
        final String link_url = metadataInformation.link_url;
        if(linkPreview == null) {
            //No way to know yet, using hardcoded loading text
            titleTextToUse = context.getString(R.string.loading);
        }else {
            // When a preview exists but has no title, the host is taken from link_url.
            titleTextToUse = linkPreview.title == null ? MetadataLinkResolver.extractHost(link_url) : linkPreview.title;
        }
    
        // A fresh 16dip thumbnail Params with all margins at zero is built on every render,
        // replacing the previous image.
        leftImage.setParams(
                new UIBThumbImage.Params(context)
                        .setTargetImageDimensionDip(16)
                        .setImageMarginRightDip(0)
                        .setImageMarginLeftDip(0)
                        .setImageMarginTopDip(0)
                        .setImageMarginBottomDip(0)
                        .setHasImageOutline(false)
                        .setImage(imageSource)
        );
        titleText.setText(titleTextToUse);
        urlText.setText(link_url);
        urlText.setTextColor(BrandingStore.getUiBrandingColor(context));
    
        // The click listener is replaced only when a controller is available. The CampusLink
        // receives whichever title is currently shown, including the loading text.
        final AppController controller = AppController.getInstance(context);
        if (controller != null) {
            final String titleTextToUseFinal = titleTextToUse;
            setOnClickListener(createActionParamsBasedClickListener(new Runnable() {
                @Override
                public void run() {
                    LinkOpener.openLink(controller.getMainView(), new CampusLink(titleTextToUseFinal, metadataInformation));
                }
            }));
        }
    }
    
    @Override
    protected void applyParams(@NonNull UIBLinkPreviewGeneric.Params params) {
        super.applyParams(params);
    
        final AppController controller = AppController.getInstance(context);
        // Without a controller, nothing is rendered and the counter is not touched, so any earlier
        // pending result can still apply.
        if(controller == null) {
            return;
        }
    
        final MetadataInformation metadataInformation = params.metadataInformation;
        // A null metadata value leaves the card as it was, with no visibility change.
        if(metadataInformation == null) {
            return;
        }
    
        LinkPreview cachedPreview = MetadataLinkResolver.getCachedPreview(metadataInformation);
        // Draws immediately: a cached preview gives the final card, while no cache gives the
        // loading state.
        applyLinkDataToUI(metadataInformation, cachedPreview, linkDataUpdateCount);
        if(cachedPreview == null) {
            //UI is in a temporary state until we load link data
            final int expectedLinkDataUpdate = linkDataUpdateCount;
            MetadataLinkResolver.loadPreview(controller, metadataInformation, new ResultCallback<LinkPreview>() {
                @Override
                public void result(@Nullable final LinkPreview result) {
                    // The result is posted to the main activity's UI thread before any view is
                    // touched, since the callback's thread is not assumed.
                    controller.getMainActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            applyLinkDataToUI(metadataInformation, result, expectedLinkDataUpdate);
                        }
                    });
                }
            });
        }
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_link_preview;
    }
    
    @Override
    @NonNull
    View getOnClickListenerTargetView() {
        // Click listeners set by setOnClickListener land on the main container rather than the
        // block's root view.
        return mainContainer;
    }
    
    @Override
    protected void initView(View view) {
        mainContainer = view.findViewById(R.id.component_ui_block_link_preview_main_container);
        leftImage = (UIBVThumbImage) view.findViewById(R.id.component_ui_block_link_preview_left_image);
        titleText = (TextView) view.findViewById(R.id.component_ui_block_link_preview_title);
        urlText = (TextView) view.findViewById(R.id.component_ui_block_link_preview_domain_text);
    }
    
}
