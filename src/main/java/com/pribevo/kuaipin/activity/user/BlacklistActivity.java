/*
 * Shows the user's blocked chat users as a paged list and lets the user remove each one. reqData
 * advances page before calling getBlackListByUser, and initList appends each page to
 * mBlackListBean, which the adapter displays. Pull-to-refresh resets page to 0 and clears the
 * list, so the next request fetches page 1 again. Deleting a row calls deleteBlackListByUser and
 * drops the row locally without waiting for the reply.
 */
package com.pribevo.kuaipin.activity.user;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.BlackListAdapter;
import com.pribevo.kuaipin.adapter.ComFavoritesAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UserBlackListBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_blacklist)
public class BlacklistActivity extends BaseFragmentActivity {
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @ViewInject(R.id.favorite_list)
    RecyclerView favorite_list;
    @ViewInject(R.id.data_null)
    TextView data_null;
    private BlackListAdapter mBlackListAdapter;
    private ComFavoritesAdapter mComFavoritesAdapter;
    private List<UserBlackListBean> mBlackListBean;
    /**
     * Number of the last page requested; 0 means none yet, because reqData increments it before
     * each request.
     */
    private int page =0;
    private LinearLayoutManager mLayoutManager;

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
        mBlackListBean = new ArrayList<>();
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        favorite_list.setLayoutManager(mLayoutManager);
        mBlackListAdapter = new BlackListAdapter(mBlackListBean,myActivity,R.layout.item_black_list);
        // Load-more is switched off here; setOnLoadMoreListener in initListener later connects
        // reqData to the adapter's load-more hook.
        mBlackListAdapter.setEnableLoadMore(false);
        mBlackListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        favorite_list.setAdapter(mBlackListAdapter);

    }

    @Override
    public void initListener() {
        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset to 0 so the increment in reqData asks for page 1; clearing first stops the
                // old rows from being appended to.
                page=0;
                LogUtil.i("重置页数"+page);
                if (mBlackListBean!=null){
                    mBlackListBean.clear();
                    mBlackListAdapter.notifyDataSetChanged();
                }
                reqData();
                refresh.setRefreshing(false);

            }
        });
        mBlackListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                reqData();
            }
        },favorite_list);
        mBlackListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId()==R.id.delete_item){
                    // The id is read before remove(position), because after the removal that index
                    // points to the next row.
                    deleteBlackListByUser(String.valueOf(mBlackListBean.get(position).getUser_chat_id()));
                    mBlackListBean.remove(position);
                    // The favorites adapter is notified when it is set; otherwise the blacklist
                    // adapter redraws after the removal.
                    if (mComFavoritesAdapter!=null){
                        mComFavoritesAdapter.notifyDataSetChanged();
                    }else if (mBlackListAdapter!=null){
                        mBlackListAdapter.notifyDataSetChanged();
                    }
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
        // The page number goes up before the call, so the first load asks for page 1, the next
        // load-more asks for page 2, and so on.
        page++;
        DataInterface.getInstance().getBlackListByUser(page, new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                List<UserBlackListBean> blackList = JSON.parseArray(body.toString(), UserBlackListBean.class);
                if (blackList!=null){
                    if (mBlackListAdapter!=null){
                        // A page with fewer than 10 items counts as the last one. For example, 7
                        // rows end load-more, while 10 rows leave it open for another request.
                        if (blackList.size() < 10){
                            mBlackListAdapter.loadMoreEnd();
                        }else {
                            mBlackListAdapter.loadMoreComplete();
                        }
                    }
                    initList(blackList);
                }
            }

            // Errors and failures are ignored, and the page counter stays advanced.
            @Override
            public void onError(int code, String body) {

            }

            @Override
            public void onFailed(int status, String desc) {

            }
        });
    }

    private void initList(List<UserBlackListBean> blackList){
        // If the list is null, the fetched list itself becomes the backing list; otherwise the
        // page is appended to it.
        if (mBlackListBean==null){
            mBlackListBean = blackList;
        }else {
            mBlackListBean.addAll(blackList);
        }
        if (mBlackListAdapter!=null){
            mBlackListAdapter.notifyDataSetChanged();
        }
        // The empty-state label is shown only when nothing has been loaded, for example when the
        // first page comes back empty.
        if (mBlackListBean.size()==0){
            data_null.setVisibility(View.VISIBLE);
        }
    }

    private void deleteBlackListByUser(String id){
        // The reply is not checked, because the row has already been removed from the screen.
        DataInterface.getInstance().deleteBlackListByUser(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {

            }

            @Override
            public void onError(int code, String body) {

            }

            @Override
            public void onFailed(int status, String desc) {

            }
        });
    }
}
