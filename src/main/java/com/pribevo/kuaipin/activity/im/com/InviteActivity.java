/*
 * Lets a company user compose an invitation to a job seeker and send it to the server. The seeker
 * id, invitation type, avatar and name arrive as intent extras and fill the header in initView,
 * which also fetches the company's job list and preselects its first entry. The user can then
 * change the job in a bottom dialog, pick a time in a date picker and write a remark in
 * EditInfoActivity, and each of these writes into shared fields (mCompany_job_id, mJob_name, the
 * salary pair, mTime, mRemark). On submit those fields are posted, and on success the returned
 * invite id plus the selected details go back to the caller with result code 814.
 */
package com.pribevo.kuaipin.activity.im.com;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.EditInfoActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComJobsBean;
import com.pribevo.kuaipin.bean.ResumeByComBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.selectime.CustomDatePicker;
import com.luck.picture.lib.decoration.RecycleViewDivider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The fields below are filled by xUtils view injection from this layout's ids, and setClick is
 * bound through its Event annotation.
 */
@ContentView(R.layout.activity_invite)
public class InviteActivity extends BaseFragmentActivity {

    @ViewInject(R.id.user_img)
    ImageView user_img;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.user_info)
    TextView user_info;

    @ViewInject(R.id.tv_1)
    TextView tv_1;
    @ViewInject(R.id.tv_2)
    TextView tv_2;

    @ViewInject(R.id.yq_zw)
    TextView yq_zw;
    @ViewInject(R.id.yq_sj)
    TextView yq_sj;
    @ViewInject(R.id.yq_bz)
    TextView yq_bz;

    /**
     * Created lazily on the first showTime call and reused afterwards.
     */
    private CustomDatePicker customDatePicker;
    private String now;
    private String mRemark;
    /**
     * Set only by the date picker callback, so it stays null until the user picks a time and is
     * sent that way in the invite request.
     */
    private String mTime;
    /**
     * The same list backs the job dialog adapter, so an adapter position indexes straight into it.
     */
    private List<ComJobsBean> mJobsBeanList;
    private Dialog dialog;
    private int mSeeker_id;
    /**
     * Defaults to 1; 2 switches the labels to entry wording, and the value is both posted and
     * returned to the caller.
     */
    private int mType = 1;
    private String mHead;
    private String mUser_name;
    /**
     * This and the job name and salary fields below hold the current selection: zero or null until
     * the list loads, then the first job, then whatever is clicked in the dialog.
     */
    private int mCompany_job_id;
    private String mJob_name;

    private int mSalary_min;
    private int mSalary_max;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reqData has an empty body, so loading actually starts from initView.
        reqData();
    }

    @Override
    public void initView() {
        // A missing extra gives 0 for seeker_id and 1 for type.
        mSeeker_id = getIntent().getIntExtra("seeker_id", 0);
        mType = getIntent().getIntExtra("type", 1);
        mHead = getIntent().getStringExtra("head");
        mUser_name = getIntent().getStringExtra("user_name");
        // Only type 2 changes the title and the two labels; any other value keeps the layout's
        // texts.
        if (mType == 2) {
            mTitleBar.setTitle("入职邀请");
            tv_1.setText("入职职位");
            tv_2.setText("入职时间");
        }

        AACom.displayCircleImage(user_img, mHead);
        user_name.setText(mUser_name);

        // The default selection is assigned asynchronously when this request returns, not here.
        getJobList();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {
    }

    /**
     * Receives the close button click that showJobDialog registers with this activity as listener;
     * other ids only reach super.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.close_dialog://点击dialog关闭
                dialog.dismiss();
                break;
        }
    }

    @Event({R.id.post_invite, R.id.yq_shij, R.id.yq_beiz, R.id.yq_zhiwei})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.post_invite:
                invite(mType);
                break;
            case R.id.yq_shij:
                showTime();
                break;
            case R.id.yq_beiz:
                // 813 serves as both the request code and the "type" extra for the editor; its
                // result comes back in onActivityResult.
                toEdit(813, "备注信息", yq_bz);
                break;
            case R.id.yq_zhiwei:
                showJobDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent, whatever its request or result code, is read as the remark from its
        // "title" extra; a result without data leaves mRemark unchanged.
        if (data == null) {
            return;
        }

        mRemark = data.getStringExtra("title");
        yq_bz.setText(mRemark);

        LogUtil.i("备注信息"+mRemark);
    }


    /**
     * Fetches the seeker's resume by id and passes the parsed bean to initUserInfo to refresh the
     * header.
     */
    private void getUserInfo(int id) {
        DataInterface.getInstance().getResumeByCompany(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object tag) {
                final ResumeByComBean resumeBean = JSON.parseObject(tag.toString(), ResumeByComBean.class);

                initUserInfo(resumeBean);

            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initUserInfo(ResumeByComBean resumeBean) {
        // An empty head URL keeps the avatar already shown from the intent extra.
        if (!TextUtils.isEmpty(resumeBean.getHead())) {
            AACom.displayCircleImage(user_img, resumeBean.getHead());
        }
        user_name.setText(resumeBean.getUsername());
        // Joins the fields with "|", e.g. gender "F", age 25, sign "Leo", city "Beijing" gives
        // "F|25岁|Leo|Beijing".
        user_info.setText(resumeBean.getGender() + "|" + resumeBean.getAge() + "岁|" + resumeBean.getConstellation() + "|" + resumeBean.getCity());

    }


    /**
     * 获取岗位列表
     */
    private void getJobList() {
        // The response is parsed as a JSON array of ComJobsBean.
        DataInterface.getInstance().getCompanyJobs(1, new OnResponseListener() {
            @Override
            public void onSuccess(Object tag) {

                mJobsBeanList = JSON.parseArray(tag.toString(), ComJobsBean.class);
                // A null or empty list leaves the selection fields at their defaults and yq_zw
                // untouched.
                if (mJobsBeanList != null && mJobsBeanList.size() > 0) {
                    mCompany_job_id = mJobsBeanList.get(0).getCompany_job_id();
                    mJob_name = mJobsBeanList.get(0).getJob_name();

                    mSalary_min = mJobsBeanList.get(0).getSalary_min(); //选择的职位最小薪资
                    mSalary_max = mJobsBeanList.get(0).getSalary_max();//选择的职位最大薪资

                    yq_zw.setText(mJobsBeanList.get(0).getJob_name());
                }
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 企业对求职者的邀请
     *
     * @param type
     */
    private void invite(int type) {
        // The loading indicator is closed in onSuccess, onError and onFailed.
        loadingShow();

        Map<String, String> params = new HashMap<>();
        // The posted type comes from mType, the same value setClick passes in; remark and
        // invite_time are null if the user skipped those steps.
        params.put("type", String.valueOf(mType));
        params.put("seeker_id", String.valueOf(mSeeker_id));
        params.put("company_job_id", String.valueOf(mCompany_job_id));
        params.put("remark", mRemark);
        params.put("invite_time", mTime);
        DataInterface.getInstance().invite(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object tag) {
                JSONObject object = JSON.parseObject(tag.toString());
                // The server's invite id is forwarded to the caller with the selected job details.
                int company_invite_id = object.getInteger("company_invite_id"); //获取面试邀请ID
                // sendInterviewMsg sets the result and finishes the activity before the loading
                // indicator is closed.
                sendInterviewMsg(company_invite_id);
                loadingClose();
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(msg);
                loadingClose();
            }

            @Override
            public void onFailed(int code, String msg) {
                // Unlike onError, this shows a fixed string resource instead of the server
                // message.
                toastShow(getResources().getString(R.string.rq_time));
                loadingClose();
            }
        });

    }


    /**
     * 传给上一个界面 点击确认发送面试邀请  再由即时通信再次发送邀请
     *
     * @param invitationId
     */
    private void sendInterviewMsg(int invitationId) {
        Intent intent = new Intent();
        LogUtil.i("服务端返回-云信-邀请ID" + invitationId);
        intent.putExtra("company_invite_id", invitationId); //邀请ID
        // Salaries and type are passed as strings, while the invite id stays an int extra.
        intent.putExtra("salary_min", String.valueOf(mSalary_min));//用户选择的最小薪资
        LogUtil.i("云信-用户选择的薪资：" + mSalary_min);
        intent.putExtra("salary_max", String.valueOf(mSalary_max));//用户选择的最大薪资
        // A null or empty remark becomes two spaces, and mRemark itself keeps that value
        // afterwards.
        if (TextUtils.isEmpty(mRemark)) {
            mRemark = "  ";
        }
        intent.putExtra("beizhu", mRemark);
        intent.putExtra("zhiwei", mJob_name);
        intent.putExtra("shijian", mTime);
        intent.putExtra("type", String.valueOf(mType));
        LogUtil.i("发送的邀请类型：" + mType);

        // 814 is the result code the previous screen receives together with these extras.
        setResult(814, intent);
        animFinish();
    }

    private void toEdit(int type, String title, TextView textView) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("title", title);
        // The target view's current text is passed as "body" so the editor opens with the existing
        // remark.
        if (textView != null && !TextUtils.isEmpty(textView.getText().toString())) {
            intent.putExtra("body", textView.getText().toString());
        }
        intent.putExtra("type", type);
        animStartActivityForResult(intent, type);
    }

    private void showTime() {
        // This format matches the strings the picker takes and returns, such as its "2100-01-01
        // 00:00" upper bound.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        if (customDatePicker == null) {
            // now is captured only on the first open, so later opens start the picker at that same
            // moment.
            now = sdf.format(new Date());

            //可选时间范围：当前时间至2100年
            customDatePicker = new CustomDatePicker(this,

                    new CustomDatePicker.ResultHandler() {
                        @Override
                        public void handle(String time) {
                            LogUtil.i(now + "时间回调" + time);
                            mTime = time;
                            yq_sj.setText(time);
                        }
                    }, now, "2100-01-01 00:00");
            customDatePicker.showSpecificTime(true); // 显示时和分
            customDatePicker.setIsLoop(true);
            // The first show happens here right after creation; later calls go through the else
            // branch.
            customDatePicker.show(now);

        } else {
            customDatePicker.show(now);
        }
    }

    /**
     * 使用默认布局和样式
     * 获取dialog布局
     **/
    public void showJobDialog() {

        // Only a toast is shown; the dialog is still built with the list currently held.
        if (mJobsBeanList == null) {
            toastShow("数据加载中...");
        }

        //将布局设置给Dialog
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        // A new dialog and view are built on every call, and the dialog field always points to the
        // newest one.
        View dialog_view = LayoutInflater.from(this).inflate(R.layout.dialog_invite_list, null);
        dialog_view.findViewById(R.id.close_dialog).setOnClickListener(this);


        // The adapter writes a clicked job's name into yq_zw and updates the selection fields.
        initAdapter(dialog_view, mJobsBeanList, yq_zw);
        dialog.setContentView(dialog_view);
        //获取Dialog所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is never shown, although its content is already set.
        if (dialogWindow == null) {
            return;
        }
        //设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //将属性设置给窗体
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With BOTTOM gravity this offsets the sheet 10 pixels up from the bottom edge.
        lp.y = 10;
        dialogWindow.setAttributes(lp);
        dialog.show();//显示对话框

    }

    private void initAdapter(View dialog_view, List<ComJobsBean> jobs, TextView textView) {

        RecyclerView recyclerView = dialog_view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
        // Adds a divider 1 dp thick in the gray divider color between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(myActivity, LinearLayoutManager.VERTICAL, dp2px(1), getResources().getColor(R.color.divide_gray_color)));

        BaseQuickAdapter<ComJobsBean, BaseViewHolder> baseQuickAdapter = new BaseQuickAdapter<ComJobsBean, BaseViewHolder>(R.layout.item_dialog_list, jobs) {
            @Override
            protected void convert(BaseViewHolder helper, ComJobsBean item) {
                helper.setText(R.id.list_item, item.getJob_name());

            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TextView item = view.findViewById(R.id.list_item);
                // Closes the dialog held in the field, which is the one holding this adapter.
                dialog.dismiss();
                textView.setText(item.getText());

                // position is valid for mJobsBeanList because that list is the jobs list given to
                // this adapter.
                mCompany_job_id = mJobsBeanList.get(position).getCompany_job_id();
                mJob_name = mJobsBeanList.get(position).getJob_name();

                mSalary_min = mJobsBeanList.get(position).getSalary_min(); //选择的职位最小薪资
                mSalary_max = mJobsBeanList.get(position).getSalary_max();//选择的职位最大薪资
            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing here keeps a still-open job dialog from outliving its activity window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
