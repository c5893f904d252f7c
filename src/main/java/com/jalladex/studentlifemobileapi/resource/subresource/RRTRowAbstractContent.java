/*
 * Base type for the content a row carries; each subclass names its row kind through getRRTRowType.
 * buildFromJSONObject maps a row type to a subclass and has ResourceFactory build it from the
 * content JSON. It then sanitizes the result: a carousel with exactly one item is collapsed into a
 * single image or card. An empty carousel or a null result becomes RRTRowUnknownContent, so
 * callers always receive a non-null content object.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.factory.ResourceFactory;
import com.jalladex.studentlifemobileapi.resource.subresource.RRTRow.RRTRowType;

import org.json.JSONObject;

public abstract class RRTRowAbstractContent extends AbstractResource.AbstractSubResource {

    public RRTRowAbstractContent() {
        super();
    }

    //INIT FROM JSON
    public RRTRowAbstractContent(JSONObject json) {
        super(json);
    }

    //UTILS
    @NonNull
    @SuppressWarnings("ConstantConditions")
    public static RRTRowAbstractContent buildFromJSONObject(@NonNull RRTRowType type, @NonNull JSONObject json) {
        // RRT_ROW_TYPE_UNKNOWN matches no branch and leaves clazz null; that null is passed to the
        // factory as is, and any null result is replaced in the sanitizer.
        Class<? extends RRTRowAbstractContent> clazz = type.equals(RRTRowType.RRT_ROW_TYPE_TEXT) ? RRTRowTextContent.class :
                type.equals(RRTRowType.RRT_ROW_TYPE_IMAGE) ? RRTRowImageContent.class :
                        type.equals(RRTRowType.RRT_ROW_TYPE_IMAGES_CAROUSEL) ? RRTRowImagesCarouselContent.class :
                            type.equals(RRTRowType.RRT_ROW_TYPE_CARD) ? RRTRowCardContent.class :
                                    type.equals(RRTRowType.RRT_ROW_TYPE_CARDS_CAROUSEL) ? RRTRowCardsCarouselContent.class :
                                        type.equals(RRTRowType.RRT_ROW_TYPE_YOUTUBE_VIDEO) ? RRTRowYoutubeVideoContent.class : null;
        return sanitizeRRTRowContentResource(ResourceFactory.createResourceFromJSON(clazz, json));
    }

    @NonNull
    private static RRTRowAbstractContent sanitizeRRTRowContentResource(@Nullable RRTRowAbstractContent rrtRowAbstractContent) {
        // A one-image carousel becomes an RRTRowImageContent. It takes that image's url but the
        // carousel's aspect_ratio, so the image's own aspect_ratio is dropped.
        if (rrtRowAbstractContent instanceof RRTRowImagesCarouselContent) {
            RRTRowImagesCarouselContent imagesCarouselContent = (RRTRowImagesCarouselContent) rrtRowAbstractContent;

            // Only a size of exactly 1 is collapsed; two or more images keep the carousel, and
            // zero images falls to the else branch.
            if (!imagesCarouselContent.images.isEmpty()) {
                if (imagesCarouselContent.images.size() == 1) {
                    rrtRowAbstractContent = new RRTRowImageContent(imagesCarouselContent.images.get(0).image_url, imagesCarouselContent.aspect_ratio);
                }
            } else {
                rrtRowAbstractContent = null;
            }

        } else if (rrtRowAbstractContent instanceof RRTRowCardsCarouselContent) {
            RRTRowCardsCarouselContent rrtRowCardsCarouselContent = (RRTRowCardsCarouselContent) rrtRowAbstractContent;

            if (!rrtRowCardsCarouselContent.cards.isEmpty()) {
                if (rrtRowCardsCarouselContent.cards.size() == 1) {
                    // A one-card carousel becomes a single card that keeps only that card's
                    // link_data.
                    rrtRowAbstractContent = new RRTRowCardContent(rrtRowCardsCarouselContent.cards.get(0).link_data);
                }
            } else {
                rrtRowAbstractContent = null;
            }
        }

        // Null here covers both an emptied carousel and a null from the factory; either way the
        // row gets unknown content instead of null.
        return (null == rrtRowAbstractContent ? new RRTRowUnknownContent() : rrtRowAbstractContent);
    }

    /**
     * RRTRow reads this to set its own type, so each subclass must return the constant matching
     * its class.
     */
    @NonNull
    public abstract RRTRowType getRRTRowType();
}
