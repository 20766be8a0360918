/*
 * Drives the home screen: a stack of swipeable job cards loaded page by page from the server, a
 * chat list that merges local JMessage conversations with server chat data, and side drawers with
 * the user's profile and menu entries. Filter state lives in mDistance, mSalaryId and
 * mMoreMenuData. Each filter change resets mPage to 0, clears mCardBeans and calls
 * getCards(false), while running low on cards calls getCards(true) to append the next page.
 * Swiping a card reports an intention of type 1, 2 or 3 to the server, and a response naming a
 * company user is forwarded to that user as a JMessage transparent command. A broadcast receiver,
 * onResume and pull-to-refresh reload the chat list, and tourists are sent to login for most card
 * and drawer actions.
 */
package com.pribevo.kuaipin.activity;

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
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.SystemMsgActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.activity.resume.JobInfoActivity;
import com.pribevo.kuaipin.activity.resume.SelectMultiIntentionActivity;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.activity.universal.SettingActivity;
import com.pribevo.kuaipin.activity.universal.ShareActivity;
import com.pribevo.kuaipin.activity.user.UserIndexActivity;
import com.pribevo.kuaipin.adapter.CardsAdapter;
import com.pribevo.kuaipin.adapter.IndexJgImAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.CardBean;
import com.pribevo.kuaipin.bean.ImBean;
import com.pribevo.kuaipin.bean.MenuBean;
import com.pribevo.kuaipin.bean.SelectBean;
import com.pribevo.kuaipin.bean.UserInfoBean;
import com.pribevo.kuaipin.bean.UserIntentionLikeBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.CardNullView;
import com.pribevo.kuaipin.widget.ExpandMenuDistanceItem;
import com.pribevo.kuaipin.widget.ExpandMenuMoreItem;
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

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseFragmentActivity implements SwipeFlingBottomLayout.OnBottomItemClickListener, SwipeFlingView.OnSwipeFlingListener {
    @ViewInject(R.id.card_null)
    CardNullView card_null;
    @ViewInject(R.id.card)
    SwipeFlingView mSwipeFlingView;
    @ViewInject(R.id.refresh)
    SwipeRefreshLayout refresh;
    @ViewInject(R.id.not_net)
    NotNetView not_net;
    @ViewInject(R.id.swipe_fling_bottom)
    SwipeFlingBottomLayout mBottomLayout;
    @ViewInject(R.id.im_list)
    RecyclerView im_list;
    @ViewInject(R.id.activity_main)
    DrawerLayout mDrawerLayout;
    @ViewInject(R.id.user_img)
    ImageView user_img;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.top_menu)
    ExpandMenuView top_menu;
    @ViewInject(R.id.user_guide)
    View user_guide;

    private LinearLayoutManager mLayoutManager;
    private IndexJgImAdapter mImAdapter;
    private CardsAdapter mAdapter;
    /**
     * Set while a card request is in flight; getCards returns early while it is set and every
     * callback clears it, so at most one card request runs at a time.
     */
    private boolean mIsRequestingCards;
    private ImBean mImBeans;
    private ArrayList<CardBean> mCardBeans;
    private SelectBean mSelectBean;
    private boolean mIsImFrom;
    /**
     * Number of the last card page requested. Callers set it to 0 before a fresh load and getCards
     * pre-increments it, so a fresh load asks for page 1; it is incremented even when that request
     * then fails.
     */
    private int mPage = 0;
    /**
     * Holds the appendPage argument of the latest getCards call so initCards can choose
     * notifyDataSetChanged for an appended page or setNewData for a fresh list.
     */
    private boolean isLocalRefresh = false;
    private List<Conversation> mConversationList;
    /**
     * Salary filter id chosen in the salary menu; null or "-1" leaves salary_id out of the card
     * request.
     */
    private String mSalaryId;
    /**
     * Extra filters from the "more" menu, keyed by request parameter name; a value of "-1" means
     * no filter for that key.
     */
    private Map<String, String> mMoreMenuData;
    /**
     * Distance filter as a range id string; null or "-1" leaves range_id out of the request, and
     * "-1" shows 0 progress in the empty view.
     */
    private String mDistance;
    private ExpandMenuDistanceItem mDistanceItem;
    private ExpandMenuWageItem mSalaryItem;
    private ExpandMenuMoreItem mMoreItem;

    /**
     * Running count of failed intention requests, read in operationCard.
     */
    private int mCardErrorCount = 0;
    /**
     * Receiver returned by BroadCastReceiverUtil in initData and unregistered from the application
     * context in onDestroy.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads profile, first card page and chat list when the activity is created; reconnecting
        // from the no-network view runs the same sequence.
        reqData();
    }

    @Override
    public void initView() {

        setSwipeBackEnable(false);
        mTitleBar.setRightType(1);
        mTitleBar.setRightType(2);
        // Only logged, in initImList.
        mIsImFrom = getIntent().getBooleanExtra("isIm", false);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        im_list.setLayoutManager(mLayoutManager);
        im_list.setItemAnimator(new DefaultItemAnimator());
        // The chat adapter starts with an empty conversation list and an ImBean holding an empty
        // news list, so the list can render before getImListInfo delivers real data.
        mImBeans = new ImBean();
        ArrayList<ImBean.NewsBean> newsBeans = new ArrayList<>();
        mImBeans.setNews(newsBeans);

        mConversationList = new ArrayList<>();
        mImAdapter = new IndexJgImAdapter(mConversationList, myActivity, mImBeans);
        im_list.setAdapter(mImAdapter);

        // An existing list is kept; the same list object is handed to CardsAdapter, and the filter
        // handlers clear and refill this field's list in place.
        if (mCardBeans == null) {
            mCardBeans = new ArrayList<>();
        }

        mAdapter = new CardsAdapter(this, mCardBeans);
        mSwipeFlingView.setAdapter(mAdapter);

        // The guide overlay stays visible until its guide_yes button clears the flag in setClick.
        if (UserManager.isGuide()) {
            user_guide.setVisibility(View.VISIBLE);
        }

        //菜单初始化
        mDistanceItem = new ExpandMenuDistanceItem(myActivity);
        mSalaryItem = new ExpandMenuWageItem(myActivity);
        mMoreItem = new ExpandMenuMoreItem(myActivity);

        // Filter options are cached as raw JSON under company_job_getSelect; a cached copy builds
        // the menus at once, otherwise getSelectData fetches, caches and then builds them.
        String company_job_getSelect = SpUtils.getStr("company_job_getSelect");
        if (!TextUtils.isEmpty(company_job_getSelect)) {
            mSelectBean = JSON.parseObject(company_job_getSelect, SelectBean.class);
            card_null.setUserData(mSelectBean.getRange());
            initSelectMenu(mSelectBean);
        } else {
            getSelectData();
        }

        // A failure to start the call engine is only logged, so the screen still opens.
        try {
            JMRtcClient.getInstance().initEngine(BaseApplication.getmJGimListener());
        } catch (Exception e) {
            LogUtil.i("初始化错误：" + e.getMessage());
        }

        //动态设置空白视图的卡片高度以适应屏幕
        card_null.setCardHeght(AAMethod.getCardHeight(myActivity));
    }

    @Override
    public void initListener() {


        if (mImAdapter != null) {
            // Handles taps on children of chat rows. The target string is the conversation's
            // target id with its first five characters removed; for item_root that remainder must
            // parse as an integer chat id.
            mImAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    LogUtil.i("列表序号：position=" + position);
                    Conversation conversation = (Conversation) adapter.getItem(position);

                    if (conversation == null) {
                        return;
                    }
                    String target = conversation.getTargetId().substring(5);


                    switch (view.getId()) {
                        case R.id.top_item:
                            // Unpinning reloads and re-sorts the whole list through getImListInfo;
                            // pinning removes the row, re-sorts the held conversations with
                            // ImUtils.getImList and hands the result to the adapter.
                            if (ImUtils.isTop(conversation.getTargetId())) {
                                ImUtils.unTop(conversation.getTargetId());
                                getImListInfo();
                            } else {
                                ImUtils.setTop(conversation.getTargetId());
                                //局部刷新
                                mImAdapter.remove(position);
                                //重新排序
                                mConversationList = ImUtils.getImList(mConversationList);
                                mImAdapter.refresh(mConversationList, mImBeans);
                            }
                            break;
                        case R.id.item_root:
                            Intent intent = new Intent(myActivity, ChatJGActivity.class);
                            intent.putExtra("id", Integer.valueOf(target));
                            animStartActivity(intent);
                            break;
                        case R.id.delete_item:
                            // The row is removed locally before the conversation is deleted
                            // through ImUtils; position is used as an index into
                            // mConversationList, so that list and the adapter must hold the same
                            // rows in the same order.
                            mConversationList.remove(position);
                            mImAdapter.notifyDataSetChanged();
                            ImUtils.deleteIm(conversation.getTargetId());
                            break;
                    }
                }
            });

        }

        if (mImAdapter != null) {

            mImAdapter.setOnHeadViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //系统消息列表
                    animStartActivity(SystemMsgActivity.class);

                }
            });
        }


        // Both title bar buttons send tourists to login; signed-in users get the start drawer from
        // the back button and the end drawer from the action button.
        if (mTitleBar != null) {
            mTitleBar.getBack().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.isTourist()) {
                        showLogin();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }
            });

            mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (UserManager.isTourist()) {
                        showLogin();
                    } else {
                        mDrawerLayout.openDrawer(Gravity.END);
                    }
                }
            });
        }

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(@NonNull View drawerView, float slideOffset) {
                //滑动中
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // Each time a drawer finishes opening, any open filter popup is closed and the
                // profile is fetched again, so the drawer header shows current name and avatar.
                LogUtil.i("侧滑栏已打开");
                //抽屉完全拉出时回调与onDrawerClosed相对
                top_menu.closeView();
                getInfoByUser();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                LogUtil.i("侧滑栏已关闭");
                //抽屉完全关闭时回调
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                //状态改变时回调，主要包含STATE_DRAGGING(拖拽)和STATE_SETTLING(设置)和STATE_IDLE(空闲)。

            }
        });

        mSwipeFlingView.setOnItemClickListener(new SwipeFlingView.OnItemClickListener() {
            @Override
            public void onItemClicked(int itemPosition, Object dataObject) {
                // The position from the card stack indexes mCardBeans directly, unlike the exit
                // callbacks below, which subtract one from their data object.
                if (UserManager.isTourist()) {
                    showLogin();
                } else {
                    CardBean cardBean = mCardBeans.get(itemPosition);
                    Intent intent = new Intent(myActivity, JobInfoActivity.class);
                    intent.putExtra("id", cardBean.getCompany_job_id());
                    intent.putExtra("job_id", cardBean.getJob_id());
                    intent.putExtra("company_user_id", cardBean.getCompany_user_id());

                    animStartActivity(intent);
                }
            }
        });
        mSwipeFlingView.setOnSwipeFlingListener(this);
        mBottomLayout.setOnBottomItemClickListener(this);

        mDistanceItem.setOnDistanceClick(new ExpandMenuDistanceItem.OnDistanceClick() {
            @Override
            public void onClick(String id) {

                // Every filter handler resets paging and the card list before fetching page 1.
                // This one also syncs the empty view's slider through setProgress, e.g. id "2"
                // shows 40.
                mDistance = id;
                LogUtil.i("距离菜单回调数据：" + id);

                mPage = 0;
                top_menu.closeView();
                mCardBeans.clear();
                mAdapter.notifyDataSetChanged();
                loadingShow();
                getCards(false);

                setProgress(id);

            }
        });

        mSalaryItem.setOnSalaryClick(new ExpandMenuWageItem.OnSalaryClick() {
            @Override
            public void onClick(String id) {
                // Unlike the distance handler, this and the "more" handler clear the list without
                // notifying the adapter; the adapter is refreshed when initCards runs on the
                // response.
                mPage = 0;
                mSalaryId = id;
                top_menu.closeView();
                mCardBeans.clear();
                loadingShow();
                getCards(false);
            }
        });

        mMoreItem.setOnDistanceClick(new ExpandMenuMoreItem.OnMoreClick() {
            @Override
            public void onClick(Map<String, String> datas) {

                mPage = 0;
                mMoreMenuData = datas;
                top_menu.closeView();
                mCardBeans.clear();
                loadingShow();
                getCards(false);
            }
        });

        // The title opens the map with type and request code 822; onActivityResult recognises its
        // answer by result code 822 and reloads the cards.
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

        card_null.setOnProgress(new CardNullView.onProgress() {
            @Override
            public void onProgress(int sele) {

                // The empty view's slider reports a step; step 5 means no distance limit and is
                // sent as "-1", while lower steps become the range id, e.g. step 3 sets mDistance
                // to "3" and the request carries range_id=3. The distance menu is moved to the
                // same step.
                mPage = 0;
                mCardBeans.clear();
                card_null.setVisibility(View.GONE);
                if (sele == 5) {
                    mDistance = "-1";
                } else {
                    mDistance = String.valueOf(sele);
                }

                if (mDistanceItem != null) {
                    mDistanceItem.setSele(sele);
                }

                loadingShow();
                getCards(false);
            }


        });

        card_null.setOnReUp(new CardNullView.onReUp() {
            @Override
            public void onRe() {

                // Retry from the empty view keeps the current filters and loads page 1 again.
                mPage = 0;
                mCardBeans.clear();
                loadingShow();
                getCards(false);
            }
        });

        not_net.setOnReconnect(new NotNetView.OnReconnect() {
            @Override
            public void reconnect() {
                // Reconnect reloads profile, cards and chat list with the current filters,
                // starting from page 1.
                mPage = 0;
                mCardBeans.clear();
                reqData();
            }
        });

        refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh reloads only the chat list, not the cards; the spinner is hidden
                // at once because the chat request completes asynchronously and nothing else stops
                // it.
                LogUtil.i("重置页数" + mPage);
                //刷新列表数据
                getImListInfo();
                refresh.setRefreshing(false);
            }
        });

    }

    /**
     * Maps a range id to the empty view's progress in steps of 20: "-1" gives 0 and "1" to "5"
     * give 20 to 100, e.g. "4" gives 80. Any other id leaves the progress unchanged; id must not
     * be null.
     */
    private void setProgress(String id) {

        if (id.equals("-1")) {
            card_null.setProgress(0);
        } else if (id.equals("1")) {
            card_null.setProgress(20);
        } else if (id.equals("2")) {
            card_null.setProgress(40);
        } else if (id.equals("3")) {
            card_null.setProgress(60);
        } else if (id.equals("4")) {
            card_null.setProgress(80);
        } else if (id.equals("5")) {
            card_null.setProgress(100);
        }
    }


    /**
     * xUtils binds this handler to the listed view ids. Entries that open a screen from the drawer
     * close the drawers afterwards, while the two share entries leave them open.
     */
    @Event(value = {R.id.user_index, R.id.index, R.id.user_info, R.id.setting, R.id.user_share, R.id.user_share_mdm, R.id.guide_yes})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.guide_yes:
                // Clears the stored guide flag so initView no longer shows the overlay.
                UserManager.isGuide(false);
                user_guide.setVisibility(View.GONE);
                break;
            case R.id.index:
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_info:
                Intent intent = new Intent(myActivity, EditResumeActivity.class);
                // Opens the resume editor with type 614.
                intent.putExtra("type", 614);
                animStartActivity(intent);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_share:
                AACom.showShare(this);
                break;
            case R.id.user_share_mdm:
                animStartActivity(ShareActivity.class);
                break;
            case R.id.setting:
                animStartActivity(SettingActivity.class);
                mDrawerLayout.closeDrawers();
                break;
            case R.id.user_index:
                animStartActivity(UserIndexActivity.class);
                mDrawerLayout.closeDrawers();
                break;
        }
    }

    @Override
    public void initData() {
        // The receiver is registered on the application context until onDestroy. An "isClose"
        // extra resets the card state, and any other broadcast reloads the chat list.
        String[] receiverNames = new String[]{"pribevo.xxxlu.im", "xxxlu.report.close"};
        //注册广播
        mReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(getApplicationContext(), receiverNames, new BroadCastReceiverUtil.OnReceiveBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean close = intent.getBooleanExtra("isClose", false);
                if (close) {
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
        getInfoByUser();
        // The loading indicator shown here is closed by whichever getCards callback runs.
        loadingShow();
        getCards(false);
        getImListInfo();
    }

    /**
     * 个人信息
     */
    private void getInfoByUser() {
        // Only success updates the drawer header; errors and failures are ignored, leaving the
        // previous name and avatar.
        DataInterface.getInstance().getInfoByUser(new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                UserInfoBean userInfoBean = JSON.parseObject(json.toString(), UserInfoBean.class);
                initUserView(userInfoBean);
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
     * An empty avatar or name leaves the current view unchanged; a non-empty name is also passed
     * to UserManager.upJgUserNickname.
     */
    private void initUserView(UserInfoBean userInfoBean) {

        String username = userInfoBean.getUsername();
        String head = userInfoBean.getHead();
        if (!TextUtils.isEmpty(head)) {
            AACom.displayCircleImage(user_img, head);
        }
        if (!TextUtils.isEmpty(username)) {
            user_name.setText(username);
            //名字更新
            UserManager.upJgUserNickname(username);
        }
    }

    /**
     * Builds the chat list in two steps. Local JMessage conversations are read, the first one
     * whose target id contains "admin" is dropped, and the rest are re-sorted by
     * ImUtils.getImList, with a null result becoming an empty list. The server chat list then
     * supplies mImBeans, and only its success handler passes both to the adapter.
     */
    private void getImListInfo() {
        mConversationList = JMessageClient.getConversationList();
        if (mConversationList != null) {
            LogUtil.i("消息列表：数量==" + mConversationList.size());

            // The loop stops after the first match, so at most one admin conversation is dropped
            // per call.
            for (int i = 0; i < mConversationList.size(); i++) {
                if (mConversationList.get(i).getTargetId().contains("admin")) {
                    mConversationList.remove(i);
                    break;
                }
            }

            //重新排序
            mConversationList = ImUtils.getImList(mConversationList);
        } else {
            mConversationList = new ArrayList<>();
        }

        // Errors and failures only log, so the adapter keeps its previous data while
        // mConversationList already holds the new local list.
        DataInterface.getInstance().getChatList(new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                LogUtil.i("首页聊天信息获取成功");
                mImBeans = JSON.parseObject(json.toString(), ImBean.class);
                initImList();
            }

            @Override
            public void onError(int code, String msg) {
                LogUtil.i("首页聊天信息获取失败" + code);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtil.i("首页聊天信息获取失败" + msg);
            }
        });


    }


    /**
     * Refreshes the adapter, or creates it if none exists, then shows in the title bar the
     * server's unread notice count plus JMessage's total unread message count, e.g. 2 notices and
     * 5 messages show 7. The parsed ImBean must carry notices.
     */
    private void initImList() {

        if (mImAdapter != null) {
            mImAdapter.refresh(mConversationList, mImBeans);
        } else {
            mImAdapter = new IndexJgImAdapter(mConversationList, myActivity, mImBeans);
            im_list.setAdapter(mImAdapter);
        }
        int unread = mImBeans.getNotices().getUnread();
        int allUnReadMsgCount = JMessageClient.getAllUnReadMsgCount();
        mTitleBar.setUnread(unread + allUnReadMsgCount);

        LogUtil.i("通知栏来源：" + mIsImFrom);
    }

    /**
     * Builds three filter tabs: distance, salary and more. Each option list of mSelectBean first
     * gets a leading "不限" entry with id -1, the id getCards treats as no filter. These inserts
     * change mSelectBean itself, so running this twice on one bean would add the entry twice.
     */
    private void initSelectMenu(SelectBean selectBean) {
        ArrayList<String> tabTexts = new ArrayList<>();
        tabTexts.add("距离");
        tabTexts.add("薪资");
        tabTexts.add("更多");

        ArrayList<View> popupViews = new ArrayList<>();
        SelectBean.AgeBean ageBean = new SelectBean.AgeBean();
        ageBean.setAge("不限");
        ageBean.setAge_id(-1);
        mSelectBean.getAge().add(0, ageBean);
        //学历菜单
        SelectBean.EducationIdBean educationBean = new SelectBean.EducationIdBean();
        educationBean.setEducation("不限");
        educationBean.setEducation_id(-1);
        mSelectBean.getEducation_id().add(0, educationBean);
        //公司规模菜单
        SelectBean.ScaleBean scaleBean = new SelectBean.ScaleBean();
        scaleBean.setScale("不限");
        scaleBean.setScale_id(-1);
        mSelectBean.getScale().add(0, scaleBean);
        //公司类型菜单
        SelectBean.TypeBean typeBean = new SelectBean.TypeBean();
        typeBean.setName("不限");
        typeBean.setType_id(-1);
        mSelectBean.getType().add(0, typeBean);
        //经验菜单
        SelectBean.JobYearBean jobYearBean = new SelectBean.JobYearBean();
        jobYearBean.setJob_year("不限");
        jobYearBean.setJob_year_id(-1);
        mSelectBean.getJob_year().add(0, jobYearBean);
        //距离菜单
        SelectBean.RangeBean rangeBean = new SelectBean.RangeBean();
        // This entry stores range "0", but its menu label comes from the -1 id check below.
        rangeBean.setRange("0");
        rangeBean.setRange_id(-1);
        mSelectBean.getRange().add(0, rangeBean);
        //薪资菜单
        SelectBean.SalaryBean salaryBean = new SelectBean.SalaryBean();
        salaryBean.setSalary("不限");
        salaryBean.setSalary_id(-1);
        mSelectBean.getSalary().add(0, salaryBean);

        List<MenuBean> distance = new ArrayList<>();
        // Distance menu ids are the range ids as strings, which setProgress and the range_id
        // parameter use directly; e.g. range_id 4 becomes id "4" and shows 80 progress.
        for (SelectBean.RangeBean rangeItem : mSelectBean.getRange()) {
            MenuBean menuBean = new MenuBean();
            if (rangeItem.getRange_id() == -1) {
                menuBean.setName("不限");
            } else {
                menuBean.setName(String.valueOf(rangeItem.getRange()));
            }
            menuBean.setId(String.valueOf(rangeItem.getRange_id()));
            distance.add(menuBean);

        }
        mDistanceItem.setData(distance);
        popupViews.add(mDistanceItem);


        List<MenuBean> salary = new ArrayList<>();
        for (int i = 0; i < mSelectBean.getSalary().size(); i++) {
            MenuBean menuBean = new MenuBean();
            menuBean.setId(String.valueOf(mSelectBean.getSalary().get(i).getSalary_id()));
            menuBean.setName(mSelectBean.getSalary().get(i).getSalary());
            salary.add(menuBean);
        }
        mSalaryItem.setData(salary);
        popupViews.add(mSalaryItem);


        // The more popup receives the whole bean, including the age, education, scale, type and
        // job year lists just extended.
        mMoreItem.setData(mSelectBean);
        popupViews.add(mMoreItem);

        top_menu.setValue(tabTexts, popupViews);
        // Closing the menu by any means rereads all three selections, resets paging and loads page
        // 1 with them.
        top_menu.setOnMenuCloseOrStart(new ExpandMenuView.OnMenuCloseOrStart() {
            @Override
            public void close() {
                String distance = mDistanceItem.getSelectData();
                String salary = mSalaryItem.getSelectData();
                Map<String, String> more = mMoreItem.getSelect();

                LogUtil.i("菜单关闭:距离=" + distance + "---薪资=" + salary + "---更多=" + more.values());
                mPage = 0;
                mCardBeans.clear();

                mDistance = distance;
                setProgress(mDistance);

                mSalaryId = salary;
                mMoreMenuData = more;

                loadingShow();
                mAdapter.notifyDataSetChanged();
                getCards(false);
            }

            @Override
            public void start() {
                LogUtil.i("菜单开启");
            }
        });

    }

    /**
     * Asks the server to delete a chat; only success is logged.
     */
    private void deleteChat(int id) {
        DataInterface.getInstance().deleteChatList(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                LogUtil.i("移除成功");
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
     * Asks the server to pin a chat; every outcome is ignored.
     */
    public void setChatTop(int id) {
        DataInterface.getInstance().chatTop(id, new OnResponseListener() {
            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onSuccess(Object json) {

            }
        });
    }

    /**
     * 获取卡片
     */
    private void getCards(final boolean appendPage) {

        // Only one card request may be in flight; a call made meanwhile returns without requesting
        // anything.
        if (mIsRequestingCards) {
            return;
        }

        mIsRequestingCards = true;
        isLocalRefresh = appendPage;
        Map<String, String> map = new HashMap<>();


        // type is always sent, as "-1" when no type is chosen; every other "more" filter is sent
        // only when present and not "-1".
        if (mMoreMenuData != null) {
            if (mMoreMenuData.get("type") != null && !mMoreMenuData.get("type").equals("-1")) {
                map.put("type", mMoreMenuData.get("type"));
            } else {
                map.put("type", "-1");
            }

            if (mMoreMenuData.get("job_year_id") != null && !mMoreMenuData.get("job_year_id").equals("-1")) {
                map.put("job_year_id", mMoreMenuData.get("job_year_id"));
            }

            if (mMoreMenuData.get("min_education_id") != null && !mMoreMenuData.get("min_education_id").equals("-1")) {
                map.put("min_education_id", mMoreMenuData.get("min_education_id"));
            }

            if (mMoreMenuData.get("age_id") != null && !mMoreMenuData.get("age_id").equals("-1")) {
                map.put("age_id", mMoreMenuData.get("age_id"));
            }
            if (mMoreMenuData.get("scale_id") != null && !mMoreMenuData.get("scale_id").equals("-1")) {
                map.put("scale_id", mMoreMenuData.get("scale_id"));
            }

        } else {
            map.put("type", "-1");
        }

        if (mDistance != null && !mDistance.equals("-1")) {
            map.put("range_id", mDistance);
        }

        if (mSalaryId != null && !mSalaryId.equals("-1")) {
            map.put("salary_id", mSalaryId);
        }

        // Pre-increment, so after a reset to 0 the first request asks for page 1 and each append
        // asks for the next. Example: no more filters, mDistance "3", mSalaryId "-1" and mPage 0
        // give type=-1, range_id=3, page=1 and citycode.
        mPage++;
        map.put("page", String.valueOf(mPage));

        LogUtil.i("请求卡片时的页数：mPage=" + mPage);
        map.put("citycode", UserManager.indexUserCityId(null));

        // Each callback clears the in-flight flag and closes the loading indicator; success hands
        // the parsed page to initCards, an error shows the server message, and a failure shows the
        // no-network view.
        DataInterface.getInstance().getCards(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                mIsRequestingCards = false;
                List<CardBean> cards = JSON.parseArray(json.toString(), CardBean.class);
                LogUtil.i("重新加载-请求结果：" + cards.size());

                initCards(cards);
                loadingClose();
            }

            @Override
            public void onError(int code, String msg) {
                mIsRequestingCards = false;
                toastShow(msg);
                loadingClose();
            }

            @Override
            public void onFailed(int code, String msg) {
                mIsRequestingCards = false;
                loadingClose();
                not_net.getNet(true);
            }
        });
    }


    /**
     * 初始化
     */
    private void initCards(final List<CardBean> cards) {

        // A null result, or one arriving after onDestroy dropped the list, changes nothing. The
        // loading indicator is still closed by the caller.
        if (cards == null || mCardBeans == null) return;

        LogUtil.i("卡片数组数量记录：添加之前mCardBeans=" + mCardBeans.size() + "---cardBeans=" + cards.size());
        // Either branch appends the new page after the cards already held.
        if (mCardBeans.size() > 0) {
            mCardBeans.addAll(mCardBeans.size(), cards);
        } else {
            mCardBeans.addAll(cards);
        }

        if (mCardBeans.size() > 0) {
            for (CardBean card : mCardBeans) {
                LogUtil.i("遍历卡片：" + card.getCompany_job_id());
            }
        }

        // An empty list shows the empty view; otherwise an appended page only notifies the
        // adapter, while a fresh load hands the list over through setNewData. isLocalRefresh is
        // cleared after use.
        if (mCardBeans.size() <= 0) {
            card_null.setVisibility(View.VISIBLE);
        } else {
            card_null.setVisibility(View.GONE);

            if (mAdapter != null) {
                LogUtil.i("刷新卡片适配器isLocalRefresh=" + isLocalRefresh);
                if (isLocalRefresh) {
                    isLocalRefresh = false;
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.setNewData(mCardBeans);
                }

                LogUtil.i("卡片数量：" + mAdapter.getCount());
            }
        }
    }


    /**
     * 底部按钮点击事件
     */
    @Override
    public void onComeBackClick() {
        // Tourists are sent to login; others ask the card stack to bring back a card.
        if (UserManager.isTourist()) {
            showLogin();
        } else {
            mSwipeFlingView.selectComeBackCard(0);
        }
    }

    @Override
    public void onSuperLikeClick() {
        // Ignored while a card animation runs, so a tap during a fling starts no second one;
        // tourists get the login prompt, others fling the top card upward.
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }

        if (UserManager.isTourist()) {
            showLogin();
        } else {
            mSwipeFlingView.selectTop(false);
            LogUtil.i("底部按钮：收藏" + mSwipeFlingView.getCurPositon());
        }
    }

    @Override
    public void onLikeClick() {
        // Same guards as onSuperLikeClick, then flings the top card right.
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }
        if (UserManager.isTourist()) {
            showLogin();
        } else {
            mSwipeFlingView.selectRight(false);
            LogUtil.i("底部按钮：喜欢" + mSwipeFlingView.getCurPositon());
        }
    }

    @Override
    public void onUnLikeClick() {
        // Same guards, then flings the top card left.
        if (mSwipeFlingView.isAnimationRunning()) {
            return;
        }

        if (UserManager.isTourist()) {
            showLogin();
        } else {
            mSwipeFlingView.selectLeft(false);
            LogUtil.i("底部按钮：不喜欢" + mSwipeFlingView.getCurPositon());
        }
    }


    @Override
    public void onStartDragCard() {
        LogUtil.i("卡片滑动事件回调onStartDragCard");
    }

    /**
     * All three exit directions are always allowed.
     */
    @Override
    public boolean canLeftCardExit() {
        LogUtil.i("卡片滑动事件回调canLeftCardExit");
        return true;
    }

    @Override
    public boolean canTopCardExit() {
        return true;
    }

    @Override
    public boolean canRightCardExit() {
        LogUtil.i("卡片滑动事件回调canRightCardExit");
        return true;
    }

    @Override
    public void onPreCardExit() {
        LogUtil.i("卡片滑动事件回调onPreCardExit");
    }

    @Override
    public void onLeftCardExit(View view, Object dataObject, boolean isTouch) {
        LogUtil.i("卡片滑动事件回调onLeftCardExit==" + isTouch);
        // The data object is read as a one-based card number: subtracting one gives the mCardBeans
        // index, e.g. 3 selects index 2. A left exit reports intention type 2; only the upper
        // bound of the index is checked.
        int i = (int) dataObject;
        i = i - 1;

        if (i < mCardBeans.size()) {
            operationCard(2, mCardBeans.get(i).getCompany_job_id(), mCardBeans.get(i).getJob_id(), i);
        }
    }

    @Override
    public void onRightCardExit(View view, Object dataObject, boolean isTouch) {
        // A right exit reports intention type 1, with the same index rule.
        int i = (int) dataObject;
        i = i - 1;
        LogUtil.i("卡片滑动事件回调onRightCardExit==" + isTouch + "---dataObject=" + dataObject);

        if (i < mCardBeans.size()) {
            operationCard(1, mCardBeans.get(i).getCompany_job_id(), mCardBeans.get(i).getJob_id(), i);
        }
    }

    @Override
    public void onTopCardExit(View view, Object dataObject, boolean isTouch) {
        LogUtil.i("卡片滑动事件回调onTopCardExit==" + isTouch);
        // A top exit reports intention type 3, the same type onSuperLike sends.
        int i = (int) dataObject;
        i = i - 1;
        if (i < mCardBeans.size()) {
            operationCard(3, mCardBeans.get(i).getCompany_job_id(), mCardBeans.get(i).getJob_id(), i);
        }

    }

    @Override
    public void onScroll(View view, float progress) {
    }

    @Override
    public void onSuperLike(View view, Object dataObject, boolean isTouch) {
        LogUtil.i("卡片滑动事件回调onSuperLike==" + isTouch);
        // Super like reports type 3, with the same one-based index rule.
        int i = (int) dataObject;
        i = i - 1;
        if (i < mCardBeans.size()) {
            operationCard(3, mCardBeans.get(i).getCompany_job_id(), mCardBeans.get(i).getJob_id(), i);
        }
    }


    @Override
    public void onTopCardViewFinish() {
        LogUtil.i("卡片滑动事件回调onTopCardViewFinish");
    }

    @Override
    public void onAdapterAboutToEmpty(int itemsInAdapter) {
        LogUtil.i("卡片滑动事件回调onAdapterAboutToEmpty==" + itemsInAdapter);
        // Tourists get the login prompt and no further load. Otherwise the next page is requested
        // only when the held count is a nonzero multiple of 10: 20 cards request another page,
        // while 15 or 5 request nothing.
        if (UserManager.isTourist()) {
            showLogin();
            return;
        }

        if (mCardBeans != null) {
            if (mCardBeans.size() >= 10) {
                if (mCardBeans.size() % 10 == 0) {
                    //加载下一页卡片
                    getCards(true);
                }
            }
        }
    }

    @Override
    public void onAdapterEmpty() {
        // Shown when the stack runs out; the empty view's retry or slider then reloads from page
        // 1.
        card_null.setVisibility(View.VISIBLE);
        LogUtil.i("卡片滑动事件回调onAdapterEmpty");
    }

    @Override
    public void onEndDragCard() {
        LogUtil.i("卡片滑动事件回调onEndDragCard");
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A null Intent ends handling, even for result code 822.
        if (data == null) return;

        LogUtil.i("图片回调:" + requestCode + "---" + resultCode);

        // Result code 822 is the answer from the map opened by the title: cards reload from page 1
        // and the title location is refreshed with setLocation(null). Any other result carrying
        // data is read as a PictureSelector selection and rebroadcast as a JSON list of paths
        // under top.xxxlu.img, together with both codes.
        if (resultCode == 822) {
            mPage = 0;
            mCardBeans.clear();
            card_null.setVisibility(View.GONE);
            getCards(false);
            mTitleBar.setLocation(null);
        } else {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            List<String> pics = new ArrayList<>();
            for (LocalMedia localMedia : result) {
                pics.add(localMedia.getPath());
            }

            String picsJson = JSON.toJSONString(pics);
            Intent intent = new Intent();
            intent.setAction("top.xxxlu.img");
            intent.putExtra("json", picsJson);
            intent.putExtra("resultCode", resultCode);
            intent.putExtra("requestCode", requestCode);
            sendBroadcast(intent);
        }

    }

    /**
     * Fetches filter options; success parses them, stores the raw JSON for later launches and
     * builds the menus. Errors and failures are ignored, leaving the filter menus unbuilt.
     */
    private void getSelectData() {
        DataInterface.getInstance().getSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                mSelectBean = JSON.parseObject(json.toString(), SelectBean.class);
                card_null.setUserData(mSelectBean.getRange());
                SpUtils.setStr("company_job_getSelect", json.toString());
                initSelectMenu(mSelectBean);
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the same application context used in initData, then drops the card list
        // so a late card response stops at initCards' null check, and releases the adapter's share
        // callback.
        getApplicationContext().unregisterReceiver(mReceiver);
        LogUtil.i("卡片清空操作");
        mCardBeans = null;
        mAdapter.unregisterShareCallBack();
        mAdapter = null;
    }

    /**
     * 卡片操作
     */
    private void operationCard(int type, int company_job_id, int job_id, int position) {
        Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(type));
        params.put("company_job_id", String.valueOf(company_job_id));
        params.put("job_id", String.valueOf(job_id));

        DataInterface.getInstance().intention(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                peidui(json.toString());
            }

            @Override
            public void onError(int code, String msg) {
                // mCardErrorCount counts errors across every card operation and is never reset
                // here. The dialogs below therefore appear only from the fifth error on, and after
                // that on every error with code 207 or 206.
                mCardErrorCount++;
                //多次失败后
                if (mCardErrorCount >= 5) {
                    switch (code) {
                        // Code 207 asks for a job address: a dialog that cannot be cancelled opens
                        // the map with type 820 and request code 804.
                        case 207:
                            showDefiniteDialog("", "当前操作需要添加职位地址", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    //位置选择
                                    Intent intent = new Intent(myActivity, MapActivity.class);
                                    intent.putExtra("type", 820);
                                    animStartActivityForResult(intent, 804);

                                    mDefiniteDialog.dismiss();
                                }
                            });

                            mDefiniteDialog.isShowClear(false);
                            //设置不可取消
                            mDefiniteDialog.setCancelable(false);
                            mDefiniteDialog.show();
                            break;
                        // Code 206 asks for an intention: the dialog opens the multi-intention
                        // picker and finishes this activity.
                        case 206:
                            showDefiniteDialog("", "当前操作需要添加意向", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    animStartActivity(SelectMultiIntentionActivity.class);
                                    mDefiniteDialog.dismiss();
                                    finish();
                                }
                            });

                            mDefiniteDialog.isShowClear(false);
                            //设置不可取消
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

    /**
     * Sends a JMessage transparent command to the company user of the liked job when the response
     * names one. The command is a JSON object of job fields plus first_job_info "1" and this
     * user's id; a null bean, a missing job or a company_user_id of 0 or less sends nothing.
     */
    private void peidui(String result) {

        //进行消息的传递
        UserIntentionLikeBean userIntentionLikeBean = JSON.parseObject(result, UserIntentionLikeBean.class);
        if (userIntentionLikeBean == null) {
            return;
        }

        if (userIntentionLikeBean.getJob() == null) {
            return;
        }


        int company_user_id = userIntentionLikeBean.getJob().getCompany_user_id();
        if (company_user_id > 0) {
            UserIntentionLikeBean.JobBean jobBean = userIntentionLikeBean.getJob();

            // Sets the user id on the parsed bean; the command map below reads the id from
            // UserManager again.
            jobBean.setUser_id(String.valueOf(UserManager.getUserID()));

            Map<String, String> map = new HashMap<>();
            map.put("first_job_info", "1");
            map.put("company_job_id", String.valueOf(jobBean.getCompany_job_id()));
            map.put("job_name", jobBean.getJob_name());
            map.put("type", jobBean.getType());
            map.put("job_year", jobBean.getJob_year());
            map.put("salary_max", String.valueOf(jobBean.getSalary_max()));
            map.put("salary_min", String.valueOf(jobBean.getSalary_min()));
            map.put("company_address", jobBean.getAddress());
            map.put("content", jobBean.getContent());
            map.put("head", jobBean.getHead());
            map.put("title", jobBean.getTitle());
            map.put("scale", jobBean.getScale());
            map.put("company_id", String.valueOf(jobBean.getCompany_id()));
            map.put("user_id", String.valueOf(UserManager.getUserID()));

            String command = JSON.toJSONString(map);
            // The callback only logs and does not check responseCode, so a failed send produces
            // the same log line.
            JMessageClient.sendSingleTransCommand(UserManager.getTargetJGID(company_user_id), null, command, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtil.i("命令透传发送成功！s=" + responseMessage);
                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the chat list whenever the screen comes back to the foreground, so conversations
        // and unread counts are rebuilt after returning from a chat.
        getImListInfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
