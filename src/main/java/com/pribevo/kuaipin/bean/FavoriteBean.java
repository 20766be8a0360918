/*
 * A flat record of one kept job, holding two ids that identify the row, the linked job and company
 * user ids, display text and a salary range held as text. It only stores and returns values and
 * checks none of them.
 */
package com.pribevo.kuaipin.bean;

/**
 * One row of /company_job/deliverList type 3 (jobs the seeker keeps); id and mode remove it.
 */
public class FavoriteBean {
    /**
     * id and mode are both ints that read 0 when missing, so a request built from a row that lacks
     * them would carry 0.
     */
    private int id;
    private int mode;
    /**
     * The ids of the linked job and of its company user, kept apart from this row's own id.
     */
    private int company_job_id;
    private int company_user_id;
    private String job_name;
    /**
     * Named job_type and typed int here, while ComJobByUserBean holds a String named type, so
     * values need converting between them.
     */
    private int job_type;
    private String job_year;
    private String title;
    private String address;
    /**
     * Salary bounds as Strings, unlike the int pair in HistoryBean; as text, "9000" sorts after
     * "12000".
     */
    private String salary_min;
    private String salary_max;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getCompany_job_id() {
        return company_job_id;
    }

    public void setCompany_job_id(int company_job_id) {
        this.company_job_id = company_job_id;
    }

    public int getCompany_user_id() {
        return company_user_id;
    }

    public void setCompany_user_id(int company_user_id) {
        this.company_user_id = company_user_id;
    }

    public String getJob_name() {
        return job_name;
    }

    public void setJob_name(String job_name) {
        this.job_name = job_name;
    }

    public int getJob_type() {
        return job_type;
    }

    public void setJob_type(int job_type) {
        this.job_type = job_type;
    }

    public String getJob_year() {
        return job_year;
    }

    public void setJob_year(String job_year) {
        this.job_year = job_year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSalary_min() {
        return salary_min;
    }

    public void setSalary_min(String salary_min) {
        this.salary_min = salary_min;
    }

    public String getSalary_max() {
        return salary_max;
    }

    public void setSalary_max(String salary_max) {
        this.salary_max = salary_max;
    }
}
