/*
 * Lets the user pick an industry from a two-level menu and a full-time or part-time job type, then
 * acts on the choice when the title bar's next action is pressed. The "type" intent extra decides
 * what toNext does: 805 and 801 return the choice to the caller as an activity result, 811 updates
 * an existing entry through userUpdateJob, and 810 or any other value adds a job through addJob.
 * The industry list is requested once in onCreate with industry_id 0, and a menu click stores the
 * picked id and name in mJobID and mJobName.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.LeftMenuBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.DoubleListMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_intention)
public class SelectIntentionActivity extends BaseFragmentActivity {

    @ViewInject(R.id.job_type)
    RadioGroup job_type;
    @ViewInject(R.id.quanzhi)
    RadioButton quanzhi;
    @ViewInject(R.id.jianzhi)
    RadioButton jianzhi;
    private String jobType="0";//工作类型：0：全职,1：兼职
    private boolean isAddOver;//是否添加完毕
    @ViewInject(R.id.double_list_menu)
    DoubleListMenu double_list_menu;
    /**
     * -1 means nothing has been chosen yet. addJob refuses to send while the value is negative.
     */
    private int mJobID=-1;//行业ID
    private String mJobName;//行业名
    /**
     * Mode read from the intent in initView, which toNext switches on.
     */
    private int mType;
    /**
     * Id of the entry being edited in mode 811, sent as "id" by upJob.
     */
    private int mListID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("type", 0);
        // Besides this action, only a successful addJob calls toNext.
        TextView textView=mTitleBar.getAction();
        textView.setText("下一步");
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext();
            }
        });
        //判断类型,做出相应的操作
        switch (mType){
            case 805:
                mTitleBar.setTitle("选择行业");
                break;
            case 811:
                // Mode 811 starts from the entry's current job id, so toNext can update without a
                // new pick. Missing extras default to 0.
                mJobID = getIntent().getIntExtra("job_id",0);
                mListID= getIntent().getIntExtra("list_id",0);
                break;
        }

    }

    @Override
    public void initListener() {
        job_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch(checkedId){
                    case R.id.quanzhi:
                        quanzhi.setTextColor(Color.parseColor("#FFFFFF"));
                        jianzhi.setTextColor(Color.parseColor("#9B9A9A"));
                        LogUtil.i("全职");
                        break;
                    case R.id.jianzhi:

                        quanzhi.setTextColor(Color.parseColor("#9B9A9A"));
                        jianzhi.setTextColor(Color.parseColor("#FFFFFF"));
                        LogUtil.i("兼职");
                        break;
                }
            }
        });
        // Keeps jobType in step with the checked button, "0" for full-time and "1" for part-time,
        // as later sent by addJob and upJob.
        job_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch(checkedId){
                    case R.id.quanzhi:
                        jobType="0";
                        break;
                    case R.id.jianzhi:
                        jobType="1";
                        break;
                }
            }
        });
    }

    @Event({})
    private void setClick(View view){
        switch (view.getId()){

        }
    }
    @Override
    public void reqData() {
        getIndustry();
    }

    public void getIndustry() {
        Map<String, String> map=new HashMap<>();
        // Asks for the top-level list, using parent id 0.
        map.put("industry_id", "0");
        DataInterface.getInstance().getIndustry(map,new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                List<LeftMenuBean> leftMenuBean= JSON.parseArray(object.toString(),LeftMenuBean.class);
                LogUtil.i("行业列表："+leftMenuBean.size());
                initLeftMenu(leftMenuBean);
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void initLeftMenu(List<LeftMenuBean> leftMenuBean) {
        // An empty list leaves the menu without data and without a click handler.
        if (leftMenuBean.size()>0){
            // The first industry's id is passed to setData as a string.
            double_list_menu.setData(leftMenuBean,leftMenuBean.get(0).getIndustry_id()+"");
            double_list_menu.setOnMenuClick(new DoubleListMenu.OnMenuClick() {
                @Override
                public void menu(int industry_id, String name) {
                    mJobID =industry_id;
                    mJobName = name;
                }
            });
        }
    }

    /**
     * 添加职位数据
     */
    private void addJob() {
        if (mJobID <0){
            toastShow("请先选择意向");
        }else {
            loadingShow();
            DataInterface.getInstance().addJob(String.valueOf(mJobID), jobType, new OnResponseListener() {
                @Override
                public void onSuccess(Object object) {
                    loadingClose();
                    // isAddOver is set before toNext runs again, so that second pass finishes the
                    // screen (810) or opens MapActivity instead of adding once more.
                    isAddOver=true;
                    toNext();
                }

                @Override
                public void onError(int code, String message) {
                    toastShow(message);
                    loadingClose();
                }

                @Override
                public void onFailed(int code, String message) {
                    loadingClose();
                }
            });
        }

    }

    private void upJob(){
        Map<String,String>map=new HashMap<>();
        map.put("job_id",String.valueOf(mJobID));
        map.put("type",jobType);
        // Sends status 1 together with the job id, the type and the entry id. On success the
        // screen closes.
        map.put("status",String.valueOf(1));
        map.put("id",String.valueOf(mListID));
        loadingShow();
        DataInterface.getInstance().userUpdateJob(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                loadingClose();
                animFinish();
            }

            @Override
            public void onError(int code, String message) {
                toastShow(message);
                loadingClose();
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow(message);
                loadingClose();
            }
        });
    }

    /**
     * 805 returns the industry id and name under result code 805, and 801 also returns the job
     * type under code 801. If no menu item was clicked, these are -1 and null.
     */
    private void toNext() {
        switch (mType){
            case 805:
                Intent intent=new Intent();
                intent.putExtra("industry_id",mJobID);
                intent.putExtra("name",mJobName);
                setResult(805,intent);
                animFinish();
                break;
            case 811:
                upJob();
                break;
            case 801:
                Intent result=new Intent();
                result.putExtra("job_type",jobType);
                result.putExtra("industry_id",mJobID);
                result.putExtra("name",mJobName);
                setResult(801,result);
                animFinish();

                break;
            case 810:
                if (isAddOver){
                    animFinish();
                }else {
                    addJob();
                }
                break;
            default:
                // Default mode: after a successful add, MapActivity opens and this screen
                // finishes.
                if (isAddOver){
                    animStartActivity(MapActivity.class);
                    finish();
                }else {
                    addJob();
                }
                break;
        }
    }

}
