package com.pribevo.kuaipin.bean;

/**
 * Reply of /user_chat/createChatByUser; a non-empty notice is shown to the user.
 */
public class CreateChatByUserBean {
    private int user_chat_id;
    private String notice;

    public int getUser_chat_id() {
        return user_chat_id;
    }

    public void setUser_chat_id(int user_chat_id) {
        this.user_chat_id = user_chat_id;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}
