package com.pribevo.kuaipin.interfaces;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.SurfaceView;

import com.pribevo.kuaipin.BaseApplication;

import org.xutils.common.util.LogUtil;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcListener;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.model.UserInfo;

/**
 * The app's call listener. Call states go out as the type 818 broadcast (action
 * com.pribevo.kuaipin.login, extra call_status): an invitation and an ended call to AppReceiver,
 * which opens or closes CallActivity; "connected" to the open screens, whose base activity hands it
 * to CallActivity. CallActivity also hooks in directly through setOnVideo / setOnConnected.
 */
public class JGimListener extends JMRtcListener {
    private static final String TAG = "极光音视频";
    private static final String ACTION = "com.pribevo.kuaipin.login";
    public static final String STATUS_AUDIO_INVITE = "音频通话邀请";
    public static final String STATUS_VIDEO_INVITE = "视频通话邀请";
    public static final String STATUS_CONNECTED = "音频通话已接通";
    public static final String STATUS_DISCONNECTED = "音频通话断开";
    public static final String STATUS_PEER_LEFT = "对方音频通话断开";

    /**
     * Media of the call as it comes in: the other side joined (with its view), the own side is
     * connected (with the local view).
     */
    public interface onVideo {
        void onCallMemberJoin(UserInfo userInfo, SurfaceView surfaceView);

        void onCallConnected(JMRtcSession session, SurfaceView localView);
    }

    /**
     * The call is connected.
     */
    public interface onConnected {
        void connected();
    }

    private final Context mContext;
    private onVideo mOnVideo;
    private onConnected mOnConnected;

    public JGimListener() {
        this(BaseApplication.getAppContext());
    }

    public JGimListener(Context context) {
        mContext = context.getApplicationContext();
    }

    public void setOnVideo(onVideo onVideo) {
        mOnVideo = onVideo;
    }

    public void setOnConnected(onConnected onConnected) {
        mOnConnected = onConnected;
    }

    @Override
    public void onEngineInitComplete(int errCode, String errDesc) {
        LogUtil.i(TAG + "-初始化：errCode=" + errCode + " errDesc=" + errDesc);
    }

    @Override
    public void onCallInviteReceived(JMRtcSession session) {
        // call_id is the inviter's IM account, which CallActivity looks up as it is.
        boolean video = session.getMediaType() == JMSignalingMessage.MediaType.VIDEO;
        Intent intent = callIntent(video ? STATUS_VIDEO_INVITE : STATUS_AUDIO_INVITE, true);
        intent.putExtra("call_id", session.getInviterUserName());
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onCallConnected(JMRtcSession session, SurfaceView localSurfaceView) {
        if (mOnVideo != null) {
            mOnVideo.onCallConnected(session, localSurfaceView);
        }
        if (mOnConnected != null) {
            mOnConnected.connected();
        }
        // Not addressed to AppReceiver, so the screens' own receivers get it.
        mContext.sendBroadcast(callIntent(STATUS_CONNECTED, false));
    }

    @Override
    public void onCallMemberJoin(UserInfo joinedUserInfo, SurfaceView remoteSurfaceView) {
        if (mOnVideo != null) {
            mOnVideo.onCallMemberJoin(joinedUserInfo, remoteSurfaceView);
        }
    }

    @Override
    public void onCallMemberOffline(UserInfo leavedUserInfo, JMRtcClient.DisconnectReason reason) {
        mContext.sendBroadcast(callIntent(STATUS_PEER_LEFT, true));
    }

    @Override
    public void onCallDisconnected(JMRtcClient.DisconnectReason reason) {
        LogUtil.i(TAG + "-通话断开：" + reason);
        mContext.sendBroadcast(callIntent(STATUS_DISCONNECTED, true));
    }

    @Override
    public void onCallError(int errorCode, String desc) {
        LogUtil.i(TAG + "-通话错误：" + errorCode + " " + desc);
        mContext.sendBroadcast(callIntent(STATUS_DISCONNECTED, true));
    }

    @Override
    public void onPermissionNotGranted(String[] requiredPermissions) {
        LogUtil.i(TAG + "-缺少权限：" + requiredPermissions.length);
    }

    /**
     * The 818 broadcast; toReceiver names AppReceiver, which from Android 8 no longer gets
     * implicit broadcasts as a manifest receiver.
     */
    private Intent callIntent(String status, boolean toReceiver) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("type", 818);
        intent.putExtra("call_status", status);
        if (toReceiver && Build.VERSION.SDK_INT >= 26) {
            intent.setComponent(new ComponentName(mContext.getPackageName(), AppReceiver.class.getName()));
        }
        return intent;
    }
}
