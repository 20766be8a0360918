/*
 * Shows the user's browsing history as a paged list. reqData advances the page counter, asks
 * browseRecord for that page, and appends the result through initList. Pulling to refresh resets
 * the counter and clears the list before asking again. The adapter's load-more callback asks for
 * the next page. Tapping an item's row opens the job detail screen with the item's ids. Because
 * onCreate calls reqData, the first request is for page 1.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.JobInfoActivity;
import com.pribevo.kuaipin.adapter.HistoryListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.HistoryBean;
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

@ContentView(R.layout.activity_history)
public class HistoryActivity extends BaseFragmentActivity {
    @ViewInject(R.id.history_list)
    RecyclerView history_list;
    private HistoryListAdapter mHistoryListAdapter;
    private List<HistoryBean> mHistoryBeans;
    /**
     * Last page number requested. It starts at 0 because reqData increments it before sending.
     */
    private int mPage = 0;
    @ViewInject(R.id.not_data)
    TextView not_data;
    @ViewInject(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(myActivity);
        history_list.setLayoutManager(layoutManager);
        mHistoryBeans = new ArrayList<>();
        // The adapter is built on mHistoryBeans itself, so changes to that list show after a
        // notify call.
        mHistoryListAdapter = new HistoryListAdapter(mHistoryBeans);
        mHistoryListAdapter.setEnableLoadMore(false);
        mHistoryListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        history_list.setAdapter(mHistoryListAdapter);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the next reqData ask for page 1. Clearing first stops the
                // old items from sitting alongside the new first page.
                mPage = 0;
                if (mHistoryBeans != null) {
                    mHistoryBeans.clear();
                    mHistoryListAdapter.notifyDataSetChanged();
                }
                LogUtil.i("足迹页数："+mPage);
                reqData();
            }
        });
        mHistoryListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                reqData();
            }
        }, history_list);
        mHistoryListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position indexes mHistoryBeans directly, because the adapter shares
                // that list.
                HistoryBean historyBean = mHistoryBeans.get(position);
                LogUtil.i("触发点击事件---");
                switch (view.getId()) {
                    case R.id.rel_layout:
                        LogUtil.i("触发点击事件");
                        Intent intent = new Intent(myActivity, JobInfoActivity.class);
                        // If the bean is null, the detail screen is still opened, just without any
                        // id extras.
                        if (historyBean != null){
                            intent.putExtra("id",historyBean.getCompany_job_id());
                            intent.putExtra("job_id",historyBean.getJob_id());
                            intent.putExtra("resume_id",historyBean.getResume_id());
                        }
                        animStartActivity(intent);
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
        Map<String,String> parms = new HashMap<>();
        // The counter advances before the request goes out, whatever the response turns out to be.
        mPage++;
        parms.put("page",String.valueOf(mPage));
        DataInterface.getInstance().browseRecord(parms, new OnResponseListener() {
            @Override
            public void onSuccess(Object msg) {
                List<HistoryBean> historyBeanList = JSON.parseArray(msg.toString(), HistoryBean.class);
                if (mHistoryListAdapter != null) {
                    // A page with fewer than 10 items counts as the last one. For example, 7 items
                    // calls loadMoreEnd, while exactly 10 calls loadMoreComplete so another page
                    // can be asked for. A null result also takes the complete branch.
                    if (historyBeanList != null && historyBeanList.size() < 10) {
                        mHistoryListAdapter.loadMoreEnd();
                    } else {
                        mHistoryListAdapter.loadMoreComplete();
                    }
                }
                // Each of the three callbacks stops the refresh spinner, so a pull-to-refresh
                // never stays spinning after a response.
                swipeLayout.setRefreshing(false);
                initList(historyBeanList);
            }

            @Override
            public void onError(int status, String msg) {
                swipeLayout.setRefreshing(false);
                if (mHistoryListAdapter != null) {
                    // On error, load-more is ended, so scrolling does not keep asking for pages.
                    mHistoryListAdapter.loadMoreEnd();
                }
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int status, String msg) {
                swipeLayout.setRefreshing(false);
                if (mHistoryListAdapter != null) {
                    mHistoryListAdapter.loadMoreEnd();
                }
            }
        });
    }

    //初始化浏览记录列表
    private void initList(List<HistoryBean> historyBeanList) {
        // Results are appended to the existing items; a null result adds nothing. The empty label
        // shows only when no page has returned any items.
        if (mHistoryBeans != null && historyBeanList != null){
            mHistoryBeans.addAll(historyBeanList);
            if (mHistoryBeans.size() == 0){
                not_data.setVisibility(View.VISIBLE);
            }else {
                not_data.setVisibility(View.GONE);
            }
        }
        // The adapter is notified even when nothing was added, so a refresh that cleared the list
        // redraws as empty.
        mHistoryListAdapter.notifyDataSetChanged();
    }
}
