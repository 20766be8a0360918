/*
 * Stand-in for the IM client's engine behind JMessageClient: the logged-in user's users, conversations
 * and messages in memory; requests to the backend replacement's /im/ paths (server from the system
 * property kuaipin.api) on a background thread with results posted to the main thread; a polling
 * thread that fetches new messages, commands and receipts every 500 ms; delivery of events
 * to registered receivers through their public onEvent/onEventMainThread methods on the main thread;
 * and a notification for messages outside the open conversation, whose tap is an event too.
 */
package cn.jpush.im.android.api.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.content.LocationContent;
import cn.jpush.im.android.api.content.MediaContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.PromptContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.enums.MessageStatus;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.MessageReceiptStatusChangeEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.api.BasicCallback;

public final class ImCore {
    /** Result code for a call that could not reach the server or found nothing. */
    public static final int FAIL = 871310;
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-io");
        t.setDaemon(true);
        return t;
    });
    private static final Map<String, UserInfo> users = new HashMap<>();
    private static final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private static final List<Object> receivers = new CopyOnWriteArrayList<>();
    static String appKey = "";
    static UserInfo me;
    private static Context appContext;
    private static BroadcastReceiver clickReceiver;
    private static String entered;
    private static volatile String user;
    private static volatile String password;
    private static volatile int generation;

    private ImCore() {
    }

    private static class ImError extends Exception {
        final int code;

        ImError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Network work on the IO thread, then done() with code and desc on the main thread. */
    private abstract static class Task implements Runnable {
        int code;
        String desc = "Success";

        abstract void work() throws Exception;

        abstract void done();

        @Override
        public void run() {
            try {
                work();
            } catch (ImError e) {
                code = e.code;
                desc = e.getMessage();
            } catch (Exception e) {
                code = FAIL;
                desc = String.valueOf(e);
            }
            main(this::done);
        }
    }

    public static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void io(Runnable r) {
        IO.execute(r);
    }

    public static Context context() {
        return appContext;
    }

    /** A process start: forgets any earlier login and receivers, reads the app key from the manifest. */
    public static void init(Context context) {
        logout();
        receivers.clear();
        if (appContext != null && clickReceiver != null) {
            try {
                appContext.unregisterReceiver(clickReceiver);
            } catch (IllegalArgumentException ignored) {
                // registered on a context that is gone
            }
        }
        appContext = context.getApplicationContext();
        try {
            Bundle meta = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (meta != null && meta.getString("JPUSH_APPKEY") != null) {
                appKey = meta.getString("JPUSH_APPKEY");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps the empty key
        }
        clickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                Message m = find(intent.getIntExtra("id", 0));
                if (m != null) {
                    dispatch(new NotificationClickEvent(m));
                }
            }
        };
        IntentFilter filter = new IntentFilter(clickAction());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            appContext.registerReceiver(clickReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            appContext.registerReceiver(clickReceiver, filter);
        }
    }

    private static String clickAction() {
        return appContext.getPackageName() + ".IM_NOTIFICATION_CLICK";
    }

    // ---- files ----

    public static File cacheFile(String name) {
        File dir = new File(appContext != null ? appContext.getCacheDir()
                : new File(System.getProperty("java.io.tmpdir")), "im");
        dir.mkdirs();
        return new File(dir, name);
    }

    /** Where the file at a server URL is kept on this device. */
    static File localFile(String url) {
        return cacheFile(url.substring(url.lastIndexOf('/') + 1));
    }

    /** The local copy of a server file, downloaded if missing; null when it cannot be had. Not on the main thread. */
    static File fetch(String url) {
        File file = localFile(url);
        if (file.exists()) {
            return file;
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            File part = new File(file.getPath() + ".part");
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                out.write(readAll(in));
            }
            return part.renameTo(file) ? file : null;
        } catch (IOException e) {
            return null;
        }
    }

    public static void download(final String url, final DownloadCompletionCallback callback) {
        io(() -> {
            final File file = TextUtils.isEmpty(url) ? null : fetch(url);
            main(() -> {
                if (file == null) {
                    callback.onComplete(FAIL, "download failed", null);
                } else {
                    callback.onComplete(0, "Success", file);
                }
            });
        });
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String base64(String path) throws IOException {
        try (InputStream in = new FileInputStream(path)) {
            return Base64.encodeToString(readAll(in), Base64.NO_WRAP);
        }
    }

    private static String ext(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot);
    }

    // ---- server ----

    private static Map<String, String> args(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return map;
    }

    /** POSTs to base + "/im/" + action with the logged-in credentials; the envelope's data, or ImError. */
    private static JSONObject post(String action, Map<String, String> params) throws ImError {
        String base = System.getProperty("kuaipin.api");
        if (base == null) {
            throw new ImError(FAIL, "no IM server set");
        }
        Map<String, String> all = new HashMap<>(params);
        if (user != null) {
            all.put("im_user", user);
            all.put("im_pass", password);
        }
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : all.entrySet()) {
                body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/im/" + action).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(20000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            JSONObject reply;
            try (InputStream in = c.getInputStream()) {
                reply = JSON.parseObject(new String(readAll(in), "UTF-8"));
            }
            if (reply.getIntValue("errcode") != 200) {
                throw new ImError(reply.getIntValue("errcode"), reply.getString("msg"));
            }
            return reply.getJSONObject("data");
        } catch (IOException | RuntimeException e) {
            throw new ImError(FAIL, String.valueOf(e));
        }
    }

    /** A request whose only answer is the code, given to the callback (if any) on the main thread. */
    private static void simple(final String action, final Map<String, String> params, final BasicCallback callback) {
        io(new Task() {
            @Override
            void work() throws Exception {
                post(action, params);
            }

            @Override
            void done() {
                if (callback != null) {
                    callback.gotResult(code, desc);
                }
            }
        });
    }

    // ---- accounts ----

    public static void register(String name, String pass, BasicCallback callback) {
        simple("register", args("username", name, "password", pass), callback);
    }

    /** Logs in; a new user's conversations are loaded from the server and polling starts. */
    public static void login(final String name, final String pass, final BasicCallback callback) {
        final boolean again = me != null && TextUtils.equals(name, user) && TextUtils.equals(pass, password);
        io(new Task() {
            JSONObject data;

            @Override
            void work() throws Exception {
                data = post("login", args("username", name, "password", pass));
                if (!again) {
                    for (Object row : data.getJSONArray("messages")) {
                        prefetchRow((JSONObject) row);
                    }
                    for (Object view : data.getJSONArray("users")) {
                        prefetchUser((JSONObject) view);
                    }
                }
            }

            @Override
            void done() {
                if (code == 0 && !again) {
                    start(name, pass, data);
                }
                callback.gotResult(code, desc);
            }
        });
    }

    private static void start(String name, String pass, JSONObject data) {
        logout();
        user = name;
        password = pass;
        for (Object view : data.getJSONArray("users")) {
            user((JSONObject) view);
        }
        me = user(data.getJSONObject("user"));
        for (Object o : data.getJSONArray("messages")) {
            JSONObject row = (JSONObject) o;
            String peer = name.equals(row.getString("from")) ? row.getString("target") : row.getString("from");
            Conversation conv = conversation(peer, true);
            Message m = message(row);
            m.conversation = conv;
            conv.messages.add(m);
        }
        for (Object o : data.getJSONArray("convs")) {
            JSONObject row = (JSONObject) o;
            conversation(row.getString("target"), true).unread = row.getIntValue("unread");
        }
        poll(generation, data.getLongValue("last_event"));
    }

    public static void logout() {
        generation++;
        user = null;
        password = null;
        me = null;
        entered = null;
        users.clear();
        conversations.clear();
    }

    public static UserInfo myInfo() {
        return me;
    }

    private static UserInfo user(String name) {
        UserInfo u = users.get(name);
        if (u == null) {
            u = new UserInfo(name);
            users.put(name, u);
        }
        return u;
    }

    private static UserInfo user(JSONObject view) {
        UserInfo u = user(view.getString("username"));
        u.userId = view.getLongValue("id");
        u.nickname = view.getString("nickname");
        u.avatar = view.getString("avatar");
        return u;
    }

    private static void prefetchUser(JSONObject view) {
        if (view != null && !TextUtils.isEmpty(view.getString("avatar"))) {
            fetch(view.getString("avatar"));
        }
    }

    public static void userInfo(final String name, final GetUserInfoCallback callback) {
        io(new Task() {
            JSONObject view;

            @Override
            void work() throws Exception {
                view = post("user", args("target", name));
                prefetchUser(view);
            }

            @Override
            void done() {
                callback.gotResult(code, desc, code == 0 ? user(view) : null);
            }
        });
    }

    /** Changes the logged-in user's nickname and/or avatar file (null for no change). */
    public static void updateMe(final String nickname, final File avatar, final BasicCallback callback) {
        io(new Task() {
            JSONObject view;

            @Override
            void work() throws Exception {
                Map<String, String> a = args();
                if (nickname != null) {
                    a.put("nickname", nickname);
                }
                if (avatar != null) {
                    a.put("avatar", base64(avatar.getPath()));
                    a.put("ext", ext(avatar.getPath()));
                }
                view = post("update", a);
                prefetchUser(view);
            }

            @Override
            void done() {
                if (code == 0) {
                    user(view);
                }
                if (callback != null) {
                    callback.gotResult(code, desc);
                }
            }
        });
    }

    public static void blacklist(List<String> names, boolean add, BasicCallback callback) {
        simple("blacklist", args("targets", TextUtils.join(",", names), "add", add ? "1" : "0"), callback);
    }

    // ---- conversations and messages ----

    /** The conversation with a user, made (and the user looked up) if asked; null when nobody is logged in. */
    public static Conversation conversation(String name, boolean create) {
        Conversation conv = conversations.get(name);
        if (conv == null && create && me != null && name != null) {
            conv = new Conversation(user(name));
            conversations.put(name, conv);
            if (TextUtils.isEmpty(conv.target.nickname)) {
                userInfo(name, new GetUserInfoCallback() {
                    @Override
                    public void gotResult(int code, String desc, UserInfo info) {
                        // the lookup refreshes the shared UserInfo
                    }
                });
            }
        }
        return conv;
    }

    public static List<Conversation> conversationList() {
        if (me == null) {
            return null;
        }
        List<Conversation> list = new ArrayList<>(conversations.values());
        Collections.sort(list, (a, b) -> Long.compare(b.getLastMsgDate(), a.getLastMsgDate()));
        return list;
    }

    public static int unreadTotal() {
        int n = 0;
        for (Conversation conv : conversations.values()) {
            n += conv.unread;
        }
        return n;
    }

    public static boolean deleteConversation(String name) {
        Conversation conv = conversations.remove(name);
        if (conv != null) {
            simple("delete_conv", args("target", name), null);
        }
        return conv != null;
    }

    public static void enter(String name) {
        entered = name;
    }

    static void markRead(Conversation conv) {
        conv.unread = 0;
        if (me != null) {
            simple("read", args("target", conv.getTargetId()), null);
        }
    }

    static void deleteMessage(Message m) {
        if (m.serverId != 0) {
            simple("delete_msg", args("msg_id", String.valueOf(m.serverId)), null);
        }
    }

    private static Message find(int id) {
        for (Conversation conv : conversations.values()) {
            Message m = conv.getMessage(id);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    /** A message from a server row; files point at their local copy. */
    private static Message message(JSONObject row) {
        Message m = new Message();
        boolean mine = row.getString("from").equals(user);
        m.serverId = row.getLongValue("id");
        m.createTime = row.getLongValue("create_time");
        m.direct = mine ? MessageDirect.send : MessageDirect.receive;
        m.status = mine ? MessageStatus.send_success : MessageStatus.receive_success;
        m.from = user(row.getString("from"));
        m.unreceipt = row.getBooleanValue("receipt") && !row.getBooleanValue("read") ? 1 : 0;
        m.content = MessageContent.fromJson(row.getString("content"));
        if (m.content instanceof MediaContent) {
            MediaContent media = (MediaContent) m.content;
            String url = row.getString("media_url");
            media.setMediaID(url);
            if (!TextUtils.isEmpty(url) && (media.getLocalPath() == null || !new File(media.getLocalPath()).exists())) {
                media.setLocalPath(localFile(url).getPath());
            }
        }
        return m;
    }

    private static void prefetchRow(JSONObject row) {
        if (!TextUtils.isEmpty(row.getString("media_url"))) {
            fetch(row.getString("media_url"));
        }
    }

    /** Sends a created (or failed) message, with its file if it has one; its callback hears the result. */
    public static void send(final Message m, final boolean receipt) {
        if (m.conversation == null || m.status == MessageStatus.send_going) {
            return;
        }
        if (m.status == MessageStatus.send_success) {
            main(() -> {
                if (m.sendCallback != null) {
                    m.sendCallback.gotResult(0, "Success");
                }
            });
            return;
        }
        m.status = MessageStatus.send_going;
        m.unreceipt = receipt ? 1 : 0;
        final String target = m.conversation.getTargetId();
        final String content = m.content.toJson();
        final String path = m.content instanceof MediaContent ? ((MediaContent) m.content).getLocalPath() : null;
        io(new Task() {
            JSONObject row;

            @Override
            void work() throws Exception {
                Map<String, String> a = args("target", target, "content", content, "receipt", receipt ? "1" : "0");
                if (path != null) {
                    a.put("file", base64(path));
                    a.put("ext", ext(path));
                }
                row = post("send", a);
            }

            @Override
            void done() {
                if (code == 0) {
                    m.serverId = row.getLongValue("id");
                    m.createTime = row.getLongValue("create_time");
                    m.status = MessageStatus.send_success;
                    if (path != null) {
                        ((MediaContent) m.content).setMediaID(row.getString("media_url"));
                    }
                    if (m.progressCallback != null) {
                        m.progressCallback.onProgressUpdate(1.0);
                    }
                } else {
                    m.status = MessageStatus.send_fail;
                }
                if (m.sendCallback != null) {
                    m.sendCallback.gotResult(code, desc);
                }
            }
        });
    }

    /** A pass-through text to another user: kind "cmd" for the app's commands, "rtc" for call signals. */
    public static void command(String name, String text, String kind, boolean needOnline, BasicCallback callback) {
        simple("command", args("target", name, "text", text, "kind", kind, "online", needOnline ? "1" : "0"), callback);
    }

    static String summary(Message m) {
        switch (m.getContentType()) {
            case text:
                return ((TextContent) m.content).getText();
            case prompt:
                return ((PromptContent) m.content).getPromptText();
            case image:
                return "[图片]";
            case voice:
                return "[语音]";
            case location:
                return "[位置] " + ((LocationContent) m.content).getAddress();
            case file:
                return "[文件]";
            default:
                return "[消息]";
        }
    }

    // ---- events ----

    public static void registerReceiver(Object receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public static void unregisterReceiver(Object receiver) {
        receivers.remove(receiver);
    }

    /** Calls each receiver's public onEvent/onEventMainThread method that takes this event's type. */
    private static void dispatch(Object event) {
        // Both onEvent and onEventMainThread run on the caller's thread. In this stub every
        // dispatch comes from the main thread, by way of apply inside main() or the click
        // receiver. In JMessage, onEvent runs on a background thread instead.
        for (Object receiver : receivers) {
            for (Method method : receiver.getClass().getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                if ((method.getName().equals("onEvent") || method.getName().equals("onEventMainThread"))
                        && types.length == 1 && types[0] != Object.class && types[0].isInstance(event)) {
                    try {
                        method.setAccessible(true);
                        method.invoke(receiver, event);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /** Fetches events newer than since every 500 ms while this login lasts; files are fetched before delivery. */
    private static void poll(final int gen, final long since) {
        Thread t = new Thread(() -> {
            long last = since;
            while (gen == generation) {
                try {
                    final JSONArray events = post("pull", args("since", String.valueOf(last))).getJSONArray("events");
                    for (Object o : events) {
                        JSONObject e = (JSONObject) o;
                        last = Math.max(last, e.getLongValue("id"));
                        if (e.containsKey("message")) {
                            prefetchRow(e.getJSONObject("message"));
                        }
                        prefetchUser(e.getJSONObject("from"));
                    }
                    if (!events.isEmpty()) {
                        main(() -> {
                            for (Object o : events) {
                                if (gen == generation) {
                                    apply((JSONObject) o);
                                }
                            }
                        });
                    }
                } catch (Exception ignored) {
                    // tried again on the next round
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "im-poll");
        t.setDaemon(true);
        t.start();
    }

    private static void apply(JSONObject e) {
        UserInfo from = user(e.getJSONObject("from"));
        Conversation conv = conversations.get(from.userName);
        Message m;
        switch (e.getString("kind")) {
            case "message":
                conv = conversation(from.userName, true);
                m = message(e.getJSONObject("message"));
                m.conversation = conv;
                conv.messages.add(m);
                if (from.userName.equals(entered)) {
                    markRead(conv);
                } else {
                    conv.unread++;
                    notifyMessage(m);
                }
                dispatch(new MessageEvent(m));
                break;
            case "cmd":
                dispatch(new CommandNotificationEvent(from, e.getString("text")));
                break;
            case "rtc":
                dispatch(new JMSignalingMessage(from, e.getString("text")));
                break;
            case "receipt":
                m = conv == null ? null : conv.byServerId(e.getLongValue("msg_id"));
                if (m != null) {
                    m.unreceipt = 0;
                    dispatch(new MessageReceiptStatusChangeEvent(conv, Collections.singletonList(
                            new MessageReceiptStatusChangeEvent.MessageReceiptMeta(m.serverId, 0))));
                }
                break;
            default:
                break;
        }
    }

    /** A status-bar notice for a new message; its tap comes back as a NotificationClickEvent. */
    private static void notifyMessage(Message m) {
        if (appContext == null) {
            return;
        }
        NotificationManager nm = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel("im", "消息", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(appContext, "im");
        } else {
            builder = new Notification.Builder(appContext);
        }
        Intent click = new Intent(clickAction()).setPackage(appContext.getPackageName()).putExtra("id", m.id);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);
        int icon = appContext.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.sym_action_chat)
                .setContentTitle(m.from.getDisplayName())
                .setContentText(summary(m))
                .setContentIntent(PendingIntent.getBroadcast(appContext, m.id, click, flags))
                .setAutoCancel(true);
        nm.notify("im", m.id, builder.build());
    }
}
