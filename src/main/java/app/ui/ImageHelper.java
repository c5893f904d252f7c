/*
 * Puts images into ImageView widgets from one of four sources: a bitmap, a drawable, a URL loaded
 * through Glide, or a drawable resource id. A resource id can also travel inside a string made of
 * "R." and the id. Resource and URL loads pass through runOnMainThread, which uses the UI thread
 * only when the context is an Activity and otherwise runs on the calling thread. Errors are
 * printed, not thrown, and loadBitmap fetches a bitmap synchronously.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.jalladex.utils.CoreUtils;

public class ImageHelper {
    
    @NonNull
    public static String toResourceString(@DrawableRes int resourceId) {
        // Encodes the id as text, e.g. 2131230720 becomes "R.2131230720", which
        // loadImageUrlInternal later parses back to the id.
        return "R." + resourceId; //no i18n
    }
    
    public static boolean isResourceString(String resourceString) {
        // Only the prefix is checked, so a string like "R.x" passes here and then fails to parse
        // in loadImageUrlInternal.
        return !CoreUtils.isEmpty(resourceString) && resourceString.startsWith("R."); //no i18n
    }
    
    
    /**
     * Each constructor fills exactly one source, and resId is -1 whenever no resource was given,
     * so -1 cannot stand for a real resource.
     */
    public static final class ImageSource {
        @Nullable public final String url;
        @Nullable public final Drawable drawable;
        @Nullable public final Bitmap   bitmap;
        public final           int      resId;
        
        public ImageSource(@DrawableRes int resId) {
            this.url      = null;
            this.resId    = resId;
            this.drawable = null;
            this.bitmap   = null;
        }
        public ImageSource(@NonNull String url) {
            this.url      = url;
            this.resId    = -1;
            this.drawable = null;
            this.bitmap   = null;
        }
        public ImageSource(@NonNull Drawable drawable) {
            this.url      = null;
            this.resId    = -1;
            this.drawable = drawable;
            this.bitmap   = null;
        }
        public ImageSource(@NonNull Bitmap bitmap) {
            this.url      = null;
            this.resId    = -1;
            this.drawable = null;
            this.bitmap   = bitmap;
        }
    }
    
    public static void setImageSource(final Context context, final ImageView iv, final ImageSource source) {
        if (source == null) {
            iv.setImageBitmap(null);
            return;
        }
        
        try {
            if (source.bitmap != null) {
                iv.setImageBitmap(source.bitmap);
            } else if (source.drawable != null) {
                iv.setImageDrawable(source.drawable);
            } else if (!CoreUtils.isEmpty(source.url)) {
                // Unlike the other branches, this hands off to runOnMainThread, so with a null
                // context nothing is loaded at all.
                loadImageUrl(context, iv, source.url);
            } else if (source.resId != -1) {
                iv.setImageResource(source.resId);
            } else {
                iv.setImageBitmap(null);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
    
    public static void loadImageResource(final Context context, final ImageView iv, final @DrawableRes int resourceId) {
        runOnMainThread(context, new Runnable() {
            public void run() {
                setImageResourceOrClear(context, iv, resourceId);
            }
        });
    }
    
    public static void loadImageUrl(final Context context, final ImageView iv, final String url) {
        loadImageUrlWithFlag(context, iv, url, false);
    }
    
    public static void loadImageUrlWithFlag(final Context context, final ImageView iv, final String url, final boolean skipMemoryCache) {
        runOnMainThread(context, new Runnable() {
            public void run() {
                loadImageUrlInternal(context, iv, url, skipMemoryCache);
            }
        });
    }

    private static void setImageResourceOrClear(Context context, ImageView iv, @DrawableRes int resourceId) {
        // -1 is the same "no resource" marker used by ImageSource, and it clears the view.
        if (resourceId == -1) {
            iv.setImageBitmap(null);
        } else {
            try {
                iv.setImageResource(resourceId);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    private static void loadImageUrlInternal(Context context, ImageView iv, String url, boolean skipMemoryCache) {
        if (CoreUtils.isEmpty(url)) {
            iv.setImageBitmap(null);
        } else {
            try {
                RequestBuilder<Drawable> request;
                if (isResourceString(url)) {
                    // Strips the prefix, so "R.42" becomes 42; a suffix that is not a number
                    // throws NumberFormatException, which the catch below prints, leaving the view
                    // unchanged.
                    @DrawableRes int resourceId = Integer.parseInt(url.substring("R.".length())); //no i18n
                    request = Glide.with(context).load(resourceId);
                } else {
                    request = Glide.with(context).load(url);
                }
                
                // Either the memory cache is skipped or animation is turned off, never both; the
                // cross-fade transition below is added in both cases.
                if (skipMemoryCache) {
                    request = request.skipMemoryCache(true);
                } else {
                    request = request.dontAnimate();
                }
                
                request.transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade())
                        .into(iv);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    private static void runOnMainThread(Context context, Runnable runnable) {
        // A missing context or runnable drops the load with no error.
        if (context == null) {
            return;
        }
        if (runnable == null) {
            return;
        }
        
        // runOnUiThread runs the task at once when already on the UI thread and posts it
        // otherwise.
        if (context instanceof Activity) {
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                }
            });
        } else {
            runnable.run();
        }
    }
    
    public static Bitmap loadBitmap(@NonNull Context context, @Nullable String url, int width, int height) {
        // isValidUrl rejects "R." resource strings, so only real URLs load here.
        if (url == null || !URLUtil.isValidUrl(url)) {return null;}

        try {
            // get() blocks the calling thread until Glide finishes, and any failure or
            // interruption ends in the catch and returns null.
            Bitmap origin = Glide.with(context).asBitmap().load(url).submit(width, height).get();
            if (origin == null) {return null;}
            
            // Returns a new, immutable bitmap with the same config rather than the instance Glide
            // produced.
            return origin.copy(origin.getConfig(), false);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return null;
    }
    
}
