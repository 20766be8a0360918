/*
 * Wraps xUtils HTTP calls for the app: a plain query-string GET, form-encoded requests that carry
 * a shared set of client fields, a file download, and a multipart image upload. wxGet, postSend
 * and upImg first write the same common fields into the caller's own map, so that map is changed
 * by the call. get, postSend and upImg parse the reply with fastjson into Response, and its
 * errcode decides whether the listener gets onSuccess, gets onError, or a login broadcast is sent
 * instead. wxGet hands the raw reply text to onSuccess unparsed. Transport failures reach onFailed
 * in get, wxGet and postSend, but onError in downloadFile and upImg.
 */
package com.pribevo.kuaipin.utils.http;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.GetDeviceId;
import com.pribevo.kuaipin.utils.UserManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.http.body.MultipartBody;
import org.xutils.x;

/**
 * 封装的网络请求类
 */
public class HttpHelper {
    /**
     * Prefix for the log lines written by get, wxGet and postSend; upImg logs without it.
     */
    private static final String TAG = "网络请求工具-";

    /**
     * In milliseconds, and used for both the connect and the read timeout, so each phase of a
     * request can wait up to 8 seconds before xUtils reports an error.
     */
    public static final int connTimeout = 8000;//请求超时时间

    /**
     * Sends map in the query string of a GET and unwraps the Response envelope. map must not be
     * null because it is logged via toString. Unlike post, this adds no common fields or cookie,
     * and it accepts errcode 0 as well as 200 as success. Transport failures reach onFailed, as in
     * postSend; cancellation reaches no listener method.
     */
    public void get(final String url, Map<String,String> map,final OnResponseListener onResponseListener) {
        RequestParams params = new RequestParams(url);
        // A GET carries no body, so the parameters go into the query string.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.addQueryStringParameter(entry.getKey(), entry.getValue());
        }
        LogUtil.i(TAG+"请求URL:"+url+"===\n参数为："+map.toString());
        params.setConnectTimeout(connTimeout);
        params.setReadTimeout(connTimeout);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (onResponseListener != null) {
                    Response response = JSON.parseObject(result, Response.class);
                    LogUtil.i(TAG+url+"请求返回内容为："+result.toString());
                    if (response.getErrcode() == 200||response.getErrcode()==0){
                        // When the data field prints as an empty string, the message text is
                        // delivered instead; for example, a reply of errcode 0, msg "ok" and data
                        // "" calls onSuccess("ok").
                        if (TextUtils.isEmpty(response.getData().toString())) {
                            onResponseListener.onSuccess(response.getMsg());
                        }else {
                            onResponseListener.onSuccess(response.getData());
                        }
                    }else {
                        onResponseListener.onError(response.getErrcode(),response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (onResponseListener != null) {
                    onResponseListener.onFailed(1, "网络请求异常" + ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Builds the same common fields as postSend and encodes the whole map as a UTF-8 form body on
     * a GET request. The reply is passed to onSuccess as raw text without reading any errcode, so
     * the caller must parse it itself.
     */
    public void wxGet(final String url, Map<String,String> map, final OnResponseListener onResponseListener) {
        RequestParams params = new RequestParams(url);
        map.put("refer","android");
        if (UserManager.getUserID()!=0) {
            map.put("user_id",String.valueOf(UserManager.getUserID()));
        }
        if (!TextUtils.isEmpty(UserManager.getPasshex())){
            map.put("user_passhex",UserManager.getPasshex());
        }
        map.put("ts", "");
        map.put("tk", "");
        map.put("os", "android");
        map.put("device", Build.MODEL);
        map.put("deviceId", GetDeviceId.getDeviceId(BaseApplication.getAppContext()));
        map.put("osVer", Build.VERSION.RELEASE);
        map.put("appVer", AAMethod.getVersionName(BaseApplication.getAppContext()));
        // The returned array holds latitude at index 0 and longitude at index 1, as the two puts
        // below show.
        String[] arr = UserManager.latitudeAndLongitude(null);
        map.put("location_lng", arr[1]);
        map.put("location_lat", arr[0]);//纬度

        // If building the form body throws IOException, the stack trace is printed and the request
        // is still sent, just without a body.
        try {
            UrlEncodedParamsBody bodyItem = new UrlEncodedParamsBody(map,"utf-8");
            params.setRequestBody(bodyItem);
        } catch (IOException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG+"请求URL:"+url+"===\n参数为："+map.toString());
        params.setConnectTimeout(connTimeout);
        params.setReadTimeout(connTimeout);
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                if (onResponseListener != null) {
                    LogUtil.i(TAG+url+"请求返回内容为："+result.toString());
                    onResponseListener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (onResponseListener != null) {
                    onResponseListener.onFailed(1, "网络请求异常" + ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Delegates to postSend unchanged.
     */
    public void post(final String url, Map<String,String> map, final OnResponseListener listener){
        postSend(url, map, listener);
    }
    /*发送http请求*/
    public void postSend(final String url, Map<String,String> map, final OnResponseListener onResponseListener){
        // Sends the map as a UTF-8 form body in a POST, after adding the common client fields and
        // the stored cookie header. The reply is parsed into Response and routed by errcode,
        // either to the listener or to a login broadcast.
        RequestParams params = new RequestParams(url);
        // These puts overwrite any entry the caller already had under the same key. Because the
        // caller's map is mutated, reusing one map for several calls keeps these fields in it.
        map.put("refer","android");
        if (UserManager.getUserID()!=0) {
            map.put("user_id",String.valueOf(UserManager.getUserID()));
        }
        if (!TextUtils.isEmpty(UserManager.getPasshex())){
            map.put("user_passhex",UserManager.getPasshex());
        }
        map.put("ts", "");
        map.put("tk", "");
        map.put("os", "android");
        map.put("device", Build.MODEL);
        map.put("deviceId", GetDeviceId.getDeviceId(BaseApplication.getAppContext()));
        map.put("osVer", Build.VERSION.RELEASE);
        map.put("appVer", AAMethod.getVersionName(BaseApplication.getAppContext()));
        String[] arr = UserManager.latitudeAndLongitude(null);
        map.put("location_lng", arr[1]);
        map.put("location_lat", arr[0]);//纬度
        try {
            UrlEncodedParamsBody bodyItem = new UrlEncodedParamsBody(map,"utf-8");
            params.setRequestBody(bodyItem);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The Cookie header is added only when CookiesManager holds a cookie string.
        // MyWebViewClient splits that same string on ";" for the WebView.
        if (CookiesManager.getInstance().getCookies()!=null) {
            params.addHeader("Cookie", CookiesManager.getInstance().getCookies());//设置Cookies
        }
        LogUtil.i(TAG+"请求URL:"+url+"\n参数为："+map.toString());
        params.setConnectTimeout(connTimeout);
        params.setReadTimeout(connTimeout);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i(TAG + "网络请求的结果：url=" + url + "\n结果：" + result);
                if (onResponseListener != null) {
                    Response response;

                    // A body that fastjson cannot parse is reported as onError(404, ...), and
                    // response is set to null so that no further listener call follows.
                    try {
                        response = JSON.parseObject(result, Response.class);
                    } catch (Exception e) {
                        LogUtil.w(TAG + "请求数据解析异常" + e.getMessage());
                        onResponseListener.onError(404, "网络异常");
                        response = null;
                    }
                    if (response == null) {
                        LogUtil.e(TAG + "请求数据解析失败，对象为空");
                    } else {
                        // Any exception thrown while reading the response or inside a listener
                        // callback is caught and logged here, so it does not propagate back into
                        // the xUtils callback.
                        try {
                            // Routing by errcode: 200 is success; 204, 205 and every code from 208
                            // upward send the login broadcast; 206, 207 and any code below 204
                            // other than 200 go to onError. For example, 201 reaches onError,
                            // while 210 broadcasts.
                            if (response.getErrcode() == 200) {
                                if (TextUtils.isEmpty(response.getData().toString())) {
                                    onResponseListener.onSuccess(response.getMsg());
                                } else {
                                    onResponseListener.onSuccess(response.getData());
                                }
                            } else if (response.getErrcode() >= 204 && response.getErrcode() != 206 & response.getErrcode() != 207) {
                                // For a tourist user, a code that would broadcast calls no
                                // listener method at all, so the caller is never notified.
                                if (!UserManager.isTourist()) {
                                    Intent intent = new Intent();
                                    intent.setAction("com.pribevo.kuaipin.login");
                                    intent.putExtra("errcode", response.getErrcode());

                                    // From API 26, implicit broadcasts no longer reach receivers
                                    // declared in the manifest, so the intent is addressed to an
                                    // explicit receiver component.
                                    if (Build.VERSION.SDK_INT >= 26) {
                                        intent.setComponent(new ComponentName("com.pribevo.kuaipin", "com.pribevo.kuaipin.interfaces.AppReceiver"));
                                    }
                                    // The errcode extra lets the receiver tell apart the codes
                                    // that trigger the login flow.
                                    BaseApplication.getAppContext().sendBroadcast(intent);
                                    LogUtil.i(TAG + "发送登录广播");
                                }
                            } else {
                                onResponseListener.onError(response.getErrcode(), response.getMsg());
                            }
                        } catch (Exception e) {
                            LogUtil.e(TAG + "请求接口回调时返回了错误信息：" + e.getMessage());
                        }
                    }
                }
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e(TAG + "url=" + url + "---请求异常：" + ex.toString());
                if (onResponseListener != null) {
                    onResponseListener.onFailed(1, "网络请求异常" + ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation is only logged, and no listener method is called.
                LogUtil.w(TAG + "网络请求：onCancelled---" + cex.getMessage());
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /***
     * 通用下载文件
     *
     * @param url                请求URL
     * @param path               文件保存路径
     * @param downloadListener   包含三种状态的接口
     */
    public void downloadFile(String url, String path, final OnResponseListener downloadListener) {
        // xUtils streams the body into the file at path, and on success the listener receives the
        // saved file's path as a String.
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(path);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                if (downloadListener != null) {
                    downloadListener.onSuccess(result.getPath());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Download failures arrive as onError(1, ...), not onFailed, so download callers
                // must handle errors in onError. The progress callbacks below are left empty.
                if (downloadListener != null) {
                    downloadListener.onError(1, "下载失败");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }
        });
    }



    /**
     * Uploads a single image file together with the common client fields as a multipart POST. The
     * reply is routed by errcode much like postSend, but without a parse guard or cookie header.
     */
    public void upImg(final String url, final Map<String,String> map, final OnResponseListener onResponseListener){

        // As in postSend, this mutates the caller's map, which is declared final only as a
        // reference.
        map.put("refer","android");
        if (UserManager.getUserID()!=0) {
            map.put("user_id",String.valueOf(UserManager.getUserID()));
        }
        if (!TextUtils.isEmpty(UserManager.getPasshex())){
            map.put("user_passhex",UserManager.getPasshex());
        }
        map.put("ts", "");
        map.put("tk", "");
        map.put("os", "android");
        map.put("device", Build.MODEL);
        map.put("deviceId", GetDeviceId.getDeviceId(BaseApplication.getAppContext()));
        map.put("osVer", Build.VERSION.RELEASE);
        map.put("appVer", AAMethod.getVersionName(BaseApplication.getAppContext()));
        String[] arr = UserManager.latitudeAndLongitude(null);
        map.put("location_lng", arr[1]);
        map.put("location_lat", arr[0]);//纬度

        LogUtil.i("请求上传图片:" + url + "\n参数为：" + map.toString());
        RequestParams params = new RequestParams(url);
        params.setMultipart(true);
        params.setAsJsonContent(true);
        List<KeyValue> list = new ArrayList<>();
        // The map must hold a local file path under "images". If the key is missing, imgPath is
        // null and new File(null) throws NullPointerException before any request is made.
        String imgPath = map.get("images");
        File file = new File(imgPath);
        LogUtil.i("请求上传的文件大小：" + file.length() / 1024 + "Kb");
        LogUtil.i("请求上传的文件路径：" + imgPath);
        list.add(new KeyValue("images", file));
        // The path is removed so it is sent only as the file part and not as a text field. This
        // also removes it from the caller's map.
        map.remove("images");
        Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            String mapKey = entry.getKey();
            // Only the key is printed: the values hold the user's passhex.
            System.out.println("Key = " + mapKey);
            KeyValue keyValue = new KeyValue(mapKey, entry.getValue());
            list.add(keyValue);
        }
        // The multipart parts are the image first, then every remaining field as text, in the
        // map's iteration order.
        MultipartBody multipartBody = new MultipartBody(list, "UTF-8");
        params.setRequestBody(multipartBody);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.i("请求结果：" + result);
                if (onResponseListener != null) {
                    Response response = JSON.parseObject(result, Response.class);
                    LogUtil.i(url + "请求返回内容为：" + result.toString());
                    if (response.getErrcode() == 200) {
                        if (TextUtils.isEmpty(response.getData().toString())) {
                            onResponseListener.onSuccess(response.getMsg());
                        } else {
                            onResponseListener.onSuccess(response.getData());
                        }
                    } else if (response.getErrcode() >= 204) {
                        if (!UserManager.isTourist()) {
                            Intent intent = new Intent();
                            intent.setAction("com.pribevo.kuaipin.login");
                            intent.putExtra("errcode", response.getErrcode());
                            if (Build.VERSION.SDK_INT >= 26) {
                                intent.setComponent(new ComponentName("com.pribevo.kuaipin", "com.pribevo.kuaipin.interfaces.AppReceiver"));
                            }
                            BaseApplication.getAppContext().sendBroadcast(intent);
                            LogUtil.i("发送登录广播");
                        }
                    } else {
                        onResponseListener.onError(response.getErrcode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("请求失败：" + ex.toString());
                if (onResponseListener != null) {
                    // Transport failures use onError with code 1 here, where postSend uses
                    // onFailed.
                    onResponseListener.onError(1, "请求异常" + ex.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                LogUtil.i("取消上传");
            }

            @Override
            public void onFinished() {
                LogUtil.i("上传完成");
            }
        });
    }

}
