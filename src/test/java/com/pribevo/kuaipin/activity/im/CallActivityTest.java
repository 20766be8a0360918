package com.pribevo.kuaipin.activity.im;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatTestBase;
import com.pribevo.kuaipin.activity.im.jg.ImageEvent;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A recruiter and a seeker call each other through the call stand-in; the seeker's side is its IM account. */
@RunWith(RobolectricTestRunner.class)
public class CallActivityTest extends ChatTestBase {

    @Test
    public void callsArePlacedRungAnsweredRefusedAndHungUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // the ring tones play as sounds of any length (the host has no decoder)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        int seeker = user(0, "13310330001");
        int recruiter = user(1, "13310330002");
        start(CompanyMainActivity.class, new Intent());
        ChatJGActivity chat = openChat(seeker);

        // a voice call placed: the seeker answers; mute and speaker; the recruiter hangs up
        CallActivity call = place(chat, seeker, 6);
        long channel = signal(seeker, "invite").getLongValue("channel");
        rtc(seeker, recruiter, "accept", channel, "AUDIO");
        TextView status = call.findViewById(R.id.status_msg);
        waitFor(() -> "音频通话已接通".equals(status.getText().toString()));
        click(call, R.id.not_sound);
        assertTrue(get(call, "mIsMuted"));
        click(call, R.id.loud);
        assertTrue(get(call, "mIsSpeakerOn"));
        click(call, R.id.phone);
        waitFor(() -> call.isFinishing() && signal(seeker, "hangup") != null);

        // a video call placed: the seeker refuses, the screen closes
        CallActivity video = place(chat, seeker, 5);
        rtc(seeker, recruiter, "refuse", signal(seeker, "invite").getLongValue("channel"), "VIDEO");
        waitFor(video::isFinishing);

        // the seeker's video call rings here; answered, and the seeker hangs up
        CallActivity ringing = ring(seeker, recruiter, 71, "VIDEO");
        click(ringing, R.id.phone_accept);
        waitFor(() -> "视频通话已接通".equals(((TextView) ringing.findViewById(R.id.video_status_msg)).getText().toString())
                && signal(seeker, "accept") != null);
        assertEquals(1, ((android.view.ViewGroup) ringing.findViewById(R.id.video_view)).getChildCount());
        rtc(seeker, recruiter, "hangup", 71, "VIDEO");
        waitFor(() -> ringing.isFinishing() && "对方已挂断通话".equals(ShadowToast.getTextOfLatestToast()));

        // the seeker's voice call is refused here
        CallActivity refused = ring(seeker, recruiter, 72, "AUDIO");
        click(refused, R.id.phone_refuse);
        waitFor(() -> refused.isFinishing() && signal(seeker, "refuse") != null);

        // a voice call placed with the network down: the seeker cannot be looked up, the screen closes
        network(false);
        try {
            chat.onEventMainThread(new ImageEvent(6));
            CallActivity offline = start(CallActivity.class, Shadows.shadowOf(chat).getNextStartedActivityForResult().intent);
            waitFor(() -> offline.isFinishing() && "音视频引擎初始化失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            network(true);
        }
    }

    /** Taps a call entry (6 voice, 5 video) of the chat while the seeker's app is online. */
    private static CallActivity place(ChatJGActivity chat, int seeker, int flag) throws Exception {
        JSONObject before = signal(seeker, "invite");
        im(seeker, "pull", "since", "0");
        chat.onEventMainThread(new ImageEvent(flag));
        CallActivity call = start(CallActivity.class, Shadows.shadowOf(chat).getNextStartedActivityForResult().intent);
        waitFor(() -> signal(seeker, "invite") != null && !signal(seeker, "invite").equals(before));
        return call;
    }

    /** The seeker's app calls; the call screen AppReceiver opens here. */
    private static CallActivity ring(int seeker, int recruiter, long channel, String media) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // the screens started before
        }
        rtc(seeker, recruiter, "invite", channel, media);
        Intent[] opened = new Intent[1];
        waitFor(() -> (opened[0] = Shadows.shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(CallActivity.class.getName(), opened[0].getComponent().getClassName());
        return start(CallActivity.class, opened[0]);
    }

    private static void rtc(int from, int to, String action, long channel, String media) throws Exception {
        JSONObject text = new JSONObject();
        text.put("action", action);
        text.put("channel", channel);
        text.put("media", media);
        im(from, "command", "target", UserManager.getTargetJGID(to), "kind", "rtc", "online", "0", "text", text.toJSONString());
    }

    /** The last call signal with this action that reached the seeker's IM account, or null. */
    private static JSONObject signal(int seeker, String action) {
        JSONObject last = null;
        synchronized (backend.store) {
            for (JSONObject e : backend.store.table("im_events")) {
                if (e.getString("owner").equals(UserManager.getTargetJGID(seeker)) && "rtc".equals(e.getString("kind"))
                        && action.equals(JSON.parseObject(e.getString("text")).getString("action"))) {
                    last = JSON.parseObject(e.getString("text"));
                }
            }
        }
        return last;
    }
}
