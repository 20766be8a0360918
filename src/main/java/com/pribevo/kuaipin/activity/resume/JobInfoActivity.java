/*
 * Shows one job posting and lets the user apply, favourite or unfavourite it, or open a chat with
 * the posting's owner. initView reads three ids from the intent, sets up a four-column tag grid
 * and hides the buttons whose id is 0; initData asks the server for the details by the company job
 * id, and the parsed answer is kept in mJobByUserBean and drawn by initDataView. Applying and
 * favouriting both go through operationCard, where mType selects the operation and is read again
 * when the answer arrives; unfavouriting goes through deleteFavorites. The bean's is_collect flag
 * decides which path a favourite tap takes, while mIsSC tracks the icon and flips only on a
 * successful answer.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.adapter.JobTagAdapter;
import com.pribevo.kuaipin.adapter.ResumeTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComJobByUserBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 职位详情
 */
@ContentView(R.layout.activity_job_info)
public class JobInfoActivity extends BaseFragmentActivity {
    @ViewInject(R.id.com_b_head)
    ImageView com_b_head;
    @ViewInject(R.id.id_flowlayout)
    RecyclerView mFlowLayout;
    @ViewInject(R.id.resume_type)
    TextView resume_type;
    @ViewInject(R.id.job_com_name)
    TextView job_com_name;
    @ViewInject(R.id.job_com_money)
    TextView job_com_money;
    @ViewInject(R.id.job_com_img)
    ImageView job_com_img;
    @ViewInject(R.id.job_shoucang_img)
    ImageView job_shoucang_img;
    @ViewInject(R.id.job_com_address)
    TextView job_com_address;
    @ViewInject(R.id.job_com_distance)
    TextView job_com_distance;
    @ViewInject(R.id.job_type)
    TextView job_type;
    @ViewInject(R.id.job_education)
    TextView job_education;
    @ViewInject(R.id.job_age)
    TextView job_age;
    @ViewInject(R.id.job_year)
    TextView job_year;
    @ViewInject(R.id.com_scale)
    TextView com_scale;
    @ViewInject(R.id.job_content)
    TextView job_content;
    @ViewInject(R.id.job_require)
    TextView job_require;
    @ViewInject(R.id.job_com_renzheng)
    TextView job_com_renzheng;
    @ViewInject(R.id.job_com_b_name)
    TextView job_com_b_name;
    @ViewInject(R.id.job_com_hangye)
    TextView job_com_hangye;
    @ViewInject(R.id.job_com_phone)
    TextView job_com_phone;
    @ViewInject(R.id.job_com_b_address)
    TextView job_com_b_address;
    @ViewInject(R.id.btn_put_resume)
    Button btn_put_resume;
    @ViewInject(R.id.go_to_im)
    Button go_to_im;

    /**
     * Operation code sent as "type" by operationCard: 1 applies, 3 favourites. The success
     * callback reads this field rather than a copy, so the value it holds when the answer arrives
     * decides which branch runs.
     */
    private int mType=0;
    private LayoutInflater mInflater;
    /**
     * Backs mJobTagAdapter; tags from the detail response are appended here and the adapter is
     * then notified.
     */
    private ArrayList<TagBean> mTagList;
    private ResumeTagAdapter mTagAdapter;
    private JobTagAdapter mJobTagAdapter;
    /**
     * Whether the favourite icon currently shows the filled state; set from is_collect when the
     * details load and flipped on each successful favourite or unfavourite.
     */
    private boolean mIsSC;
    /**
     * Never reassigned, so every unfavourite request sends mod "1".
     */
    private int mMod=1;//删除模式

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    /**
     * Stays null until the detail request succeeds; the favourite branch of setClick checks this
     * before touching it.
     */
    private ComJobByUserBean mJobByUserBean;
    private int mCompany_job_id;
    private int mJob_id;
    private int mCompany_user_id;
    private int mFavorites_id;

    @Override
    public void initView() {
        // Each id defaults to 0 when its extra is missing; a 0 company job id is still sent to the
        // server as "0".
        mCompany_job_id = getIntent().getIntExtra("id", 0);
        mJob_id = getIntent().getIntExtra("job_id", 0);
        mCompany_user_id = getIntent().getIntExtra("company_user_id", 0);
        LogUtil.i("职位信息收到信息：id="+mCompany_job_id+"---job_id="+mJob_id+"---mCompany_user_id="+mCompany_user_id);
        // Four tags per row.
        mFlowLayout.setLayoutManager(new GridLayoutManager(myActivity,4));
        mTagList = new ArrayList<>();
        mJobTagAdapter = new JobTagAdapter(mTagList);
        mFlowLayout.setAdapter(mJobTagAdapter);
        // Without a job id there is nothing to apply with, so the apply button is hidden;
        // INVISIBLE keeps its space in the layout, unlike GONE.
        if(mJob_id==0){
            btn_put_resume.setVisibility(View.INVISIBLE);
        }
        if(mCompany_user_id==0){
            go_to_im.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initData() {
        getCompanyJobByUser();
    }

    @Override
    public void initListener() {

    }

    @Event(value = {R.id.btn_put_resume,R.id.favorites,R.id.go_to_im})
    private void setClick(View v){
        switch (v.getId()){
            case R.id.btn_put_resume://投递
                // operationCard reads mType, so it must be set before the call.
                mType=1;
                operationCard();
                break;
            case R.id.favorites://收藏或者取消收藏
                if (mJobByUserBean == null) break;//职位详情尚未返回
                LogUtil.i("收藏测试：接口返回="+mJobByUserBean.getIs_collect());
                // The local flags flip right away, before the server answers, so the next tap
                // takes the other branch. The id passed to deleteFavorites is read before it is
                // cleared to 0; a new favourite's id arrives with the server's answer.
                if (mJobByUserBean.getIs_collect()==1){
                    // Passes the favourite record id stored when the favourite was created,
                    // together with mMod.
                    deleteFavorites(mJobByUserBean.getJob_intention_id(),mMod);
                    mJobByUserBean.setJob_intention_id(0);
                    mJobByUserBean.setIs_collect(0);
                }else {
                    mType=3;
                    operationCard();
                    mJobByUserBean.setIs_collect(1);
                }
                break;
            case R.id.go_to_im:
                Intent intent = new Intent(myActivity, ChatJGActivity.class);
                // The chat screen receives the posting owner's user id under "id".
                intent.putExtra("id",mCompany_user_id);
                animStartActivity(intent);
                break;
        }
    }

    @Override
    public void reqData() {

    }

    /**
     * 根据职位详情
     * */
    private void getCompanyJobByUser(){
        DataInterface.getInstance().getCompanyJobByUser(String.valueOf(mCompany_job_id), new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // fastjson maps the response JSON onto the bean. onError and onFailed do nothing,
                // so on failure the views keep their layout defaults and favourite taps are
                // ignored because the bean stays null.
                mJobByUserBean = JSON.parseObject(result.toString(),ComJobByUserBean.class);
                initDataView(mJobByUserBean);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {

            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 填充数据
     * */
    private void initDataView(ComJobByUserBean bean){
        //职位信息
        job_com_name.setText(bean.getJob_name());
        // Minimum and maximum salary, each converted by AACom.intChange2Str and joined with "-".
        job_com_money.setText(AACom.intChange2Str(bean.getSalary_min())+"-"+AACom.intChange2Str(bean.getSalary_max()));
        resume_type.setText(bean.getType()+" | "+bean.getJob_year()+"工作经验");
        AACom.displayFitImage(job_com_img,bean.getHead());
        job_com_address.setText("位置:"+bean.getAddress());
        // City and distance joined as "城市·Nkm", with the distance printed as the server sent it.
        job_com_distance.setText(bean.getCity()+"·"+bean.getDistance()+"km");
        String type = "工作类型:"+bean.getType();
        // Each labelled line hands the helper both the full text and the value on its own.
        job_type.setText(AACom.getStrongHtml(type,bean.getType()));
        String education = "学历要求:"+bean.getEducation();
        job_education.setText(AACom.getStrongHtml(education,bean.getEducation()));
        String age = "年龄要求:"+bean.getAge();
        job_age.setText(AACom.getStrongHtml(age,bean.getAge()));
        job_year.setText("工龄要求:"+bean.getJob_year());
        String scale = "公司规模:"+bean.getScale();
        com_scale.setText(AACom.getStrongHtml(scale,bean.getScale()));
        job_content.setText(bean.getContent());
        String requireText = "";
        // An empty requirement list leaves job_require with its layout text. Only the first item
        // decides the style: ["会开车","能吃苦"] becomes "1.会开车\n2.能吃苦", while ["1.会开车","2.能吃苦"] is
        // joined unchanged with "\n".
        if (bean.getRequire().size()>0){
            // 已带序号的要求原样拼接，否则补上序号
            boolean numbered = bean.getRequire().get(0).startsWith("1");
            if (numbered){
                for (String s : bean.getRequire()) {
                    // An empty requireText marks the first line, so no newline is put in front of
                    // it.
                    if(TextUtils.isEmpty(requireText)){
                        requireText = s;
                    }else {
                        requireText+="\n"+s;
                    }
                }
            }else {
                for (int i = 0; i < bean.getRequire().size(); i++) {
                    if(TextUtils.isEmpty(requireText)){
                        requireText = (i+1)+"."+bean.getRequire().get(i);
                    }else {
                        requireText+="\n"+(i+1)+"."+bean.getRequire().get(i);
                    }
                }
            }
            job_require.setText(requireText);
        }

        // Null or empty tags are skipped, so the grid shows only the tags that have text.
        for (String tag : bean.getTags()) {
            if(!TextUtils.isEmpty(tag)){
                mTagList.add(new TagBean(tag));
            }
        }
        mJobTagAdapter.notifyDataSetChanged();
        //认证
        if (bean.getIs_identify()==1){
            job_com_renzheng.setText("已实名认证");
        }else {
            job_com_renzheng.setText("尚未实名认证");
        }
        //公司信息
        job_com_b_name.setText(bean.getTitle());
        String trade = "行业:"+bean.getCompany_industry();
        job_com_hangye.setText(AACom.getStrongHtml(trade,bean.getCompany_industry()));
        String phone = "电话:"+bean.getPhone();
        job_com_phone.setText(AACom.getStrongHtml(phone,bean.getPhone()));
        String address = "位置:"+bean.getAddress();
        job_com_b_address.setText(AACom.getStrongHtml(address,bean.getAddress()));
        // The company logo view uses the same head image as the job image above.
        AACom.displayFitImage(com_b_head,bean.getHead());
        //是否关注
        if(bean.getIs_collect() ==1){
            mIsSC = true;
            job_shoucang_img.setImageResource(R.drawable.user_shoucang_true);
        }else {
            mIsSC = false;
            job_shoucang_img.setImageResource(R.drawable.user_shoucang);
        }
    }

    /**
     * 简历操作
     * */
    private void operationCard(){
        // Apply and favourite share the same endpoint and parameters, differing only in "type";
        // "is_deliver" is "1" in both cases.
        Map<String,String> param = new HashMap<>();
        param.put("type",String.valueOf(mType));
        param.put("company_job_id",String.valueOf(mCompany_job_id));
        param.put("job_id",String.valueOf(mJob_id));
        param.put("is_deliver","1");
        LogUtil.i("收藏测试：type="+mType+"---company_job_id="+mCompany_job_id+"---job_id="+mJob_id);
        DataInterface.getInstance().intention(param, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                if (mType==1){
                    toastShow("已投递");
                }else if (mType==3){
                    // Stores the new favourite's record id, which the next unfavourite tap sends
                    // to deleteFavorites; fastjson's getIntValue gives 0 when the key is missing.
                    mJobByUserBean.setJob_intention_id(JSON.parseObject(result.toString()).getIntValue("job_intention_id"));
                    // Flips the icon from its current state instead of setting it to filled.
                    if(mIsSC){
                        job_shoucang_img.setImageResource(R.drawable.user_shoucang);
                        mIsSC = false;
                    }else {
                        mIsSC = true;
                        job_shoucang_img.setImageResource(R.drawable.user_shoucang_true);
                    }
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // Code 206 offers to open the job-intention picker and 207 offers to open the map
                // screen (type 820, request code 804); any other error code is ignored without a
                // message.
                if (errorCode==206){//弹窗求职意向
                    showDefiniteDialog("", "当前操作需要添加意向", new View.OnClickListener() {//求职意向
                        @Override
                        public void onClick(View v) {
                            animStartActivity(SelectMultiIntentionActivity.class);
                        }
                    });
                    mDefiniteDialog.show();
                }else if (errorCode==207){//职位地址
                    showDefiniteDialog("", "当前操作需要添加职位地址", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(myActivity, MapActivity.class);
                            intent.putExtra("type",820);
                            animStartActivityForResult(intent,804);
                        }
                    });
                    mDefiniteDialog.show();
                }
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {

            }
        });
    }

    private void favorites(){

    }

    /**
     * 删除简历收藏
     * */
    private void deleteFavorites(int id,int mod){
        // Each of the three callbacks closes the loading indicator, so it does not stay on screen
        // after the request ends.
        loadingShow();
        DataInterface.getInstance().deleteDeliver(String.valueOf(id), String.valueOf(mod), new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                loadingClose();
                toastShow("操作成功");
                // Flips mIsSC and the icon together, so the next reload or toggle starts from the
                // state shown.
                if(mIsSC){
                    job_shoucang_img.setImageResource(R.drawable.user_shoucang);
                    mIsSC = false;
                }else {
                    mIsSC = true;
                    job_shoucang_img.setImageResource(R.drawable.user_shoucang_true);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                loadingClose();
                // Shows the server's message; onFailed below closes the indicator without showing
                // one.
                toastShow(errorMessage);
            }

            @Override
            public void onFailed(int errorCode, String errorMessage) {
                loadingClose();
            }
        });
    }
}
