/*
 * Holds one resume's values as plain mutable properties, each read and written through a matching
 * getter and setter with no validation, conversion or cross-field checks. Callers fill it field by
 * field and read it back; nothing in the class requires an order of calls or derives one value
 * from another. Numeric fields start at 0 and every String and List field starts as null until its
 * setter runs, so readers must handle both. Unlike UserResumeBean it is not Serializable, and it
 * carries extra fields for age, hope_money and a titled experience entry.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

public class ResumeImgBean {
	/**
	 * resume_id stays 0 when never set, which a reader cannot tell apart from an explicit 0.
	 */
	private int resume_id;
	private String head;
	private String username;
	private String birth_date;
	private String resume_phone;
	/**
	 * gender is stored as a bare int; no constant or range check here limits which values are
	 * accepted.
	 */
	private int gender;
	/**
	 * Each of the four *_id ints sits beside a text field such as native_city, job_year, education
	 * or work_city; nothing in this class keeps an id and its text in agreement, so a caller
	 * changing one must update the other itself.
	 */
	private int native_city_id;
	private int job_year_id;
	private int education_id;
	private int work_city_id;
	private String work_content;
	private String last_job;
	private String last_company;
	/**
	 * Start and end times here and below are kept as Strings, so no date format is enforced and an
	 * end before its start is not rejected.
	 */
	private String last_starttime;
	private String last_department;
	private String experience;
	private String assessment;
	private String last_reason;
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
	 * age is its own field and is not computed from birth_date, so the two can disagree unless the
	 * caller sets both.
	 */
	private int age;
	/**
	 * hope_money is an int with no unit or range handling in this class, and 0 also means it was
	 * never set.
	 */
	private int hope_money;
	/**
	 * These three experience fields describe a single entry beside the free-text experience
	 * String; the class does not link them.
	 */
	private String experience_stime;
	private String experience_etime;
	private String experience_title;
	
	/**
	 * The tag lists are held by reference: setters keep the list they are given and getters hand
	 * the same object back, so changes made through either side are visible to the other.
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

	public int getWork_city_id() {
		return work_city_id;
	}

	public void setWork_city_id(int work_city_id) {
		this.work_city_id = work_city_id;
	}

	public String getWork_content() {
		return work_content;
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

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public int getHope_money() {
		return hope_money;
	}

	public void setHope_money(int hope_money) {
		this.hope_money = hope_money;
	}

	public String getExperience_stime() {
		return experience_stime;
	}

	public void setExperience_stime(String experience_stime) {
		this.experience_stime = experience_stime;
	}

	public String getExperience_etime() {
		return experience_etime;
	}

	public void setExperience_etime(String experience_etime) {
		this.experience_etime = experience_etime;
	}

	public String getExperience_title() {
		return experience_title;
	}

	public void setExperience_title(String experience_title) {
		this.experience_title = experience_title;
	}

	public List<String> getTags() {
		return tags;
	}

	/**
	 * A null argument is stored as is, so getTags can return null rather than an empty list.
	 */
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

	public void setLast_company_tags(List<String> last_company_tags) {
		this.last_company_tags = last_company_tags;
	}

	
	
}
