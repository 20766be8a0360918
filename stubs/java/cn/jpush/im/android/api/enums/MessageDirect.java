/* Stand-in for the IM client's message direction: sent by this user or received. */
package cn.jpush.im.android.api.enums;

public enum MessageDirect {
    send, receive
}
