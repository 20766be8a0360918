/*
 * Receives JPush notification and custom-message callbacks, logs each one, and then passes it
 * unchanged to the base JPushMessageReceiver. Push handling therefore stays the SDK default.
 */
package com.pribevo.kuaipin.interfaces;

import android.app.Notification;
import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import org.xutils.common.util.LogUtil;

public class AppJPushMessageReceiver extends JPushMessageReceiver {

    public AppJPushMessageReceiver() {
        super();
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        // The notification built by the base class is returned as is; only a log line is added.
        LogUtil.i("极光推送：getNotification");
        return super.getNotification(context, notificationMessage);
    }

    /**
     * 推送接收的回调
     *
     * @param context       上下文
     * @param customMessage message
     */
    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        LogUtil.i("极光推送：onMessage");
        super.onMessage(context, customMessage);
    }

}
