/* Stand-in for the open SDK's log line formatter: time with zone, optional level letter, tag, thread, message and stack trace; a is the default. */
package com.tencent.open.a;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class h {

    public static final h a = new h(true);

    private static final String LEVELS = "??VDIWEA";

    private final boolean levelPrefix;

    private h(boolean levelPrefix) {
        this.levelPrefix = levelPrefix;
    }

    /** This formatter with or without the level letter. */
    public h b(boolean withLevelPrefix) {
        return withLevelPrefix == levelPrefix ? this : new h(withLevelPrefix);
    }

    public String a(int level, Thread thread, long time, String tag, String msg, Throwable tr) {
        StringBuilder sb = new StringBuilder();
        sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z", Locale.US).format(new Date(time)));
        if (levelPrefix) {
            sb.append(' ').append(level >= 0 && level < LEVELS.length() ? LEVELS.charAt(level) : '?');
        }
        sb.append(" [").append(thread == null ? "" : thread.getName()).append("] ")
                .append(tag).append(": ").append(msg).append('\n');
        if (tr != null) {
            sb.append(Log.getStackTraceString(tr)).append('\n');
        }
        return sb.toString();
    }
}
