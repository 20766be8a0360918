/*
 * Checks a list of runtime permissions at once, stopping at the first one not granted.
 */
package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class AndroidUtils {

    /**
     * True only when every permission in the list is granted.
     */
    public static boolean checkPermission(Context context, String[] permissions) {
        // An empty list gives true, since no permission fails.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
