/*
 * Shows one switch for message push notifications. Its starting state is read through
 * SpUtils.getBoolDeTrue under the key "user_push_switch". Each toggle writes the new value back
 * with SpUtils.setBool under the same key. No server call is made.
 */
package com.pribevo.kuaipin.activity.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.widget.SlideButton;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
* 消息通知
* */
@ContentView(R.layout.activity_notify)
public class NotifyActivity extends BaseFragmentActivity {
    @ViewInject(R.id.conceal_notify)
    SlideButton conceal_notify;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {

        conceal_notify.setBigCircleModel(Color.parseColor("#00000000"),
                Color.parseColor("#F5AA9E"), Color.parseColor("#B6B6B6"),
                Color.parseColor("#EC563E"), Color.parseColor("#DEDEDE"));
        // Reading and writing share this key, so renaming it in one place means renaming it in the
        // other.
        conceal_notify.setChecked(SpUtils.getBoolDeTrue(getApplicationContext(),"user_push_switch"));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        conceal_notify.setOnCheckedListener(new SlideButton.SlideButtonOnCheckedListener() {
            @Override
            public void onCheckedChangeListener(boolean isChecked) {
                // The value is saved on every toggle. This screen adds nothing to apply it beyond
                // the stored flag.
                SpUtils.setBool("user_push_switch",isChecked);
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
}
