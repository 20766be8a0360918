/* Stand-in for the open SDK's log file settings: flush size, writer thread name and priority, and the current (per-day) log file in a directory. */
package com.tencent.open.a;

import android.os.Process;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class b {

    private final File dir;
    private final String name;
    private final int bufferSize;

    /** Lines go to dir/name.yyyyMMdd.log; the buffer is written out once it holds bufferSize chars. */
    public b(File dir, String name, int bufferSize) {
        this.dir = dir;
        this.name = name;
        this.bufferSize = bufferSize;
    }

    public File a() {
        dir.mkdirs();
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(dir, name + "." + day + ".log");
    }

    public String c() {
        return name;
    }

    public int d() {
        return bufferSize;
    }

    public int f() {
        return Process.THREAD_PRIORITY_BACKGROUND;
    }
}
