/*
 * Static helpers: a network check, and three one-line readers of a Recent_Photo's id, full-size
 * name and thumbnail.
 */
package com.qualano.facechanger.Util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, and so does a network that exists but is not yet
        // connected.
        return info != null && info.isConnected();
    }

    /** The full-size picture's URL. */
    public static String getStickerPhotoUrlBig(Recent_Photo photo) {
        return photo.getImageName();
    }

    public static String getStickerPhotoID(Recent_Photo photo) {
        return photo.getImageId();
    }

    public static String getStickerPhotoThumbnail(Recent_Photo photo) {
        return photo.getImageThumbnail();
    }
}
