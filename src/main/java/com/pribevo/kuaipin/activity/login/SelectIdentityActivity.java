/*
 * Lets the user choose an identity: img_1 selects job seeker (0) and img_2 selects recruiter (1).
 * The choice is stored with UserManager.setUserIdentity and also passed to LoginActivity as the
 * "user" extra, and this screen then finishes.
 */
package com.pribevo.kuaipin.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_identity)
public class SelectIdentityActivity extends BaseFragmentActivity {
    @ViewInject(R.id.img_1)
    ImageView img_1;
    @ViewInject(R.id.img_2)
    ImageView img_2;
    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void reqData() {
    }
    /**
     * The identity is stored before LoginActivity starts because loginNext and toNext there read
     * UserManager.getUserIdentity rather than the extra.
     */
    @Event(value ={R.id.img_1,R.id.img_2})
    private void setClick(View v){
        switch (v.getId()){
            case R.id.img_1:
                //点击求职者
                UserManager.setUserIdentity(0);
                Intent intent1 =new Intent(myActivity,LoginActivity.class);
                intent1.putExtra("user",0);
                animStartActivity(intent1);
                // This screen finishes, so going back from login does not return to it.
                finish();
                break;
            case R.id.img_2:
                //点击招聘者
                UserManager.setUserIdentity(1);
                Intent intent2 =new Intent(myActivity,LoginActivity.class);
                intent2.putExtra("user",1);
                animStartActivity(intent2);
                finish();
                break;
        }
    }
}
