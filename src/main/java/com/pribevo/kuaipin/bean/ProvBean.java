package com.pribevo.kuaipin.bean;

/**
 * One province of /common/getProv. The list is cached as JSON for the address picker, so the name
 * goes with the id.
 */
public class ProvBean {
    private int prov_id;
    private String prov;

    public int getProv_id() {
        return prov_id;
    }

    public void setProv_id(int prov_id) {
        this.prov_id = prov_id;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }
}
