/*
 * Callback that hands a downloaded bitmap to the waiting caller.
 */
package com.qualano.facechanger.interfacepackage;

import android.graphics.Bitmap;

public interface OnImageDownload {
	void onBitmapDownloaded(Bitmap bmp);
}
