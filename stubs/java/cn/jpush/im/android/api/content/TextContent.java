/* Stand-in for the IM client's text content. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class TextContent extends MessageContent {
    private String text;

    public TextContent(String text) {
        super(ContentType.text);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    void write(JSONObject json) {
        json.put("text", text);
    }

    @Override
    void read(JSONObject json) {
        text = json.getString("text");
    }
}
