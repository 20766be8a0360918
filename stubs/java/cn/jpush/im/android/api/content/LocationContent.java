/* Stand-in for the IM client's location content: latitude, longitude, map scale and address. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class LocationContent extends MessageContent {
    private double latitude;
    private double longitude;
    /**
     * Scale goes into the JSON but has no getter here, unlike JMessage's LocationContent, which
     * offers getScale().
     */
    private int scale;
    private String address;

    public LocationContent(double latitude, double longitude, int scale, String address) {
        super(ContentType.location);
        this.latitude = latitude;
        this.longitude = longitude;
        this.scale = scale;
        this.address = address;
    }

    public Number getLatitude() {
        return latitude;
    }

    public Number getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }

    @Override
    void write(JSONObject json) {
        json.put("latitude", latitude);
        json.put("longitude", longitude);
        json.put("scale", scale);
        json.put("address", address);
    }

    @Override
    void read(JSONObject json) {
        latitude = json.getDoubleValue("latitude");
        longitude = json.getDoubleValue("longitude");
        scale = json.getIntValue("scale");
        address = json.getString("address");
    }
}
