/*
 * Writes a bitmap to a new PNG file named by the current milliseconds in the public pictures
 * folder. It returns null if the write fails, and only asks the media scanner to index the file
 * after a successful write.
 */
package com.zalrezo.pay.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class PicUtil {

    /**
     * Saves the picture as a PNG in the pictures folder and makes it known to the media scanner.
     */
    public static File savePicToSystemGallery(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The mkdirs result is ignored; for a folder that already exists it returns false, and the
        // write goes on.
        dir.mkdirs();
        File file = new File(dir, "screenshot_" + System.currentTimeMillis() + ".png");
        try {
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            LogUtil.i("save screenshot failed: " + e);
            return null;
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, new String[]{"image/png"}, null);
        return file;
    }
}
