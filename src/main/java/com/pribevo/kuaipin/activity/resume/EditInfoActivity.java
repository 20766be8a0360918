/*
 * Lets the user type one text value (a name, major, tag, phone number or longer introduction) and
 * returns it to the activity that started it. initView reads the "title", "type" and optional
 * "body" extras; the type picks the maximum length and whether the single-line or multi-line field
 * is shown. The multi-line field shows a live character counter. The next-step action validates
 * the visible field and finishes with the text under "title" and the type as the result code.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_info)
public class EditInfoActivity extends BaseFragmentActivity {

    @ViewInject(R.id.edit_info_title)
    TextView edit_info_title;
    @ViewInject(R.id.edit_info)
    EditText edit_info;
    @ViewInject(R.id.introduction_layout)
    RelativeLayout introduction_layout;
    @ViewInject(R.id.single_line_layout)
    RelativeLayout single_line_layout;
    @ViewInject(R.id.single_edit_info)
    EditText single_edit_info;
    @ViewInject(R.id.size_num)
    TextView size_num;


    /**
     * Field label from the caller, used in the bar title, hints and prompts.
     */
    private String mTitle;
    private String mMsg = "";
    /**
     * 设置文本最大输入规定长度
     */
    private int MaxLength=12;
    /**
     * value传递标记
     */
    private int mType;
    /**
     * 数据接收意图
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        // With no Intent nothing is configured, including the next-step action.
        mIntent = getIntent();
        if (mIntent != null) {
            mTitle = mIntent.getStringExtra("title");
            mType = mIntent.getIntExtra("type", 0);
            String body=mIntent.getStringExtra("body");
            // Prefills both fields, so whichever layout the type shows already holds the current
            // value.
            if(body!=null){
                edit_info.setText(body);
                edit_info.setSelection(body.length());
                single_edit_info.setText(body);
                single_edit_info.setSelection(body.length());
            }
            // Each type sets MaxLength and one of two layouts; types without a case keep the
            // default limit of 12 and whatever layout visibility the XML gives. For example, 603
            // (tag) allows 1 to 4 characters, and 605, 610, 802, 807 and 813 use the 150-character
            // multi-line field.
            switch (mType) {
                case 601:
                    mMsg = "请先输入" + mTitle;
                    inputType(false);
                    break;
                case 602:
                    // The phone keypad applies to the single-line field, which inputType(false)
                    // then shows.
                    single_edit_info.setInputType(InputType.TYPE_CLASS_PHONE);
                    MaxLength = 12;
                    mMsg = "请输入正确的电话号码";
                    inputType(false);
                    break;
                case 603:
                    MaxLength = 4;
                    mMsg = "请输入最多4个字的标签";
                    inputType(false);
                    break;
                case 605://公司介绍
                    MaxLength = 150;
                    mMsg="请先输入公司介绍";
                    inputType(true);
                    break;
                case 606:
                        MaxLength = 150;
                        mMsg = "请先输入" + mTitle;
                        inputType(false);
                    break;
                case 607:
                    MaxLength = 15;
                    mMsg = "最多15个字";
                    inputType(false);
                    break;
                case 608:
                    MaxLength = 20;
                    mMsg = "请先输入" + mTitle;
                    inputType(false);
                    break;
                case 609:
                    MaxLength = 10;
                    mMsg = "请先输入" + mTitle;
                    inputType(false);
                    break;
                case 610:
                    MaxLength = 150;
                    mMsg = "请先输入" + mTitle;
                    inputType(true);
                    break;
                case 611:
                    MaxLength = 4;
                    mMsg = "请输入最多4个字的标签";
                    inputType(false);
                    break;
                case 613://所属专业
                    MaxLength = 10;
                    mMsg = "请先输入" + mTitle;
                    inputType(false);
                    break;
                case 802:
                    MaxLength = 150;
                    mMsg = "请先输入" + mTitle;
                    inputType(true);
                    break;
                case 803:
                    MaxLength = 10;
                    mMsg = "请先输入" + mTitle;
                    inputType(false);
                    break;
                case 807:
                    MaxLength = 150;
                    mMsg = "请先输入" + mTitle;
                    inputType(true);
                    break;
                case 813:
                    MaxLength = 150;
                    mMsg = "请先输入" + mTitle;
                    inputType(true);
                    break;
            }
            // Title bar reads "编辑" plus the label, for example "编辑学校名称" for type 601.
            mTitleBar.setTitle("编辑" + mTitle);
            edit_info_title.setText(mTitle);
            body = mIntent.getStringExtra("body");
            if (!TextUtils.isEmpty(body)) {
                edit_info.setText(body);
                edit_info.setSelection(body.length());
            }
            mTitleBar.setAction("下一步");
            mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Only the multi-line field is watched; the counter reports length against MaxLength but
        // does not stop typing past it.
        edit_info.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, 151 characters with a limit of 150 shows "151/150个汉字" in red;
                // goBack then rejects it.
                if (s.length() <= MaxLength) {//未超过最大长度时为深灰色
                    size_num.setText(s.length() + "/" + MaxLength + "个汉字");
                    size_num.setTextColor(Color.parseColor("#ffa5a5a5"));
                } else {//超出最大长度时为红色
                    size_num.setText(s.length() + "/" + MaxLength + "个汉字");
                    size_num.setTextColor(Color.RED);
                }
            }
        });
    }

    @Override
    public void reqData() {

    }

    @Event(value = {})
    private void setClick(View view) {
        switch (view.getId()) {
        }
    }

    /**
     * Shows exactly one of the two input layouts; goBack decides which field to read by which
     * layout is visible.
     */
    private void inputType(boolean multiLine) {
        if (multiLine) {
            introduction_layout.setVisibility(View.VISIBLE);
            single_line_layout.setVisibility(View.GONE);
            edit_info.setHint("请输入" + mTitle + "...");
        } else {
            introduction_layout.setVisibility(View.GONE);
            single_line_layout.setVisibility(View.VISIBLE);
            single_edit_info.setHint("请输入" + mTitle + "...");
        }
    }

    /**
     * Reads the visible field, rejects empty text and text over MaxLength with a toast and stays
     * open; otherwise it returns the text as "title" with result code mType.
     */
    private void goBack() {
        hideSoftKeyboard();
        if (single_line_layout.getVisibility() == View.VISIBLE) {
            if (single_edit_info.getText().toString().length() < 1) {
                toastShow("请先输入" + mTitle);
            } else {
                // Length is counted in Java chars, so with MaxLength 4 "abcd" is accepted and
                // "abcde" is refused.
                if (single_edit_info.getText().toString().length() > MaxLength) {
                    toastShow("最多输入" + MaxLength + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", single_edit_info.getText().toString());
                    setResult(mType, intent);
                    animFinish();
                }
            }
        } else {
            if (edit_info.getText().toString().length() < 1) {
                toastShow("请先输入" + mTitle);
            } else {
                if (edit_info.getText().toString().length() > MaxLength) {
                    toastShow("最多输入" + MaxLength + "个字");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("title", edit_info.getText().toString());
                    setResult(mType, intent);
                    animFinish();
                }
            }
        }
    }

}
