/*
 * Stand-in for the call engine (which needs a device and an RTC server): one-to-one calls whose
 * invite / accept / refuse / busy / hangup signals travel as IM stand-in commands of the reserved kind
 * "rtc"; session state goes to the JMRtcListener on the main thread. No audio or video: the surfaces
 * are blank views and mute / speaker change nothing.
 */
package cn.jiguang.jmrtc.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.ImCore;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

/**
 * Keeps one call at a time in the shared fields session, peer and connected, which call, the IM
 * signal handler and end all change together. initEngine must come first: reinitEngine registers
 * the signal receiver and sets ready from the permission check, and until ready is set, call is
 * refused and incoming signals are ignored. A placed call reports onCallOutgoing once the invite
 * is delivered, then hangs up with timeout after RING_TIMEOUT unless an accept arrives first. end
 * clears all three fields and reports onCallDisconnected.
 */
public class JMRtcClient {
    public enum DisconnectReason {
        hangup, refuse, cancel, busy, timeout
    }

    /** The engine is not set up (no initEngine, or a permission is missing). */
    private static final int NOT_INITIALIZED = 872001;
    /** No call in a state that allows this. */
    private static final int WRONG_STATE = 7100003;
    private static final long RING_TIMEOUT = 60000;
    private static final String[] PERMISSIONS = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    private static final JMRtcClient INSTANCE = new JMRtcClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    /** Takes the "rtc" commands from the IM stand-in. */
    private final Object signals = new Object() {
        public void onEventMainThread(JMSignalingMessage message) {
            onSignal(message);
        }
    };
    private JMRtcListener listener;
    private boolean ready;
    private JMRtcSession session;
    private UserInfo peer;
    private boolean connected;

    public static JMRtcClient getInstance() {
        return INSTANCE;
    }

    /** Sets the listener; ready when the microphone and camera permissions are granted. */
    public void initEngine(JMRtcListener listener) {
        this.listener = listener;
        reinitEngine();
    }

    public void reinitEngine() {
        if (listener == null) {
            return;
        }
        JMessageClient.registerEventReceiver(signals);
        final List<String> missing = new ArrayList<>();
        Context context = ImCore.context();
        for (String p : PERMISSIONS) {
            if (context != null && context.checkPermission(p, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        ready = missing.isEmpty();
        final JMRtcListener l = listener;
        main.post(() -> {
            if (!missing.isEmpty()) {
                l.onPermissionNotGranted(missing.toArray(new String[0]));
                l.onEngineInitComplete(NOT_INITIALIZED, "permission not granted");
            } else {
                l.onEngineInitComplete(0, "Success");
            }
        });
    }

    /** Invites the first user; 7100002 when that user's app is not online. */
    public void call(List<UserInfo> users, JMSignalingMessage.MediaType type, final BasicCallback callback) {
        if (!ready || ImCore.myInfo() == null) {
            main.post(() -> callback.gotResult(NOT_INITIALIZED, "engine not initialized"));
            return;
        }
        if (session != null || users == null || users.isEmpty() || users.get(0) == null) {
            main.post(() -> callback.gotResult(WRONG_STATE, "cannot call now"));
            return;
        }
        final JMRtcSession s = new JMRtcSession(new Random().nextLong() & Long.MAX_VALUE,
                ImCore.myInfo().getUserName(), type);
        session = s;
        peer = users.get(0);
        connected = false;
        ImCore.command(peer.getUserName(), signal("invite", s), "rtc", true, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                if (code != 0) {
                    if (session == s) {
                        session = null;
                        peer = null;
                    }
                    callback.gotResult(code, desc);
                    return;
                }
                callback.gotResult(0, desc);
                if (listener != null) {
                    listener.onCallOutgoing(s);
                }
                main.postDelayed(() -> {
                    if (session == s && !connected) {
                        ImCore.command(peer.getUserName(), signal("hangup", s), "rtc", false, null);
                        end(DisconnectReason.timeout);
                    }
                }, RING_TIMEOUT);
            }
        });
    }

    public void accept(final BasicCallback callback) {
        if (session == null || connected || !session.getInviterUserName().equals(peer.getUserName())) {
            main.post(() -> callback.gotResult(WRONG_STATE, "no call to accept"));
            return;
        }
        final JMRtcSession s = session;
        ImCore.command(peer.getUserName(), signal("accept", s), "rtc", false, new BasicCallback() {
            @Override
            public void gotResult(int code, String desc) {
                callback.gotResult(code, desc);
                if (code == 0 && session == s) {
                    join();
                }
            }
        });
    }

    public void refuse(final BasicCallback callback) {
        if (session == null || connected) {
            main.post(() -> callback.gotResult(WRONG_STATE, "no call to refuse"));
            return;
        }
        ImCore.command(peer.getUserName(), signal("refuse", session), "rtc", false, callback);
        end(DisconnectReason.refuse);
    }

    public void hangup(BasicCallback callback) {
        if (session == null) {
            main.post(() -> callback.gotResult(WRONG_STATE, "no call"));
            return;
        }
        ImCore.command(peer.getUserName(), signal("hangup", session), "rtc", false, callback);
        end(connected ? DisconnectReason.hangup : DisconnectReason.cancel);
    }

    /** True in a call (there is no audio to turn on or off); false when there is no call. */
    public boolean enableAudio(boolean enable) {
        // The enable argument is ignored in this stub, unlike the real engine, where false mutes
        // the local microphone and true unmutes it.
        if (session == null) {
            return false;
        }
        return true;
    }

    public boolean enableSpeakerphone(boolean enable) {
        // The argument is ignored here too; the real engine sends call audio to the loudspeaker
        // when it is true and to the earpiece when it is false.
        if (session == null) {
            return false;
        }
        return true;
    }

    private static String signal(String action, JMRtcSession s) {
        JSONObject json = new JSONObject();
        json.put("action", action);
        json.put("channel", s.getChannelId());
        json.put("media", s.getMediaType().name());
        return json.toJSONString();
    }

    private void onSignal(JMSignalingMessage message) {
        if (listener == null || !ready) {
            return;
        }
        JSONObject json = JSON.parseObject(message.text);
        long channel = json.getLongValue("channel");
        String action = json.getString("action");
        if ("invite".equals(action)) {
            JMRtcSession s = new JMRtcSession(channel, message.from.getUserName(),
                    JMSignalingMessage.MediaType.valueOf(json.getString("media")));
            if (session != null) {
                ImCore.command(message.from.getUserName(), signal("busy", s), "rtc", false, null);
                return;
            }
            session = s;
            peer = message.from;
            connected = false;
            listener.onCallInviteReceived(s);
            return;
        }
        if (session == null || session.getChannelId() != channel) {
            return;
        }
        if ("accept".equals(action)) {
            join();
        } else if ("refuse".equals(action)) {
            end(DisconnectReason.refuse);
        } else if ("busy".equals(action)) {
            end(DisconnectReason.busy);
        } else if ("hangup".equals(action)) {
            if (connected) {
                listener.onCallMemberOffline(peer, DisconnectReason.hangup);
            }
            end(connected ? DisconnectReason.hangup : DisconnectReason.cancel);
        }
    }

    private void join() {
        connected = true;
        Context context = ImCore.context();
        listener.onCallConnected(session, new SurfaceView(context));
        listener.onCallMemberJoin(peer, new SurfaceView(context));
    }

    private void end(DisconnectReason reason) {
        session = null;
        peer = null;
        connected = false;
        if (listener != null) {
            listener.onCallDisconnected(reason);
        }
    }
}
