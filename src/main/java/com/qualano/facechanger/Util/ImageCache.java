package com.qualano.facechanger.Util;

import android.content.Context;

import com.squareup.picasso.LruCache;

/**
 * The memory cache of the feed's thumbnails.
 */
public class ImageCache {

    final LruCache mMemoryCache;

    public ImageCache(ImageCacheParams cacheParams) {
        mMemoryCache = new LruCache(cacheParams.context);
    }

    public static class ImageCacheParams {
        final Context context;
        final String uniqueName;

        public ImageCacheParams(Context context, String uniqueName) {
            this.context = context.getApplicationContext();
            this.uniqueName = uniqueName;
        }
    }
}
