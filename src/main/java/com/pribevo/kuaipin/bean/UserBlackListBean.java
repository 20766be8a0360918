/*
 * Holds one blocked-company row as four plain fields behind getter and setter pairs, with no
 * checks or derived values.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /users/getBlackListByUser: a blocked company; name is its contact.
 */
public class UserBlackListBean {
    /**
     * The chat id is what identifies this row; it reads 0 when unset.
     */
    private int user_chat_id;
    private String title;
    private String name;
    private String address;

    public int getUser_chat_id() {
        return user_chat_id;
    }

    public void setUser_chat_id(int user_chat_id) {
        this.user_chat_id = user_chat_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
