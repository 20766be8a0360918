/*
 * Lets a job seeker fill in a resume. It either creates a new one or, when the launching intent
 * carries type 614, loads the saved resume and updates it. Text fields are edited in
 * EditInfoActivity and come back through onActivityResult keyed by request code, while sex and
 * work-years use bottom sheets, dates use CustomDatePicker and places use AddressPickTask. Values
 * are kept both in the on-screen TextViews and in member fields, and createResume or upResume
 * reads from both to build one string map for DataInterface. Dropdown options in mSelectBean come
 * from SpUtils or a single fetch and must be loaded before work-years can be picked or mapped to
 * ids. Images are uploaded as soon as they are picked, and only the paths returned by the server
 * are sent with the resume.
 */
package com.pribevo.kuaipin.activity.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ResumeTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ResumeExtraBean;
import com.pribevo.kuaipin.bean.SelectBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.bean.UpImgBean;
import com.pribevo.kuaipin.bean.UserResumeBean;
import com.pribevo.kuaipin.imagebrowser.Photo_Dialog_Fragment;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AADate;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.PictureFileUtil;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.AddressPickTask;
import com.pribevo.kuaipin.widget.selectime.CustomDatePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.luck.picture.lib.entity.LocalMedia;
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

/*编辑简历*/
@ContentView(R.layout.activity_edit_resume)
public class EditResumeActivity extends BaseFragmentActivity {
    /**
     * Shows the avatar. Tapping it starts the picker with request code 52, and it is redrawn from
     * the local path once a picture comes back.
     */
    @ViewInject(R.id.headImg)
    ImageView headImg;//头像

    @ViewInject(R.id.user_name_text)
    TextView user_name_text;

    @ViewInject(R.id.resume_time)
    TextView resume_time;

    @ViewInject(R.id.resume_sex)
    TextView resume_sex;

    @ViewInject(R.id.user_phone_num)
    TextView user_phone_num;

    @ViewInject(R.id.address_text)
    TextView address_text;

    /**
     * Its adapter is mTagAdapter over mTagList. A tap on the last position opens the tag editor
     * rather than only changing the selection.
     */
    @ViewInject(R.id.id_flowlayout)
    TagFlowLayout mUserTagView;//个人标签展示
    /**
     * Holds indexes into mTagList, not names. The select listener swaps in the library's set, and
     * any code that inserts tags in front of existing ones must rebuild this set so the indexes
     * still match the right tags.
     */
    private Set<Integer> mUserTagPosSet = new HashSet<>();//选中位置记录
    /**
     * Always ends with the "新增+" entry added in initUserTags, so new tags are inserted at size() -
     * 1 to keep that entry last and leave earlier indexes unchanged.
     */
    private List<TagBean> mTagList;
    private ResumeTagAdapter mTagAdapter;

    @ViewInject(R.id.previous_job_text)
    TextView previous_job_text;


    @ViewInject(R.id.com_Img)
    ImageView com_Img;

    @ViewInject(R.id.away_com_text)
    TextView away_com_text;

    @ViewInject(R.id.job_time_text)
    TextView job_time_text;

    @ViewInject(R.id.endtime_text)
    TextView endtime_text;

    @ViewInject(R.id.job_address_text)
    TextView job_address_text;

    @ViewInject(R.id.job_department_text)
    TextView job_department_text;

    @ViewInject(R.id.job_experience_text)
    TextView job_experience_text;

    @ViewInject(R.id.gznr_text)
    TextView gznr_text;

    @ViewInject(R.id.lzyy_text)
    TextView lzyy_text;

    @ViewInject(R.id.introduction_text)
    TextView introduction_text;

    @ViewInject(R.id.com_flowlayout)
    TagFlowLayout mComTagView;//公司标签展示
    /**
     * Follows the same index rules as mUserTagPosSet, but for mComTagList.
     */
    private Set<Integer> mComTagPosSet = new HashSet<>();//选中位置记录
    /**
     * Also ends with "新增+". Request code 611 adds company tags just in front of it.
     */
    private List<TagBean> mComTagList;
    private ResumeTagAdapter mComTagAdapter;

    @ViewInject(R.id.more)
    TextView more;//更多资料

    @ViewInject(R.id.resume_more)
    LinearLayout resume_more;//更多资料

    /**
     * Tapping it toggles resume_more between shown and hidden and swaps the arrow image to match.
     */
    @ViewInject(R.id.resume_open_more)
    RelativeLayout resume_open_more;//点击展开更多资料

    @ViewInject(R.id.resume_arrow)
    ImageView resume_arrow;//箭头

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    /**
     * Holds the chosen work-years label. The submit methods map this text back to a job_year_id
     * through mSelectBean, so it must match one of the option labels exactly.
     */
    @ViewInject(R.id.job_l)
    TextView tv_gl;

    private LayoutInflater mInflater;
    private int type;//日期选择区分（1 出生日期  2 入职日期  3离职日期）
    /**
     * upResume is used for 614, and createResume for any other value, including the default 0 when
     * the extra is absent.
     */
    private int mType;//0 创建简历  614 更新简历
    /**
     * Layout ids double as dialog kinds: show inflates the id, and setViewClick switches on the
     * same id to wire the matching content.
     */
    private static final int EDIT_SEX = R.layout.dialog_resume_sex;
    private static final int EDIT_JOB_LENGTH = R.layout.dialog_resume_list;
    private static final int EDIT_JOB_TIME = R.layout.dialog_job_time_list;
    private static final int EDIT_EDUCATION = R.layout.dialog_education_list;

    /**
     * Native-place ids from the address picker. mCityId is the value sent as native_city_id, and
     * it must be non-empty for either submit method to go on.
     */
    private String mProvId;
    private String mCityId;
    private String mEditintroduction;
    /**
     * Local file paths of the picked images. They drive the preview and the upload but are never
     * put into the resume parameters.
     */
    private String mUserImgPath;
    private String mComImgPath;
    /**
     * Work-place ids from the job address picker. Only the city id is sent, as work_city_id.
     */
    private String mJobAddressProvID;
    private String mJobAddressCityID;

    //创建简历或者编辑简历返回内容
    private SelectBean mSelectBean;//获取选择下拉项
    /**
     * Filled by the avatar upload callback. Its getNum0 value is the head sent on submit, and
     * createResume stops while it is missing or empty.
     */
    private UpImgBean mUpImgBean;//头像照片返回内容
    private String mName;
    private int mSex;
    private String mPhone;
    private String mProvName;
    private String mCityName;
    private String mPrevious;
    private String mAway_com;
    private String mJob_address;
    private String mJob_department;
    private String mResult_job_experience;
    private String mGznr;
    private String mLzyy;
    /**
     * The bottom sheet most recently built by show. Each call replaces it, so close and item
     * clicks always act on the newest sheet.
     */
    private Dialog dialog;
    /*Fragment*/
    Photo_Dialog_Fragment photo_dialog_fragment;

    /**
     * Label lists that are rebuilt from mSelectBean each time a list sheet is opened.
     */
    private List<String> mJobTime;
    private List<String> mJobLengthList;
    private List<String> mEducationList;

    private CustomDatePicker customDatePicker;
    /**
     * Upper bound and initial position of the date picker, in the yyyy-MM-dd HH:mm form the picker
     * expects.
     */
    private String now;
    /**
     * Compared with type == 1 in showTime to decide whether the cached picker can be reused or
     * must be rebuilt with a different range.
     */
    private boolean mBirthdayPicker;//当前日期选择器是否为出生日期

    @ViewInject(R.id.education_text)
    TextView education_text;

    /**
     * Set only in edit mode, once getResumeInfo succeeds. The rl_education click forwards school
     * data only when this is set.
     */
    private UserResumeBean mResumeBean;//简历信息
    /**
     * School data as a JSON object. It is sent with the resume and handed to
     * AcademicEditorActivity for comparison, and a result from that screen replaces it.
     */
    private JSONObject mEducationBean;

    //编辑简历还需要的数据
    private int mResume_id;
    /**
     * Taken from the loaded resume and overwritten by a successful company upload. It is sent as
     * last_company_head only when non-null.
     */
    private String mLast_company_head_url;//上一份公司图片地址

    /**
     * Loaded by getExtra. Its assessment is passed to EditIntroductionActivity as body.
     */
    private ResumeExtraBean mResumeExtraBean;//自我介绍扩展信息


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate runs first. reqData is then called, and it is empty in this class.
        reqData();
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initView() {
        // Fetches the introduction extras in the background. The result is needed only later, when
        // the introduction screen is opened.
        getExtra();
        mType = getIntent().getIntExtra("type", 0);//0 创建简历
        // Loading starts before initUserTags and initComTags run below, which is why
        // initUserResume checks that the tag lists exist before it fills them.
        if (mType == 614) {
            getResumeInfo();//编辑简历
        }
        more.setText(AACom.getRedHtml("更多资料(非必填)", "更多资料"));
        // The title bar action becomes the submit button. Which request it sends is decided by
        // mType when the button is clicked.
        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType == 614) {
                    upResume();//编辑简历
                } else {
                    createResume();//创建简历
                }

            }
        });
        initUserTags();
        initComTags();
        // Cached dropdown options are parsed at once. Only when the cache is empty is a request
        // made, and that request refills the cache when it succeeds.
        String company_job_getSelect = SpUtils.getStr("company_job_getSelect");
        if (!TextUtils.isEmpty(company_job_getSelect)) {
            mSelectBean = JSON.parseObject(company_job_getSelect, SelectBean.class);
        } else {
            getSelectData();
        }
        // In create mode the phone defaults to the logged-in user's number. In edit mode the
        // loaded resume overwrites it later.
        String phone = UserManager.getPhone();//设置电话号码
        if (!TextUtils.isEmpty(phone)) {
            user_phone_num.setText(phone);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // The library passes its full current selection, and that set replaces the stored one, so
        // the submit methods see exactly the positions shown as selected.
        mUserTagView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                LogUtil.i("选中的标签：" + selectPosSet.toString());
                mUserTagPosSet = selectPosSet;
            }
        });
        mUserTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping the last position opens EditInfoActivity with request code 603, so the
                // new tag comes back through onActivityResult and is inserted before the add
                // entry.
                LogUtil.i("标签被选中" + position);
                if (position == mTagList.size() - 1) {//最后一项为新增
                    LogUtil.i("新增标签");
                    toEdit(603, "标签", null);
                }
                return false;
            }
        });
        mComTagView.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                mComTagPosSet = selectPosSet;//公司标签
            }
        });
        mComTagView.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Same pattern for company tags. The last position opens the editor with request
                // code 611.
                LogUtil.i("标签被选中" + position);
                if (position == mComTagList.size() - 1) {//最后一项为新增
                    LogUtil.i("新增标签");
                    toEdit(611, "标签", null);
                }
                return false;
            }
        });
    }

    /**
     * xUtils routes clicks on every listed view id to setClick, which dispatches by id. Most text
     * fields go through toEdit with a request code that onActivityResult later uses to find the
     * field to update.
     */
    @Event({R.id.resume_open_more, R.id.resume_sex_layout,//是否展示更多项  简历性别选择器
            R.id.introduction_layout, R.id.up_com_img_layout, R.id.user_name, R.id.headImg, R.id.resume_address_layout, R.id.resume_phone,
            R.id.close_dialog, R.id.birthday, R.id.previous_job_layout, R.id.away_com_layout, R.id.job_time_layout, R.id.endtime_layout, R.id.job_money_layout,
            R.id.job_experience_layout, R.id.job_address_layout, R.id.gznr_layout, R.id.lzyy_layout, R.id.rl_job_length, R.id.rl_education})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.rl_education:
                Intent educationIntent = new Intent(myActivity, AcademicEditorActivity.class);
                // Existing school data is passed only in edit mode, after the resume has loaded.
                // The result returns under request code 612.
                if (mResumeBean != null && mEducationBean != null) {
                    educationIntent.putExtra("data", mEducationBean.toJSONString());//比对数据
                }
                animStartActivityForResult(educationIntent, 612);
                break;
            case R.id.user_name://名字
                toEdit(601, "名字", user_name_text);
                break;
            case R.id.resume_phone://电话号码
                toEdit(602, "电话", user_phone_num);
                break;
            case R.id.headImg://点击上传头像
                // Avatar selection is delegated to PictureFileUtil, and its result comes back as
                // request code 52.
                PictureFileUtil.UpOneImg(myActivity, 52);
                break;
            case R.id.up_com_img_layout://点击上传图片
                // Company image: a single image from the gallery, with cropping enabled, returned
                // as request code 188.
                PictureSelector.create(EditResumeActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(1)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .forResult(188);
                break;
            case R.id.resume_open_more://是否编辑更多
                // When expanding, the scroll is posted with a short delay so the section has been
                // measured first, then scrolls by its measured height. A second tap collapses it.
                if (resume_more.getVisibility() == View.GONE) {
                    resume_arrow.setImageResource(R.drawable.arrow_xia);
                    resume_more.setVisibility(View.VISIBLE);
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.i("滚动高度：" + resume_more.getMeasuredHeight());
                            scrollView.smoothScrollTo(0, resume_more.getMeasuredHeight());
                        }
                    }, 100);
                } else {
                    resume_arrow.setImageResource(R.drawable.arrow_up);
                    resume_more.setVisibility(View.GONE);
                }
                scrollView.scrollTo(0, 1000);
                break;
            case R.id.resume_sex_layout://性别选择
                show(EDIT_SEX);//性别
                break;
            case R.id.rl_job_length://工龄选择
                // The work-years sheet builds its list from mSelectBean, so it cannot open before
                // the options have loaded.
                if (mSelectBean == null) { toastShow("数据初始化失败"); break; }
                show(EDIT_JOB_LENGTH);//工龄
                break;
            case R.id.resume_address_layout://城市选择
                initAddress(address_text);
                break;
            case R.id.previous_job_layout://上一份工作名称
                toEdit(607, "上一份工作", previous_job_text);
                break;
            case R.id.away_com_layout://离职公司
                toEdit(608, "离职公司", away_com_text);
                break;
            case R.id.job_address_layout://工作地点
                initAddress(job_address_text);
                break;
            case R.id.birthday:
                // Setting type before showTime matters, because the picker callback reads type
                // when a date is chosen, not when the picker was built.
                type = 1;
                showTime();
                break;
            case R.id.job_time_layout://上份公司开始时间
                type = 2;
                showTime();
                break;
            case R.id.endtime_layout://上份公司结束时间
                type = 3;
                showTime();
                break;
            case R.id.job_money_layout://所属部门
                toEdit(609, "所属部门", job_department_text);
                break;
            case R.id.job_experience_layout://项目经验
                toEdit(610, "项目经验", job_experience_text);
                break;
            case R.id.gznr_layout://工作内容
                toEdit(816, "工作内容", gznr_text);
                break;
            case R.id.lzyy_layout://离职原因
                toEdit(815, "离职原因", lzyy_text);
                break;
            case R.id.introduction_layout://点击进入自我介绍界面
                Intent intent = new Intent(myActivity, EditIntroductionActivity.class);
                // The saved texts are passed only once getExtra has returned; otherwise no extras
                // are sent. The result returns as request code 110.
                if (mResumeExtraBean != null) {
                    intent.putExtra("body", mResumeExtraBean.getAssessment());
                    intent.putExtra("content", mEditintroduction);
                }
                animStartActivityForResult(intent, 110);
                break;
            // Clicks on close_dialog that reach this handler cancel the current sheet. show also
            // wires that view to onClick, which dismisses it.
            case R.id.close_dialog:
                dialog.cancel();
                break;
        }
    }

    /*获取简历详情*/
    private void getResumeInfo() {
        // The loading overlay stays up until the request ends in one of its three outcomes. On
        // success the body is parsed into mResumeBean and used to fill the screen.
        loadingShow();//加载动画显示
        DataInterface.getInstance().getResume(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                loadingClose();
                //解析简历信息
                mResumeBean = JSON.parseObject(response.toString(), UserResumeBean.class);
                initUserResume(mResumeBean);
            }

            @Override
            public void onError(int code, String error) {
                loadingClose();
                toastShow(error);
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow("网络错误");
                loadingClose();
            }
        });
    }

    /*初始化简历信息*/
    private void initUserResume(UserResumeBean resumeBean) {
        // A null bean leaves the screen unchanged.
        if (null == resumeBean) return;
        if (!TextUtils.isEmpty(resumeBean.getHead())) {//用户头像
            AACom.displayCircleImage(headImg, resumeBean.getHead());
        }
        mResume_id = resumeBean.getResume_id();//简历id
        mName = resumeBean.getUsername();//名字
        user_name_text.setText(mName);
        resume_time.setText(resumeBean.getBirth_date());//生日
        mPhone = resumeBean.getResume_phone();//电话
        user_phone_num.setText(mPhone);//
        // Any gender other than 1 is shown and stored as female (2), so after loading mSex is
        // always set and the sex check on submit passes.
        if (resumeBean.getGender() == 1) {
            mSex = 1;//男
            resume_sex.setText("男");
        } else {
            resume_sex.setText("女");
            mSex = 2;//女
        }
        address_text.setText(resumeBean.getNative_city());//省份
        mProvName = resumeBean.getNative_city();
        mCityName = resumeBean.getWork_city();
        mProvId = String.valueOf(resumeBean.getNative_city_id());
        mCityId = String.valueOf(resumeBean.getNative_city_id());
        tv_gl.setText(resumeBean.getJob_year());//工龄
        education_text.setText(resumeBean.getEducation());//学历
        // Loaded tags are inserted at index 0 and flagged selected, which shifts every existing
        // index, so the selection set is rebuilt from the flags. For example, with only "新增+"
        // present and loaded tags [a, b], the list becomes [b, a, "新增+"] and positions {0, 1} are
        // selected.
        if (mTagList != null && resumeBean.getTags() != null) {//用户标签
            for (int i = 0; i < resumeBean.getTags().size(); i++) {
                TagBean bean = new TagBean(resumeBean.getTags().get(i));
                bean.setStatus(true);//选中
                mTagList.add(0, bean);
            }
            for (int i = 0; i < mTagList.size(); i++) {
                if (mTagList.get(i).isStatus()) {
                    mUserTagPosSet.add(i);
                }
            }
            mTagAdapter.setSelectedList(mUserTagPosSet);
            mTagAdapter.notifyDataChanged();
        }
        //工作地点
        job_address_text.setText(resumeBean.getWork_city());
        // Only the work city id is restored. mJobAddressProvID stays unset until the job address
        // is picked again.
        mJobAddressCityID = String.valueOf(resumeBean.getWork_city_id());
        mPrevious = resumeBean.getLast_job();//上一个工作
        previous_job_text.setText(mPrevious);
        mLast_company_head_url = resumeBean.getLast_company_head();
        AACom.displayFitImage(com_Img, resumeBean.getLast_company_head());
        mAway_com = resumeBean.getLast_company();
        away_com_text.setText(mAway_com);//离职公司
        //工作开始结束时间
        job_time_text.setText(resumeBean.getLast_starttime());//开始时间
        endtime_text.setText(resumeBean.getLast_endtime());
        job_department_text.setText(resumeBean.getLast_department());//所属部门
        mResult_job_experience = resumeBean.getExperience();
        job_experience_text.setText(mResult_job_experience);
        //标签
        if (mComTagList != null && resumeBean.getLast_company_tags() != null) {
            for (String str : resumeBean.getLast_company_tags()) {
                TagBean tagBean = new TagBean(str);
                tagBean.setStatus(true);//选中
                mComTagList.add(0, tagBean);
            }
            for (int i = 0; i < mComTagList.size(); i++) {
                if (mComTagList.get(i).isStatus()) {
                    mComTagPosSet.add(i);
                }
            }
            mComTagAdapter.setSelectedList(mComTagPosSet);
            mComTagAdapter.notifyDataChanged();
        }
        //离职原因
        lzyy_text.setText(resumeBean.getLast_reason());//离职原因
        mLzyy = resumeBean.getLast_reason();
        mEditintroduction = resumeBean.getAssessment();//自身评价
        introduction_text.setText(mEditintroduction);
        // Rebuilds the school data under the same keys the submit methods read from
        // mEducationBean, so an edited resume resends its school fields even when the education
        // screen is never opened.
        Map<String, String> stringMap = new HashMap<>();
        //学校信息
        stringMap.put("school_name", resumeBean.getSchool_name());
        stringMap.put("education_name", resumeBean.getEducation());
        stringMap.put("school_major", resumeBean.getSchool_major());
        stringMap.put("school_starttime", resumeBean.getSchool_starttime());
        stringMap.put("school_endtime", resumeBean.getSchool_endtime());
        // Tags are joined by prepending and leave a trailing comma. For example, tags [a, b] give
        // "a," and then "b,a,".
        String school_tags = "";

        if (resumeBean.getSchool_tags() != null) {
            for (String tag : resumeBean.getSchool_tags()) {
                school_tags = tag + "," + school_tags;
            }
        }
        stringMap.put("school_tags", school_tags);
        String jsonString = JSON.toJSONString(stringMap);
        // An education result already returned from AcademicEditorActivity is kept rather than
        // replaced by the loaded data.
        if (mEducationBean == null) {
            mEducationBean = JSON.parseObject(jsonString);
        }
    }

    /*初始化个人标签，末项为新增*/
    private void initUserTags() {
        // The list is rebuilt from scratch, so any earlier tags are dropped. The add entry is its
        // only item until tags are inserted before it.
        mTagList = new ArrayList<>();
        mTagList.add(new TagBean("新增+"));
        mTagAdapter = new ResumeTagAdapter(mTagList, mUserTagView);
        mUserTagView.setAdapter(mTagAdapter);
    }

    /*初始化公司标签，末项为新增*/
    private void initComTags() {
        // Company tags start the same way, with only the add entry.
        mComTagList = new ArrayList<>();
        mComTagList.add(new TagBean("新增+"));
        mComTagAdapter = new ResumeTagAdapter(mComTagList, mComTagView);
        mComTagView.setAdapter(mComTagAdapter);
    }

    /*设置性别及点击事件*/
    private void setViewClick(View inflate, int layout) {
        // Wires the content of a freshly inflated sheet. Sex buttons route to onClick, while list
        // sheets get a RecyclerView filled with mSelectBean's work-year labels.
        switch (layout) {
            case EDIT_SEX://性别
                inflate.findViewById(R.id.sex_male).setOnClickListener(this);
                inflate.findViewById(R.id.sex_female).setOnClickListener(this);
                break;
            case EDIT_JOB_LENGTH://工龄
                mJobLengthList = new ArrayList<>();
                // Relies on mSelectBean being loaded; the rl_job_length click checks that before
                // calling show.
                for (SelectBean.JobYearBean bean : mSelectBean.getJob_year()) {
                    mJobLengthList.add(bean.getJob_year());
                }
                initAdapter(inflate, mJobLengthList, tv_gl);
                break;
            case EDIT_JOB_TIME://工龄
                // This sheet also lists work-year labels, but writes the chosen one into
                // job_time_text.
                mJobTime = new ArrayList<>();
                for (SelectBean.JobYearBean bean : mSelectBean.getJob_year()) {
                    mJobTime.add(bean.getJob_year());
                }
                initAdapter(inflate, mJobTime, job_time_text);
                break;
        }
    }

    /*展示列表*/
    private void initAdapter(View inflate, List<String> items, TextView target) {
        // Each call works on a newly inflated RecyclerView, so the divider added below is attached
        // only once per sheet.
        RecyclerView recyclerView = inflate.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
        //添加分割线（水平）
        recyclerView.addItemDecoration(new RecycleViewDivider(
                myActivity, LinearLayoutManager.VERTICAL, dp2px(1), getResources().getColor(R.color.divide_gray_color)));
        BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                TextView text = helper.getView(R.id.list_item);
                text.setText(item);
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped row's text is read back from its view rather than looked up in items
                // by position.
                TextView textView = view.findViewById(R.id.list_item);
                // The dialog is closed first, then the picked text is copied into the target field
                // and added as a tag before "新增+", so the selected positions keep their tags.
                dialog.dismiss();
                target.setText(textView.getText());
                //展示标签
                mTagList.add(mTagList.size() - 1, new TagBean(textView.getText().toString()));
                mTagAdapter.notifyDataChanged();
            }
        });
    }

    /*年份月份*/
    private void showTime() {
        // Formats the current time for the upper bound of non-birthday pickers.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        // The picker and now are built on the first call, and built again when the call switches
        // between the birthday and the job dates, whose ranges differ.
        if (customDatePicker == null || mBirthdayPicker != (type == 1)) {
            mBirthdayPicker = type == 1;
            // Birth dates end at a fixed upper bound, while job dates end at the present moment.
            if (type == 1) {
                now = "2000-01-01 00:00";
            } else {
                now = sdf.format(new Date());
            }
            // The handler is shared by start and end dates, so it switches on the current type
            // rather than on one captured when the picker was built. The first string after it is
            // the earliest selectable time, and now is the latest.
            customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
                @Override
                public void handle(String time) { // 回调接口，获得选中的时间
                    LogUtil.i(now + "时间回调" + time);
                    // The picker reports yyyy-MM-dd HH:mm, and only the part before the space is
                    // kept. A pick therefore shows as yyyy-MM-dd, the form the submit methods
                    // parse.
                    String[] split = time.split(" ");
                    String date = split[0];
                    switch (type) {
                        case 1:
                            resume_time.setText(date);
                            break;
                        case 2:
                            job_time_text.setText(date);
                            break;
                        case 3:
                            endtime_text.setText(date);
                            break;
                    }
                }
            }, "1950-01-01 00:00", now);
            customDatePicker.showSpecificTime(false); // 不显示时和分
            customDatePicker.setIsLoop(true); // 允许循环滚动
            // Opens with now preselected, the same value used as the upper bound.
            customDatePicker.show(now);
        } else {
            customDatePicker.show(now);
        }
    }

    @Override
    public void onClick(View v) {
        // Handles views in the bottom sheet that are wired with this. Every branch dismisses the
        // sheet, and the sex buttons also store 1 or 2 in mSex and show the matching label.
        switch (v.getId()) {
            case R.id.sex_male://男
                LogUtil.i("男性");
                dialog.dismiss();
                mSex = 1;
                resume_sex.setText("男");
                break;
            case R.id.sex_female://女
                dialog.dismiss();
                mSex = 2;
                resume_sex.setText("女");
                break;
            default:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Opens EditInfoActivity with a title, the field's current text as body when it has any, and
     * the request code as type. The edited value returns under the same request code in the title
     * extra.
     */
    private void toEdit(int requestCode, String hint, TextView content) {
        Intent intent = new Intent(EditResumeActivity.this, EditInfoActivity.class);
        intent.putExtra("title", hint);
        if (content != null && !TextUtils.isEmpty(content.getText().toString())) {
            intent.putExtra("body", content.getText().toString());
        }
        intent.putExtra("type", requestCode);
        animStartActivityForResult(intent, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permission results go to the photo dialog fragment only when one has been assigned.
        if (photo_dialog_fragment != null) {
            photo_dialog_fragment.setPermissionsResult(myActivity, requestCode, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an intent are ignored. resultCode is not checked, so any result that
        // carries data is applied.
        if (data == null)
            return;
        LogUtil.i("回调参数：" + "requestCode=" + requestCode + "---resultCode=" + resultCode);
        switch (requestCode) {
            case 188:
                LogUtil.i("公司图片返回");
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                // A cropped image is preferred, and otherwise the original path is used. The
                // preview is drawn from the local file, while the upload runs in the background
                // and sets mLast_company_head_url on success.
                if (images.size() >= 1) {
                    LocalMedia media = images.get(0);
                    if (media.isCut()) {//可以裁剪，获取裁剪后的地址
                        mComImgPath = media.getCutPath();
                    } else {
                        mComImgPath = media.getPath();
                    }
                    LogUtil.i("公司图片返回" + mComImgPath);
                    com_Img.setImageBitmap(AAImageUtil.getLoacalBitmap(mComImgPath));
                    upComImg(mComImgPath);
                }
                break;
            case 110:
                mEditintroduction = data.getStringExtra("introduction");
                introduction_text.setText(mEditintroduction);
                break;
            case 52:
                // Only the first returned path is used. The avatar preview shows at once, while
                // the upload fills mUpImgBean later.
                List<String> pathList = PictureFileUtil.getImgPath(data);
                if (pathList.size() > 0) {
                    mUserImgPath = pathList.get(0);
                    upUserImg(mUserImgPath);
                    AACom.displayCircleImage(headImg, mUserImgPath);
                }
                break;
            case 601://名字
                mName = data.getStringExtra("title");
                user_name_text.setText(mName);
                break;
            case 602://手机号
                mPhone = data.getStringExtra("title");
                user_phone_num.setText(mPhone);
                break;
            case 603:
                // A new user tag is inserted before the add entry and flagged selected. The
                // selection set is then cleared and rebuilt from every tag's flag.
                TagBean bean = new TagBean(data.getStringExtra("title"));
                bean.setStatus(true);//选中
                mTagList.add(mTagList.size() - 1, bean);
                mUserTagPosSet.clear();//清空以前选择的
                for (int i = 0; i < mTagList.size(); i++) {
                    if (mTagList.get(i).isStatus()) {
                        mUserTagPosSet.add(i);
                    }
                }
                mTagAdapter.setSelectedList(mUserTagPosSet);
                mTagAdapter.notifyDataChanged();
                break;
            case 607://上份工作名称
                mPrevious = data.getStringExtra("title");
                previous_job_text.setText(mPrevious);
                break;
            case 608://离职公司
                mAway_com = data.getStringExtra("title");
                away_com_text.setText(mAway_com);
                break;
            case 816://工作内容
                mGznr = data.getStringExtra("title");
                gznr_text.setText(mGznr);
                break;
            case 815://离职原因
                mLzyy = data.getStringExtra("title");
                lzyy_text.setText(mLzyy);
                break;
            case 609://所属部门
                mJob_department = data.getStringExtra("title");
                job_department_text.setText(mJob_department);
                break;
            case 606://所在地region
                mJob_address = data.getStringExtra("title");
                job_address_text.setText(mJob_address);
                break;
            case 610://项目经验
                mResult_job_experience = data.getStringExtra("title");
                job_experience_text.setText(mResult_job_experience);
                break;
            case 611:
                // A company tag is added the same way as for 603, against mComTagList and
                // mComTagPosSet.
                TagBean comTag = new TagBean(data.getStringExtra("title"));
                comTag.setStatus(true);//选中
                mComTagList.add(mComTagList.size() - 1, comTag);
                mComTagPosSet.clear();//清空以前选择的
                for (int i = 0; i < mComTagList.size(); i++) {
                    if (mComTagList.get(i).isStatus()) {
                        mComTagPosSet.add(i);
                    }
                }
                mComTagAdapter.setSelectedList(mComTagPosSet);
                mComTagAdapter.notifyDataChanged();
                break;
            case 612://学历
                // The returned JSON replaces the school data outright. Its education_name is shown
                // and also added as an unselected user tag before the add entry.
                String json = data.getStringExtra("json");
                mEducationBean = null;
                mEducationBean = JSON.parseObject(json);
                education_text.setText(mEducationBean.getString("education_name"));
                mTagList.add(mTagList.size() - 1, new TagBean(mEducationBean.getString("education_name")));
                mTagAdapter.notifyDataChanged();
                break;
        }
    }


    /*创建简历*/
    public void createResume() {
        // Each check shows a toast and returns before any request is sent, in this order: head,
        // name, birth date, phone, sex, native place, work years, education, tags.
        Map<String, String> params = new HashMap<>();
        // The avatar must have finished uploading, not just been picked.
        if (mUpImgBean == null || mUpImgBean.getNum0().isEmpty()) {
            toastShow("请先选择头像");
            return;
        }
        params.put("head", mUpImgBean.getNum0());
        String strName = user_name_text.getText().toString();
        //参数校验
        if (TextUtils.isEmpty(strName)) {
            toastShow("请先填写名字");
            return;
        }
        params.put("username", strName);
        String strTime = resume_time.getText().toString();
        if (TextUtils.isEmpty(strTime)) {
            toastShow("请先填写出生日期");
            return;
        }
        params.put("birth_date", strTime);
        String strPhone = user_phone_num.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            toastShow("请先填写电话号码");
            return;
        }
        params.put("resume_phone", strPhone);
        if (mSex <= 0) {
            toastShow("请先选择性别");
            return;
        }
        params.put("gender", String.valueOf(mSex));
        if (TextUtils.isEmpty(mCityId)) {
            toastShow("请先选择籍贯");
            return;
        }
        params.put("native_city_id", mCityId);
        String jobYear = tv_gl.getText().toString();
        if (TextUtils.isEmpty(jobYear)) {
            toastShow("请先选择工龄");
            return;
        }
        // Maps the shown label back to its id by exact text match. If nothing matches, 0 is sent.
        int job_year_id = 0;
        for (int i = 0; i < mSelectBean.getJob_year().size(); i++) {//获取工龄id
            if (mSelectBean.getJob_year().get(i).getJob_year().equals(jobYear)) {
                job_year_id = mSelectBean.getJob_year().get(i).getJob_year_id();
                break;
            }
        }
        params.put("job_year_id", String.valueOf(job_year_id));
        String education = education_text.getText().toString();
        if (TextUtils.isEmpty(education)) {
            toastShow("请先选择学历");
            return;
        }
        int education_id = 0;
        for (int i = 0; i < mSelectBean.getEducation_id().size(); i++) {
            if (mSelectBean.getEducation_id().get(i).getEducation().equals(education)) {
                education_id = mSelectBean.getEducation_id().get(i).getEducation_id();
                break;
            }
        }
        params.put("education_id", String.valueOf(education_id));
        // The list includes the add entry, so this check passes once one real tag exists. The next
        // check requires two selected positions.
        if (mTagList.size() < 2) {
            toastShow("请至少选择两个标签");
            return;
        }
        if (mUserTagPosSet == null || mUserTagPosSet.size() < 2) {
            toastShow("请至少选择2个标签");
            return;
        }
        // Names are prepended, which gives the reverse of the set's iteration order with a
        // trailing comma that the substring drops. For example, positions yielding A and then C
        // build "C,A," and send "C,A".
        String userTags = "";
        for (Integer integer : mUserTagPosSet) {
            userTags = mTagList.get(integer).getName() + "," + userTags;
        }
        LogUtil.i("提交的标签结果：" + "tag=" + userTags + ",set=" + mUserTagPosSet.toString());
        params.put("tags", userTags.substring(0, userTags.length() - 1));
        params.put("work_content", "");
        params.put("last_reason", mLzyy);//离职原因
        params.put("work_city_id", mJobAddressCityID);
        params.put("last_job", mPrevious);//上一份工作名字
        if (mLast_company_head_url != null) {
            params.put("last_company_head", mLast_company_head_url);
        }
        params.put("last_company", mAway_com);//工作公司
        String startMillis;
        String endMillis;
        // Dates are parsed as yyyy-MM-dd and sent as Unix seconds by cutting the last three digits
        // off the millisecond string; for example, 1234567890123 becomes 1234567890. If a date
        // cannot be parsed, the exception is logged, and the time fields from that point on are
        // left out.
        try {
            //转换成时间戳
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date start = sdf.parse(job_time_text.getText().toString());//入职时间
            startMillis = String.valueOf(start.getTime());
            params.put("last_starttime", startMillis.substring(0, startMillis.length() - 3));
            Date end = sdf.parse(endtime_text.getText().toString());//结束时间
            endMillis = String.valueOf(end.getTime());
            params.put("last_endtime", endMillis.substring(0, endMillis.length() - 3));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        params.put("experience", mResult_job_experience);//项目经验
        params.put("last_reason", mLzyy);//离职原因
        // Company tags are joined by prepending, the same way as user tags.
        if (mComTagPosSet != null) {
            String comtag = "";
            for (Integer integer : mComTagPosSet) {
                comtag = mComTagList.get(integer).getName() + "," + comtag;
            }
            params.put("last_company_tags", comtag);
        }//公司标签
        //自我评价
        params.put("assessment", mEditintroduction);
        //学历数据
        if (mEducationBean != null) {
            params.put("school_name", mEducationBean.getString("school_name"));
            params.put("school_major", mEducationBean.getString("school_major"));
            params.put("school_tags", mEducationBean.getString("school_tags"));
            params.put("school_starttime", mEducationBean.getString("school_starttime"));
            params.put("school_endtime", mEducationBean.getString("school_endtime"));
        }
        params.put("last_department", job_department_text.getText().toString());
        // On success the new resume id is stored for the user, then the intention screen opens and
        // this one closes.
        DataInterface.getInstance().createResume(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {//创建成功
                JSONObject json = JSON.parseObject(response.toString());
                UserManager.saveResumeID(json.getString("resume_id"));//保存用户简历id
                animStartActivity(SelectMultiIntentionActivity.class);
                finish();
            }

            @Override
            public void onError(int code, String error) {
                toastShow(error);
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow(message);
            }
        });
    }

    /*从底部弹出对话框*/
    public void show(int layout) {
        // A new Dialog is built on every call and stored in dialog, so later clicks act on the
        // newest one.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        //填充对话框的布局
        View inflate = LayoutInflater.from(this).inflate(layout, null);
        // Every layout passed here must contain close_dialog, because its listener is set without
        // a null check.
        inflate.findViewById(R.id.close_dialog).setOnClickListener(this);
        setViewClick(inflate, layout);//设置点击事件
        //将布局设置给Dialog
        dialog.setContentView(inflate);
        //获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        // Without a window, the sheet is not shown.
        if (dialogWindow == null) {
            return;
        }
        dialogWindow.setGravity(Gravity.BOTTOM);//设置Dialog从窗体底部弹出
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();//获取窗口管理属性
        // Bottom gravity with a small offset makes the sheet rise from the bottom edge, sized to
        // its content.
        lp.y = 10;//设置Dialog距离底部的距离
        //将属性设置给窗体
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);//将属性设置给窗体
        dialog.show();//显示对话框
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A sheet that is still showing is dismissed so it does not outlive the activity's window.
        if (dialog != null) {
            dialog.dismiss();
        }
    }


    /*获取地区*/
    private void initAddress(TextView textview) {
        // Province and city are shown but county is hidden, so the callback acts only when no
        // county comes back.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(true);

        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressInitFailed() {
                toastShow("数据初始化失败");
            }

            @Override
            public void onAddressPicked(Province province, City city, County county) {
                if (county == null) {
                    textview.setText(String.format("%s%s", province.getAreaName(), city.getAreaName()));
                    // The target view decides which ids are updated. The native place fills the
                    // fields that are checked and sent as native_city_id, while the job place
                    // fills the work city ids.
                    if (textview.getId() == R.id.address_text) {
                        mProvName = province.getAreaName();
                        mCityName = city.getAreaName();
                        mProvId = province.getAreaId();
                        mCityId = city.getAreaId();
                    } else if (textview.getId() == R.id.job_address_text) {
                        mJobAddressProvID = province.getAreaId();
                        mJobAddressCityID = city.getAreaId();
                    }
                }
            }
        });
        // The picker opens on the last chosen native province and city, or on a default when none
        // has been chosen. The job address picker starts from the same place.
        if (TextUtils.isEmpty(mProvName)) {
            task.execute("北京", "北京", "");
        } else {
            task.execute(mProvName, mCityName, "");
        }
    }

    /*获取选择下拉项*/
    private void getSelectData() {
        // On success the raw response is cached under the key initView reads, so later openings
        // skip this request.
        DataInterface.getInstance().getSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {//成功
                mSelectBean = JSON.parseObject(response.toString(), SelectBean.class);
                SpUtils.setStr("company_job_getSelect", response.toString());
            }

            @Override
            public void onError(int code, String error) {
                toastShow(error);
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow("网络错误");
            }
        });
    }

    /*上传用户头像*/
    private void upUserImg(String img) {
        // Uploads the avatar under the head category. The parsed reply is kept in mUpImgBean, and
        // a failed upload leaves that field unchanged.
        DataInterface.getInstance().upload("head", img, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mUpImgBean = JSON.parseObject(response.toString(), UpImgBean.class);
            }

            @Override
            public void onError(int code, String error) {
                toastShow(getResources().getString(R.string.img_up_error));
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /*创建简历  上传公司内容*/
    private void upComImg(String img) {
        // Uploads the company picture. getNum0 of the reply becomes mLast_company_head_url.
        DataInterface.getInstance().upload("company", img, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                UpImgBean comBean = JSON.parseObject(response.toString(), UpImgBean.class);
                mLast_company_head_url = comBean.getNum0();
            }

            @Override
            public void onError(int code, String error) {
                toastShow(getResources().getString(R.string.img_up_error));
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /*编辑简历*/
    private void upResume() {
        // Runs the same checks and id mapping as createResume, with four differences: head is
        // optional, mSelectBean is checked before use, resume_id is added, and the two job dates
        // are compared before they are sent.
        Map<String, String> params = new HashMap<>();
        if (mUpImgBean != null && !mUpImgBean.getNum0().isEmpty()) {//头像
            params.put("head", mUpImgBean.getNum0());
        }
        String strName = user_name_text.getText().toString();
        //参数校验
        if (TextUtils.isEmpty(strName)) {
            toastShow("请先填写名字");
            return;
        }
        params.put("username", strName);
        String strTime = resume_time.getText().toString();
        if (TextUtils.isEmpty(strTime)) {
            toastShow("请先填写出生日期");
            return;
        }
        params.put("birth_date", strTime);
        String strPhone = user_phone_num.getText().toString();
        if (TextUtils.isEmpty(strPhone)) {
            toastShow("请先填写电话号码");
            return;
        }
        params.put("resume_phone", strPhone);
        if (mSex <= 0) {
            toastShow("请先选择性别");
            return;
        }
        params.put("gender", String.valueOf(mSex));
        if (TextUtils.isEmpty(mCityId)) {
            toastShow("请先选择籍贯");
            return;
        }
        params.put("native_city_id", mCityId);//籍贯
        String jobYear = tv_gl.getText().toString();
        if (TextUtils.isEmpty(jobYear)) {
            toastShow("请先选择工龄");
            return;
        }
        //获取工龄id
        if (mSelectBean == null) { toastShow("数据初始化失败"); return; }
        int job_year_id = 0;
        for (int i = 0; i < mSelectBean.getJob_year().size(); i++) {
            if (mSelectBean.getJob_year().get(i).getJob_year().equals(jobYear)) {
                job_year_id = mSelectBean.getJob_year().get(i).getJob_year_id();
                break;
            }
        }
        params.put("job_year_id", String.valueOf(job_year_id));
        String education = education_text.getText().toString();
        if (TextUtils.isEmpty(education)) {
            toastShow("请先选择学历");
            return;
        }
        int education_id = 0;
        for (int i = 0; i < mSelectBean.getEducation_id().size(); i++) {
            if (mSelectBean.getEducation_id().get(i).getEducation().equals(education)) {
                education_id = mSelectBean.getEducation_id().get(i).getEducation_id();
                break;
            }
        }
        params.put("education_id", String.valueOf(education_id));
        if (mTagList.size() < 2) {
            toastShow("请至少选择两个标签");
            return;
        }
        if (mUserTagPosSet == null || mUserTagPosSet.size() < 2) {
            toastShow("请至少选择2个标签");
            return;
        }
        String userTags = "";
        for (Integer integer : mUserTagPosSet) {
            userTags = mTagList.get(integer).getName() + "," + userTags;
        }
        params.put("tags", userTags.substring(0, userTags.length() - 1));//简历标签
        params.put("work_content", "");//工作内容
        params.put("resume_id", String.valueOf(mResume_id));
        params.put("work_city_id", mJobAddressCityID);//工作地点
        params.put("last_job", mPrevious);//上一份工作名字
        if (mLast_company_head_url != null) {
            params.put("last_company_head", mLast_company_head_url);//公司图标
        }
        params.put("last_company", mAway_com);//工作公司
        String startTime = job_time_text.getText().toString();//入职时间
        String endtime = endtime_text.getText().toString();
        /*比较时间*/
        if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endtime)) {
            try {
                int result = AADate.getDateBetwDays("yyyy-MM-dd", endtime, startTime);
                LogUtil.i("计算时间结果:" + result);
                if (result != -11 && result < 0) {
                    toastShow("您的入职时间和离职时间选择错误，请重新选择");
                    return;
                }
                String startMillis;
                String endMillis;
                //转换成时间戳
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                Date start = sdf.parse(startTime);
                startMillis = String.valueOf(start.getTime());
                LogUtil.i("时间戳：" + startMillis);
                params.put("last_starttime", startMillis.substring(0, startMillis.length() - 3));
                Date end = sdf.parse(endtime);//结束时间
                endMillis = String.valueOf(end.getTime());
                params.put("last_endtime", endMillis.substring(0, endMillis.length() - 3));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("experience", mResult_job_experience);//项目经验
        if (mComTagPosSet != null) {
            String comtag = "";
            for (Integer integer : mComTagPosSet) {
                comtag = mComTagList.get(integer).getName() + "," + comtag;
            }
            // The trailing comma is trimmed only when at least one company tag was selected;
            // otherwise last_company_tags is left out.
            if (comtag.length() > 1) {
                params.put("last_company_tags", comtag.substring(0, comtag.length() - 1));//公司标签
            }
        }
        params.put("assessment", mEditintroduction);//自我评价
        params.put("last_reason", mLzyy);//离职原因
        if (mEducationBean != null) {
            params.put("school_name", mEducationBean.getString("school_name"));
            params.put("school_major", mEducationBean.getString("school_major"));
            params.put("school_tags", mEducationBean.getString("school_tags"));
            params.put("school_starttime", mEducationBean.getString("school_starttime"));
            params.put("school_endtime", mEducationBean.getString("school_endtime"));
        }
        params.put("last_department", job_department_text.getText().toString());
        // On success the screen closes with its exit animation. Errors and failures only show a
        // toast.
        DataInterface.getInstance().update(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                animFinish();//成功返回到个人信息界面
            }

            @Override
            public void onError(int code, String error) {
                toastShow(error);
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow("网络错误");
            }
        });
    }

    /*获取自我介绍扩展信息*/
    private void getExtra() {
        // Errors are ignored. mResumeExtraBean then stays null, and the introduction screen is
        // opened without extras.
        DataInterface.getInstance().getExtra(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mResumeExtraBean = JSON.parseObject(response.toString(), ResumeExtraBean.class);
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }
}
