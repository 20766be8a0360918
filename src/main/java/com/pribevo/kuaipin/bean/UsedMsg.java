/*
 * Pairs a phrase id with its text; both are plain fields with no checks.
 */
package com.pribevo.kuaipin.bean;

/**
 * One quick phrase of /user_chat/getUsedMsg.
 */
public class UsedMsg {
    private int id;
    private String msg;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
