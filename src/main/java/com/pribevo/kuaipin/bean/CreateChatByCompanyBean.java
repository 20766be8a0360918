package com.pribevo.kuaipin.bean;

/**
 * Reply of /user_chat/createChatByCompany; with a notice, job is sent to the seeker as a card.
 */
public class CreateChatByCompanyBean extends CreateChatByUserBean {
    private UserIntentionLikeBean.JobBean job;

    public UserIntentionLikeBean.JobBean getJob() {
        return job;
    }

    public void setJob(UserIntentionLikeBean.JobBean job) {
        this.job = job;
    }
}
