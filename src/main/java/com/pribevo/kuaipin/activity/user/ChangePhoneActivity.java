/*
 * Checks a phone number with an SMS code and then either changes the account's phone (type 0) or
 * binds a phone to a third-party login (type 1); the launching intent sets the mode. getCode sends
 * the code and starts a 60-second countdown on the button through mHandler. The submit button
 * reads both fields and calls putPhone or bind. On success both methods save the number through
 * UserManager. A change closes through a dialog, and a bind returns the server body to the caller
 * with result code 819.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseFragmentActivity {
    private String mPhoneNum;
    @ViewInject(R.id.phone)
    EditText mPhone;
    @ViewInject(R.id.clear)
    Button clear;
    @ViewInject(R.id.btn_get_code)
    Button btn_get_code;
    @ViewInject(R.id.code_msg)
    EditText code_msg;
    private String mCode;
    private int mType;
    private String mOpenid;
    private String mOpen_type;
    /**
     * Seconds left on the resend countdown; set back to 60 when it reaches zero.
     */
    private int time =60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // A missing extra gives 0, the change-phone mode. openid is read only in bind mode, while
        // open_type is read in both modes.
        mType = getIntent().getIntExtra("type",0);
        mOpen_type = getIntent().getStringExtra("open_type");
        if (mType ==1){
            mOpenid = getIntent().getStringExtra("openid");
        }
    }

    @Override
    public void initListener() {

    }

    @Event({R.id.btn_get_code,R.id.btn_put,R.id.clear})
    private void setClick(View view){
        switch (view.getId()){
            case R.id.clear:
                mPhone.setText("");
                break;
            case R.id.btn_put:
                mCode = code_msg.getText().toString();
                mPhoneNum = mPhone.getText().toString();
                // Any type other than 0 or 1 makes submit do nothing.
                if (mType ==0){
                    putPhone(mPhoneNum,mCode);
                }else if (mType== 1){
                    bind(mPhoneNum,mCode);
                }
                break;
            case R.id.btn_get_code:
                mPhoneNum = mPhone.getText().toString();
                getCode(mPhoneNum);
                break;
        }
    }

    @Override
    public void reqData() {

    }
    /**
     * @param phone
     * @description :获取验证码
     */
    private void getCode(final String phone) {
        // Rejects the number before any request, so bad input starts no loading dialog and no
        // countdown.
        if (!AAMethod.isPhone(phone)){
            toastShow("请输入正确的手机号码！");
            return;
        }
        loadingShow();
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        DataInterface.getInstance().sendMsg(map, new OnResponseListener() {


            @Override
            public void onSuccess(Object body) {
                toastShow("发送成功！");
                loadingClose();
                // The countdown starts only after the server accepts the send.
                mHandler.sendEmptyMessage(0);
            }

            @Override
            public void onError(int code, String body) {
                loadingClose();
                toastShow(body);

            }

            @Override
            public void onFailed(int status, String desc) {
                loadingClose();
                toastShow(desc);

            }
        });

    }
    /**
     * Runs the countdown: each message takes one second off time, shows it on the button, disables
     * the button and posts itself again 1000 ms later. Starting from 60 it shows 59s, 58s and so
     * on down to 0s; the next message after 0s resets time to 60 and re-enables the button.
     */
    Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (time!=0){
                time--;
                btn_get_code.setText(time + "s");
                btn_get_code.setEnabled(false);
                mHandler.sendEmptyMessageDelayed(0, 1000);
            } else {
                time = 60;
                btn_get_code.setText("获取验证码");
                btn_get_code.setEnabled(true);
            }
        }
    };

    private void putPhone(final String phone,String code) {
        if (!AAMethod.isPhone(phone)){
            toastShow("请正确输入手机号码！");
            return;
        }
        loadingShow();
        Map<String, String> param = new HashMap<>();
        param.put("phone",phone);
        param.put("verify_code",code);
        DataInterface.getInstance().changePhone(param, new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                loadingClose();
                // The new number is stored locally only after the server confirms the change.
                UserManager.savePhone(phone);
                showDialog("00","");
                // The screen closes only when the user presses the dialog button.
                mDialog.setDialog_left_btn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animFinish();
                    }
                });
                mDialog.show();
            }

            @Override
            public void onError(int code, String body) {
                loadingClose();
                toastShow(body);

            }

            @Override
            public void onFailed(int status, String desc) {
                loadingClose();
                toastShow(desc);

            }
        });

    }
    private void bind(final String phoneNum,String code) {
        loadingShow();
        Map<String, String> param = new HashMap<>();
        // open_id is null when the screen was not started with type 1.
        param.put("open_id", mOpenid);
        param.put("open_type", mOpen_type);
        param.put("phone", phoneNum);
        param.put("verify_code", code);
        param.put("user_type", String.valueOf(UserManager.getUserIdentity()));
        DataInterface.getInstance().bind(param, new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                loadingClose();
                UserManager.savePhone(phoneNum);
                Intent data = new Intent();
                // The raw response body goes back as a string in the body extra, with result code
                // 819, for the caller to parse.
                data.putExtra("body",body.toString());
                setResult(819,data);
                finish();
            }

            @Override
            public void onError(int code, String body) {
                toastShow(body);
                loadingClose();
            }

            @Override
            public void onFailed(int status, String desc) {
            // Failures only close the loading dialog and show no message.
            loadingClose();
            }
        });

    }
}
