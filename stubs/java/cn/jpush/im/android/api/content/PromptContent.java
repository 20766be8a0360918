/* Stand-in for the IM client's prompt content: the notice that replaces a retracted message. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.im.android.api.enums.ContentType;

public class PromptContent extends MessageContent {
    private String promptText;

    public PromptContent(String promptText) {
        super(ContentType.prompt);
        this.promptText = promptText;
    }

    public String getPromptText() {
        return promptText;
    }

    @Override
    void write(JSONObject json) {
        json.put("prompt", promptText);
    }

    @Override
    void read(JSONObject json) {
        promptText = json.getString("prompt");
    }
}
