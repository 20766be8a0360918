/*
 * A WebViewClient for WebViewActivity that copies the cookie string held by CookiesManager into
 * the WebView's CookieManager for URLs on the app's own host. The constructor snapshots that
 * string, split on ";", into mCookies. Each intercepted request writes the snapshot for its URL
 * through syncaxCookie. When a page finishes, syncCookie refreshes the snapshot, writes it and
 * forces a sync. Navigation stays inside the WebView, and any SSL error cancels the load.
 */
package com.pribevo.kuaipin.utils.http;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.activity.universal.WebViewActivity;

import org.xutils.common.util.LogUtil;

public class MyWebViewClient extends WebViewClient {
    private WebViewActivity mContext;
    private boolean isClick;
    private String[]mCookies;//存储即将要打开页面的cookie
    private CookieManager mCookieManager;//cookie的管理类,用于存储cookie到本地
    private UpUserInfo mUpUserInfo;
    private int switchHttps;

    public MyWebViewClient(WebViewActivity context, boolean isClick,int switchHttps) {
        this.mContext = context;
        this.isClick = isClick;
        this.switchHttps = switchHttps;
        // With no stored cookies, mCookies stays null, and nothing is written until syncCookie
        // later finds some.
        if (CookiesManager.getInstance().getCookies() != null) {
            mCookies = CookiesManager.getInstance().getCookies().split(";");
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtil.i("准备请求的URL地址："+url);
        LogUtil.i("【cookies测试】进入内部跳转："+url);
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest request) {
        String url = null;
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
             url =request.getUrl().toString();
            // Writes the snapshot cookies for this resource URL, then falls through to the default
            // handling, which does not intercept the request.
            syncaxCookie(url);
        }
        return super.shouldInterceptRequest(webView,url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        syncaxCookie(url);
        return super.shouldInterceptRequest(webView,url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    // 页面加载完成后调同步
    @Override
    public void onPageFinished(WebView view, String url) {
        // Logs what the WebView holds for the URL before syncCookie writes the refreshed cookies.
        LogUtil.i("webview获取到的cookie："+CookieManager.getInstance().getCookie(url));
            super.onPageFinished(view, url);
            syncCookie(url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling means a page with any certificate error is not loaded at all.
        handler.cancel();
    }

    /**
     * 同步一下cookie
     */
    private void syncCookie(String url) {

        // Cookies are written only for the app's own host and its subdomains, so other sites never
        // receive them.
        if (!isAppHost(url)) {
            return;
        }
        // The snapshot is refreshed so that cookies stored after construction are used. If the
        // manager now returns null, the older snapshot is kept.
        if (CookiesManager.getInstance().getCookies()!=null) {
            mCookies = CookiesManager.getInstance().getCookies().split(";");
        }
        if (mCookies != null) {

            for (String cookie : mCookies) {
                // Below API 21, CookieSyncManager must be created before getInstance and sync can
                // be used.
                if (Build.VERSION.SDK_INT < 21) {
                    CookieSyncManager.createInstance(BaseApplication.getAppContext());
                }
                mCookieManager = CookieManager.getInstance();
                mCookieManager.setAcceptCookie(true);
                // Each piece is passed as split, so "a=1; b=2" yields "a=1" and " b=2" with its
                // leading space.
                mCookieManager.setCookie(url, cookie);
            }
            CookieSyncManager.getInstance().sync();
        }
    }

    private static boolean isAppHost(String url) {
        if (url == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        // Matches the exact host or any subdomain. Requiring the dot means a host that merely ends
        // with the same letters, with no dot before them, does not match.
        return host != null && (host.equals("apphost.example") || host.endsWith(".apphost.example"));
    }

    /**
     * Unlike syncCookie, this uses the existing snapshot without refreshing it and does not force
     * a sync.
     */
    public void syncaxCookie(String url){
        if (isAppHost(url)){
            if (mCookies != null) {
                for (String cookie : mCookies) {
                    if (Build.VERSION.SDK_INT < 21) {
                        CookieSyncManager.createInstance(BaseApplication.getAppContext());
                    }
                    mCookieManager = CookieManager.getInstance();
                    mCookieManager.setCookie(url, cookie);
                    mCookieManager.setAcceptCookie(true);
                }
            }
        }
    }

    public void setUpUserInfo(UpUserInfo userInfo) {
        mUpUserInfo = userInfo;
    }

    public interface UpUserInfo {
        void logout();
        void upUser();
    }
}
