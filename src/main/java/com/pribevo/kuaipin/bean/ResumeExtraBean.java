package com.pribevo.kuaipin.bean;

/**
 * Reply of /resume/getExtra: the guide text for the self-assessment.
 */
public class ResumeExtraBean {
    private String assessment;

    public String getAssessment() {
        return assessment;
    }

    public void setAssessment(String assessment) {
        this.assessment = assessment;
    }
}
