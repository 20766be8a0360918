/*
 * Lets the user edit a self-introduction and hand it back to the activity that opened this screen.
 * initView pre-fills the editor from the "content" extra, shows the "body" extra as HTML guidance,
 * and turns the title bar action into a "下一步" button. initListener keeps a live length counter
 * under the editor. Pressing the action rejects text over 150 characters with a toast; otherwise
 * the text goes back under "introduction" with result code 110 and the screen closes.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AACom;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 介绍
 */
@ContentView(R.layout.activity_edit_introduction)
public class EditIntroductionActivity extends BaseFragmentActivity {
    @ViewInject(R.id.e_content)
    TextView e_content;
    @ViewInject(R.id.size_num)
    TextView size_num;
    @ViewInject(R.id.introduction_edit)
    EditText introduction_edit;
    @ViewInject(R.id.e_head_img)
    ImageView e_head_img;
    @ViewInject(R.id.e_name)
    TextView e_name;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reqData has an empty body in this class, so this call currently has no effect.
        reqData();
    }

    @Override
    public void initView() {
        String guide = getIntent().getStringExtra("body");
        String current = getIntent().getStringExtra("content");
        if(!TextUtils.isEmpty(current)){
            introduction_edit.setText(current);
            // Places the cursor after the pre-filled text so typing continues at its end;
            // current.length() is a valid index because that exact string was just set.
            introduction_edit.setSelection(current.length());
        }
        e_content.setText(AACom.getTextHtml(guide));
        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit counts Java chars: 150 passes, while 151 only shows the toast and
                // leaves the screen open with the text intact.
                if(introduction_edit.getText().toString().length()>150){
                    toastShow("自我描述字数超过150个字");
                }else {
                    Intent introduction = new Intent(myActivity, EditResumeActivity.class);
                    // The full current text is returned, including an empty string if the user
                    // cleared the editor.
                    introduction.putExtra("introduction",introduction_edit.getText().toString());
                    // Result code 110 and the "introduction" key are what the opening activity
                    // receives; finish() must follow for the result to be delivered.
                    setResult(110,introduction);
                    finish();
                    // Called after finish() so the custom enter/exit animations replace the
                    // default close transition.
                    myActivity.overridePendingTransition(R.anim.fragment_enter, R.anim.fragment_exit);
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        introduction_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both branches write the same "n/150" text, so only the colour shows an overflow:
                // 151 characters gives "151/150个汉字" in red, and 150 or fewer gives it in grey.
                if(s.length()>150){
                    size_num.setText(s.length()+"/150个汉字");
                    size_num.setTextColor(Color.RED);
                }else {
                    size_num.setText(s.length()+"/150个汉字");
                    size_num.setTextColor(Color.parseColor("#ffa5a5a5"));
                }
            }
        });
    }

    @Event(value = {})
    private void setClick(View v){
        switch (v.getId()){

        }
    }

    @Override
    public void reqData() {

    }

}
