/*
 * Salary-range picker that returns a minimum and maximum to the caller as "mini" and "max" extras
 * with result code 806. The user either picks one preset from a single-choice tag list or types
 * both bounds. The title bar's "下一步" action runs putData, and a preset selection, when present,
 * wins over the typed values.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_salary)
public class EditSalaryInfoActivity extends BaseFragmentActivity {
    private String mSalaryMini;//编辑信息字段
    private String mSalaryMax;//编辑信息字段
    private Intent mIntent;
    private int MaxLength = 12;
    private String mMsg = "";
    @ViewInject(R.id.salary_mini)
    EditText salary_mini;
    @ViewInject(R.id.salary_max)
    EditText salary_max;
    @ViewInject(R.id.id_flowlayout)
    TagFlowLayout flowlayout;
    private List<String> mSalaryList;
    private LayoutInflater mInflater;
    private Set<Integer> mSelectPosSet;
    private String mTitle;
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {

    }

    @Override
    public void initView() {
        mTitleBar.setTitle("编辑薪资范围");
        // Preset labels: "不限制" means no limit, and every other entry is two numbers joined by "-",
        // which putData splits.
        mSalaryList = new ArrayList<>();
        mSalaryList.add("不限制");
        mSalaryList.add("1000-2000");
        mSalaryList.add("2000-3000");
        mSalaryList.add("3000-4000");
        mSalaryList.add("4000-5000");
        mSalaryList.add("5000-6000");
        mSalaryList.add("6000-7000");
        mSalaryList.add("7000-8000");
        mSalaryList.add("9000-10000");

        mInflater = LayoutInflater.from(myActivity);

        flowlayout.setAdapter(new TagAdapter<String>(mSalaryList) {
            @Override
            public View getView(FlowLayout parent, int position, String salary) {
                TextView tv = (TextView) mInflater.inflate(R.layout.item_tag_tv,
                        flowlayout, false);
                tv.setText(salary);
                return tv;
            }
        });

        // Single choice, so the selection set holds at most one position.
        flowlayout.setMaxSelectCount(1);

        mTitleBar.setAction("下一步");
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                putData();
            }
        });
    }

    private void putData() {
        mSalaryMini = salary_mini.getText().toString();
        mSalaryMax = salary_max.getText().toString();
        // mSelectPosSet is null until the first tap and empty after deselecting; both cases fall
        // through to the typed fields.
        if (mSelectPosSet != null && mSelectPosSet.size() > 0) {
            String salary = "";
            // Takes the last position in the set, which, with only one selectable tag, is the only
            // one.
            for (Integer position : mSelectPosSet) {
                salary = mSalaryList.get(position);
            }
            // "不限制" is sent as "0" and "0"; a range such as "3000-4000" splits into "3000" and
            // "4000".
            if (salary.contains("限制")) {
                toNext("0", "0");
            } else {
                String[] bounds = salary.split("-");
                if (!TextUtils.isEmpty(bounds[0]) && !TextUtils.isEmpty(bounds[1])) {
                    toNext(bounds[0], bounds[1]);
                }
            }
        } else {
            //自己输入
            if (TextUtils.isEmpty(mSalaryMini))
                toastShow("请输入最低薪资");
            else if (TextUtils.isEmpty(mSalaryMax))
                toastShow("请输入最高薪资");
            else
                toNext(mSalaryMini, mSalaryMax);
        }
    }

    /**
     * Returns the bounds as unparsed strings under result code 806 and closes this screen.
     */
    private void toNext(String mini, String max) {
        Intent intent = new Intent();
        intent.putExtra("mini", mini);
        intent.putExtra("max", max);
        setResult(806, intent);
        animFinish();
    }


    @Override
    public void initListener() {
        flowlayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Keeps the set reference handed over by the flow layout; putData reads it when
                // the action is pressed.
                mSelectPosSet = selectPosSet;
            }
        });
    }

    @Event(value = {})
    private void setClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
