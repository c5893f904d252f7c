/*
 * Lays out a horizontally paging strip of link cards from a rich-text row whose content is a cards
 * carousel. applyParams narrows the row's content to the carousel type, and applyParamsWithContent
 * rebuilds every page from scratch. It sizes each card from the container's measured width, builds
 * the card as a UIBRRTRowCard, and gives each page its own left and right padding. Because the
 * width is only known after layout, initView watches the container's size and re-runs applyParams
 * once it has a real size, so the same params can be applied more than once.
 */
package com.jalladex.view.uicomponents.uiblock;

import app.chat.AppController;
import app.ui.ViewUtils;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dub.app.fortlewis.R;
import com.jalladex.androidutils.view.uicomponents.ViewSizeObserver;
import com.jalladex.androidutils.view.uicomponents.pager.REHorizontalPagerScrollView;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowAbstractContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardContent;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRowCardsCarouselContent;

public class UIBRRTRowCardsCarousel extends AbstractUIB<UIBRRTRowCardsCarousel.Params> {

    /**
     * Gap in dp between neighbouring cards; it is also subtracted twice when deriving the card
     * width.
     */
    private final static int CARDS_HORIZONTAL_SPACING_DIP = 16;

    private REHorizontalPagerScrollView cardsContainer;

    @NonNull private final UIBlockRecycler uiBlockRecycler = new UIBlockRecycler();

    private final float cardShadowPaddingPixels;

    public UIBRRTRowCardsCarousel(@NonNull final Context context) {
        super(context);

        // Two dp converted to pixels once, then passed to
        // AbstractUIBHorizontalCard.sanitizePaddingForCards with every row padding this carousel
        // applies.
        this.cardShadowPaddingPixels = ViewUtils.dpToPx(context, 2.0F);
    }

    /*
     * Logic
     */

    private void applyParamsWithContent(final @NonNull Params params, @Nullable final RRTRow cardsCarouselRowData, final @Nullable RRTRowCardsCarouselContent cardsCarouselContent) {
        // Pages are removed first because applyParams can run again from the size observer;
        // without this, each pass would append another full set of cards.
        cardsContainer.clearPages();

        final AppController appController = AppController.getInstance(context);
        // A missing row, non-carousel content or no AppController hides the container; the pages
        // were already cleared above.
        if (cardsCarouselRowData == null || cardsCarouselContent == null || appController == null) {
            cardsContainer.setVisibility(View.GONE);

        }
        else {
            final int cardMaxWidthPx = Math.round(ViewUtils.dpToPx(context, 500.0F));
            final int cardHorizontalSpacingPx = Math.round(ViewUtils.dpToPx(context, CARDS_HORIZONTAL_SPACING_DIP));
            final int rowPaddingLeftPx = sanitizePadding(ViewUtils.dpToPx(context, cardsCarouselRowData.padding_left));
            final int rowPaddingRightPx = sanitizePadding(ViewUtils.dpToPx(context, cardsCarouselRowData.padding_right));

            // Card width is the measured container width minus the left row padding and two
            // spacings. Example at density 2 with a sanitized left padding of 0: a 1200 px
            // container and 32 px spacing give 1200 - 0 - 32 - 32 = 1136 px. Before the container
            // is measured, its width is 0 and the result is negative.
            final int cardFixedWidth = Math.round(cardsContainer.getMeasuredWidth() - rowPaddingLeftPx - cardHorizontalSpacingPx - cardHorizontalSpacingPx);

            // Half of any excess over the 500 dp cap is added beside each card, and it is never
            // negative. Continuing the example, the cap is 1000 px, so (1136 - 1000) / 2 = 68 px;
            // a card at or under the cap gets 0.
            final int cardsContainerLateralPadding = Math.max(0, (cardFixedWidth - cardMaxWidthPx) / 2);

            final int cardsCount = cardsCarouselContent.cards.size();
            for (int i=0; i<cardsCount; i++) {
                final RRTRowCardContent cardContent = cardsCarouselContent.cards.get(i);

                final boolean isFirstCard = (i == 0);

                final boolean isLastCard = (i == cardsCount - 1);

                // Each card gets bare content with a null row and zeroed margins, so spacing comes
                // only from page padding; every card shares the same fixed width and analytics
                // extra.
                final UIBRRTRowCard uibRRTCard = uiBlockRecycler.createUIBlock(appController.getMainActivity(),
                        new UIBRRTRowCard.Params(context)
                            .setCardRowContent(null, cardContent)
                            .setLinkClickAnalyticsExtraInt(params.linkClickAnalyticsExtraInt)
                            .setCardTopMarginDip(0)
                            .setCardLeftMarginDip(0)
                            .setCardBottomMarginDip(0)
                            .setCardRightMarginDip(0)
                            .setCardFixedWidthPixels(cardFixedWidth)

                            );

                // Only the first page adds the row's left padding, and only the last adds its
                // right padding; pages in between get the lateral padding plus one spacing on
                // their right. With three cards and the numbers above, the left paddings are 68 +
                // L, 0, 0 and the right paddings are 100, 100, 68 + R.
                final int currentCardLeftPaddingPx = (isFirstCard ? cardsContainerLateralPadding + rowPaddingLeftPx : 0);
                final int currentCardRightPaddingPx = (isLastCard ? cardsContainerLateralPadding + rowPaddingRightPx : cardsContainerLateralPadding + cardHorizontalSpacingPx);

                cardsContainer.appendPage(uibRRTCard.getInflatedView(), currentCardLeftPaddingPx, currentCardRightPaddingPx);
            }

            // Vertical row padding goes on the container itself; horizontal padding stays 0 here
            // because it is applied per page.
            cardsContainer.setPadding(0, sanitizePadding(ViewUtils.dpToPx(context, cardsCarouselRowData.padding_top)), 0, sanitizePadding(ViewUtils.dpToPx(context, cardsCarouselRowData.padding_bottom)));

            cardsContainer.setVisibility(View.VISIBLE);
        }
    }

    private int sanitizePadding(final float paddingPixels) {
        return AbstractUIBHorizontalCard.sanitizePaddingForCards(paddingPixels, cardShadowPaddingPixels);
    }

    @Override
    protected void applyParams(final @NonNull Params params) {
        super.applyParams(params);

        @Nullable final RRTRow cardsCarouselRowData = params.cardsCarouselRowData;

        @Nullable RRTRowCardsCarouselContent cardsCarouselContent = null;
        final @Nullable RRTRowAbstractContent cardCarouselAbstractContent;
        if (cardsCarouselRowData != null && (cardCarouselAbstractContent = cardsCarouselRowData.content) instanceof RRTRowCardsCarouselContent) {
            cardsCarouselContent = (RRTRowCardsCarouselContent) cardCarouselAbstractContent;

        }

        applyParamsWithContent(params, cardsCarouselRowData, cardsCarouselContent);
    }

    /*
     * Utils
     */

    @Override
    protected int getLayoutResId() {
        return R.layout.ui_block_rrt_row_cards_carousel;
    }

    @Override
    protected void initView(final View currentView) {
        this.cardsContainer = currentView.findViewById(R.id.ui_block_rrt_row_cards_carousel_cards_container);

        // Re-layout the cards once the container has a real size
        new ViewSizeObserver(cardsContainer) {

            @Override
            protected void viewSizeChanged(final int width, final int height) {
                // Zero sizes are ignored, and nothing runs until params exist, so early layout
                // passes don't build cards from a zero width.
                if (width != 0 && height != 0 && params != null) {
                    applyParams(params);

                }
            }
        };
    }

    /*
     * Params
     */

    public static class Params extends AbstractUIBParams<UIBRRTRowCardsCarousel> {

        @Nullable private       RRTRow     cardsCarouselRowData;
        @Nullable private       Integer    linkClickAnalyticsExtraInt;

        public Params(@NonNull final Context context) {
            super(context);
        }

        /**
         * The row is stored as given; whether its content is a cards carousel is checked in
         * applyParams.
         */
        public Params setCardsCarouselRowData(final @Nullable RRTRow cardsCarouselSubResourceToDisplayData) {
            this.cardsCarouselRowData = cardsCarouselSubResourceToDisplayData;

            return this;
        }

        public Params setLinkClickAnalyticsExtraInt(final @Nullable Integer linkClickAnalyticsExtraInt) {
            this.linkClickAnalyticsExtraInt = linkClickAnalyticsExtraInt;

            return this;
        }
    }
}
