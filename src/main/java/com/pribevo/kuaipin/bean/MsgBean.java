package com.pribevo.kuaipin.bean;

/**
 * One row of /user_chat/getSystemNotice. msg_type 1 is an invite or delivery notice.
 */
public class MsgBean {
    private String content;
    private int msg_type;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }
}
