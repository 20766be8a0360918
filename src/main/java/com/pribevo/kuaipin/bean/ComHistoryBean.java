/*
 * Holds one resume row: the resume and job ids plus the seeker's name, head, gender, birth date,
 * constellation, city and distance; ComCardBean and ComFavoriteBean extend it with their own
 * fields.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /resume/browseRecord: a resume the company has viewed; birth_date carries the age.
 */
public class ComHistoryBean {
    /**
     * The ids are ints and read 0 until set, so a 0 cannot be told apart from a missing id.
     */
    private int resume_id;
    private int job_id;
    /**
     * Subclasses share these profile fields, so a change here also changes ComCardBean and
     * ComFavoriteBean rows.
     */
    private String username;
    private String head;
    private String gender;
    private String birth_date;
    private String constellation;
    private String city;
    /**
     * distance is text, so sorting rows by it needs parsing first.
     */
    private String distance;

    public int getResume_id() {
        return resume_id;
    }

    public void setResume_id(int resume_id) {
        this.resume_id = resume_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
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
