/* Stand-in for the open SDK's log writer base: drops lines below its level and hands the rest, with thread and time, to the writer's a(...); e() is its line formatter. */
package com.tencent.open.a;

public abstract class i {

    private final int minLevel;
    private final h formatter;

    public i(int minLevel, boolean enableLevelPrefix, h multiTimezone) {
        this.minLevel = minLevel;
        this.formatter = multiTimezone.b(enableLevelPrefix);
    }

    /** Logs one line from the calling thread, now. */
    public void b(int level, String tag, String msg, Throwable tr) {
        if (level >= minLevel) {
            a(level, Thread.currentThread(), System.currentTimeMillis(), tag, msg, tr);
        }
    }

    protected abstract void a(int level, Thread thread, long time, String tag, String msg, Throwable tr);

    public h e() {
        return formatter;
    }
}
