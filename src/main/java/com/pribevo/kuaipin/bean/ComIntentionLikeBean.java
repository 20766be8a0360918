package com.pribevo.kuaipin.bean;

/**
 * Reply of /resume/intention. is_love 1 is a mutual like; job is then sent to the seeker.
 */
public class ComIntentionLikeBean {
    private int is_love;
    private UserIntentionLikeBean.JobBean job;

    public int getIs_love() {
        return is_love;
    }

    public void setIs_love(int is_love) {
        this.is_love = is_love;
    }

    public UserIntentionLikeBean.JobBean getJob() {
        return job;
    }

    public void setJob(UserIntentionLikeBean.JobBean job) {
        this.job = job;
    }
}
