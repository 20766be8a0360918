/*
 * Runs a one-to-one chat screen on top of the JMessage IM SDK and the app's own chat backend.
 * reqData logs in to IM, and its callback opens or creates the local single conversation through
 * initJGChat. It then asks the backend for a chat record, whose id drives getUserChatInfo and
 * initChatInfo to fill in the title, avatars, block statuses and pin state. Text, images,
 * locations, job cards and invitation cards are all built as contents on mConv, while incoming
 * messages arrive through onEvent and the onEventMainThread handlers. The two status fields gate
 * both sending and showing messages, and a bottom menu toggles blocking and pinning and offers
 * report and delete. Target id -1 selects the support chat, which talks to the "admin" IM user and
 * has no backend record.
 */
package com.pribevo.kuaipin.activity.im.jg;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.MessageRetractEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.company.AutoChatActivity;
import com.pribevo.kuaipin.activity.company.ComInfoActivity;
import com.pribevo.kuaipin.activity.company.FastChatActivity;
import com.pribevo.kuaipin.activity.company.UserInfoActivity;
import com.pribevo.kuaipin.activity.im.CallActivity;
import com.pribevo.kuaipin.activity.im.com.InviteActivity;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.adapter.ChattingListAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.CardBean;
import com.pribevo.kuaipin.bean.ChatInfoBean;
import com.pribevo.kuaipin.bean.ComCardBean;
import com.pribevo.kuaipin.bean.CreateChatByCompanyBean;
import com.pribevo.kuaipin.bean.CreateChatByUserBean;
import com.pribevo.kuaipin.utils.AndroidUtils;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.PictureFileUtil;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.ReportDialogFragmentView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.sj.emoji.EmojiBean;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_chat_jg)
public class ChatJGActivity extends BaseFragmentActivity implements FuncLayout.OnFuncKeyBoardListener {
    /**
     * Intent extra key for unsent text; initView puts a non-empty value back into the input box.
     */
    private static final String DRAFT = "draft"; // 草稿的key
    /**
     * GROUP_ID is the key under which mGroupId goes to the map screen. GROUP_NAME and
     * MEMBERS_COUNT are the Bundle keys that UIHandler reads for REFRESH_GROUP_NAME.
     */
    private static final String GROUP_ID = "groupId";
    private static final String GROUP_NAME = "groupName";
    private static final String MEMBERS_COUNT = "membersCount";
    /**
     * what-codes for mUIHandler. The drop-down listener in initJGChat posts REFRESH_LAST_PAGE to
     * load an older page of history.
     */
    private static final int REFRESH_LAST_PAGE = 4131;
    private static final int REFRESH_CHAT_TITLE = 4132;
    private static final int REFRESH_GROUP_NAME = 4133;
    private static final int REFRESH_GROUP_NUM = 4134;
    /**
     * Checked again in onResume, and only when requestPermissionSended is set, before the RTC
     * engine is re-initialised.
     */
    private static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
    };

    /**
     * Intent extra key for the other party's backend id. -1 selects the support chat. A missing
     * extra reads as 0, which initJGChat rejects with a toast.
     */
    public static final String TARGET_ID = "id";
    /**
     * Extra key used to hand mTargetAppKey to the map screen.
     */
    public static final String TARGET_APP_KEY = "targetAppKey";
    @ViewInject(R.id.chat_view)
    ChatView mChatView;
    @ViewInject(R.id.jmui_right_btn)
    ImageButton jmui_right_btn;
    private Dialog dialog;
    @ViewInject(R.id.lv_chat)
    DropDownListView lvChat;
    @ViewInject(R.id.ek_bar)
    XhsEmoticonsKeyBoard ekBar;
    /**
     * Set to true in initJGChat. onEvent requires it, together with a matching user name and app
     * key, before it lists an incoming message.
     */
    private boolean mIsSingle = true;
    private String mTitle;//标题
    @ViewInject(R.id.jmui_title)
    TextView jmui_title;
    Window mWindow;
    protected float mDensity;
    protected int mDensityDpi;
    /**
     * Backend id of the other party: a company id on the seeker side and a staff id on the company
     * side. It is also the key for the local pin and delete records in ImUtils.
     */
    private int mTargetId;//目标ID
    /**
     * IM user name of the other party, compared against incoming message senders and used for
     * blacklist calls. It is "admin" for the support chat.
     */
    private String mJGTargetId;//极光IMid
    /**
     * Block flags loaded from the chat info, one per side. Value 2 means that side has blocked the
     * other; blackStatus writes 2 or 1 into the flag for the current user's own side.
     */
    private int mPersonal_status;
    private int mCompany_status;
    /**
     * Backend chat record id. It is set first by the create calls and then again from the chat
     * info, and it is passed to the pin, block and delete requests.
     */
    private int mUser_chat_id;
    /**
     * Fixed in initView. Incoming messages must carry this app key to be shown in this chat.
     */
    private String mTargetAppKey;
    /**
     * Local IM conversation, null until createChatConv finds or creates it. The send paths and
     * onActivityResult call initJGChat again when it is still null and drop the action in
     * progress.
     */
    private Conversation mConv;
    private long mGroupId;
    InputMethodManager mImm;
    private UserInfo mMyInfo;
    private ChattingListAdapter mChatAdapter;
    private ReportDialogFragmentView mFragmentView;
    private ChatInfoBean mChatInfoBean;//聊天信息
    /**
     * Job id from the intent, 0 when absent. On the seeker side a 0 hides the report entry in the
     * menu. It is also put into the report card and saved together with the company id when
     * company info is opened.
     */
    private int mCompany_job_id;
    /**
     * Company-side user id from the chat info, sent with the auto-reply request.
     */
    private int mCompany_user_id;
    private String mUserHeadPath;
    private String mComHeadPath;
    /**
     * Pin flag from the chat info, converted to a string. It is company_top for company users and
     * personal_top for seekers.
     */
    private String mPersonal_top;
    private List<UserInfo> forDel = new ArrayList<>();
    /**
     * Both menu images are re-bound each time showMenu inflates a new layout. Their Boolean tags
     * record the pin and block state that setChatTop reads.
     */
    private ImageView mIm_top_img;
    private ImageView mBlack_im_img;
    /**
     * When true, the next onResume re-checks REQUIRED_PERMISSIONS. Every onResume resets it to
     * false, so the check runs at most once per set.
     */
    private boolean requestPermissionSended;
    /**
     * Log tag used by the jmRtcListener callbacks.
     */
    private String TAG = "极光音视频";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载数据
        reqData();
    }

    @Override
    public void reqData() {
        // Logs in with the current user's IM id and password each time the screen opens.
        // Everything that needs an IM session, including mConv and the backend chat record, waits
        // for this callback.
        JMessageClient.login(UserManager.getUserJGID(0), UserManager.getUserJgPassword(), new BasicCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("聊天对象初始化-极光登录：i=" + responseCode + "s=" + responseMessage);
                // Response code 801004 shows a failure toast and starts finishing the activity.
                // The statements after this block still run in the same callback.
                if (responseCode == 801004) {
                    toastShow("聊天服务器初始化失败，请重新尝试");
                    animFinish();
                }
                initJGChat();
                // Reads mJGTargetId, so initView must already have run. The admin chat has no server-side
                // chat record, so it skips creating one. Created once the IM login is done, so that
                // mConv exists for the job card a new chat sends.
                if (!mJGTargetId.contains("admin")) {
                    // Identity 1 is the company side, which asks the backend to create a chat with
                    // mTargetId as a staff id. Any other identity is the seeker side, which passes
                    // mTargetId as a company id.
                    if (UserManager.getUserIdentity() == 1) {
                        createChatByUserCom(mTargetId);
                    } else {
                        createChatByUser(mTargetId);
                    }
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        // The target id must be read before anything else here. The conversation entry, the
        // support-chat check and the IM user name all derive from it.
        mTargetId = intent.getIntExtra(TARGET_ID, 0);
        mCompany_job_id = intent.getIntExtra("company_job_id", 0);
        LogUtil.i("聊天页面收到的目标ID：" + mTargetId);
        // Marks the conversation as the one on screen for the IM SDK. onPause and onDestroy undo
        // this with exitConversation.
        JMessageClient.enterSingleConversation(UserManager.getUserJGID(mTargetId), null);
        // In the support chat, the menu button and the voice/text toggle are hidden and the title
        // is fixed, so only typed text, emoticons and the grid functions remain.
        if (mTargetId == -1) {
            mJGTargetId = "admin";
            jmui_title.setText("联系我们");
            mTitle = "联系我们";
            jmui_right_btn.setVisibility(View.GONE);
            ekBar.getVoiceOrText().setVisibility(View.GONE);
        } else {
            // For a normal chat, UserManager maps the backend id to the other party's IM user
            // name.
            mJGTargetId = UserManager.getTargetJGID(mTargetId);
        }
        // One app key is used for every lookup and for matching incoming messages, so cross-app
        // chats are never matched.
        mTargetAppKey = "YOUR_JPUSH_APP_KEY";
        // Display density and dpi are read once here and handed to ChatView.initModule for its
        // sizing.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mDensity = metrics.density;
        mDensityDpi = metrics.densityDpi;

        mChatView.initModule(mDensity, mDensityDpi);
        mWindow = getWindow();
        mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mChatView.setListeners(this);
        // This call must come after mJGTargetId is assigned above, because it compares mJGTargetId
        // with "admin" to choose the function grid. Calling it on a null id would throw.
        initEmoticonsKeyBoardBar();
        initListView();
        // The watcher only keeps the latest full text in temp. It does not react to typing in any
        // other way.
        ekBar.getEtChat().addTextChangedListener(new TextWatcher() {
            private CharSequence temp = "";// temp中保存的是最新加入后的完整的内容

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Applies the emoticon handling from SimpleCommonUtils to the input box, so emoticon codes
        // inserted by emoticonClickListener are shown as images.
        SimpleCommonUtils.initEmoticonsEditText(ekBar.getEtChat());


        // 读取草稿
        String draft = intent.getStringExtra(DRAFT);
        // The draft is restored only when the extra is present and non-empty, so an empty draft
        // leaves the box untouched.
        if (draft != null && !TextUtils.isEmpty(draft)) {
            ekBar.getEtChat().setText(draft);
        }
    }

    @Override
    public void initListener() {
        ekBar.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {

            }

            @Override
            public void OnFuncClose() {

            }
        });
    }

    @Event({})
    private void setClick(View view) {
        view.getId();
    }

    private void initJGChat() {
        // Caches the logged-in user's IM profile. This only returns a user after the login in
        // reqData has succeeded.
        mMyInfo = JMessageClient.getMyInfo();
        LogUtil.i("当前聊天对象ID：mTargetId=" + mTargetId + "----mJGTargetId=" + mJGTargetId);
        // A non-zero id includes -1 for the support chat. Only the default 0 from a missing extra
        // ends up in the toast branch.
        if (mTargetId != 0) {
            // 单聊
            mIsSingle = true;
            mChatView.setChatTitle(mTitle);
            createChatConv();
            LogUtil.i("极光聊天：mTargetId=" + mTargetId + "---mTargetAppKey=" + mTargetAppKey + "---mConv=" + mConv);
            // The adapter is only created once a conversation exists. Unread counts are cleared
            // because the conversation is now on screen.
            if (mConv != null) {
                mConv.resetUnreadCount();
                // The adapter loads its messages from mConv and sends long presses on bubbles to
                // longClickListener.
                mChatAdapter = new ChattingListAdapter(this, mConv, longClickListener);
                // Must run after the adapter exists, because it installs the accept/decline
                // callback on that adapter.
                inviteCall();
            }
        } else {
            toastShow("这个ID不存在");
        }

        // Hands the adapter to ChatView. When no conversation was found, mChatAdapter is still
        // null at this point.
        mChatView.setChatListAdapter(mChatAdapter);
        // Pulling down the list posts REFRESH_LAST_PAGE with a 1000 ms delay. UIHandler then loads
        // the older page and restores the scroll position.
        mChatView.getListView().setOnDropDownListener(new DropDownListView.OnDropDownListener() {
            @Override
            public void onDropDown() {
                mUIHandler.sendEmptyMessageDelayed(REFRESH_LAST_PAGE, 1000);
            }
        });
        // Scrolls both through ChatView and through scrollToBottom, so the newest message is
        // visible once the list has been laid out.
        mChatView.setToBottom();
        mChatView.setConversation(mConv);
        scrollToBottom();
    }

    private boolean createChatConv() {
        // First looks for an existing local conversation with the target. If none exists it
        // creates one, and if creation returns null it looks up once more. The result says whether
        // mConv ended up non-null, and callers check mConv directly.
        mConv = JMessageClient.getSingleConversation(mJGTargetId, "YOUR_JPUSH_APP_KEY");
        LogUtil.i("聊天对象初始化第一次：" + mConv);
        if (mConv == null) {
            mConv = Conversation.createSingleConversation(mJGTargetId, "YOUR_JPUSH_APP_KEY");
            if (mConv == null) {
                mConv = JMessageClient.getSingleConversation(mJGTargetId, "YOUR_JPUSH_APP_KEY");
            }
        }
        if (mConv == null) {
            return false;
        }
        return true;
    }

    /**
     * Company-side chat creation. The response supplies the chat record id, an optional notice and
     * the job this chat concerns.
     */
    private void createChatByUserCom(int tostaffId) {
        DataInterface.getInstance().createChatByCompany(tostaffId, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                // Parses with fastjson straight into CreateChatByCompanyBean. The user_chat_id is
                // kept at once so the menu actions have an id before the chat info arrives.
                CreateChatByCompanyBean chatBean = JSON.parseObject(json.toString(), CreateChatByCompanyBean.class);
                mUser_chat_id = chatBean.getUser_chat_id();
                String notice = chatBean.getNotice();

                // A non-empty notice is both shown and used as the trigger to send the job card.
                // With an empty notice no card is sent, and only the chat info is loaded.
                if (!TextUtils.isEmpty(notice)) {
                    toastShow(notice);
                    showJobInfo(chatBean);
                }
                // Chains to the chat info request, which refines the fields and overwrites
                // mUser_chat_id again from the info.
                getUserChatInfo(mUser_chat_id);
            }

            @Override
            public void onError(int state, String msg) {
                // State 201 shows an error and leaves the screen. Any other error state only shows
                // the generic timeout string, and onFailed does nothing.
                if (state == 201) {
                    toastShow("错误：201 服务器请求失败！请重试！");
                    animFinish();
                } else {
                    toastShow(getResources().getString(R.string.rq_time));
                }
            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    private void showJobInfo(CreateChatByCompanyBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> extras = new HashMap<String, String>();
        // The "first_job_info" marker of "1" flags this custom message as the opening job card.
        // The remaining keys copy the job fields, with numbers turned into strings.
        extras.put("first_job_info", "1");
        extras.put("company_job_id", String.valueOf(bean.getJob().getCompany_job_id()));
        extras.put("job_name", bean.getJob().getJob_name());
        extras.put("type", bean.getJob().getType());
        extras.put("job_year", bean.getJob().getJob_year());
        extras.put("salary_max", String.valueOf(bean.getJob().getSalary_max()));
        extras.put("salary_min", String.valueOf(bean.getJob().getSalary_min()));
        extras.put("company_address", bean.getJob().getAddress());
        extras.put("content", bean.getJob().getContent());
        extras.put("head", bean.getJob().getHead());
        extras.put("title", bean.getJob().getTitle());
        extras.put("scale", bean.getJob().getScale());
        extras.put("company_id", String.valueOf(bean.getJob().getCompany_id()));
        CustomContent content = new CustomContent();
        content.setExtras(extras);
        // The same map is set both as extras and as all values, so the job fields are present in
        // both parts of the CustomContent.
        content.setAllValues(extras);
        // Relies on mConv already existing. This holds on this path because reqData runs
        // initJGChat before it starts the backend request that leads here.
        final Message message = mConv.createSendMessage(content);
        MessageSendingOptions option = new MessageSendingOptions();
        option.setNeedReadReceipt(false);//不需要已读回执
        // Sent without a read receipt. This method does not add the message to mChatAdapter.
        JMessageClient.sendMessage(message, option);//发送已经存在本地的消息
    }

    /**
     * Seeker-side chat creation. It passes the target as a company id, shows any notice and never
     * sends a job card.
     */
    private void createChatByUser(int company_id) {
        DataInterface.getInstance().createChatByUser(company_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                CreateChatByUserBean chatBean = JSON.parseObject(json.toString(), CreateChatByUserBean.class);
                // Same pattern as the company path: store the record id, toast a non-empty notice,
                // then fetch the chat info.
                mUser_chat_id = chatBean.getUser_chat_id();
                if (!TextUtils.isEmpty(chatBean.getNotice())) {
                    toastShow(chatBean.getNotice());
                }
                getUserChatInfo(mUser_chat_id);
            }

            @Override
            public void onError(int state, String msg) {
                if (state == 201) {
                    toastShow("错误：201 服务器请求失败！请重试！");
                    animFinish();
                } else {
                    toastShow(getResources().getString(R.string.rq_time));
                }
            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    //获取聊天信息
    private void getUserChatInfo(int chat_id) {
        // The support chat has no backend record, so no chat info is requested for it. A loading
        // indicator covers the request and is closed on success, error and failure alike.
        if (mTargetId == -1) {
            return;
        }
        loadingShow();
        DataInterface.getInstance().getChatInfo(chat_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                loadingClose();
                // The parsed bean feeds initChatInfo, and is later read by the menu, invite and
                // report actions. Those actions check it for null and do nothing before it
                // arrives.
                mChatInfoBean = JSON.parseObject(json.toString(), ChatInfoBean.class);
                LogUtil.i("getChatInfo解析完毕");
                initChatInfo();
            }

            @Override
            public void onError(int state, String msg) {
                loadingClose();
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int state, String msg) {
                loadingClose();
                toastShow(getResources().getString(R.string.rq_time));
            }
        });
    }

    //处理聊天信息
    private void initChatInfo() {
        // Nothing is applied until both the bean and its info are present. Until then the status
        // fields keep their default 0, which isBlack treats as not blocked.
        if (mChatInfoBean != null && mChatInfoBean.getInfo() != null) {
            LogUtil.i("极光-聊天对象名称" + mChatInfoBean.getInfo().getTitle() + mChatInfoBean.getInfo().getUsername());
            mUser_chat_id = mChatInfoBean.getInfo().getUser_chat_id();
            mUserHeadPath = mChatInfoBean.getInfo().getR_head();
            mComHeadPath = mChatInfoBean.getInfo().getC_head();
            mPersonal_status = mChatInfoBean.getInfo().getPersonal_status();
            mCompany_status = mChatInfoBean.getInfo().getCompany_status();
            mCompany_user_id = mChatInfoBean.getInfo().getCompany_user_id();
            // Own and target avatar URLs swap with identity. The seeker's own head is r_head, and
            // the company's own head is c_head. Without a conversation there is no adapter to
            // take them.
            if (UserManager.getUserIdentity() == 0) {
                //求职者
                jmui_title.setText(mChatInfoBean.getInfo().getTitle());
                LogUtil.i("用户头像：自己头像=" + mChatInfoBean.getInfo().getR_head());
                LogUtil.i("用户头像：目标头像=" + mChatInfoBean.getInfo().getC_head());
                if (mChatAdapter != null) mChatAdapter.setMeHeadUrl(mChatInfoBean.getInfo().getR_head());
                if (mChatAdapter != null) mChatAdapter.setTargetHeadUrl(mChatInfoBean.getInfo().getC_head());
            } else {
                //企业方
                jmui_title.setText(mChatInfoBean.getInfo().getUsername());
                LogUtil.i("用户头像：自己头像=" + mChatInfoBean.getInfo().getC_head());
                LogUtil.i("用户头像：目标头像=" + mChatInfoBean.getInfo().getR_head());
                if (mChatAdapter != null) mChatAdapter.setMeHeadUrl(mChatInfoBean.getInfo().getC_head());
                if (mChatAdapter != null) mChatAdapter.setTargetHeadUrl(mChatInfoBean.getInfo().getR_head());
            }
            // Company users (identity 1) take company_top, upload the c_head avatar and use title
            // as their IM nickname. Seekers take personal_top, upload r_head and use username. So
            // the uploaded avatar and nickname always belong to the user's own side.
            if (UserManager.getUserIdentity() == 1) {
                mPersonal_top = String.valueOf(mChatInfoBean.getInfo().getCompany_top());
                downloadAvatar(mChatInfoBean.getInfo().getC_head());
                UserManager.upJgUserNickname(mChatInfoBean.getInfo().getTitle());
            } else {
                mPersonal_top = String.valueOf(mChatInfoBean.getInfo().getPersonal_top());
                downloadAvatar(mChatInfoBean.getInfo().getR_head());
                UserManager.upJgUserNickname(mChatInfoBean.getInfo().getUsername());
            }
        }
    }

    //消息处理
    private String sendBlockedNotice() {
        // Returns null when sending is allowed, otherwise the notice to show. Example: for a
        // company user with mPersonal_status 2, isBlack and isBlockedByTarget are both true, so
        // the "refused by the other side" text is returned. With only mCompany_status 2, the "you
        // blocked them" text is returned instead. A null mChatInfoBean always gives null.
        String notMsg = null;
        if (mChatInfoBean != null) {
            if (isBlack()) {
                //判断是否在黑名单
                if (isBlockedByTarget()) {
                    //是不是你在黑名单
                    notMsg = "您的消息已被对方拒收";
                } else {
                    //是不是我拉黑的
                    notMsg = "您已将对方拉入黑名单";
                }
            }
        }
        return notMsg;
    }

    //是否在黑名单中
    private boolean isBlack() {
        // Status 2 on either side counts as blocked. The side that set it decides the wording in
        // sendBlockedNotice.
        if (mCompany_status == 2 || mPersonal_status == 2) {
            // Returns true in both cases, whichever side set the status. For example, company 2
            // with personal 1 returns true.
            return true;
        }
        return false;
    }

    //是你在黑名单中
    private boolean isBlockedByTarget() {
        // Checks the flag of the other side. A company user is blocked by the seeker's status, and
        // a seeker is blocked by the company's status.
        if (UserManager.getUserIdentity() == 1) {
            if (mPersonal_status == 2) {
                return true;
            }
        } else {
            if (mCompany_status == 2) {
                return true;
            }
        }
        return false;
    }


    /**
     * Downloads the avatar through DataInterface.downFile, whose success value is used as a local
     * file path. That file is uploaded as the current user's IM avatar. Download errors and the
     * upload result are only logged or ignored.
     */
    private void downloadAvatar(String path) {
        DataInterface.getInstance().downFile(path, null, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                JMessageClient.updateUserAvatar(new File(json.toString()), new BasicCallback() {
                    @Override
                    public void gotResult(int responseCode, String responseMessage) {
                        LogUtil.i("头像更新到极光成功" + responseMessage);
                    }
                });
            }

            @Override
            public void onError(int state, String msg) {

            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches the title-bar buttons and the bottom-menu items. The menu items only exist
        // after showMenu has inflated and wired them.
        switch (v.getId()) {
            case R.id.chat_user_info:
                // Seekers open the company profile and save the company and job ids together.
                // Company users open the seeker's resume by resume and user id. Both do nothing
                // before the chat info has loaded.
                if (UserManager.getUserIdentity() == 0) {
                    //查看公司资料
                    if (mChatInfoBean == null) {
                        return;
                    }
                    Intent intent = new Intent(myActivity, ComInfoActivity.class);
                    intent.putExtra("company_id", mChatInfoBean.getInfo().getCompany_id());
                    UserManager.saveCompanyJobId(mChatInfoBean.getInfo().getCompany_id(), mCompany_job_id);
                    animStartActivity(intent);
                } else {
                    //查看求职者信息
                    if (mChatInfoBean == null) {
                        return;
                    }
                    Intent intent = new Intent(myActivity, UserInfoActivity.class);
                    intent.putExtra("resume_id", mChatInfoBean.getInfo().getResume_id());
                    intent.putExtra("user_id", mChatInfoBean.getInfo().getPersonal_user_id());
                    animStartActivity(intent);
                }
                break;
            // The pin, block and delete entries all act on mUser_chat_id. Before any create or
            // info response arrives, this is still the default 0.
            case R.id.top_im_layout:
                setChatTop(mUser_chat_id);
                break;
            case R.id.black_im_layout:
                LogUtil.i("拉黑操作");
                setBlackChat(mUser_chat_id);
                break;
            case R.id.delete_chat:
                deleteChat(mUser_chat_id);
                break;
            case R.id.report_chat:
                if (mChatInfoBean == null) {
                    return;
                }
                // Company users report the resume (false), and seekers report the company (true).
                if (UserManager.getUserIdentity() == 1) {
                    reportChat(mChatInfoBean, false);
                } else {
                    reportChat(mChatInfoBean, true);
                }
                break;
            // Auto-reply settings and quick replies are wired only in the company menu layout.
            case R.id.chat_user_au:
                animStartActivity(AutoChatActivity.class);
                break;
            // The menu dialog exists here because this item lives inside it. The quick-reply
            // screen returns with request code 821, which onActivityResult sends as text.
            case R.id.chat_user_fast:
                dialog.dismiss();
                animStartActivityForResult(FastChatActivity.class, 821);
                break;
            case R.id.jmui_return_btn:
                // 返回
                animFinish();
                break;
            case R.id.jmui_right_btn:
                showMenu();
                break;
            default:
                break;
        }
    }

    /**
     * bySeeker true is the seeker reporting the company (CardBean, type 0). false is the company
     * reporting the resume (ComCardBean, type 1). mChatInfoBean must be loaded.
     */
    private void reportChat(ChatInfoBean info, boolean bySeeker) {
        // Closes the bottom menu first, so the report dialog does not open on top of it.
        dialog.dismiss();
        mFragmentView = new ReportDialogFragmentView();
        if (bySeeker) {
            CardBean bean = new CardBean();
            bean.setJob_name("聊天对象");
            bean.setTitle(info.getInfo().getTitle());
            bean.setCompany_job_id(mCompany_job_id);
            // Type 0 pairs with the CardBean for a seeker reporting a company, and type 1 pairs
            // with the ComCardBean for a company reporting a resume.
            mFragmentView.setType(0);
            mFragmentView.setResumeID(bean);
        } else {
            ComCardBean comCardBean = new ComCardBean();
            comCardBean.setUsername(info.getInfo().getUsername());
            comCardBean.setResume_id(info.getInfo().getResume_id());
            mFragmentView.setType(1);
            mFragmentView.setResumeID(comCardBean);
        }
        mFragmentView.setGravity(false);
        mFragmentView.setDimAmount(0.5f);
        mFragmentView.setImg(false);
        mFragmentView.show(getSupportFragmentManager(), "DialogFragmentView");

    }

    private void initEmoticonsKeyBoardBar() {
        // The emoticon pages send clicks to emoticonClickListener. The activity itself is
        // registered for function-panel open and close, so OnFuncPop can keep the list at the
        // bottom.
        ekBar.setAdapter(SimpleCommonUtils.getCommonAdapter(this, emoticonClickListener));

        ekBar.addOnFuncKeyBoardListener(this);
        SimpleAppsGridView gridView;
        // The grid is built with a flag that is true only for the support chat.
        if (mJGTargetId.equals("admin")) {
            gridView = new SimpleAppsGridView(this, true);
        } else {
            gridView = new SimpleAppsGridView(this, false);
        }
        ekBar.addFuncView(gridView);
        // Whenever the input box changes size, for example as lines wrap, the list is scrolled to
        // the bottom so the newest message stays visible.
        ekBar.getEtChat().setOnSizeChangedListener(new EmoticonsEditText.OnSizeChangedListener() {
            @Override
            public void onSizeChanged(int w, int h, int oldw, int oldh) {
                scrollToBottom();
            }
        });
        ekBar.getBtnSend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is refused in order: empty text does nothing, a block shows its notice,
                // and a missing conversation restarts initJGChat. In that last case the text stays
                // in the box for the user to send again.
                String text = ekBar.getEtChat().getText().toString();

                scrollToBottom();
                if (text.equals("")) return;
                if (sendBlockedNotice() != null) {
                    toastShow(sendBlockedNotice());
                } else {
                    TextContent content = new TextContent(text);
                    if (mConv == null) {
                        initJGChat();
                        return;
                    }
                    // Creates the message inside mConv and sends it without a read receipt. The
                    // adapter is given the same Message object so it can show its sending state.
                    final Message message = mConv.createSendMessage(content);

                    MessageSendingOptions option = new MessageSendingOptions();
                    option.setNeedReadReceipt(false);//不需要已读回执
                    JMessageClient.sendMessage(message, option);//发送已经存在本地的消息

                    // Identity 0 is the seeker. Every text a seeker sends here also asks the
                    // backend for the company's automatic reply.
                    if (UserManager.getUserIdentity() == 0) {
                        autoReply();
                    }
                    mChatAdapter.addMsgFromReceiptToList(message);
                    // The input is cleared only after the message has been created and listed, so
                    // a blocked or failed attempt keeps the text.
                    ekBar.getEtChat().setText("");
                }
            }
        });
        ekBar.getVoiceOrText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_voice_or_text:
                        ekBar.toggleVoiceText();
                        // Each toggle hands the voice button the current conversation, adapter and
                        // view. Recordings therefore go to whatever mConv holds at that moment.
                        ekBar.getBtnVoice().initConv(mConv, mChatAdapter, mChatView);
                        break;
                }
            }
        });
    }

    private void initListView() {
        lvChat.setAdapter(mChatAdapter);
        // A touch scroll collapses the keyboard and function panels through ekBar.reset, which
        // gives the list the full height while the user browses. Idle and fling states only log.
        lvChat.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 当不滚动时
                        LogUtil.i("聊天页面滚动监听：SCROLL_STATE_IDLE");
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        LogUtil.i("聊天页面滚动监听：SCROLL_STATE_TOUCH_SCROLL");
                        ekBar.reset();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 正在滚动
                        LogUtil.i("聊天页面滚动监听：SCROLL_STATE_FLING");
                        break;
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onEvent(final MessageEvent event) {
        // Logs the content type and the title extra, then does all list work on the UI thread,
        // because this event callback runs off it.
        final Message message = event.getMessage();
        LogUtil.i("极光收到消息：" + message.getContent().getContentType());
        LogUtil.i("极光收到消息内容：title=" + message.getContent().getStringExtra("title"));
        LogUtil.i("极光收到消息内容：title=" + message.getContent().getStringExtras().get("title"));
        LogUtil.i("极光收到消息内容：title=" + message.getContent().toJson());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only single-chat messages from the current target user and app key are listed.
                // Messages from any other chat are ignored by this screen.
                if (message.getTargetType() == ConversationType.single) {
                    UserInfo targetInfo = (UserInfo) message.getTargetInfo();
                    String targetId = targetInfo.getUserName();
                    String appKey = targetInfo.getAppKey();

                    if (mIsSingle && targetId.equals(mJGTargetId) && appKey.equals(mTargetAppKey)) {
                        // While either side is blocked, incoming messages are not added to the
                        // list. If the message has the same id as the adapter's last message, the
                        // list is only refreshed, so it is not listed twice.
                        if (!isBlack()) {
                            Message lastMsg = mChatAdapter.getLastMsg();
                            if (lastMsg != null && message.getId() == lastMsg.getId()) {
                                mChatAdapter.notifyDataSetChanged();
                            } else {
                                mChatAdapter.addMsgToList(message);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 底部列表滚到底部
     */
    private void scrollToBottom() {
        LogUtil.i("滚动到底部");
        // requestLayout followed by post defers setSelection until after the pending layout pass,
        // so it acts on the list after its size has changed.
        if (lvChat != null) {
            lvChat.requestLayout();
            lvChat.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("滚动底部==" + lvChat.getBottom());
                    lvChat.setSelection(lvChat.getBottom());
                }
            });
        }
    }

    /**
     * The delete key removes input through SimpleCommonUtils.delClick. Big-image emoticons are
     * sent as images from their icon URI, and emoji or text emoticons are inserted at the cursor.
     */
    EmoticonClickListener emoticonClickListener = new EmoticonClickListener() {

        @Override
        public void onEmoticonClick(Object emoticon, int actionType, boolean isDelBtn) {

            if (isDelBtn) {
                SimpleCommonUtils.delClick(ekBar.getEtChat());
            } else {
                if (emoticon == null) {
                    return;
                }
                // Only an EmoticonEntity can be sent as a big image. Any other type with this
                // action is ignored.
                if (actionType == Constants.EMOTICON_CLICK_BIGIMAGE) {
                    if (emoticon instanceof EmoticonEntity) {
                        sendImage(((EmoticonEntity) emoticon).getIconUri());
                    }
                } else {
                    // Content comes from EmojiBean.emoji or EmoticonEntity.getContent. An empty or
                    // unknown result inserts nothing.
                    String content = null;
                    if (emoticon instanceof EmojiBean) {
                        content = ((EmojiBean) emoticon).emoji;
                    } else if (emoticon instanceof EmoticonEntity) {
                        content = ((EmoticonEntity) emoticon).getContent();
                    }

                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    int index = ekBar.getEtChat().getSelectionStart();
                    Editable editable = ekBar.getEtChat().getText();
                    editable.insert(index, content);
                }
            }
        }
    };
    /**
     * Holds the activity through a WeakReference, so a delayed drop-down message still pending
     * after the screen closes does not keep the activity alive.
     */
    private final UIHandler mUIHandler = new UIHandler(this);

    /**
     * Scrolls when the function panel opens, so the latest message stays above the panel.
     */
    @Override
    public void OnFuncPop(int height) {
        LogUtil.i("功能布局弹起=" + height);
        scrollToBottom();
    }

    @Override
    public void OnFuncClose() {
        LogUtil.i("功能布局关闭");
    }

    private static class UIHandler extends Handler {
        private final WeakReference<ChatJGActivity> mActivity;

        public UIHandler(ChatJGActivity activity) {
            mActivity = new WeakReference<ChatJGActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Each message is dropped if the activity has been collected by the time it is
            // handled.
            ChatJGActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    // Shows a group title with its member count from the Bundle, but only when a
                    // conversation exists.
                    case REFRESH_GROUP_NAME:
                        if (activity.mConv != null) {
                            int memberCount = msg.getData().getInt(MEMBERS_COUNT);
                            String groupName = msg.getData().getString(GROUP_NAME);
                            activity.mChatView.setChatTitle(groupName, memberCount);
                        }
                        break;
                    case REFRESH_LAST_PAGE:
                        LogUtil.i("下拉操作");
                        // dropDownToRefresh loads the older page into the adapter, and the list's
                        // drop-down indicator is then closed.
                        activity.mChatAdapter.dropDownToRefresh();
                        activity.mChatView.getListView().onDropDownComplete();
                        // When an older page was loaded, the list jumps to the adapter's offset,
                        // so the message that was on top stays in view. On API 21 and above the
                        // header height is kept as a top gap. With no older page, the list goes to
                        // position 0.
                        if (activity.mChatAdapter.isHasLastPage()) {
                            if (Build.VERSION.SDK_INT >= 21) {
                                activity.mChatView.getListView()
                                        .setSelectionFromTop(activity.mChatAdapter.getOffset(), activity.mChatView.getListView().getHeaderHeight());
                            } else {
                                activity.mChatView.getListView().setSelection(activity.mChatAdapter.getOffset());
                            }
                            activity.mChatAdapter.refreshStartPosition();
                        } else {
                            activity.mChatView.getListView().setSelection(0);
                        }
                        // Passes the adapter's offset back to the list after either branch, so
                        // list and adapter agree on the page boundary.
                        activity.mChatView.getListView().setOffset(activity.mChatAdapter.getOffset());
                        break;

                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells the IM SDK that no conversation is on screen while paused. This matches the
        // enterSingleConversation call in initView.
        JMessageClient.exitConversation();
        ekBar.reset();
    }

    @Override
    protected void onResume() {
        String targetAppKey = getIntent().getStringExtra(TARGET_APP_KEY);
        // Messages collected in JGApplication.removedMessages are removed from the adapter on
        // every resume, then the list is refreshed. Both steps are skipped while no adapter
        // exists.
        if (mChatAdapter != null && JGApplication.removedMessages != null && JGApplication.removedMessages.size() > 0) {
            for (Message message : JGApplication.removedMessages) {
                // Removes from the list the messages collected in JGApplication.removedMessages.
                mChatAdapter.removeMessage(message);
            }
        }
        if (mChatAdapter != null) {
            mChatAdapter.notifyDataSetChanged();
        }
        super.onResume();
        // Only after a permission request has been sent: the RTC engine is re-initialised if
        // RECORD_AUDIO and CAMERA are now granted, and otherwise a long toast asks the user to
        // grant them in settings.
        if (requestPermissionSended) {
            boolean success = AndroidUtils.checkPermission(this, REQUIRED_PERMISSIONS);
            if (success) {
                JMRtcClient.getInstance().reinitEngine();
            } else {
                Toast.makeText(this, "缺少必要权限，音视频引擎初始化失败，请在设置中打开对应权限", Toast.LENGTH_LONG).show();
            }
        }
        requestPermissionSended = false;
    }

    /**
     * A retracted message is handed to the adapter, which removes or replaces its bubble.
     */
    public void onEventMainThread(final MessageRetractEvent event) {
        Message msg = event.getRetractedMessage();
        mChatAdapter.delMsgRetract(msg);
    }

    /**
     * Each receipt entry updates the count of unread receipts for its server message id in the
     * adapter.
     */
    public void onEventMainThread(MessageReceiptStatusChangeEvent event) {
        for (MessageReceiptStatusChangeEvent.MessageReceiptMeta meta : event.getMessageReceiptMetas()) {
            long serverMsgId = meta.getServerMsgId();
            int unReceiptCnt = meta.getUnReceiptCnt();
            mChatAdapter.setUpdateReceiptCount(serverMsgId, unReceiptCnt);
        }
    }

    public void onEventMainThread(ImageEvent event) {
        // Flags come from the function grid. 1 opens the gallery (request 4), 2 opens the camera
        // (request 99) and 3 opens the map (request 24). 4 only checks storage access, 5 and 6
        // start calls of type 1 and 2, and 9 and 8 open invites of type 1 and 2.
        switch (event.getFlag()) {
            case 1:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();
                } else {
                    PictureFileUtil.openGalleryPic(this, 4);
                }
                break;
            // The camera needs camera, storage and audio recording permissions. If any one of them
            // is missing, only a toast is shown and the camera is not opened.
            case 2:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(this,
                        Manifest.permission.RECORD_AUDIO)
                        != PackageManager.PERMISSION_GRANTED
                        ) {
                    Toast.makeText(this, "请在应用管理中打开“相机,读写存储,录音”访问权限！", Toast.LENGTH_LONG).show();
                } else {
                    PictureFileUtil.openCamera(this, 99);
                }
                break;
            case 9:
                invite(1);
                break;
            case 5:
                toCall(1);
                break;
            case 8:
                invite(2);
                break;
            case 3:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在应用管理中打开“位置”访问权限！", Toast.LENGTH_LONG)
                            .show();
                } else {
                    // The map screen is asked to pick a location to send. Its result arrives in
                    // onActivityResult with result code 25, whatever the request code.
                    Intent mapIntent = new Intent(myActivity, MapActivity.class);
                    mapIntent.putExtra("targetId", mTargetId);
                    mapIntent.putExtra(TARGET_APP_KEY, mTargetAppKey);
                    mapIntent.putExtra(GROUP_ID, mGroupId);
                    mapIntent.putExtra("type", 24);
                    mapIntent.putExtra("sendLocation", true);
                    startActivityForResult(mapIntent, 24);
                }
                break;
            case 6:
                toCall(2);
                break;
            case 4:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请在应用管理中打开“读写存储”访问权限！", Toast.LENGTH_LONG).show();
                }
                break;

        }
    }

    private void toCall(int type) {

        // Starts CallActivity with the call type and the target's backend id as a string, under
        // request code 817.
        Intent intent = new Intent(myActivity, CallActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", mTargetId + "");
        animStartActivityForResult(intent, 817);
    }

    /**
     * Logs every RTC callback. Only "onCallInviteReceived" acts: it broadcasts an invitation of
     * type 818 to the app's receiver. The other tags fall through with no effect.
     */
    private void postTextToDisplay(String tag, int statusCode,
                                   String responseMsg, String successText, String failText) {
        LogUtil.i("极光音视频：tag=" + tag + "---statusCode=" + statusCode + "---responseMsg=" + responseMsg + "---successText=" + successText + "---failText=" + failText);
        if (tag.equals("onCallOutgoing")) {
        } else if (tag.equals("onCallMemberOffline")) {
        } else if (tag.equals("onCallError")) {
        } else if (tag.equals("onCallInviteReceived")) {
            Intent intent = new Intent();
            intent.putExtra("type", 818);
            intent.putExtra("call_status", "音频通话邀请");
            intent.setAction("com.pribevo.kuaipin.login");
            //兼容8.0
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ComponentName componentName = new ComponentName(
                        "com.pribevo.kuaipin",//包名
                        "com.pribevo.kuaipin.interfaces.AppReceiver");//接受广播的类
                // On Android 8.0 and later, most implicit broadcasts no longer reach
                // manifest-declared receivers, so the receiver class is named explicitly.
                intent.setComponent(componentName);
            }
            BaseApplication.getAppContext().sendBroadcast(intent);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        LogUtil.i("聊天也回调信息：requestCode=" + requestCode + "---resultCode=" + resultCode);
        // Every result is dropped if the conversation is missing, after starting initJGChat again.
        // Every result is also dropped with a toast while either side is blocked, including
        // results that would only send text.
        if (mConv == null){
            initJGChat();
            LogUtil.i("聊天对象没有初始化成功！");
            return;
        }
        if (sendBlockedNotice() != null) {
            toastShow(sendBlockedNotice());
            return;
        }
        switch (requestCode) {
            // Gallery result: each picked image is decoded from its compressed path when
            // compressed, otherwise from its original path. The bitmap is turned into ImageContent
            // asynchronously, and only a response code of 0 creates a message.
            case 4: {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                for (LocalMedia media : selectList) {
                    LogUtil.d("获取图片路径成功:" + media.getPath());
                    ImageContent.createImageContentAsync(media.isCompressed() ? BitmapFactory.decodeFile(media.getCompressPath()) : BitmapFactory.decodeFile(media.getPath()), new ImageContent.CreateImageContentCallback() {
                        @Override
                        public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {
                            if (responseCode == 0) {
                                final Message message = mConv.createSendMessage(imageContent);
                                // The message is only created here and then handed to the adapter
                                // by id through handleSendMsg, which takes over sending it.
                                handleSendMsg(message.getId());
                            }
                        }
                    });
                }
                break;
            }
            // Camera result. Unlike the gallery branch, it checks data for null and shows a
            // loading indicator per photo, which is closed when the content has been created.
            case 99:
                if (data != null) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        LogUtil.d("获取图片路径成功:" + media.getCompressPath());
                        loadingShow();
                        ImageContent.createImageContentAsync(media.isCompressed() ? BitmapFactory.decodeFile(media.getCompressPath()) : BitmapFactory.decodeFile(media.getPath()), new ImageContent.CreateImageContentCallback() {
                            @Override
                            public void gotResult(int responseCode, String responseMessage, ImageContent imageContent) {
                                if (responseCode == 0) {
                                    final Message message = mConv.createSendMessage(imageContent);
                                    loadingClose();
                                    handleSendMsg(message.getId());
                                }
                            }
                        });
                    }
                }
                break;
            case 814:
                //邀请回调
                if (data == null) {
                    return;
                }
                // Invite result: the returned extras become a CustomContent invitation card. The
                // company address and company name come from the stored user data.
                int company_invite_id = data.getIntExtra("company_invite_id", 0);
                LogUtil.i("极光-邀约-创建完成：" + company_invite_id);
                String zhiwei = data.getStringExtra("zhiwei");
                String shijian = data.getStringExtra("shijian");
                String beizhu = data.getStringExtra("beizhu");
                String salary_min = data.getStringExtra("salary_min");
                String salary_max = data.getStringExtra("salary_max");
                Map<String, String> extras = new HashMap<String, String>();
                extras.put("company_invite_id", String.valueOf(company_invite_id));
                // The "msg" entry is added only when a note was returned. The other entries are
                // put even when their extras are null.
                if (data.getStringExtra("beizhu") != null) {
                    extras.put("msg", data.getStringExtra("beizhu"));
                }
                extras.put("type", data.getStringExtra("type"));
                LogUtil.i("接受的邀请类型：" + data.getStringExtra("type"));
                extras.put("time", shijian);
                extras.put("job_name", zhiwei);
                extras.put("salary_min", salary_min);
                extras.put("salary_max", salary_max);
                extras.put("address",UserManager.getAddress());
                extras.put("title",UserManager.getComName());
                LogUtil.i("极光-邀请"+mConv);
                CustomContent inviteContent = new CustomContent();
                inviteContent.setExtras(extras);
                inviteContent.setAllValues(extras);
                // Sent without a read receipt and listed through addYqMsg, the adapter's path for
                // invitation cards.
                final Message inviteMessage = mConv.createSendMessage(inviteContent);
                MessageSendingOptions option = new MessageSendingOptions();
                option.setNeedReadReceipt(false);//不需要已读回执
                JMessageClient.sendMessage(inviteMessage, option);//发送已经存在本地的消息
                mChatAdapter.addYqMsg(inviteMessage);
                break;
            case 821:
                //此回调针对聊天快捷回复
                dialog.dismiss();
                if (data == null) {
                    return;
                }
                // Quick-reply result: an empty or missing reply stops here. A non-empty reply
                // follows the same path as the send button, minus the seeker auto-reply.
                String msg = data.getStringExtra("msg");
                if (TextUtils.isEmpty(msg)) {
                    break;
                } else {
                    LogUtil.i("快捷回复回调:" + msg);
                }
                scrollToBottom();
                if (msg.equals("")) return;
                if (sendBlockedNotice() != null) {
                    toastShow(sendBlockedNotice());
                } else {
                    TextContent content = new TextContent(msg);
                    if (mConv == null) {
                        initJGChat();
                        return;
                    }
                    final Message textMessage = mConv.createSendMessage(content);

                    MessageSendingOptions textOption = new MessageSendingOptions();
                    textOption.setNeedReadReceipt(false);//不需要已读回执
                    JMessageClient.sendMessage(textMessage, textOption);//发送已经存在本地的消息
                    mChatAdapter.addMsgFromReceiptToList(textMessage);
                    ekBar.getEtChat().setText("");
                }
                break;

        }
        /**
         * 以下这段代码为地图发送位置所回传的latitude,longitude。
         */
        if (resultCode == 25) {
            // A location result comes back with result code 25 and is handled after the switch. It
            // carries latitude, longitude, the map scale from "mapview", a street address, and a
            // snapshot path stored as the "path" string extra.
            double latitude = data.getDoubleExtra("latitude", 0);
            double longitude = data.getDoubleExtra("longitude", 0);
            int scale = data.getIntExtra("mapview", 0);
            String address = data.getStringExtra("street");
            String img = data.getStringExtra("path");
            LocationContent locationContent = new LocationContent(latitude, longitude, scale, address);
            locationContent.setStringExtra("path", img);
            final Message locationMsg = mConv.createSendMessage(locationContent);
            MessageSendingOptions locationOption = new MessageSendingOptions();
            // Location messages are the only ones here sent with a read receipt requested.
            locationOption.setNeedReadReceipt(true);//需要已读回执
            JMessageClient.sendMessage(locationMsg, locationOption);//发送已经存在本地的消息
            mChatAdapter.addMsgFromReceiptToList(locationMsg);
            // An optional "customMsg" id, -1 when absent, points to a message already stored in
            // mConv. That message is also added to the list.
            int id = data.getIntExtra("customMsg", -1);
            if (-1 != id) {
                Message customMsg = mConv.getMessage(id);
                mChatAdapter.addMsgToList(customMsg);
            }
            mChatView.setToBottom();
        }
    }

    private void sendImage(String path) {
        String image = path.substring(7);
        ImageContent.createImageContentAsync(new File(image), new ImageContent.CreateImageContentCallback() {
            @Override
            public void gotResult(int responseCode, String responseMessage, ImageContent content) {
                if (responseCode == 0) {
                    // Successful image content gets an extra string before the message is created
                    // and handed to handleSendMsg. A failure shows the SDK's response message.
                    content.setStringExtra("jiguang", "xiong");
                    final Message message = mConv.createSendMessage(content);
                    handleSendMsg(message.getId());
                } else {
                    toastShow(responseMessage);
                }
            }
        });

    }

    public void showMenu() {
        View v = null;
        // A new Dialog and layout are made on every open. Seekers get chat_dialog_layout and
        // company users get chat_com_dialog_layout, and initBottomMenu wires whichever was
        // inflated.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);

        if (UserManager.getUserIdentity() == 0) {
            v = LayoutInflater.from(this).inflate(R.layout.chat_dialog_layout, null);
        } else {
            v = LayoutInflater.from(this).inflate(R.layout.chat_com_dialog_layout, null);
        }
        initBottomMenu(v);
        dialog.setContentView(v);
        Window dialogWindow = dialog.getWindow();
        // Without a window the dialog is not shown, although the dialog field already points at
        // it.
        if (dialogWindow == null) {
            return;
        }
        // Anchors the sheet to the bottom edge at full width, with the height of its content.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    private void initBottomMenu(View v) {
        RelativeLayout top_im_layout = (RelativeLayout) v.findViewById(R.id.top_im_layout);
        top_im_layout.setOnClickListener(this);
        RelativeLayout black_im_layout = (RelativeLayout) v.findViewById(R.id.black_im_layout);
        black_im_layout.setOnClickListener(this);
        TextView chat_user_info = (TextView) v.findViewById(R.id.chat_user_info);
        chat_user_info.setOnClickListener(this);
        TextView report_chat = (TextView) v.findViewById(R.id.report_chat);
        report_chat.setOnClickListener(this);
        TextView delete_chat = (TextView) v.findViewById(R.id.delete_chat);
        delete_chat.setOnClickListener(this);
        mBlack_im_img = (ImageView) v.findViewById(R.id.black_im_img);
        mIm_top_img = (ImageView) v.findViewById(R.id.im_top_img);
        // Auto-reply and quick-reply items exist only in the company layout. Looking them up in
        // the seeker layout is therefore avoided.
        if (UserManager.getUserIdentity() == 1) {
            TextView chat_user_au = (TextView) v.findViewById(R.id.chat_user_au);
            chat_user_au.setOnClickListener(this);
            TextView chat_user_fast = (TextView) v.findViewById(R.id.chat_user_fast);
            chat_user_fast.setOnClickListener(this);
        } else {
            if (mCompany_job_id == 0) {
                report_chat.setVisibility(View.GONE);
            }
        }
        // Re-applies a stored block each time the menu opens, and blackStatus also repeats the IM
        // blacklist call. When not blocked, neither image tag is touched here and the block image
        // keeps its layout default.
        if (isBlack()) {
            if (!isBlockedByTarget()) {
                //黑名单
                blackStatus(true);
            } else {
                blackStatus(false);
            }
        }

        // The pin state comes from the local ImUtils record for mTargetId. setPinned also writes
        // that record back.
        setPinned(ImUtils.isTop(String.valueOf(mTargetId)));
    }

    private void blackStatus(boolean blocked) {
        // Updates the image and tag, adds the target to or removes it from the IM blacklist, and
        // sets the current side's status field. Example: a company user blocking ends with
        // mCompany_status 2, so sendBlockedNotice returns the "you blocked them" text. The
        // blacklist result is only logged.
        if (blocked) {
            mBlack_im_img.setImageResource(R.drawable.im_top);
            mBlack_im_img.setTag(true);
            List<String> blackList = new ArrayList<>();
            blackList.add(mJGTargetId);
            JMessageClient.addUsersToBlacklist(blackList, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtil.i("用户加入黑名单成功i=" + responseCode + "---s=" + responseMessage);
                }
            });
        } else {
            mBlack_im_img.setImageResource(R.drawable.im_heimingdan);
            mBlack_im_img.setTag(false);
            List<String> blackList = new ArrayList<>();
            blackList.add(mJGTargetId);
            JMessageClient.delUsersFromBlacklist(blackList, new BasicCallback() {
                @Override
                public void gotResult(int responseCode, String responseMessage) {
                    LogUtil.i("用户移除黑名单成功i=" + responseCode + "---s=" + responseMessage);
                }
            });
        }
        // Only the current user's own side is written: the company status for identity 1 and the
        // personal status otherwise. The other side's status from the chat info is left as loaded.
        if (UserManager.getUserIdentity() == 1) {
            if (blocked) {
                mCompany_status = 2;
            } else {
                mCompany_status = 1;
            }
        } else {
            if (blocked) {
                mPersonal_status = 2;
            } else {
                mPersonal_status = 1;
            }
        }
    }

    /**
     * Persists the pin flag for mTargetId through ImUtils and sets the image. The Boolean tag is
     * what setChatTop reads to decide the next toggle.
     */
    private void setPinned(boolean pinned) {
        if (pinned) {
            ImUtils.setTop(String.valueOf(mTargetId));
            mIm_top_img.setImageResource(R.drawable.im_top);
            mIm_top_img.setTag(true);
        } else {
            ImUtils.unTop(String.valueOf(mTargetId));
            mIm_top_img.setImageResource(R.drawable.im_heimingdan);
            mIm_top_img.setTag(false);
        }
    }

    /**
     * Registers the message id with the adapter's send handling, then scrolls ChatView to the
     * bottom.
     */
    private void handleSendMsg(int id) {
        mChatAdapter.setSendMsgs(id);
        mChatView.setToBottom();
    }

    /**
     * Long-pressing a plain text bubble, one without a "businessCard" extra, offers copy in either
     * direction. Other received messages offer forward and delete. Other sent messages get no
     * menu.
     */
    private ChattingListAdapter.ContentLongClickListener longClickListener = new ChattingListAdapter.ContentLongClickListener() {
        @Override
        public void onContentLongClick(final int position, final View view) {

            final Message msg = mChatAdapter.getMessage(position);
            if (msg == null) {
                return;
            }
            // The cast to TextContent runs only after the && has confirmed the text type, so other
            // contents never reach it.
            if (msg.getContentType() == ContentType.text && ((TextContent) msg.getContent()).getStringExtra("businessCard") == null) {
                if (msg.getDirect() == MessageDirect.receive) {

                    // Anchors the tip at the bubble's horizontal centre and bottom edge, as in the
                    // received-text branch.
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // location[0] is the bubble's screen x and location[1] its screen y; the tip
                    // anchors at the bubble's horizontal centre and bottom edge.
                    float top = location[1];
                    float left = location[0];
                    new TipView.Builder(ChatJGActivity.this, mChatView, (int) left + view.getWidth() / 2,
                            (int) top + view.getHeight())
                            .addItem(new TipItem("复制"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String item, int id) {
                                    if (id == 0) {
                                        if (msg.getContentType() == ContentType.text) {
                                            String text = ((TextContent) msg.getContent()).getText();
                                            // API levels above 11 copy the text to the content
                                            // ClipboardManager as plain text. The legacy branch
                                            // uses android.text.ClipboardManager.
                                            if (android.os.Build.VERSION.SDK_INT > 11) {
                                                ClipboardManager clip = (ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                clip.setPrimaryClip(ClipData.newPlainText("Simple text", text));
                                            } else {
                                                android.text.ClipboardManager clip = (android.text.ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                if (clip.hasText()) {
                                                    clip.getText();
                                                }
                                            }
                                            Toast.makeText(ChatJGActivity.this, "已复制", Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(ChatJGActivity.this, "只支持复制文字", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).create();


                } else {

                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float top = location[1];
                    float left = location[0];
                    new TipView.Builder(ChatJGActivity.this, mChatView, (int) left + view.getWidth() / 2,
                            (int) top + view.getHeight())
                            .addItem(new TipItem("复制"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String item, int id) {
                                    if (id == 0) {
                                        if (msg.getContentType() == ContentType.text) {
                                            String text = ((TextContent) msg.getContent()).getText();
                                            if (android.os.Build.VERSION.SDK_INT > 11) {
                                                ClipboardManager clip = (ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                clip.setPrimaryClip(ClipData.newPlainText("Simple text", text));
                                            } else {
                                                android.text.ClipboardManager clip = (android.text.ClipboardManager) myActivity.getSystemService(Context.CLIPBOARD_SERVICE);
                                                if (clip.hasText()) {
                                                    clip.getText();
                                                }
                                            }
                                            Toast.makeText(ChatJGActivity.this, "已复制", Toast.LENGTH_SHORT).show();

                                        } else {
                                            Toast.makeText(ChatJGActivity.this, "只支持复制文字", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).create();
                }
            } else {
                if (msg.getDirect() == MessageDirect.receive) {
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    float top = location[1];
                    float left = location[0];
                    new TipView.Builder(ChatJGActivity.this, mChatView, (int) left + view.getWidth() / 2,
                            (int) top + view.getHeight())
                            .addItem(new TipItem("转发"))
                            .addItem(new TipItem("删除"))
                            .setOnItemClickListener(new TipView.OnItemClickListener() {
                                @Override
                                public void onItemClick(String item, int id) {
                                    // Item id 1 is the second entry, delete. It removes the
                                    // message from local conversation storage and from the list.
                                    // Id 0, forward, only logs.
                                    if (id == 1) {
                                        //删除
                                        mConv.deleteMessage(msg.getId());
                                        mChatAdapter.removeMessage(msg);
                                    } else {
                                        LogUtil.i("ForwardMsgActivity");
                                    }
                                }

                                @Override
                                public void dismiss() {

                                }
                            }).create();
                }
            }
        }
    };

    /**
     * Every callback logs and forwards a tag to postTextToDisplay, which acts only on an incoming
     * call invitation. Connected and joined surface views get weight-1 LinearLayout params so they
     * share the row.
     */
    JMRtcListener jmRtcListener = new JMRtcListener() {
        @Override
        public void onEngineInitComplete(final int errCode, final String errDesc) {
            super.onEngineInitComplete(errCode, errDesc);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("极光音视频-初始化成功：errCode =" + errCode + " err Desc = " + errDesc);
                }
            });
        }

        @Override
        public void onCallOutgoing(JMRtcSession session) {
            super.onCallOutgoing(session);
            Log.d(TAG, "onCallOutgoing invoked!. session = " + session);
            postTextToDisplay("onCallOutgoing", 0, "", "通话已播出 \nsession " + session.toString(), "");
        }

        @Override
        public void onCallInviteReceived(JMRtcSession session) {
            super.onCallInviteReceived(session);
            Log.d(TAG, "onCallInviteReceived invoked!. session = " + session);
            postTextToDisplay("onCallInviteReceived", 0, "", "收到通话邀请 \nsession " + session.toString(), "");
        }

        @Override
        public void onCallOtherUserInvited(UserInfo fromUserInfo, List<UserInfo> invitedUserInfos, JMRtcSession session) {
            super.onCallOtherUserInvited(fromUserInfo, invitedUserInfos, session);
            Log.d(TAG, "onCallOtherUserInvited invoked!. session = " + session + " from user = " + fromUserInfo
                    + " invited user = " + invitedUserInfos);
            postTextToDisplay("onCallOtherUserInvited", 0, "", "通话中有其他人被邀请\ninviter =  " + fromUserInfo.getUserID()
                    + "\ninvited user =  " + invitedUserInfos + "\nsession " + session.toString(), "");
        }

        @Override
        public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
            super.onCallConnected(session, localSurfaceView);
            Log.d(TAG, "onCallConnected invoked!. session = " + session + " localSerfaceView = " + localSurfaceView);
            postTextToDisplay("onCallConnected", 0, "", "通话连接已建立\nsession " + session.toString(), "");
            localSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }

        @Override
        public void onCallMemberJoin(UserInfo joinedUserInfo, SurfaceView remoteSurfaceView) {
            super.onCallMemberJoin(joinedUserInfo, remoteSurfaceView);
            Log.d(TAG, "onCallMemberJoin invoked!. joined user  = " + joinedUserInfo + " remoteSerfaceView = " + remoteSurfaceView);
            postTextToDisplay("onCallMemberJoin", 0, "", "有其他人加入通话\njoinedUser = " + joinedUserInfo, "");
            remoteSurfaceView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
        }

        // Only logs how many permissions are missing.
        @Override
        public void onPermissionNotGranted(String[] requiredPermissions) {
            Log.d(TAG, "[onPermissionNotGranted] permission = " + requiredPermissions.length);
        }

        @Override
        public void onCallMemberOffline(UserInfo leavedUserInfo, JMRtcClient.DisconnectReason reason) {
            super.onCallMemberOffline(leavedUserInfo, reason);
            Log.d(TAG, "onCallMemberOffline invoked!. leave user = " + leavedUserInfo + " reason = " + reason);
            postTextToDisplay("onCallMemberOffline", 0, "", "有人退出通话\nleavedUser = " + leavedUserInfo + "\nreason = " + reason, "");
        }

        @Override
        public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
            super.onCallDisconnected(reason);
            Log.d(TAG, "onCallDisconnected invoked!. reason = " + reason);
            postTextToDisplay("onCallDisconnected", 0, "", "本地通话连接断开\nreason = " + reason, "");
        }

        @Override
        public void onCallError(int errorCode, String desc) {
            super.onCallError(errorCode, desc);
            Log.d(TAG, "onCallError invoked!. errCode = " + errorCode + " desc = " + desc);
            postTextToDisplay("onCallError", 0, "", "通话发生错误\nerrorCode = " + errorCode + "\ndesc = " + desc, "");
        }

        @Override
        public void onRemoteVideoMuted(UserInfo remoteUser, boolean isMuted) {
            super.onRemoteVideoMuted(remoteUser, isMuted);
            Log.d(TAG, "onRemoteVideoMuted invoked!. remote user = " + remoteUser + " isMuted = " + isMuted);
        }
    };

    private void deleteChat(int chat_id) {
        // On backend success, removes the local record for mTargetId and leaves the screen. Errors
        // and failures leave everything unchanged.
        DataInterface.getInstance().deleteChatList(chat_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object newsBean) {
                LogUtil.i("移除成功");
                ImUtils.deleteIm(String.valueOf(mTargetId));
                animFinish();
            }

            @Override
            public void onError(int state, String msg) {

            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    public void setChatTop(int chat_id) {
        DataInterface.getInstance().chatTop(chat_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object newsBean) {
                // The backend call toggles the pin. Locally the state flips from the image tag, so
                // true becomes unpinned and false becomes pinned.
                toastShow("操作成功");
                // Reads the tag that setPinned sets in initBottomMenu. The menu has to have been
                // shown first, which is the only way this is reached from top_im_layout.
                if ((boolean) (mIm_top_img.getTag())) {
                    setPinned(false);
                } else {
                    setPinned(true);
                }
            }

            @Override
            public void onError(int state, String msg) {

            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    private void setBlackChat(int chat_id) {
        // The backend call toggles blocking. Locally, isBlack decides the direction, and it looks
        // at both sides. Example: a seeker whose company has blocked them (mCompany_status 2) gets
        // blackStatus(false), which sets mPersonal_status to 1 and leaves the company's 2 in
        // place.
        DataInterface.getInstance().blackListStatus(chat_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object newsBean) {
                toastShow("设置成功！");
                if (isBlack()) {
                    blackStatus(false);
                } else {
                    blackStatus(true);
                }
            }

            @Override
            public void onError(int state, String msg) {

            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }


    /**
     * 自动回复
     */
    private void autoReply() {
        // Asks the backend for the company's auto reply, keyed by mCompany_user_id. A non-empty
        // "message" field becomes a local AuMsg added to the list only; it is not sent through IM.
        DataInterface.getInstance().autoReply(mCompany_user_id, new OnResponseListener() {
            @Override
            public void onSuccess(Object json) {
                JSONObject object = JSON.parseObject(json.toString());
                String msg = object.getString("message");
                if (!TextUtils.isEmpty(msg)) {
                    AuMsg auMsg = new AuMsg();
                    auMsg.setContent(new TextContent(msg));
                    mChatAdapter.addMsgToList(auMsg);
                }
            }

            @Override
            public void onError(int state, String msg) {

            }

            @Override
            public void onFailed(int state, String msg) {

            }
        });
    }

    /**
     * Does nothing until mChatInfoBean has loaded, because the seeker's head and username are
     * read from it.
     */
    private void invite(int type) {
        // Opens the invite form for the seeker, passing the target id, invite type, avatar and
        // name. The result returns under request code 814.
        if (mChatInfoBean == null) {
            return;
        }
        Intent intent = new Intent(myActivity, InviteActivity.class);
        intent.putExtra("seeker_id", mTargetId);
        intent.putExtra("type", type);
        intent.putExtra("head", mChatInfoBean.getInfo().getR_head());
        intent.putExtra("user_name", mChatInfoBean.getInfo().getUsername());
        animStartActivityForResult(intent, 814);
    }

    private void inviteCall() {
        // Runs only when an adapter exists. The adapter calls back when the user accepts or
        // declines an invitation card, passing the card's extras map.
        if (mChatAdapter != null) {
            mChatAdapter.setOnInviteCall(new ChattingListAdapter.OnInviteCall() {
                @Override
                public void onSuccess(boolean accepted, Map<String, String> map) {
                    LogUtil.i("准备发出回执的参数：" + map.toString());
                    Map<String, String> extras = new HashMap<String, String>();
                    // The reply carries isYes "1" or "0". It copies the invite id and job name,
                    // and passes the card's "type" as call_type and its "time" as job_time.
                    if (accepted) {
                        extras.put("isYes", "1");
                    } else {
                        extras.put("isYes", "0");
                    }

                    extras.put("company_invite_id", map.get("company_invite_id"));
                    extras.put("job_name", map.get("job_name"));
                    extras.put("call_type", map.get("type"));
                    String userName = "---";
                    // The catch keeps "---" as the name when reading the IM nickname throws, for
                    // example when there is no logged-in user info.
                    try {
                        userName = JMessageClient.getMyInfo().getNickname();
                    }catch (Exception e){

                    }
                    extras.put("user_name", userName);
                    extras.put("job_time", map.get("time"));
                    CustomContent content = new CustomContent();
                    content.setExtras(extras);
                    content.setAllValues(extras);
                    // Sent without a read receipt and listed through addYqMsg, like an outgoing
                    // invitation.
                    final Message message = mConv.createSendMessage(content);
                    LogUtil.i("发出的回执信息："+message.toJson());
                    MessageSendingOptions option = new MessageSendingOptions();
                    option.setNeedReadReceipt(false);//不需要已读回执
                    JMessageClient.sendMessage(message, option);//发送已经存在本地的消息
                    LogUtil.i("回执444");
                    mChatAdapter.addYqMsg(message);
                    LogUtil.i("回执555");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears unread counts once more on close, so messages that arrived while the screen was
        // open are not counted as unread.
        if (mConv != null){
            mConv.resetUnreadCount();
        }
        // Leaves the IM foreground conversation, matching the enter in initView and the exit in
        // onPause.
        JMessageClient.exitConversation();
    }
}
