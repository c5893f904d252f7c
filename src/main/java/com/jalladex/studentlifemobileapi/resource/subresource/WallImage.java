/*
 * Wall image with a full URL and a thumbnail URL. Static helpers read lists of images for display
 * and turn a list of URLs into the "image_list" payload sent to the API.
 */
package com.jalladex.studentlifemobileapi.resource.subresource;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.studentlifemobileapi.resource.AbstractResource;
import com.jalladex.studentlifemobileapi.resource.request.edit.param.value.PrimitiveObjectsArray;
import com.jalladex.utils.CoreUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An image attached to a wall post or comment.
 */
public class WallImage extends AbstractResource.AbstractSubResource {

    @NonNull
    public final String image_url;
    @NonNull
    public final String image_thumb_url;

    public WallImage(final JSONObject jsonObject) {
        super(jsonObject);

        // A missing image_url becomes an empty string.
        image_url = CoreUtils.optStringWithDefault(jsonObject, "image_url", "");
        // The thumbnail falls back to the full URL, so an object with only image_url uses that URL
        // for both.
        image_thumb_url = CoreUtils.optStringWithDefault(jsonObject, "image_thumb_url", image_url);
    }

    /**
     * True only for two or more images; an empty list gives false.
     */
    public static boolean hasMultiImages(@NonNull final List<WallImage> images) {
        return images.size() > 1;
    }

    @Nullable
    public static String getImageUrl(@NonNull final List<WallImage> images) {
        // Only the first image counts; an empty list gives null, not an empty string.
        return images.isEmpty() ? null : images.get(0).image_url;
    }

    @Nullable
    public static String getImageThumbUrl(@NonNull final List<WallImage> images) {
        // Works like getImageUrl, but returns the first image's thumbnail.
        return images.isEmpty() ? null : images.get(0).image_thumb_url;
    }

    @NonNull
    public static List<String> getImagesUrl(@NonNull final List<WallImage> images) {
        // A new list in the same order as the input; an empty input gives an empty list.
        final List<String> urls = new ArrayList<>();
        for (final WallImage image : images) {
            urls.add(image.image_url);
        }
        return urls;
    }

    @NonNull
    public static List<String> getImagesThumbUrl(@NonNull final List<WallImage> images) {
        final List<String> urls = new ArrayList<>();
        for (final WallImage image : images) {
            urls.add(image.image_thumb_url);
        }
        return urls;
    }

    /** the "image_list" value of a post or comment sent to the API: one {"image_url": ...} object per URL */
    @NonNull
    public static PrimitiveObjectsArray imageUrlsToPrimitiveObjectsArray(@Nullable final List<String> imageUrls) {
        // A null list of URLs gives an empty array, not null.
        final PrimitiveObjectsArray array = new PrimitiveObjectsArray();
        if (imageUrls != null) {
            for (final String imageUrl : imageUrls) {
                final JSONObject image = new JSONObject();
                try {
                    // If put fails, the stack trace is printed and the object is still added,
                    // without its image_url.
                    image.put("image_url", imageUrl);
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
                array.addJSONObject(image);
            }
        }
        return array;
    }
}
