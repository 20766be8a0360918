/*
 * A flat holder for one seeker row. Every field is a stored value with a matching getter and
 * setter, and nothing is derived or validated here. Numbers are ints that read 0 when never set,
 * and text and tags are references that read null, so 0 and null also stand for a missing key.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * One row of /resume/intentionList (types 0, 2, 5, 6); birth_date carries the age, user_id is the
 * seeker to chat with.
 */
public class ComIntentionBean {
    /**
     * An int, so an absent id reads 0 and cannot be told apart from an explicit 0.
     */
    private int user_id;
    private String username;
    private String job;
    private String gender;
    /**
     * Stored as a String and never parsed here. Any arithmetic on it needs a parse first, and
     * Integer.parseInt throws on null or on non-numeric text.
     */
    private String birth_date;
    private String head;
    /**
     * Held as text. Sorting rows by it as strings gives time order only if every value has the
     * same fixed-width format.
     */
    private String create_time;
    private String city;
    /**
     * Text, not a number, so ordering rows by it as strings puts "10" before "9".
     */
    private String distance;
    /**
     * These four codes are ints that default to 0 when the reply omits them, so 0 is both a
     * possible real code and "absent".
     */
    private int company_job_type;
    private int company_invite_id;
    private int invite_type;
    private int invite_status;
    private String constellation;
    /**
     * getTags hands back this same list, not a copy, and it is null when the key is missing.
     */
    private List<String> tags;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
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

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public int getCompany_job_type() {
        return company_job_type;
    }

    public void setCompany_job_type(int company_job_type) {
        this.company_job_type = company_job_type;
    }

    public int getCompany_invite_id() {
        return company_invite_id;
    }

    public void setCompany_invite_id(int company_invite_id) {
        this.company_invite_id = company_invite_id;
    }

    public int getInvite_type() {
        return invite_type;
    }

    public void setInvite_type(int invite_type) {
        this.invite_type = invite_type;
    }

    public int getInvite_status() {
        return invite_status;
    }

    public void setInvite_status(int invite_status) {
        this.invite_status = invite_status;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
