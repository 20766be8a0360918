/* Stand-in for the share SDK's context holder: the app context given to UMShareAPI.get (else the one the umeng common SDK was initialised with) and its package name. */
package com.umeng.socialize.utils;

import android.content.Context;

import com.umeng.commonsdk.service.UMGlobalContext;

public final class ContextUtil {

    private static Context sContext;

    private ContextUtil() {
    }

    public static void setContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext != null ? sContext : UMGlobalContext.getAppContext();
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }
}
