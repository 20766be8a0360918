/*
 * Stand-in for the IM client's entry point: register and log in users, conversations, sending, pass-through
 * commands, blacklist, profile and event receivers. The work is done by model.ImCore against the backend
 * replacement (system property kuaipin.api); callbacks come on the main thread.
 */
package cn.jpush.im.android.api;

import android.content.Context;

import java.io.File;
import java.util.List;

import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImCore;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.android.api.options.MessageSendingOptions;
import cn.jpush.im.api.BasicCallback;

public class JMessageClient {
    public static void init(Context context) {
        ImCore.init(context);
    }

    /** Makes an account; an existing user name answers 898001. */
    public static void register(String userName, String password, BasicCallback callback) {
        ImCore.register(userName, password, callback);
    }

    /** Logs in (801003 unknown user, 801004 wrong password) and starts fetching what is new. */
    public static void login(String userName, String password, BasicCallback callback) {
        ImCore.login(userName, password, callback);
    }

    public static void logout() {
        ImCore.logout();
    }

    public static UserInfo getMyInfo() {
        return ImCore.myInfo();
    }

    public static void getUserInfo(String userName, String appKey, GetUserInfoCallback callback) {
        ImCore.userInfo(userName, callback);
    }

    public static void updateMyInfo(UserInfo.Field field, UserInfo info, BasicCallback callback) {
        ImCore.updateMe(info.getNickname(), null, callback);
    }

    public static void updateUserAvatar(File avatar, BasicCallback callback) {
        ImCore.updateMe(null, avatar, callback);
    }

    /** The logged-in user's conversations, latest first; null when nobody is logged in. */
    public static List<Conversation> getConversationList() {
        return ImCore.conversationList();
    }

    public static int getAllUnReadMsgCount() {
        return ImCore.unreadTotal();
    }

    public static Conversation getSingleConversation(String userName, String appKey) {
        return ImCore.conversation(userName, false);
    }

    /** This stand-in holds single chats only. */
    public static Conversation getGroupConversation(long groupId) {
        return null;
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImCore.deleteConversation(userName);
    }

    /** Messages from this user then count as read at once and post no notification. */
    public static void enterSingleConversation(String userName, String appKey) {
        ImCore.enter(userName);
    }

    public static void exitConversation() {
        ImCore.enter(null);
    }

    public static void sendMessage(Message message, MessageSendingOptions options) {
        ImCore.send(message, options != null && options.isNeedReadReceipt());
    }

    /** A text the other user's app gets as a CommandNotificationEvent; not kept in any conversation. */
    public static void sendSingleTransCommand(String userName, String appKey, String msg, BasicCallback callback) {
        ImCore.command(userName, msg, "cmd", false, callback);
    }

    /** Users on the list can no longer send to the logged-in user (803008). */
    public static void addUsersToBlacklist(List<String> userNames, BasicCallback callback) {
        ImCore.blacklist(userNames, true, callback);
    }

    public static void delUsersFromBlacklist(List<String> userNames, BasicCallback callback) {
        ImCore.blacklist(userNames, false, callback);
    }

    /** Its public onEvent/onEventMainThread(XEvent) methods get the events of that type on the main thread. */
    public static void registerEventReceiver(Object receiver) {
        ImCore.registerReceiver(receiver);
    }

    public static void unRegisterEventReceiver(Object receiver) {
        ImCore.unregisterReceiver(receiver);
    }
}
