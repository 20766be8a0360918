/* Stand-in for the IM client's message: local id, server id, time, sender, direction, state, content and send callbacks. */
package cn.jpush.im.android.api.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.atomic.AtomicInteger;

import cn.jpush.im.android.api.callback.ProgressUpdateCallback;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.api.BasicCallback;

/**
 * Holds a message's local id, taken from a shared counter starting at 1, plus its creation time,
 * direction, status, content, sender, conversation and send callbacks, and writes them as JSON
 * with keys in insertion order.
 */
public class Message {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    final int id;
    long serverId;
    long createTime;
    MessageDirect direct = MessageDirect.receive;
    MessageStatus status = MessageStatus.receive_success;
    MessageContent content;
    UserInfo from;
    Conversation conversation;
    int unreceipt;
    BasicCallback sendCallback;
    ProgressUpdateCallback progressCallback;

    protected Message() {
        id = NEXT_ID.getAndIncrement();
        createTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    /** The server's id, 0 until the message is sent. */
    public Long getServerMessageId() {
        return serverId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public MessageDirect getDirect() {
        return direct;
    }

    public MessageStatus getStatus() {
        return status;
    }

    public MessageContent getContent() {
        return content;
    }

    public void setContent(MessageContent content) {
        this.content = content;
    }

    public ContentType getContentType() {
        return content == null ? null : content.getContentType();
    }

    public UserInfo getFromUser() {
        return from;
    }

    /** The other side of the conversation the message belongs to. */
    public Object getTargetInfo() {
        return conversation == null ? null : conversation.getTargetInfo();
    }

    public ConversationType getTargetType() {
        // Always gives single in this stub, unlike the real IM client, where messages of a group
        // conversation report group.
        return ConversationType.single;
    }

    public void setOnSendCompleteCallback(BasicCallback callback) {
        sendCallback = callback;
    }

    public boolean isSendCompleteCallbackExists() {
        return sendCallback != null;
    }

    public void setOnContentUploadProgressCallback(ProgressUpdateCallback callback) {
        progressCallback = callback;
    }

    public void setUnreceiptCnt(int count) {
        unreceipt = count;
    }

    public String toJson() {
        JSONObject json = new JSONObject(true);
        json.put("msg_id", id);
        json.put("server_message_id", serverId);
        json.put("from_id", from == null ? null : from.userName);
        json.put("target_id", conversation == null ? null : conversation.getTargetId());
        json.put("direct", direct);
        json.put("status", status);
        json.put("create_time", createTime);
        json.put("content", content == null ? null : JSON.parse(content.toJson()));
        return json.toJSONString();
    }
}
