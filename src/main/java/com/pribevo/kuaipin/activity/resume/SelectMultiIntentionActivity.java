/*
 * Lets the user pick one or more job intentions from a two-level industry and job menu, marked
 * full-time or part-time, then acts on the "next" title action according to the "type" extra. The
 * industry list is fetched on create and again on each full-time or part-time switch, and
 * initLeftMenu fills the menu from it. The menu callback copies the current picks into
 * mRightMenuBeanList and records the last pick. toNext then returns that pick (801, 805), updates
 * one job (811), or submits all picks through addJob. A successful addJob sets isAddOver and calls
 * toNext again to leave the screen.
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
import com.pribevo.kuaipin.bean.RightMenuBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.DoubleListMultiMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_multi_intention)
public class SelectMultiIntentionActivity extends BaseFragmentActivity {

    @ViewInject(R.id.double_list_menu)
    DoubleListMultiMenu double_list_menu;
    @ViewInject(R.id.job_type)
    RadioGroup job_type;
    @ViewInject(R.id.quanzhi)
    RadioButton quanzhi;
    @ViewInject(R.id.jianzhi)
    RadioButton jianzhi;

    /**
     * Full-time is "0" and part-time is "1", as set by the radio listener. The value is sent by
     * addJob and upJob, and type 801 also puts it into its result.
     */
    private String jobType = "0";
    private List<LeftMenuBean> mMenuBeans;
    /**
     * mType holds the "type" extra, and its default of 0 reaches the default branch of toNext.
     * mListID is set only for type 811, from "list_id", and upJob sends it as "id".
     */
    private int mType,mListID;
    private String mJobName;
    /**
     * Type 811 starts it from "job_id"; each selection change sets it and mJobName to the latest
     * job still selected (-1 and null when none is), which types 801 and 805 put into their result.
     */
    private int mJobID = -1;
    private List<RightMenuBean> mRightMenuBeanList;
    /**
     * Becomes true only when addJob succeeds, so a later toNext leaves the screen instead of
     * submitting the same picks again.
     */
    private boolean isAddOver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mType = getIntent().getIntExtra("type",0);
        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext();
            }
        });
        switch (mType){
            case 810:

                break;
            case 805:
                mTitleBar.setTitle("选择行业");
                break;
            case 811:
                mJobID = getIntent().getIntExtra("job_id",0);
                // A missing "list_id" extra leaves 0 here, and upJob sends that 0 as the row "id".
                mListID = getIntent().getIntExtra("list_id",0);
                break;
        }
        // The list is created once and only cleared and refilled afterwards, so addJob always
        // sends this same instance.
        mRightMenuBeanList = new ArrayList<>();
    }

    @Override
    public void initListener() {
        job_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.jianzhi:
                        quanzhi.setTextColor(Color.parseColor("#9B9A9A"));
                        jianzhi.setTextColor(Color.parseColor("#FFFFFF"));
                        LogUtil.i("兼职");
                        break;
                    case R.id.quanzhi:
                        quanzhi.setTextColor(Color.parseColor("#FFFFFF"));
                        jianzhi.setTextColor(Color.parseColor("#9B9A9A"));
                        LogUtil.i("全职");
                        break;
                }
            }
        });
        // Each switch stores the new jobType and fetches the industry list again, which rebuilds
        // the left menu through initLeftMenu.
        job_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.jianzhi:
                        jobType = "1";
                        getIndustry();
                        break;
                    case R.id.quanzhi:
                        jobType = "0";
                        getIndustry();
                        LogUtil.i("全职");
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Event(value = {
    })
    private void setClick(View view) {
        switch (view.getId()){

        }
    }

    @Override
    public void reqData() {
        getIndustry();
    }

    /**
     * 获取行业列表
     */
    public void getIndustry() {
        Map<String, String> map = new HashMap<>();
        // The request always carries industry_id "0" and nothing else, whatever jobType is.
        map.put("industry_id", "0");
        DataInterface.getInstance().getIndustry(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response text must be a JSON array of LeftMenuBean objects.
                List<LeftMenuBean> list = JSON.parseArray(response.toString(), LeftMenuBean.class);
                LogUtil.i("行业列表："+list.size());
                initLeftMenu(list);
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    private void initLeftMenu(List<LeftMenuBean> menuBeans) {
        mMenuBeans = menuBeans;
        // The first industry's id is passed as the starting menu choice, so an empty list throws
        // IndexOutOfBoundsException here.
        double_list_menu.setData(menuBeans,String.valueOf(menuBeans.get(0).getIndustry_id()));
        double_list_menu.setOnMenuClick(new DoubleListMultiMenu.OnMenuClick() {
            @Override
            public void menu(List<RightMenuBean> rightMenuBeans) {
                // The stored list is cleared and refilled so it always mirrors the latest picks.
                // For example, picks with job ids 3 and then 7 set mJobID to 7 and mJobName to the
                // second pick's job name, while an empty pick list sets them to -1 and null.
                mRightMenuBeanList.clear();
                mRightMenuBeanList.addAll(rightMenuBeans);
                int last = rightMenuBeans.size() - 1;
                mJobID = last < 0 ? -1 : rightMenuBeans.get(last).getJob_id();
                mJobName = last < 0 ? null : rightMenuBeans.get(last).getJob();
            }
        });
    }

    private void addJob(){

        // With no picks, a toast asks the user to choose first and no request is sent.
        if (mRightMenuBeanList.size()<1){
            toastShow("请先选择意向");
            return;
        }
        loadingShow();
        DataInterface.getInstance().addJob(mRightMenuBeanList, jobType, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                loadingClose();
                // The flag must be set before calling toNext, or toNext would call addJob again
                // instead of leaving the screen.
                isAddOver = true;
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

    private void upJob(){
        Map<String, String> map = new HashMap<>();
        // For type 811, this sends the "job_id" extra unless a later menu pick replaced it. The
        // status is always 1.
        map.put("job_id", String.valueOf(mJobID));
        map.put("type", jobType);
        map.put("status", String.valueOf(1));
        map.put("id", String.valueOf(mListID));
        loadingShow();
        DataInterface.getInstance().userUpdateJob(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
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

    private void toNext(){
        switch (mType){
            case 801:
                Intent intent = new Intent();
                intent.putExtra("job_type",jobType);
                intent.putExtra("industry_id",mJobID);
                intent.putExtra("name",mJobName);
                // The result code equals the type, and the last pick's job id goes under
                // "industry_id". With nothing picked, the result holds -1 and a null name.
                setResult(801,intent);
                animFinish();
                break;
            case 811:
                upJob();
                break;
            case 805:
                Intent result = new Intent();
                result.putExtra("industry_id",mJobID);
                result.putExtra("name",mJobName);
                setResult(805,result);
                animFinish();
                break;
            case 810:
                // The first press submits the picks, and the recursive call after a successful
                // addJob closes the screen.
                if (isAddOver){
                    animFinish();
                }else {
                    addJob();
                }
                break;
            default:
                // Works like type 810, but after a successful submit it opens MapActivity and then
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
