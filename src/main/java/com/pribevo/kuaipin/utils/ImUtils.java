package com.pribevo.kuaipin.utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

/**
 * Local chat-list state: pinned chats and deleting a chat. A chat is named either by its IM account
 * (the chat lists) or by the other side's user id (the chat screen, -1 for the "admin" chat); both
 * come to the same IM account, so a pin set on one screen shows on the other.
 */
public class ImUtils {
    private static final String KEY_TOP = "im_top_";

    public static boolean isTop(String target) {
        return SpUtils.getBool(KEY_TOP + account(target));
    }

    public static void setTop(String target) {
        SpUtils.setBool(KEY_TOP + account(target), true);
    }

    public static void unTop(String target) {
        SpUtils.setBool(KEY_TOP + account(target), false);
    }

    /**
     * The conversations sorted for the chat list: pinned first, then newest message first.
     */
    public static List<Conversation> getImList(List<Conversation> list) {
        List<Conversation> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                boolean topA = isTop(a.getTargetId());
                boolean topB = isTop(b.getTargetId());
                if (topA != topB) {
                    return topA ? -1 : 1;
                }
                return Long.compare(b.getLastMsgDate(), a.getLastMsgDate());
            }
        });
        return sorted;
    }

    /**
     * Deletes the local conversation with its messages, and its pin.
     */
    public static void deleteIm(String target) {
        String account = account(target);
        SpUtils.setBool(KEY_TOP + account, false);
        JMessageClient.deleteSingleConversation(account);
    }

    private static String account(String target) {
        if (target != null && target.matches("-?\\d+")) {
            int id = Integer.parseInt(target);
            return id == -1 ? "admin" : UserManager.getTargetJGID(id);
        }
        return target;
    }
}
