/*
 * Backs a chat ListView with a JMessage conversation: it keeps the messages oldest first, gives
 * each one of twenty view types from its content type, direction and extras, and binds each row
 * itself or through ChatItemController. The constructors load the newest page. Drop-down refresh
 * prepends older pages, and the add methods append new messages. A FIFO queue sends pending
 * messages one at a time, and each completion callback starts the next. Custom messages render job
 * invitations, first-job cards and invitation replies. A job seeker's accept or refuse goes to the
 * server through DataInterface, and the stored invitation status is then fetched back into the
 * row's buttons.
 */
package com.pribevo.kuaipin.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.FileContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.company.ComInfoActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatItemController;
import com.pribevo.kuaipin.activity.im.jg.DialogCreator;
import com.pribevo.kuaipin.activity.im.jg.HandleResponseCode;
import com.pribevo.kuaipin.activity.im.jg.TimeFormat;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.InviteByIdBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.xutils.common.util.LogUtil;

/**
 * The row at position i is mMsgList.get(i), so every change to mMsgList must be followed by
 * notifyDataSetChanged for the ListView to see it.
 */
public class ChattingListAdapter extends BaseAdapter {

    /**
     * Scratch list for delMsgRetract: it is recreated on each call and holds the rows being
     * replaced.
     */
    List<Message> forDel;
    /**
     * Index where delMsgRetract inserts the replacement message; it is reset to 0 on each call.
     */
    int retractIndex;

    private LayoutInflater mInflater;
    private ContentLongClickListener mLongClickListener;
    private Context mContext;
    private BaseFragmentActivity mActivity;
    private Conversation mConv;
    private Dialog mDialog;
    private ChatItemController mController;
    /**
     * Ordered oldest first: the loaded pages are reversed, older pages are inserted at index 0 and
     * new messages are appended at the end.
     */
    private List<Message> mMsgList = new ArrayList<>();
    private int mWidth;
    //消息起始位置
    private int mStart;
    /**
     * Page size used for the first load, for drop-down refresh and for spacing the time headers in
     * getView.
     */
    public static final int PAGE_MESSAGE_COUNT = 18;
    /**
     * Size of the most recently loaded page. It starts at a full page, so getView places its time
     * headers on multiples of 18 until a refresh loads a different count.
     */
    private int mOffset = PAGE_MESSAGE_COUNT;
    /**
     * The head is the message currently being sent; sendNextImgMsg's completion callback removes
     * it and starts the next one.
     */
    private Queue<Message> mMsgQueue = new LinkedList<Message>();
    /**
     * Holds the matches that removeMessage takes out of mMsgList.
     */
    List<Message> del = new ArrayList<>();
    /**
     * Set by dropDownToRefresh: true when the last refresh found older messages, false when it
     * found none.
     */
    private boolean mHasLastPage = false;
    private long mGroupId;
    private String mMeHeadUrl; // 我方头像Url
    private String mTargetHeadUrl; // 对方头像Url

    /**
     * Group-conversation constructor: conv must be a group conversation, because its target info
     * is cast to GroupInfo further down.
     */
    public ChattingListAdapter(Context context, Conversation conv,
                               ContentLongClickListener listener, int flag) {
        mContext = context;
        mActivity = (BaseFragmentActivity) context;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mInflater = LayoutInflater.from(mContext);
        mConv = conv;
        //未读消息多于一页时，一次加载全部未读消息
        if (mConv.getUnReadMsgCnt() > PAGE_MESSAGE_COUNT) {
            // With more unread messages than a page, all of them are loaded so none stays hidden;
            // for example 25 unread gives 25 messages and mStart 25, while mOffset stays 18.
            mMsgList = mConv.getMessagesFromNewest(0, mConv.getUnReadMsgCnt());
            mStart = mConv.getUnReadMsgCnt();
        } else {
            mMsgList = mConv.getMessagesFromNewest(0, mOffset);
            mStart = mOffset;
        }
        // getMessagesFromNewest returns newest first; reversing puts the oldest at the top so the
        // newest shows at the bottom.
        reverse(mMsgList);
        mLongClickListener = listener;
        // The controller receives this same list object, so messages added here are seen by its
        // handlers.
        mController = new ChatItemController(this, mActivity, conv,
                mMsgList, dm.density, listener);
        mGroupId = ((GroupInfo) mConv.getTargetInfo()).getGroupID();
        // Any loaded image message still in the created state is queued and its sending starts.
        checkSendingImgMsg();
    }

    /**
     * Constructor for single or group conversations; it always loads the newest page of up to 18
     * messages, whatever the unread count.
     */
    public ChattingListAdapter(BaseFragmentActivity context, Conversation conv,
                               ContentLongClickListener listener) {
        mContext = context;
        mActivity = context;
        DisplayMetrics dm = new DisplayMetrics();
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        mWidth = dm.widthPixels;
        mInflater = LayoutInflater.from(mContext);
        mConv = conv;
        mMsgList = mConv.getMessagesFromNewest(0, mOffset);
        reverse(mMsgList);
        mLongClickListener = listener;
        mController = new ChatItemController(this, mActivity, conv,
                mMsgList, dm.density, listener);
        mStart = mOffset;
        // In a single chat the peer's avatar is fetched; when that succeeds, the rows are redrawn
        // so getView can show it.
        if (mConv.getType() == ConversationType.single) {
            UserInfo info = (UserInfo) mConv.getTargetInfo();
            if (!TextUtils.isEmpty(info.getAvatar())) {
                info.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        if (status == 0) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }

        } else {
            // Group conversations only record the group id here.
            mGroupId = ((GroupInfo) mConv.getTargetInfo()).getGroupID();
        }


        //检查待发送的图片消息并发送
        checkSendingImgMsg();
    }

    /**
     * Used by getView for sent rows whose sender has no SDK avatar; it does not redraw by itself.
     */
    public void setMeHeadUrl(String url) {
        mMeHeadUrl = url;
    }


    /**
     * Used for received rows whose sender has no SDK avatar; setting it redraws the rows straight
     * away.
     */
    public void setTargetHeadUrl(String url) {
        mTargetHeadUrl = url;
        notifyDataSetChanged();
    }
    /**
     * An empty list is left as it is; otherwise its order is flipped in place.
     */
    private void reverse(List<Message> msgList) {
        if (msgList.size() > 0) {
            // adjust time order
            Collections.reverse(msgList);
        }
    }

    //聊天气泡下拉刷新并展示更多消息
    public void dropDownToRefresh() {
        // Fetches the next older page: the start index equals the count already loaded, so the
        // newest mMsgList.size() messages are skipped.
        if (mConv != null) {
            List<Message> msgList = mConv.getMessagesFromNewest(mMsgList.size(),
                    PAGE_MESSAGE_COUNT);

            if (msgList != null) {
                // Each message is inserted at index 0. The batch comes newest first, so its oldest
                // message ends up at the top. For example, with 18 loaded and 40 stored, messages
                // 18 to 35 from newest are put before the current rows.
                for (Message msg : msgList) {
                    mMsgList.add(0, msg);
                }
                // A non-empty page may contain image messages created but not yet sent, so the
                // queue is checked again.
                if (msgList.size() > 0) {
                    checkSendingImgMsg();
                    // update offset
                    mOffset = msgList.size();
                    // mOffset now holds the page size, which moves where getView places its time
                    // headers; a caller can read the new count with getOffset and add it with
                    // refreshStartPosition.
                    mHasLastPage = true;
                } else {
                    // No older messages: mOffset becomes 0 and isHasLastPage reports false.
                    mOffset = msgList.size();
                    mHasLastPage = false;
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * True only after a drop-down refresh that found older messages.
     */
    public boolean isHasLastPage() {
        return mHasLastPage;
    }

    /**
     * Number of messages added by the last load; the UI can use it to keep the scroll position
     * after a refresh.
     */
    public int getOffset() {
        return mOffset;
    }

    /**
     * refresh message list start position
     * 下拉刷新后，获取消息的重新开始位置。
     */
    public void refreshStartPosition() {
        // Adds the size of the last loaded page, so call it once after each dropDownToRefresh.
        mStart += mOffset;
    }

    /**
     * Called for each message appended at the bottom, so the count of messages held stays in step.
     */
    private void incrementStartPosition() {
        mStart += 1;
    }


    //检查图片消息并添加到发送队列
    private void checkSendingImgMsg() {
        // Taken before the scan, so the check below sees whether a send was already running.
        boolean idle = mMsgQueue.isEmpty();
        // Only image messages still in the created state and not already queued are added, so
        // scanning the list twice adds nothing twice.
        for (Message msg : mMsgList) {
            if (msg.getStatus() == MessageStatus.created
                    && msg.getContentType() == ContentType.image && !mMsgQueue.contains(msg)) {
                mMsgQueue.offer(msg);
            }
        }
        // A queue that was not empty has its head in flight already; its callback sends the rest.
        if (idle && mMsgQueue.size() > 0) {
            Message msg = mMsgQueue.element();
            if (mConv.getType() == ConversationType.single) {
                sendNextImgMsg(msg);
            } else {
                sendNextImgMsg(msg);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 向消息队列中插入消息，取出图片消息并发送
     **/
    public void setSendMsgs(int id) {
        //按ID获取会话中的消息，添加到列表和发送队列中；同时消息数量+1
        Message msg = mConv.getMessage(id);
        // Every message found by id is queued, whatever its content type; a null lookup adds
        // nothing, but the head of the queue is still looked at below.
        if (msg != null) {
            mMsgList.add(msg);
            incrementStartPosition();
            // The message goes into both the visible list and the send queue, so it shows at once
            // and is sent in its turn.
            mMsgQueue.offer(msg);
        }

        // With msg null, the head cannot equal it, so the code only redraws and returns.
        if (mMsgQueue.size() > 0) {
            // Only the message just queued is sent, and only when it heads the queue; a head still
            // in flight sends the one behind it from its completion callback.
            Message m = mMsgQueue.element();
            if (m != msg) {
                notifyDataSetChanged();
                return;
            }
            if (mConv.getType() == ConversationType.single) {
                UserInfo info = (UserInfo) m.getTargetInfo();
                sendNextImgMsg(m);
            } else {
                sendNextImgMsg(m);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sends the message with read receipts requested, then sets the callback that moves the queue
     * forward, so sends run one after another.
     */
    private void sendNextImgMsg(final Message msg) {
        MessageSendingOptions options = new MessageSendingOptions();
        // Read receipts are requested for every message sent through this queue.
        options.setNeedReadReceipt(true);
        JMessageClient.sendMessage(msg, options);
        //**************************配置下条消息发送完毕回调*****************************
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Drops the finished head; the next head, if any, is sent at once.
                mMsgQueue.poll();
                if (!mMsgQueue.isEmpty()) {
                    sendNextImgMsg(mMsgQueue.element());
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Appends at the bottom and counts it in the start position; the message is not sent or queued
     * here.
     */
    public void addMsgToList(Message msg) {
        LogUtil.i("添加消息到列表:" + msg.getId());
        mMsgList.add(msg);
        incrementStartPosition();
        notifyDataSetChanged();
    }

    /**
     * Appends the whole batch without changing the start position.
     */
    public void addMsgListToList(List<Message> msgList) {
        mMsgList.addAll(msgList);
        notifyDataSetChanged();
    }

    /**
     * Appends a message whose sending is started elsewhere; the row is not redrawn here and
     * appears on the next redraw.
     */
    public void addMsgFromReceiptToList(Message msg) {
        mMsgList.add(msg);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                // Only a successful send counts the message in the start position. Either way the
                // rows are redrawn so the send state updates; a failure is reported through
                // HandleResponseCode.
                if (status == 0) {
                    incrementStartPosition();
                    notifyDataSetChanged();
                } else {
                    HandleResponseCode.onHandle(mContext, status, false);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Same flow as addMsgFromReceiptToList, used for invitation messages, with the send result
     * logged.
     */
    public void addYqMsg(Message msg) {
        mMsgList.add(msg);
        msg.setOnSendCompleteCallback(new BasicCallback() {
            @Override
            public void gotResult(int status, String desc) {
                LogUtil.i("极光-发送邀请-回调：i=" + status + " s=" + desc);
                if (status == 0) {
                    incrementStartPosition();
                    notifyDataSetChanged();
                } else {
                    HandleResponseCode.onHandle(mContext, status, false);
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Replaces a message with its recalled form: msg must have a server message id, since equals
     * is called on it.
     */
    public void delMsgRetract(Message msg) {
        // Every row with the same server message id is replaced by msg. The index used is that of
        // the last match, taken before removal. With no match, retractIndex stays 0 and msg is
        // inserted at the top.
        forDel = new ArrayList<>();
        retractIndex = 0;
        for (Message ms : mMsgList) {

            if (msg.getServerMessageId().equals(ms.getServerMessageId())) {
                retractIndex = mMsgList.indexOf(ms);
                forDel.add(ms);
            }
        }
        mMsgList.removeAll(forDel);
        mMsgList.add(retractIndex, msg);
        notifyDataSetChanged();
    }

    /**
     * Returns the newest message, or null when the list is empty.
     */
    public Message getLastMsg() {
        if (this.mMsgList.size() > 0) {
            return mMsgList.get(mMsgList.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * The position must lie in the list, or get throws before the null check is reached.
     */
    public Message getMessage(int position) {
        if (this.mMsgList.get(position) != null) {
            return this.mMsgList.get(position);
        } else {
            return null;
        }
    }

    /**
     * Removes every row whose server message id matches msg's, then redraws.
     */
    public void removeMessage(Message msg) {
        for (Message ms : mMsgList) {

            if (msg.getServerMessageId().equals(ms.getServerMessageId())) {
                del.add(ms);
            }
        }
        mMsgList.removeAll(del);
        notifyDataSetChanged();
    }

    /**
     * View type ids 0 to 19; they must stay below getViewTypeCount, since ListView keeps its
     * recycled views per type id.
     */
    private final int TYPE_SEND_TXT = 0;
    private final int TYPE_RECEIVE_TXT = 1;
    private final int TYPE_SEND_IMAGE = 2;
    private final int TYPE_RECEIVER_IMAGE = 3;
    private final int TYPE_SEND_FILE = 4;
    private final int TYPE_RECEIVE_FILE = 5;
    private final int TYPE_SEND_VOICE = 6;
    private final int TYPE_RECEIVER_VOICE = 7;
    private final int TYPE_SEND_LOCATION = 8;
    private final int TYPE_RECEIVER_LOCATION = 9;
    private final int TYPE_GROUP_CHANGE = 10;
    private final int TYPE_SEND_VIDEO = 11;
    private final int TYPE_RECEIVE_VIDEO = 12;
    private final int TYPE_CUSTOM_TXT = 13;
    private final int TYPE_SEND_YQ = 14;
    private final int TYPE_RECEIVE_YQ = 15;
    private final int TYPE_RECEIVE_YQ_CALL = 16;
    private static final int TYPE_SEND_YQ_CALL = 17;
    private final int TYPE_SEND_FIRST_INFO = 18;
    private final int TYPE_RECEIVE_FIRST_INFO = 19;


    /**
     * Must be more than the largest type id, 19; a new type needs this raised.
     */
    @Override
    public int getViewTypeCount() {
        return 20;
    }

    /**
     * Picks the view type from content type and direction; file and custom messages are split
     * further by their extras.
     */
    @Override
    public int getItemViewType(int position) {
        Message msg = mMsgList.get(position);
        LogUtil.i("消息类型判断：" + msg.toJson());
        switch (msg.getContentType()) {
            case text:
                if (msg.getDirect() == MessageDirect.send) {
                    return TYPE_SEND_TXT;
                } else {
                    return TYPE_RECEIVE_TXT;
                }
            case image:
                if (msg.getDirect() == MessageDirect.send) {
                    return TYPE_SEND_IMAGE;
                } else {
                    return TYPE_RECEIVER_IMAGE;
                }
            // A file message with a non-empty "video" extra gets the video type; any other file
            // gets the file type.
            case file:
                if (!TextUtils.isEmpty(msg.getContent()
                        .getStringExtra("video"))) {
                    if (msg.getDirect() == MessageDirect.send) {
                        return TYPE_SEND_VIDEO;
                    } else {
                        return TYPE_RECEIVE_VIDEO;
                    }
                } else {
                    if (msg.getDirect() == MessageDirect.send) {
                        return TYPE_SEND_FILE;
                    } else {
                        return TYPE_RECEIVE_FILE;
                    }
                }
            case voice:
                if (msg.getDirect() == MessageDirect.send) {
                    return TYPE_SEND_VOICE;
                } else {
                    return TYPE_RECEIVER_VOICE;
                }
            case location:
                if (msg.getDirect() == MessageDirect.send) {
                    return TYPE_SEND_LOCATION;
                } else {
                    return TYPE_RECEIVER_LOCATION;
                }
            // Event notifications and prompts share one centered layout.
            case eventNotification:
            case prompt:
                return TYPE_GROUP_CHANGE;
            // Custom messages are split by the "call_type" and "first_job_info" extras, checked in
            // that order, so a message carrying both counts as a reply.
            case custom:
                LogUtil.i("聊天信息——自定义邀约custom" );
                LogUtil.i("首次展示的标识：" + msg.getContent().getStringExtra("first_job_info"));
                LogUtil.i("消息接收还是发送：" + msg.getDirect());
                LogUtil.i("邀请回执标识：" + msg.getContent().getStringExtra("call_type"));
                // On the sent side any non-null call_type, even an empty one, gives the reply
                // type; the received side needs a non-empty value.
                if (msg.getDirect() == MessageDirect.send) {
                    LogUtil.i( "极光-发送方-邀请" );
                    if(msg.getContent().getStringExtra("call_type") != null){
                        LogUtil.i("聊天信息：存在call_type" );
                        return TYPE_SEND_YQ_CALL;
                    }else if(!TextUtils.isEmpty(msg.getContent().getStringExtra("first_job_info"))){

                        LogUtil.i("聊天信息--首次展示工作信息");
                        return TYPE_SEND_FIRST_INFO;
                    }else{
                        LogUtil.i("聊天信息：普通邀请");
                        return TYPE_SEND_YQ;
                    }
                } else {
                    LogUtil.i( "极光-接受方-邀请" );
                    if(!TextUtils.isEmpty(msg.getContent().getStringExtra("call_type"))){
                        LogUtil.i("该条消息为收到邀请回执：" + position);
                        return TYPE_RECEIVE_YQ_CALL;
                    }else if(!TextUtils.isEmpty(msg.getContent().getStringExtra("first_job_info"))){
                        LogUtil.i("聊天信息--首次展示工作信息");
                        return TYPE_RECEIVE_FIRST_INFO;
                    }else{
                        return TYPE_RECEIVE_YQ;
                    }
                }

            // Any other content type gets TYPE_CUSTOM_TXT, which createViewByType gives the
            // group-change layout.
            default:
                return TYPE_CUSTOM_TXT;
        }
    }

    /**
     * Inflates a new row layout for the view type of position, with no parent, so the ListView
     * supplies the layout params.
     */
    private View createViewByType(Message msg, int position) {
        switch (msg.getContentType()) {
            case text:
                // The direction is read back through getItemViewType, so this choice of layout
                // always matches the type the ListView recycles by.
                return getItemViewType(position) == TYPE_SEND_TXT ?
                        mInflater.inflate(R.layout.jmui_chat_item_send_text, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_text, null);
            case image:
                return getItemViewType(position) == TYPE_SEND_IMAGE ?
                        mInflater.inflate(R.layout.jmui_chat_item_send_image, null)
                        : mInflater.inflate(R.layout.jmui_chat_item_receive_image, null);
            case file:
                if (!TextUtils.isEmpty(msg.getContent()
                        .getStringExtra("video"))) {
                    return getItemViewType(position) == TYPE_SEND_VIDEO ?
                            mInflater.inflate(R.layout.jmui_chat_item_send_video, null) :
                            mInflater.inflate(R.layout.jmui_chat_item_receive_video, null);
                } else {
                    return getItemViewType(position) == TYPE_SEND_FILE ?
                            mInflater.inflate(R.layout.jmui_chat_item_send_file, null) :
                            mInflater.inflate(R.layout.jmui_chat_item_receive_file, null);
                }
            case voice:
                return getItemViewType(position) == TYPE_SEND_VOICE ?
                        mInflater.inflate(R.layout.jmui_chat_item_send_voice, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_voice, null);
            case location:
                return getItemViewType(position) == TYPE_SEND_LOCATION ?
                        mInflater.inflate(R.layout.jmui_chat_item_send_location, null) :
                        mInflater.inflate(R.layout.jmui_chat_item_receive_location, null);
            // getItemViewType gives every custom message one of the six types checked here, so
            // this case returns before the fall-through below is reached.
            case custom:
                String msgType = msg.getContent().getStringExtra("call_type");
                LogUtil.i("邀请-消息接收还是发送：" + "极光custom:" + msg.getDirect() + "---call_type=" + msgType);
                LogUtil.i("自定义消息：type=" + getItemViewType(position));
                if(getItemViewType(position) == TYPE_RECEIVE_YQ){
                    LogUtil.i("邀请回执测试：收到邀请:" + position);
                    return mInflater.inflate(R.layout.jmui_chat_item_receive_yq, null);
                }else if (getItemViewType(position) == TYPE_RECEIVE_YQ_CALL){
                    LogUtil.i("为收到邀请回执分配布局文件:" + position);
                    return mInflater.inflate(R.layout.jmui_chat_item_receive_invite_call, null);
                }else if (getItemViewType(position) == TYPE_SEND_YQ){
                    return mInflater.inflate(R.layout.jmui_chat_item_send_yq, null);
                }else if (getItemViewType(position) == TYPE_SEND_YQ_CALL){
                    return mInflater.inflate(R.layout.jmui_chat_item_send_invite_call, null);
                }else if (getItemViewType(position) == TYPE_RECEIVE_FIRST_INFO){
                    LogUtil.i("首次展示布局");
                    return mInflater.inflate(R.layout.jmui_chat_item_receive_first, null);
                }else if(getItemViewType(position) == TYPE_SEND_FIRST_INFO){
                    return mInflater.inflate(R.layout.jmui_chat_item_send_first, null);
                }
            // Notifications and prompts, and by fall-through any unmatched custom type, use the
            // group-change layout.
            case eventNotification:
            case prompt:
                if (getItemViewType(position) == TYPE_GROUP_CHANGE) {
                    return mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
                }
            // Content types with no case of their own get the group-change layout as well.
            default:
                LogUtil.i("极光default");
                return mInflater.inflate(R.layout.jmui_chat_item_group_change, null);
        }
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    @Override
    public Message getItem(int position) {
        return mMsgList.get(position);
    }

    /**
     * The position serves as the id, so ids shift whenever rows are inserted above.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }



    /**
     * Empties the list and resets the start position to 0; the queue of pending sends is kept.
     */
    public void clearMsgList() {
        mMsgList.clear();
        mStart = 0;
        notifyDataSetChanged();
    }

    /**
     * Builds or reuses the row, sets its time header and avatar, then fills the content by type,
     * mostly through ChatItemController.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Message msg = mMsgList.get(position);
        LogUtil.i("邀请回执：pos="+position+"---msg="+msg.toJson());
        UserInfo userInfo = msg.getFromUser();
        final ViewHolder holder;
        // ListView only hands back a view of the same view type, so a reused holder's lookups fit
        // this message's layout.
        if (convertView == null) {
            holder = new ViewHolder();
            // Lookups of views missing from a layout give null, so many holder fields stay null
            // for some types and are null-checked below.
            convertView = createViewByType(msg, position);
            holder.msgTime = (TextView) convertView.findViewById(R.id.jmui_send_time_txt);
            holder.headIcon = (ImageView) convertView.findViewById(R.id.jmui_avatar_iv);
            holder.displayName = (TextView) convertView.findViewById(R.id.jmui_display_name_tv);
            holder.txtContent = (TextView) convertView.findViewById(R.id.jmui_msg_content);
            holder.sendingIv = (ImageView) convertView.findViewById(R.id.jmui_sending_iv);
            holder.resend = (ImageButton) convertView.findViewById(R.id.jmui_fail_resend_ib);
            holder.ivDocument = (ImageView) convertView.findViewById(R.id.iv_document);
            holder.text_receipt = (TextView) convertView.findViewById(R.id.text_receipt);
            // The receipt label is hidden when the row is created and not touched again in this
            // method.
            if (holder.text_receipt != null) {
                holder.text_receipt.setVisibility(View.GONE);
            }
            // Only the views of this content type are looked up; fields for other types stay null
            // in this holder.
            switch (msg.getContentType()) {
                case text:
                    holder.ll_businessCard = (LinearLayout) convertView.findViewById(R.id.ll_businessCard);
                    holder.business_head = (ImageView) convertView.findViewById(R.id.business_head);
                    holder.tv_nickUser = (TextView) convertView.findViewById(R.id.tv_nickUser);
                    holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
                    break;
                case image:
                    holder.picture = (ImageView) convertView.findViewById(R.id.jmui_picture_iv);
                    holder.progressTv = (TextView) convertView.findViewById(R.id.jmui_progress_tv);
                    break;
                case file:
                    if (!TextUtils.isEmpty(msg.getContent()
                            .getStringExtra("video"))) {
                        holder.picture = (ImageView) convertView.findViewById(R.id.jmui_picture_iv);
                        holder.progressTv = (TextView) convertView.findViewById(R.id.jmui_progress_tv);
                        holder.videoPlay = (LinearLayout) convertView.findViewById(R.id.message_item_video_play);
                    } else {
                        holder.progressTv = (TextView) convertView.findViewById(R.id.jmui_progress_tv);
                        holder.contentLl = (LinearLayout) convertView.findViewById(R.id.jmui_send_file_ll);
                        holder.sizeTv = (TextView) convertView.findViewById(R.id.jmui_send_file_size);
                        holder.alreadySend=(TextView)convertView.findViewById(R.id.file_already_send);
                    }
                    // The load label is looked up only on received file rows.
                    if (msg.getDirect().equals(MessageDirect.receive)) {
                        holder.fileLoad = (TextView) convertView.findViewById(R.id.jmui_send_file_load);
                    }
                    break;
                case voice:
                    holder.voice = (ImageView) convertView.findViewById(R.id.jmui_voice_iv);
                    holder.voiceLength = (TextView) convertView.findViewById(R.id.jmui_voice_length_tv);
                    holder.readStatus = (ImageView) convertView.findViewById(R.id.jmui_read_status_iv);
                    break;
                case location:
                    holder.location = (TextView) convertView.findViewById(R.id.jmui_loc_desc);
                    holder.picture = (ImageView) convertView.findViewById(R.id.jmui_picture_iv);
                    holder.locationView = convertView.findViewById(R.id.location_view);
                    break;
                case custom:
                    LogUtil.i("极光-适配器内部-进入自定义消息" + position);
                    holder.groupChange = (TextView) convertView.findViewById(R.id.jmui_group_content);
                    holder.yq_com_name = (TextView)convertView.findViewById(R.id.yq_com_name);
                    holder.yq_msg = (TextView)convertView.findViewById(R.id.yq_msg);
                    holder.yq_zhiwei = (TextView)convertView.findViewById(R.id.yq_zhiwei);
                    holder.yq_weizhi = (TextView)convertView.findViewById(R.id.yq_weizhi);
                    holder.yq_money = (TextView)convertView.findViewById(R.id.yq_money);
                    holder.yq_time = (TextView)convertView.findViewById(R.id.yq_time);
                    holder.yq_beizhu_text = (TextView)convertView.findViewById(R.id.yq_beizhu_text);
                    holder.yq_mianshi = (TextView)convertView.findViewById(R.id.yq_mianshi);
                    holder.yq_call_msg = (TextView)convertView.findViewById(R.id.yq_call_msg);
                    holder.yq_call_zw = (TextView)convertView.findViewById(R.id.yq_call_zw);
                    holder.yq_call_zqz = (TextView)convertView.findViewById(R.id.yq_call_zqz);
                    holder.yq_call_yysj = (TextView)convertView.findViewById(R.id.yq_call_yysj);
                    holder.yq_accept = (Button)convertView.findViewById(R.id.yq_accept);
                    holder.yq_refuse = (Button)convertView.findViewById(R.id.yq_refuse);
                    holder.progress_bar = (ProgressBar)convertView.findViewById(R.id.progress_bar);
                    holder.com_head = (ImageView)convertView.findViewById(R.id.com_head);
                    holder.com_title = (TextView)convertView.findViewById(R.id.com_title);
                    holder.com_guimo = (TextView)convertView.findViewById(R.id.com_guimo);
                    holder.look_more = (Button)convertView.findViewById(R.id.look_more);
                    LogUtil.i("布局ID"+convertView.getId());
                    LogUtil.i("自定义消息控件初始化情况(初始化完毕时)：pos="+position+"---yq_weizhi="+holder.yq_weizhi+"--holder.yq_zhiwei==" + holder.yq_zhiwei);
                    break;
                case eventNotification:
                case prompt:
                    holder.groupChange = (TextView) convertView.findViewById(R.id.jmui_group_content);
                    break;
            }
            // The holder is stored on the view so that reuse skips the findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A time header shows on page boundaries, and otherwise when the gap to the previous
        // message is more than 300000 ms, which is five minutes.
        long createTime = msg.getCreateTime();
        //显示发送时间
        LogUtil.i("聊天信息：mOffset=" + mOffset);
        // A full last page puts the headers at positions 0, 18, 36 and so on.
        if (mOffset == PAGE_MESSAGE_COUNT) {
            // Position 0 is caught first, because the gap check below reads position - 1.
            if (position == 0 || position % PAGE_MESSAGE_COUNT == 0) {
                TimeFormat timeFormat = new TimeFormat(mContext, createTime);
                holder.msgTime.setText(timeFormat.getDetailTime());
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                // For example, messages sent at 10:00 and 10:06 are 360000 ms apart, so the second
                // one gets a header; at 10:04 it would not.
                if (createTime - mMsgList.get(position - 1).getCreateTime() > 300000) {
                    TimeFormat timeFormat = new TimeFormat(mContext, createTime);
                    holder.msgTime.setText(timeFormat.getDetailTime());
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        } else {
            // After a short page of, say, 5 messages, the headers move to positions 0, 5, 23, 41
            // and so on.
            if (position == 0 || position == mOffset || (position - mOffset) % PAGE_MESSAGE_COUNT == 0) {
                TimeFormat timeFormat = new TimeFormat(mContext, createTime);
                holder.msgTime.setText(timeFormat.getDetailTime());
                holder.msgTime.setVisibility(View.VISIBLE);
            } else {
                if (createTime - mMsgList.get(position - 1).getCreateTime() > 300000) {
                    TimeFormat timeFormat = new TimeFormat(mContext, createTime);
                    holder.msgTime.setText(timeFormat.getDetailTime());
                    holder.msgTime.setVisibility(View.VISIBLE);
                } else {
                    holder.msgTime.setVisibility(View.GONE);
                }
            }
        }
        //头像
        if (holder.headIcon != null) {
            // The sender's SDK avatar is used when present. Otherwise sent messages show mMeHeadUrl
            // and received ones mTargetHeadUrl.
            if (userInfo != null && !TextUtils.isEmpty(userInfo.getAvatar())) {
                // The bitmap arrives through a callback and is set on the holder captured for this
                // row.
                userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                    @Override
                    public void gotResult(int status, String desc, Bitmap bitmap) {
                        if (status == 0) {
                            holder.headIcon.setImageBitmap(bitmap);
                        } else {
                            holder.headIcon.setImageResource(R.drawable.default_head);
                        }
                    }
                });
            } else {
                String headUrl = msg.getDirect() == MessageDirect.send ? mMeHeadUrl : mTargetHeadUrl;
                LogUtil.i("用户头像：为空=" + headUrl);
                if (!TextUtils.isEmpty(headUrl)) {
                    AACom.displayCircleImage(holder.headIcon, headUrl);
                } else {
                    holder.headIcon.setImageResource(R.drawable.default_head);
                }
            }
            holder.headIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The position is stored as the tag so that ContentLongClickListener can tell which
            // message was pressed.
            holder.headIcon.setTag(position);
            holder.headIcon.setOnLongClickListener(mLongClickListener);
        }
        // Fills the row content; each handler receives the holder whose fields were looked up for
        // this type.
        switch (msg.getContentType()) {
            case text:
                // Text messages with a "businessCard" extra show the card view instead of the
                // text.
                if (((TextContent) msg.getContent()).getStringExtra("businessCard") != null) {
                    holder.txtContent.setVisibility(View.GONE);
                    holder.ll_businessCard.setVisibility(View.VISIBLE);
                    mController.handleBusinessCard(msg, holder, position);
                } else {
                    holder.ll_businessCard.setVisibility(View.GONE);
                    holder.txtContent.setVisibility(View.VISIBLE);
                    mController.handleTextMsg(msg, holder, position);
                }
                break;
            case image:
                mController.handleImgMsg(msg, holder, position);
                break;
            case voice:
                mController.handleVoiceMsg(msg, holder, position);
                break;
            case location:
                mController.handleLocationMsg(msg, holder, position);
                break;
            case file:
                // The "video" extra splits video from plain files, the same split as in
                // getItemViewType.
                if (!TextUtils.isEmpty(((FileContent) msg.getContent())
                        .getStringExtra("video"))) {
                    mController.handleVideo(msg, holder, position);
                } else {
                    // 文件消息
                    mController.handleFileMsg(msg, holder, position);
                }
                break;
            case eventNotification:
                mController.handleGroupChangeMsg(msg, holder);
                break;
            case prompt:
                mController.handlePromptMsg(msg, holder);
                break;
            // Custom messages are bound here directly: an empty call_type means an invitation or a
            // first-job card, and anything else a reply.
            case custom:
                MessageContent cmc=msg.getContent();
                String callType = cmc.getStringExtra("call_type");
                LogUtil.i("进入自定义消息解析：call_type="+callType+"---pos="+position);
                LogUtil.i("自定义消息控件初始化情况："+"pos="+position+"---yq_com_name="+holder.yq_com_name+"---yq_msg="+holder.yq_msg+"---yq_call_msg="+holder.yq_call_msg);
                // The title is set first and may be replaced with the job name below for first-job
                // cards.
                if(TextUtils.isEmpty(callType)) {

                    if (holder.yq_com_name != null) {
                        holder.yq_com_name.setText(cmc.getStringExtra("title"));
                    }
                    if (UserManager.getUserIdentity() == 0) {//用户身份 0普通用户
                        // First-job card for an ordinary user: job, pay, address and company
                        // details are shown, with the company head image on both the card and the
                        // avatar.
                        if (!TextUtils.isEmpty(cmc.getStringExtra("first_job_info"))) {

                            if (holder.yq_com_name != null) {
                                holder.yq_com_name.setText(cmc.getStringExtra("job_name"));
                            }
                            if (holder.yq_zhiwei != null) {
                                holder.yq_zhiwei.setText("工作类型：" + cmc.getStringExtra("type"));
                            }
                            if (holder.yq_weizhi != null) {
                                holder.yq_weizhi.setText("经验要求：" + cmc.getStringExtra("job_year"));
                            }
                            if (holder.yq_money != null) {
                                // The pay range is passed twice so AACom.getRedBHtml can mark it
                                // inside the full line; for example min 5000 and max 8000 give
                                // "薪资：5000-8000" with "5000-8000" marked.
                                String redStr = cmc.getStringExtra("salary_min") + "-" + cmc.getStringExtra("salary_max");
                                String allStr = "薪资：" + redStr;
                                holder.yq_money.setText(AACom.getRedBHtml(allStr,redStr));
                            }
                            if (holder.yq_time != null) {
                                holder.yq_time.setText("公司地址：" + cmc.getStringExtra("company_address"));
                            }
                            if (holder.yq_beizhu_text != null) {
                                holder.yq_beizhu_text.setText(cmc.getStringExtra("content"));
                            }
                            if(holder.com_head != null){
                                AACom.displayCircleImage(holder.com_head,cmc.getStringExtra("head"));
                            }
                            if(holder.headIcon != null){
                                AACom.displayCircleImage(holder.headIcon,cmc.getStringExtra("head"));
                            }

                            if (holder.com_title != null) {
                                holder.com_title.setText("公司名称：" + cmc.getStringExtra("title"));
                            }
                            if (holder.com_guimo!= null) {
                                holder.com_guimo.setText("公司规模：" + cmc.getStringExtra("scale"));
                            }

                            // Opens the company page; the company_id extra must be a decimal
                            // integer string, since Integer.valueOf throws otherwise.
                            if (holder.look_more!= null) {
                                holder.look_more.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(mContext,ComInfoActivity.class);
                                        intent.putExtra("company_id",Integer.valueOf(cmc.getStringExtra("company_id")));
                                        mActivity.animStartActivity(intent);
                                    }
                                });
                            }



                        }else if(!TextUtils.isEmpty(cmc.getStringExtra("company_invite_id"))){
                            if (holder.yq_zhiwei != null) {
                                holder.yq_zhiwei.setText("职位:" + cmc.getStringExtra("job_name"));
                            }
                            if (holder.yq_weizhi != null) {
                                holder.yq_weizhi.setText("位置:" + cmc.getStringExtra("address"));
                            }
                            if (holder.yq_time != null) {
                                holder.yq_time.setText("时间:" + cmc.getStringExtra("time"));
                            }
                            if (holder.yq_beizhu_text != null) {
                                holder.yq_beizhu_text.setText(cmc.getStringExtra("msg"));
                            }
                            if (holder.yq_money != null) {
                                holder.yq_money.setText("薪资:" + cmc.getStringExtra("salary_min") + "-" + cmc.getStringExtra("salary_max"));
                            }
                            // The invitation type comes from the string extra, else from the
                            // number extra, else "1"; the number is turned into text with
                            // String.valueOf.
                            String type = cmc.getStringExtra("type");
                            if(TextUtils.isEmpty(type)){
                                type = String.valueOf(cmc.getNumberExtra("type"));
                            }

                            if(TextUtils.isEmpty(type)){
                                type = "1";
                            }

                            // Type "1" shows the invitation to interview; any other value shows
                            // the invitation to start the job.
                            if (type.equals("1")) {
                                if (holder.yq_mianshi != null) holder.yq_mianshi.setText("邀请您到我司来面试");
                            } else {
                                if (holder.yq_mianshi != null) holder.yq_mianshi.setText("邀请您到我司来入职");
                            }

                            // Kept in a final local so the click listeners can pass the type on to
                            // updateInvite.
                            final String finalType = type;

                            // Accepting first shows the accepted state in the row at once, then
                            // sends status 2; a server error redraws the row and reloads its real
                            // state.
                            if (holder.yq_accept != null) {
                                holder.yq_accept.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Reads yq_refuse without a null check, so both buttons
                                        // must be present in the layout.
                                        holder.yq_refuse.setVisibility(View.INVISIBLE);
                                        holder.yq_accept.setEnabled(false);
                                        holder.yq_accept.setVisibility(View.VISIBLE);
                                        holder.yq_accept.setText("已接受");

                                        cmc.getStringExtras();
                                        // Status 2 means accepted, matching case 2 in getInviteS.
                                        updateInvite(cmc,2,finalType);
                                    }
                                });
                            }
                            // Refusing shows the refused state at once and sends status 4, the
                            // code getInviteS maps to refused.
                            if (holder.yq_refuse != null) {
                                holder.yq_refuse.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        holder.yq_refuse.setEnabled(false);
                                        holder.yq_accept.setVisibility(View.INVISIBLE);
                                        holder.yq_refuse.setVisibility(View.VISIBLE);
                                        holder.yq_refuse.setText("已拒绝");
                                        updateInvite(cmc,4,finalType);
                                    }
                                });
                            }

                            // Every bind asks the server for this invitation's status, and the
                            // buttons are set when the answer comes.
                            getInviteS(cmc.getStringExtra("company_invite_id"),holder);
                        }
                    }else{//用户是商家企业
                            // Identity other than 0 is the company side: the row summarises the
                            // invitation that was sent, with no buttons.
                            if (holder.yq_msg == null) {
                                holder.yq_msg = (TextView) convertView.findViewById(R.id.yq_msg);
                            }
                            LogUtil.i( "当前消息ID：" + position);


                        // Only the exact string "1" gives the interview wording; a missing or
                        // other type gives the onboarding wording.
                        if (cmc.getStringExtra("type") != null && cmc.getStringExtra("type").equals("1")) {
                            holder.yq_msg.setText("已向求职者发出面试邀请");
                        } else {
                            if (holder.yq_msg != null) holder.yq_msg.setText("已向求职者发出入职邀请");
                        }


                        if (holder.yq_zhiwei != null) {
                            holder.yq_zhiwei.setText("职位：" + cmc.getStringExtra("job_name"));
                        }
                        if (cmc.getStringExtra("msg") != null) {
                            holder.yq_beizhu_text.setText("备注：" + cmc.getStringExtra("msg"));
                        }
                        if (holder.yq_time != null) {
                            holder.yq_time.setText("时间：" + cmc.getStringExtra("time"));
                        }

                    }


                }else{
                    //收到邀请回执
                    if(msg.getDirect() == MessageDirect.receive){
                        // Replies are filled only for received messages; a sent reply keeps its
                        // layout's default text.
                        LogUtil.i("进入邀请回执判断逻辑："+position+"---"+msg.toJson());
                        // Both call_type and isYes must be present, or the reply row is left as it
                        // is.
                        if(cmc.getStringExtra("call_type") != null && cmc.getStringExtra("isYes") != null){
                           String job_name = cmc.getStringExtra("job_name");
                            // call_type "1" is a reply to an interview invitation; any other value
                            // is a reply to an onboarding invitation.
                            if(cmc.getStringExtra("call_type").equals("1")){
                                // isYes "0" means refused; any other value counts as accepted.
                                if(cmc.getStringExtra("isYes").equals("0")){
                                    holder.yq_call_msg.setText("求职者已经拒绝您发起的面试邀请");

                                }else{
                                    holder.yq_call_msg.setText("求职者已经接受您发起的面试邀请");
                                }
                            }else{
                                if(cmc.getStringExtra("isYes").equals("0")){
                                    holder.yq_call_msg.setText("求职者已经拒绝您发起的入职邀请");
                                }else{
                                    holder.yq_call_msg.setText("求职者已经接受您发起的入职邀请");

                                }

                            }
                            // These three labels are set without null checks, so the reply layout
                            // must contain them.
                            String user_name = cmc.getStringExtra("user_name");
                            String job_time = cmc.getStringExtra("job_time");
                                holder.yq_call_zqz.setText("求职者：" + user_name);
                                holder.yq_call_zw.setText("职位：" + job_name);
                                holder.yq_call_yysj.setText("邀约时间：" + job_time);

                        }


                    }
                }
                break;
            // Any content type without a case here is handed to the controller.
            default:
                mController.handleCustomMsg(msg, holder);
                break;
        }
        return convertView;
    }

    /**
     * Shows the resend dialog for a failed message; on confirm it resends image, text, voice or
     * file messages, and other types only dismiss.
     */
    public void showResendDialog(final ViewHolder holder, final Message msg) {
        View.OnClickListener resendListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button only closes the dialog; every other click closes it and then
                // resends.
                if (v.getId() == R.id.jmui_cancel_btn) {
                    mDialog.dismiss();
                } else {
                    mDialog.dismiss();
                    switch (msg.getContentType()) {
                        case image:
                            resendImage(holder, msg);
                            break;
                        case text:
                        case voice:
                            resendTextOrVoice(holder, msg);
                            break;
                        case file:
                            resendFile(holder, msg);
                            break;
                    }
                }
            }
        };
        // Kept in mDialog so the click listener can dismiss the dialog it belongs to.
        mDialog = DialogCreator.createResendDialog(mContext, resendListener);
        // The dialog is 80 percent of the screen width; for example 1080 px gives 864 px.
        mDialog.getWindow().setLayout((int) (0.8 * mWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.show();
    }

    /**
     * Resends with the sending animation shown; the resend button comes back only if the send
     * fails.
     */
    private void resendTextOrVoice(final ViewHolder holder, Message
            msg) {
        holder.resend.setVisibility(View.GONE);
        holder.sendingIv.setVisibility(View.VISIBLE);
        holder.sendingIv.startAnimation(mController.mSendingAnim);
        // A callback already set on the message is kept, and only a missing one is added.
        if (!msg.isSendCompleteCallbackExists()) {
            msg.setOnSendCompleteCallback(new BasicCallback() {
                @Override
                public void gotResult(int status, String desc) {
                    holder.sendingIv.clearAnimation();
                    holder.sendingIv.setVisibility(View.GONE);
                    if (status != 0) {
                        HandleResponseCode.onHandle(mContext, status, false);
                        holder.resend.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Read receipts are requested again, as on the first send.
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNeedReadReceipt(true);
        JMessageClient.sendMessage(msg, options);
    }

    /**
     * Dims the picture and shows upload progress while the image is sent again.
     */
    private void resendImage(final ViewHolder holder, Message msg) {
        holder.sendingIv.setVisibility(View.VISIBLE);
        holder.sendingIv.startAnimation(mController.mSendingAnim);
        // 0.75 alpha marks the picture as sending; the completion callback puts it back to 1.0.
        holder.picture.setAlpha(0.75f);
        holder.resend.setVisibility(View.GONE);
        holder.progressTv.setVisibility(View.VISIBLE);

        try {
            // The progress callback may run off the main thread, so the text update is posted with
            // runOnUiThread.
            msg.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(final double v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The fraction is cut to a whole percent: 0.456 shows "45%".
                            String progress = (int) (v * 100) + "%";
                            holder.progressTv.setText(progress);
                        }
                    });
                }
            });

            // As in resendTextOrVoice, an existing completion callback is kept.
            if (!msg.isSendCompleteCallbackExists()) {
                msg.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        holder.sendingIv.clearAnimation();
                        holder.sendingIv.setVisibility(View.GONE);
                        holder.progressTv.setVisibility(View.GONE);
                        holder.picture.setAlpha(1.0f);
                        if (status != 0) {
                            HandleResponseCode.onHandle(mContext, status, false);
                            holder.resend.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            MessageSendingOptions options = new MessageSendingOptions();
            options.setNeedReadReceipt(true);
            JMessageClient.sendMessage(msg, options);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resends a file with its bubble darkened and the upload percentage shown until the send
     * finishes.
     */
    private void resendFile(final ViewHolder holder, Message msg) {
        if (holder.contentLl != null) {
            // The dark overlay is a semi-transparent ARGB color; on completion the send bubble
            // background comes back.
            holder.contentLl.setBackgroundColor(Color.parseColor("#86222222"));
        }
        holder.resend.setVisibility(View.GONE);
        holder.progressTv.setVisibility(View.VISIBLE);
        try {
            // Progress is posted to the UI thread and shown as a whole percent, as for images.
            msg.setOnContentUploadProgressCallback(new ProgressUpdateCallback() {
                @Override
                public void onProgressUpdate(final double v) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String progress = (int) (v * 100) + "%";
                            holder.progressTv.setText(progress);
                        }
                    });
                }
            });
            // When this adds the callback, the bubble's normal background is put back on
            // completion and the resend button is shown on failure.
            if (!msg.isSendCompleteCallbackExists()) {
                msg.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int status, String desc) {
                        holder.progressTv.setVisibility(View.GONE);
                        if (holder.contentLl != null) holder.contentLl.setBackgroundResource(R.drawable.jmui_msg_send_bg);
                        if (status != 0) {
                            HandleResponseCode.onHandle(mContext, status, false);
                            holder.resend.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            MessageSendingOptions options = new MessageSendingOptions();
            options.setNeedReadReceipt(true);
            JMessageClient.sendMessage(msg, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the unreceipt count of each message with the given server id and redraws, so the count
     * shows in the rows.
     */
    public void setUpdateReceiptCount(long serverMessageId, int recipientCount) {

        for (Message msg : mMsgList) {

            // getServerMessageId's result is compared numerically with the long argument.
            if (msg.getServerMessageId() == serverMessageId) {
                msg.setUnreceiptCnt(recipientCount);
            }
        }
        notifyDataSetChanged();

    }

    /**
     * Views of one row, shared with ChatItemController; fields whose views are not in the row's
     * layout stay null.
     */
    public static class ViewHolder {
        public TextView msgTime;
        public ImageView headIcon;
        //消息发送者名字显示TextView
        public TextView displayName;
        public TextView txtContent;//文本消息
        public TextView text_receipt;
        public ImageView picture;//图片消息
        public LinearLayout videoPlay;//视频播放按钮
        public ImageView voice;//语音消息
        public TextView location;//位置消息
        public ImageView readStatus;//语音已读标记
        public TextView progressTv;//进度
        public ImageView sendingIv;//发送显示的进度条
        public ImageButton resend;// 消息发送失败则显示
        public TextView voiceLength;//语音消息时长
        public TextView fileLoad;//文件加载
        public LinearLayout contentLl;//详细布局
        public TextView sizeTv;//文件大小
        public TextView alreadySend;
        public TextView groupChange;
        public View locationView;//地理位置布局
        public ImageView ivDocument;//文件类型图片
        public LinearLayout ll_businessCard;//名片显示
        public ImageView business_head;//名片头像
        public TextView tv_nickUser;//名片名称
        public TextView tv_userName;//名片用户名
        public TextView  yq_com_name;
        public TextView  yq_msg;
        public TextView yq_zhiwei;
        public TextView yq_weizhi;
        public TextView yq_money;
        public TextView yq_time;
        public TextView yq_beizhu_text;
        public TextView yq_call_msg;
        public TextView yq_call_zw;
        public TextView yq_call_zqz;
        public TextView yq_call_yysj;
        public TextView yq_mianshi;

        public Button yq_accept;
        public Button yq_refuse;
        public ProgressBar progress_bar;

        public ImageView com_head;
        public TextView com_title;
        public TextView com_guimo;
        public Button look_more;
    }

    /**
     * Long-click handler for row views: the view's tag must be the Integer position set in
     * getView.
     */
    public static abstract class ContentLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // A view without an Integer tag makes this cast or unboxing throw.
            int pos = (Integer) v.getTag();
            onContentLongClick(pos, v);
            // Returning true consumes the long click, so no click follows it.
            return true;
        }

        public abstract void onContentLongClick(int position, View view);
    }


    /**
     * Told when the server accepts a job seeker's answer; it may stay null, and it is checked
     * before use.
     */
    private OnInviteCall mOnInviteCall;

    public void setOnInviteCall(OnInviteCall onInviteCall){
        this.mOnInviteCall = onInviteCall;
    }

    /**
     * isYes is true only for status 2 (accept); extras are the message's string extras, including
     * the resolved type.
     */
    public interface OnInviteCall {
        void onSuccess(boolean isYes, Map<String,String> extras);
    }

    /**
     * Sends the job seeker's answer to an invitation: status 2 to accept, 4 to refuse, with type as
     * the invitation type.
     */
    private void updateInvite(final MessageContent cmc, int status, String type){
        // Request fields: company_invite_id, type, and status as decimal text, e.g. "2" or "4".
        Map<String,String> map = new HashMap<>();
        final boolean finalIsYes;
        // The resolved type is written back into the message extras, so the extras passed to
        // mOnInviteCall carry it.
        cmc.setStringExtra("type",type);
        map.put("company_invite_id",cmc.getStringExtra("company_invite_id"));
        map.put("type",type);
        map.put("status",String.valueOf(status));
        // Only status 2 counts as yes; 4 and any other value count as no.
        if(status == 2){
            finalIsYes = true;
        }else {
            finalIsYes = false;
        }
        // On success a toast is shown and the listener receives the answer with the message
        // extras.
        DataInterface.getInstance().updateInvite(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                AAToast.toastShow(BaseApplication.getAppContext(),"操作成功");
                if(mOnInviteCall != null){
                    mOnInviteCall.onSuccess(finalIsYes,cmc.getStringExtras());
                }


            }

            // Errors and failures report nothing to mOnInviteCall; they show the message and redraw
            // the rows, whose binds load the invitation's status into the buttons again.
            @Override
            public void onError(int code, String result) {
                AAToast.toastShow(BaseApplication.getAppContext(),result);
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg) {
                AAToast.toastShow(BaseApplication.getAppContext(),msg);
                notifyDataSetChanged();
            }
        });


    }


    /**
     * Fetches an invitation by id and sets the holder's accept and refuse buttons from its stored
     * status.
     */
    private void getInviteS(String id,final ViewHolder holder){



        // The reply arrives later, on the holder captured here; the buttons are set only then.
        DataInterface.getInstance().getInviteById(id, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                // The result's text is parsed as JSON into InviteByIdBean.
                InviteByIdBean bean = JSON.parseObject(result.toString(),InviteByIdBean.class);
                // The loading spinner is hidden as soon as any reply arrives.
                if( holder.progress_bar != null){
                    holder.progress_bar.setVisibility(View.GONE);
                }


                // Status codes: 2 accepted, 3 revoked, 4 refused, 5 completed; any other value
                // counts as not yet handled.
                switch (bean.getStatus()){
                    // Not handled yet: both buttons are shown and enabled so the user can answer.
                    default://未处理
                        if(holder.yq_accept != null){
                            holder.yq_accept.setText("接受");
                            holder.yq_accept.setVisibility(View.VISIBLE);
                            holder.yq_accept.setEnabled(true);
                        }
                        if(holder.yq_refuse != null){
                            holder.yq_refuse.setText("拒绝");
                            holder.yq_refuse.setVisibility(View.VISIBLE);
                            holder.yq_refuse.setEnabled(true);
                        }

                        break;
                    // Accepted: the disabled accept button shows the result and the refuse button
                    // is removed.
                    case 2://已接受
                        if (holder.yq_accept != null) {
                            holder.yq_accept.setEnabled(false);
                            holder.yq_accept.setText("已接受");
                            holder.yq_accept.setVisibility(View.VISIBLE);
                        }
                        if (holder.yq_refuse != null) {
                            holder.yq_refuse.setVisibility(View.GONE);
                        }

                        break;
                    // Revoked by the company: the disabled accept button carries the notice and
                    // refusing is hidden.
                    case 3://已撤销
                        if (holder.yq_accept != null) {
                            holder.yq_accept.setEnabled(false);
                            holder.yq_accept.setText("已撤销");
                            holder.yq_accept.setVisibility(View.VISIBLE);
                        }
                        if (holder.yq_refuse != null) {
                            holder.yq_refuse.setVisibility(View.GONE);
                        }
                        break;
                    // Refused: the refuse button stays as a disabled label, and accept becomes
                    // INVISIBLE so it keeps its space.
                    case 4://已拒绝
                        if (holder.yq_refuse != null) {
                            holder.yq_refuse.setEnabled(false);
                            holder.yq_refuse.setText("已拒绝");
                            holder.yq_refuse.setVisibility(View.VISIBLE);
                        }
                        if (holder.yq_accept != null) {
                            holder.yq_accept.setVisibility(View.INVISIBLE);
                        }
                        break;
                    // Completed: it is shown the same way as accepted, with a different label.
                    case 5://已完成
                        if (holder.yq_accept != null) {
                            holder.yq_accept.setEnabled(false);
                            holder.yq_accept.setText("已完成");
                            holder.yq_accept.setVisibility(View.VISIBLE);
                        }
                        if (holder.yq_refuse != null) {
                            holder.yq_refuse.setVisibility(View.GONE);
                        }
                        break;

                }

            }

            // On an error the buttons fall back to the not-yet-handled state, so the user can
            // still answer.
            @Override
            public void onError(int code, String result) {
                if( holder.progress_bar != null){
                    holder.progress_bar.setVisibility(View.GONE);
                }
                if(holder.yq_accept != null){
                    holder.yq_accept.setText("接受");
                    holder.yq_accept.setVisibility(View.VISIBLE);
                    holder.yq_accept.setEnabled(true);
                }
                if(holder.yq_refuse != null){
                    holder.yq_refuse.setVisibility(View.VISIBLE);
                    holder.yq_refuse.setText("拒绝");
                    holder.yq_refuse.setEnabled(true);
                }

            }

            // A failed request also falls back to enabled accept and refuse buttons.
            @Override
            public void onFailed(int code, String msg) {
                if( holder.progress_bar != null){
                    holder.progress_bar.setVisibility(View.GONE);
                }
                if(holder.yq_accept != null){
                    holder.yq_accept.setText("接受");
                    holder.yq_accept.setVisibility(View.VISIBLE);
                    holder.yq_accept.setEnabled(true);
                }
                if(holder.yq_refuse != null){
                    holder.yq_refuse.setText("拒绝");
                    holder.yq_refuse.setVisibility(View.VISIBLE);
                    holder.yq_refuse.setEnabled(true);
                }

            }
        });



    }

}
