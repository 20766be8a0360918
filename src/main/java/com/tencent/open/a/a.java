/*
 * Buffers formatted log entries in memory and writes them to a file on a dedicated HandlerThread.
 * Each entry is formatted by e() and appended to receivingBuffer. When the buffered size reaches
 * config.d(), message 1024 is posted to the writer thread. On that thread, flushBuffer swaps the
 * two buffers under the object lock. It then writes flushingBuffer through a writer that is
 * reopened whenever config.a() names a different file, and clears the buffer.
 */
package com.tencent.open.a;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * 将日志写入文件的Writer类。
 * <p>
 * 当写日志时，会将日志插入内存缓存中。当缓冲区达到阈值时，会在后台线程将内存
 * 缓冲区中的日志写入到文件中。
 * <p>
 * 该类使用两个缓冲区：一个负责接收日志，另一个负责将日志写入文件。
 * 每次写文件前交换两者的角色，双方交替进行。
 */
public class a extends i implements Handler.Callback {
    /**
     * 并发写文件时使用的缓冲区。
     * <p>
     * 将要写的日志追加到Buffer中，另开线程将Buffer中的内容写入磁盘
     */
    private volatile g bufferA;
    /**
     * This buffer trades roles with bufferA at each swap.
     */
    private volatile g bufferB;

    /**
     * 当前正用于接收输入日志的缓冲区
     */
    private volatile g receivingBuffer;

    /**
     * 当前执行刷盘的缓冲区
     */
    private volatile g flushingBuffer;

    /**
     * 刷盘时使用的字符缓冲区
     */
    private char[] flushChars;

    /**
     * 后台写缓冲区到文件的线程
     */
    private HandlerThread writerThread;
    private Handler writerHandler;

    /**
     * 输出的日志文件
     */
    private File logFile;

    /**
     * 避免重入刷盘操作。
     */
    private volatile boolean isFlushing = false;

    /**
     * 输出的Writer
     */
    private FileWriter fileWriter;
    /**
     * The config supplies the log file (a()), the flush threshold and char-array size (d()), and
     * the thread name (c()) and priority (f()).
     */
    private b config;

    public a(b config) {
        this(c.b, true, h.a, config);
    }

    public a(int minLevel, boolean enableLevelPrefix, h multiTimezone,
            b config) {
        super(minLevel, enableLevelPrefix, multiTimezone);

        // The config is assigned first because the buffer sizing and obtainFileWriter below both
        // read it.
        a(config);

        bufferA = new g();
        bufferB = new g();
        receivingBuffer = bufferA;
        flushingBuffer = bufferB;
        flushChars = new char[config.d()];

        // The file is opened up front. On failure it is retried at each flush, because
        // obtainFileWriter is called again there.
        obtainFileWriter();

        // 开启一个线程来专门处理写文件操作。
        writerThread = new HandlerThread(config.c(),
                config.f());
        if (null != writerThread) {
            writerThread.start();
        }

        // The handler exists only when the thread is running with a looper; it is bound to that
        // looper.
        if (writerThread.isAlive() && (null != writerThread.getLooper())) {
            writerHandler = new Handler(writerThread.getLooper(), this);
        }
    }

    /**
     * 安排一次刷盘请求。如果发现已经存在旧的请求，会先将旧请求删除
     * <p/>
     * 若刷盘已在执行中，新的刷盘请求会检测到该状态并直接返回。
     */
    public void a() {
        // Removing a pending message first keeps at most one flush request queued, so repeated
        // threshold crossings collapse into one.
        if (writerHandler.hasMessages(1024)) {
            writerHandler.removeMessages(1024);
        }
        writerHandler.sendEmptyMessage(1024);
    }

    /**
     * 关闭Writer并结束后台线程
     * <p/>
     * 关闭后，后续的写入尝试，只支持接收日志填充在Buffer中。
     * 不支持flush到文件中了。
     */
    public void b() {
        closeFileWriter();
        // Quitting the looper drops any flush messages still queued.
        writerThread.quit();
    }

    @Override
    protected void a(int level, Thread onThread, long atTime, String fromLogger,
            String message,
            Throwable exception) {

        String entry = e().a(level, onThread, atTime, fromLogger, message,
                exception);
        a(entry);
    }

    protected void a(String entry) {
        receivingBuffer.a(entry);
        // 如果当前buffer超过了一定的阈值，尝试触发一次刷新
        if (receivingBuffer.a() >= c().d()) {
            a();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message is reported as handled, but only what == 1024 triggers a flush.
        if (msg.what == 1024) {
            flushBuffer();
        }
        return true;
    }

    private void flushBuffer() {
        // 仅仅在独立线程上刷新文件
        if (Thread.currentThread() != writerThread) {
            return;
        }

        // 避免重入
        if (isFlushing) {
            return;
        }

        isFlushing = true;

        // 执行flush前，交换当前可用的buffer
        // （原有的旧buffer用于flush，新的buffer用于接收日志。）
        swapBuffers();
        try {
            // The writer is looked up again at each flush, so a file change made in the config
            // takes effect here.
            flushingBuffer.a(obtainFileWriter(), flushChars);
        } catch (IOException e) {
            // 写文件失败时吞掉异常，缓冲区仍会被清空。
        } finally {
            // Clearing in finally keeps the buffer from growing across failed writes.
            flushingBuffer.b();
        }
        isFlushing = false;
    }

    private Writer obtainFileWriter() {
        // 如果文件发生了变化，那么重新打开writer
        File file = c().a();
        // The writer is reopened when the configured file differs from logFile or no writer exists
        // yet; a null file keeps the current writer.
        if (((file != null) && !file.equals(logFile)) ||
                ((fileWriter == null) && (file != null))) {
            logFile = file;
            closeFileWriter();

            try {
                // Opening in append mode keeps the file's earlier content.
                fileWriter = new FileWriter(logFile, true);
            } catch (IOException e) {
                return null;
            }
        }

        return fileWriter;
    }

    private void closeFileWriter() {
        try {
            if (fileWriter != null) {
                // Pending characters are flushed before closing so they reach the file.
                fileWriter.flush();
                fileWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void swapBuffers() {
        synchronized (this) {
            // The swap toggles on identity, so the two fields always point to different buffers.
            if (receivingBuffer == bufferA) {
                receivingBuffer = bufferB;
                flushingBuffer = bufferA;
            } else {
                receivingBuffer = bufferA;
                flushingBuffer = bufferB;
            }
        }
    }

    public b c() {
        return config;
    }

    public void a(b config) {
        this.config = config;
    }
}
