package com.pribevo.kuaipin.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Storage permission for sharing, which writes and reads image files.
 */
public class AACamera {
    public static final int REQUEST_STORAGE = 1001;

    /**
     * Asks for external storage access when it is not yet granted. It does not wait for the
     * answer, so the share goes on either way.
     */
    public static void checkStoragePer(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_STORAGE);
        }
    }
}
