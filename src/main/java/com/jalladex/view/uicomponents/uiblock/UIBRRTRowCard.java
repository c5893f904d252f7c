/*
 * Builds a horizontal card for one rich-text row whose content is a campus link. The link's image,
 * name and description fill the card, the row's padding becomes the card margins, and the row's
 * layout gives the card its gravity. Params is filled first, through setCardRow from a full row or
 * through setCardRowContent from bare card content, as the cards carousel does. applyParams then
 * attaches a click handler that forwards the link and an optional analytics extra to
 * UIBRRTRowText.handleCampusLinkClick. Without link data the card is reset to an empty, centred,
 * zero-margin state.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.whitelabel.RowLayoutUtils;
import app.ui.FontManager;
import app.ui.ImageHelper;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.controller.service.analytics.AnalyticsEvent;
import com.jalladex.studentlifemobileapi.resource.CampusLink;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowAbstractContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardContent;

public class UIBRRTRowCard extends AbstractUIBHorizontalCard<UIBRRTRowCard.Params> {

    public UIBRRTRowCard(@NonNull final Context context) {
        super(context);
    }

    /*
     * Logic
     */

    @Override
    protected void applyParams(final @NonNull Params params) {
        super.applyParams(params);

        @Nullable final CampusLink campusLink = params.campusLink;

        final @Nullable Integer linkClickAnalyticsExtraInt = params.linkClickAnalyticsExtraInt;

        // The campus-link handler is attached only when the params carry no listener of their own
        // and a link is present; if neither holds, no listener is set here.
        if (params.onClickListener == null && campusLink != null) {

            setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    UIBRRTRowText.handleCampusLinkClick(context, campusLink, AnalyticsEvent.RICH_TEXT_CARD_CLICK, linkClickAnalyticsExtraInt);
                }
            });
        }
    }

    /*
     * Params
     */

    public static class Params extends AbstractUIBHorizontalCard.Params<UIBRRTRowCard> {

        @Nullable private CampusLink campusLink;
        @Nullable private Integer    linkClickAnalyticsExtraInt;

        public Params(final @NonNull Context context) {
            super(context);

            // Defaults applied before any setter runs: the image sits flush with no margins, no
            // outline and no rounding, sized at 70 dp, with a bold 16 sp title over a 14 sp
            // description. Later setter calls can still override these.
            setImageMarginBottomDip(0);
            setImageMarginLeftDip(0);
            setImageMarginTopDip(0);
            setHasImageOutline(false);

            setTargetImageRoundingRadiusDip(0);
            setTargetImageDimensionDip(70);

            setTitleTextStyle(FontManager.FontWeight.BOLD);
            setTitleTextSizeSP(16.0F);
            setDescriptionTextSizeSP(14.0F);
        }

        public Params setCardRow(final @Nullable RRTRow cardRowData) {
            @Nullable RRTRowCardContent cardContent = null;

            @Nullable RRTRowAbstractContent abstractCardContent;

            // Content of any other type, or a null row, leaves cardContent null, which sends
            // setCardRowContent into its empty branch.
            if (cardRowData != null && (abstractCardContent = cardRowData.content) instanceof RRTRowCardContent) {
                cardContent = ((RRTRowCardContent) abstractCardContent);

            }

            return setCardRowContent(cardRowData, cardContent);
        }

        public Params setCardRowContent(final @Nullable RRTRow cardRowData, final @Nullable RRTRowCardContent cardContent) {
            final String cardDescription;
            final @Nullable CampusLink cardLinkData;

            // A card needs both content and link_data; content without link_data is treated the
            // same as no content at all.
            if (cardContent != null && (cardLinkData = cardContent.link_data) != null) {
                this.campusLink = cardLinkData;

                setCardGravity(RowLayoutUtils.getGravity(cardRowData));

                // A null row, as the carousel passes, gives zero margins instead of reading row
                // padding; gravity is still taken from RowLayoutUtils with that null row.
                if (cardRowData == null) {
                    setCardLeftMarginDip(0);
                    setCardRightMarginDip(0);
                    setCardTopMarginDip(0);
                    setCardBottomMarginDip(0);

                }
                else {
                    setCardLeftMarginDip(cardRowData.padding_left);
                    setCardRightMarginDip(cardRowData.padding_right);
                    setCardTopMarginDip(cardRowData.padding_top);
                    setCardBottomMarginDip(cardRowData.padding_bottom);
                }

                setImage(new ImageHelper.ImageSource(cardContent.link_data.img_url));
                setTitle(cardContent.link_data.name);

                cardDescription = cardContent.link_data.description;

            }
            else {
                // Clearing the link matters when a Params object is reused: otherwise an earlier
                // link would stay set and applyParams would still make the empty card clickable.
                this.campusLink = null;

                setCardGravity(Gravity.CENTER);
                setCardLeftMarginDip(0);
                setCardRightMarginDip(0);
                setCardTopMarginDip(0);
                setCardBottomMarginDip(0);

                setImage((ImageHelper.ImageSource) null);
                setTitle("");

                cardDescription = "";
            }

            // Runs after both branches, so the description is always overwritten, either with the
            // link's text or with an empty string.
            setDescription(cardDescription);

            return this;
        }

        public Params setLinkClickAnalyticsExtraInt(final @Nullable Integer linkClickAnalyticsExtraInt) {
            this.linkClickAnalyticsExtraInt = linkClickAnalyticsExtraInt;

            return this;
        }
    }
}
