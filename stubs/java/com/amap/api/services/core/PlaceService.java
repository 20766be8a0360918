/*
 * Stand-in helper for the AMap search stand-ins (not an AMap class): posts a place query to the
 * backend replacement at the "kuaipin.api" base + "/place/<action>" off the main thread and hands
 * the envelope's data back on the main thread.
 */
package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class PlaceService {
    /** AMap's code for a query answered. */
    public static final int OK = 1000;
    /** Code for a query without answer: no server set, unreachable, or an error envelope. */
    public static final int FAILED = 1804;

    public interface Callback {
        /** data is the envelope's data (JSONObject or JSONArray) when code is OK, else null. */
        void done(Object data, int code);
    }

    private PlaceService() {
    }

    public static void post(final String action, final Map<String, String> params, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                Object data = null;
                try {
                    data = request(action, params);
                } catch (Exception e) {
                    data = null;
                }
                final Object result = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.done(result, result == null ? FAILED : OK);
                    }
                });
            }
        }, "place-" + action);
        t.setDaemon(true);
        t.start();
    }

    private static Object request(String action, Map<String, String> params) throws Exception {
        String base = System.getProperty("kuaipin.api");
        if (base == null) {
            return null;
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (e.getValue() != null) {
                body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/place/" + action).openConnection();
        c.setConnectTimeout(8000);
        c.setReadTimeout(8000);
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        try (OutputStream os = c.getOutputStream()) {
            os.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            c.disconnect();
        }
        JSONObject envelope = JSON.parseObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        return envelope.getIntValue("errcode") == 200 ? envelope.get("data") : null;
    }
}
