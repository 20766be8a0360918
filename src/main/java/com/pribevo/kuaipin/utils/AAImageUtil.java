package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

public class AAImageUtil {

    /**
     * Decodes a local image file; null when the path is empty, missing or not an image.
     */
    public static Bitmap getLoacalBitmap(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Draws the drawable into a new ARGB bitmap of its intrinsic size (1x1 when it has none). It
     * is always a copy, so the caller may recycle it without harming the drawable.
     */
    public static Bitmap getBitmapFormDrawable(Context context, Drawable drawable) {
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
