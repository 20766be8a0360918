/*
 * Intermediate screen that WelcomeActivity opens when toNext receives type 2. Both the title-bar
 * back control and the not_location_btn button call toNext, which starts WelcomeActivity again and
 * finishes this screen, so the launch flow and its permission check run again.
 */
package com.pribevo.kuaipin.activity.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

@ContentView(R.layout.activity_not_location)
public class NotLocationActivity extends BaseFragmentActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               toNext();
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Event(value = R.id.not_location_btn)
    private void setClick(View view){
        switch (view.getId()){
            case R.id.not_location_btn:
                toNext();
                break;
        }
    }

    /**
     * Uses a plain startActivity, without the animated start used elsewhere in the welcome flow,
     * and finish keeps this screen off the back stack.
     */
    private void toNext(){
        startActivity(new Intent(myActivity, WelcomeActivity.class));
        finish();
    }

    @Override
    public void reqData() {

    }
}
