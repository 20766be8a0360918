package com.pribevo.kuaipin.bean;

/**
 * One city of /common/getCity (type 1); its cityid is the city code the job and resume lists filter
 * by.
 */
public class APICityBean {
    private String city;
    private String cityid;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
