/*
 * Writes three long log lines through the writer, then polls the file that config.a() returns
 * every 20 ms, for up to 10 s, until the third line appears. It then calls writer.b() and checks
 * that the lines are in write order, the first one with its level letter, thread name and tag
 * prefix.
 */
package com.tencent.open.a;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Log writer: lines buffered past the flush size land in the log file, in order, from its thread. */
@RunWith(RobolectricTestRunner.class)
public class LogWriterTest {

    @Test
    public void linesLandInTheFileInOrder() throws Exception {
        b config = new b(new File(RuntimeEnvironment.getApplication().getFilesDir(), "log"), "open_sdk", 1000);
        a writer = new a(config);
        // A 300-character pad, built by replacing the null characters of a fresh array, lengthens
        // each line.
        String pad = new String(new char[300]).replace('\0', 'x');
        for (int n = 1; n <= 3; n++) {
            writer.a(Log.INFO, Thread.currentThread(), System.currentTimeMillis(), "sdk", "line" + n + " " + pad, null);
        }
        long end = System.currentTimeMillis() + 10000;
        String text = "";
        // The file is checked for existence on each pass, since it may not exist until the first
        // write lands.
        while (!text.contains("line3") && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            File file = config.a();
            text = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        writer.b();
        if (!text.contains("line3")) {
            fail("nothing flushed");
        }
        assertTrue(text.indexOf("I [" + Thread.currentThread().getName() + "] sdk: line1") < text.indexOf("line2") && text.indexOf("line2") < text.indexOf("line3"));
    }
}
