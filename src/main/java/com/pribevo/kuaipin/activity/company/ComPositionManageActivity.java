/*
 * Lists the employer's posted jobs page by page, with pull-to-refresh, loading more at the bottom,
 * and delete and edit on each row. mJobsBeanList is shared by the adapter and every request
 * callback. A reset clears it and sets mPage to 0, and each getJobList call advances mPage before
 * asking for that page, so the first request is for page 1. onResume does that reset every time
 * the screen resumes, so the list is reloaded after returning from PostJobActivity. The title bar
 * action opens PostJobActivity to post a new job.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.PositionManageAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComJobsBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.luck.picture.lib.decoration.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 职位管理
 */
@ContentView(R.layout.activity_intention)
public class ComPositionManageActivity extends BaseFragmentActivity {
    // 刷新
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    // 职位列表
    @ViewInject(R.id.intention_list)
    RecyclerView mPositionList;
    private PositionManageAdapter mPositionAdapter;

    private List<ComJobsBean> mJobsBeanList;

    /**
     * Last page requested; 0 means no page has been requested yet.
     */
    private int mPage = 0;
    @ViewInject(R.id.not_data)
    TextView not_data;  // 暂无数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPage = 0;
        // Relies on initView having already created the list and the adapter.
        mJobsBeanList.clear();
        mPositionAdapter.notifyDataSetChanged();
        reqData();
    }

    @Override
    public void initView() {
        mTitleBar.setTitle("职位管理");
        mTitleBar.setRightType(4);

        mPositionList.setLayoutManager(new LinearLayoutManager(this));
        mJobsBeanList = new ArrayList<>();
        mPositionAdapter = new PositionManageAdapter(mJobsBeanList);
        mPositionAdapter.setEnableLoadMore(false);// 关闭加载更多
        mPositionAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN); // 渐显动画
        mPositionList.setAdapter(mPositionAdapter);
        // 添加分割线
        mPositionList.addItemDecoration(new RecycleViewDivider(myActivity, LinearLayoutManager.VERTICAL, dp2px(10), getResources().getColor(R.color.divide_gray_color)));
    }

    @Override
    public void initListener() {
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开发布页
                Intent i = new Intent(myActivity, PostJobActivity.class);
                i.putExtra("type", 0);// 0 发布
                animStartActivity(i);
            }
        });

        // 刷新
        refresh.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        mPage = 0;
                        LogUtil.i("重置页数" + mPage);
                        mJobsBeanList.clear();
                        mPositionAdapter.notifyDataSetChanged();
                        reqData();
                        // The spinner stops right after the request starts, not when the answer
                        // arrives.
                        refresh.setRefreshing(false);
                    }
                });

        // RecyclerView 滑动监听
        mPositionList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                boolean canScrollDown = mPositionList.canScrollVertically(1);                   //canScrollVertically(1)表示是否还能向下滚动，false表示已经滚动到底部
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown) {            // 滑动到底部
                    LogUtil.i("滑动到底部" + canScrollDown);
                    // Only a list of more than 9 jobs can ask for more; with 10 loaded, reaching
                    // the bottom requests page mPage+1. Each idle stop at the bottom sends another
                    // request, and a page with no jobs adds nothing.
                    if (mJobsBeanList != null && mJobsBeanList.size() > 9) {
                        reqData();

                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        mPositionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete:
                        // 删除
                        delCompanyJob(mJobsBeanList.get(position));
                        break;
                    case R.id.edit:
                        // 编辑
                        Intent i = new Intent(myActivity, PostJobActivity.class);
                        // Type 1 is sent along with the job id, unlike the type 0 used when
                        // posting from the title bar.
                        i.putExtra("type", 1);
                        i.putExtra("id", mJobsBeanList.get(position).getCompany_job_id());
                        animStartActivity(i);
                        break;
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    @Event({})
    private void setClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void reqData() {
        getJobList();
    }

    private void getJobList() {
        // mPage advances before the request and is not rolled back on error or failure, so the
        // next load asks for the following page.
        mPage++;
        DataInterface.getInstance().getCompanyJobs(mPage, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The payload is parsed as a JSON array of ComJobsBean.
                List<ComJobsBean> beanList = JSON.parseArray(data.toString(), ComJobsBean.class);

                initList(beanList);
            }

            @Override
            public void onError(int status, String message) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initList(List<ComJobsBean> beanList) {
        // A null parse result adds nothing and leaves not_data as it was, but the adapter is still
        // notified.
        if (mJobsBeanList != null && beanList != null) {
            mJobsBeanList.addAll(beanList);

            // not_data is shown while the accumulated list is still empty after a page is added,
            // and hidden once it holds jobs.
            if (mJobsBeanList.size() == 0) {
                not_data.setVisibility(View.VISIBLE);
            } else {
                not_data.setVisibility(View.GONE);
            }
        }

        if (mPositionAdapter != null) {
            mPositionAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 删除: the row leaves the list once the server has deleted the job.
     *
     * @param job 招聘
     */
    private void delCompanyJob(final ComJobsBean job) {
        DataInterface.getInstance().delCompanyJob(job.getCompany_job_id(), new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // List.remove(Object) drops the first element equal to the captured bean.
                mJobsBeanList.remove(job);
                mPositionAdapter.notifyDataSetChanged();
                toastShow("删除成功!");
            }

            @Override
            public void onError(int status, String message) {
                toastShow(message);
            }

            @Override
            public void onFailed(int code, String msg) {
                toastShow(msg);
            }
        });
    }
}
