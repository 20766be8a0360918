/*
 * A flat record of one viewed job, with three ids, display text, an int salary range and an int
 * status. Values are stored and returned as given, and nothing here filters or sorts rows.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /company_job/browseRecord: a job the seeker has viewed. status 2 is a closed job.
 */
public class HistoryBean {
    /**
     * Three independent ids, each 0 when absent and none derived from another.
     */
    private int company_job_id;
    private int job_id;
    private int resume_id;
    private String job_name;
    private int type;
    private String job_year;
    private String title;
    private String address;
    /**
     * Ints, so the bounds compare numerically, for example 8000 below 12000. A missing bound reads
     * 0.
     */
    private int salary_min;
    private int salary_max;
    /**
     * Reads 0 when missing, so a row with no status does not equal the closed value the class
     * comment names.
     */
    private int status;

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

    public int getResume_id() {
        return resume_id;
    }

    public void setResume_id(int resume_id) {
        this.resume_id = resume_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
