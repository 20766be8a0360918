/* Stand-in for the IM client's single conversation: the other user, the messages oldest first and the unread count. */
package cn.jpush.im.android.api.model;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;

public class Conversation {
    final UserInfo target;
    final List<Message> messages = new ArrayList<>();
    int unread;

    Conversation(UserInfo target) {
        this.target = target;
    }

    /** The conversation with that user, made if there is none; null when nobody is logged in. */
    public static Conversation createSingleConversation(String userName, String appKey) {
        return ImCore.conversation(userName, true);
    }

    public ConversationType getType() {
        return ConversationType.single;
    }

    public String getTargetId() {
        return target.userName;
    }

    public Object getTargetInfo() {
        return target;
    }

    public String getTitle() {
        return target.getDisplayName();
    }

    public File getAvatarFile() {
        return target.getAvatarFile();
    }

    public int getUnReadMsgCnt() {
        return unread;
    }

    /** Clears the count and tells the server, which sends the read receipts asked for. */
    public boolean resetUnreadCount() {
        ImCore.markRead(this);
        return true;
    }

    /** Up to limit messages, newest first, skipping the offset newest ones. */
    public List<Message> getMessagesFromNewest(int offset, int limit) {
        List<Message> out = new ArrayList<>();
        for (int i = messages.size() - 1 - offset; i >= 0 && out.size() < limit; i--) {
            out.add(messages.get(i));
        }
        return out;
    }

    public Message getMessage(int id) {
        for (Message m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    Message byServerId(long serverId) {
        for (Message m : messages) {
            if (m.serverId == serverId) {
                return m;
            }
        }
        return null;
    }

    public Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public ContentType getLatestType() {
        Message m = getLatestMessage();
        return m == null ? ContentType.text : m.getContentType();
    }

    public String getLatestText() {
        Message m = getLatestMessage();
        return m == null ? "" : ImCore.summary(m);
    }

    public long getLastMsgDate() {
        Message m = getLatestMessage();
        return m == null ? 0 : m.createTime;
    }

    /** A new outgoing message in this conversation, stored here until JMessageClient.sendMessage sends it. */
    public Message createSendMessage(MessageContent content) {
        Message m = new Message();
        m.direct = MessageDirect.send;
        m.status = MessageStatus.created;
        m.from = ImCore.me;
        m.content = content;
        m.conversation = this;
        messages.add(m);
        return m;
    }

    public boolean deleteMessage(int id) {
        Message m = getMessage(id);
        if (m == null) {
            return false;
        }
        messages.remove(m);
        ImCore.deleteMessage(m);
        return true;
    }

    public String toJson() {
        JSONObject json = new JSONObject(true);
        json.put("target_id", getTargetId());
        json.put("title", getTitle());
        json.put("unread", unread);
        json.put("latest", getLatestText());
        json.put("latest_date", getLastMsgDate());
        return json.toJSONString();
    }
}
