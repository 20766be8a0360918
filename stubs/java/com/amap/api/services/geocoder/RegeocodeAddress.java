/* Stand-in for AMap's reverse-geocoded address: city name, city code (the backend's city id), formatted address. */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String city;
    private final String cityCode;
    private final String formatAddress;

    RegeocodeAddress(String city, String cityCode, String formatAddress) {
        this.city = city;
        this.cityCode = cityCode;
        this.formatAddress = formatAddress;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
