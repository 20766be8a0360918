/*
 * Shows a paged list of resumes split over four tabs, fetched from DataInterface.deliverList with
 * a type code and a page number. Changing tab, pulling to refresh and the invite callback each
 * clear the shared list and restart paging, and each accepted answer is appended through initList.
 * Tapping a row opens ResumeDialogFragmentView for that resume, and the dialog's left or right
 * callback walks through the loaded rows using mCurrentSelection. Tapping a row's child view opens
 * the chat screen for that row's company user and job.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.adapter.ResumeManageListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ResumeBean;
import com.pribevo.kuaipin.fragment.T_Model_Fragment;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.MenuTabItemView;
import com.pribevo.kuaipin.widget.ResumeDialogFragmentView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements OnLeftOrRight so that each dialog opened by showResume can report card moves back to
 * this activity.
 */
@ContentView(R.layout.activity_resume_manage)
public class ResumeManageActivity extends BaseFragmentActivity implements ResumeDialogFragmentView.OnLeftOrRight{

    @ViewInject(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.resume_list)
    RecyclerView resume_list;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @ViewInject(R.id.data_null)
    TextView data_null;

    /**
     * Last page requested. reqData increments it before sending, so resetting it to 0 makes the
     * next request ask for page 1.
     */
    private int mPage;
    /**
     * Backing list shared with the adapter. Every reset clears it in place, and answers are
     * appended to it rather than replacing it.
     */
    private List<ResumeBean>mResumeBeans;
    private ResumeManageListAdapter mManageListAdapter;
    private ResumeDialogFragmentView mFragmentView;
    /**
     * Index in mResumeBeans of the resume shown in the dialog. onLeftOrRight moves it by one in
     * either direction.
     */
    private int mCurrentSelection;//当前位置
    /**
     * Type code sent with every list request, set by initType from the tab position.
     */
    private int type;
    /**
     * Set by each successful answer: true when a full page of 10 rows arrived. The load-more
     * listener checks it before requesting again.
     */
    private boolean mIsMore;//是否还有数据
    /**
     * Counts the list requests; an answer is used only while its request is the latest one.
     */
    private int mRequest;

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
        // Tab to open first, taken from the "item" extra (default 0). It also picks the starting
        // request type through initType.
        int position = getIntent().getIntExtra("item", 0);
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getSupportFragmentManager(), FragmentPagerItems.with(this)
                .add("全部", T_Model_Fragment.class)
                .add("我喜欢", T_Model_Fragment.class)
                .add("邀约", T_Model_Fragment.class)
                .add("完成", T_Model_Fragment.class)
                .create());
        viewpager.setAdapter(adapter);
        MenuTabItemView menuTabItemView = new MenuTabItemView();
        viewpagertab.setCustomTabView(menuTabItemView);
        viewpagertab.setViewPager(viewpager);
        viewpager.setCurrentItem(position);
        initType(position);
        LinearLayoutManager manager=new LinearLayoutManager(myActivity);
        resume_list.setLayoutManager(manager);

        mResumeBeans = new ArrayList<>();
        mManageListAdapter=new ResumeManageListAdapter(mResumeBeans);
        mManageListAdapter.setEnableLoadMore(false);
        mManageListAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        View empty = LayoutInflater.from(getApplicationContext()).inflate(R.layout.empty_list_view, null,false);
        mManageListAdapter.setEmptyView(empty);
        resume_list.setAdapter(mManageListAdapter);
    }

    /**
     * Maps tab position to request type: 0→0, 1→1, 2→5, 3→6. Any other position leaves type as it
     * was.
     */
    private void initType(int position){
        switch (position){
            case 0:
                type=0;
                break;
            case 1:
                type=1;
                break;
            case 2://邀约
                type=5;
                break;
            case 3://完成
                type=6;
                break;
        }
    }

    @Override
    public void initListener() {
        //投递详情 有邀约功能
        mManageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Stored so the dialog's left and right moves start from the tapped row.
                mCurrentSelection=position;
                showResume((ResumeBean) adapter.getItem(position));
            }
        });

        mManageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.i("立即联系"+position);
                ResumeBean resumeBean= (ResumeBean) adapter.getItem(position);
                Intent i=new Intent(myActivity,ChatJGActivity.class);
                i.putExtra("id", resumeBean.getCompany_user_id());
                i.putExtra("company_job_id",resumeBean.getCompany_job_id());
                // Saves the company user id together with its job id before the chat screen opens.
                UserManager.saveCompanyJobId(resumeBean.getCompany_user_id(),resumeBean.getCompany_job_id());
                animStartActivity(i);
            }
        });

        mManageListAdapter.setUpList(new ResumeManageListAdapter.UpList() {
            @Override
            public void up() {

            }
        });

        // 選擇ViewPager嘅 Item
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // type has to change before reqData reads it. mPage is reset to 0 so that
                // reqData's increment asks for page 1 of the new tab.
                initType(position);
                mResumeBeans.clear();
                mManageListAdapter.notifyDataSetChanged();
                mPage=0;
                loadingShow();
                reqData();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // 请开始加载数据进行刷新和网络请求
                 mPage = 0;
                data_null.setVisibility(View.GONE);
                mResumeBeans.clear();
                mManageListAdapter.notifyDataSetChanged();
                LogUtil.i("刷新：上拉刷新当前页数：" + mPage);
                // 关闭正在刷新状态
                refresh.setRefreshing(false);
                loadingShow();
                reqData();
            }
        });

        //加载更多的监听
        mManageListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                LogUtil.i("刷新：上拉加载");
                // mIsMore reflects the last answer, so a short page stops any further requests.
                if (mIsMore){
                    reqData();
                }else {
                    mManageListAdapter.loadMoreEnd();
                }
            }
        }, resume_list);
    }

    @Event({})
    private void setClick(View view){
        switch (view.getId()){

        }
    }

    /**
     * 投递列表接口
     */
    @Override
    public void reqData() {
        // After a reset to 0 this asks for page 1. The invite callback decrements mPage first, so
        // the same page is asked for again.
        mPage++;
        final int request = ++mRequest;
        DataInterface.getInstance().deliverList(type,mPage,new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // An answer to a request that a tab change, refresh or reload has replaced is
                // dropped, so it cannot land in the list cleared for the newer one.
                if (request != mRequest) return;
                loadingClose();
                // fastjson turns the answer text into beans. A null result leaves the list and the
                // paging flags unchanged.
                List<ResumeBean>list= JSON.parseArray(object.toString(),ResumeBean.class);
                if (list!=null){
                    // Fewer than 10 rows marks the last page. For example, 7 rows end paging and
                    // set mIsMore false, while 10 rows keep it open.
                    if (list.size()<10){
                        mManageListAdapter.loadMoreEnd();
                        mIsMore=false;
                    }else {
                        mManageListAdapter.loadMoreComplete();
                        mIsMore=true;
                    }
                    initList(list);
                }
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

    private void initList(List<ResumeBean>list){
        if (list!=null){
            // Appends to the shared list and hands that same list back to the adapter. data_null
            // follows the total size, so it shows only when nothing has loaded since the last
            // reset.
            mResumeBeans.addAll(list);
            mManageListAdapter.setNewData(mResumeBeans);
            LogUtil.i("数量："+mResumeBeans.size());
            if (mResumeBeans.size()==0){
                data_null.setVisibility(View.VISIBLE);
            }else {
                data_null.setVisibility(View.GONE);
            }
        }
    }

    private void showResume(ResumeBean resumeBean) {
        // Each call replaces mFragmentView, so the dismiss in onLeftOrRight reaches the dialog
        // opened last.
        mFragmentView = ResumeDialogFragmentView.getNewDialog(resumeBean);
        mFragmentView.setOnLeftOrRight(this);
        mFragmentView.setUpInvite(new ResumeDialogFragmentView.upInvite() {
            @Override
            public void up() {
                //刷新这一页
                mPage--;
                LogUtil.i("邀请逻辑：收到回调更新列表");
                // The rows are emptied before the request, so the reloaded page replaces what was
                // shown once initList runs.
                mResumeBeans.clear();
                reqData();
            }
        });
        mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
    }


    /**
     * 卡片点击移动回调监听
     */
    @Override
    public void onLeftOrRight(boolean isLeft) {
        LogUtil.i("卡片左右移动"+isLeft+"当前："+mCurrentSelection);
        if (isLeft){
            // Bounds are checked first. With 5 loaded rows, moving left from 0, or right from 4
            // (4+1 > 5-1), only shows a toast.
            if (mCurrentSelection-1<0){
                toastShow("没有上一张了");
                return;
            }
        }else {
            if (mCurrentSelection+1>mResumeBeans.size()-1){
                toastShow("没有下一张了");
                return;
            }
        }
        if (isLeft){
            // The current dialog closes before its neighbour opens. mCurrentSelection moves only
            // after showResume, and only when the neighbour is non-null.
            mFragmentView.dismiss();
            if (mResumeBeans.get(mCurrentSelection-1)!=null){
                showResume(mResumeBeans.get(mCurrentSelection-1));
                mCurrentSelection=mCurrentSelection-1 ;
            }
        }else {
            mFragmentView.dismiss();
            if (mResumeBeans.get(mCurrentSelection+1)!=null){
                showResume(mResumeBeans.get(mCurrentSelection+1));
                mCurrentSelection=mCurrentSelection+1 ;
            }
        }
    }

}
