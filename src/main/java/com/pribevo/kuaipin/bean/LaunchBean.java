/*
 * Holds update fields and a list of pending job pairs from one reply. Scalars pass through
 * unchanged, and each list entry pairs one user id with one job.
 */
package com.pribevo.kuaipin.bean;

import java.util.List;

/**
 * Reply of /system/launch: the update offer, and matches not yet pushed to the company
 * (nopush_jobs).
 */
public class LaunchBean {
    /**
     * Both are ints, not booleans, so any number passes through, and absent keys read 0.
     */
    private int appUpdate;
    private int appUpdateForce;
    private String appUpdateMsg;
    /**
     * Null when absent, so it needs a null test before it is used as a link.
     */
    private String appUrl;
    /**
     * Null when the key is omitted and possibly empty when sent, so callers need to check both
     * before looping.
     */
    private List<NopushJobsBean> nopush_jobs;

    public int getAppUpdate() {
        return appUpdate;
    }

    public void setAppUpdate(int appUpdate) {
        this.appUpdate = appUpdate;
    }

    public int getAppUpdateForce() {
        return appUpdateForce;
    }

    public void setAppUpdateForce(int appUpdateForce) {
        this.appUpdateForce = appUpdateForce;
    }

    public String getAppUpdateMsg() {
        return appUpdateMsg;
    }

    public void setAppUpdateMsg(String appUpdateMsg) {
        this.appUpdateMsg = appUpdateMsg;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public List<NopushJobsBean> getNopush_jobs() {
        return nopush_jobs;
    }

    public void setNopush_jobs(List<NopushJobsBean> nopush_jobs) {
        this.nopush_jobs = nopush_jobs;
    }

    /**
     * user_id is the seeker the job card goes to.
     */
    public static class NopushJobsBean {
        private int user_id;
        /**
         * The same job type that ComIntentionLikeBean and CreateChatByCompanyBean hold, so one job
         * value can be handed between them without conversion.
         */
        private UserIntentionLikeBean.JobBean job;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public UserIntentionLikeBean.JobBean getJob() {
            return job;
        }

        public void setJob(UserIntentionLikeBean.JobBean job) {
            this.job = job;
        }
    }
}
