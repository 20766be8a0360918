/*
 * Signs a job seeker or recruiter in, either by phone number plus a 4-character SMS code or by
 * WeChat, whose result arrives as an app-wide broadcast. Both paths pass the server's JSON reply
 * to loginNext. For an unregistered user, loginNext opens ChangePhoneActivity and picks the flow
 * up again from that screen's returned body in onActivityResult. For a registered user, it checks
 * the server's user_type against the identity stored in UserManager, saves the credentials and
 * fetches the company profile or resume to pick the next screen. It also starts JMessage
 * registration and login, the Umeng sign-in, share-info caching and the JPush registration upload.
 */
package com.pribevo.kuaipin.activity.login;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.MainActivity;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.company.EditCompanyInfoActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.activity.user.ChangePhoneActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.BindBean;
import com.pribevo.kuaipin.bean.CompanyBean;
import com.pribevo.kuaipin.bean.UserResumeBean;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.PhoneCode;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.VerificationCodeView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:登录页面
 */
@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseFragmentActivity {
    /**
     * Each view field below is filled by xUtils view injection from the activity_login layout.
     */
    @ViewInject(R.id.btn_get_code)
    Button btn_get_code;
    /**
     * Code entry view; initListener submits its content as soon as its length reaches 4.
     */
    @ViewInject(R.id.code)
    VerificationCodeView code;
    @ViewInject(R.id.phone)
    EditText mPhone;
    @ViewInject(R.id.agreement)
    TextView agreement;
    @ViewInject(R.id.checkBox)
    CheckBox checkBox;
    /**
     * This layout and phone_login_layout are toggled by codeOrPhone so that only one of them is
     * visible at a time.
     */
    @ViewInject(R.id.msg_input_layout)
    LinearLayout msg_input_layout;
    @ViewInject(R.id.phone_login_layout)
    LinearLayout phone_login_layout;
    /**
     * Set only when a code is requested; login() reads the phone field again instead of using this
     * value.
     */
    private String mPhoneNum;
    /**
     * Identity from the "user" extra (0 job seeker, 1 recruiter, as SelectIdentityActivity sends
     * it); defaults to 0 and is read by toMain.
     */
    private int mUserType;
    private String mUser_type;
    /**
     * WeChat openid from the login broadcast; when present, it is forwarded to ChangePhoneActivity
     * for an unregistered user.
     */
    private String mOpenid;
    /**
     * Set to "wechat" only on a successful WeChat lookup, so phone logins send no open_type extra.
     */
    private String open_type;
    /**
     * Stays null until getResumeInfo succeeds; toNext treats null as a resume with no username.
     */
    private UserResumeBean mResumeBean;
    /**
     * Registered on the application context in loginMonitor and unregistered in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void initView() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing "user" extra leaves mUserType at 0.
            mUserType = intent.getIntExtra("user", 0);
        }
    }

    @Override
    public void initData() {
        // The screen starts in phone-entry mode; code entry is shown only after a code is sent.
        codeOrPhone(true);
    }

    @Override
    public void initListener() {
        code.setCodeEnd(new VerificationCodeView.CodeEnd() {
            @Override
            public void end(int length) {
                // Only the fourth character triggers login, so shorter partial input does nothing.
                if (length == 4) {
                    login(code.getContent());
                }
            }
        });
    }

    @Override
    public void reqData() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered at creation, so a WeChat result broadcast is caught whenever
        // loginWeiXin starts a request.
        loginMonitor();
        reqData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must use the same application context the receiver was registered on; otherwise the
        // receiver and its callback into this activity would outlive it.
        BaseApplication.getAppContext().unregisterReceiver(mReceiver);
    }


    @Event({R.id.btn_get_code, R.id.to_login, R.id.agreement, R.id.login_qq, R.id.login_weibo, R.id.login_weixin,R.id.anonymous_login})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.agreement://用户协议
                animStartActivity(RegAgreementActivity.class);
                break;
            case R.id.btn_get_code:
                executeAnimation(btn_get_code);
                // Agreement consent is checked first, then length. Only the character count is
                // tested, so a 10-character entry is rejected with a toast and any 11 characters
                // pass.
                if (checkBox.isChecked()) {
                    if (mPhone.getText().toString().length() == 11) {
                        mPhoneNum = mPhone.getText().toString();
                        getCode();
                    } else {
                        toastShow("请输入正确的手机号码");
                    }
                } else {
                    toastShow("请阅读并同意服务协议");
                }
                break;
            case R.id.to_login:
                codeOrPhone(true);
                code.clear();
                break;
            // QQ and Weibo only open the loading dialog here; no request follows.
            case R.id.login_qq:
                loadingShow();
                break;
            case R.id.login_weibo:
                loadingShow();
                break;
            case R.id.login_weixin:
                loadingShow();
                loginWeiXin();
                break;
            // Skips authentication and opens a main screen picked by toMain.
            case R.id.anonymous_login:
                toMain();
                break;
        }
    }

    private void codeOrPhone(boolean showPhone) {
        if (showPhone) {
            phone_login_layout.setVisibility(View.VISIBLE);
            msg_input_layout.setVisibility(View.GONE);
        } else {
            // The keyboard request runs 500 ms later, after the visibility switch below has taken
            // effect on the code layout.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    code.showSoftInputFromWindow();
                }
            }, 500);
            phone_login_layout.setVisibility(View.GONE);
            msg_input_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取短信
     */
    private void getSMSInfo() {
        // Watches the SMS content provider through PhoneCode; when a code is read, the user is
        // asked to confirm it, and on confirmation the code is filled in and login starts with it.
        PhoneCode smsObserver = new PhoneCode(myActivity, mHandler, new PhoneCode.SmsListener() {
            @Override
            public void onResult(final String result) {
                //获取验证码成功
                LogUtil.i("验证码返回结果：" + result);
                showDefiniteDialog("是否使用收到的验证码？", "是否使用接收到的验证码:" + result, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        code.setCode(result);
                        login(result);
                    }
                });
                // showDefiniteDialog only builds mDefiniteDialog; it has to be shown here.
                mDefiniteDialog.show();
            }
        });
        //注册短信变化监听
        getContentResolver().registerContentObserver(Uri.parse("content://sms"), true, smsObserver);
    }

    /**
     * Asks the server to send a login SMS to mPhoneNum; only success switches the screen to code
     * entry.
     */
    private void getCode() {
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhoneNum);
        params.put("type","login");
        DataInterface.getInstance().sendMsg(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                LogUtil.i("短信返回结果：" + success.toString());
                codeOrPhone(false);
                toastShow("发送成功！");
            }

            @Override
            public void onError(int error, String msg) {
                toastShow(msg);
            }

            @Override
            public void onFailed(int error, String msg) {
                // Every transport failure shows the same no-network toast, whatever the error
                // code.
                toastShow("暂无网络");
            }
        });
    }

    //登录

    /**
     * @param verifyCode :验证码
     */
    private void login(String verifyCode) {
        // The loading dialog opened here is closed on error and failure. On success it stays open
        // through loginNext and the profile requests that follow.
        loadingShow();
        Map<String, String> params = new HashMap<>();
        params.put("phone", mPhone.getText().toString());
        params.put("verify_code", verifyCode);
        // user_type comes from UserManager.getUserAction, not from mUserType.
        params.put("user_type", UserManager.getUserAction());
        DataInterface.getInstance().login(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                LogUtil.i("登录返回：" + success.toString());
                // The phone is saved before loginNext, so it is stored even if loginNext stops on
                // an identity mismatch.
                UserManager.savePhone(mPhone.getText().toString());
                loginNext(success.toString());
            }

            @Override
            public void onError(int error, String msg) {
                toastShow(msg);
                loadingClose();
            }

            @Override
            public void onFailed(int error, String msg) {
                loadingClose();
            }
        });
    }

    /**
     * 登录下一步
     * @param body
     */
    private void loginNext(String body){
        try {
            JSONObject jsonObject = JSON.parseObject(body);
            // A user_id of "0" means the account is not registered yet, so the user is sent to
            // bind a phone number.
            if (jsonObject.getString("user_id").equals("0")) {
                //没有注册，跳转到绑定号码
                Intent intent = new Intent(myActivity, ChangePhoneActivity.class);
                intent.putExtra("type", 1);
                if (mOpenid != null) {
                    intent.putExtra("openid", mOpenid);
                }
                if (open_type != null) {
                    intent.putExtra("open_type", open_type);
                }
                // Request code 819 is the one onActivityResult waits for to resume the flow.
                animStartActivityForResult(intent, 819);
            } else {
                //注册过了，登录。要先判断身份标识
                mUser_type = jsonObject.getString("user_type");
                LogUtil.i("接口返回的身份标识：" + mUser_type + "---本地的身份标识：" + UserManager.getUserIdentity());
                // Compares as strings. For example, with a local identity of 0 and a server
                // user_type of "1", "1" differs from "0", so the recruiter message is shown and
                // the flow stops.
                if (!mUser_type.equals(String.valueOf(UserManager.getUserIdentity()))) {
                    if (UserManager.getUserIdentity()==0){
                        toastShow("您的账号已经注册了招聘者");
                    }else {
                        toastShow("你的账号已经注册了求职者");
                    }
                    loadingClose();
                    return;
                }
                // The user ID must be saved before initJg, which does nothing unless getUserID()
                // is above 0.
                UserManager.savePasshex(jsonObject.getString("user_passhex"));
                UserManager.saveUserID(Integer.parseInt(jsonObject.getString("user_id")));
                // Identity 1 (recruiter) fetches the company profile, and any other value fetches
                // the resume; either result leads to toNext.
                if (UserManager.getUserIdentity() == 1) {
                    getComInfo();
                } else {
                    getResumeInfo();
                }
                // These calls run right away and do not wait for the profile request above, which
                // navigates on its own when it returns.
                initJg();
                MobclickAgent.onProfileSignIn(jsonObject.getString("user_id"));
                getShare();
                bindJPush();
                UserManager.setLoginTime();//记录登录时间
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ChangePhoneActivity returns the login body under "body", which re-enters loginNext;
        // without it the loading dialog is closed and the user stays here.
        if (requestCode==819){
            if (data!=null&&data.getStringExtra("body")!=null){
                //拿到返回数据，进行下一步操作
                loginNext(data.getStringExtra("body"));
            }else {
                loadingClose();
            }
        }
    }

    /**
     * 请求获取公司数据
     */
    private void getComInfo() {
        // A company whose title is non-null counts as having a profile; for example, a null title
        // leads to EditCompanyInfoActivity through toNext(false).
        DataInterface.getInstance().getCompany(new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                CompanyBean bean = JSON.parseObject(success.toString(), CompanyBean.class);
                if (bean.getTitle() != null) {
                    toNext(true);
                } else {
                    toNext(false);
                }
            }

            @Override
            public void onError(int error, String msg) {
                loadingClose();
            }

            @Override
            public void onFailed(int error, String msg) {
                loadingClose();
            }
        });
    }

    /**
     * 初始化极光
     */
    private void initJg() {
        if (UserManager.getUserID()>0) {
            LogUtil.i("开始注册极光");
            // Registers the JMessage account derived from UserManager; a "Success" message or
            // response code 898001 both lead to loginJg.
            JMessageClient.register(UserManager.getUserJGID(0), UserManager.getUserJgPassword(), new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtil.i("极光注册：i=" + responseCode + "s=" + responseMessage);
                    if (responseMessage.equals("Success")||responseCode==898001) {
                        loginJg();
                    }
                }
            });
        }
    }

    private void loginJg() {
        /*开始登录极光*/
        JMessageClient.login(UserManager.getUserJGID(0), UserManager.getUserJgPassword(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光登录：i=" + responseCode + "s=" + responseMessage);
            }
        });
    }

    /**
     * 求职者获取简历数据
     */
    private void getResumeInfo() {
        // The raw resume JSON is cached whether or not a resume exists; only a resume_id above 0
        // is saved as the resume ID.
        DataInterface.getInstance().getResume(new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                loadingClose();
                UserManager.saveUserResume(success.toString());
                mResumeBean = JSON.parseObject(success.toString(), UserResumeBean.class);
                if (mResumeBean.getResume_id() > 0) {
                    UserManager.saveResumeID(String.valueOf(mResumeBean.getResume_id()));
                    toNext(true);
                } else {
                    toNext(false);
                }
            }
            @Override
            public void onError(int error, String msg) {
                // An error still navigates; for a job seeker toNext ignores the flag and, with
                // mResumeBean usually still null, opens EditResumeActivity.
                toNext(false);
                loadingClose();
            }
            @Override
            public void onFailed(int error, String msg) {
                loadingClose();
            }
        });
    }

    private void toNext(boolean hasProfile) {
        // For identity 0 the hasProfile flag is not used; an empty or missing username means
        // EditResumeActivity. For example, a resume_id of 12 with an empty username still opens
        // the editor.
        if (UserManager.getUserIdentity() == 0) {
            if (mResumeBean == null || TextUtils.isEmpty(mResumeBean.getUsername())) {
                animStartActivity(EditResumeActivity.class);
                finish();
            } else {
                animStartActivity(MainActivity.class);
                finish();
            }
        } else {
            if (hasProfile) {
                animStartActivity(CompanyMainActivity.class);
                finish();
            } else {
                animStartActivity(EditCompanyInfoActivity.class);
                finish();
            }
        }
    }

    /**
     * 跳转主页
     */
    private void toMain() {
        // An extra of 0 falls back to the stored identity; a value other than 0 or 1 after that
        // opens nothing and leaves this screen up.
        if (mUserType == 0) {
            mUserType = UserManager.getUserIdentity();
        }
        if (mUserType == 0) {
            animStartActivity(MainActivity.class);
            LoginActivity.this.finish();
        } else if (mUserType == 1) {
            animStartActivity(CompanyMainActivity.class);
            LoginActivity.this.finish();
        }
    }
    /**
     * 微信登录
     */
    private void loginWeiXin() {
        //判断微信是否安装
        try {
            if (!BaseApplication.mWxApi.isWXAppInstalled()) {
                toastShow("您还未安装微信客户端");
                loadingClose();
            } else {
                // Set before the permission check, so the next login broadcast is handled even if
                // this attempt stops at the permission request.
                mAwaitingWxLogin = true;
                // Without READ_PHONE_STATE, the permissions are requested with request code 1 and
                // the loading dialog is closed; the user must tap WeChat again after granting
                // them.
                if (AAMethod.isPermission(Manifest.permission.READ_PHONE_STATE)) {
                    LogUtil.i("第三方登录：开始调起微信");
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "pribevo_wx_login";
                    BaseApplication.mWxApi.sendReq(req);
                } else {
                    LogUtil.i("第三方登录：微信没有权限");
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_PHONE_STATE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    loadingClose();
                }
            }
        } catch (Exception e) {
            LogUtil.i("第三方登录：微信出错了");
            loadingClose();
        }

    }

    private void bind(final String type, String openId) {
        Map<String, String> params = new HashMap<>();
        params.put("open_id", openId);
        params.put("open_type", type);
        params.put("account", "");
        DataInterface.getInstance().bind(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                loadingClose();
                BindBean bindBean = JSON.parseObject(success.toString(), BindBean.class);
            }

            @Override
            public void onError(int error, String msg) {
                toastShow(msg);
                loadingClose();
            }

            @Override
            public void onFailed(int error, String msg) {
                loadingClose();
            }
        });
    }

    /**
     * Lets one broadcast per WeChat attempt start the server lookup; it is cleared by the first
     * broadcast that reports a login.
     */
    private boolean mAwaitingWxLogin = true;

    private void loginMonitor() {
        // Listens on a single broadcast action, through BroadCastReceiverUtil on the application
        // context.
        String[] actions = new String[]{"top.xxxlu.wxlogin"};
        //实例化对象，传入当前上下文和数组，接口回调
        mReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(BaseApplication.getAppContext(), actions, new BroadCastReceiverUtil.OnReceiveBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing isLogin extra counts as true; an explicit false only closes the
                // loading dialog.
                if(intent.getBooleanExtra("isLogin", true)){
                    if (mAwaitingWxLogin) {
                        mAwaitingWxLogin = false;
                        LogUtil.i("收到微信登录广播"+intent.getStringExtra("Openid"));
                        mOpenid = intent.getStringExtra("Openid");
                        wechat(intent.getStringExtra("Openid"));
                    }
                }else{
                    loadingClose();
                }
            }
        });
    }

    /**
     * Looks up the WeChat openid on the server. open_type is set before loginNext, so an
     * unregistered WeChat user carries it to ChangePhoneActivity.
     */
    private void wechat(String openid) {
        DataInterface.getInstance().wechat(openid, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                LogUtil.i("微信登录返回数据：" + success.toString());
                open_type="wechat";
                loginNext(success.toString());
            }
            @Override
            public void onError(int error, String msg) {
                toastShow(msg);
                loadingClose();
            }
            @Override
            public void onFailed(int error, String msg) {
                loadingClose();
            }
        });
    }

    /**
     * Caches the title, info, image and url used for sharing; errors and failures are ignored.
     */
    private void getShare() {
        DataInterface.getInstance().getShare(new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                JSONObject jsonObject = JSON.parseObject(success.toString());
                UserManager.saveShareInfo(jsonObject.getString("title"), jsonObject.getString("info"), jsonObject.getString("image"), jsonObject.getString("url"));
            }

            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onFailed(int error, String msg) {

            }
        });
    }

    /**
     * Uploads this device's JPush registration ID to the server after login; the result is only
     * logged.
     */
    private void bindJPush() {
        String registrationID = JPushInterface.getRegistrationID(getApplicationContext());
        LogUtil.i("极光推送设备ID：" + registrationID);
        DataInterface.getInstance().registrationSave(registrationID, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                LogUtil.i("极光推送设备ID绑定成功:" + success.toString());
            }

            @Override
            public void onError(int error, String msg) {
            }

            @Override
            public void onFailed(int error, String msg) {

            }
        });
    }

    /**
     * Handed to PhoneCode in getSMSInfo; it does no handling beyond the default.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

}
