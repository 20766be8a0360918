package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.pribevo.kuaipin.BaseApplication;

/**
 * Short toasts on the application context. One Toast is reused, so a new message replaces the
 * one still showing instead of queueing behind it.
 */
public class AAToast {
    private static Toast sToast;

    public static void toastShow(String msg) {
        toastShow(BaseApplication.getAppContext(), msg);
    }

    public static void toastShow(Context context, String msg) {
        // An empty message shows nothing.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}
