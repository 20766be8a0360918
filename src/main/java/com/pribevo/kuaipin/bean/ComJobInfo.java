/*
 * Holds one job's editable values: ids and type as ints, the salary bounds and other facts as
 * text, and tags and require as lists. Values go in and come out unchanged, so whatever a form
 * writes through the setters is exactly what a later read returns.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company_job/getCompanyJobByCompany: one of the company's own jobs, to edit.
 */
public class ComJobInfo {
    private int job_id;
    private String job_name;
    /**
     * The salary bounds are Strings here, unlike the int pair in ComJobsBean, so comparing them
     * needs a parse first. As strings, "8000".compareTo("10000") is positive, which ranks 8000
     * above 10000.
     */
    private String salary_min;
    private String salary_max;
    private String job_year;
    private String education;
    private String age;
    private String content;
    private List<String> tags;
    /**
     * type is an int code and type_name is its text. They are set separately, and nothing in the
     * class keeps the two in step.
     */
    private int type;
    private String type_name;
    private List<String> require;
    /**
     * A single String, unlike the list-valued tags and require.
     */
    private String welfare;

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

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<String> getRequire() {
        return require;
    }

    public void setRequire(List<String> require) {
        this.require = require;
    }

    public String getWelfare() {
        return welfare;
    }

    public void setWelfare(String welfare) {
        this.welfare = welfare;
    }
}
