/* Stand-in for the IM client's message states: created locally, sending, sent, failed, received. */
package cn.jpush.im.android.api.enums;

public enum MessageStatus {
    created, send_going, send_success, send_fail, receive_success
}
