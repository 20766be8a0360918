/*
 * Holds one blocked seeker for the company's list: the chat id, the resume id, and the seeker's
 * name, head, gender, birth date, constellation, city and distance.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /users/getBlackListByCompany. rusume_id is spelt as the server sends it.
 */
public class ComBlackListBean {
    /**
     * The row keeps the chat's id as well as the resume's, so both the chat and the resume can be
     * found from one row.
     */
    private int user_chat_id;
    private int rusume_id;
    private String username;
    private String head;
    /**
     * Gender, birth date and distance are all text, so any number or date in them is left for the
     * caller to parse.
     */
    private String gender;
    private String birth_date;
    private String constellation;
    private String city;
    /**
     * These are the same profile fields as in ComHistoryBean, but this class does not extend it,
     * so code that takes a ComHistoryBean cannot take these rows.
     */
    private String distance;

    public int getUser_chat_id() {
        return user_chat_id;
    }

    public void setUser_chat_id(int user_chat_id) {
        this.user_chat_id = user_chat_id;
    }

    public int getRusume_id() {
        return rusume_id;
    }

    public void setRusume_id(int rusume_id) {
        this.rusume_id = rusume_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth_date() {
        return birth_date;
    }

    public void setBirth_date(String birth_date) {
        this.birth_date = birth_date;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }
}
