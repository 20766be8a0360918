/*
 * Lets a company create a new job posting or edit an existing one, then posts it to the server.
 * initView reads the "type" extra, starts getExtra for option lists and preset tags, and in edit
 * mode (type 1) loads the saved job through getJobInfo; initData starts getSelect for the age
 * options. Each row is filled either by a child screen (toEdit or the salary screen), whose reply
 * onActivityResult picks apart by result code, or by a bottom dialog from show. The title action
 * runs postJob, which turns the shown labels back into ids using mExtraBean and mSelectBean, sends
 * a create or update request, and lets toNext decide where to go. mTagList and mSelectPosSet hold
 * the tag rows and the selected positions across all of these steps.
 */
package com.pribevo.kuaipin.activity.company;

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
import com.pribevo.kuaipin.activity.resume.EditInfoActivity;
import com.pribevo.kuaipin.activity.resume.SelectIntentionActivity;
import com.pribevo.kuaipin.adapter.ResumeTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComExtraBean;
import com.pribevo.kuaipin.bean.ComJobInfo;
import com.pribevo.kuaipin.bean.ComSelectBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.utils.AppManager;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_post_job)
public class PostJobActivity extends BaseFragmentActivity {
    @ViewInject(R.id.tv_require)
    TextView    tv_require;
    @ViewInject(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;
    @ViewInject(R.id.text_zw)
    TextView     text_zw;         //职位名称
    @ViewInject(R.id.text_xz)
    TextView     text_xz;         //期望薪资
    @ViewInject(R.id.text_xl)
    TextView     text_xl;         //最低学历
    @ViewInject(R.id.text_fl)
    TextView     text_fl;         //职位福利
    @ViewInject(R.id.text_nl)
    TextView     text_nl;         //年龄
    @ViewInject(R.id.text_jy)
    TextView     text_jy;         //经验
    @ViewInject(R.id.text_ms)
    TextView     text_ms;         //描述
    @ViewInject(R.id.text_lx)
    TextView     text_lx;         //类型

    /**
     * Dialog layout resources; each is both the content inflated by show and the key setViewClick
     * switches on, so each needs a different value.
     */
    private final int JOB_TYPE        = R.layout.dialog_job_type;
    private final int JOB_YEAR        = R.layout.dialog_job_list;
    private final int JOB_EDUCATION   = R.layout.dialog_job_education;
    private final int JOB_AGE         = R.layout.dialog_job_age;
    /**
     * Filled from the loaded job or from the 801 reply's "industry_id"; sent as "job_id" and stays
     * 0 until one of those sets it.
     */
    private       int mJob_id;                               //职位id
    /**
     * Comes from the "type" extra: 1 edits the job mComJobId, and any other value creates a job;
     * toNext also uses it to choose the next screen (0, 1, 2 or 812).
     */
    private       int mActivity_type;
    private       int mType;                                      //0:全职,1:兼职

    private String mJob_type;
    /**
     * Salary bounds kept as strings and sent as salary_min and salary_max; they stay null until
     * the salary screen replies or a job is loaded.
     */
    private String mMini;
    private String mMax;
    private String mJobMsg;                 //描述
    private String mRequire;                //要求
    private String mJobFl;                  //福利

    private ComExtraBean  mExtraBean;
    private ComSelectBean mSelectBean;
    private Dialog        dialog;

    private List<String> mJobYearList;
    private List<String> mEducationList;
    private List<String> mJobAge;

    /**
     * The tag rows shown in the flow layout. The "新增+" add entry always stays last, because preset
     * and loaded tags go in at index 0 and new user tags go in at size()-1.
     */
    private ArrayList<TagBean> mTagList;
    private ResumeTagAdapter   mTagAdapter;
    /**
     * Positions into mTagList; the flow layout's select listener replaces the whole set, and
     * showJobInfo fills it for loaded tags.
     */
    private Set<Integer>       mSelectPosSet;
    /**
     * Id of the job being edited, read from the "id" extra in edit mode and sent as
     * company_job_id.
     */
    private int        mComJobId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        reqData();
    }

    @Override
    public void initView() {
        // A missing extra gives 0, which means create mode.
        mActivity_type = getIntent().getIntExtra("type", 0);
        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator opened here is closed in every success, error and failure
                // callback of both requests in postJob.
                loadingShow();
                postJob();
            }
        });

        // Runs asynchronously; the preset tags from initExtra show up only once the reply comes
        // back.
        getExtra();

        mTagList = new ArrayList<>();
        // The list starts with only the add entry, so its last position is the one the tag click
        // listener treats as "add".
        mTagList.add(new TagBean("新增+"));

        mTagAdapter = new ResumeTagAdapter(mTagList, mFlowLayout);
        mFlowLayout.setAdapter(mTagAdapter);


        //修改
        if (mActivity_type == 1) {
            // Only edit mode reads the id; getJobInfo then fills every row from the server.
            mComJobId = getIntent().getIntExtra("id", 0);
            getJobInfo(); //获取职位信息
        }
        mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back hands result code 823 with type 2 to the caller before finishing, so the
                // caller can tell this screen was left without posting.
                Intent intent = new Intent(myActivity, EditCompanyInfoActivity.class);
                intent.putExtra("type", 2);
                setResult(823, intent);
                animFinish();
            }
        });
    }

    //获取职位信息
    private void getJobInfo() {
        // Errors and failures are ignored, so the rows just stay empty if the load fails.
        DataInterface.getInstance().getCompanyJobByCompany(String.valueOf(mComJobId), new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                ComJobInfo bean = JSON.parseObject(result.toString(), ComJobInfo.class);
                //展示
                showJobInfo(bean);
            }

            @Override
            public void onError(int statusCode, String message) {

            }

            @Override
            public void onFailed(int statusCode, String message) {

            }
        });
    }

    private void showJobInfo(ComJobInfo bean) {
        //职位名称
        mJob_id = bean.getJob_id();
        text_zw.setText(bean.getJob_name());

        //期望薪资
        mMini = String.valueOf(bean.getSalary_min());
        mMax = String.valueOf(bean.getSalary_max());
        // Shown as "min-max", e.g. 3000 and 5000 give "3000-5000".
        String salary = mMini + "-" + mMax;
        text_xz.setText(salary);

        //工作经验
        text_jy.setText(bean.getJob_year());
        //最低学历
        text_xl.setText(bean.getEducation());

        //年龄
        String age = bean.getAge();
        // An empty age shows 不限, the same label getSelect puts first with id -1, so postJob maps
        // it back to age_id -1.
        if (TextUtils.isEmpty(age)) {
            text_nl.setText("不限");
        } else {
            text_nl.setText(age);
        }
        //职位描述
        mJobMsg = bean.getContent();
        text_ms.setText(mJobMsg);

        //自定义标签
        List<String> myTags = bean.getTags();
        // Each loaded tag goes in at index 0, so the order is reversed: tags [A, B] give [B, A,
        // 新增+].
        for (String name : myTags) {
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            TagBean tagBean = new TagBean(name);
            tagBean.setStatus(true);
            mTagList.add(0, tagBean);
        }

        //选中的标签
        if (mSelectPosSet == null) {
            mSelectPosSet = new HashSet<>();
        }

        // Loaded tags are marked with status true, so their positions become the selection; with
        // two loaded tags the set is {0, 1}. Preset tags are not added in edit mode, so these
        // positions do not shift later.
        for (int i = 0; i < mTagList.size(); i++) {
            if (mTagList.get(i).isStatus()) {
                mSelectPosSet.add(i);
            }
        }
        // The selection has to be set before the refresh so the redrawn tags come up checked.
        mTagAdapter.setSelectedList(mSelectPosSet);
        mTagAdapter.notifyDataChanged();

        //全职兼职
        mType = bean.getType();
        text_lx.setText(bean.getType_name());

        //职位要求
        List<String> requires = bean.getRequire();
        // Each requirement gets a trailing ";", e.g. ["a", "b"] gives "a;b;"; a null or empty list
        // leaves mRequire and the row unchanged.
        String require = "";
        if (requires != null) {
            if (requires.size() > 0) {
                for (String requirement : requires) {
                    require += requirement + ";";
                }
                mRequire = require;
                tv_require.setText(require);
            }
        }

        //职位福利
        mJobFl = bean.getWelfare();
        text_fl.setText(mJobFl);
    }

    @Override
    public void initListener() {
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The flow layout hands over its full current selection, which replaces the old
                // set instead of being merged into it.
                mSelectPosSet = selectPosSet;
            }
        });
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.i("标签被选中" + position);
                //最后一个为新增标签
                if (position == mTagList.size() - 1) {
                    LogUtil.i("新增标签");
                    toEdit(603, "标签", null);
                }
                return false;
            }
        });
    }

    //条目点击事件
    @Event({R.id.rl_fl, R.id.rl_nl, R.id.rl_xl,
            R.id.rl_jy, R.id.rl_lx, R.id.rl_ms, R.id.rl_xz, R.id.rl_yq, R.id.rl_zw})
    private void setClick(View v) {
        // The request codes passed here match the result codes onActivityResult switches on, so
        // each child screen must reply with the same number.
        switch (v.getId()) {
            case R.id.rl_zw:                //职务
                toEdit(801, null, text_zw);
                break;
            case R.id.rl_xz:                //薪资
                // The salary screen must reply with result code 806 and "mini"/"max" extras.
                Intent intent = new Intent(myActivity, EditSalaryInfoActivity.class);
                animStartActivityForResult(intent, 806);
                break;
            case R.id.rl_jy:                //经验
                show(JOB_YEAR);
                break;
            case R.id.rl_lx:                //类型
                show(JOB_TYPE);
                break;
            case R.id.rl_nl:                //年龄
                show(JOB_AGE);
                break;
            case R.id.rl_ms:                //描述
                toEdit(802, "职位描述", text_ms);
                break;
            case R.id.rl_xl:                //学历
                show(JOB_EDUCATION);
                break;
            case R.id.rl_yq:                //要求
                toEdit(807, "职位要求", tv_require);
                break;
            case R.id.rl_fl:                //福利
                toEdit(803, "职位福利", text_fl);
                break;
        }
    }

    //弹窗事件
    @Override
    public void onClick(View v) {
        // Serves every bottom dialog: the full-time and part-time buttons from the type dialog,
        // and the close button on all of them, which falls to the default branch.
        switch (v.getId()) {
            case R.id.sex_male:                         //全职
                dialog.dismiss();
                // 0 means full-time and 1 means part-time; the value is sent as "type".
                mType = 0;
                text_lx.setText("全职");
                break;
            case R.id.sex_female:                       //兼职
                dialog.dismiss();
                mType = 1;
                text_lx.setText("兼职");
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    @Override
    public void initData() {
        SpUtils.getStr("select_com_data");
        //获取筛选值
        getSelect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that ends without a result intent changes nothing.
        if (data == null) return;
        // The switch is on resultCode, not requestCode, so the child screen decides which row gets
        // updated.
        switch (resultCode) {
            case 801:                       //职务
                mJob_type = data.getStringExtra("job_type");
                // A missing "industry_id" gives 0, the same as no job being chosen.
                mJob_id = data.getIntExtra("industry_id", 0);
                String name = data.getStringExtra("name");
                text_zw.setText(name);
                break;
            case 802:                       //描述
                mJobMsg = data.getStringExtra("title");
                text_ms.setText(mJobMsg);
                break;
            case 803:                       //福利
                mJobFl = data.getStringExtra("title");
                text_fl.setText(mJobFl);
                break;
            case 603:                       //标签
                // Inserting at size()-1 puts the new tag just before the add button. For example,
                // [A, 新增+] becomes [A, B, 新增+]. The rebuilt tags show the selection postJob
                // sends, where the add button's tapped position now holds the new tag.
                mTagList.add(mTagList.size() - 1, new TagBean(data.getStringExtra("title")));
                mTagAdapter.setSelectedList(mSelectPosSet);
                mTagAdapter.notifyDataChanged();
                break;
            case 806:                       //薪资
                mMini = data.getStringExtra("mini");
                mMax = data.getStringExtra("max");
                // Both bounds "0" stand for no limit and show 无限制; otherwise the row shows
                // "min-max".
                if (mMini.equals("0") && mMax.equals("0")) {
                    text_xz.setText("无限制");
                } else {
                    text_xz.setText(mMini + "-" + mMax);
                }
                break;
            case 807:                       //职位要求
                mRequire = data.getStringExtra("title");
                // Line breaks and full-width semicolons become ";" and then doubled ";" collapse,
                // e.g. "a\nb；c" gives "a;b;c" and "a;\nb" gives "a;;b", then "a;b".
                mRequire = mRequire.replaceAll("\\n", ";");
                mRequire = mRequire.replaceAll("；", ";");
                mRequire = mRequire.replaceAll(";;", ";");
                LogUtil.i("替换结束以后：" + mRequire);
                tv_require.setText(mRequire);
                break;
        }
    }

    private void toEdit(int type, String title, TextView textView) {
        Intent intent;
        // No title means the job-name picker (SelectIntentionActivity); a title means the
        // free-text editor, with the title as its heading.
        if (title == null) {
            intent = new Intent(this, SelectIntentionActivity.class);
            // The current text is passed as "body" only when it is not empty, so the editor can
            // open pre-filled.
            if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
                intent.putExtra("body", textView.getText().toString());
            }
            intent.putExtra("type", type);
            // type is both the "type" extra and the request code.
            animStartActivityForResult(intent, type);
            return;
        }
        intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("title", title);
        if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
            intent.putExtra("body", textView.getText().toString());
        }
        intent.putExtra("type", type);
        animStartActivityForResult(intent, type);
    }

    /**
     * 显示底部弹窗
     */
    public void show(int layout) {
        // Each call builds a new dialog and overwrites the field, so onClick and list clicks
        // always dismiss the one opened most recently.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(layout, null);
        // Every dialog layout has to contain a close_dialog view; the click on it goes to
        // onClick's default branch.
        view.findViewById(R.id.close_dialog).setOnClickListener(this);

        setViewClick(view, layout);

        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is never shown.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // With bottom gravity this puts the sheet 10 pixels above the bottom edge.
        lp.y = 10; // 新位置Y坐标
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);

        dialog.show();
    }

    private void setViewClick(View view, int layout) {
        switch (layout) {
            // The option list is rebuilt each time the dialog opens; if mExtraBean has not arrived
            // yet the list is empty.
            case JOB_YEAR:          //经验
                mJobYearList = new ArrayList<>();
                if (mExtraBean != null) {
                    List<ComExtraBean.JobYearBean> jobYear = mExtraBean.getJob_year();
                    for (ComExtraBean.JobYearBean bean : jobYear) {
                        mJobYearList.add(bean.getJob_year());
                    }
                }

                initAdapter(view, mJobYearList, text_jy);
                break;
            case JOB_EDUCATION:     //学历
                mEducationList = new ArrayList<>();
                if (mExtraBean != null) {
                    List<ComExtraBean.EducationBean> education = mExtraBean.getEducation();
                    for (ComExtraBean.EducationBean bean : education) {
                        mEducationList.add(bean.getEducation());
                    }
                }
                initAdapter(view, mEducationList, text_xl);
                break;
            case JOB_AGE:           //年龄
                mJobAge = new ArrayList<>();
                // The ages include the 不限 entry that getSelect put at index 0.
                if (mSelectBean != null) {
                    List<ComSelectBean.AgeBean> age = mSelectBean.getAge();
                    for (ComSelectBean.AgeBean ageBean : age) {
                        mJobAge.add(ageBean.getAge());
                    }
                }

                initAdapter(view, mJobAge, text_nl);
                break;
            case JOB_TYPE:
                // The type dialog has no list; its two buttons are handled in onClick.
                TextView male = view.findViewById(R.id.sex_male);
                male.setOnClickListener(this);
                TextView female = view.findViewById(R.id.sex_female);
                female.setOnClickListener(this);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter(View view, List<String> list, TextView text) {
        // Each list dialog layout has to contain a RecyclerView with id list.
        RecyclerView recyclerView = view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
        RecycleViewDivider decoration = new RecycleViewDivider(
                myActivity, LinearLayoutManager.VERTICAL, dp2px(1), getResources().getColor(R.color.divide_gray_color));
        recyclerView.addItemDecoration(decoration);

        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(
                R.layout.item_dialog_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.list_item, item);
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The chosen label is copied into the row; postJob later maps it back to an id by
                // exact string match, so the label text is what is kept.
                TextView textView = view.findViewById(R.id.list_item);
                dialog.dismiss();
                text.setText(textView.getText());
            }
        });
    }

    @Override
    public void reqData() {
    }

    //获取筛选值
    private void getSelect() {
        DataInterface.getInstance().getComSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                //保存到本地
                SpUtils.setStr("select_com_data", result.toString());
                mSelectBean = JSON.parseObject(result.toString(), ComSelectBean.class);
                //年龄添加一个不限
                List<ComSelectBean.AgeBean> age = mSelectBean.getAge();
                ComSelectBean.AgeBean bean = new ComSelectBean.AgeBean();
                bean.setAge("不限");
                bean.setAge_id(-1);
                // Putting 不限 at index 0 with id -1 makes it the first age option and matches the
                // label showJobInfo uses for an empty age.
                age.add(0, bean);
                mSelectBean.setAge(age);
            }

            @Override
            public void onError(int statusCode, String message) {

            }

            @Override
            public void onFailed(int statusCode, String message) {

            }
        });
    }

    private void postJob() {
        // Type 1 (edit) updates the job mComJobId; the update sends the same fields plus
        // company_job_id. Every other type (0, 2, 812) creates a new job.
        if (mActivity_type != 1) { //新增
            String job_name = text_zw.getText().toString();
            Map<String, String> map = new HashMap<>();
            map.put("job_id", String.valueOf(mJob_id));
            map.put("job_name", job_name);
            map.put("salary_min", mMini);
            map.put("salary_max", mMax);

            // The first option whose label equals the shown text gives the id; if nothing matches
            // (empty row, or options not loaded) the key is left out of the request.
            if (mExtraBean != null) {
                String jobYear = text_jy.getText().toString();
                List<ComExtraBean.JobYearBean> jobYearList = mExtraBean.getJob_year();
                for (ComExtraBean.JobYearBean bean : jobYearList) {
                    if (bean.getJob_year().equals(jobYear)) {
                        map.put("job_year_id", String.valueOf(bean.getJob_year_id()));
                        break;
                    }
                }
            }

            if (mExtraBean != null) {
                String educat = text_xl.getText().toString();
                List<ComExtraBean.EducationBean> educationList = mExtraBean.getEducation();
                for (ComExtraBean.EducationBean bean : educationList) {
                    if (bean.getEducation().equals(educat)) {
                        map.put("min_education_id", String.valueOf(bean.getEducation_id()));
                        break;
                    }
                }
            }


            if (mSelectBean != null) {
                String ageStr = text_nl.getText().toString();
                List<ComSelectBean.AgeBean> age = mSelectBean.getAge();
                for (ComSelectBean.AgeBean ageBean : age) {
                    if (ageBean.getAge().equals(ageStr)) {
                        map.put("age_id", String.valueOf(ageBean.getAge_id()));
                        break;
                    }
                }

            }


            // Values still null (description, require, welfare, salary) go into the map as null.
            map.put("content", mJobMsg);

            if (mSelectPosSet != null) {
                String tags = "";
                // The tags are joined with a trailing comma, in the set's iteration order. For
                // example, positions {0, 2} over [A, B, C, 新增+] give "A,C,". The last entry,
                // 新增+, selected by the tap that opens the tag editor, is left out.
                for (int index : mSelectPosSet) {
                    if (index < mTagList.size() - 1) tags += mTagList.get(index).getName() + ",";
                }
                map.put("tags", tags);
            }

            map.put("type", String.valueOf(mType));
            // The company id comes from UserManager, not from this screen.
            map.put("company_id", String.valueOf(UserManager.getComID()));
            map.put("require", mRequire);
            map.put("welfare", mJobFl);


            DataInterface.getInstance().createJob(map, new OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    loadingClose();
                    JSONObject object = JSON.parseObject(result.toString());
                    String comJobId = object.getString("company_job_id");
                    //下一步
                    toNext();
                }

                @Override
                public void onError(int statusCode, String message) {
                    // A server message about a missing company is replaced by a prompt to complete
                    // the company profile before it is shown.
                    if (message.contains("公司不能为空")) {
                        message = "请完善企业信息";
                    }
                    toastShow(message);
                    loadingClose();
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    // A failure only closes the loading indicator, with no message.
                    loadingClose();
                }
            });
        } else {//修改
            // Same fields and label-to-id lookups as the create branch, so a change to one branch
            // usually has to be made in the other too.
            String job_name = text_zw.getText().toString();
            Map<String, String> map = new HashMap<>();
            map.put("job_id", String.valueOf(mJob_id));
            map.put("job_name", job_name);
            map.put("salary_min", mMini);
            map.put("salary_max", mMax);
            if (mExtraBean != null) {
                String jobYear = text_jy.getText().toString();
                List<ComExtraBean.JobYearBean> jobYearList = mExtraBean.getJob_year();
                for (ComExtraBean.JobYearBean bean : jobYearList) {
                    if (bean.getJob_year().equals(jobYear)) {
                        map.put("job_year_id", String.valueOf(bean.getJob_year_id()));
                        break;
                    }
                }
            }

            if (mExtraBean != null) {
                String educat = text_xl.getText().toString();
                List<ComExtraBean.EducationBean> educationList = mExtraBean.getEducation();
                for (ComExtraBean.EducationBean bean : educationList) {
                    if (bean.getEducation().equals(educat)) {
                        map.put("min_education_id", String.valueOf(bean.getEducation_id()));
                        break;
                    }
                }
            }


            if (mSelectBean != null) {
                String ageStr = text_nl.getText().toString();
                List<ComSelectBean.AgeBean> age = mSelectBean.getAge();
                for (ComSelectBean.AgeBean ageBean : age) {
                    if (ageBean.getAge().equals(ageStr)) {
                        map.put("age_id", String.valueOf(ageBean.getAge_id()));
                        break;
                    }
                }

            }


            map.put("content", mJobMsg);

            if (mSelectPosSet != null) {
                String tags = "";
                for (int index : mSelectPosSet) {
                    if (index < mTagList.size() - 1) tags += mTagList.get(index).getName() + ",";
                }
                map.put("tags", tags);
            }
            // The job id tells the server which job to update.
            map.put("company_job_id", String.valueOf(mComJobId));
            map.put("type", String.valueOf(mType));
            map.put("company_id", String.valueOf(UserManager.getComID()));
            map.put("require", mRequire);
            map.put("welfare", mJobFl);

            DataInterface.getInstance().updateJob(map, new OnResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    JSON.parseObject(result.toString());
                    loadingClose();
                    //下一步
                    toNext();
                }

                @Override
                public void onError(int statusCode, String message) {
                    // Unlike create, the update error message is shown as the server sent it.
                    toastShow(message);
                    loadingClose();
                }

                @Override
                public void onFailed(int statusCode, String message) {
                    loadingClose();
                }
            });
        }
    }

    //获取额外信息
    private void getExtra() {
        DataInterface.getInstance().getComExtra(new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // Both the option dialogs and the id lookups in postJob read this bean, so nothing
                // can be mapped until the reply arrives.
                mExtraBean = JSON.parseObject(result.toString(), ComExtraBean.class);
                initExtra();

            }

            @Override
            public void onError(int statusCode, String message) {

            }

            @Override
            public void onFailed(int statusCode, String message) {

            }
        });
    }

    private void initExtra() {
        // Preset tags are added only when creating; each goes in at index 0, so their order is
        // reversed and the add entry stays last.
        if (mActivity_type != 1) {
            for (ComExtraBean.TagsBean tagsBean : mExtraBean.getTags()) {
                mTagList.add(0, new TagBean(tagsBean.getTag()));
            }
            mTagAdapter.notifyDataChanged();
        }
    }

    /**
     * 下一步
     */
    private void toNext() {
        // Types 0 and 1 return to the caller; 2 opens the company home screen first; 812 also
        // closes EditCompanyInfoActivity and finishes without the animation. Any other type leaves
        // this screen open after a successful post.
        switch (mActivity_type) {
            case 0:
                animFinish();
                break;
            case 1:             //修改职位
                animFinish();
                break;
            case 2:
                animStartActivity(new Intent(myActivity, CompanyMainActivity.class));
                animFinish();
                break;
            case 812:
                animStartActivity(new Intent(myActivity, CompanyMainActivity.class));
                AppManager.getInstance().killActivity(EditCompanyInfoActivity.class);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the last dialog created is dismissed, so it does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
