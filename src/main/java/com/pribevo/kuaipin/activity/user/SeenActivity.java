/*
 * Shows a paged list of record entries as swipeable cards. onCreate calls reqData to fetch the
 * next page, and initCards appends it to mCardBeans. The SeenCardsAdapter built in initView shares
 * that list, so notifyDataSetChanged is enough to refresh it. Tapping a card opens JobInfoActivity
 * for that job. Swipes in every direction are allowed and only logged, and data_null appears when
 * the cards run out.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.JobInfoActivity;
import com.pribevo.kuaipin.adapter.SeenCardsAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ReadmeRecordBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.cards.view.SwipeFlingView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_seen)
public class SeenActivity extends BaseFragmentActivity implements SwipeFlingView.OnSwipeFlingListener{
    @ViewInject(R.id.card)
    SwipeFlingView mSwipeFlingView;
    @ViewInject(R.id.data_null)
    TextView data_null;
    private SeenCardsAdapter mAdapter;
    /**
     * Last requested page; it starts at 0 and reqData increments it before each request, so the
     * first request asks for page 1.
     */
    private int page = 0;
    /**
     * The adapter holds this same list instance, so new pages must be appended in place for
     * notifyDataSetChanged to show them.
     */
    List<ReadmeRecordBean> mCardBeans = new ArrayList<>();
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();

    }

    @Override
    public void initView() {
        mAdapter = new SeenCardsAdapter(SeenActivity.this,mCardBeans);
        mSwipeFlingView.setAdapter(mAdapter);

    }

    @Override
    public void initListener() {
        mSwipeFlingView.setOnItemClickListener(new SwipeFlingView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // itemPosition indexes mCardBeans directly, which relies on the adapter and this
                // list sharing the same order.
                ReadmeRecordBean singleBean = mCardBeans.get(itemPosition);
                // The intent carries company_job_id under both "id" and "job_id", plus
                // company_user_id.
                Intent intent = new Intent(myActivity, JobInfoActivity.class);
                //item列表ID
                intent.putExtra("id", singleBean.getCompany_job_id());
                //岗位ID
                intent.putExtra("job_id", singleBean.getCompany_job_id());
                //公司用户ID
                intent.putExtra("company_user_id", singleBean.getCompany_user_id());
                animStartActivity(intent);
            }
        });

        mSwipeFlingView.setOnSwipeFlingListener(this);
    }

    @Event({})
    private void setClick(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void reqData() {
        page = page +1;
        DataInterface.getInstance().readmeRecord(page,new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                List<ReadmeRecordBean> list = JSON.parseArray(data.toString(),ReadmeRecordBean.class);
                    initCards(list);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
    private void initCards(List<ReadmeRecordBean> list) {
        LogUtil.i("请求到的卡片数量"+list.size());
        // Appending keeps earlier pages in front of the new ones.
        if(mCardBeans == null){
            mCardBeans = new ArrayList<>();
            mCardBeans.addAll(list);
        }else{
            mCardBeans.addAll(list);
        }
        // The adapter normally already exists from initView; one is only built here if it is still
        // null.
        if(mAdapter==null){
            mAdapter = new SeenCardsAdapter(SeenActivity.this,mCardBeans);
            mSwipeFlingView.setAdapter(mAdapter);
        }else{
            LogUtil.i("刷新卡片适配器");
            mAdapter.notifyDataSetChanged();
        }
        LogUtil.i("卡片数量："+mAdapter.getCount());
        // A count of 0 means no page has returned any entries, e.g. an empty first page shows
        // data_null at once.
        if(mAdapter.getCount()==0){
            data_null.setVisibility(View.VISIBLE);
        }
    }

    /**
     * ***************************   卡片滑动事件回调方法  *********************************
     * */
    @Override
    public void onStartDragCard() {
        LogUtil.i("卡片滑动事件回调"+"onStartDragCard");
    }

    /**
     * All three canXCardExit methods return true, so a card may leave in any direction.
     */
    @Override
    public boolean canLeftCardExit() {
        LogUtil.i("卡片滑动事件回调"+"canLeftCardExit");
        return true;
    }

    @Override
    public boolean canRightCardExit() {
        LogUtil.i("卡片滑动事件回调"+"canRightCardExit");
        return true;
    }

    @Override
    public boolean canTopCardExit() {
        return true;
    }

    @Override
    public void onPreCardExit() {
        LogUtil.i("卡片滑动事件回调"+"onPreCardExit");
    }

    @Override
    public void onLeftCardExit(View view, Object object,boolean isSuperLike) {
        LogUtil.i("卡片滑动事件回调"+"onLeftCardExit=="+isSuperLike);
    }

    @Override
    public void onRightCardExit(View view, Object object,boolean isSuperLike) {
        LogUtil.i("卡片滑动事件回调"+"onRightCardExit=="+isSuperLike);

    }

    @Override
    public void onSuperLike(View view, Object object, boolean canCancel) {
        LogUtil.i("卡片滑动事件回调"+"onSuperLike=="+canCancel);

    }

    @Override
    public void onTopCardViewFinish() {
        LogUtil.i("卡片滑动事件回调"+"onTopCardViewFinish");

    }
    @Override
    public void onTopCardExit(View view, Object object,boolean isSuperLike) {
    }
    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        LogUtil.i("卡片滑动事件回调"+"onAdapterAboutToEmpty=="+itemsInAdapter);
    }

    @Override
    public void onAdapterEmpty() {
        LogUtil.i("卡片滑动事件回调"+"onAdapterEmpty");
        data_null.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScroll(View view, float scrollProgressPercent) {
        LogUtil.i("卡片滑动事件回调"+"onScroll=="+scrollProgressPercent);

    }

    @Override
    public void onEndDragCard() {
        LogUtil.i("卡片滑动事件回调"+"onEndDragCard");
    }
}
