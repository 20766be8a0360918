/* Stand-in for the IM client's pass-through command event: the text another user sent with sendSingleTransCommand. */
package cn.jpush.im.android.api.event;

import cn.jpush.im.android.api.model.UserInfo;

public class CommandNotificationEvent {
    private final UserInfo sender;
    private final String msg;

    public CommandNotificationEvent(UserInfo sender, String msg) {
        this.sender = sender;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
