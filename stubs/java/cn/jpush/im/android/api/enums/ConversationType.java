/* Stand-in for the IM client's conversation kinds (this stand-in holds single chats only). */
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}
