/*
 * Groups three option lists for a job form: experience ranges, education levels and tags, each
 * null until set.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /company_job/getExtra: the options of the post-job form. JobYearBean and EducationBean
 * share the shape of SelectBean's JobYearBean and EducationIdBean.
 */
public class ComExtraBean {
    private List<JobYearBean> job_year;
    private List<EducationBean> education;
    private List<TagsBean> tags;

    public List<JobYearBean> getJob_year() {
        return job_year;
    }

    public void setJob_year(List<JobYearBean> job_year) {
        this.job_year = job_year;
    }

    public List<EducationBean> getEducation() {
        return education;
    }

    public void setEducation(List<EducationBean> education) {
        this.education = education;
    }

    public List<TagsBean> getTags() {
        return tags;
    }

    public void setTags(List<TagsBean> tags) {
        this.tags = tags;
    }

    /**
     * Adds no members; it has exactly the fields and methods of SelectBean.JobYearBean.
     */
    public static class JobYearBean extends SelectBean.JobYearBean {
    }

    public static class EducationBean extends SelectBean.EducationIdBean {
    }

    /**
     * Each tag option is a single string; unlike the other two lists, its element type has no base
     * type here.
     */
    public static class TagsBean {
        private String tag;

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
