package com.pribevo.kuaipin.utils.http;

/**
 * The server's reply envelope {errcode, msg, data}; data is whatever JSON value the call returns.
 */
public class Response {
    private int errcode;
    private String msg;
    private Object data;

    public int getErrcode() {
        return errcode;
    }

    public void setErrcode(int errcode) {
        this.errcode = errcode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
