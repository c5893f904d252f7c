/*
 * Keeps local copies of campus location category images. setCategories replaces the set of image
 * URLs with those from a loaded category list and starts a sync through
 * ResourceFileCache.download. The data model is refreshed when a sync has fetched new files, or
 * when a local URL was requested while the sync ran.
 */
package app.chat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.school.DataModel;
import com.jalladex.studentlifemobileapi.resource.CampusPOICategory;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** Downloads and caches all location category images as local resources. */
public class LocationImageCache extends ResourceFileCache {

    private final Set<String> categoryImageUrls = new TreeSet<>();

    LocationImageCache(AppController controller, DataModel dataHolder) {
        super(controller, dataHolder);
    }

    @Override
    protected String getDirName() {
        return "LocationCategoriesImages";
    }

    @Override
    protected void scheduleUpdate() {
        Set<String> snapshot;
        // Copied under the lock so the background download walks a set that setCategories cannot
        // change at the same time.
        synchronized (categoryImageUrls) {
            snapshot = new TreeSet<>(categoryImageUrls);
        }
        download(snapshot);
    }

    @Override
    void onCacheUpdated() {
        dataHolder.refresh();
    }

    void setCategories(@Nullable List<CampusPOICategory> loaded) {
        // A null list keeps the previous URLs and starts no sync.
        if (loaded == null) {
            return;
        }

        synchronized (categoryImageUrls) {
            categoryImageUrls.clear();
            categoryImageUrls.addAll(collectImageUrls(loaded));
        }

        scheduleUpdate();
    }

	@NonNull
	private Set<String> collectImageUrls(@NonNull List<CampusPOICategory> loaded) {
        Set<String> imageUrls = new TreeSet<>();

        for (CampusPOICategory category : loaded) {
            // Collected into a TreeSet, so categories that share an image URL download it once.
            imageUrls.add(category.img_url);
        }

        return imageUrls;
    }
}
