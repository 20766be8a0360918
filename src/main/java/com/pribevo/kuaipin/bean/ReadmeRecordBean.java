/*
 * Carries one viewer record as plain mutable fields, each reached through a getter and setter pair
 * with no checks and no derived values. An int that was never set reads 0 and a String that was
 * never set reads null, so callers must handle both when a row lacks a key.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /company_job/readmeRecord: a company that viewed the seeker; name is its industry.
 */
public class ReadmeRecordBean {
    /**
     * Job id of the viewing company; 0 when unset, which is indistinguishable here from a real id
     * of 0.
     */
    private int company_job_id;
    private int company_user_id;
    private String title;
    private String name;
    private String phone;
    private String address;
    /**
     * content, like every String here, is stored as given: no trimming, length limit or null
     * check.
     */
    private String content;
    /**
     * head is kept as a raw string; nothing here checks that it is non-empty or a well-formed
     * address.
     */
    private String head;

    public int getCompany_job_id() {
        return company_job_id;
    }

    public void setCompany_job_id(int company_job_id) {
        this.company_job_id = company_job_id;
    }

    public int getCompany_user_id() {
        return company_user_id;
    }

    public void setCompany_user_id(int company_user_id) {
        this.company_user_id = company_user_id;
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

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }
}
