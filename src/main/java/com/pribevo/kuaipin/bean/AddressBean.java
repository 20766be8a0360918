/*
 * Holds one address record of the user: its province, city and city code, the street text, and the
 * map point as longitude and latitude strings.
 */
package com.pribevo.kuaipin.bean;

/**
 * One saved address of /user_address/getUserAddress. status 1 marks the selected address.
 */
public class AddressBean {
    /**
     * The record id is an int, so it reads 0 until set.
     */
    private int id;
    private String prov;
    private String city;
    private String city_id;
    private String address;
    /**
     * Coordinates are kept as strings, so callers parse them before using them as numbers.
     */
    private String location_lng;
    private String location_lat;
    /**
     * Reads 0 until set; of its values only 1 has a stated meaning, the selected address.
     */
    private int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProv() {
        return prov;
    }

    public void setProv(String prov) {
        this.prov = prov;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation_lng() {
        return location_lng;
    }

    public void setLocation_lng(String location_lng) {
        this.location_lng = location_lng;
    }

    public String getLocation_lat() {
        return location_lat;
    }

    public void setLocation_lat(String location_lat) {
        this.location_lat = location_lat;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
