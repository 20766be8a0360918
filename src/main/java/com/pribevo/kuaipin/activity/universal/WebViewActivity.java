/*
 * Displays the page given by the "url" extra in a WebView, with JavaScript, link handling,
 * third-party cookies and the https switch configured from intent extras and stored settings.
 * Before loading, syncCookie replaces the WebView cookie store with the app's CookiesManager
 * cookies; the upUser callback copies them back the other way. A loading overlay is hidden once
 * progress passes 80 or when the 5 s handler message fires. File choosers opened by the page use
 * request code 2, and their result is sent to the pending ValueCallback. A result with request
 * code 1 may close the screen or supply a new URL, and sets mIsRefresh so that onResume resyncs
 * cookies and reloads. The back key walks the page history.
 */
package com.pribevo.kuaipin.activity.universal;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.http.CookiesManager;
import com.pribevo.kuaipin.utils.http.MyWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.ctivity_webview)
public class WebViewActivity extends BaseFragmentActivity {

    @ViewInject(R.id.webview)
    WebView mWebView;
    @ViewInject(R.id.webview_main)
    RelativeLayout mWebViewLayout;
    @ViewInject(R.id.webview_loading)
    LinearLayout webview_loading;

    /**
     * Not read anywhere in the code shown.
     */
    private boolean mIsTitleBar = false;

    private String mTitle;
    private String mUrl;
    private WebSettings mWebSettings; //webView设置
    private MyWebViewClient mWebViewClient; //WebView配置
    private CookieManager mCookieManager; //同步cookies容器

    private boolean mIsClick;
    private boolean mIsJS;
    private boolean isReplace = true;
    private boolean mIsRefer;

    //加载等待
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message hides the overlay; reqData posts one delayed by 5000 ms so the overlay
            // goes away even if progress never exceeds 80.
            webview_loading.setVisibility(View.GONE);
        }
    };

    /**
     * Keeps the last split cookie list, so it is reused when CookiesManager later returns null.
     */
    private String[] mCookies;
    /**
     * Pending file-chooser callback for the path taken before API 21 (single Uri).
     * mFilePathCallback is the API 21+ path (Uri array). Each must be answered once and then
     * cleared.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Read from SpUtils under "https" and passed only to MyWebViewClient.
     */
    private int switchHttps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        switchHttps = SpUtils.getInt(myActivity.getApplicationContext(), "https");
        mWebView.requestFocusFromTouch();
        mUrl = getIntent().getStringExtra("url");
        // Each flag defaults to true when its extra is missing.
        mIsClick = getIntent().getBooleanExtra("isClick", true);
        mIsJS = getIntent().getBooleanExtra("isJS", true);
        isReplace = getIntent().getBooleanExtra("isReplace", true);
        mIsRefer = getIntent().getBooleanExtra("isRefer", true);
        // The title is fixed, whatever URL is loaded.
        mTitleBar.setTitle("用户协议及隐私政策");
        // Shows an empty page until reqData loads mUrl.
        mWebView.loadData("", "text/html", "UTF-8");
        initWebView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {
        // With no "url" extra, nothing loads and the overlay timer is never started.
        if (!TextUtils.isEmpty(mUrl)) {
            mHandler.sendEmptyMessageDelayed(0, 5000);
            LogUtil.i("正在请求的URL:" + mUrl);
            // Third-party cookies are enabled before the first load so they apply to it.
            setAcceptThirdPartyCookies();
            mWebView.loadUrl(mUrl);
        }
    }

    @Event({})
    private void setClick(View v) {
        switch (v.getId()) {

        }
    }

    private void initWebView() {
        mWebViewClient = new MyWebViewClient(this, mIsClick, switchHttps);
        mWebView.setWebViewClient(mWebViewClient);
        mWebSettings = mWebView.getSettings();
        // JavaScript follows the "isJS" extra (default true).
        mWebSettings.setJavaScriptEnabled(mIsJS);
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSaveFormData(true);
        mWebSettings.setGeolocationEnabled(true);
        mWebSettings.setAllowFileAccess(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setDisplayZoomControls(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21+, HTTP subresources are blocked on HTTPS pages.
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        mWebView.requestFocus();
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        //获取用户信息
        mWebViewClient.setUpUserInfo(new MyWebViewClient.UpUserInfo() {
            @Override
            public void upUser() {
                LogUtil.i("流程测试：更新用户信息");
                // This reverses syncCookie: whatever cookies the WebView now holds for mUrl are
                // pushed into CookiesManager, so later native requests use them.
                String cookie = CookieManager.getInstance().getCookie(mUrl);
                LogUtil.i("里面的cookies已获取");
                CookiesManager.getInstance().updateCookies(cookie);
            }

            @Override
            public void logout() {
                LogUtil.i("流程测试：退出登录");

            }
        });

        // The cookies must be in place before reqData calls loadUrl.
        syncCookie();
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A new navigation reports low progress again, so the overlay reappears for each
                // page load.
                if (newProgress > 80) {
                    webview_loading.setVisibility(View.GONE);
                } else {
                    webview_loading.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                // An unanswered earlier request is resolved with null before the new callback
                // replaces it.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                    mFilePathCallback = null;
                }
                LogUtil.i("安卓5.0以上用户点击了上传文件");
                mFilePathCallback = filePathCallback;
                Intent intent = fileChooserParams.createIntent();
                try {
                    // Request code 2 is shared with the legacy path; onActivityResult chooses the
                    // callback by API level.
                    startActivityForResult(intent, 2);
                    return true;
                } catch (ActivityNotFoundException e) {
                    // Returning false reports that no chooser was shown, so the callback is
                    // dropped rather than kept pending.
                    mFilePathCallback = null;
                    return false;
                }
            }

            // Called by WebViews before Android 5.0; the public SDK does not declare it.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                mUploadMessage = uploadMsg;
                LogUtil.i("安卓4.1以上用户点击了上传文件");
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
            }

            @Override
            public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result) {
                LogUtil.i("webview请求onJsBeforeUnload");
                return super.onJsBeforeUnload(view, url, message, result);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                LogUtil.i("webview请求onJsAlert");
                LogUtil.i("======" + url);
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
            }

            @Override
            public void onReceivedIcon(WebView view, Bitmap icon) {
                super.onReceivedIcon(view, icon);
            }

            @Override
            public void onRequestFocus(WebView view) {
                super.onRequestFocus(view);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("返回了webview");
        // mIsRefresh is set only by a request-code-1 result. The sequence is: resync cookies,
        // clear history, then reqData loads mUrl, which that result may have replaced with a
        // returnUrl.
        if (mIsRefresh) {
            mWebView.reload();
            LogUtil.i("【cookies测试】返回的webview,开始请求：" + mUrl);
            syncCookie();
            mWebView.clearHistory();
            mIsRefresh = false;
            reqData();
        }
    }

    //true允许第三方cookies
    public final void setAcceptThirdPartyCookies() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Applies only on API 21+; earlier versions keep the WebView default.
            CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);
        }
    }

    private boolean mIsRefresh = false;

    //刷新cookies
    public void syncCookie() {
        // The stored string is split on ";", so "a=1; b=2" becomes "a=1" and " b=2". Each piece is
        // then set for mUrl in the loop below.
        if (CookiesManager.getInstance().getCookies() != null) {
            mCookies = CookiesManager.getInstance().getCookies().split(";");
        }


        if (mCookies != null) {
            if (mCookieManager == null) {
                mCookieManager = CookieManager.getInstance();
            }
            // All cookies are cleared first, including any pages set for other hosts, so only the
            // CookiesManager set remains afterwards.
            mCookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(BaseApplication.getAppContext());
            }

            for (String cookie : mCookies) {
                mCookieManager = CookieManager.getInstance();
                mCookieManager.setCookie(mUrl, cookie);
                mCookieManager.setAcceptCookie(true);
            }

            CookieSyncManager.getInstance().sync();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is detached from its parent before being stopped and destroyed.
        ViewParent parent = mWebView.getParent();
        if (parent != null) ((ViewGroup) parent).removeView(mWebView);
        mWebView.stopLoading();
        mWebView.getSettings().setJavaScriptEnabled(false);
        mWebView.clearHistory();
        mWebView.clearView();
        mWebView.removeAllViews();
        try {
            // Any exception thrown by destroy is ignored so the rest of the cleanup still runs.
            mWebView.destroy();
        } catch (Throwable ex) {

        }
        if (mCookieManager != null) {
            // Clears the WebView cookie store only if syncCookie ever ran and set mCookieManager.
            mCookieManager.removeAllCookie();
        }
        mWebViewLayout.removeAllViews();
        mWebViewClient = null;
        // Drops the delayed hide message so it cannot touch the overlay after the activity is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {

            // On the two listed payment URL patterns, Back reloads the start URL instead of
            // stepping back one page.
            if (mWebView.getUrl().contains("wx.tenpay.com") || mWebView.getUrl().contains("weixin://wap/")) {
                LogUtil.i("正在请求的URL:" + mUrl);
                mWebView.loadUrl(mUrl);
                LogUtil.i("进入预定判断" + mWebView.getUrl());
            } else {
                mWebView.goBack();
            }
            // Back is consumed whenever the WebView has history; otherwise the activity handles it
            // normally.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.i("返回测试：收到返回码" + requestCode);
        // A cancelled result answers whichever file callback is pending with null, so the page's
        // chooser is not left open.
        if (resultCode == RESULT_CANCELED) {
            cancelFilePathCallback();
        }
        if (intent != null) {
            if (requestCode == 1) { //刷新
                mIsRefresh = true;
                String returnUrl = intent.getStringExtra("returnUrl");
                boolean isNull = intent.getBooleanExtra("isNull", false);
                // The "isNull" extra closes the screen without reloading.
                if (isNull) { // 关闭webview界面
                    finish();
                } else if (returnUrl != null) {
                    LogUtil.i("webview收到需要返回URL" + returnUrl);
                    try {
                        // If decoding fails, the stack trace is printed and the undecoded URL is
                        // used.
                        returnUrl = URLDecoder.decode(returnUrl, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    LogUtil.i("webview收到需要返回URL(解码以后):" + returnUrl);
                    // Cookies are resynced now, and onResume resyncs them again before loading the
                    // new mUrl.
                    syncCookie();
                    mUrl = returnUrl;
                }
            } else if (requestCode == 2) {
                mIsRefresh = false;
                // The API level decides which of the two callbacks receives the picked file.
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (null == mFilePathCallback) return;
                    mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    mFilePathCallback = null;
                } else {
                    LogUtil.i("选择图片已返回" + intent.getData());
                    if (null == mUploadMessage) return;
                    Uri result = intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
            }
        }
    }

    private void cancelFilePathCallback() {
        // Only one pending callback is cleared per call, and the pre-API-21 one is checked first.
        if (null != mUploadMessage) {
            mUploadMessage.onReceiveValue(null);
            mUploadMessage = null;
        } else if (null != mFilePathCallback) {
            mFilePathCallback.onReceiveValue(null);
            mFilePathCallback = null;
        }
    }

    public String getUrl() {
        // Returns the current mUrl, which a request-code-1 result may have replaced since startup.
        return mUrl;
    }
}
