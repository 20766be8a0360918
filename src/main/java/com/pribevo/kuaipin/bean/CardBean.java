/*
 * Carries one job posting for display on a card: the posting, job and company-user ids, a head
 * image, the job name and title, the place and distance, years of experience, a salary range as
 * two strings, and lists of requirements and tags.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * A job card of /company_job/getJobs, shown to seekers. The chat screen also builds one to report a
 * company.
 */
public class CardBean {
    /**
     * There are three separate ids: the posting (company_job_id), the job itself (job_id) and the
     * company's user (company_user_id); they are ints, so each reads 0 until set.
     */
    private int company_job_id;
    private int job_id;
    private int company_user_id;
    private String head;
    private String job_name;
    private String title;
    private String address;
    private String distance;
    private String job_year;
    /**
     * The range is kept as two strings, min and max, so nothing here checks that min is not above
     * max or that either one is numeric.
     */
    private String salary_min;
    private String salary_max;
    private List<String> require;
    private List<String> tags;

    public int getCompany_job_id() {
        return company_job_id;
    }

    public void setCompany_job_id(int company_job_id) {
        this.company_job_id = company_job_id;
    }

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public int getCompany_user_id() {
        return company_user_id;
    }

    public void setCompany_user_id(int company_user_id) {
        this.company_user_id = company_user_id;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getSalary_min() {
        return salary_min;
    }

    public void setSalary_min(String salary_min) {
        this.salary_min = salary_min;
    }

    public String getSalary_max() {
        return salary_max;
    }

    public void setSalary_max(String salary_max) {
        this.salary_max = salary_max;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits change the bean; null until
     * set.
     */
    public List<String> getRequire() {
        return require;
    }

    public void setRequire(List<String> require) {
        this.require = require;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
