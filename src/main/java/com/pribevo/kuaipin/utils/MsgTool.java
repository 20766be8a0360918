package com.pribevo.kuaipin.utils;

import java.util.Map;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.options.MessageSendingOptions;

/**
 * Sends IM custom messages (job cards and the like) outside a chat screen.
 */
public class MsgTool {
    /** The app key the chat screen opens its conversations with. */
    private static final String APP_KEY = "YOUR_JPUSH_APP_KEY";

    /**
     * Sends the values as one custom message to the user's IM account, without read receipt.
     */
    public static void sendCustomMsg(Map<String, String> values, int userId) {
        String target = UserManager.getTargetJGID(userId);
        Conversation conv = JMessageClient.getSingleConversation(target, APP_KEY);
        if (conv == null) {
            conv = Conversation.createSingleConversation(target, APP_KEY);
        }
        // No conversation while the IM account is not logged in: there is nothing to send from.
        if (conv == null) {
            return;
        }
        CustomContent content = new CustomContent();
        content.setExtras(values);
        content.setAllValues(values);
        Message message = conv.createSendMessage(content);
        MessageSendingOptions options = new MessageSendingOptions();
        options.setNeedReadReceipt(false);
        JMessageClient.sendMessage(message, options);
    }
}
