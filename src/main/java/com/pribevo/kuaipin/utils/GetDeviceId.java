package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class GetDeviceId {
    private static final String KEY = "device_id";

    /**
     * ANDROID_ID, or when the system gives none, a random id made once and kept in the app's
     * preferences, so the same device always sends the same id.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = SpUtils.getStr(KEY);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            SpUtils.setStr(KEY, id);
        }
        return id;
    }
}
