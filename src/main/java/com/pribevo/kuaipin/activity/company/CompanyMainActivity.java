/*
 * Runs the company-side home screen: a swipeable stack of job-seeker resume cards loaded page by
 * page, a top filter menu (distance, education, more), a chat list, and two side drawers showing
 * the company profile. onCreate calls reqData, which starts the card and profile requests;
 * initView builds the adapters and calls getSelect, whose reply builds the menus and hooks their
 * callbacks. Every filter or place change resets mPage and mCardBeans and calls getCards(false),
 * while running low on cards calls getCards(true) to append the next page. Card exits report a
 * like, dislike or top choice to the server through intention. The chat list is rebuilt from the
 * messaging SDK plus a server chat reply on every onResume, pull-to-refresh, incoming-message
 * broadcast and un-top action.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.SystemMsgActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.resume.SelectMultiIntentionActivity;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.activity.universal.SettingActivity;
import com.pribevo.kuaipin.activity.universal.ShareActivity;
import com.pribevo.kuaipin.adapter.CompanyCardsAdapter;
import com.pribevo.kuaipin.adapter.IndexJgImAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComCardBean;
import com.pribevo.kuaipin.bean.ComIntentionLikeBean;
import com.pribevo.kuaipin.bean.ComSelectBean;
import com.pribevo.kuaipin.bean.ComUserInfoBean;
import com.pribevo.kuaipin.bean.ImBean;
import com.pribevo.kuaipin.bean.MenuBean;
import com.pribevo.kuaipin.imagebrowser.Photo_Dialog_Fragment;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.MsgTool;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.CardNullView;
import com.pribevo.kuaipin.widget.ComMenuMoreItem;
import com.pribevo.kuaipin.widget.ExpandMenuDistanceItem;
import com.pribevo.kuaipin.widget.ExpandMenuView;
import com.pribevo.kuaipin.widget.ExpandMenuWageItem;
import com.pribevo.kuaipin.widget.NotNetView;
import com.pribevo.kuaipin.widget.cards.view.SwipeFlingBottomLayout;
import com.pribevo.kuaipin.widget.cards.view.SwipeFlingView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is inflated through the xUtils ContentView annotation, and the ViewInject fields
 * below are bound from it. The activity acts as its own listener for both the bottom buttons and
 * the card swipe events.
 */
@ContentView(R.layout.activity_company_main)
public class CompanyMainActivity extends BaseFragmentActivity implements SwipeFlingBottomLayout.OnBottomItemClickListener, SwipeFlingView.OnSwipeFlingListener {

    //================================================控件===============================================

    @ViewInject(R.id.activity_main)
    DrawerLayout mDrawerLayout;
    @ViewInject(R.id.swipe_fling_bottom)
    SwipeFlingBottomLayout mBottomLayout;
    @ViewInject(R.id.card)
    SwipeFlingView mSwipeFlingView;
    @ViewInject(R.id.im_list)
    RecyclerView im_list;
    @ViewInject(R.id.top_menu)
    ExpandMenuView top_menu;
    @ViewInject(R.id.not_net)
    NotNetView not_net;
    @ViewInject(R.id.card_null)
    CardNullView card_null;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;

    @ViewInject(R.id.user_head_com)
    ImageView user_head_com;
    @ViewInject(R.id.user_name_com)
    TextView user_name_com;

    //================================================数据===============================================

    private LinearLayoutManager mLayoutManager;
    /**
     * Built over mCardBeans. initCards then changes that list in place and tells the adapter
     * through notifyDataSetChanged or setNewData.
     */
    private CompanyCardsAdapter mAdapter;
    /**
     * Number of the last page requested. getCards increments it before sending, so resetting it to
     * 0 makes the next request ask for page 1.
     */
    private int mPage;
    private List<Conversation> mConversationList; //消息列表
    private IndexJgImAdapter mImAdapter;
    private ComSelectBean mSelectBean;
    /**
     * Copied from getCards' isAdd argument. initCards uses it to decide between notifying the
     * adapter (append) and handing it new data (reload), and clears it after an append.
     */
    private boolean isLocalRefresh = false;

    private ExpandMenuDistanceItem mDistanceItem; //距离菜单1
    private ExpandMenuWageItem mEduMenuView; //学历菜单2
    private ComMenuMoreItem mMoreMenuView; //更多菜单
    /**
     * Each holds an option id as a string from its menu. Null, empty or "-1" means no filter, and
     * getCards then leaves the matching parameter out.
     */
    private String mEduSelect, mDistance; //筛选条件
    /**
     * Selection map from the more menu. getCards reads the keys type, gender, job_year_id, age_id
     * and education_id from it; null until the menu first reports a choice.
     */
    private Map<String, String> mMoreMenuData;

    private ArrayList<ComCardBean> mCardBeans; //卡片图片集合
    private Photo_Dialog_Fragment photo_dialog_fragment;
    /**
     * Set only by initUserView from the profile reply, so it stays 0 until getInfoByCom succeeds.
     * It is passed to the company edit screen.
     */
    private int mCompany_id;
    /**
     * Last server chat info. It is replaced when the chat request succeeds and reused as-is when
     * the request fails.
     */
    private ImBean mImBeans; //首页聊天信息管理
    /**
     * Set by getCards and cleared only by the callbacks of the newest request, so a dropped older
     * reply leaves it set until the newest one answers.
     */
    private boolean mIsRequestingCards = false; //卡片请求进行中
    /**
     * Number of the last card request sent; an answer to an earlier one is ignored.
     */
    private int mCardRequest;
    private int mFailCount; //操作失败累计次数
    /**
     * Read from the "isIm" intent extra, which defaults to false. When true, initView opens the
     * intention resume screen on top of this one.
     */
    private boolean mIsImFrom; //是否从通知栏进入
    private BroadcastReceiver mReceiver; //通道广播, unregistered at onDestroy

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getCards touches card_null and the loading dialog at once, so the views must already be
        // bound when this runs.
        reqData(); //请求
    }

    /**
     * 初始化
     */

    @Override
    public void initView() {
        // Turns off the edge swipe that would otherwise close this screen.
        setSwipeBackEnable(false);
        mIsImFrom = getIntent().getBooleanExtra("isIm", false);

        mTitleBar.setRightType(1);
        mTitleBar.setRightType(2);


        //消息列表初始化
        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        im_list.setLayoutManager(mLayoutManager);
        im_list.setItemAnimator(new DefaultItemAnimator());

        // Starts with an empty news list so the chat adapter has an ImBean before the first server
        // reply arrives.
        mImBeans = new ImBean();
        ArrayList<ImBean.NewsBean> list = new ArrayList<>();
        mImBeans.setNews(list);

        mConversationList = new ArrayList<>();
        // Receives the first list instance. Later code reassigns mConversationList and passes the
        // new list in through refresh.
        mImAdapter = new IndexJgImAdapter(mConversationList, myActivity, mImBeans); //消息
        im_list.setAdapter(mImAdapter);

        //卡片初始化
        mCardBeans = new ArrayList<>();
        mAdapter = new CompanyCardsAdapter(this, mCardBeans);
        mSwipeFlingView.setAdapter(mAdapter);


        //顶部菜单相关
        mDistanceItem = new ExpandMenuDistanceItem(myActivity);  //距离
        mEduMenuView = new ExpandMenuWageItem(myActivity);      //学历
        mMoreMenuView = new ComMenuMoreItem(myActivity);       //更多
        getSelect();

        //极光调用通话和视频
        JMRtcClient.getInstance().initEngine(BaseApplication.getmJGimListener());
        // Sizes the empty-stack view to the same height as a card.
        card_null.setCardHeght(AAMethod.getCardHeight(myActivity));
        LogUtil.i("通知栏来源：" + mIsImFrom);
        // Arriving from a notification opens the resume manage screen with type "意向" straight
        // away.
        if (mIsImFrom) {
            Intent intent = new Intent(myActivity, CompanyResumeManageActivity.class);
            intent.putExtra("type","意向");
            animStartActivity(intent);
        }
    }

    /**
     * 控件点击监听
     */
    @Override
    public void initListener() {
        if (mTitleBar != null) {
            // The same tourist check guards each action here: tourists get the login prompt, and
            // others get the action. The back icon opens the start drawer and the action icon
            // opens the end drawer.
            mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.isTourist()) {
                        showLogin();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.isTourist()) {
                        showLogin();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.END);
                    }
                }
            });
        }

        // Opening either drawer closes the top filter menu and reloads the company profile, so the
        // drawer shows the current head, name and city.
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                LogUtil.i("侧滑栏已打开");
                top_menu.closeView();
                getInfoByCom();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                LogUtil.i("侧滑栏已关闭");
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        mSwipeFlingView.setOnSwipeFlingListener(this);
        mBottomLayout.setOnBottomItemClickListener(this);

        // Opens the map with type 822 and request code 822. onActivityResult treats result code
        // 822 as a changed place and reloads the cards from page 1.
        mTitleBar.getTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UserManager.isTourist()) {
                    showLogin();
                } else {
                    Intent intent = new Intent(myActivity, MapActivity.class);
                    intent.putExtra("type", 822);
                    animStartActivityForResult(intent, 822);
                }
            }
        });

        mSwipeFlingView.setOnItemClickListener(new SwipeFlingView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                if (UserManager.isTourist()) {
                    showLogin();
                } else {
                    // itemPosition is used directly as an index into mCardBeans.
                    ComCardBean bean = mCardBeans.get(itemPosition);
                    Intent intent = new Intent(myActivity, UserInfoActivity.class);
                    intent.putExtra("resume_id", bean.getResume_id());
                    intent.putExtra("job_id", bean.getJob_id());
                    intent.putExtra("user_id", bean.getPersonal_user_id());
                    animStartActivity(intent);
                }
            }
        });


        mImAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                LogUtil.i("列表序号：position=" + position);
                // A missing item is ignored.
                Conversation conversation = (Conversation) adapter.getItem(position);
                if (conversation == null) {
                    return;
                }
                // Drops the first five characters of the target id. The rest is parsed with
                // Integer.valueOf when opening the chat, so it must be a decimal integer.
                String id = conversation.getTargetId().substring(5);
                switch (view.getId()) {
                    case R.id.item_root:
                        Intent intent = new Intent(myActivity, ChatJGActivity.class);
                        intent.putExtra("id", Integer.valueOf(id));
                        animStartActivity(intent);
                        break;
                    // Un-topping rebuilds the whole list from the SDK through getImListInfo.
                    // Topping removes the row, lets ImUtils.getImList reorder the local list, and
                    // refreshes the adapter with it.
                    case R.id.top_item:
                        if (ImUtils.isTop(conversation.getTargetId())) {
                            ImUtils.unTop(conversation.getTargetId());
                            getImListInfo();
                        } else {
                            ImUtils.setTop(conversation.getTargetId());
                            mImAdapter.remove(position);
                            mConversationList = ImUtils.getImList(mConversationList);
                            mImAdapter.refresh(mConversationList, mImBeans);
                        }
                        break;
                    // Removes the row locally and redraws it before ImUtils.deleteIm deletes the
                    // conversation by target id.
                    case R.id.delete_item:
                        mConversationList.remove(position);
                        mImAdapter.notifyDataSetChanged();
                        ImUtils.deleteIm(conversation.getTargetId());
                        break;
                }
            }
        });
        if (mImAdapter != null) {
            // The list header opens the system message screen.
            mImAdapter.setOnHeadViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animStartActivity(SystemMsgActivity.class);
                }
            });
        }
        mAdapter.setOnToChat(new CompanyCardsAdapter.OnToChat() {
            @Override
            public void chat(String id) {
                if (UserManager.isTourist()) {
                    showLogin();
                    return;
                } else {
                    // The card's id goes through Integer.valueOf like the chat row ids do.
                    // setCardState(0) is then applied to the stack.
                    Intent intent = new Intent(myActivity, ChatJGActivity.class);
                    intent.putExtra("id", Integer.valueOf(id));
                    animStartActivity(intent);
                    mSwipeFlingView.setCardState(0);
                }
            }
        });

        // Retry from the empty view: reloads from page 1 with the current filters kept.
        card_null.setOnReUp(new CardNullView.onReUp() {
            @Override
            public void onRe() {
                mPage = 0;
                mCardBeans.clear();
                card_null.setVisibility(View.GONE);
                getCards(false);
            }
        });

        // The distance slider on the empty view acts like a distance menu choice. It also moves
        // the menu's selection to the same position so both stay in step.
        card_null.setOnProgress(new CardNullView.onProgress() {
            @Override
            public void onProgress(int position) {
                mPage = 0;
                mCardBeans.clear();
                card_null.setVisibility(View.GONE);
                // Slider position 0 is sent as "-1", which means no distance limit, as the menu's
                // first entry and setProgress have it. Any other position is used as the range id.
                if (position == 0) {
                    mDistance = "-1";
                } else {
                    mDistance = String.valueOf(position);
                }
                if (mDistanceItem != null) {
                    mDistanceItem.setSele(position);
                }
                getCards(false);
            }
        });

        // Reconnect reruns both the card request and the profile request.
        not_net.setOnReconnect(new NotNetView.OnReconnect() {
            @Override
            public void reconnect() {
                reqData();
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LogUtil.i("重置页数" + mPage);
                getImListInfo();
                // The spinner is stopped at once. The SDK part of getImListInfo finishes
                // synchronously, while the server part updates the list later.
                refresh.setRefreshing(false);
            }
        });


    }

    /**
     * Bound by xUtils to the drawer item ids. The two share items leave the drawer open, and the
     * other items close it.
     */
    @Event({R.id.user_share, R.id.user_index, R.id.user_share_mdm, R.id.setting, R.id.user_head_layout, R.id.index})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.user_share:
                AACom.showShare(this);
                break;
            case R.id.index:
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_index:
                animStartActivity(CompanyUserIndexActivity.class);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_share_mdm:
                animStartActivity(ShareActivity.class);
                break;
            case R.id.setting:
                animStartActivity(SettingActivity.class);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_head_layout:
                Intent intent = new Intent(myActivity, EditCompanyInfoActivity.class);
                // Opens the edit screen with type 0x01 and mCompany_id, which is 0 if the profile
                // has not loaded yet.
                intent.putExtra("type", 0x01);
                intent.putExtra("company_id", mCompany_id);
                animStartActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
        }
    }


    @Override
    public void initData() {
        /**
         * 通道广播注册
         */
        String[] text = {"pribevo.xxxlu.im", "xxxlu.report.close"};
        // Registers one receiver on the application context for two actions and keeps it so
        // onDestroy can unregister it. It branches on the isClose extra, not on the action: true
        // applies setCardState(0) to the stack, and anything else reloads the chat list.
        mReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(getApplicationContext(), text, new BroadCastReceiverUtil.OnReceiveBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("isClose", false)) {
                    if (mSwipeFlingView != null) {
                        LogUtil.i("收到更新状态广播");
                        mSwipeFlingView.setCardState(0);
                    }
                } else {
                    getImListInfo();
                    LogUtil.i("极光:有消息来了");
                }
            }
        });

    }


    @Override
    public void reqData() {
        // The two requests run in parallel with no ordering between them.
        getCards(false);
        getInfoByCom();
    }


    private void getInfoByCom() {
        // Errors and failures are ignored, so the drawer keeps whatever it showed before.
        DataInterface.getInstance().getInfoByCompany(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                ComUserInfoBean bean = JSON.parseObject(data.toString(), ComUserInfoBean.class);
                initUserView(bean);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    private void initUserView(ComUserInfoBean bean) {
        // Head image and city are only updated when non-empty. The name is set even if empty.
        if (!TextUtils.isEmpty(bean.getHead())) {
            AACom.displayCircleImage(user_head_com, bean.getHead());
        }
        user_name_com.setText(bean.getTitle());
        if (!TextUtils.isEmpty(bean.getCity())) {
            mTitleBar.setLocation(bean.getCity());
        }
        // Stores company id, address and name in UserManager as well as keeping the id locally.
        UserManager.saveComID(bean.getCompany_id());
        UserManager.saveAddress(bean.getAddress());
        UserManager.saveComName(bean.getTitle());
        mCompany_id = bean.getCompany_id();
    }


    /**
     * 获取简历卡片
     */
    private void getCards(boolean isAdd) {
        // Only one request runs at a time: one asked for while a request runs is dropped, not
        // queued. A reload from page 1 (mPage reset to 0 after a filter or place change) always
        // goes out, and the answer to the request running then is ignored.
        if (mIsRequestingCards && (isAdd || mPage > 0)) {
            return;
        }
        mIsRequestingCards = true;
        // Example: request 3 is in flight and a filter change sends request 4. When 3's reply
        // arrives, request is 3 but mCardRequest is 4, so the reply is dropped and the flag stays
        // set until 4 answers.
        final int request = ++mCardRequest;
        isLocalRefresh = isAdd;
        card_null.setVisibility(View.GONE);
        // Appends run quietly. Only reloads show the loading dialog.
        if (!isLocalRefresh) {
            loadingShow();
        }
        Map<String, String> map = new HashMap<>();
        // Example: after a filter change sets mPage to 0, this sends page 1, and the next
        // about-to-empty call sends page 2. A failed request does not roll the number back.
        mPage++;
        map.put("page", String.valueOf(mPage));
        if (mMoreMenuData != null) {
            // type is always sent and falls back to "-1". gender, job_year_id, age_id and
            // education_id are only sent when the more menu supplied them.
            if (mMoreMenuData.get("type") != null) {
                map.put("type", mMoreMenuData.get("type"));
            } else {
                map.put("type", "-1");
            }
            if (mMoreMenuData.get("gender") != null) {
                map.put("gender", mMoreMenuData.get("gender"));
            }
            if (mMoreMenuData.get("job_year_id") != null) {
                map.put("job_year_id", mMoreMenuData.get("job_year_id"));
            }
            if (mMoreMenuData.get("age_id") != null) {
                map.put("age_id", mMoreMenuData.get("age_id"));
            }
            if (mMoreMenuData.get("education_id") != null) {
                map.put("education_id", mMoreMenuData.get("education_id"));
            }
        } else {
            map.put("type", "-1");
        }
        // Written after the more-menu values, so a choice in the education menu replaces any
        // education_id the more menu supplied.
        if (!TextUtils.isEmpty(mEduSelect) && !mEduSelect.equals("-1")) {
            map.put("education_id", mEduSelect);

        }
        if (!TextUtils.isEmpty(mDistance) && !mDistance.equals("-1")) {
            map.put("range_id", mDistance);
        }
        // City code comes from UserManager.indexUserCityId(null) and is sent with every request.
        map.put("citycode", UserManager.indexUserCityId(null));
        DataInterface.getInstance().resumeList(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                if (request != mCardRequest) return;
                mIsRequestingCards = false;
                // Parsed as a list of ComCardBean. initCards returns early if this is null.
                List<ComCardBean> datas = JSON.parseArray(data.toString(), ComCardBean.class);
                LogUtil.i("解析后的卡片数量:" + datas.size());
                initCards(datas);
                loadingClose();
            }

            @Override
            public void onError(int code, String msg) {
                if (request != mCardRequest) return;
                mIsRequestingCards = false;
                // A server error only shows its message. A transport failure below shows the
                // no-network view instead.
                toastShow(msg);
                loadingClose();
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.i("首页卡片报错：" + msg);
                if (request != mCardRequest) return;
                mIsRequestingCards = false;
                loadingClose();
                // getNet(true) switches the no-network view on, and its reconnect button later
                // reruns reqData.
                not_net.getNet(true);

            }
        });

    }

    /**
     * Appends the new page to the end of mCardBeans in both branches, so a reload relies on the
     * callers having cleared the list first.
     */
    private void initCards(List<ComCardBean> datas) {
        if (datas == null) {
            return;
        }
        if (mCardBeans.size() > 0) {
            mCardBeans.addAll(mCardBeans.size(), datas);
        } else {
            mCardBeans.addAll(datas);
        }

        // An empty list after the append, for example page 1 of a reload returning nothing, shows
        // the empty view with its retry and slider.
        if (mCardBeans.size() <= 0) {
            card_null.setVisibility(View.VISIBLE);
        } else {
            card_null.setVisibility(View.GONE);
            LogUtil.i("已请求到的卡片数量" + mCardBeans.size());
            // An append only notifies the adapter of the longer list. A reload hands the adapter
            // the whole list again.
            if (isLocalRefresh) {
                isLocalRefresh = false;
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter.setNewData(mCardBeans);
            }

        }
    }


    @Override
    public void onComeBackClick() {
        // Asks the stack to bring back a card, passing 0.
        mSwipeFlingView.selectComeBackCard(0);
        LogUtil.i("返回卡片");
    }

    @Override
    public void onSuperLikeClick() {
        LogUtil.i("收藏卡片");
        // Button presses are ignored while a card animation runs and prompt tourists to log in.
        // None of these handlers report to the server themselves; only the exit callbacks below
        // call intention.
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }
        if (UserManager.isTourist()) {
            showLogin();
            return;
        }
        mSwipeFlingView.selectTop(false);
        LogUtil.i("收藏卡片" + mSwipeFlingView.getCurPositon());

    }

    @Override
    public void onLikeClick() {
        LogUtil.i("喜欢卡片1=" + mSwipeFlingView.isAnimationRunning());
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }
        if (UserManager.isTourist()) {
            showLogin();
            return;
        }
        LogUtil.i("喜欢卡片");
        mSwipeFlingView.selectRight(false);


    }

    @Override
    public void onUnLikeClick() {
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }
        if (UserManager.isTourist()) {
            showLogin();
            return;
        }
        LogUtil.i("删除卡片");
        mSwipeFlingView.selectLeft(false);

    }

    @Override
    public void onStartDragCard() {
        LogUtil.i("卡片滑动事件回调onStartDragCard");
    }

    @Override
    public boolean canLeftCardExit() {
        LogUtil.i("卡片滑动事件回调canLeftCardExit");
        return true;
    }

    @Override
    public boolean canRightCardExit() {
        LogUtil.i("卡片滑动事件回调canRightCardExit");
        return true;
    }

    @Override
    public boolean canTopCardExit() {
        return true;
    }

    @Override
    public void onPreCardExit() {
        LogUtil.i("卡片滑动事件回调onPreCardExit");

    }

    @Override
    public void onLeftCardExit(View view, Object dataObject, boolean isByAuto) {
        LogUtil.i("卡片滑动事件回调onLeftCardExit==" + isByAuto);
        intention(2, mSwipeFlingView.getCurPositon());

    }

    @Override
    public void onRightCardExit(View view, Object dataObject, boolean isByAuto) {
        LogUtil.i("卡片滑动事件回调onRightCardExit==" + isByAuto);
        intention(1, mSwipeFlingView.getCurPositon());
    }

    @Override
    public void onTopCardExit(View view, Object dataObject, boolean isByAuto) {
        LogUtil.i("卡片滑动事件回调onTopCardExit==" + isByAuto);
        intention(3, mSwipeFlingView.getCurPositon());
    }

    @Override
    public void onSuperLike(View view, Object dataObject, boolean isByAuto) {
        LogUtil.i("卡片滑动事件回调onSuperLike==" + isByAuto);
        intention(3, mSwipeFlingView.getCurPositon());
    }

    @Override
    public void onTopCardViewFinish() {
        LogUtil.i("卡片滑动事件回调onTopCardViewFinish");
    }


    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        LogUtil.i("剩余卡片回调：" + itemsInAdapter);
        LogUtil.i("卡片滑动事件回调onAdapterAboutToEmpty==" + itemsInAdapter);
        if (UserManager.isTourist()) {
            showLogin();
        } else {
            getCards(true);
        }
    }

    @Override
    public void onAdapterEmpty() {
        LogUtil.i("卡片滑动事件回调onAdapterEmpty");
        // An empty stack shows the empty view, which offers retry and a distance slider.
        card_null.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScroll(View view, float scrollProgressPercent) {
        LogUtil.i("卡片滑动事件回调onScroll==" + scrollProgressPercent);
    }

    @Override
    public void onEndDragCard() {
        LogUtil.i("卡片滑动事件回调onEndDragCard");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results without data are ignored entirely, including the map's result.
        if (data == null) {
            return;
        }
        LogUtil.i("图片回调:requestCode=" + requestCode + "---resultCode=" + resultCode);
        // 822 is the map screen's place result: cards reload from page 1, and the title's location
        // is reset by passing null.
        if (resultCode == 822) {
            mPage = 0;
            mCardBeans.clear();
            card_null.setVisibility(View.GONE);
            getCards(false);
            mTitleBar.setLocation(null);
        } else {
            // Any other result is read as a picture selector result. The file paths are packed
            // into a JSON array and broadcast with action "top.xxxlu.img" together with both
            // codes, so another receiver can handle them.
            List<LocalMedia> imagePath = PictureSelector.obtainMultipleResult(data);
            List<String> list = new ArrayList<>();
            for (LocalMedia imageBean : imagePath) {
                list.add(imageBean.getPath());
            }
            String lists = JSON.toJSONString(list);
            Intent intent = new Intent();
            intent.setAction("top.xxxlu.img");
            intent.putExtra("json", lists);
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("requestCode", requestCode);
            sendBroadcast(intent);
        }

    }

    private void getSelect() {
        // Caches the raw filter options JSON under "select_com_data" before building the menus. On
        // error or failure the menus stay empty.
        DataInterface.getInstance().getComSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SpUtils.setStr("select_com_data", data.toString());
                mSelectBean = JSON.parseObject(data.toString(), ComSelectBean.class);
                initMenu(mSelectBean);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }


    /**
     * 初始化顶部菜单
     *
     * @param bean
     */
    private void initMenu(ComSelectBean bean) {
        // Prepends a "不限" entry with id -1 to every option list, so the first entry of each menu
        // means no filter. This matches the "-1" checks in getCards. The reply bean itself is
        // changed.
        ComSelectBean.AgeBean ageBean = new ComSelectBean.AgeBean();
        ageBean.setAge("不限");
        ageBean.setAge_id(-1);
        bean.getAge().add(0, ageBean);

        ComSelectBean.EducationIdBean educationIdBean = new ComSelectBean.EducationIdBean();
        educationIdBean.setEducation("不限");
        educationIdBean.setEducation_id(-1);
        bean.getEducation_id().add(0, educationIdBean);

        ComSelectBean.GenderBean genderBean = new ComSelectBean.GenderBean();
        genderBean.setGender("不限");
        genderBean.setGender_id(-1);
        bean.getGender().add(0, genderBean);

        ComSelectBean.TypeBean typeBean = new ComSelectBean.TypeBean();
        typeBean.setName("不限");
        typeBean.setType_id(-1);
        bean.getType().add(0, typeBean);

        ComSelectBean.JobYearBean jobYearBean = new ComSelectBean.JobYearBean();
        jobYearBean.setJob_year("不限");
        jobYearBean.setJob_year_id(-1);
        bean.getJob_year().add(0, jobYearBean);

        ComSelectBean.RangeBean rangeBean = new ComSelectBean.RangeBean();
        rangeBean.setRange("不限");
        rangeBean.setRange_id(-1);
        bean.getRange().add(0,rangeBean);
        // The empty view's slider gets the range list with the "不限" entry at index 0, so slider
        // position 0 stands for no distance limit.
        card_null.setComData(bean.getRange());

        // Tab titles must stay in the same order as the views added below: distance, education,
        // more.
        ArrayList<String> strings = new ArrayList<>();
        strings.add("距离");
        strings.add("学历");
        strings.add("更多");

        ArrayList<View> views = new ArrayList<>();
        List<MenuBean> stringList = new ArrayList<>();
        for (int i = 0; i < bean.getRange().size(); i++) {
            MenuBean menuBean = new MenuBean();
            // Each distance entry's id is the range_id as a string, which the distance callback
            // passes back as mDistance.
            menuBean.setId(String.valueOf(bean.getRange().get(i).getRange_id()));
            menuBean.setName(String.valueOf(bean.getRange().get(i).getRange()));
            stringList.add(menuBean);
        }
        mDistanceItem.setData(stringList);
        views.add(mDistanceItem);

        List<MenuBean> menuBeans = new ArrayList<>();
        for (ComSelectBean.EducationIdBean education : bean.getEducation_id()) {
            MenuBean menuBean = new MenuBean();
            menuBean.setName(education.getEducation());
            menuBean.setId(String.valueOf(education.getEducation_id()));
            menuBeans.add(menuBean);
        }
        mEduMenuView.setData(menuBeans);
        views.add(mEduMenuView);

        mMoreMenuView.setData(bean);
        views.add(mMoreMenuView);
        top_menu.setValue(strings, views);
        initMenuCall();
    }

    /**
     * 顶部筛选条件回调
     */
    private void initMenuCall() {
        // Each menu callback resets the page and the card list, closes the menu, and reloads. The
        // distance callback also moves the empty view's slider.
        mDistanceItem.setOnDistanceClick(new ExpandMenuDistanceItem.OnDistanceClick() {
            @Override
            public void onClick(String string) {
                mPage = 0;
                mDistance = string;
                top_menu.closeView();
                mCardBeans.clear();
                getCards(false);
                setProgress(string);
            }
        });

        mEduMenuView.setOnSalaryClick(new ExpandMenuWageItem.OnSalaryClick() {
            @Override
            public void onClick(String string) {
                mPage = 0;
                mEduSelect = string;
                top_menu.closeView();
                mCardBeans.clear();
                getCards(false);
            }
        });

        mMoreMenuView.setOnDistanceClick(new ComMenuMoreItem.OnMoreClick() {
            @Override
            public void onClick(Map<String, String> map) {
                mPage = 0;
                mMoreMenuData = map;
                top_menu.closeView();
                mCardBeans.clear();
                getCards(false);
            }
        });

        // On every close, all three menus' current selections are read again and the cards reload
        // from page 1. notifyDataSetChanged after clearing empties the shown stack before the
        // reply comes back.
        top_menu.setOnMenuCloseOrStart(new ExpandMenuView.OnMenuCloseOrStart() {
            @Override
            public void close() {
                String dis = mDistanceItem.getSelectData();
                String edu = mEduMenuView.getSelectData();
                Map<String, String> more = mMoreMenuView.getSelect();
                LogUtil.i("菜单关闭:距离=" + dis + "---薪资=" + edu + "---更多=" + more.values());
                mPage = 0;
                mCardBeans.clear();
                mDistance = dis;
                setProgress(mDistance);
                mEduSelect = edu;
                mMoreMenuData = more;
                loadingShow();
                mAdapter.notifyDataSetChanged();
                getCards(false);
            }

            @Override
            public void start() {

            }
        });

    }

    /**
     * 设置距离进度条
     */
    private void setProgress(String rangeId) {
        // Maps range ids to slider positions in steps of 20: "-1" gives 0, "1" gives 20, and up to
        // "5" giving 100. For example, "3" gives 60. Any other id leaves the slider where it was.
        if (rangeId.equals("-1")) {
            card_null.setProgress(0);
        } else if (rangeId.equals("1")) {
            card_null.setProgress(20);
        } else if (rangeId.equals("2")) {
            card_null.setProgress(40);
        } else if (rangeId.equals("3")) {
            card_null.setProgress(60);
        } else if (rangeId.equals("4")) {
            card_null.setProgress(80);
        } else if (rangeId.equals("5")) {
            card_null.setProgress(100);
        }


    }

    /**
     * 获取消息列表
     */
    private void getImListInfo() {
        // Takes the SDK's conversation list. At most one conversation whose target id contains
        // "admin" is removed, since the loop stops at the first match. The rest is then reordered
        // by ImUtils.getImList.
        mConversationList = JMessageClient.getConversationList();
        if (mConversationList != null) {
            //删除官方聊天
            for (int i = 0; i < mConversationList.size(); i++) {
                if (mConversationList.get(i).getTargetId().contains("admin")) {
                    mConversationList.remove(i);
                    break;
                }
            }
            mConversationList = ImUtils.getImList(mConversationList); //排序
        } else {
            mConversationList = new ArrayList<>();
        }
        // The adapter only gets the new list once this reply arrives. On onError nothing is
        // redrawn, while onFailed redraws with the previous mImBeans.
        DataInterface.getInstance().getChatList(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("首页聊天信息获取成功");
                mImBeans = JSON.parseObject(data.toString(), ImBean.class);
                initImList(mImBeans);

            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.i("首页聊天信息获取失败" + code);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.i("首页聊天信息获取失败onFailed" + code);
                initImList(mImBeans);
            }
        });

    }


    /**
     * 初始化消息-列表
     */
    private void initImList(ImBean bean) {
        // A null bean is replaced by a placeholder notice with empty content and 0 unread, so the
        // header and badge still have values.
        if (bean == null) {
            bean = new ImBean();
            ImBean.NoticesBean noticesBean = new ImBean.NoticesBean();
            noticesBean.setContent("");
            noticesBean.setCreate_time("1970-00-00 00:00");
            noticesBean.setUnread(0);
            bean.setNotices(noticesBean);
        }
        if (mImAdapter != null) {
            mImAdapter.refresh(mConversationList, bean);
        } else {
            mImAdapter = new IndexJgImAdapter(mConversationList, myActivity, bean); //消息
            im_list.setAdapter(mImAdapter);
        }

        // The title badge adds the server notice count to the SDK's unread total. For example, 2
        // notices and 3 chat messages show 5.
        if (bean.getNotices() != null) {
            int unread = bean.getNotices().getUnread();
            int imUnread = JMessageClient.getAllUnReadMsgCount();
            unread = unread + imUnread;
            mTitleBar.setUnread(unread);
        }
    }

    /**
     * 求职者简历操作
     */
    private void intention(final int type, int position) {
        // The stack's position is one ahead of the list index: position 3 reads mCardBeans index
        // 2. A position past the list or a null card shows the empty view and reports nothing.
        final int index = position - 1;
        if (!(mCardBeans != null && index <= mCardBeans.size() - 1 && mCardBeans.get(index) != null)) {
            card_null.setVisibility(View.VISIBLE);
            return;
        }
        if (index >= mCardBeans.size()) {
            return;
        }
        LogUtil.i("简历列表序号：" + index);
        // The card is captured before the request, so the success callback reads this card even if
        // mCardBeans is cleared or reloaded before the reply.
        final ComCardBean card = mCardBeans.get(index);
        Map<String, String> params = new HashMap<>();
        params.put("resume_id", String.valueOf(mCardBeans.get(index).getResume_id()));
        params.put("type", String.valueOf(type));
        params.put("job_id", String.valueOf(mCardBeans.get(index).getJob_id()));
        DataInterface.getInstance().comIntention(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                LogUtil.i("卡片滑动请求成功" + data);
                ComIntentionLikeBean bean = JSON.parseObject(data.toString(), ComIntentionLikeBean.class);
                // Only when the reply has is_love equal to 1 is a job card message sent to the job
                // seeker of the card swiped, even if the cards were reloaded meanwhile.
                if (bean != null && bean.getIs_love() == 1) {
                    Map<String, String> map = new HashMap<>();
                    // The custom message carries the job details from the reply's job object. Only
                    // company_job_id comes from the swiped card itself.
                    map.put("first_job_info", "1");
                    map.put("company_job_id", String.valueOf(card.getCompany_job_id()));
                    map.put("job_name", bean.getJob().getJob_name());
                    map.put("type", bean.getJob().getType());
                    map.put("job_year", bean.getJob().getJob_year());
                    map.put("salary_max", String.valueOf(bean.getJob().getSalary_max()));
                    map.put("salary_min", String.valueOf(bean.getJob().getSalary_min()));
                    map.put("company_address", bean.getJob().getAddress());
                    map.put("content", bean.getJob().getContent());
                    map.put("head", bean.getJob().getHead());
                    map.put("title", bean.getJob().getTitle());
                    map.put("scale", bean.getJob().getScale());
                    map.put("company_id", String.valueOf(bean.getJob().getCompany_id()));
                    MsgTool.sendCustomMsg(map, card.getPersonal_user_id());
                    LogUtil.i("已发送喜欢-职位展示信息-对方ID：" + card.getPersonal_user_id());
                }

            }

            @Override
            public void onError(int code, String msg) {
                // mFailCount counts every error reply from this request and is never reset in this
                // class. From the fifth error onward, each 206 or 207 reply opens a blocking
                // dialog; earlier errors and any other codes are ignored.
                mFailCount += 1;
                if (mFailCount >= 5) {
                    switch (code) {
                        case 206:
                            showDefiniteDialog("", "当前操作需要添加意向", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The 206 dialog opens the intention selection screen and
                                    // finishes this activity.
                                    animStartActivity(SelectMultiIntentionActivity.class);
                                    finish();
                                }
                            });
                            // Hides the clear button and disables cancel, so the dialog can only
                            // be left through its action.
                            mDefiniteDialog.isShowClear(false);
                            mDefiniteDialog.setCancelable(false);
                            mDefiniteDialog.show();
                            break;
                        case 207:
                            showDefiniteDialog("", "当前操作需要添加职位地址", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The 207 dialog opens the map with type 820 and request code
                                    // 804. Unlike the 206 branch, this screen stays open.
                                    Intent intent = new Intent(myActivity, MapActivity.class);
                                    intent.putExtra("type", 820);
                                    animStartActivityForResult(intent, 804);
                                }
                            });
                            mDefiniteDialog.isShowClear(false);
                            mDefiniteDialog.setCancelable(false);
                            mDefiniteDialog.show();
                            break;
                    }
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i("生命周期：onResume");
        // The chat list and badge are rebuilt each time the screen comes to the front, including
        // right after it is created.
        getImListInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.i("生命周期：onPause");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i("生命周期：onRestart");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the application context, which is where initData registered the
        // receiver. The card adapter's share callback is released too.
        getApplicationContext().unregisterReceiver(mReceiver);
        mAdapter.unregisterShareCallBack();
    }


}
