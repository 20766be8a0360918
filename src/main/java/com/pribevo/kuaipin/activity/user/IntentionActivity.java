/*
 * Lists the user's job intentions in pages and lets the user add, edit or delete them.
 * getIntentionList advances mPage, fetches that page from getUserJob, and appends it through
 * initList. A first-page response clears the list first. onResume, onRestart and pull-to-refresh
 * all reset the list and counter, then ask again from page 1. Scrolling to the bottom asks for the
 * next page once at least 10 items are loaded. Add and edit open SelectIntentionActivity with
 * different type extras, and delete asks for confirmation before calling the server.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.SelectIntentionActivity;
import com.pribevo.kuaipin.adapter.IntentionAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UserJobBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_intention)
public class IntentionActivity extends BaseFragmentActivity {
    @ViewInject(R.id.intention_list)
    RecyclerView intention_list;
    private List<UserJobBean> mJobBeanList;
    private IntentionAdapter mIntentionAdapter;
    /**
     * Last page requested. It is reset to 0 before every fresh load so the next request is for
     * page 1.
     */
    private int mPage;
    @ViewInject(R.id.not_data)
    TextView not_data;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        mTitleBar.setRightType(4);
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(myActivity, SelectIntentionActivity.class);
                // This add entry passes type 810, while the edit path passes 811 together with the
                // item's ids.
                intent.putExtra("type",810);
                animStartActivity(intent);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        intention_list.setLayoutManager(layoutManager);
        mJobBeanList = new ArrayList<>();
        mIntentionAdapter = new IntentionAdapter(mJobBeanList);
        intention_list.setAdapter(mIntentionAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                mJobBeanList.clear();
                mIntentionAdapter.notifyDataSetChanged();
                LogUtil.i("当前页数："+mPage);
                // The spinner is stopped at once, before the fetch, so it does not wait for the
                // response.
                refresh.setRefreshing(false); //取消刷新
                //调用接口加载数据
                getIntentionList();
            }
        });
        mIntentionAdapter.setOnDelete(new IntentionAdapter.OnDeleteIntention() {
            @Override
            public void delete(final UserJobBean intentionBean) {
                // showDefiniteDialog prepares mDefiniteDialog, which is shown below. Confirming
                // dismisses it and only then sends the delete.
                showDefiniteDialog("提醒","是否删除该意向？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDefiniteDialog.dismiss();
                        deleteItem(intentionBean);
                    }
                });
                mDefiniteDialog.show();
            }
        });
        mIntentionAdapter.setOnEdit(new IntentionAdapter.OnEditIntention() {
            @Override
            public void edit(UserJobBean intentionBean) {
                Intent intent = new Intent(myActivity, SelectIntentionActivity.class);
                intent.putExtra("type",811);
                intent.putExtra("job_id",intentionBean.getJob_id());
                // list_id is the intention's own id, and job_id is the job it refers to.
                intent.putExtra("list_id",intentionBean.getId());
                animStartActivity(intent);
            }
        });
        //上滑监听
        intention_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 判断list是不是滑到底部
                boolean canScrollDown = intention_list.canScrollVertically(1);
                // RecyclerView停止滚动并且滑到底部，则加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown) {
                    LogUtil.i("滑动到底部"+canScrollDown);
                    if (mJobBeanList != null){
                        // The check uses the total list size, not the size of the last page. With
                        // 4 items, reaching the bottom fetches nothing. With 12 items, each stop
                        // at the bottom asks for the following page again.
                        if (mJobBeanList.size()>9){
                            getIntentionList();//加载数据
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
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
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mJobBeanList != null){
            mJobBeanList.clear();
            if (mIntentionAdapter != null){
                mIntentionAdapter.notifyDataSetChanged();
            }
        }
        // Android calls onResume after onRestart, so coming back to this screen sends two page 1
        // requests.
        mPage = 0;
        getIntentionList();
    }

    //获取数据
    private void getIntentionList() {
        mPage = mPage+1;
        // The page is captured so the callback knows which page its response belongs to, even if
        // mPage has moved on.
        final int page = mPage;
        DataInterface.getInstance().getUserJob(mPage, new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                List<UserJobBean> jobBeanList = JSON.parseArray(msg.toString(), UserJobBean.class);
                // A first page starts the list again: onRestart and onResume both ask for it.
                if (page == 1 && jobBeanList != null) {
                    mJobBeanList.clear();
                }
                initList(jobBeanList);
            }

            @Override
            public void onError(int status, String msg) {
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    //初始化列表数据
    private void initList(List<UserJobBean> jobBeanList) {
        if (jobBeanList != null) {
            // The fetched page is appended to the pages before it. A null result keeps the
            // previous list.
            mJobBeanList.addAll(jobBeanList);
        }
        // The empty label follows the whole accumulated list, so it shows only when no page has
        // returned items.
        if (mJobBeanList.size() == 0) {
            not_data.setVisibility(View.VISIBLE);
        } else {
            not_data.setVisibility(View.GONE);
        }
        // The same list object the adapter was built with is passed back, so the adapter redraws
        // every item.
        mIntentionAdapter.setNewData(mJobBeanList);
    }

    //点击删除按钮触发
    private void deleteItem(final UserJobBean intentionBean) {
        // The item's id is sent as a string. The local list is changed only after the server
        // reports success.
        DataInterface.getInstance().deleteJob(String.valueOf(intentionBean.getId()), new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                toastShow("删除成功");
                // This removes the exact bean the adapter passed to the delete callback.
                mJobBeanList.remove(intentionBean);
                mIntentionAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int status, String msg) {
                toastShow(msg);
            }

            @Override
            public void onFailed(int status, String msg) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mJobBeanList != null){
            mJobBeanList.clear();
            if (mIntentionAdapter != null){
                mIntentionAdapter.notifyDataSetChanged();
            }
        }
        mPage = 0;
        getIntentionList();
    }
}
