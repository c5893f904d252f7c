/*
 * Base for rich-text renderers: it inflates the subclass layout into the host frame and turns a
 * ReadyRichText into an ordered list of UI block params. Content without v2 data becomes a single
 * plain-text row. Otherwise, an optional content-warning row comes first, followed by one block
 * per child row, chosen by the row's content type. The analytics extra and the long-click listener
 * are stored fields that are read only while params are built. Params built before they were set
 * keep the old values.
 */
package com.jalladex.view.uicomponents.richtext;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import app.ui.ViewUtils;

import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowAbstractContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardsCarouselContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImageContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowImagesCarouselContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowTextContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowYoutubeVideoContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTV2;
import com.jalladex.studentlifemobileapi.resource.subresource.ReadyRichText;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.uicomponents.uiblock.AbstractUIB;
import com.jalladex.view.uicomponents.uiblock.AbstractUIBParams;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowCard;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowCardsCarousel;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowImage;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowImagesCarousel;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowText;
import com.jalladex.view.uicomponents.uiblock.UIBRRTRowYoutubeVideo;

import java.util.ArrayList;
import java.util.List;

abstract class RichTextRenderer {

    @NonNull
    protected final Context context;

    @Nullable
    private Integer linkClickAnalyticsExtraInt;

    @Nullable
    private View.OnLongClickListener longClickListener;

    RichTextRenderer(@NonNull Context context, @NonNull FrameLayout rootLayout) {
        this.context = context;
        // getLayoutResId runs inside this base constructor, before subclass field initializers, so
        // it must not depend on subclass fields.
        ViewUtils.getInflater(context).inflate(getLayoutResId(), rootLayout, true);
    }

    @LayoutRes
    protected abstract int getLayoutResId();

    protected List<AbstractUIBParams<? extends AbstractUIB>> buildParams(@Nullable ReadyRichText richText) {
        List<AbstractUIBParams<? extends AbstractUIB>> output = new ArrayList<>();

        // A null input yields an empty list, so nothing is shown.
        if (richText == null) return output;

        final RRTV2 v2Data = richText.v2;
        if (v2Data == null) {
            // Without v2 data, the plain text is wrapped as a single text row. That row gets the
            // long-click listener but no analytics extra.
            output.add((new UIBRRTRowText.Params(this.context))
                .setTextContent(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, new RRTRowTextContent(richText.plain_text)))
                .setOnLongClickListener(this.longClickListener)
            );
        } else {
            if (!CoreUtils.isEmpty(v2Data.content_warning_prompt)) {
                // The warning prompt is placed before all child rows and carries neither the
                // listener nor the analytics extra.
                output.add((new UIBRRTRowText.Params(this.context))
                    .setTextContent(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, new RRTRowTextContent(v2Data.content_warning_prompt)))
                );
            }
            // Child order is kept. Rows that createRowParams rejects are left out instead of
            // leaving a gap.
            for (RRTRow row : v2Data.children) {
                AbstractUIBParams<? extends AbstractUIB> childParams = createRowParams(row);
                if (childParams == null) continue;
                output.add(childParams);
            }
        }

        return output;
    }

    @Nullable
    protected AbstractUIBParams<? extends AbstractUIB> createRowParams(@Nullable RRTRow row) {
        if (row == null) return null;

        AbstractUIBParams<? extends AbstractUIB> output;
        final RRTRowAbstractContent rowContent = row.content;

        // The first matching content type wins. The analytics extra reaches text, card and
        // cards-carousel rows, while the long-click listener reaches only text rows.
        if (rowContent instanceof RRTRowTextContent) {
            output = (new UIBRRTRowText.Params(this.context))
                .setTextContent(row)
                .setLinkClickAnalyticsExtraInt(this.linkClickAnalyticsExtraInt)
                .setOnLongClickListener(this.longClickListener);
        } else if (rowContent instanceof RRTRowImageContent) {
            output = (new UIBRRTRowImage.Params(this.context))
                .setImageRowData(row);
        } else if (rowContent instanceof RRTRowImagesCarouselContent) {
            output = (new UIBRRTRowImagesCarousel.Params(this.context))
                .setImagesCarouselRowData(row);
        } else if (rowContent instanceof RRTRowCardContent) {
            output = (new UIBRRTRowCard.Params(this.context))
                .setCardRow(row)
                .setLinkClickAnalyticsExtraInt(this.linkClickAnalyticsExtraInt);
        } else if (rowContent instanceof RRTRowCardsCarouselContent) {
            output = (new UIBRRTRowCardsCarousel.Params(this.context))
                .setCardsCarouselRowData(row)
                .setLinkClickAnalyticsExtraInt(this.linkClickAnalyticsExtraInt);
        } else if (rowContent instanceof RRTRowYoutubeVideoContent) {
            output = (new UIBRRTRowYoutubeVideo.Params(this.context))
                .setVideoRRTRow(row);
        } else {
            // Content that is null or of any other type gives null, which buildParams skips.
            return null;
        }

        return output;
    }

    @UiThread
    protected abstract void setContent(@Nullable ReadyRichText richText);

    /**
     * A null value is stored as is and passed on to the blocks built afterwards.
     */
    void setLinkClickAnalyticsExtraInt(@Nullable Integer linkClickAnalyticsExtraInt) {
        this.linkClickAnalyticsExtraInt = linkClickAnalyticsExtraInt;
    }

    void setOnLongClickListener(@Nullable View.OnLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

}
