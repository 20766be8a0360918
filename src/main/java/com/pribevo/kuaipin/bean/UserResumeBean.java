/*
 * Holds one user's resume as a Serializable set of mutable properties, each exposed through a
 * plain getter and setter that stores or returns the value unchanged. It carries the same core
 * fields as ResumeImgBean but lacks age, hope_money, experience_stime, experience_etime and
 * experience_title, so copying between the two drops those values. Integer fields default to 0 and
 * String and List fields to null until set. Nothing orders the calls or validates input; callers
 * must supply consistent values themselves.
 */
package com.pribevo.kuaipin.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户简历信息
 */
public class UserResumeBean implements Serializable{
	/**
	 * Because the class implements Serializable, every field, including the three List fields, is
	 * written when an instance is serialized, so any list placed here must itself be serializable
	 * for that to succeed.
	 */
	private int resume_id;
	private String head;
	private String username;
	private String birth_date;
	private String resume_phone;
	/**
	 * gender is kept as an int with no range check, so any value the caller passes is stored.
	 */
	private int gender;
	/**
	 * Each *_id int is stored separately from its text counterpart such as native_city or
	 * education; setting one leaves the other untouched, so the two can drift apart.
	 */
	private int native_city_id;
	private int job_year_id;
	private int education_id;
	private int work_city_id;
	private String work_content;
	private String last_job;
	private String last_company;
	private String last_starttime;
	private String last_department;
	private String experience;
	private String assessment;
	private String last_reason;
	/**
	 * create_time and the start and end time fields are plain Strings; no parsing or format check
	 * happens here, and an end earlier than a start is accepted.
	 */
	private String create_time;
	private String education;
	private String native_city;
	private String work_city;
	private String job_year;
	private String last_company_head;
	private String last_endtime;
	private String school_name;
	private String school_major;
	private String school_starttime;
	private String school_endtime;
	/**
	 * The lists are stored by reference, so a caller that mutates a list after setTags,
	 * setSchool_tags or setLast_company_tags changes what this object returns.
	 */
	private List<String> tags;
	private List<String> school_tags;
	private List<String> last_company_tags;
	public int getResume_id() {
		return resume_id;
	}
	public void setResume_id(int resume_id) {
		this.resume_id = resume_id;
	}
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
	public String getBirth_date() {
		return birth_date;
	}
	public void setBirth_date(String birth_date) {
		this.birth_date = birth_date;
	}
	public String getResume_phone() {
		return resume_phone;
	}
	public void setResume_phone(String resume_phone) {
		this.resume_phone = resume_phone;
	}
	public int getGender() {
		return gender;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}
	public int getNative_city_id() {
		return native_city_id;
	}
	public void setNative_city_id(int native_city_id) {
		this.native_city_id = native_city_id;
	}
	public int getJob_year_id() {
		return job_year_id;
	}
	public void setJob_year_id(int job_year_id) {
		this.job_year_id = job_year_id;
	}
	public int getEducation_id() {
		return education_id;
	}
	public void setEducation_id(int education_id) {
		this.education_id = education_id;
	}
	public String getWork_content() {
		return work_content;
	}
	public int getWork_city_id() {
		return work_city_id;
	}
	public void setWork_city_id(int work_city_id) {
		this.work_city_id = work_city_id;
	}
	public void setWork_content(String work_content) {
		this.work_content = work_content;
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
	public String getLast_starttime() {
		return last_starttime;
	}
	public void setLast_starttime(String last_starttime) {
		this.last_starttime = last_starttime;
	}
	public String getLast_department() {
		return last_department;
	}
	public void setLast_department(String last_department) {
		this.last_department = last_department;
	}
	public String getExperience() {
		return experience;
	}
	public void setExperience(String experience) {
		this.experience = experience;
	}
	public String getAssessment() {
		return assessment;
	}
	public void setAssessment(String assessment) {
		this.assessment = assessment;
	}
	public String getLast_reason() {
		return last_reason;
	}
	public void setLast_reason(String last_reason) {
		this.last_reason = last_reason;
	}
	public String getCreate_time() {
		return create_time;
	}
	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}
	public String getEducation() {
		return education;
	}
	public void setEducation(String education) {
		this.education = education;
	}
	public String getNative_city() {
		return native_city;
	}
	public void setNative_city(String native_city) {
		this.native_city = native_city;
	}
	public String getWork_city() {
		return work_city;
	}
	public void setWork_city(String work_city) {
		this.work_city = work_city;
	}
	public String getJob_year() {
		return job_year;
	}
	public void setJob_year(String job_year) {
		this.job_year = job_year;
	}
	public String getLast_company_head() {
		return last_company_head;
	}
	public void setLast_company_head(String last_company_head) {
		this.last_company_head = last_company_head;
	}
	public String getLast_endtime() {
		return last_endtime;
	}
	public void setLast_endtime(String last_endtime) {
		this.last_endtime = last_endtime;
	}
	public String getSchool_name() {
		return school_name;
	}
	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}
	public String getSchool_major() {
		return school_major;
	}
	public void setSchool_major(String school_major) {
		this.school_major = school_major;
	}
	public String getSchool_starttime() {
		return school_starttime;
	}
	public void setSchool_starttime(String school_starttime) {
		this.school_starttime = school_starttime;
	}
	public String getSchool_endtime() {
		return school_endtime;
	}
	public void setSchool_endtime(String school_endtime) {
		this.school_endtime = school_endtime;
	}
	
	/**
	 * getTags and the other list getters return null when no list has been set, not an empty list,
	 * so callers iterating them should check first.
	 */
	public List<String> getTags() {
		return tags;
	}
	public void setTags(List<String> tags) {
		this.tags = tags;
	}
	public List<String> getSchool_tags() {
		return school_tags;
	}
	public void setSchool_tags(List<String> school_tags) {
		this.school_tags = school_tags;
	}
	public List<String> getLast_company_tags() {
		return last_company_tags;
	}
	/**
	 * A null argument is accepted and kept, replacing any earlier list.
	 */
	public void setLast_company_tags(List<String> last_company_tags) {
		this.last_company_tags = last_company_tags;
	}
	
}
