package com.qualano.facechanger;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes bitmap as a PNG file at path; false when there is nothing to write or it fails.
     */
    public static boolean saveBitmapPNG(String path, Bitmap bitmap) {
        if (path == null || bitmap == null) {
            return false;
        }
        // Try-with-resources closes the file whether compress succeeds, fails or throws. PNG is
        // lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
