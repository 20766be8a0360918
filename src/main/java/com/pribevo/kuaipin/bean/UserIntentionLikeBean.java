/*
 * Wraps a single job in the nested JobBean, which is the shared job-card shape. The outer object
 * holds only that reference, so a reply with no job leaves getJob null and callers must check
 * before reading company_user_id. JobBean itself is plain fields behind getters and setters with
 * no checks or derived values.
 */
package com.pribevo.kuaipin.bean;

/**
 * Reply of /company_job/intention. A job with company_user_id above 0 is a match and goes to that
 * company.
 */
public class UserIntentionLikeBean {
    /**
     * null when the reply carried no job; check before use.
     */
    private JobBean job;

    public JobBean getJob() {
        return job;
    }

    public void setJob(JobBean job) {
        this.job = job;
    }

    /**
     * Summary of a job as it travels in chat cards; the other intention, chat and launch replies
     * carry the same shape.
     */
    public static class JobBean {
        /**
         * An int, so a missing key reads 0, which falls on the non-match side of the "above 0"
         * test in the class note.
         */
        private int company_user_id;
        /**
         * A String id with a setter but no getter, so it cannot be read back through this class.
         */
        private String user_id;
        private int company_job_id;
        private String job_name;
        private String type;
        private String job_year;
        /**
         * Both salary bounds are Strings here, unlike the int bounds in ResumeBean; nothing checks
         * that min <= max or that either value is numeric.
         */
        private String salary_max;
        private String salary_min;
        private String address;
        private String content;
        private String head;
        private String title;
        /**
         * scale is the text label, not the id used by SelectBean.ScaleBean.
         */
        private String scale;
        /**
         * Separate from company_user_id; both are held and neither is derived from the other.
         */
        private int company_id;

        public int getCompany_user_id() {
            return company_user_id;
        }

        public void setCompany_user_id(int company_user_id) {
            this.company_user_id = company_user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getCompany_job_id() {
            return company_job_id;
        }

        public void setCompany_job_id(int company_job_id) {
            this.company_job_id = company_job_id;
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

        public String getJob_year() {
            return job_year;
        }

        public void setJob_year(String job_year) {
            this.job_year = job_year;
        }

        public String getSalary_max() {
            return salary_max;
        }

        public void setSalary_max(String salary_max) {
            this.salary_max = salary_max;
        }

        public String getSalary_min() {
            return salary_min;
        }

        public void setSalary_min(String salary_min) {
            this.salary_min = salary_min;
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

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getScale() {
            return scale;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public int getCompany_id() {
            return company_id;
        }

        public void setCompany_id(int company_id) {
            this.company_id = company_id;
        }
    }
}
