/* Stand-in for the open SDK's log writer base: holds the writer's line formatter, e(). The level it is given is not
   used: the writer's lines come in through its own a(level, thread, time, tag, msg, tr). */
package com.tencent.open.a;

public abstract class i {

    private final h formatter;

    public i(int minLevel, boolean enableLevelPrefix, h multiTimezone) {
        this.formatter = multiTimezone.b(enableLevelPrefix);
    }

    protected abstract void a(int level, Thread thread, long time, String tag, String msg, Throwable tr);

    public h e() {
        return formatter;
    }
}
