/*
 * Edits one education entry of a résumé (degree, school name, major, entry and graduation dates,
 * and tags) and returns it as a JSON string. initView wires the next-step action, loads the cached
 * degree options and, when an existing entry arrives in the "data" extra, fills the views from it.
 * School name, major and new tags are typed in EditInfoActivity, which is started with a request
 * code that it returns as its result code. The degree is picked in a bottom dialog and both dates
 * in one shared date picker. The next-step handler gathers the fields, maps the degree name to its
 * id, turns picked dates into epoch seconds and finishes with result code 612 and a "json" extra.
 */
package com.pribevo.kuaipin.activity.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ResumeTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.SelectBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.utils.AADate;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.widget.selectime.CustomDatePicker;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_academic_editor)
public class AcademicEditorActivity extends BaseFragmentActivity {


    /**
     * Shows the graduation date; rx_text below shows the entry date, and the picker callback
     * compares the two before accepting a graduation date.
     */
    @ViewInject(R.id.by_text)
    TextView by_text;
    @ViewInject(R.id.rx_text)
    TextView rx_text;
    /**
     * Flow of tag chips backed by mTagList, whose last item is always the "新增+" entry that opens
     * the tag editor.
     */
    @ViewInject(R.id.id_flowlayout)
    TagFlowLayout tagView;
    /**
     * 标签数据列表
     */
    private List<TagBean> mTagList;
    /**
     * 选中标签索引列表
     */
    private Set<Integer> mTagPosSet;
    /**
     * 标签列表适配器
     */
    private ResumeTagAdapter tagListAdapter;
    /**
     * Holds the degree dialog most recently built by show(); the list item click and onDestroy
     * both dismiss it through this field.
     */
    private Dialog dialog;
    private List<String> mEducationList;
    private CustomDatePicker customDatePicker;
    /**
     * 当前时间
     */
    private String mNow;
    /**
     * 入校或毕业时间
     */
    private String mRxTime, mByTime;
    /**
     * 当前选择时间，1代表入校时间，2代表毕业时间
     */
    private int type;
    private String mName;
    private String mProfession;
    /**
     * Degree options parsed from the "company_job_getSelect" preference; null when nothing is
     * cached, in which case show() refuses to open and education_id is sent as 0.
     */
    private SelectBean mSelectBean;
    @ViewInject(R.id.education_text)
    TextView education_text;
    @ViewInject(R.id.xxmz_text)
    TextView xxmz_text;
    @ViewInject(R.id.zy_text)
    TextView zy_text;
    /**
     * Raw "data" extra of an existing entry, null for a new one; the next-step handler falls back
     * on it for any date not picked again.
     */
    private String mJson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mTagPosSet = new HashSet<>();
        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<>();
                String educationName = education_text.getText().toString();
                if(TextUtils.isEmpty(educationName)){
                    toastShow("请先选择学历");
                    return;
                }
                map.put("education_name", educationName);
                // Stays 0 when the displayed name matches no entry in mSelectBean, or no options are
                // cached, and 0 is then sent as education_id.
                int id=0;
                // Linear search by display text; the first option whose name equals the shown
                // degree supplies the id.
                for (int i = 0; mSelectBean != null && i < mSelectBean.getEducation_id().size(); i++) {
                    if(mSelectBean.getEducation_id().get(i).getEducation().equals(educationName)){
                        id=mSelectBean.getEducation_id().get(i).getEducation_id();
                        break;
                    }
                }
                map.put("education_id", String.valueOf(id));
                // School name and major are left out of the map when empty rather than sent as
                // empty strings.
                if (!TextUtils.isEmpty(mName)) {
                    map.put("school_name", mName);
                }
                if (!TextUtils.isEmpty(mProfession)) {
                    map.put("school_major", mProfession);
                }


                // A parse failure skips only the time keys still to come; the result is still
                // returned. A date not picked again is returned as the editor was given it.
                try {
                    if (!TextUtils.isEmpty(mRxTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // Drops the last three digits of the millisecond string to get epoch
                        // seconds, so 1577836800000 becomes 1577836800.
                        String millis = String.valueOf(format.parse(mRxTime).getTime());
                        map.put("school_starttime", millis.substring(0, millis.length() - 3));
                    } else if (mJson != null) {
                        map.put("school_starttime", JSON.parseObject(mJson).getString("school_starttime"));
                    }
                    if (!TextUtils.isEmpty(mByTime)) {
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        String millis = String.valueOf(format.parse(mByTime).getTime());
                        map.put("school_endtime", millis.substring(0, millis.length() - 3));
                    } else if (mJson != null) {
                        map.put("school_endtime", JSON.parseObject(mJson).getString("school_endtime"));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Each selected tag name is put in front followed by a comma, so the string is
                // built in reverse of the set's iteration order and always ends with one comma.
                String tagName = "";
                if (mTagList != null && mTagPosSet != null) {
                    for (Integer posi : mTagPosSet) {
                        TagBean tagBean = mTagList.get(posi);
                        tagName = tagBean.getName() + "," + tagName;
                    }
                    // The trailing comma is cut only when the string is longer than two
                    // characters, so a lone one-character tag ("x,") is not sent at all.
                    if (tagName.length() > 2) {
                        tagName = tagName.substring(0, tagName.length() - 1);
                        if (tagName.length() >= 2) {
                            map.put("school_tags", tagName);
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("json", JSON.toJSONString(map));
                // 612 is the result code the caller receives; the whole form travels as the "json"
                // extra built from the string map.
                setResult(612, intent);
                animFinish();
            }
        });
        // Degree options come only from this cache; the editor itself requests nothing.
        String getSelect = SpUtils.getStr("company_job_getSelect");
        if (!TextUtils.isEmpty(getSelect)) {
            mSelectBean = JSON.parseObject(getSelect, SelectBean.class);
        }
        // Must run before initUserInfo, which inserts into mTagList and refreshes tagListAdapter,
        // both created here.
        initUserTags();
        mJson = getIntent().getStringExtra("data");
        if (mJson != null) {
            initUserInfo(JSON.parseObject(mJson));
        }

    }

    /**
     * Copies an existing entry into the views and fields. Dates are shown exactly as stored in the
     * JSON, and tags from the comma-separated "school_tags" value are inserted as selected chips;
     * parts shorter than two characters are dropped. Because each tag goes in at index 0, the
     * "新增+" chip stays last.
     */
    private void initUserInfo(JSONObject data) {
        LogUtil.i("学历编辑页面收到已有信息:" + data.getString("school_name"));
        education_text.setText(data.getString("education_name"));
        mName = data.getString("school_name");
        xxmz_text.setText(mName);
        mProfession = data.getString("school_major");
        zy_text.setText(mProfession);
        rx_text.setText(data.getString("school_starttime"));
        by_text.setText(data.getString("school_endtime"));
        if (data.getString("school_tags") != null) {
            String tag = data.getString("school_tags");
            String[] splitTags = tag.split(",");
            for (String str : splitTags) {
                if (str.length() >= 2) {
                    TagBean tagItem = new TagBean(str);
                    tagItem.setStatus(true);
                    mTagList.add(0,tagItem);
                }
            }
            // Selected positions are rebuilt from each chip's status flag so the adapter
            // highlights exactly the loaded tags.
            for (int i = 0; i < mTagList.size(); i++) {
                if (mTagList.get(i).isStatus()) {
                    mTagPosSet.add(i);
                }
            }
            tagListAdapter.setSelectedList(mTagPosSet);
            tagListAdapter.notifyDataChanged();
        }
    }


    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        tagView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Replaces the set with the one the flow layout reports, so the next-step handler
                // reads the current selection.
                mTagPosSet = selectPosSet;
            }
        });
        tagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.i("标签被选中:position=" + position + "---mTagList=" + mTagList.size());
                // Only the last chip, which is "新增+", opens the tag editor with request code 603.
                if (position == mTagList.size() - 1) {
                    LogUtil.i("新增标签");
                    toEdit(603, "标签", null);
                }
                return false;
            }
        });
    }

    @Override
    public void reqData() {
    }


    /**
     * Routes row taps: name and major open EditInfoActivity with codes 601 and 613, the date rows
     * set type (1 entry, 2 graduation) before opening the picker, and the degree row opens the
     * option dialog.
     */
    @Event({R.id.xxmz_layout, R.id.sszy_layout, R.id.sxsj_layout, R.id.bysj_layout, R.id.rl_education})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.xxmz_layout:
                toEdit(601, "学校名称", xxmz_text);
                break;
            case R.id.sszy_layout:
                toEdit(613, "所属专业", zy_text);
                break;
            case R.id.sxsj_layout:
                type = 1;
                showTime();
                break;
            case R.id.bysj_layout:
                type = 2;
                showTime();
                break;
            case R.id.rl_education:
                show(EDIT_EDUCATION);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent means the editor returned nothing, so no field changes.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 601:
                mName = data.getStringExtra("title");
                xxmz_text.setText(mName);
                break;
            case 613:
                mProfession = data.getStringExtra("title");
                zy_text.setText(mProfession);
                break;
            case 603:
                // Inserts the typed tag just before the "新增+" chip, keeping that chip last;
                // selection is then rebuilt from each chip's status flag rather than kept from
                // earlier taps.
                mTagList.add(mTagList.size() - 1, new TagBean(data.getStringExtra("title")));
                mTagPosSet.clear();
                for (int i = 0; i < mTagList.size(); i++) {
                    if (mTagList.get(i).isStatus()) {
                        mTagPosSet.add(i);
                    }
                }
                tagListAdapter.setSelectedList(mTagPosSet);
                tagListAdapter.notifyDataChanged();
                break;
        }
    }


    private void initUserTags() {
        mTagList = new ArrayList<>();
        mTagList.add(new TagBean("新增+"));
        tagListAdapter = new ResumeTagAdapter(mTagList, tagView);
        tagView.setAdapter(tagListAdapter);
    }

    /**
     * Creates the picker once, ranging from 1990-01-01 up to the time of the first call. mNow is
     * captured only then, so later opens start at that same moment. The callback reads type at the
     * time a date is confirmed, so one picker serves both date rows.
     */
    private void showTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (customDatePicker == null) {
            mNow = sdf.format(new Date());
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) {
                    LogUtil.i(mNow + "时间回调" + time);
                    // The picker returns "yyyy-MM-dd HH:mm"; only the date part before the space
                    // is kept.
                    String targetTime = time.split(" ")[0];
                    if (type == 1) {
                        mRxTime = targetTime;
                        rx_text.setText(targetTime);
                    } else {
                        mByTime = targetTime;
                        // A result of zero or less from getDateBetwDays rejects the graduation
                        // date. mByTime is cleared and by_text keeps its previous text. The entry
                        // date is read from rx_text, which also shows a date the editor was given.
                        int dateBetwDays = AADate.getDateBetwDays("yyyy-MM-dd", mByTime, rx_text.getText().toString());
                        LogUtil.i("时间计算结果：" + dateBetwDays);
                        if (dateBetwDays <= 0) {
                            mByTime = "";
                            toastShow("入学或毕业时间选择错误，请重试！");
                        } else {
                            by_text.setText(targetTime);
                        }
                    }
                }
            }, "1990-01-01 00:00", mNow);
            customDatePicker.showSpecificTime(false); // 不显示时和分
            customDatePicker.setIsLoop(true); // 允许循环滚动
            customDatePicker.show(mNow);
        } else {
            customDatePicker.show(mNow);
        }
    }

    /**
     * A layout resource id passed to show() as the dialog content.
     */
    private static final int EDIT_EDUCATION = R.layout.dialog_education_list;

    /**
     * Builds a new bottom dialog each call, listing every degree name from mSelectBean; choosing
     * one writes it into education_text, from which the next-step handler later finds the degree
     * id.
     */
    public void show(int layoutRes) {
        if (mSelectBean == null) { toastShow("数据初始化失败"); return; }
        //创建对话框
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //设置布局
        View view = LayoutInflater.from(this).inflate(layoutRes, null);
        // The activity itself is registered as the close button's click listener.
        view.findViewById(R.id.close_dialog).setOnClickListener(this);

        mEducationList = new ArrayList<>();
        for (SelectBean.EducationIdBean value : mSelectBean.getEducation_id()) {
            mEducationList.add(value.getEducation());
        }
        initAdapter(view, mEducationList, education_text);
        dialog.setContentView(view);
        //获取对话框所在的窗体
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow == null) return;
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity, y lifts the dialog 10 pixels above the screen bottom.
        lp.y = 10;//设置Dialog距离底部的距离
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        //显示对话框
        dialog.show();
    }

    /**
     * Fills the dialog's RecyclerView with one-line items; a tap dismisses the current dialog and
     * copies the tapped text into tv.
     */
    private void initAdapter(View v, List<String> data, TextView tv) {
        RecyclerView mRecyclerView = v.findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
        mRecyclerView.addItemDecoration(new RecycleViewDivider(myActivity, LinearLayoutManager.VERTICAL, dp2px(1), getResources().getColor(R.color.divide_gray_color)));
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list, data) {
            @Override
            protected void convert(BaseViewHolder helper, final String item) {
                helper.setText(R.id.list_item, item);
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView textView = view.findViewById(R.id.list_item);
                dialog.dismiss();
                tv.setText(textView.getText());
            }
        });
    }

    /**
     * type serves as both the request code and the "type" extra, so EditInfoActivity picks its
     * limits by it and returns it as the result code that onActivityResult switches on. The
     * current text goes along as "body" only when a view is given and it is not empty.
     */
    private void toEdit(int type, String text, TextView view) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("title", text);
        if (view != null&&!TextUtils.isEmpty(view.getText().toString())) {
            intent.putExtra("body", view.getText().toString());
        }
        intent.putExtra("type", type);
        animStartActivityForResult(intent, type);
    }

    /**
     * Dismissing here keeps a still-showing dialog from outliving its activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) dialog.dismiss();
    }
}
