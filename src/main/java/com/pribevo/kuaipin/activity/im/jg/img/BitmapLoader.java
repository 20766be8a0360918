package com.pribevo.kuaipin.activity.im.jg.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pribevo.kuaipin.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the chat kept on this device: map screenshots saved for location messages, and
 * pictures read back at the size a message row shows them.
 */
public class BitmapLoader {

    /**
     * Saves the bitmap as a PNG named name in the app's pictures folder and returns its path, or
     * null when it could not be written.
     */
    public static String saveBitmapToLocal(Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = new File(BaseApplication.getAppContext().getFilesDir(), "pictures");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, name + ".png");
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The picture at path, scaled down by powers of two until it fits within width x height; null
     * when the file is missing or not a picture.
     */
    public static Bitmap getBitmapFromFile(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
