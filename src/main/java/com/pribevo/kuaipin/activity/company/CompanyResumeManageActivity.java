/*
 * Shows a company's received resumes in one list, filtered by a four-tab pager. The tab position
 * maps to a server status code held in type. The starting tab comes from the launching intent's
 * "type" string extra. Tab changes, pull-to-refresh and reaching the list bottom all go through
 * getData, which asks for the next page of that status and passes the parsed beans to initList to
 * replace or append. Tapping a row opens a resume dialog, and the dialog's left/right callback
 * walks mCurrentSelection through the same list.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.adapter.CompanyResumeManageListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComIntentionBean;
import com.pribevo.kuaipin.fragment.T_Model_Fragment;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.MenuTabItemView;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_manage)
public class CompanyResumeManageActivity extends BaseFragmentActivity implements ComResumeDialogFragmentView.OnLeftOrRight {
    /**
     * Server status code for the current tab: 0, 2, 5 or 6 for tabs 0 to 3. getData sends it, and
     * its success callback compares the sent code against it.
     */
    private int type;
    /**
     * Tab label from the launching intent's "type" extra; only "意向", "邀约" and "完成" select a tab
     * other than the first.
     */
    private String mItem;
    @ViewInject(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @ViewInject(R.id.viewpager)
    ViewPager viewpager;
    @ViewInject(R.id.data_null)
    TextView data_null;
    @ViewInject(R.id.resume_list)
    RecyclerView resume_list;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    /**
     * Loaded resumes for the current tab, null until the first successful answer. initList either
     * takes the returned list object itself or appends to it, and the dialog navigation indexes
     * into it.
     */
    private List<ComIntentionBean> mResumeBeans;
    private int mPage = 0;//页数
    private CompanyResumeManageListAdapter mManageListAdapter; //简历管理list adapter
    /**
     * Index into mResumeBeans of the resume shown in the dialog. onLeftOrRight moves it one step
     * at a time.
     */
    private int mCurrentSelection;//当前选中的item position
    /**
     * Dialog for the resume currently shown; a new one is assigned on every showResume call and
     * dismissed before moving to a neighbour.
     */
    private ComResumeDialogFragmentView mFragmentView; //简历对话框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void reqData() {

    }

    @Override
    public void initView() {
        mItem = getIntent().getStringExtra("type");
        FragmentPagerItems pages = FragmentPagerItems.with(this)
                .add("全部", T_Model_Fragment.class)
                .add("意向", T_Model_Fragment.class)
                .add("邀约", T_Model_Fragment.class)
                .add("完成", T_Model_Fragment.class)
                .create();
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(getSupportFragmentManager(), pages);
        viewpager.setAdapter(adapter);
        MenuTabItemView menu = new MenuTabItemView();
        viewpagertab.setCustomTabView(menu);
        viewpagertab.setViewPager(viewpager);
        // Chooses the status code and tab from the label; any other or missing label falls back to
        // type 0 on the first tab. Each branch fetches the first page itself.
        if (!TextUtils.isEmpty(mItem)) {
            if (mItem.equals("意向")) {
                this.type = 2;
                getData(type);
                viewpager.setCurrentItem(1);
            } else if (mItem.equals("邀约")) {
                this.type = 5;
                getData(type);
                viewpager.setCurrentItem(2);
            } else if (mItem.equals("完成")) {
                this.type = 6;
                viewpager.setCurrentItem(3);
                getData(type);
            } else {
                this.type = 0;
                getData(type);
            }
        } else {
            this.type = 0;
            getData(type);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(myActivity);
        resume_list.setLayoutManager(layoutManager);
        resume_list.addItemDecoration(new RecycleViewDivider(myActivity, LinearLayoutManager.VERTICAL, dp2px(10), getResources().getColor(R.color.divide_gray_color)));
    }

    @Override
    public void initListener() {
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page index is reset and the old rows are cleared before the fetch, so
                // getData's increment asks for page 1 and initList replaces rather than appends.
                initType(position);
                mPage = 0;
                // Both stay null until the first list answer arrives.
                if (mResumeBeans != null) mResumeBeans.clear();
                if (mManageListAdapter != null) mManageListAdapter.notifyDataSetChanged();
                getData(type);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPage = 0;
                if (mResumeBeans != null) mResumeBeans.clear();
                if (mManageListAdapter != null) mManageListAdapter.notifyDataSetChanged();
                LogUtil.i("当前页数：" + mPage);
                // The swipe spinner is stopped at once, so the only progress shown for this
                // request is getData's loadingShow call.
                refresh.setRefreshing(false);
                getData(type);
            }
        });

        resume_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked when scrolling settles: a list that cannot scroll further down has
                // reached its end.
                boolean canScrollDown = resume_list.canScrollVertically(1);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !canScrollDown) {
                    LogUtil.i("滑动到底部" + canScrollDown);
                    // Only fetches when more than 9 rows are loaded, so a first page of, say, 6
                    // rows never triggers a second request. The test uses the total count, not the
                    // last page's size, so once 20 rows are loaded every stop at the bottom
                    // requests another page.
                    if (mResumeBeans != null && mResumeBeans.size() > 9) {
                        getData(type);
                    }
                }
            }
        });
    }

    @Event(value = {})
    private void setClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Maps a pager position to the server status code; positions outside 0 to 3 leave type
     * unchanged.
     */
    private void initType(int position) {
        switch (position) {
            case 0:
                type = 0;
                break;
            case 1:
                type = 2;
                break;
            case 2:
                type = 5;
                break;
            case 3:
                type = 6;
                break;
        }
    }

    /**
     * 展示简历
     *
     * @param deliverBean
     */
    private void showResume(ComIntentionBean deliverBean) {
        // Builds a new dialog for each resume. This activity receives its left/right callback, and
        // its chat callback opens ChatJGActivity with the given user id and closes the dialog.
        mFragmentView = ComResumeDialogFragmentView.getNewDialog(deliverBean);
        mFragmentView.setOnLeftOrRight(this);
        mFragmentView.setOnToIm(new ComResumeDialogFragmentView.OnToIm() {
            @Override
            public void onToIm(int userId) {
                Intent intent = new Intent(myActivity, ChatJGActivity.class);
                intent.putExtra("id", userId);
                animStartActivity(intent);
                mFragmentView.dismiss();
            }
        });
        mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");
    }

    @Override
    public void onLeftOrRight(boolean isLeftOrRight) {
        LogUtil.i("卡片左右移动" + isLeftOrRight + "当前：" + mCurrentSelection);
        //true 上一张 false 下一张
        if (isLeftOrRight) {
            if ((mCurrentSelection - 1) < 0) {
                toastShow("没有上一张了");
                return;
            }
        } else {
            if ((mCurrentSelection + 1) > (mResumeBeans.size() - 1)) {
                toastShow("没有下一张了");
                return;
            }
        }
        // Dismisses the current dialog, shows the neighbour, and only then moves
        // mCurrentSelection. An IllegalStateException from these steps is logged and dropped; if
        // it is thrown before the assignment, the index stays where it was.
        try {
            if (isLeftOrRight) {
                mFragmentView.dismiss();
                if (mResumeBeans.get(mCurrentSelection - 1) != null) {
                    showResume(mResumeBeans.get(mCurrentSelection - 1));
                    mCurrentSelection = mCurrentSelection - 1;
                }

            } else {
                mFragmentView.dismiss();
                if (mResumeBeans.get(mCurrentSelection + 1) != null) {
                    showResume(mResumeBeans.get(mCurrentSelection + 1));
                    mCurrentSelection = mCurrentSelection + 1;
                }
            }
        } catch (IllegalStateException e) {
            LogUtil.e("捕获到错误" + e.getMessage());
        }

    }


    /**
     * Advances mPage before asking, so the first call after a reset (mPage 0) requests page 1 and
     * each later call requests the following page. The status code is passed in as t so the
     * success callback can tell which tab the answer belongs to.
     */
    private void getData(int t) {
        mPage++;
        LogUtil.i("当前页数-已增加:" + mPage);
        loadingShow();
        DataInterface.getInstance().comDeliverList(t, mPage, new OnResponseListener() {
            @Override
            public void onFailed(int err, String msg) {
                loadingClose();
                toastShow(msg);
            }

            @Override
            public void onSuccess(Object response) {
                // A late answer for a tab left meanwhile is dropped; the new tab's request answers.
                if (t != type) return;
                loadingClose();
                List<ComIntentionBean> itemBeans = JSON.parseArray(response.toString(), ComIntentionBean.class);
                initList(itemBeans);
            }

            @Override
            public void onError(int err, String msg) {
                loadingClose();
                toastShow(msg);
            }
        });
    }

    /**
     * 追加或替换列表数据并刷新adapter
     *
     * @param itemBeans
     */
    private void initList(List<ComIntentionBean> itemBeans) {
        // A non-empty list gets the new page appended. An empty or null one is replaced by the
        // returned list object itself, which is how a reset done with clear() starts over.
        if (mResumeBeans != null && mResumeBeans.size() > 0) {
            mResumeBeans.addAll(itemBeans);
        } else {
            this.mResumeBeans = itemBeans;
        }

        // The empty-state text reflects the whole accumulated list, not just the latest page.
        if (mResumeBeans.size() == 0) {
            data_null.setVisibility(View.VISIBLE);
        } else {
            data_null.setVisibility(View.GONE);
        }

        // The adapter and its two click listeners are created once, on the first answer; later
        // answers pass the current list through setNewData.
        if (mManageListAdapter == null) {
            mManageListAdapter = new CompanyResumeManageListAdapter(mResumeBeans);
            resume_list.setAdapter(mManageListAdapter);

            mManageListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtil.i("选中卡片：" + position);
                    // Remembers the tapped row so onLeftOrRight can step from it; the adapter
                    // position is used directly as an index into mResumeBeans.
                    mCurrentSelection = position;
                    showResume(mResumeBeans.get(position));
                }
            });

            mManageListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(myActivity, ChatJGActivity.class);
                    // The child click reads the bean from the adapter rather than from
                    // mResumeBeans and opens a chat with its user id.
                    ComIntentionBean bean = (ComIntentionBean) adapter.getItem(position);
                    intent.putExtra("id", bean.getUser_id());
                    animStartActivity(intent);
                }
            });

        } else {
            mManageListAdapter.setNewData(mResumeBeans);
        }
    }


}
