/*
 * Holds a resume as a company views it, as plain fields behind getter and setter pairs with no
 * checks or derived values. Almost every value, including age, distance and last_salary, is kept
 * as text, so any numeric use needs parsing by the caller. is_collect is the only int and tags the
 * only list; every String field reads null and is_collect reads 0 when never set.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /resume/getResumeByCompany: a resume as a company sees it; resume_intention_id removes
 * it from the kept list.
 */
public class ResumeByComBean {
    private String head;
    private String username;
    private String city;
    /**
     * Text, not a number: the distance is shown as received and never computed here.
     */
    private String distance;
    private String gender;
    /**
     * age is a String here, unlike any numeric age elsewhere, so comparisons need parsing first.
     */
    private String age;
    private String constellation;
    private String type;
    private String education;
    private String job_year;
    private String assessment;
    /**
     * The five last_* fields describe the most recent job as separate strings; nothing ties them
     * together or checks that they are filled as a set.
     */
    private String last_job;
    private String last_company;
    private String last_time;
    private String last_salary;
    private String last_reason;
    private String experience;
    /**
     * An int flag for whether the resume is kept; it reads 0 when the key is absent, the same as a
     * plain "not kept".
     */
    private int is_collect;
    /**
     * Kept as a String although it is an id, so it is passed on as text; it is null if the reply
     * omitted it.
     */
    private String resume_intention_id;
    /**
     * May be null when absent; the setter stores the caller's list by reference.
     */
    private List<String> tags;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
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

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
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

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }

    public String getLast_job() {
        return last_job;
    }

    public void setLast_job(String last_job) {
        this.last_job = last_job;
    }

    public String getLast_company() {
        return last_company;
    }

    public void setLast_company(String last_company) {
        this.last_company = last_company;
    }

    public String getLast_time() {
        return last_time;
    }

    public void setLast_time(String last_time) {
        this.last_time = last_time;
    }

    public String getLast_salary() {
        return last_salary;
    }

    public void setLast_salary(String last_salary) {
        this.last_salary = last_salary;
    }

    public String getLast_reason() {
        return last_reason;
    }

    public void setLast_reason(String last_reason) {
        this.last_reason = last_reason;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public String getResume_intention_id() {
        return resume_intention_id;
    }

    public void setResume_intention_id(String resume_intention_id) {
        this.resume_intention_id = resume_intention_id;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
