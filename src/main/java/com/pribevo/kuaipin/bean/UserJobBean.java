/*
 * Holds one wanted job as plain fields behind getter and setter pairs. id identifies this entry
 * while job_id identifies the job it refers to, so deleting or editing an entry goes by id.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /intention/getUserJob: a job the seeker wants. type 0 is full-time.
 */
public class UserJobBean {
    private int id;
    private int job_id;
    private String job;
    private String name;
    /**
     * An int code; 0, the default, is also what a missing key reads.
     */
    private int type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
