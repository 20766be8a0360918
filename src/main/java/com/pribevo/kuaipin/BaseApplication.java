/*
 * Sets up the app's long-lived services once per process: xUtils, a WeChat API handle registered
 * under an app id, JPush, the UMeng share API and the JMessage client, then the two IM listeners.
 * Static getters hand out the application context and the chat listener to code that has no
 * context of its own.
 */
package com.pribevo.kuaipin;

import android.app.Application;
import android.content.Context;

import com.pribevo.kuaipin.interfaces.GlobalEventListener;
import com.pribevo.kuaipin.interfaces.JGimListener;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.im.android.api.JMessageClient;

/**
 * 应用入口：创建应用的长期部件（网络、微信、极光消息与通话监听）
 */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getAppContext returns null if it is called before the application has
     * been created.
     */
    private static Context mContext;
    public static IWXAPI mWxApi;
    public static JGimListener mJGimListener;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        x.Ext.init(this);
        mWxApi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false);
        mWxApi.registerApp("YOUR_WX_APP_ID");
        JPushInterface.init(this);
        UMShareAPI.get(this);
        JMessageClient.init(this);
        new GlobalEventListener(this);
        mJGimListener = new JGimListener(this);
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static JGimListener getmJGimListener() {
        return mJGimListener;
    }
}
