/* Stand-in for the IM client's read-receipt event: sent messages whose count of unread recipients changed. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.Conversation;

import java.util.List;

public class MessageReceiptStatusChangeEvent {
    /**
     * The conversation is kept but has no getter here, while JMessage's event offers
     * getConversation().
     */
    private final Conversation conversation;
    private final List<MessageReceiptMeta> metas;

    public MessageReceiptStatusChangeEvent(Conversation conversation, List<MessageReceiptMeta> metas) {
        this.conversation = conversation;
        this.metas = metas;
    }

    public List<MessageReceiptMeta> getMessageReceiptMetas() {
        return metas;
    }

    public static class MessageReceiptMeta {
        private final long serverMsgId;
        private final int unReceiptCnt;

        public MessageReceiptMeta(long serverMsgId, int unReceiptCnt) {
            this.serverMsgId = serverMsgId;
            this.unReceiptCnt = unReceiptCnt;
        }

        public long getServerMsgId() {
            return serverMsgId;
        }

        public int getUnReceiptCnt() {
            return unReceiptCnt;
        }
    }
}
