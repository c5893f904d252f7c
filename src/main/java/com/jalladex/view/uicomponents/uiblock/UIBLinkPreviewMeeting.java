/*
 * Renders a meeting-link card only from the given MetadataInformation, with no asynchronous
 * loading. It takes the first entry of each data list for the image, meeting id and title, and the
 * first action entry for the button's text and colours. Missing data falls back to empty strings,
 * a placeholder image, the branding colour or white. applyParams hides the block when the metadata
 * is null; otherwise it fills every view and attaches one shared click listener that opens
 * link_url from both the bottom row and the action button.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;
import app.ui.ImageHelper;
import app.ui.ImageHelper.ImageSource;
import app.ui.ViewUtils;
import app.theme.BrandingStore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.drawable.RoundedRippleDrawable;
import com.jalladex.androidutils.view.uicomponents.REButton;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformation;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformationActionListEntry;
import com.jalladex.studentlifemobileapi.resource.subresource.MetadataInformationDataListEntry;
import com.jalladex.utils.CoreUtils;
import com.jalladex.utils.cache.item.ItemRef;

import java.util.List;

public class UIBLinkPreviewMeeting extends AbstractUIBLinkPreview<UIBLinkPreviewMeeting.Params> {
    
    public static final class Params extends AbstractUIBLinkPreview.Params<UIBLinkPreviewMeeting> {
        
        public Params(@NonNull Context context) {
            super(context);
        }
        
        @Override
        public UIBLinkPreviewMeeting.Params setLinkClickAnalyticsActionParams(@Nullable ItemRef linkClickAnalyticsActionParams) {
            return (UIBLinkPreviewMeeting.Params) super.setLinkClickAnalyticsActionParams(linkClickAnalyticsActionParams);
        }
        
        @Override
        public UIBLinkPreviewMeeting.Params setMetadataInformation(@Nullable MetadataInformation metadataInformation) {
            return (UIBLinkPreviewMeeting.Params) super.setMetadataInformation(metadataInformation);
        }
    
    }
    
    
    private View bottomRowContainer;
    private UIBVThumbImage leftImage;
    private TextView meetingIdText;
    private REButton actionButton;
    private TextView titleText;
    private TextView urlText;
    
    public UIBLinkPreviewMeeting(@NonNull Context context) {
        super(context);
    }
    
    
    @Nullable
    private static MetadataInformationActionListEntry getFirstActionValue(@NonNull MetadataInformation metadataInformation) {
        return metadataInformation.action_list.isEmpty() ? null : metadataInformation.action_list.get(0);
    }
    
    
    @NonNull
    private static String getFirstSourceValue(@Nullable List<MetadataInformationDataListEntry> list) {
        return list != null && !list.isEmpty() ? list.get(0).source : "";
    }
    
    @ColorInt
    private int getMeetingActionButtonBGColor(@NonNull MetadataInformation metadataInformation) {
        MetadataInformationActionListEntry firstActionValue = getFirstActionValue(metadataInformation);
        
        //If the color is invalid, this returns the default branding color
        int defaultColor = BrandingStore.getUiBrandingColor(context);
        return firstActionValue == null ? defaultColor : ViewUtils.parseColor(firstActionValue.bg_color, defaultColor);
    }
    
    @ColorInt
    private static int getMeetingActionButtonFGColor(@NonNull MetadataInformation metadataInformation) {
        MetadataInformationActionListEntry firstActionValue = getFirstActionValue(metadataInformation);
        return  firstActionValue == null ? Color.WHITE : ViewUtils.parseColor(firstActionValue.color, Color.WHITE);
    }
    
    @NonNull
    private static String getMeetingActionButtonText(@NonNull MetadataInformation metadataInformation) {
        MetadataInformationActionListEntry firstActionValue = getFirstActionValue(metadataInformation);
        return firstActionValue == null ? "" : firstActionValue.text;
    }
    
    @NonNull
    private static String getMeetingIdText(@NonNull MetadataInformation metadataInformation) {
        return getFirstSourceValue(metadataInformation.description_data_list);
    }
    
    @NonNull
    private static String getMeetingImageUrl(@NonNull MetadataInformation metadataInformation) {
        String firstSourceValue = getFirstSourceValue(metadataInformation.image_url_data_list);
        return CoreUtils.isEmpty(firstSourceValue) ? ImageHelper.toResourceString(R.drawable.ic_placeholder_link) : firstSourceValue;
    }
    
    @NonNull
    private static String getMeetingLinkTitleText(@NonNull MetadataInformation metadataInformation) {
        return getFirstSourceValue(metadataInformation.title_data_list);
    }
    
    
    @Override
    protected void applyParams(@NonNull UIBLinkPreviewMeeting.Params params) {
        super.applyParams(params);
        
        final AppController controller = AppController.getInstance(context);
        // Returns before the visibility logic, so without a controller the block keeps whatever
        // visibility and content it had.
        if(controller == null) {
            return;
        }
        
        final MetadataInformation metadataInformation = params.metadataInformation;
        if(metadataInformation == null) {
            setVisible(false);
            return;
        }
        setVisible(true);
        
        // 60dip thumbnail with 16dip margins on the left, top and bottom and 20dip on the right,
        // rebuilt on every apply.
        leftImage.setParams(
                new UIBThumbImage.Params(context)
                        .setTargetImageDimensionDip(60)
                        .setImageMarginRightDip(20)
                        .setImageMarginLeftDip(16)
                        .setImageMarginTopDip(16)
                        .setImageMarginBottomDip(16)
                        .setHasImageOutline(false)
                        .setImage(new ImageSource(getMeetingImageUrl(metadataInformation)))
        );
        
        meetingIdText.setText(getMeetingIdText(metadataInformation));
        
        actionButton.setText(getMeetingActionButtonText(metadataInformation));
    
        Drawable background = actionButton.getBackground();
        // The fill colour is only applied when the button's background is a RoundedRippleDrawable.
        // Any other background keeps its colour while the text colour below still changes.
        if(background instanceof RoundedRippleDrawable) {
            ((RoundedRippleDrawable) background).setFillColor(getMeetingActionButtonBGColor(metadataInformation));
        }
        
        actionButton.setTextColor(getMeetingActionButtonFGColor(metadataInformation));
        
        titleText.setText(getMeetingLinkTitleText(metadataInformation));
        
        // Captured at apply time, so a click opens the URL from the last applied metadata.
        final String linkUrl = metadataInformation.link_url;
        urlText.setText(linkUrl);
        urlText.setTextColor(BrandingStore.getUiBrandingColor(context));
        
        // A single listener instance is built and shared by both targets, so the row and the
        // button behave the same way.
        View.OnClickListener listener = createActionParamsBasedClickListener(new Runnable() {
            @Override
            public void run() {
                AppController.openUrl(controller.getMainActivity(), linkUrl);
            }
        });
        bottomRowContainer.setOnClickListener(listener);
        actionButton.setOnClickListener(listener);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_link_preview_meeting;
    }
    
    @Override
    protected void initView(View view) {
        leftImage = (UIBVThumbImage) view.findViewById(R.id.component_ui_block_link_preview_meeting_left_image);
        meetingIdText = (TextView) view.findViewById(R.id.component_ui_block_link_preview_meeting_meeting_id_text);
        actionButton = (REButton) view.findViewById(R.id.component_ui_block_link_preview_meeting_action_button);
        // The 32dp minimum is converted to pixels for the current display once, when the view is
        // set up.
        actionButton.setMinimumHeight((int)ViewUtils.dpToPx(context, 32.0F));
        bottomRowContainer = view.findViewById(R.id.component_ui_block_link_preview_meeting_bottom_row_container);
        titleText = (TextView) view.findViewById(R.id.component_ui_block_link_preview_meeting_title);
        urlText = (TextView) view.findViewById(R.id.component_ui_block_link_preview_meeting_domain_text);
    }
    
}
