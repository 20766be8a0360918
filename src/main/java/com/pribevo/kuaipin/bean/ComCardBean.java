package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * A resume card of /resume/resumeList, shown to companies: a ComHistoryBean row with the seeker,
 * the wanted job and tags. The chat screen also builds one to report a seeker.
 */
public class ComCardBean extends ComHistoryBean {
    private int personal_user_id;
    private int company_job_id;
    private String job;
    private List<String> tags;

    public int getPersonal_user_id() {
        return personal_user_id;
    }

    public void setPersonal_user_id(int personal_user_id) {
        this.personal_user_id = personal_user_id;
    }

    public int getCompany_job_id() {
        return company_job_id;
    }

    public void setCompany_job_id(int company_job_id) {
        this.company_job_id = company_job_id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
