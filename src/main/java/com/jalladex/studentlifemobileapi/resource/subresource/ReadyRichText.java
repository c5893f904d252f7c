/*
 * Holds a rich-text resource as its plain text plus an optional RRTV2 body, and supplies the
 * stylers that decide row alignment and paddings. Text parsed from JSON takes its body from "v2",
 * else from "v1". Plain text given directly is wrapped into one text row and styled at once. A
 * RichTextStyler keeps per-row-type alignments and four padding tables, each a PaddingStore in
 * which a null row-type key is the wildcard for types with no entry of their own. Vertical
 * paddings depend on the neighbouring row: first-row and last-row tables apply at the edges, and
 * an inter-row gap is split in half between the two rows.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowAlign.ALIGN_CENTER;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowAlign.ALIGN_LEFT;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_CARD;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_CARDS_CAROUSEL;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_IMAGE;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_IMAGES_CAROUSEL;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT;
import static com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType.RRT_ROW_TYPE_YOUTUBE_VIDEO;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.WallPost;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowAlign;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadyRichText extends AbstractResource.AbstractSubResource {

    public final @NonNull String plain_text;

    /**
     * Null when a caller passes null, or when neither the "v2" nor the "v1" JSON entry yields a
     * body.
     */
    public final @Nullable RRTV2 v2;

    public ReadyRichText(final @NonNull String plain_text, final @Nullable RRTV2 v2) {
        this.plain_text = plain_text;
        this.v2 = v2;
    }

    //Given a "plain text", build a proper RichText out of it.
    public ReadyRichText(final @NonNull String plain_text, final @NonNull RichTextStyler richTextStyler, final boolean insertURIAsLinks) {
        this.plain_text = plain_text;
        final List<RRTRow> rows = new ArrayList<>();
        // The row starts center-aligned with all four paddings zero, and its text content is built
        // from the same plain text.
        rows.add(new RRTRow(RRTRow.RRTRowType.RRT_ROW_TYPE_TEXT, RRTRow.RRTRowAlign.ALIGN_CENTER, 0, 0, 0, 0, new RRTRowTextContent(plain_text, false, insertURIAsLinks)));
        // The unstyled RRTV2 is only an intermediate; the field keeps the copy returned by
        // RRTV2.copyWithStyle.
        this.v2 = RRTV2.copyWithStyle(new RRTV2(null, rows), richTextStyler);
    }

    public ReadyRichText(final JSONObject jsonObject) throws JSONException {
        // Read through CoreUtils with the empty string given as the default value.
        this.plain_text = CoreUtils.optStringWithDefault(jsonObject, "plain_text", "");

        // The "v2" entry wins, and only a null result from it leads to reading "v1". Both go
        // through the same RRTV2 factory, so the field ends up null when neither entry gives a
        // body.
        final RRTV2 v2 = ResourceFactory.createResourceFromJSON(RRTV2.class, jsonObject, "v2");
        if (v2 == null) {
            //fall back to the older "v1" entry
            this.v2 = ResourceFactory.createResourceFromJSON(RRTV2.class, jsonObject, "v1");
        } else {
            this.v2 = v2;
        }
    }

    /**
     * Builds a new instance rather than changing the given one: the plain text is carried over and
     * only the body is restyled.
     */
    public static @NonNull ReadyRichText copyWithStyle(final @NonNull ReadyRichText readyRichText, final @NonNull RichTextStyler richTextStyler) {
        return new ReadyRichText(readyRichText.plain_text, RRTV2.copyWithStyle(readyRichText.v2, richTextStyler));
    }

    /**
     * Builder-style holder of styling rules: each setter records an entry and returns this so
     * calls chain, and a later call for the same row type and side overwrites an earlier one.
     * FORM_RICH_TEXT_STYLER, for example, gives a first text row a top padding of 32 through the
     * wildcard, while a first image row gets 0 from its own entry; text gets left and right 32,
     * images 0.
     */
    public static class RichTextStyler {

        /**
         * There is no wildcard for alignment, and a null value stored by setRowTypeAlign reads
         * back the same as no entry.
         */
        private final @NonNull Map<RRTRowType, RRTRowAlign> aligns = new HashMap<>();
        /**
         * Top, left, bottom and right paddings per row type; they are the base values that the
         * edge and inter-row tables below may replace for top and bottom.
         */
        private final @NonNull PaddingsStore generalPaddings = new PaddingsStore();
        /**
         * Top padding of the row with no row above it; falls back to the general top padding.
         */
        private final @NonNull PaddingStore firstRowTopPaddings = new PaddingStore();
        /**
         * Bottom padding of the row with no row below it; falls back to the general bottom
         * padding.
         */
        private final @NonNull PaddingStore lastRowBottomPaddings = new PaddingStore();
        /**
         * Keyed by the upper row's type. Each inner store is keyed by the lower row's type and
         * holds the full gap, of which each of the two rows takes half.
         */
        private final @NonNull Map<RRTRowType, PaddingStore> interRowVerticalPaddings = new HashMap<>();

        private static final RichTextStyler WALL_TOP_LEVEL_POST_RRT_STYLER;
        private static final RichTextStyler WALL_SUB_LEVEL_POST_RRT_STYLER;

        //Rich Text Stylers
        public static final RichTextStyler FORM_RICH_TEXT_STYLER = new RichTextStyler()
                .setRowTypeAlign(RRT_ROW_TYPE_TEXT, ALIGN_LEFT)
                .setRowTypeAlign(RRT_ROW_TYPE_IMAGE, ALIGN_CENTER)
                .setRowTypeAlign(RRT_ROW_TYPE_IMAGES_CAROUSEL, ALIGN_CENTER)
                .setRowTypeAlign(RRT_ROW_TYPE_YOUTUBE_VIDEO, ALIGN_CENTER)
                .setFirstRowTopPadding(null, 32)
                .setLastRowBottomPadding(null, 16)
                .setRowTypeGeneralPadding(null, null, 32, null, 32)
                .setRowTypeGeneralPadding(RRT_ROW_TYPE_IMAGE, null, 0, null, 0)
                .setRowTypeGeneralPadding(RRT_ROW_TYPE_IMAGES_CAROUSEL, null, 0, null, 0)
                .setRowTypeGeneralPadding(RRT_ROW_TYPE_YOUTUBE_VIDEO, null, 0, null, 0)
                .setInterRowVerticalPadding(RRT_ROW_TYPE_IMAGE, RRT_ROW_TYPE_TEXT, 32)
                .setInterRowVerticalPadding(RRT_ROW_TYPE_IMAGES_CAROUSEL, RRT_ROW_TYPE_TEXT, 32)
                .setInterRowVerticalPadding(RRT_ROW_TYPE_YOUTUBE_VIDEO, RRT_ROW_TYPE_TEXT, 32)
                .setFirstRowTopPadding(RRT_ROW_TYPE_IMAGE, 0)
                .setFirstRowTopPadding(RRT_ROW_TYPE_IMAGES_CAROUSEL, 0)
                .setFirstRowTopPadding(RRT_ROW_TYPE_YOUTUBE_VIDEO, 0);

        /**
         * A new instance on every call is needed because both wall stylers modify the returned
         * object in place through the chaining setters. Sharing one instance would merge their
         * settings into a single object.
         */
        private static RichTextStyler buildCommunityBaseRichTextStyler() {
            final RichTextStyler baseRichTextStyler = new RichTextStyler()
                    .setRowTypeAlign(RRT_ROW_TYPE_TEXT, ALIGN_LEFT)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_TEXT, 8, null, 0, null)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARD, 8, null, 8, null)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, 8, null, 8, null)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_IMAGE, 8, 0, 8, 0)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_IMAGES_CAROUSEL, 8, 0, 8, 0)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_YOUTUBE_VIDEO, 8, 0, 8, 0)
                    .setFirstRowTopPadding(null, 0)
                    .setLastRowBottomPadding(null, 0)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_TEXT, RRT_ROW_TYPE_IMAGE, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_TEXT, RRT_ROW_TYPE_IMAGES_CAROUSEL, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_TEXT, RRT_ROW_TYPE_CARD, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_TEXT, RRT_ROW_TYPE_CARDS_CAROUSEL, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_TEXT, RRT_ROW_TYPE_YOUTUBE_VIDEO, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_CARD, RRT_ROW_TYPE_IMAGE, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_CARD, RRT_ROW_TYPE_IMAGES_CAROUSEL, 32)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_CARD, RRT_ROW_TYPE_CARD, 8)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, RRT_ROW_TYPE_IMAGE, 16)
                    .setInterRowVerticalPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, RRT_ROW_TYPE_IMAGES_CAROUSEL, 16);
            return baseRichTextStyler;
        }

        static {
            // Later calls overwrite only the sides they pass: text keeps the base top 8 and bottom
            // 0 but gets left and right 16. As a last row, text gets a bottom padding of 16, a
            // card 32, a cards carousel 8, and an image 0 from the base wildcard.
            WALL_TOP_LEVEL_POST_RRT_STYLER = buildCommunityBaseRichTextStyler()
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_TEXT, null, 16, null, 16)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARD, null, 16, null, 16)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, null, 16, null, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_CARD, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, 16)
                    .setLastRowBottomPadding(RRT_ROW_TYPE_TEXT, 16)
                    .setLastRowBottomPadding(RRT_ROW_TYPE_CARD, 32)
                    .setLastRowBottomPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, 8);

            // Sub-level posts set the side paddings of text and cards to 0, and give a first card,
            // carousel, image or video row a top padding of 16. A first text row keeps 0 from the
            // base wildcard. Every last row gets 8, since no type has its own last-row entry.
            WALL_SUB_LEVEL_POST_RRT_STYLER = buildCommunityBaseRichTextStyler()
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_TEXT, null, 0, null, 0)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARD, null, 0, null, 0)
                    .setRowTypeGeneralPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, null, 0, null, 0)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_CARD, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_CARDS_CAROUSEL, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_IMAGE, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_IMAGES_CAROUSEL, 16)
                    .setFirstRowTopPadding(RRT_ROW_TYPE_YOUTUBE_VIDEO, 16)
                    .setLastRowBottomPadding(null, 8);
        }

        public RichTextStyler() {
        }

        /**
         * Returns one of two shared instances, so calling setters on the result changes the
         * styling of every wall post of that level.
         */
        public static RichTextStyler getRRTSForWallPost(final @NonNull WallPost post) {
            if (post.isTopLevelPost()) {
                return WALL_TOP_LEVEL_POST_RRT_STYLER;
            } else {
                return WALL_SUB_LEVEL_POST_RRT_STYLER;
            }
        }

        /**
         * A type without its own non-null entry gets defaultAlign.
         */
        public @NonNull RRTRowAlign getStyledAlign(final @NonNull RRTRowType rowType, final @NonNull RRTRowAlign defaultAlign) {
            final RRTRowAlign val = aligns.get(rowType);
            return val == null ? defaultAlign : val;
        }

        /**
         * bottomRowType is the type of the row below, or null for the last row. The general bottom
         * padding g feeds every branch: with no inter-row table for this type the result is g, and
         * with a table the lookup falls back to 2g, so halving returns g again. For example, in
         * the community base a text row above an image looks up 32 and returns 16, and the image's
         * top is also 16, making a gap of 32. An odd value such as 15 gives 7 plus 7.
         */
        public int getStyledBottomPadding(final @NonNull RRTRowType rowType, final int defaultBottomPadding, final @Nullable RRTRowType bottomRowType) {
            final int styledBottomGenericPadding = generalPaddings.getStyledBottomPadding(rowType, defaultBottomPadding);
            if (bottomRowType == null) {//bottom of rrtv2
                return lastRowBottomPaddings.getStyledPadding(rowType, styledBottomGenericPadding);
            } else {
                final PaddingStore paddingStore = interRowVerticalPaddings.get(rowType);
                if (paddingStore == null) {
                    return styledBottomGenericPadding;
                } else {
                    //NB: when in between rows, we use half of the set padding
                    return paddingStore.getStyledPadding(bottomRowType, styledBottomGenericPadding * 2) / 2;
                }
            }
        }

        public int getStyledLeftPadding(final @NonNull RRTRowType rowType, final int defaultLeftPadding) {
            return generalPaddings.getStyledLeftPadding(rowType, defaultLeftPadding);
        }

        public int getStyledRightPadding(final @NonNull RRTRowType rowType, final int defaultRightPadding) {
            return generalPaddings.getStyledRightPadding(rowType, defaultRightPadding);
        }

        /**
         * Mirror of getStyledBottomPadding, except that the inter-row table is found by the type
         * of the row above and then searched for this row's type, so both halves of one gap come
         * from the same entry. The fallback is this row's own general top padding. In
         * FORM_RICH_TEXT_STYLER, a text row under an image gets 32 / 2 = 16.
         */
        public int getStyledTopPadding(final @NonNull RRTRowType rowType, final int defaultTopPadding, final @Nullable RRTRowType topRowType) {
            final int styledTopGenericPadding = generalPaddings.getStyledTopPadding(rowType, defaultTopPadding);
            if (topRowType == null) {//top of rrtv2
                return firstRowTopPaddings.getStyledPadding(rowType, styledTopGenericPadding);
            } else {
                final PaddingStore paddingStore = interRowVerticalPaddings.get(topRowType);
                if (paddingStore == null) {
                    return styledTopGenericPadding;
                } else {
                    //NB: when in between rows, we use half of the set padding
                    return paddingStore.getStyledPadding(rowType, styledTopGenericPadding * 2) / 2;
                }
            }
        }

        /**
         * A null rowType sets the wildcard. A null topPadding is stored and reads as no entry, so
         * that type then falls back to the wildcard.
         */
        public RichTextStyler setFirstRowTopPadding(final @Nullable RRTRowType rowType, final Integer topPadding) {
            firstRowTopPaddings.setRowTypePadding(rowType, topPadding);
            return this;
        }

        /**
         * The inner store for rowType is created on first use. A null verticalPadding is stored
         * and reads as no entry.
         */
        public RichTextStyler setInterRowVerticalPadding(final @NonNull RRTRowType rowType, final @NonNull RRTRowType bottomRowType, final @Nullable Integer verticalPadding) {
            PaddingStore paddingStore = interRowVerticalPaddings.get(rowType);
            if (paddingStore == null) {
                paddingStore = new PaddingStore();
                interRowVerticalPaddings.put(rowType, paddingStore);
            }
            paddingStore.setRowTypePadding(bottomRowType, verticalPadding);
            return this;
        }

        /**
         * Same null rules as setFirstRowTopPadding, applied to the last-row table.
         */
        public RichTextStyler setLastRowBottomPadding(final @Nullable RRTRowType rowType, final Integer bottomPadding) {
            lastRowBottomPaddings.setRowTypePadding(rowType, bottomPadding);
            return this;
        }

        /**
         * Passing a null rowAlign makes getStyledAlign return its default for that type.
         */
        public RichTextStyler setRowTypeAlign(final @NonNull RRTRowType rowType, final @Nullable RRTRowAlign rowAlign) {
            aligns.put(rowType, rowAlign);
            return this;
        }

        /**
         * A null rowType targets the wildcard. A null side keeps that side's earlier value instead
         * of clearing it, unlike the single-value setters.
         */
        public RichTextStyler setRowTypeGeneralPadding(final @Nullable RRTRowType rowType, final @Nullable Integer topPadding, final @Nullable Integer leftPadding, final @Nullable Integer bottomPadding, final @Nullable Integer rightPadding) {
            generalPaddings.setRowTypePaddings(rowType, topPadding, leftPadding, bottomPadding, rightPadding);
            return this;
        }
    }

    /**
     * One independent PaddingStore per side, so each side has its own wildcard and its own
     * fallback.
     */
    private static class PaddingsStore {

        private final PaddingStore topPaddings = new PaddingStore();
        private final PaddingStore leftPaddings = new PaddingStore();
        private final PaddingStore bottomPaddings = new PaddingStore();
        private final PaddingStore rightPaddings = new PaddingStore();

        public int getStyledBottomPadding(final @NonNull RRTRowType rowType, final int defaultBottomPadding) {
            return bottomPaddings.getStyledPadding(rowType, defaultBottomPadding);
        }

        public int getStyledLeftPadding(final @NonNull RRTRowType rowType, final int defaultLeftPadding) {
            return leftPaddings.getStyledPadding(rowType, defaultLeftPadding);
        }

        public int getStyledRightPadding(final @NonNull RRTRowType rowType, final int defaultRightPadding) {
            return rightPaddings.getStyledPadding(rowType, defaultRightPadding);
        }

        public int getStyledTopPadding(final @NonNull RRTRowType rowType, final int defaultTopPadding) {
            return topPaddings.getStyledPadding(rowType, defaultTopPadding);
        }

        public void setRowTypePaddings(final @Nullable RRTRowType rowType, final @Nullable Integer topPadding, final @Nullable Integer leftPadding, final @Nullable Integer bottomPadding, final @Nullable Integer rightPadding) {
            if (topPadding != null) {
                topPaddings.setRowTypePadding(rowType, topPadding);
            }
            if (leftPadding != null) {
                leftPaddings.setRowTypePadding(rowType, leftPadding);
            }
            if (bottomPadding != null) {
                bottomPaddings.setRowTypePadding(rowType, bottomPadding);
            }
            if (rightPadding != null) {
                rightPaddings.setRowTypePadding(rowType, rightPadding);
            }
        }
    }

    /**
     * Maps row type to padding, with the null key as the wildcard; this relies on HashMap
     * accepting a null key.
     */
    private static class PaddingStore {

        private final Map<RRTRowType, Integer> paddingValues = new HashMap<>();

        /**
         * Lookup order is the exact type, then the null wildcard key, then defaultPaddingValue. An
         * entry stored as null counts as absent at both steps.
         */
        public int getStyledPadding(final @NonNull RRTRowType rowType, final int defaultPaddingValue) {
            Integer val = paddingValues.get(rowType);
            if (val == null) {
                val = paddingValues.get(null);
                return val == null ? defaultPaddingValue : val;
            } else {
                return val;
            }
        }

        public void setRowTypePadding(final @Nullable RRTRowType rowType, final @Nullable Integer paddingValue) {
            paddingValues.put(rowType, paddingValue);
        }

    }
}
