/* Stand-in for the call engine's signalling message: the media kinds, and a call signal from another user as the IM stand-in delivers it. */
package cn.jiguang.jmrtc.api;

import cn.jpush.im.android.api.model.UserInfo;

public class JMSignalingMessage {
    public enum MediaType {
        AUDIO, VIDEO
    }

    final UserInfo from;
    final String text;

    public JMSignalingMessage(UserInfo from, String text) {
        this.from = from;
        this.text = text;
    }
}
