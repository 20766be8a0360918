package com.pribevo.kuaipin.utils;

import android.content.Context;
import android.net.Uri;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One JSON POST: the body is the json text given, the reply goes to an ArequestCallBack. The system
 * property kuaipin.host.<host> (for example http://127.0.0.1:8080), when set, replaces the URL's
 * scheme and host.
 */
public class Ahttp {
    private static final int TIMEOUT = 8000;

    private final String mUrl;
    private final String mJson;

    public Ahttp(Context context, String url, String json) {
        String host = Uri.parse(url).getHost();
        String to = System.getProperty("kuaipin.host." + host);
        mUrl = to == null ? url : to + url.substring(url.indexOf(host) + host.length());
        mJson = json;
    }

    public void send(ArequestCallBack<String> callBack) {
        RequestParams params = new RequestParams(mUrl);
        params.setAsJsonContent(true);
        params.setBodyContent(mJson);
        params.setConnectTimeout(TIMEOUT);
        params.setReadTimeout(TIMEOUT);
        callBack.onStart();
        x.http().post(params, callBack);
    }
}
