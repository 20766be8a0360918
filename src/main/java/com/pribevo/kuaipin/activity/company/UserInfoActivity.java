/*
 * Shows one candidate's résumé to a company user and lets them favorite it, unfavorite it or open
 * a chat with the candidate. initView reads the résumé, job and user ids from the intent, and
 * reqData fetches the résumé by that id, so it must run after initView or it sends 0. On success
 * the JSON is parsed into mResumeByComBean and initInfo fills the views from it. Favoriting stores
 * the server's intention id on that same bean, and unfavoriting sends it back; each callback
 * updates mIsCollected and the icon together.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.adapter.JobTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ResumeByComBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_info)
public class UserInfoActivity extends BaseFragmentActivity {

    @ViewInject(R.id.job_shoucang_img)
    ImageView job_shoucang_img;
    @ViewInject(R.id.bottom_layout)
    RelativeLayout bottom_layout;

    @ViewInject(R.id.card_headImg)
    ImageView card_headImg;
    @ViewInject(R.id.card_mingzi)
    TextView card_mingzi;
    @ViewInject(R.id.card_weizhi)
    TextView card_weizhi;

    @ViewInject(R.id.sex)
    TextView sex;
    @ViewInject(R.id.age)
    TextView age;
    @ViewInject(R.id.constellation)
    TextView constellation;
    @ViewInject(R.id.job_lx)
    TextView job_lx;
    @ViewInject(R.id.job_xl)
    TextView job_xl;
    @ViewInject(R.id.job_gl)
    TextView job_gl;

    @ViewInject(R.id.tv_zwpj)
    TextView tv_zwpj;

    @ViewInject(R.id.job_syf)
    TextView job_syf;
    @ViewInject(R.id.job_gsmc)
    TextView job_gsmc;
    @ViewInject(R.id.job_zzsc)
    TextView job_zzsc;
    @ViewInject(R.id.job_xzdy)
    TextView job_xzdy;
    @ViewInject(R.id.job_lzyy)
    TextView job_lzyy;
    @ViewInject(R.id.job_xmjs_text)
    TextView job_xmjs_text;

    @ViewInject(R.id.id_flowlayout)
    RecyclerView mFlowLayout;

    /**
     * Favorite state. It is first set from is_collect in initInfo and then flipped only in the
     * favorite callbacks.
     */
    private boolean mIsCollected;
    private int mResume_id;
    private int mJob_id;
    /**
     * Backing list for mJobTagAdapter; initInfo appends to it and then notifies the adapter.
     */
    private List<TagBean> mTagList;
    private JobTagAdapter mJobTagAdapter;
    /**
     * Holds the fetched résumé, or a bare bean if a favorite succeeds before the résumé loads.
     */
    private ResumeByComBean mResumeByComBean;
    /**
     * Zero means no user id was passed; this hides the bottom bar and would be sent as the chat
     * target.
     */
    private int mUserId;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The request runs once per creation; the result arrives later through the callback, not
        // before this returns.
        reqData();
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // A missing extra yields 0 for each of these ids, and 0 is then sent as-is in the
        // requests.
        mJob_id = intent.getIntExtra("job_id",0);
        mResume_id = intent.getIntExtra("resume_id",0);
        LogUtil.i("id传送流程-接收:"+mResume_id+"==="+mJob_id);
        mUserId=intent.getIntExtra("user_id",0);

        // Four tag chips per row.
        mFlowLayout.setLayoutManager(new GridLayoutManager(myActivity,4));
        mTagList = new ArrayList<>();
        mJobTagAdapter = new JobTagAdapter(mTagList);
        mFlowLayout.setAdapter(mJobTagAdapter);
        // With no user to chat with, the bottom bar is removed entirely rather than disabled.
        if (mUserId==0){
            bottom_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }


    @Event({R.id.favorite_layout,R.id.btn_put_resume})
    private void setClick(View v){
        switch (v.getId()) {
            case R.id.favorite_layout:
                // mIsCollected changes only after the server confirms, so it always matches the icon
                // shown.
                if (mIsCollected){
                    quxiaoshoucang();
                }else {
                    shoucang();
                }
                break;
            case R.id.btn_put_resume:
                Intent intent = new Intent(myActivity, ChatJGActivity.class);
                // The chat screen receives the candidate's user id under the key "id".
                intent.putExtra("id",mUserId);
                animStartActivity(intent);
                break;
        }
    }

    @Override
    public void reqData() {
        LogUtil.i("id传送流程-请求："+mResume_id);
        DataInterface.getInstance().getResumeByCompany(mResume_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // Only the success path fills the screen; onError and onFailed leave every view at
                // its layout default.
                mResumeByComBean=JSON.parseObject(data.toString(),ResumeByComBean.class);
                initInfo();
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });

    }

    private void initInfo() {
        // An empty head URL keeps whatever image the layout defines instead of loading a blank
        // one.
        if (!TextUtils.isEmpty(mResumeByComBean.getHead())) {
            AACom.displayFitImage(card_headImg, mResumeByComBean.getHead());
        }
        card_mingzi.setText(mResumeByComBean.getUsername());
        // City and distance are joined with a middle dot and a unit, for example a distance of 3
        // gives "<city>·3km".
        card_weizhi.setText(mResumeByComBean.getCity()+"·"+mResumeByComBean.getDistance()+"km");

        sex.setText(mResumeByComBean.getGender());
        age.setText(mResumeByComBean.getAge()+"岁");
        constellation.setText(mResumeByComBean.getConstellation());
        // Each line passes the full labelled string and, separately, the bare value to
        // AACom.getStrongHtml.
        job_lx.setText(AACom.getStrongHtml("工作类型:"+mResumeByComBean.getType(),mResumeByComBean.getType()));
        job_xl.setText(AACom.getStrongHtml("学   历:"+mResumeByComBean.getEducation(),mResumeByComBean.getEducation()));
        job_gl.setText(AACom.getStrongHtml("工   龄:"+mResumeByComBean.getJob_year(),mResumeByComBean.getJob_year()));

        tv_zwpj.setText(mResumeByComBean.getAssessment());


        job_syf.setText(AACom.getStrongHtml("上一份工作:"+mResumeByComBean.getLast_job(),mResumeByComBean.getLast_job()));
        job_gsmc.setText(AACom.getStrongHtml("公司名称:"+mResumeByComBean.getLast_company(),mResumeByComBean.getLast_company()));
        // The "年" suffix is added to both arguments so the second one stays identical to the tail
        // of the first.
        job_zzsc.setText(AACom.getStrongHtml("在职时长:"+mResumeByComBean.getLast_time()+"年",mResumeByComBean.getLast_time()+"年"));
        job_xzdy.setText(AACom.getStrongHtml("薪资待遇:"+mResumeByComBean.getLast_salary(),mResumeByComBean.getLast_salary()));
        job_lzyy.setText(AACom.getStrongHtml("离职原因:"+mResumeByComBean.getLast_reason(),mResumeByComBean.getLast_reason()));
        job_xmjs_text.setText(mResumeByComBean.getExperience());

        // Only the value 1 counts as collected; any other value shows the empty icon.
        if (mResumeByComBean.getIs_collect()==1){
            mIsCollected=true;
            job_shoucang_img.setImageResource(R.drawable.user_shoucang_true);
        }else{
            mIsCollected=false;
            job_shoucang_img.setImageResource(R.drawable.user_shoucang);
        }
        // Empty tag strings are skipped, so the grid only shows tags with text.
        for (String tag:mResumeByComBean.getTags()){
            if (!TextUtils.isEmpty(tag)){
                mTagList.add(new TagBean(tag));
            }
        }
        mJobTagAdapter.notifyDataSetChanged();
    }

    /**
     * Registers a favorite by posting the résumé id, the job id and a fixed type of 3 through
     * comIntention.
     */
    private void shoucang() {
        Map<String,String> map=new HashMap<>();
        map.put("resume_id",String.valueOf(mResume_id));
        map.put("type",String.valueOf(3));
        map.put("job_id",String.valueOf(mJob_id));
        DataInterface.getInstance().comIntention(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The toast shows before the response is parsed, so it appears even if the
                // intention id is absent.
                toastShow("收藏成功！");
                // Keeps the new intention id on the bean, because unfavoriting sends it back as
                // "id".
                // The résumé may not have loaded (yet); a bare bean then keeps the id until it does.
                String resume_intention_id=JSON.parseObject(data.toString()).getString("resume_intention_id");
                if (mResumeByComBean==null) mResumeByComBean=new ResumeByComBean();
                mResumeByComBean.setResume_intention_id(resume_intention_id);
                mIsCollected=true;
                job_shoucang_img.setImageResource(R.drawable.user_shoucang_true);
            }

            @Override
            public void onError(int code, String msg) {
                // A server-side rejection is shown as its message and leaves the state and icon
                // unchanged.
                toastShow(msg);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
    /**
     * Removes the favorite through deleteDeliver, identified by mode "1" and the intention id.
     */
    private void quxiaoshoucang() {
        Map<String,String> map=new HashMap<>();
        map.put("mode","1");
        // The id comes from the loaded résumé or from an earlier favorite; it is read from
        // mResumeByComBean at click time.
        map.put("id",mResumeByComBean.getResume_intention_id());
        DataInterface.getInstance().deleteDeliver(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                toastShow("取消成功");
                // State and icon return to "not collected" together, so the next click favorites
                // again.
                mIsCollected=false;
                job_shoucang_img.setImageResource(R.drawable.user_shoucang);
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(msg);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

}
