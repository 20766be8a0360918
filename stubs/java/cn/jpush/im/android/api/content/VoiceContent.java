/* Stand-in for the IM client's voice content: a recorded audio file and its length in seconds. */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class VoiceContent extends MediaContent {
    private int duration;

    VoiceContent() {
        super(ContentType.voice);
    }

    public VoiceContent(File file, int duration) throws FileNotFoundException {
        super(ContentType.voice, file);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.duration = duration;
    }

    public int getDuration() {
        return duration;
    }

    public void downloadVoiceFile(Message message, DownloadCompletionCallback callback) {
        download(message, callback);
    }

    @Override
    void write(JSONObject json) {
        super.write(json);
        json.put("duration", duration);
    }

    @Override
    void read(JSONObject json) {
        super.read(json);
        duration = json.getIntValue("duration");
    }
}
