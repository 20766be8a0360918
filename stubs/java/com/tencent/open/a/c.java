/* Stand-in for the open SDK's log level settings: b is the lowest level (android.util.Log levels) a log writer takes by default. */
package com.tencent.open.a;

import android.util.Log;

public final class c {

    public static int b = Log.VERBOSE;

    private c() {
    }
}
