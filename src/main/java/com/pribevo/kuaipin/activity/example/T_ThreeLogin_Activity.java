/*
 * Third-party login screen: one click handler is bound to the QQ, WeChat and Weibo buttons, but
 * only WeChat leads anywhere. loginWeiXin checks that the WeChat app is installed and that
 * phone-state permission is granted, then sends an authorization request with user-info scope
 * through the application-wide API object; without the permission it asks for it and sends
 * nothing.
 */
package com.pribevo.kuaipin.activity.example;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AAMethod;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 第三方登录
 */
@ContentView(R.layout.t_activity_three_login)
public class T_ThreeLogin_Activity extends BaseFragmentActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {


    }

    @Override
    public void initListener() {

    }

    //=============点击事件===================
    @Event(value = {R.id.qq_login, R.id.weixin_login, R.id.weibo_login})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.weixin_login:
                loginWeiXin();
                break;
            // QQ and Weibo clicks land here and do nothing.
            default:
                break;
        }
    }


    /**
     * 微信登录
     */
    private void loginWeiXin() {
        try {
            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                toastShow("您还未安装微信客户端");
                return;
            }
            if (AAMethod.isPermission(Manifest.permission.READ_PHONE_STATE)) {
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "mingyihui_wx_login";
                BaseApplication.mWxApi.sendReq(req);
            } else {
                // Asks for phone-state and storage access with request code 1; the login request
                // is not sent on this call.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } catch (Exception e) {

        }
    }

    /**
     * 微博登录
     */
    private void weiboLogin() {
    }
}
