/*
 * Listens for JMessage IM events and turns them into app-level reactions. Constructing it
 * registers the instance with JMessageClient, which delivers events to the onEvent overloads by
 * event type. New messages and notification-bar clicks both go through jumpToActivity. That method
 * broadcasts an update, posts a custom notification for custom-content messages, and, for clicks
 * only, clears the activity stack and restarts at WelcomeActivity. Command events are parsed as
 * JSON, relayed to a user as a custom message and reported to the server.
 */
package com.pribevo.kuaipin.interfaces;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.RemoteViews;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.event.CommandNotificationEvent;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.event.NotificationClickEvent;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;
import com.pribevo.kuaipin.utils.AppManager;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.MsgTool;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.umeng.socialize.utils.ContextUtil;
import com.ycbjie.notificationlib.NotificationUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.LogUtil;

/**
 * 主要处理消息事件
 */
public class GlobalEventListener {
    private static final String TAG = "极光监听器";
    /**
     * 上下文
     */
    private Context appContext;

    /**
     * 传入上下文，并注册极光监听器
     *
     * @param context 上下文
     */
    public GlobalEventListener(Context context) {
        // The context is kept for building intents and sending broadcasts; registering right after
        // makes events flow to this instance.
        appContext = context;
        JMessageClient.registerEventReceiver(this);
    }

    /**
     * 消息通知栏收到点击事件，跳转到对应页面
     */
    public void onEvent(NotificationClickEvent event) {
        Message msg = event.getMessage();
        // 0 marks a notification click, the only case that restarts the app at WelcomeActivity.
        jumpToActivity(msg, 0);
        LogUtil.i(TAG + "收到信息，通知栏onEvent(NotificationClickEvent event)");


    }

    /**
     * 收到命令透传，转发为自定义消息并回调服务端
     */
    public void onEvent(CommandNotificationEvent event) {
        String msg = event.getMsg();
        LogUtil.i(TAG + "收到信息，命令=" + msg);

        // The command text must be a JSON object carrying the job fields read below; absent keys
        // go into the map as null values.
        JSONObject jsonObject = JSON.parseObject(msg);
        Map<String, String> params = new HashMap<>();
        // first_job_info is always sent as 1 alongside the copied job fields.
        params.put("first_job_info", "1");
        params.put("company_job_id", jsonObject.getString("company_job_id"));
        params.put("job_name", jsonObject.getString("job_name"));
        params.put("type", jsonObject.getString("type"));
        params.put("job_year", jsonObject.getString("job_year"));
        params.put("salary_max", jsonObject.getString("salary_max"));
        params.put("salary_min", jsonObject.getString("salary_min"));
        params.put("company_address", jsonObject.getString("company_address"));
        params.put("content", jsonObject.getString("content"));
        params.put("head", jsonObject.getString("head"));
        params.put("title", jsonObject.getString("title"));
        params.put("scale", jsonObject.getString("scale"));
        params.put("company_id", jsonObject.getString("company_id"));
        LogUtil.i("收到信息，命令透传=" + params.toString());
        // user_id must be a decimal integer string; otherwise parseInt throws, and neither the
        // custom message nor the server callback below goes out.
        MsgTool.sendCustomMsg(params, Integer.parseInt(jsonObject.getString("user_id")));

        LogUtil.i("收到信息，命令透传");


        // Reports the relayed job and user to the server; all three listener methods are empty, so
        // the outcome changes nothing here.
        DataInterface.getInstance().pushCompanyCallback(jsonObject.getString("company_job_id"), jsonObject.getString("user_id"),
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object data) {

                    }

                    @Override
                    public void onError(int code, String msg) {

                    }

                    @Override
                    public void onFailed(int result, String msg) {

                    }
                });
    }

    /**
     * 收到新消息
     */
    public void onEvent(MessageEvent event) {
        Message message = event.getMessage();
        // 1 marks a new message: it is broadcast and may raise a notification, but no activity is
        // started.
        jumpToActivity(message, 1);
        LogUtil.i(TAG + "收到信息，onEvent(MessageEvent event)");
    }

    /**
     * 处理消息：发送广播、显示通知，通知栏点击时跳转启动页
     *
     * @param message 极光消息 Message
     * @param to_type 0 为通知栏点击，1 为新消息
     */
    private void jumpToActivity(Message message, int to_type) {
        UserInfo userInfo = message.getFromUser();
        LogUtil.i(TAG + "收到信息，jumpToActivity，用户名：" + userInfo + "---扩展信息：" +
                message.toJson());
        // Carries the sender name, app key, content type and message id; it is launched only for
        // notification clicks.
        Intent msgIntent = new Intent(appContext, WelcomeActivity.class);
        msgIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        msgIntent.putExtra("extra_from_username", userInfo.getUserName());
        msgIntent.putExtra("extra_from_appkey", userInfo.getAppKey());
        msgIntent.putExtra("extra_msg_type", message.getContentType().toString());
        msgIntent.putExtra("extra_msgid", message.getId());

        LogUtil.i(TAG + "通知栏消息-UserName：" + userInfo.getUserName());
        LogUtil.i(TAG + "通知栏消息-AppKey：" + userInfo.getAppKey());
        LogUtil.i(TAG + "通知栏消息-ContentType：" + message.getContentType().toString());
        LogUtil.i(TAG + "通知栏消息-Id：" + message.getId());


        //发送广播更新消息
        BroadCastReceiverUtil.sendBroadcast(appContext, "pribevo.xxxlu.im");


        // Only custom-content messages raise a notification; the broadcast above has already gone
        // out for every message.
        if (message.getContent().getContentType() == ContentType.custom) {
            Map<String, String> extras = message.getContent().getStringExtras();
            String type = extras.get("type");
            String call_type = extras.get("call_type");


            // A type extra takes priority over call_type: 1 gives an interview-invitation title, 2
            // an employment-invitation title, and any other value a job-showcase title, with the
            // extras title as the body. A message with neither extra shows no notification.
            if (type != null) {
                String content = "";
                if (type.equals("1")) {
                    content = "面试邀请通知";
                } else if (type.equals("2")) {
                    content = "入职邀请通知";
                } else {
                    content = "职位展示通知";
                }
                // The message id doubles as the notification id, so each message gets its own
                // entry.
                notification(message.getId(), content, extras.get("title"));
            } else {
                // call_type and isYes build the reply text; for example, call_type 2 with isYes 0
                // gives the user name followed by "declined the employment invitation". Other
                // combinations leave the text empty but still notify.
                if (call_type != null) {
                    String content = "";
                    String isYes = extras.get("isYes");
                    String name = extras.get("user_name");
                    if (call_type.equals("1")) {
                        if (isYes != null && isYes.equals("0")) {
                            content = name + "拒绝了面试邀请";
                        } else if (isYes != null && isYes.equals("1")) {
                            content = name + "接受了面试邀请";
                        }
                    } else if (call_type.equals("2")) {
                        if (isYes != null && isYes.equals("0")) {
                            content = name + "拒绝了入职邀请";
                        } else if (isYes != null && isYes.equals("1")) {
                            content = name + "接受了入职邀请";
                        }
                    }
                    notification(message.getId(), content, extras.get("user_name"));

                }
            }
        }
        LogUtil.i(TAG + "通知栏应用启动：to_type=" + to_type);
        // Whatever the user identity, a click closes every tracked activity and restarts at
        // WelcomeActivity with the sender extras.
        if (to_type == 0) { // 通知栏点击
            if (UserManager.getUserIdentity() == 1) {
                AppManager.getInstance().killAllActivity();
                appContext.startActivity(msgIntent);

            } else {
                AppManager.getInstance().killAllActivity();
                appContext.startActivity(msgIntent);

            }
        }
    }

    /*
     * 显示通知栏消息
     */
    private void notification(int msgId, String title, String msg) {
        //要显示的Intent
        Intent openIntent = new Intent(BaseApplication.getAppContext(), WelcomeActivity.class);
        openIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens WelcomeActivity with what 3. With the fixed request code 3 and
        // FLAG_UPDATE_CURRENT, all these notifications share one PendingIntent whose extras are
        // refreshed each time.
        openIntent.putExtra("what", 3);
        int requestCode = 3;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseApplication.getAppContext(), requestCode, openIntent, flags);
        NotificationUtils notificationUtils = new NotificationUtils(BaseApplication.getAppContext());
        // The ticker and the layout title both show the generated title. The vibrate pattern waits
        // 0 ms, vibrates 500, pauses 1000 and vibrates 1500.
        notificationUtils
                .setOngoing(false)
                .setContentIntent(pendingIntent)
                .setTicker(title)
                .setContent(getRemoteViews(title, msg))
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setPriority(0)
                .setVibrate(new long[]{0, 500, 1000, 1500})
                .sendNotification(msgId, title, msg, R.mipmap.logo);
    }

    private RemoteViews getRemoteViews(String title, String msg) {
        //获取自定义视图
        RemoteViews remoteViews = new RemoteViews(ContextUtil.getPackageName(), R.layout.notification_mobile);
        // Clicking the layout root uses a separate PendingIntent with what 14, so it opens
        // WelcomeActivity with a different flag from the content intent's 3.
        remoteViews.setOnClickPendingIntent(R.id.ll_root, getActivityPendingIntent(14));
        remoteViews.setTextViewText(R.id.noti_title, title);
        remoteViews.setTextViewText(R.id.noti_msg, msg);
        return remoteViews;
    }


    /**
     * 获取跳转的pendingIntent
     *
     * @param what 跳转标识，同时作为 requestCode
     * @return PendingIntent
     */
    private PendingIntent getActivityPendingIntent(int what) {
        Intent intent = new Intent(BaseApplication.getAppContext(), WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("what", what);
        // Using what as the request code keeps PendingIntents for different targets apart, since
        // extras alone do not make intents distinct. FLAG_UPDATE_CURRENT replaces the extras of an
        // existing one with the same code.
        int requestCode = what;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        return PendingIntent.getActivity(BaseApplication.getAppContext(), requestCode, intent, flags);
    }
}
