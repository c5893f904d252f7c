/*
 * Keeps a local directory of images in step with the school's app configuration: the school name
 * logo plus every campus guide tile image. Changes to the client, configuration or school, and the
 * main activity becoming active, each rebuild the URL set and hand it to download. The data model
 * is reset once the cache updates, and close unregisters both listeners.
 */
package app.chat;

import app.school.DataModel;
import app.feed.listener.EmptyFeedListener;
import com.jalladex.controller.mainactivity.listener.EmptyMainActivityListener;
import com.jalladex.controller.mainactivity.listener.MainActivityListener;
import com.jalladex.studentlifemobileapi.resource.AppConfiguration;
import com.jalladex.studentlifemobileapi.resource.subresource.CampusGuideTile;

import java.util.Set;
import java.util.TreeSet;

/** Downloads and caches custom tiles and school logo as local resources. */
public class CustomTileImageCache extends ResourceFileCache {

    /**
     * Kept in a field so close can remove the same instance later.
     */
    private final EmptyFeedListener tileListener = new EmptyFeedListener() {

        @Override
        public void onClientChanged() {
            scheduleUpdate();
        }

        @Override
        public void onAppConfigurationChanged() {
            scheduleUpdate();
        }

        @Override
        public void onSchoolChanged() {
            scheduleUpdate();
        }
    };

    private final MainActivityListener mainListener;

    CustomTileImageCache(AppController controller, DataModel dataHolder) {
        super(controller, dataHolder);

        dataHolder.addListener(tileListener);

        mainListener = new EmptyMainActivityListener() {

            @Override
            public void onActiveChanged(boolean active) {
                // Only activation triggers a refresh; going inactive is ignored.
                if (active) {
                    scheduleUpdate();
                }
            }
        };

        controller.getMainActivity().addMainActivityListener(mainListener);

        // Runs once at construction so the cache fills without waiting for an event.
        scheduleUpdate();
    }

    @Override
    protected String getDirName() {
        return "CustomTilesImages";
    }

    @Override
    protected void scheduleUpdate() {
        AppConfiguration config = dataHolder.getSchoolStore().getAppConfiguration();
        // A set collapses repeats, so a logo and two tiles sharing one URL give two entries.
        Set<String> imageUrls = new TreeSet<>();

        // Without a configuration, an empty set is passed to download.
        if (config != null) {
            imageUrls.add(config.school_name_logo_url);
            for (CampusGuideTile tile : config.getTilesList()) {
                imageUrls.add(tile.img_url);
            }
        }

        download(imageUrls);
    }

    @Override
    void onCacheUpdated() {
        dataHolder.reset();
    }

    @Override
    void close(boolean updateHelpPageOnNextStart) {
        super.close(updateHelpPageOnNextStart);

        // Listeners are removed so later events no longer schedule updates after close.
        dataHolder.removeListener(tileListener);
        controller.getMainActivity().removeMainActivityListener(mainListener);
    }
}
