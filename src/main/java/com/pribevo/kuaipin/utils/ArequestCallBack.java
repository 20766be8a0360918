package com.pribevo.kuaipin.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.base.BaseFragmentActivity;

import org.xutils.common.Callback;

/**
 * Reply handler for Ahttp. A reply in the app's envelope {errcode, msg, data} with an errcode other
 * than 200 is toasted; otherwise onMySuccess gets the raw text and the field data holds the
 * envelope's data (or the whole text when there is no envelope). While the request runs, a
 * BaseFragmentActivity shows its loading dialog unless its reqShowAlert is false.
 */
public abstract class ArequestCallBack<T> implements Callback.CommonCallback<T> {
    protected final Context mContext;
    /**
     * The data part of the last reply, as JSON text.
     */
    public String data;

    public ArequestCallBack(Context context, Ahttp http) {
        mContext = context;
    }

    public abstract void onMySuccess(String result);

    /**
     * Called by Ahttp before the request goes out.
     */
    public void onStart() {
        if (mContext instanceof BaseFragmentActivity && ((BaseFragmentActivity) mContext).reqShowAlert) {
            ((BaseFragmentActivity) mContext).loadingShow();
        }
    }

    @Override
    public void onSuccess(T result) {
        String text = String.valueOf(result);
        data = text;
        try {
            Object parsed = JSON.parse(text);
            if (parsed instanceof JSONObject && ((JSONObject) parsed).containsKey("errcode")) {
                JSONObject envelope = (JSONObject) parsed;
                if (envelope.getIntValue("errcode") != 200) {
                    AAToast.toastShow(mContext, envelope.getString("msg"));
                    return;
                }
                data = envelope.getString("data");
            }
        } catch (JSONException e) {
            AAToast.toastShow(mContext, "网络异常");
            return;
        }
        onMySuccess(text);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        AAToast.toastShow(mContext, "网络连接失败");
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        if (mContext instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) mContext).loadingClose();
        }
    }
}
