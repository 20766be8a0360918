/*
 * Handles the result the WeChat SDK sends back to this app after a login or share request.
 * onCreate passes the launching intent to the SDK's handleIntent. The SDK then reports the outcome
 * through onReq or onResp. onResp branches first on the error code and then on the request type. A
 * successful login exchanges the temporary code for an openid through DataInterface. Each outcome
 * is reported as a broadcast limited to this package, after which the activity finishes.
 */
package com.pribevo.kuaipin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.bean.WXAccessTokenBean;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.xutils.common.util.LogUtil;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final int RETURN_MSG_TYPE_LOGIN = 1;//登录返回
    private static final int RETURN_MSG_TYPE_SHARE = 2;//分享返回
    private String mReturnUrl;//记录登录完成后应该跳转的URL

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SDK reads the launching intent and reports back through this activity's onReq or
        // onResp.
        BaseApplication.mWxApi.handleIntent(this.getIntent(), this);//必须调用此句话
        //得到登录完后的跳转url
        if (getIntent().getStringExtra("returnUrl") != null) {
            mReturnUrl = getIntent().getStringExtra("returnUrl");
            LogUtil.i("登录页面收到返回URL" + mReturnUrl);
        }
    }

    public void onGetMessageFromWXReq(WXMediaMessage message) {
        LogUtil.i("微信回调：onGetMessageFromWXReq");
        if (message != null) {
            // A message being present brings the app's own launcher activity to the front.
            Intent iLaunchMyself = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(iLaunchMyself);
        }
    }

    public void onShowMessageFromWXReq(WXMediaMessage message) {
        LogUtil.i("微信回调：onShowMessageFromWXReq");
        // Only an app-extend media object carries extInfo, which is what gets shown.
        if (message != null && message.mediaObject != null
                && (message.mediaObject instanceof WXAppExtendObject)) {
            WXAppExtendObject myObject = (WXAppExtendObject) message.mediaObject;
            Toast.makeText(this, myObject.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtil.i("微信回调onReq");
    }

    @Override
    public void onResp(BaseResp resp) {
        LogUtil.i("第三方登录:微信回调" + resp.errStr + "---getType()=" + resp.getType());
        LogUtil.i("第三方登录错误码 : " + resp.errCode);
        String result = "";
        // The type is compared with RETURN_MSG_TYPE_LOGIN (1) and RETURN_MSG_TYPE_SHARE (2) to
        // tell a login reply from a share reply.
        int replyAction = resp.getType();

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                AAToast.toastShow(getApplicationContext(), "拒绝授权微信登录");
                notLogin();
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:

                // For a type that is neither login nor share, result stays the empty string and
                // the toast has no text.
                if (replyAction == RETURN_MSG_TYPE_LOGIN) {
                    result = "取消了微信登录";
                } else if (replyAction == RETURN_MSG_TYPE_SHARE) {
                    result = "取消了微信分享";
                }
                AAToast.toastShow(getApplicationContext(), result);
                // A cancelled share also goes through notLogin, so receivers get isLogin=false for
                // it as well.
                notLogin();
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (replyAction) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast to SendAuth.Resp is only done on the login branch, where the
                        // response carries the temporary auth code.
                        String code = ((SendAuth.Resp) resp).code;
                        LogUtil.i("第三方登录：微信返回临时code=" + code);
                        getAccessToken(code);
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        AAToast.toastShow(getApplicationContext(), "微信分享成功");
                        shareCall();
                        break;
                    default:
                        break;
                }
                break;
            // Other error codes do nothing beyond the log lines above.
            default:
                break;
        }
    }

    /**
     * 获得accessToken
     */
    private void getAccessToken(String code) {
        // The host defaults to the public endpoint but can be replaced through the kuaipin.wxapi
        // system property. The code from onResp is appended as the query parameter.
        String url = System.getProperty("kuaipin.wxapi", "https://api.weixin.qq.com") + "/sns/oauth2/access_token?" +
                "appid=" + "YOUR_WX_APP_ID" + "&secret=" + "YOUR_WX_APP_SECRET"
                + "&code=" + code + "&grant_type=authorization_code";

        DataInterface.getInstance().getWXAccessTokenBean(url, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The raw response text is parsed as JSON into WXAccessTokenBean, and only its
                // openid is forwarded.
                WXAccessTokenBean bean = JSON.parseObject(result.toString(), WXAccessTokenBean.class);
                LogUtil.i("第三方登录：微信Openid==" + bean.getOpenid());
                Intent intent = new Intent();
                intent.setAction("top.xxxlu.wxlogin");
                // setPackage keeps the broadcast inside this app, so only the app's own receivers
                // see the openid.
                intent.setPackage(getPackageName());
                intent.putExtra("Openid", bean.getOpenid());
                sendBroadcast(intent);
                finish();
            }

            @Override
            public void onError(int code, String errorMsg) {
                // An error result and a failed request both end the same way, as a not-logged-in
                // broadcast.
                notLogin();
            }

            @Override
            public void onFailed(int stateCode, String errorMsg) {
                notLogin();
            }
        });
    }

    /**
     * Uses the same action as a successful login but carries isLogin=false and no Openid, so
     * receivers tell the two cases apart by their extras.
     */
    private void notLogin() {
        Intent intent = new Intent();
        intent.setAction("top.xxxlu.wxlogin");
        intent.setPackage(getPackageName());
        intent.putExtra("isLogin", false);
        sendBroadcast(intent);
        LogUtil.i("微信页面准备finish");
        finish();

    }


    /**
     * Share success uses its own action and carries no extras.
     */
    private void shareCall() {
        Intent intent = new Intent();
        intent.setAction("top.xxxlu.share");
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        LogUtil.i("分享成功广播");
        finish();
    }
}
