/* Stand-in for the IM client's custom content: a map of string values chosen by the app. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public class CustomContent extends MessageContent {
    private final Map<String, String> values = new HashMap<>();

    public CustomContent() {
        super(ContentType.custom);
    }

    public void setAllValues(Map<String, String> all) {
        values.putAll(all);
    }

    @Override
    void write(JSONObject json) {
        json.put("values", values);
    }

    @Override
    void read(JSONObject json) {
        JSONObject all = json.getJSONObject("values");
        if (all != null) {
            for (String key : all.keySet()) {
                values.put(key, all.getString(key));
            }
        }
    }
}
