package com.qualano.facechanger.Util;

import android.content.Context;

import com.squareup.picasso.LruCache;

/**
 * The memory cache of the feed's thumbnails. It keeps them in memory only, so the unique name
 * that would name a disk cache goes unused.
 */
public class ImageCache {

    final LruCache mMemoryCache;

    public ImageCache(ImageCacheParams cacheParams) {
        // Picasso's LruCache, which Picasso sizes from the app's available memory.
        mMemoryCache = new LruCache(cacheParams.context);
    }

    public static class ImageCacheParams {
        final Context context;

        public ImageCacheParams(Context context, String uniqueName) {
            // The application context, so a cache that outlives an activity does not hold on to
            // that activity.
            this.context = context.getApplicationContext();
        }
    }
}
