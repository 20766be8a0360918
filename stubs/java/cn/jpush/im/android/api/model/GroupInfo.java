/* Stand-in for the IM client's group (this stand-in holds single chats only, so none is ever made). */
package cn.jpush.im.android.api.model;

public class GroupInfo {
    private long groupID;

    public long getGroupID() {
        return groupID;
    }
}
