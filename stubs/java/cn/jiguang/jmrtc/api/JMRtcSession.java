/* Stand-in for the call engine's session: one call between the inviter and one invited user. */
package cn.jiguang.jmrtc.api;

public class JMRtcSession {
    private final long channelId;
    private final String inviterUserName;
    private final JMSignalingMessage.MediaType mediaType;

    JMRtcSession(long channelId, String inviterUserName, JMSignalingMessage.MediaType mediaType) {
        this.channelId = channelId;
        this.inviterUserName = inviterUserName;
        this.mediaType = mediaType;
    }

    public long getChannelId() {
        return channelId;
    }

    public String getInviterUserName() {
        return inviterUserName;
    }

    public JMSignalingMessage.MediaType getMediaType() {
        return mediaType;
    }

    @Override
    public String toString() {
        return "JMRtcSession{channel=" + channelId + ", inviter=" + inviterUserName + ", media=" + mediaType + "}";
    }
}
