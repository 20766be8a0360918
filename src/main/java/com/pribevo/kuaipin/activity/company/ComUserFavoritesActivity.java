/*
 * Shows the company's favourited talent list, loaded page by page from
 * DataInterface.comDeliverList into a RecyclerView. initView builds the shared list mFavoriteBeans
 * and its adapter, and every later step works on that one list. reqData advances mPage and hands
 * the parsed page to initList, which appends it. Pull-to-refresh resets the page and empties the
 * list, and reaching the bottom asks for the next page. Row taps either delete the favourite
 * through deleteDeliver and drop it from the list, or open UserInfoActivity for that resume.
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
import com.pribevo.kuaipin.adapter.ComFavoritesAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComFavoriteBean;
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

/**
 * 企业端收藏人才
 */
@ContentView(R.layout.activity_favorites)
public class ComUserFavoritesActivity extends BaseFragmentActivity {


    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @ViewInject(R.id.favorite_list)
    RecyclerView favorite_list;
    private List<ComFavoriteBean> mFavoriteBeans;
    private ComFavoritesAdapter mComFavoritesAdapter;
    @ViewInject(R.id.not_data)
    TextView not_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first page is requested right away, and its response writes into mFavoriteBeans and
        // the adapter, so both must already exist from initView by the time it arrives.
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        favorite_list.setLayoutManager(layoutManager);

        mFavoriteBeans = new ArrayList<>();

        // initList, refresh and delete all change mFavoriteBeans and then call
        // notifyDataSetChanged on this adapter.
        mComFavoritesAdapter = new ComFavoritesAdapter(mFavoriteBeans, myActivity, R.layout.item_com_favorites_list);

        favorite_list.setAdapter(mComFavoritesAdapter);
    }

    /**
     * Number of the last page requested, where 0 means none yet; reqData increments it before each
     * request, so the first call asks for page 1.
     */
    private int mPage = 0;

    @Override
    public void initListener() {

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                LogUtil.i("重置页数" + mPage);

                // Clearing before reqData makes the reloaded first page replace the rows instead
                // of being appended after the old ones.
                mFavoriteBeans.clear();
                mComFavoritesAdapter.notifyDataSetChanged();
                reqData();

                // The spinner is stopped as soon as the request is sent, not when its response
                // comes back.
                refresh.setRefreshing(false);
            }
        });

        favorite_list.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                boolean canScrollDown = favorite_list.canScrollVertically(1);//返回false表示不能往下滑动，即代表到底了
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown) {
                    LogUtil.i("滑动到底部" + canScrollDown);

                    // More pages are asked for only when at least 10 rows are loaded; for example,
                    // if page 1 returned 7 rows, hitting the bottom requests nothing.
                    if (mFavoriteBeans != null && mFavoriteBeans.size() > 9) {
                        reqData();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        mComFavoritesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_item:
                        //取消收藏: the row is removed once the server has deleted the favourite
                        quxiaoshoucang(mFavoriteBeans.get(position));
                        break;
                    case R.id.item_root:

                        // Opens the résumé view for this row, passing its resume_id and job_id as
                        // extras.
                        Intent intent = new Intent(myActivity, UserInfoActivity.class);
                        LogUtil.i("id传送流程-发送：" + mFavoriteBeans.get(position).getResume_id());
                        intent.putExtra("resume_id", mFavoriteBeans.get(position).getResume_id());
                        intent.putExtra("job_id", mFavoriteBeans.get(position).getJob_id());
                        animStartActivity(intent);
                        break;
                }
            }
        });
    }

    /**
     * 监听点击事件的方法
     *
     * @param v 被点击的View控件
     */
    @Event(value = {})
    private void setClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    public void reqData() {

        // mPage moves forward before the call and stays there whatever the outcome of the request.
        mPage++;

        DataInterface.getInstance().comDeliverList(3, mPage, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // initList copies the page into the field.
                List<ComFavoriteBean> page = JSON.parseArray(result.toString(), ComFavoriteBean.class);
                initList(page);
            }

            @Override
            public void onError(int ex, String errorMsg) {
                // A network error only shows the rq_time message, while onFailed does nothing.
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int ex, String errorMsg) {

            }
        });
    }

    private void initList(List<ComFavoriteBean> page) {

        mFavoriteBeans.addAll(page);

        // The empty-state text shows while no rows are loaded and hides once there are some.
        if (mFavoriteBeans.size() == 0) {
            not_data.setVisibility(View.VISIBLE);
        } else {
            not_data.setVisibility(View.GONE);
        }

        mComFavoritesAdapter.notifyDataSetChanged();
    }

    /**
     * 取消收藏
     *
     * @param bean （id:传递的是收藏时返回的id）
     */
    private void quxiaoshoucang(final ComFavoriteBean bean) {
        loadingShow();
        Map<String, String> map = new HashMap<String, String>();
        map.put("mode", "1");
        // The request carries mode 1 and the bean's id rather than its resume_id.
        map.put("id", String.valueOf(bean.getId()));

        DataInterface.getInstance().deleteDeliver(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                toastShow("删除成功");
                loadingClose();
                // Removal is by the captured bean, not by the tapped position, so the right row
                // goes even if the list changed while the request was pending.
                mFavoriteBeans.remove(bean);
                mComFavoritesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(int ex, String errorMsg) {
                toastShow(errorMsg);
                loadingClose();
            }

            @Override
            public void onFailed(int ex, String errorMsg) {
                toastShow(errorMsg);
                loadingClose();
            }
        });
    }
}
