/* Stand-in for the IM client's message content base: kind, string/number extras and the JSON form sent to the server. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.enums.ContentType;

public abstract class MessageContent {
    private final ContentType type;
    private final Map<String, String> stringExtras = new HashMap<>();
    /**
     * Number extras are filled only from parsed JSON, because this stub has no setNumberExtra,
     * which JMessage's MessageContent offers.
     */
    private final Map<String, Number> numberExtras = new HashMap<>();

    MessageContent(ContentType type) {
        this.type = type;
    }

    public ContentType getContentType() {
        return type;
    }

    public String getStringExtra(String key) {
        return stringExtras.get(key);
    }

    public Map<String, String> getStringExtras() {
        return stringExtras;
    }

    public void setStringExtra(String key, String value) {
        stringExtras.put(key, value);
    }

    public Number getNumberExtra(String key) {
        return numberExtras.get(key);
    }

    public void setExtras(Map<String, String> extras) {
        stringExtras.clear();
        stringExtras.putAll(extras);
    }

    /** Writes the fields of the content kind. */
    abstract void write(JSONObject json);

    /** Reads the fields of the content kind. */
    abstract void read(JSONObject json);

    public String toJson() {
        JSONObject json = new JSONObject();
        json.put("content_type", type.name());
        json.put("extras", stringExtras);
        json.put("number_extras", numberExtras);
        write(json);
        return json.toJSONString();
    }

    /** The content a toJson() text describes. */
    public static MessageContent fromJson(String text) {
        JSONObject json = JSON.parseObject(text);
        MessageContent content;
        switch (ContentType.valueOf(json.getString("content_type"))) {
            case text:
                content = new TextContent("");
                break;
            case image:
                content = new ImageContent();
                break;
            case voice:
                content = new VoiceContent();
                break;
            case location:
                content = new LocationContent(0, 0, 0, "");
                break;
            case file:
                content = new FileContent();
                break;
            case prompt:
                content = new PromptContent("");
                break;
            default:
                content = new CustomContent();
                break;
        }
        JSONObject extras = json.getJSONObject("extras");
        if (extras != null) {
            for (String key : extras.keySet()) {
                content.stringExtras.put(key, extras.getString(key));
            }
        }
        JSONObject numbers = json.getJSONObject("number_extras");
        if (numbers != null) {
            for (String key : numbers.keySet()) {
                content.numberExtras.put(key, (Number) numbers.get(key));
            }
        }
        content.read(json);
        return content;
    }
}
