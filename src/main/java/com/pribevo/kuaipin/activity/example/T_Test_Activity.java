/*
 * Demo screen that fills a RecyclerView with twenty made-up Status rows through a BaseQuickAdapter
 * and toasts the position of any tapped row. initView builds the list and the adapter, and
 * initListener then attaches the click listener to that adapter, so initView must have run first.
 * setData holds the paging rules for refresh and load-more against a page size of six.
 */
package com.pribevo.kuaipin.activity.example;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.Status;
import com.pribevo.kuaipin.utils.AACom;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.t_test_activity)
public class T_Test_Activity extends BaseFragmentActivity {
    @ViewInject(R.id.test_recycler_view)
    RecyclerView mRecyclerView;
    private HomeAdapter mAdapter;
    private static final int PAGE_SIZE = 6;
    /**
     * Page cursor that setData advances on every call, whether it refreshes or appends.
     */
    private int mNextRequestPage = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        List<Status> articleList = new ArrayList<Status>();
        for(int i=0;i<20;i++){
            Status status = new Status();
            status.setCreatedAt("created"+i);
            status.setRetweet(true);
            status.setText("text"+i);
            status.setUserAvatar("000"+i);
            status.setUserName("用户名"+i);
            articleList.add(status);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(myActivity));
        mAdapter = new HomeAdapter(articleList);
        mAdapter.openLoadAnimation(4);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                toastShow("点击事件"+position);
            }
        });
    }

   @Override
   public void reqData() {

   }

    public class HomeAdapter extends BaseQuickAdapter<Status, BaseViewHolder> {

        public HomeAdapter(List data) {
            super(R.layout.layout_animation, data);

        }

        @Override
        protected void convert(BaseViewHolder helper, final Status item) {
            // Only the text is bound from the item; every row loads the same fixed image URL
            // through AACom.
            helper.setText(R.id.tweetName, item.getText());
            AACom.displayFitImage(helper.getView(R.id.img), "https://www.baidu.com/img/superlogo_c4d7df0a003d3db9b65e9ef0fe6da1ec.png");
        }
    }

    private void setData(boolean isRefresh, List data) {
        mNextRequestPage++;
        // A null list counts as zero items, which is below PAGE_SIZE and so ends loading.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            mAdapter.setNewData(data);
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        // Example: a refresh returning 4 rows calls loadMoreEnd(true), while a load-more returning
        // 6 calls loadMoreComplete and paging continues.
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
            Toast.makeText(T_Test_Activity.this, "no more data", Toast.LENGTH_SHORT).show();
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    //点击事件带Event注解
    @Event(value = {})
    private void setClick(View v) {
        v.getId();
    }

}
