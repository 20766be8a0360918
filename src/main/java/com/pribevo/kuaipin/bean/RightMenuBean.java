/*
 * Pairs a job id and its name with a select flag that only this object holds; the flag starts
 * false and changes only through setSelect.
 */
package com.pribevo.kuaipin.bean;

/**
 * One job of /intention/getJob; select is kept by the screen.
 */
public class RightMenuBean {
    private int job_id;
    private String job;
    /**
     * Starts false on every new instance, so a freshly built list shows nothing picked.
     */
    private boolean select;

    public int getJob_id() {
        return job_id;
    }

    public void setJob_id(int job_id) {
        this.job_id = job_id;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
