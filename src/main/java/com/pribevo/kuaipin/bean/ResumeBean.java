/*
 * Carries one acted-on job as plain fields behind getter and setter pairs, with no validation and
 * no values derived from one another. The invite fields sit beside the job fields in the same
 * object, so a row without an invite simply leaves company_invite_id, invite_type and
 * invite_status at their int default of 0. The two list fields are kept by reference, so whoever
 * fills or reads them shares the same list object.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * One row of /company_job/deliverList (types 0, 1, 5, 6): a job the seeker acted on, with any
 * invite.
 */
public class ResumeBean {
    private int company_user_id;
    private int company_job_id;
    private String title;
    private String job_name;
    /**
     * type is a String while job_type is a separate int; both are held and neither is computed
     * from the other.
     */
    private String type;
    private int job_type;
    private String job_year;
    private String address;
    /**
     * distance is text rather than a number, so any sorting or arithmetic on it needs parsing
     * first.
     */
    private String distance;
    /**
     * salary_min and salary_max are independent ints; nothing enforces min <= max, and both are 0
     * when absent, so a row reading 0–0 may simply have had no salary keys.
     */
    private int salary_min;
    private int salary_max;
    private String head;
    private String remarks;
    /**
     * require may be null when absent; a caller iterating it must check first.
     */
    private List<String> require;
    private List<String> company_tags;
    /**
     * 0 here, the int default, is what a row without an invite carries; the status and type fields
     * below then read 0 as well.
     */
    private int company_invite_id;
    private int invite_type;
    private int invite_status;

    public int getCompany_user_id() {
        return company_user_id;
    }

    public void setCompany_user_id(int company_user_id) {
        this.company_user_id = company_user_id;
    }

    public int getCompany_job_id() {
        return company_job_id;
    }

    public void setCompany_job_id(int company_job_id) {
        this.company_job_id = company_job_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public int getSalary_min() {
        return salary_min;
    }

    public void setSalary_min(int salary_min) {
        this.salary_min = salary_min;
    }

    public int getSalary_max() {
        return salary_max;
    }

    public void setSalary_max(int salary_max) {
        this.salary_max = salary_max;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<String> getRequire() {
        return require;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through
     * getRequire.
     */
    public void setRequire(List<String> require) {
        this.require = require;
    }

    public List<String> getCompany_tags() {
        return company_tags;
    }

    /**
     * Same sharing as setRequire: the caller's list becomes this object's list.
     */
    public void setCompany_tags(List<String> company_tags) {
        this.company_tags = company_tags;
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
}
