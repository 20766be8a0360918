/*
 * Shows a privacy settings screen with two switches: one for hiding the phone number and one for
 * hiding the resume. The phone switch takes its starting state from UserManager and passes each
 * change back to it, with no network call. The resume switch takes its starting state from the
 * server's user info, fetched asynchronously in initView. Each change to it is passed to
 * UserManager and is followed by a call to the hidden endpoint.
 */
package com.pribevo.kuaipin.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UserInfoBean;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.SlideButton;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_conceal)
public class ConcealActivity extends BaseFragmentActivity {
    @ViewInject(R.id.conceal_slid)
    SlideButton conceal_slid;
    @ViewInject(R.id.conceal_jianli)
    SlideButton conceal_jianli;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        // Both switches get the same five colours, so they look the same.
        conceal_slid.setBigCircleModel(Color.parseColor("#00000000"),
                Color.parseColor("#F5AA9E"), Color.parseColor("#B6B6B6"),
                Color.parseColor("#EC563E"), Color.parseColor("#DEDEDE"));
        conceal_jianli.setBigCircleModel(Color.parseColor("#00000000"),
                Color.parseColor("#F5AA9E"), Color.parseColor("#B6B6B6"),
                Color.parseColor("#EC563E"), Color.parseColor("#DEDEDE"));
        // The request is asynchronous, so conceal_jianli keeps its default state until onSuccess
        // sets it from the returned status.
        getUserInfo();
        // The phone switch is set from UserManager's stored value, not from the server.
        conceal_slid.setChecked(UserManager.settingConcealPhone());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        conceal_slid.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                UserManager.settingConcealPhone(isChecked);
            }
        });
        conceal_jianli.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                UserManager.settingConcealResume(isChecked);
                // The hidden request is sent after the local setting is updated, and it passes no
                // argument. Only success gives feedback, as a toast; onError and onFailed show
                // nothing.
                hiddenResume();
            }
        });

    }

    @Event({})
    private void setClick(View view){
        switch (view.getId()){
        }
    }

    @Override
    public void reqData() {

    }
    //隐藏简历
    private void hiddenResume(){
        DataInterface.getInstance().hidden(new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                toastShow("操作成功！");
            }

            @Override
            public void onError(int status, String msg) {

            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }
    /**
     * Holds the last parsed user info. It is assigned and read only inside getUserInfo's success
     * callback.
     */
    private UserInfoBean mUserInfoBean;
    //获取用户信息
    private void getUserInfo() {
        LogUtil.i("开始下载用户信息");
        DataInterface.getInstance().getInfoByUser(new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                loadingClose();
                mUserInfoBean = JSON.parseObject(msg.toString(), UserInfoBean.class);
                // A status of 1 leaves the resume switch off, and any other value turns it on. For
                // example, status 0 gives setChecked(true).
                int status = mUserInfoBean.getStatus();
                if (status == 1){
                    conceal_jianli.setChecked(false);
                }else {
                    conceal_jianli.setChecked(true);
                }
            }

            @Override
            public void onError(int status, String msg) {
                toastShow(getResources().getString(R.string.rq_time));
                loadingClose();
            }

            @Override
            public void onFailed(int status, String msg) {
                // Both error paths also close the loading indicator, the same as the success path.
                toastShow("服务器连接失败，请检查网络设置");
                loadingClose();
            }
        });
    }
}
