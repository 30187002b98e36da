package com.qualano.facechanger.Util;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads thumbnails from their URLs into image views, scaled to one square size, showing the
 * loading image until each arrives.
 */
public class ImageFetcher {

    private final Context mContext;
    private final int mImageSize;
    private int mLoadingImage;
    private Picasso mPicasso;

    public ImageFetcher(Context context, int imageSize) {
        mContext = context.getApplicationContext();
        mImageSize = imageSize;
        mPicasso = Picasso.with(mContext);
    }

    public void setLoadingImage(int resId) {
        mLoadingImage = resId;
    }

    /**
     * Keeps loaded thumbnails in the given cache's memory.
     */
    public void addImageCache(FragmentManager fragmentManager, ImageCache.ImageCacheParams cacheParams) {
        // This replaces the shared Picasso instance with a new one, so call it before the first
        // loadImage. Requests already sent to the old instance stay there, and setPauseWork no
        // longer reaches them.
        mPicasso = new Picasso.Builder(mContext)
                .memoryCache(new ImageCache(cacheParams).mMemoryCache).build();
    }

    /**
     * While paused, requests wait; they go on once the work is resumed.
     */
    public void setPauseWork(boolean pauseWork) {
        if (pauseWork) {
            // Only requests tagged with this fetcher are paused, so other Picasso users keep
            // loading.
            mPicasso.pauseTag(this);
        } else {
            mPicasso.resumeTag(this);
        }
    }

    public void loadImage(Object data, ImageView imageView) {
        // setLoadingImage must be called first, because Picasso refuses a placeholder of 0. resize
        // with centerCrop scales to cover the square, then cuts the overflow. For example, with
        // size 100 a 400×200 picture becomes 200×100, then 100×100. tag(this) is what setPauseWork
        // acts on.
        mPicasso.load(String.valueOf(data)).placeholder(mLoadingImage)
                .resize(mImageSize, mImageSize).centerCrop().tag(this).into(imageView);
    }
}
