/*
 * Carries one job together with its company's details. The salary bounds and flags are ints, most
 * other facts are display text, and require and tags are lists held by reference. Nothing here
 * checks the values: salary_min may exceed salary_max if the reply says so, and any absent number
 * reads 0.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company_job/getCompanyJobByUser: a job with its company as a seeker sees it.
 */
public class ComJobByUserBean {
    private String job_name;
    /**
     * Ints, so a range of 8000 to 12000 can be compared or formatted without parsing. A missing
     * bound reads 0, which cannot be told apart from a real 0.
     */
    private int salary_min;
    private int salary_max;
    /**
     * Text here, while HistoryBean and ComJobInfo hold type as an int, so a value does not move
     * between these beans without conversion.
     */
    private String type;
    private String job_year;
    private String head;
    private String address;
    private String city;
    private String distance;
    private String education;
    /**
     * Free text, not a number, and no range is parsed from it here.
     */
    private String age;
    private String scale;
    private String content;
    /**
     * require and tags are separate lists. Each may be null if its key is absent, and the getters
     * return the stored list itself.
     */
    private List<String> require;
    private List<String> tags;
    /**
     * A flag stored as an int rather than a boolean, so any value, not just 0 and 1, passes
     * through unchanged. is_collect works the same way.
     */
    private int is_identify;
    private String title;
    private String company_industry;
    /**
     * Kept as a String, so leading zeros and a plus sign survive, which an int field would lose.
     */
    private String phone;
    private int is_collect;
    /**
     * Reads 0 when absent, like every int field in this class.
     */
    private int job_intention_id;

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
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

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getScale() {
        return scale;
    }

    public void setScale(String scale) {
        this.scale = scale;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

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

    public int getIs_identify() {
        return is_identify;
    }

    public void setIs_identify(int is_identify) {
        this.is_identify = is_identify;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany_industry() {
        return company_industry;
    }

    public void setCompany_industry(String company_industry) {
        this.company_industry = company_industry;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getIs_collect() {
        return is_collect;
    }

    /**
     * Changes only this object; nothing in the class sends the new value anywhere.
     */
    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public int getJob_intention_id() {
        return job_intention_id;
    }

    public void setJob_intention_id(int job_intention_id) {
        this.job_intention_id = job_intention_id;
    }
}
