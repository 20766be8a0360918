/*
 * Holds one post for a list screen; all five fields can be set but only text has a getter, so the
 * others cannot be read back through this class.
 */
package com.pribevo.kuaipin.bean;

/**
 * One post of the example list screen.
 */
public class Status {
    private String userName;
    private String userAvatar;
    private String text;
    private String createdAt;
    /**
     * retweet starts false and changes only through setRetweet.
     */
    private boolean retweet;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setRetweet(boolean retweet) {
        this.retweet = retweet;
    }
}
