/*
 * Holds a company's identity submission and its review result: company name, license images,
 * industry, address, boss, register number and setup time, with an int status and text remarks.
 */
package com.pribevo.kuaipin.bean;

/**
 * Reply of /realname/getCompanyIdentity. status: 1 pending, 2 approved, 3 rejected (see remarks).
 */
public class ComIdentityBean {
    private String company_name;
    /**
     * The license images are held as one string, not a list.
     */
    private String license_images;
    private String company_industry;
    private String company_address;
    private String company_boss;
    private String register_num;
    /**
     * setup_time is text and is not parsed as a date here.
     */
    private String setup_time;
    /**
     * status reads 0 until set, which is outside 1 to 3, so a bean with no status matches none of
     * the stated states.
     */
    private int status;
    /**
     * remarks is kept alongside any status; nothing in this class ties it to one.
     */
    private String remarks;

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getLicense_images() {
        return license_images;
    }

    public void setLicense_images(String license_images) {
        this.license_images = license_images;
    }

    public String getCompany_industry() {
        return company_industry;
    }

    public void setCompany_industry(String company_industry) {
        this.company_industry = company_industry;
    }

    public String getCompany_address() {
        return company_address;
    }

    public void setCompany_address(String company_address) {
        this.company_address = company_address;
    }

    public String getCompany_boss() {
        return company_boss;
    }

    public void setCompany_boss(String company_boss) {
        this.company_boss = company_boss;
    }

    public String getRegister_num() {
        return register_num;
    }

    public void setRegister_num(String register_num) {
        this.register_num = register_num;
    }

    public String getSetup_time() {
        return setup_time;
    }

    public void setSetup_time(String setup_time) {
        this.setup_time = setup_time;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
