/*
 * Supplies one process-wide cache key for branding colors, created lazily from the first Context
 * passed to getInstance. The key hands out a BrandingStore as its cache.
 */
package app.theme;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jalladex.utils.cache.CacheKey;
import com.jalladex.utils.cache.ValueCache;

/**
 * Singleton key of the {@link BrandingStore} cache, which keeps the branding colors.
 */
public class BrandingHolder extends CacheKey<Context> {
    
    @Nullable
    private static BrandingHolder instance;
    
    private BrandingHolder(@NonNull Context context) {
        super(context);
    }
    
    @NonNull
    public static BrandingHolder getInstance(Context context) {
        
        // The outer check skips locking once the instance exists, and the inner check under the
        // class lock stops two racing callers from each building one. Once an instance exists, the
        // context passed on later calls is ignored.
        if (instance == null) {
            synchronized (BrandingHolder.class) {
                if (instance == null) {
                    instance = new BrandingHolder(context);
                }
            }
        }
        
        return instance;
    }
    
    @NonNull
    @Override
    protected ValueCache<BrandingHolder> createCache() {
        // Each call builds a new BrandingStore as the ValueCache typed to this key class.
        return new BrandingStore();
    }
}
