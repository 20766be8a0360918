package com.pribevo.kuaipin.utils;

import android.content.Context;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One JSON POST: the body is the json text given, the reply goes to an ArequestCallBack.
 */
public class Ahttp {
    private static final int TIMEOUT = 8000;

    private final String mUrl;
    private final String mJson;

    public Ahttp(Context context, String url, String json) {
        mUrl = url;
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
