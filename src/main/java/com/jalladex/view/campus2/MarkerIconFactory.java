/*
 * Turns campus point-of-interest categories into Google Maps marker icons: small plain dots,
 * larger dots with the category image inside, and a detailed icon for the selected place. Category
 * images are loaded once by preloadCategoryBitmaps into a cache keyed by the local image URL, and
 * later icon builders only read that cache. Plain and category icons are drawn onto a canvas and
 * memoised by size, color and URL. The selected icon is made by filling one reused inflated layout
 * and capturing it as a bitmap. Call preloadCategoryBitmaps before requesting category icons,
 * because an icon built without its image stays cached that way.
 */
package com.jalladex.view.campus2;

import app.chat.AppController;
import app.theme.BrandingStore;
import app.ui.ImageHelper;
import app.ui.ViewUtils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.dub.app.fortlewis.R;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.jalladex.androidutils.view.drawable.ColorCircleDrawable;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;
import com.jalladex.utils.CoreUtils;
import com.jalladex.view.campus.base.PageHost;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Not thread-safe: both caches are plain HashMaps and the selected-marker view is shared, so calls
 * are expected from one thread.
 */
class MarkerIconFactory {

    /**
     * Pixel sizes converted from dp once at construction. The marker sizes act as circle radii in
     * createCircleBitmap.
     */
    private final float strokeWidth;
    private final float smallMarkerSize;
    private final float largeMarkerSize;

    @NonNull
    private final AppController host;

    @NonNull
    private final PageHost mapPage;

    /**
     * Local image URL to its decoded bitmap, filled only by preloadCategoryBitmaps.
     */
    private final Map<String, Bitmap> bitmapCache = new HashMap<>();
    /**
     * Key to finished icon, where the key is size, color string and image URL joined with no
     * separator.
     */
    private final Map<String, BitmapDescriptor> markerIconCache = new HashMap<>();

    /**
     * Inflated on first use with no parent and then refilled for every selected marker.
     */
    @Nullable
    private View selectedMarkerView;

    MarkerIconFactory(@NonNull AppController host, @NonNull PageHost mapPage) {
        this.host = host;
        this.mapPage = mapPage;

        this.strokeWidth = ViewUtils.dpToPx(host.getMainActivity(), 1.0F);
        this.smallMarkerSize = ViewUtils.dpToPx(host.getMainActivity(), 6.0F);
        this.largeMarkerSize = ViewUtils.dpToPx(host.getMainActivity(), 16.0F);
    }

    /**
     * Categories that share a URL are decoded once. The decode is rounded up to whole pixels, so
     * with a largeMarkerSize of 16.4 it requests a 17x17 bitmap. A failed load leaves no entry, so
     * a later preload retries it.
     */
    void preloadCategoryBitmaps(@NonNull List<CampusPOICategory> categories) {
        for (CampusPOICategory category : categories) {
            String iconUrl = getCategoryImageUrl(category);

            Bitmap iconBitmap = bitmapCache.get(iconUrl);
            if (iconBitmap == null) {
                int sizePx = (int) Math.ceil(largeMarkerSize);
                iconBitmap = ImageHelper.loadBitmap(host.getMainActivity(), iconUrl, sizePx, sizePx);
                if (iconBitmap == null) {
                    bitmapCache.remove(iconUrl);
                } else {
                    bitmapCache.put(iconUrl, iconBitmap);
                }
            }
        }
    }

    @NonNull
    BitmapDescriptor createSelectedMarkerIcon(@NonNull CampusPOICategory category, @NonNull String name) {
        // An unparsable category color falls back to the UI branding color.
        final int categoryColor = ViewUtils.parseColor(category.color, BrandingStore.getUiBrandingColor(host.getMainActivity()));
        final Bitmap categoryIcon = getCategoryBitmap(category);

        if (selectedMarkerView == null) {
            selectedMarkerView = host.getMainActivity().getLayoutInflater().inflate(R.layout.component_locations_selected_marker, null);
        }

        final View topContainer = selectedMarkerView.findViewById(R.id.locations_selected_marker_top_container);
        final ImageView topImage = selectedMarkerView.findViewById(R.id.locations_selected_marker_top_image);
        final ImageView circle1 = selectedMarkerView.findViewById(R.id.locations_selected_marker_circle1);
        final ImageView circle2 = selectedMarkerView.findViewById(R.id.locations_selected_marker_circle2);
        final ImageView ring = selectedMarkerView.findViewById(R.id.locations_selected_marker_ring);
        final TextView labelLeft = selectedMarkerView.findViewById(R.id.locations_selected_marker_label_left);
        final TextView labelRight = selectedMarkerView.findViewById(R.id.locations_selected_marker_label_right);

        // Each label is capped at 40% of the map page's measured width; before the page has been
        // measured this is 0.
        final int maxLabelWidth = Math.round(mapPage.getView().getMeasuredWidth() * .4f);
        labelLeft.setMaxWidth(maxLabelWidth);
        labelRight.setMaxWidth(maxLabelWidth);

        topImage.setImageBitmap(categoryIcon);
        ViewUtils.setBackgroundCompat(topContainer, new ColorCircleDrawable(categoryColor));

        DrawableCompat.setTint(circle1.getDrawable(), categoryColor);
        DrawableCompat.setTint(circle2.getDrawable(), categoryColor);
        DrawableCompat.setTint(ring.getDrawable(), categoryColor);

        labelLeft.setText(name);
        labelRight.setText(name);

        // Not cached: every call re-renders the shared view, so the result reflects only the
        // latest category and name.
        Bitmap markerBitmap = ViewUtils.captureViewBitmap(selectedMarkerView);
        return BitmapDescriptorFactory.fromBitmap(markerBitmap);
    }

    @NonNull
    BitmapDescriptor getSmallMarkerIcon(@NonNull CampusPOICategory category) {
        // The empty URL makes getCachedBitmap return null, so small markers never get a center
        // image.
        return getMarkerIcon(category.color, (int) smallMarkerSize, "");
    }

    @NonNull
    BitmapDescriptor getCategoryMarkerIcon(@NonNull CampusPOICategory category) {
        // Only finds the image if it was preloaded under the same local URL.
        return getMarkerIcon(category.color, (int) largeMarkerSize, getCategoryImageUrl(category));
    }

    @Nullable
    Bitmap getCategoryBitmap(@NonNull CampusPOICategory category) {
        return getCachedBitmap(getCategoryImageUrl(category));
    }

    private BitmapDescriptor getMarkerIcon(@NonNull String color, int size, @NonNull String imageUrl) {
        // For example, size 6, color "#3366CC" and an empty URL give the key "6#3366CC". The size
        // is already truncated to an int here.
        String key = size + color + imageUrl;
        BitmapDescriptor icon = markerIconCache.get(key);

        if (icon == null) {
            Integer finalColor = ViewUtils.parseColor(color, BrandingStore.getUiBrandingColor(host.getMainActivity()));
            Bitmap bitmap = getCachedBitmap(imageUrl);

            Bitmap markerBitmap = createCircleBitmap(size, strokeWidth, finalColor, bitmap);
            icon = BitmapDescriptorFactory.fromBitmap(markerBitmap);

            markerIconCache.put(key, icon);
        }

        return icon;
    }

    @Nullable
    private Bitmap getCachedBitmap(@NonNull String imageUrl) {
        // Empty URLs skip the lookup entirely and return null.
        if (CoreUtils.isEmpty(imageUrl)) {
            return null;
        }

        return bitmapCache.get(imageUrl);
    }

    private String getCategoryImageUrl(@NonNull CampusPOICategory category) {
        return host.getLocationImageCache().getLocalUrl(category.img_url);
    }

    @NonNull
    private static Bitmap createCircleBitmap(int size, float rimWidth, int rimColor, @Nullable Bitmap centerBitmap) {
        // The bitmap is twice the radius on each side. With a size of 16 and a rim width of 1 it
        // is 32x32: a white disk of radius 16 lies under a colored disk of radius 15, which leaves
        // a 1-pixel white outline.
        Bitmap bitmap = Bitmap.createBitmap(2 * size, 2 * size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(size, size, size, paint);

        paint.setColor(rimColor);
        canvas.drawCircle(size, size, size - rimWidth, paint);

        if (centerBitmap != null) {
            // The destination square spans from half the radius before the center to half the
            // radius after it. For a size of 16 that is 8 to 24, so the image is stretched to
            // 16x16.
            final float containerCenter = size;
            final float containerOffset = size * .5f;
            final float containerLeft = containerCenter - containerOffset;
            final float containerRight = containerCenter + containerOffset;
            RectF rectF = new RectF(containerLeft, containerLeft, containerRight, containerRight);

            // Draw the icon scaled into the central half of the circle.
            paint.setAntiAlias(true);
            paint.setStrokeWidth(0);
            paint.setColor(Color.WHITE);
            canvas.drawBitmap(centerBitmap, null, rectF, paint);
        }

        return bitmap;
    }
}
