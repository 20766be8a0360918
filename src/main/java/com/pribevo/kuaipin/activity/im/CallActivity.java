/*
 * Runs one one-to-one audio or video call screen on the JMRtc engine, as either caller or callee.
 * initView reads the intent's type and target id and looks up the target's user info. By type, the
 * page then rings and places a call, or shows the incoming-call panel. viewStatus switches the
 * layouts among the connecting, waiting, incoming and connected states. Engine events come in
 * through listeners registered on BaseApplication.mJGimListener, and button clicks go through
 * setClick. The shared MediaPlayer loops a ring until a member joins, the connection is made, a
 * call button is pressed or the page is destroyed.
 */
package com.pribevo.kuaipin.activity.im;

import android.Manifest;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.jmrtc.api.JMRtcClient;
import cn.jiguang.jmrtc.api.JMRtcSession;
import cn.jiguang.jmrtc.api.JMSignalingMessage;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetAvatarBitmapCallback;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.interfaces.JGimListener;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AndroidUtils;
import com.pribevo.kuaipin.utils.UserManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 极光音视频引擎仿微信参考页面
 */
@ContentView(R.layout.activity_call) public class CallActivity extends BaseFragmentActivity {

    /**
     * 开始拨打音视频布局
     */
    @ViewInject(R.id.layout_1) LinearLayout layout_1;
    /**
     * Incoming-call panel: viewStatus shows it only in states 3 and 5, where the callee accepts or
     * refuses, and hides it in every other state.
     */
    @ViewInject(R.id.layout_2) LinearLayout layout_2;
    /**
     * 对方头像
     */
    @ViewInject(R.id.user_head) ImageView user_head;
    /**
     * 对方昵称
     */
    @ViewInject(R.id.user_name) TextView user_name;
    /**
     * 消息状态（等待对方接受、正在连接中、音频通话已接通、视频通话已接通）
     */
    @ViewInject(R.id.status_msg) TextView status_msg;
    /**
     * 静音
     */
    @ViewInject(R.id.not_sound) LinearLayout not_sound;
    /**
     * setMuted swaps this icon only after the engine confirms the change.
     */
    @ViewInject(R.id.call_not_sound_img) ImageView call_not_sound_img;
    /**
     * 扬声
     */
    @ViewInject(R.id.loud) LinearLayout loud;
    /**
     * enableSpeakerphone swaps this icon only after the engine confirms the change.
     */
    @ViewInject(R.id.loud_img) ImageView loud_img;
    /**
     * 挂断
     */
    @ViewInject(R.id.phone) LinearLayout phone;
    /**
     * 取消/挂断
     */
    @ViewInject(R.id.tv_phone) TextView tv_phone;
    /**
     * 视频通话，由此引擎自动渲染创建
     */
    @ViewInject(R.id.video_view) LinearLayout video_view;
    /**
     * 视频 - 自视频UI
     */
    @ViewInject(R.id.video_layout) RelativeLayout video_layout;
    /**
     * 视频头像
     */
    @ViewInject(R.id.video_user_head) ImageView video_user_head;
    /**
     * 视频昵称
     */
    @ViewInject(R.id.video_user_name) TextView video_user_name;

    /**
     * 音频 - 自音频UI
     */
    @ViewInject(R.id.audio_layout) LinearLayout audio_layout;
    /**
     * 视频状态消息
     */
    @ViewInject(R.id.video_status_msg) TextView video_status_msg;
    private static final String TAG = "极光音视频";

    // 静音 标识
    private boolean mIsMuted = false;
    // 扬声器 标识
    private boolean mIsSpeakerOn = false;
    // 视频 标识
    private boolean mIsVideo = false;
    /**
     * onResume checks this flag and clears it, so the permission check runs only on the first
     * resume after the flag is set.
     */
    private boolean requestPermissionSended;
    /**
     * onResume re-checks these permissions before it reinitialises the engine.
     */
    private static final String[] REQUIRED_PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    // 音视频 极光交互
    private JMRtcSession session;
    // 发起音视频传递过来的对方用户id
    private String mTargetId;
    // 发起音视频传递过来的类型
    private int mType;
    // 对方用户信息
    private UserInfo mUserInfo;
    // 音频的音频播放器MediaPlayer
    private MediaPlayer mMediaPlayer;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        reqData();
    }

    @Override public void initView() {
        // 拿到上个页面传递过来的类型 1，视频音邀 2，音频邀请 3，音频接受 4,视频接受
        mType = getIntent().getIntExtra("type", 0);
        // The id may be an engine username or a numeric app user id; getJGUserinfo converts the
        // numeric form.
        mTargetId = getIntent().getStringExtra("id");
        // The page shows the connecting state until the target's user info arrives and a real
        // state can be chosen.
        viewStatus(0);
        getJGUserinfo();
    }

    @Override public void initData() {

    }

    @Override public void reqData() {

    }

    @Override public void initListener() {
        // Engine video events reach this page's views through the shared application listener.
        BaseApplication.mJGimListener.setOnVideo(new JGimListener.onVideo() {
            // 视频通话 - 对方接收通话
            @Override
            public void onCallMemberJoin(UserInfo userInfo, SurfaceView surfaceView) {
                LogUtil.i("极光音视频对方邀请我通话，已接受");
                // 页面切换成通话中了，结束音频播放器
                mMediaPlayer.stop();
                // Only video calls show the remote view. Its LayoutParams use width WRAP_CONTENT,
                // height MATCH_PARENT and weight 1 inside video_view.
                if (mIsVideo) {
                    surfaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    video_view.addView(surfaceView);
                    video_view.setVisibility(View.VISIBLE);
                }
            }

            // 视频通话时 连接已经建立
            @Override
            public void onCallConnected(JMRtcSession session, SurfaceView localView) {
                LogUtil.i("极光音视频视频通话链接已建立");
                mMediaPlayer.stop();
            }
        });
        BaseApplication.mJGimListener.setOnConnected(new JGimListener.onConnected() {
            @Override
            public void connected() {
                // The connected event leads to state 2, the same connected screen that accept()
                // shows.
                viewStatus(2);
            }
        });
    }

    // 通话系列化setClick controller
    @Event(value = {R.id.not_sound, R.id.loud, R.id.phone, R.id.phone_accept, R.id.phone_refuse})
    private void setClick(View view) {
        // Mute and speaker toggle from their stored flags, and each flag flips only when the
        // engine call returns true. After a failed toggle, the next tap tries the same direction
        // again. The ring player is null-checked here because playRing may never have run.
        switch (view.getId()) {
            case R.id.not_sound:
                // 静音操作
                if (!mIsMuted) setMuted(true);
                else setMuted(false);
                break;
            case R.id.loud:
                if (!mIsSpeakerOn) enableSpeakerphone(true);
                else enableSpeakerphone(false);
                break;
            case R.id.phone:
                // 发起方取消/挂断 操作
                hangup();
                // 如果是音频就停止音频播放器
                if (mMediaPlayer != null) mMediaPlayer.stop();
                break;
            case R.id.phone_accept:
                // 接收方接受邀请
                accept();
                // 停止音频播放器
                if (mMediaPlayer != null) mMediaPlayer.stop();
                break;
            case R.id.phone_refuse:
                // 接收方拒绝邀请
                refuse();
                // 停止音频播放器
                if (mMediaPlayer != null) mMediaPlayer.stop();
                break;
        }
    }

    /**
     * 通过对方极光id获取用户信息
     */
    private void getJGUserinfo() {
        LogUtil.i("极光音视频-呼叫页面收到的目标用户id：" + mTargetId);
        // Without an id no call can be placed, so the page shows a toast and closes.
        if (TextUtils.isEmpty(mTargetId)) {
            toastShow("音视频引擎初始化失败");
            animFinish();
        } else {
            // Ids that contain "user" are used as engine usernames. Any other id must parse as an
            // int; for example, "42" becomes UserManager.getUserJGID(42).
            if (!mTargetId.contains("user")) {
                mTargetId = UserManager.getUserJGID(Integer.parseInt(mTargetId));
            }
            // The rest of the setup runs inside this asynchronous callback, once the user info is
            // known.
            JMessageClient.getUserInfo(mTargetId, "YOUR_JG_APPKEY", new GetUserInfoCallback() {
                @Override public void gotResult(int responseCode, String responseMessage, UserInfo userInfo) {
                    LogUtil.i("极光音视频-获取用户信息：" + userInfo);
                    // A failed lookup brings no user to call or show, so the page ends as it does
                    // without a target id.
                    if (responseCode != 0) {
                        toastShow("音视频引擎初始化失败");
                        animFinish();
                        return;
                    }
                    mUserInfo = userInfo;
                    // 1视频音邀、、2音频音邀、3音频接受、4视频接受、
                    switch (mType) {
                        // Callers (types 1 and 2) loop the bundled call tone, and callees (types 3
                        // and 4) loop the system ringtone.
                        case 1:
                            // 视频音邀
                            playRing(false);
                            videoCall();
                            break;
                        case 2:
                            // 音频音邀
                            playRing(false);
                            audioCall();
                            break;
                        case 3:
                            // 音频接受
                            playRing(true);
                            viewStatus(3);
                            break;
                        case 4:
                            // 视频接受
                            playRing(true);
                            viewStatus(5);
                            break;
                    }
                    // A type outside 1 to 4 matches no case, so the page stays in the connecting
                    // state but still shows the user.
                    showUserInfo(userInfo);
                }
            });
        }
    }

    /**
     * The avatar is fetched only when the user has one. The rounded bitmap and the nickname go to
     * both the audio and the video header.
     */
    private void showUserInfo(UserInfo userInfo) {
        // 获取用户头像
        if (!TextUtils.isEmpty(userInfo.getAvatar())) {
            userInfo.getAvatarBitmap(new GetAvatarBitmapCallback() {
                @Override public void gotResult(int responseCode, String responseMessage, Bitmap bitmap) {
                    // A failed avatar fetch leaves the default head images in place.
                    if (responseCode == 0) {
                        user_head.setImageBitmap(AACom.toRoundBitmap(bitmap));
                        video_user_head.setImageBitmap(AACom.toRoundBitmap(bitmap));
                    }
                }
            });
            LogUtil.i("极光头像：getAvatar=" + userInfo.getAvatar());
            LogUtil.i("极光头像：getPath=" + userInfo.getAvatarFile());
        }
        user_name.setText(userInfo.getNickname());
        video_user_name.setText(userInfo.getNickname());
    }

    /**
     * Every status from the base class, whatever status_type holds, maps to the connected state 2.
     */
    @Override public void callStatus(int status_type) {
        viewStatus(2);
    }

    /**
     * The states are 0 connecting, 1 audio caller waiting, 2 connected, 3 audio callee, 4 video
     * caller and 5 video callee. Each state sets only some views, so the screen depends on the
     * state before it. For example, state 2 leaves video_layout alone, so a video call keeps its
     * video screen once connected.
     */
    private void viewStatus(int status_type) {
        switch (status_type) {
            case 0:
                // 正在连接
                status_msg.setText("正在连接中...");
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.GONE);
                break;
            case 1:
                // 音邀 发起方 等待对方接受模块
                status_msg.setText("正在等待对方接受邀请...");
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                LogUtil.i("极光音视频-界面-音频-发起方，待接通");
                // INVISIBLE keeps the space of the mute and speaker buttons until state 2 shows
                // them.
                not_sound.setVisibility(View.INVISIBLE);
                loud.setVisibility(View.INVISIBLE);
                phone.setVisibility(View.VISIBLE);
                tv_phone.setText("取消");
                break;
            case 2:
                // 等待接受已接受，进入最终页面
                // 音频
                status_msg.setText("音频通话已接通");
                // 视频
                video_status_msg.setText("视频通话已接通");
                LogUtil.i("极光音视频-界面-音频-已接通");
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                not_sound.setVisibility(View.VISIBLE);
                loud.setVisibility(View.VISIBLE);
                phone.setVisibility(View.VISIBLE);
                tv_phone.setText("挂断");
                break;
            case 3:
                // 音频 接受方 接受模块
                status_msg.setText("正在邀请您进行语音通话...");
                LogUtil.i("极光音视频-界面-音频-接收方-待接通");
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);
                break;
            case 4:
                // 视频 发起方 等待对方接受模块
                LogUtil.i("极光音视频-界面-音频-发起方，待接通");
                video_view.setVisibility(View.VISIBLE);
                audio_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
                layout_1.setVisibility(View.VISIBLE);
                layout_2.setVisibility(View.GONE);
                not_sound.setVisibility(View.INVISIBLE);
                loud.setVisibility(View.INVISIBLE);
                phone.setVisibility(View.VISIBLE);
                tv_phone.setText("取消");
                video_status_msg.setText("正在等待对方接受邀请...");
                break;
            case 5:
                // 视频 接受方 接受模块
                mIsVideo = true;
                video_status_msg.setText("正在邀请您进行视频通话...");
                LogUtil.i("极光音视频-界面-视频-接收方-待接通");
                audio_layout.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
                layout_1.setVisibility(View.GONE);
                layout_2.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 发起视频音邀
     */
    private void videoCall() {
        // The caller sets the flag before the call starts, so onCallMemberJoin attaches the remote
        // view when the callee joins.
        mIsVideo = true;
        List<UserInfo> userInfoList = new ArrayList<>();
        // The engine takes a list of users, and a one-to-one call passes a single entry.
        userInfoList.add(mUserInfo);
        // 视频发起方页面UI
        viewStatus(4);
        JMRtcClient.getInstance().call(userInfoList, JMSignalingMessage.MediaType.VIDEO, new BasicCallback() {
            @Override public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光音视频-发起音视频通话回调：" + responseMessage + "---i=" + responseCode);
                // 7100002 is treated as the callee being offline. The toast is the only reaction,
                // and the page stays in the waiting state.
                if (responseCode == 7100002) {
                    CallActivity.this.toastShow("对方不在线");
                    return;
                }
            }
        });
    }

    /**
     * 发起音频音邀
     */
    private void audioCall() {
        // 音频邀请通话页面UI
        viewStatus(1);
        List<UserInfo> userInfoList = new ArrayList<>();
        userInfoList.add(mUserInfo);
        JMRtcClient.getInstance().call(userInfoList, JMSignalingMessage.MediaType.AUDIO, new BasicCallback() {
            @Override public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光音视频-发起音通话回调：" + responseMessage + "---i=" + responseCode);
                // 872001 is treated as an engine that is not initialised. The page reinitialises
                // it with a new JGimListener and returns without placing the call again.
                if (responseCode == 872001) {
                    LogUtil.i("极光音视频引擎重新初始化");
                    // 音频发起未初始化拦截，进行引擎重新初始化
                    JMRtcClient.getInstance().initEngine(new JGimListener());
                    return;
                } else if (responseCode == 7100002) {
                    LogUtil.i("极光音视频对方不在线");
                    return;
                }
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // 去打开权限设置后回调过来，开始检测是否打开权限，打开了就重新初始化音视频引擎
        if (requestPermissionSended) {
            // This check runs when the page resumes after a permission request, typically on
            // return from the settings screen.
            boolean checkPermissionResult = AndroidUtils.checkPermission(this, CallActivity.REQUIRED_PERMISSIONS);
            if (checkPermissionResult) {
                JMRtcClient.getInstance().reinitEngine();
            } else {
                // 未获得权限，提示用户
                Toast.makeText(this, "缺少必要权限，音视频引擎初始化失败，请在设置中打开对应权限", Toast.LENGTH_LONG).show();
            }
        }
        // The flag is cleared on every resume, so a later resume does not repeat the check.
        requestPermissionSended = false;
    }

    /**
     * 拒绝操作
     */
    private void refuse() {
        // The page closes in the callback whatever the response code is.
        JMRtcClient.getInstance().refuse(new BasicCallback() {
            @Override public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光音视频-拒绝通话邀请回调：" + responseMessage + responseCode);
                animFinish();
            }
        });
    }

    /**
     * 接受操作
     */
    private void accept() {
        // The screen switches to connected on any response code, without checking for success.
        JMRtcClient.getInstance().accept(new BasicCallback() {
            @Override public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光音视频：接受通话邀请回调" + responseMessage + responseCode);
                // 切换为已接通界面
                viewStatus(2);
            }
        });
    }

    /**
     * 挂断
     */
    private void hangup() {
        // The page closes in the callback whatever the response code is; the click handler also
        // stops the ring.
        JMRtcClient.getInstance().hangup(new BasicCallback() {
            @Override public void gotResult(int responseCode, String responseMessage) {
                LogUtil.i("极光音视频-挂断回调" + responseMessage + responseCode);
                animFinish();
            }
        });
    }

    /**
     * Returns the engine's result. mIsMuted and the icon change only when the result is true.
     */
    private boolean setMuted(boolean muted) {
        // The engine's enableAudio(true) turns the own audio on, so muting asks for false.
        boolean flag = JMRtcClient.getInstance().enableAudio(!muted);
        if (flag) {
            // 是否静音
            mIsMuted = muted;
            if (muted)
                call_not_sound_img.setImageResource(R.drawable.call_not_sound);
            else
                call_not_sound_img.setImageResource(R.drawable.call_not_sound_is);
        }
        return flag;
    }

    private boolean enableVideo(boolean enable) {
        return false;
    }

    /**
     * The speaker flag follows the same rule as setMuted and changes only on a true return.
     */
    private boolean enableSpeakerphone(boolean enable) {
        boolean flag = JMRtcClient.getInstance().enableSpeakerphone(enable);
        if (flag) {
            // 是否扬声器
            mIsSpeakerOn = enable;
            if (enable)
                loud_img.setImageResource(R.drawable.call_loud_is);
            else
                loud_img.setImageResource(R.drawable.call_loud);
        }
        return flag;
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the ring if the page is destroyed while it is still ringing.
        if (mMediaPlayer != null) mMediaPlayer.stop();
    }

    /**
     * 将收到的信息显示在界面上
     *
     * @param eventTag
     * @param statusCode
     * @param responseMsg
     * @param successStr 成功时，要在界面上显示的字符串
     * @param failureStr 失败时，要在界面上显示的字符串
     */
    private void postTextToDisplay(final String eventTag, final int statusCode, String responseMsg, final String successStr, final String failureStr) {
        LogUtil.i("极光音视频：tag=" + eventTag + "---statusCode=" + statusCode + "---responseMsg=" + responseMsg + "---successText=" + successStr + "---failText=" + failureStr);

        if (eventTag.equals("onCallOutgoing")) {

        } else if (eventTag.equals("onCallMemberOffline")) {
            this.toastShow("对方已挂断");
            animFinish();
        } else if (eventTag.equals("onCallError")) {
            this.toastShow("无人接听");
            animFinish();
        } else if (eventTag.equals("onCallMemberJoin")) {
            viewStatus(2);
        } else if (eventTag.equals("onCallInviteReceived")) {

        }
    }

    /**
     * 播放器
     *
     * @param systemRingtone true 系统铃声，false 私播音频
     */
    private void playRing(boolean systemRingtone) {
        try {
            if (systemRingtone) {
                // 系统来电铃声
                Uri ringtone = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
                // For the system ringtone, an existing player is reused before a data source is
                // set.
                if (mMediaPlayer == null) mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setDataSource(myActivity, ringtone);
                mMediaPlayer.prepare();
            } else {
                // 使用 Application 上下文创建播放器
                mMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.call_phone);
            }
            // The ring loops until a call button is pressed, a member joins, the connection is
            // made or the page is destroyed.
            mMediaPlayer.setLooping(true);
            mMediaPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
