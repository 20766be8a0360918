/* Stand-in for the open SDK's log buffer: collects lines, reports its size, writes itself to a Writer through a char buffer, and clears. */
package com.tencent.open.a;

import java.io.IOException;
import java.io.Writer;

public class g {

    private final StringBuilder sb = new StringBuilder();

    public synchronized void a(String line) {
        sb.append(line);
    }

    public synchronized int a() {
        return sb.length();
    }

    public synchronized void a(Writer writer, char[] buf) throws IOException {
        if (writer == null || buf.length == 0) {
            return;
        }
        for (int start = 0; start < sb.length(); start += buf.length) {
            int end = Math.min(sb.length(), start + buf.length);
            sb.getChars(start, end, buf, 0);
            writer.write(buf, 0, end - start);
        }
        writer.flush();
    }

    public synchronized void b() {
        sb.setLength(0);
    }
}
