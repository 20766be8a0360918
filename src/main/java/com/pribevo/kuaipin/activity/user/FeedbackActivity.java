/*
 * Sends free-text feedback from the user. Tapping the submit button reads the text field and
 * refuses empty input. Otherwise it sends the text to the feedback endpoint while a loading
 * indicator is shown. On success a dialog appears, and its confirm button closes the screen.
 */
package com.pribevo.kuaipin.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseFragmentActivity {
    @ViewInject(R.id.feedback_msg)
    EditText feedback_msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Event(R.id.feedback_put)
    private void setClick(View view){
        switch (view.getId()){
            case R.id.feedback_put:
                String msg = feedback_msg.getText().toString();
                // TextUtils.isEmpty only rejects zero length, so a message of only spaces is still
                // submitted.
                if (TextUtils.isEmpty(msg)){
                    toastShow("请先输入内容再提交");
                    return;
                }
                putInfo(msg);
                break;
        }
    }

    @Override
    public void reqData() {

    }


    //提交反馈信息
    private void putInfo(String msg){
        // The indicator opened here is closed in onSuccess and onError.
        loadingShow();
        DataInterface.getInstance().feedback(msg, new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                loadingClose();
                // showDialog prepares mDialog, so the button setup and show() have to come after
                // it.
                showDialog("反馈信息","提交成功！");
                mDialog.setDialog_left_btn("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the screen is tied to the dialog's confirm button, not to the
                        // request itself.
                        animFinish();
                    }
                });
                mDialog.show();
            }

            @Override
            public void onError(int status, String msg) {
                loadingClose();
                // The server's message string is shown as the toast text.
                toastShow(msg);
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }
}
