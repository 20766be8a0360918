/*
 * A flat record of one posted job, with ids, display text and an int salary range; it only stores
 * and returns values.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /company_job/getCompanyJobs: a job the company has posted.
 */
public class ComJobsBean {
    /**
     * company_job_id and job_id are set independently and neither is derived from the other, so
     * mixing them up compiles without complaint.
     */
    private int company_job_id;
    private int job_id;
    private String job_name;
    private String type;
    private String education;
    private String job_year;
    /**
     * Ints here, unlike the String pair in ComJobInfo, so 8000 compares below 12000 numerically.
     * An absent bound reads 0.
     */
    private int salary_min;
    private int salary_max;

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

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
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
}
