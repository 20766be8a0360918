/* Stand-in for the share service entry: keeps the app context; shares are handed on to Android's chooser and reported when handed on, so no activity result is awaited. */
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.utils.ContextUtil;

public class UMShareAPI {

    private static UMShareAPI sInstance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        ContextUtil.setContext(context);
        if (sInstance == null) {
            sInstance = new UMShareAPI();
        }
        return sInstance;
    }

    /** Android's chooser returns no outcome; the share was reported to its listener when handed on. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
