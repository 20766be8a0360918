/*
 * Holds the company user's identity fields and six int counters, each stored and returned exactly
 * as given. No counter is computed here, and nothing derives one counter from another; all_count,
 * for instance, is not tied to the sum of the rest.
 */
package com.pribevo.kuaipin.bean;

/**
 * Reply of /users/getInfoByCompany: the company user's profile and counts.
 */
public class ComUserInfoBean {
    /**
     * An int, so a missing company id reads 0 rather than null, and a test for "no company" has to
     * check for 0.
     */
    private int company_id;
    private String title;
    private String head;
    private String address;
    private String city;
    /**
     * The counters are ints that read 0 when a key is absent, so 0 can mean either none or not
     * sent.
     */
    private int company_job_count;
    private int collect_count;
    private int record_count;
    /**
     * Stored as sent. If a total is needed, it is not recomputed from the other counters here.
     */
    private int all_count;
    private int job_intention_count;
    private int company_invite_count;

    public int getCompany_id() {
        return company_id;
    }

    public void setCompany_id(int company_id) {
        this.company_id = company_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getCompany_job_count() {
        return company_job_count;
    }

    public void setCompany_job_count(int company_job_count) {
        this.company_job_count = company_job_count;
    }

    public int getCollect_count() {
        return collect_count;
    }

    public void setCollect_count(int collect_count) {
        this.collect_count = collect_count;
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

    public int getJob_intention_count() {
        return job_intention_count;
    }

    public void setJob_intention_count(int job_intention_count) {
        this.job_intention_count = job_intention_count;
    }

    public int getCompany_invite_count() {
        return company_invite_count;
    }

    public void setCompany_invite_count(int company_invite_count) {
        this.company_invite_count = company_invite_count;
    }
}
