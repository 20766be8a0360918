package com.pribevo.kuaipin.bean;

/**
 * One row of /resume/intentionList type 3 (resumes the company keeps); id is the
 * resume_intention_id to remove it by.
 */
public class ComFavoriteBean extends ComHistoryBean {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
