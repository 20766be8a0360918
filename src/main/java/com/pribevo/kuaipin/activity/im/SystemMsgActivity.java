/*
 * Shows the paged list of system notices with pull-to-refresh. reqData moves mPage forward,
 * fetches that page and appends the parsed MsgBean items to the list the adapter shares. onRefresh
 * resets the page and clears the list before fetching again. Tapping a child view of a type-1
 * notice opens a resume management page chosen by the user's identity.
 */
package com.pribevo.kuaipin.activity.im;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.company.CompanyResumeManageActivity;
import com.pribevo.kuaipin.activity.resume.ResumeManageActivity;
import com.pribevo.kuaipin.adapter.SystemMsgListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.MsgBean;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 系统消息页面
 */

@ContentView(R.layout.activity_system_msg) public class SystemMsgActivity extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.system_msg_list) RecyclerView msg_list;
    @ViewInject(R.id.system_swipe_chat) SwipeRefreshLayout system_swipe_chat;

    private SystemMsgListAdapter mSystemMsgListAdapter;
    private List<MsgBean> mMsgBeanList;
    /**
     * The page is 0 before the first request. reqData increments it before fetching, so the first
     * request asks for page 1.
     */
    private int mPage;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myActivity);
        // With both reverse layout and stack-from-end set, item 0 sits at the bottom and the list
        // starts anchored there.
        layoutManager.setStackFromEnd(true);
        layoutManager.setReverseLayout(true);
        msg_list.setLayoutManager(layoutManager);
        mMsgBeanList = new ArrayList<>();
        system_swipe_chat.setOnRefreshListener(this);
        // The adapter holds mMsgBeanList itself, so adding to or clearing the list and then
        // calling notifyDataSetChanged updates the view.
        mSystemMsgListAdapter = new SystemMsgListAdapter(mMsgBeanList);
        msg_list.setAdapter(mSystemMsgListAdapter);
    }

    @Override public void initData() {

    }

    @Override public void initListener() {

        mSystemMsgListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes mMsgBeanList directly, which the adapter shares.
                int msg_type = mMsgBeanList.get(position).getMsg_type();
                // 邀请投递
                if (msg_type == 1) {
                    // Identity 1 opens the company page and any other identity opens the personal
                    // page. Notice types other than 1 do nothing.
                    if (UserManager.getUserIdentity() == 1) {
                        // 企业 我的简历
                        animStartActivity(CompanyResumeManageActivity.class);
                    } else {
                        // 个人 简历管理
                        animStartActivity(ResumeManageActivity.class);
                    }
                }
            }
        });
    }

    @Event(value = {}) private void setClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override public void reqData() {
        mPage++;
        system_swipe_chat.setRefreshing(true);
        DataInterface.getInstance().getSystemNotice(mPage, new OnResponseListener() {
            @Override public void onSuccess(Object response) {

                // The response text is parsed as a JSON array of MsgBean.
                List<MsgBean> msgBeans = JSON.parseArray(response.toString(), MsgBean.class);
                initMsgList(msgBeans);
                system_swipe_chat.setRefreshing(false);
            }

            // Failure and error both stop the spinner and show the same timeout string.
            @Override public void onFailed(int code, String msg) {
                system_swipe_chat.setRefreshing(false);
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override public void onError(int code, String msg) {
                system_swipe_chat.setRefreshing(false);
                toastShow(getResources().getString(R.string.rq_time));
            }
        });
    }

    private void initMsgList(List<MsgBean> msgs) {
        // New pages are appended rather than replacing the list, so each request adds to what is
        // already shown.
        if (mMsgBeanList != null) mMsgBeanList.addAll(msgs);
        mSystemMsgListAdapter.notifyDataSetChanged();
    }

    @Override public void onRefresh() {
        // Resetting to 0 makes the following reqData request page 1 again.
        mPage = 0;
        mMsgBeanList.clear();
        mSystemMsgListAdapter.notifyDataSetChanged();
        reqData();
    }
}
