/*
 * Reports share events to the server through the DataInterface singleton, with userShare calling
 * share and comShare calling comShare, each passing sid on unchanged. Both calls are
 * fire-and-forget: the listener only writes a log line on success, so callers never learn the
 * outcome.
 */
package com.pribevo.kuaipin.utils;

import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.common.util.LogUtil;

public class ShareUtils {
    public static void userShare(int sid) {
        DataInterface.getInstance().share(sid, new OnResponseListener() {
            @Override
            public void onSuccess(Object info) {
                LogUtil.i("个人版：分享统计请求成功");
            }

            // The error and failure handlers are empty, so a failed share count is dropped
            // silently and never retried.
            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFailed(int failCode, String msg) {

            }
        });
    }


    public static void comShare(int sid) {
        DataInterface.getInstance().comShare(sid, new OnResponseListener() {
            @Override
            public void onSuccess(Object info) {
                LogUtil.i("个人版：分享统计请求成功");
            }

            @Override
            public void onError(int errorCode, String msg) {

            }

            @Override
            public void onFailed(int failCode, String msg) {

            }
        });
    }
}
