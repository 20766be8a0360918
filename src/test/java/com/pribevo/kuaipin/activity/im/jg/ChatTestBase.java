package com.pribevo.kuaipin.activity.im.jg;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.ChattingListAdapter;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.MessageContent;

/** Chat tests: users logged in by phone, a chat opened as the app opens it, the other side's IM. */
public abstract class ChatTestBase extends AppTestBase {

    /** Logs in (0 seeker, 1 recruiter) and answers the user id. */
    protected static int user(int identity, String phone) {
        logIn(identity, phone);
        return UserManager.getUserID();
    }

    /** ChatJGActivity with the other side's user id, once its IM conversation and chat record are loaded. */
    protected static ChatJGActivity openChat(int targetId) {
        ChatJGActivity a = start(ChatJGActivity.class, new Intent().putExtra("id", targetId));
        waitFor(() -> get(a, "mChatAdapter") != null && get(a, "mChatInfoBean") != null);
        return a;
    }

    protected static ChattingListAdapter list(ChatJGActivity a) {
        return get(a, "mChatAdapter");
    }

    /** Taps an entry of the chat's menu sheet. */
    protected static void menu(ChatJGActivity a, int id) {
        a.findViewById(R.id.jmui_right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    protected static View dialogView(FragmentActivity a, String tag) {
        return ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag(tag)).getView();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The other side sends a message through the IM stand-in's server, as its own app would. */
    protected static void imSend(int fromUserId, int toUserId, MessageContent content) throws Exception {
        im(fromUserId, "send", "target", UserManager.getTargetJGID(toUserId), "content", content.toJson());
    }

    /** The other side's app calls the IM stand-in's server (path /im/action) as that user; answers its data. */
    public static JSONObject im(int fromUserId, String action, String... params) throws Exception {
        String from = UserManager.getTargetJGID(fromUserId);
        StringBuilder body = new StringBuilder("im_user=" + from + "&im_pass="
                + backend.store.find("im_users", "username", from).getString("password"));
        for (int i = 0; i < params.length; i += 2) {
            body.append('&').append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(backend.base() + "/im/" + action).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), "UTF-8")).getJSONObject("data");
        }
    }

    /**
     * Down: the app's requests and the IM and map stand-ins' find no server (a path the backend
     * answers 404), as with the network gone; up: back to the backend.
     */
    protected static void network(boolean up) throws ReflectiveOperationException {
        String base = up ? backend.base() : backend.host() + "/files/down";
        System.setProperty("kuaipin.api", base);
        DataInterface.getInstance();
        Field main = DataInterface.class.getDeclaredField("MAIN_NAME");
        main.setAccessible(true);
        main.set(null, base);
    }

    /** The app's IM login is this user's (not the one logged in before). */
    public static boolean loggedIntoIm(int userId) {
        return JMessageClient.getMyInfo() != null && JMessageClient.getMyInfo().getUserName().equals(UserManager.getTargetJGID(userId));
    }
}
