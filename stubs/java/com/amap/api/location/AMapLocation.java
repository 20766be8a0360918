/* Stand-in for AMap's location: a device fix with its named city, or an error code (0 = success). */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final int errorCode;
    String province;
    String city;
    String cityCode;

    AMapLocation(Location fix, int errorCode) {
        super(fix);
        this.errorCode = errorCode;
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    /** The backend's city id. */
    public String getCityCode() {
        return cityCode;
    }
}
