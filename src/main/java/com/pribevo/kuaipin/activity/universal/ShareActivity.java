/*
 * Asks the server for share data and loads its "url" into a JavaScript-enabled WebView. A loading
 * view stays visible until page progress passes 80. reqData runs after super.onCreate, and its
 * success callback hands the url to initWebView. initWebView loads it into the WebView that
 * initView looked up.
 */
package com.pribevo.kuaipin.activity.universal;

import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share)
public class ShareActivity extends BaseFragmentActivity{

    @ViewInject(R.id.webview_loading)
    LinearLayout webview_loading;

    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mWebView = findViewById(R.id.share_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // On Android 5.0 and later, an SSL error switches the WebView to always allow
                // mixed http content on https pages.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){ //判断当前版本号 Android 5.0及以上
                    mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.i("网页加载进度"+newProgress);
                // Progress runs from 0 to 100. For example, 81 hides the loading view, while 80 or
                // below shows it again.
                if (newProgress>80){
                    webview_loading.setVisibility(View.GONE);
                }else {
                    webview_loading.setVisibility(View.VISIBLE);
                }
            }
        });
        LogUtil.i("网页-开始请求");
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Event(value = {
    })
    private void setClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void reqData() {
        DataInterface.getInstance().getShare(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response text must be a JSON object. Only its "url" is kept and passed on,
                // while the title, info and image values are read and dropped.
                JSONObject object = JSON.parseObject(response.toString());
                object.getString("title");
                object.getString("info");
                object.getString("image");
                String url = object.getString("url");
                LogUtil.i("分享："+object.toJSONString());
                initWebView(url);
            }

            @Override
            public void onError(int code, String msg) {
                // A server error shows the rq_time string resource as a toast, while onFailed does
                // nothing and leaves the loading view as it was.
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initWebView(String url){
        mWebView.loadUrl(url);
    }
}
