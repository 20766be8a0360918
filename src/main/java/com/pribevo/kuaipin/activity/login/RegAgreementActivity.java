/*
 * Shows the registration agreement or the privacy policy, fetched from the server as HTML and
 * rendered into one TextView. The "type" extra picks which one: 0 or absent requests "reg" under
 * the default title, and any other value requests "conceal" and sets the privacy title. reqData
 * reads mType, so it relies on initView having run first.
 */
package com.pribevo.kuaipin.activity.login;

import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @Description:服务协议与隐私条款
 */
@ContentView(R.layout.activity_reg_agreement)
public class RegAgreementActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_center)
    TextView tv_center;
    /**
     * 0 means the service agreement and any other value means the privacy policy; it is set in
     * initView.
     */
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("type", 0);
        if (mType == 1) {
            mTitleBar.setTitle("隐私条款");
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {
        Map<String, String> params = new HashMap<>();
        if (mType == 0) {
            params.put("type","reg");
        } else {
            params.put("type","conceal");
        }
        DataInterface.getInstance().getContent(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object success) {
                JSONObject jsonObject = JSON.parseObject(success.toString());
                String content =jsonObject.getString("content");
                Spanned spanned;
                // API 24 and later need the flags overload of Html.fromHtml; older versions only
                // have the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY);
                } else {
                    spanned = Html.fromHtml(content);
                }
                tv_center.setText(spanned);
            }
            @Override
            public void onError(int error, String msg) {
                // An error shows the rq_time string resource; a failure leaves the text empty.
                toastShow(getResources().getString(R.string.rq_time));
            }
            @Override
            public void onFailed(int error, String msg) {
            }
        });
    }

    @Event({})
    private void setClick(View view) {
        switch (view.getId()) {
        }
    }
}
