package com.pribevo.kuaipin.bean;

/**
 * One automatic reply of a company. status 1 marks the one in use.
 */
public class AutoChatBean {
    private int id;
    private String msg;
    private int status;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
