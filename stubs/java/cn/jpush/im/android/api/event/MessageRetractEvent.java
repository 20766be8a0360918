/* Stand-in for the IM client's event for a message the other side took back; this stand-in has no retraction, so it is never sent (ChatJGActivity listens for it). */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

public class MessageRetractEvent {
    private final Conversation conversation;
    private final Message message;

    public MessageRetractEvent(Conversation conversation, Message message) {
        this.conversation = conversation;
        this.message = message;
    }

    public Message getRetractedMessage() {
        return message;
    }
}
