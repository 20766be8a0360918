/*
 * Shows the user's saved favorites as a paged, pull-to-refresh list, with one list object,
 * mFavoriteBeans, shared between this activity and the adapter that draws it. reqData moves the
 * page counter forward and asks DataInterface for that page. On success initList appends the rows,
 * and the adapter is told whether another page may follow. Swiping down clears the counter and the
 * list before fetching again, and the adapter's load-more callback fetches the next page. Tapping
 * a row opens JobInfoActivity with that row's ids, and its delete button sends a delete request
 * and drops the row from the list.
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
import com.pribevo.kuaipin.adapter.FavoritesAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.FavoriteBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_favorites)
public class UserFavoritesActivity extends BaseFragmentActivity {

    @ViewInject(R.id.favorite_list)
    RecyclerView favorite_list;

    @ViewInject(R.id.not_data)
    TextView not_data;

    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;

    /**
     * Rows are changed only by editing this same list in place (append, clear, remove), each time
     * followed by notifyDataSetChanged, and never by handing the adapter a new list.
     */
    private List<FavoriteBean> mFavoriteBeans = new ArrayList<>();
    private FavoritesAdapter mFavoritesAdapter;

    /**
     * Holds the last page number requested and not failed; 0 means none yet. reqData increments
     * before sending, so the first request asks for page 1.
     */
    private int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // page is still 0 here, so this first call asks for page 1.
        reqData();
    }

    @Override
    public void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        favorite_list.setLayoutManager(linearLayoutManager);
        // The adapter is built on mFavoriteBeans itself, which is why the handlers below edit that
        // list and then notify the adapter.
        mFavoritesAdapter = new FavoritesAdapter(mFavoriteBeans, myActivity, R.layout.item_favorites_list);
        mFavoritesAdapter.setEnableLoadMore(false);
        mFavoritesAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        favorite_list.setAdapter(mFavoritesAdapter);

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Order matters: the counter must be back at 0 and the old rows gone before
                // reqData, which raises the counter to 1 and appends; otherwise page 1 would be
                // appended after stale rows.
                page = 0;
                LogUtil.i("重置页数" + page);
                mFavoriteBeans.clear();
                mFavoritesAdapter.notifyDataSetChanged();
                reqData();
                refresh.setRefreshing(false);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        mFavoritesAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes mFavoriteBeans, the same rows the adapter shows, and the
                // clicked child's id chooses the action.
                switch (view.getId()) {
                    case R.id.item_root:
                        Intent intent = new Intent(myActivity, JobInfoActivity.class);
                        // The job id is sent twice, under both "id" and "job_id", alongside the
                        // favorite's own id, its mode and the company user id.
                        intent.putExtra("id", mFavoriteBeans.get(position).getCompany_job_id());
                        intent.putExtra("favorites_id", mFavoriteBeans.get(position).getId());
                        intent.putExtra("mod", mFavoriteBeans.get(position).getMode());
                        intent.putExtra("company_user_id", mFavoriteBeans.get(position).getCompany_user_id());
                        intent.putExtra("job_id", mFavoriteBeans.get(position).getCompany_job_id());
                        animStartActivity(intent);
                        break;
                    case R.id.delete_item:
                        // The request is built while position still points at the row; the row is
                        // then removed at once, without waiting for the server's answer.
                        deleteFavorites(mFavoriteBeans.get(position).getId(), mFavoriteBeans.get(position).getMode());
                        mFavoriteBeans.remove(position);
                        mFavoritesAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });

        mFavoritesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // reqData picks the next page from the counter and takes it back again if the
                // request fails.
                reqData();
            }
        }, favorite_list);
    }

    @Event(value = {})
    private void setClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void reqData() {
        // Raise the counter before sending so the next page is requested; both failure callbacks
        // undo it. Example: after pages 1 and 2 have loaded, page is 2, so this sends 3, and a
        // failure returns it to 2.
        page++;
        DataInterface.getInstance().deliverList(3, page, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // This list holds only the page just parsed, not all rows shown.
                List<FavoriteBean> favoriteBeans = JSON.parseArray(response.toString(), FavoriteBean.class);
                if (mFavoritesAdapter != null) {
                    // A page with fewer than 10 rows, or nothing parsed, counts as the last one,
                    // so the adapter stops offering more. For example, 10 rows keeps load-more
                    // open and 7 rows ends it.
                    if (favoriteBeans == null || favoriteBeans.size() < 10) {
                        mFavoritesAdapter.loadMoreEnd();
                    } else {
                        mFavoritesAdapter.loadMoreComplete();
                    }
                }

                // If nothing could be parsed, the shown rows stay as they were.
                if (favoriteBeans != null) {
                    initList(favoriteBeans);
                }

            }

            @Override
            public void onError(int code, String message) {
                // The page was not loaded, so the retry asks for it again.
                page--;
                mFavoritesAdapter.loadMoreFail();
            }

            @Override
            public void onFailed(int code, String message) {
                // Same rollback as onError, so the failed page number is requested again.
                page--;
                mFavoritesAdapter.loadMoreFail();
            }

        });
    }

    /**
     * Appends one page to the shown rows and refreshes the adapter. The empty-state text appears
     * only when no rows are held at all, so an empty later page does not hide earlier rows.
     */
    private void initList(List<FavoriteBean> list) {
        if (mFavoriteBeans != null) {
            mFavoriteBeans.addAll(list);
        } else {
            mFavoriteBeans = list;
        }

        if (mFavoritesAdapter != null) {
            mFavoritesAdapter.notifyDataSetChanged();
        }
        if (mFavoriteBeans.size() == 0) {
            not_data.setVisibility(View.VISIBLE);
        } else {
            not_data.setVisibility(View.GONE);
        }
    }

    /**
     * 删除收藏
     */
    private void deleteFavorites(int id, int mode) {
        // The loading indicator is closed in each callback; only onError shows the server's
        // message, while onFailed closes without a toast.
        loadingShow();
        DataInterface.getInstance().deleteDeliver(String.valueOf(id), String.valueOf(mode), new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                loadingClose();
                toastShow("删除成功");
            }

            @Override
            public void onError(int code, String message) {
                loadingClose();
                toastShow(message);
            }

            @Override
            public void onFailed(int code, String message) {
                loadingClose();
            }
        });
    }
}
