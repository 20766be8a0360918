/*
 * Handles the app's login-action broadcast, turning server error codes into toasts and call-status
 * updates into call-screen actions. An intent with a nonzero errcode extra only shows a message.
 * With errcode zero and type 818, it compares call_status against the JGimListener status
 * constants. An audio or video invite opens CallActivity, and a disconnect or a departed peer
 * closes it through AppManager. Screens are started from the application context, not from the
 * receiving context.
 */
package com.pribevo.kuaipin.interfaces;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jpush.im.api.BasicCallback;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.activity.im.CallActivity;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.AppManager;

import org.xutils.common.util.LogUtil;

/**
 * 广播发送和接收
 */
public class AppReceiver extends BroadcastReceiver {

    /**
     * Set on the first 402 code, so the expired-login toast shows once per receiver instance;
     * later 402 broadcasts only log.
     */
    private boolean expiredToastShown = false;

    public AppReceiver() {
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            if (action.equals("com.pribevo.kuaipin.login")) {
                LogUtil.i("收到APP发送的广播");
                // A missing errcode reads as 0 and takes the call-status path below; a missing
                // type also reads as 0, and then nothing happens.
                int errcode = intent.getIntExtra("errcode", 0);
                int type = intent.getIntExtra("type", 0);
                LogUtil.i("极光-收到广播：type=" + type + "---errcode=" + errcode);
                if (errcode != 0) {
                    // Codes other than 204, 205 and 402 are ignored.
                    switch (errcode) {
                        case 204: // 请完善企业信息
                            AAToast.toastShow("请完善企业信息");
                            break;
                        case 205: // 请完成简历
                            AAToast.toastShow("请完善简历信息");
                            break;
                        case 402: // 登录失效，需要重新登录
                            LogUtil.i("登录失效，需重新登录");
                            if (!expiredToastShown) {
                                expiredToastShown = true;
                                AAToast.toastShow("登录失效，需重新登录");
                            }
                            break;
                    }
                } else {
                    if (type == 818) {

                        String callStatus = intent.getStringExtra("call_status");
                        LogUtil.i("收到广播：" + callStatus);
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from
                        // the application context rather than from an Activity. The intent is
                        // launched only in the two invite branches.
                        Intent intentCall = new Intent(BaseApplication.getAppContext(), CallActivity.class);
                        intentCall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        if (callStatus.equals(JGimListener.STATUS_AUDIO_INVITE)) {
                            // Type 3 tells CallActivity this is an incoming audio call, with
                            // call_id passed as id; the video branch below uses type 4 the same
                            // way.
                            intentCall.putExtra("type", 3);
                            String callid = intent.getStringExtra("call_id");
                            LogUtil.i("极光音视频-收到广播-目标用户id：" + callid);

                            intentCall.putExtra("id", callid);

                            BaseApplication.getAppContext().startActivity(intentCall);
                        } else if (callStatus.equals(JGimListener.STATUS_DISCONNECTED)) {
                            AppManager.getInstance().killActivity(CallActivity.class);
                        } else if (callStatus.equals(JGimListener.STATUS_PEER_LEFT)) {
                            AAToast.toastShow("对方已挂断通话");
                            // Ends the local side after the peer left; CallActivity is closed in
                            // the callback whatever result code comes back.
                            JMRtcClient.getInstance().hangup(new BasicCallback() {
                                @Override
                                public void gotResult(int i, String s) {
                                    AppManager.getInstance().killActivity(CallActivity.class);
                                }
                            });
                        } else if (callStatus.equals(JGimListener.STATUS_CONNECTED)) {
                            // A connected call needs no screen change here, so it is only logged.
                            LogUtil.i("极光音视频-音频通话已接通");
                        } else if (callStatus.equals(JGimListener.STATUS_VIDEO_INVITE)) {
                            intentCall.putExtra("type", 4);
                            String callid = intent.getStringExtra("call_id");
                            LogUtil.i("极光音视频-收到广播-视频目标用户id：" + callid);

                            intentCall.putExtra("id", callid);

                            BaseApplication.getAppContext().startActivity(intentCall);
                        }
                    }
                }
            }
        }

    }
}
