/*
 * Holds a named place with an id, an address line and a latitude and longitude pair, all set
 * through its setters.
 */
package com.pribevo.kuaipin.bean;

/**
 * A city or place the map screen lists and picks; built by the app, not parsed.
 */
public class CityBean {
    private String cityName;
    private String cityID;
    private String cityAddress;
    /**
     * Coordinates are doubles, unlike AddressBean's strings, and read 0.0 until set, which is also
     * a valid point on the map.
     */
    private double latitude;
    private double longitude;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityID() {
        return cityID;
    }

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityAddress() {
        return cityAddress;
    }

    public void setCityAddress(String cityAddress) {
        this.cityAddress = cityAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
