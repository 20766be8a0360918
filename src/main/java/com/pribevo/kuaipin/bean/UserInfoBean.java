/*
 * Holds the seeker's profile fields and several activity counts as plain values behind getter and
 * setter pairs, with nothing computed or checked. Mixed types matter here: age and constellation
 * are Strings while gender and status are ints, and every count reads 0 when its key is missing.
 */
package com.pribevo.kuaipin.bean;

/**
 * Reply of /users/getInfoByUser: the seeker's profile and counts. gender 2 is female; status 1
 * means the resume is shown.
 */
public class UserInfoBean {
    private String username;
    private String head;
    /**
     * age is text, not an int, so comparisons need parsing first.
     */
    private String age;
    /**
     * An int code rather than a flag; any value other than those the class note names is stored
     * unchanged.
     */
    private int gender;
    private String constellation;
    /**
     * An int code; 0 is also what an unset value reads.
     */
    private int status;
    /**
     * These five counts are independent ints; all_count is not computed from the others here, so
     * nothing keeps it equal to any sum of them.
     */
    private int user_job_count;
    private int user_address_count;
    private int record_count;
    private int all_count;
    private int company_invite_count;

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

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_job_count() {
        return user_job_count;
    }

    public void setUser_job_count(int user_job_count) {
        this.user_job_count = user_job_count;
    }

    public int getUser_address_count() {
        return user_address_count;
    }

    public void setUser_address_count(int user_address_count) {
        this.user_address_count = user_address_count;
    }

    public int getRecord_count() {
        return record_count;
    }

    public void setRecord_count(int record_count) {
        this.record_count = record_count;
    }

    public int getAll_count() {
        return all_count;
    }

    public void setAll_count(int all_count) {
        this.all_count = all_count;
    }

    public int getCompany_invite_count() {
        return company_invite_count;
    }

    public void setCompany_invite_count(int company_invite_count) {
        this.company_invite_count = company_invite_count;
    }
}
