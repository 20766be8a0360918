/*
 * Holds a company profile for seekers: an identity flag, the names, boss, industry, contact,
 * address, description, activity and response text, tag and image lists, a head image, and the
 * open jobs. The job list is stored typed as CompanyJobBean but handed out raw, so callers may
 * treat each element as a ComJobsBean.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company/getCompanyByUser: a company as a seeker sees it, with its open jobs in
 * company_job.
 */
public class ComInfoBen {
    /**
     * is_identify is an int flag that reads 0 until set; no value is given a meaning in this
     * class.
     */
    private int is_identify;
    private String real_company_name;
    private String setup_time;
    private String company_boss;
    private String title;
    private String industry;
    private String phone;
    private String address;
    private String content;
    /**
     * active_time is plain text; nothing here parses it as a time.
     */
    private String active_time;
    /**
     * The tag and image lists are returned as stored, without copying, and are null until set.
     */
    private List<String> company_tags;
    private List<String> images;
    /**
     * chat_wish and processing_speed are text, so any figure they hold is not numeric here.
     */
    private String chat_wish;
    private String processing_speed;
    private String head;
    private List<CompanyJobBean> company_job;

    public int getIs_identify() {
        return is_identify;
    }

    public void setIs_identify(int is_identify) {
        this.is_identify = is_identify;
    }

    public String getReal_company_name() {
        return real_company_name;
    }

    public void setReal_company_name(String real_company_name) {
        this.real_company_name = real_company_name;
    }

    public String getSetup_time() {
        return setup_time;
    }

    public void setSetup_time(String setup_time) {
        this.setup_time = setup_time;
    }

    public String getCompany_boss() {
        return company_boss;
    }

    public void setCompany_boss(String company_boss) {
        this.company_boss = company_boss;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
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

    public String getActive_time() {
        return active_time;
    }

    public void setActive_time(String active_time) {
        this.active_time = active_time;
    }

    public List<String> getCompany_tags() {
        return company_tags;
    }

    public void setCompany_tags(List<String> company_tags) {
        this.company_tags = company_tags;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public String getChat_wish() {
        return chat_wish;
    }

    public void setChat_wish(String chat_wish) {
        this.chat_wish = chat_wish;
    }

    public String getProcessing_speed() {
        return processing_speed;
    }

    public void setProcessing_speed(String processing_speed) {
        this.processing_speed = processing_speed;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    /**
     * The rows are CompanyJobBean, each a ComJobsBean too; the raw list lets callers read them as
     * either.
     */
    @SuppressWarnings("rawtypes")
    public List getCompany_job() {
        // Returns the same list object that setCompany_job stored, or null before that.
        return company_job;
    }

    /**
     * Takes only CompanyJobBean rows, so every element set through here is also a ComJobsBean.
     */
    public void setCompany_job(List<CompanyJobBean> company_job) {
        this.company_job = company_job;
    }

    /**
     * Adds no members to ComJobsBean; the two differ only in type.
     */
    public static class CompanyJobBean extends ComJobsBean {
    }
}
