/*
 * Stand-in for the IM client's file-backed content (image, voice, file): the file on this device and
 * the server copy it was uploaded to or is downloaded from.
 */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImCore;
import cn.jpush.im.android.api.model.Message;

public abstract class MediaContent extends MessageContent {
    private String localPath;
    private String mediaID;

    MediaContent(ContentType type) {
        super(type);
    }

    MediaContent(ContentType type, File file) {
        super(type);
        localPath = file.getAbsolutePath();
    }

    public String getLocalPath() {
        return localPath;
    }

    /** The server URL of the uploaded file, or null before the message is sent. */
    public String getMediaID() {
        return mediaID;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMediaID(String mediaID) {
        this.mediaID = mediaID;
    }

    /** Fetches the server copy unless the local file is there, then reports the file. */
    void download(Message message, final DownloadCompletionCallback callback) {
        if (localPath != null && new File(localPath).exists()) {
            final File file = new File(localPath);
            ImCore.main(() -> callback.onComplete(0, "Success", file));
            return;
        }
        ImCore.download(mediaID, new DownloadCompletionCallback() {
            @Override
            public void onComplete(int code, String desc, File file) {
                if (code == 0) {
                    localPath = file.getAbsolutePath();
                }
                callback.onComplete(code, desc, file);
            }
        });
    }

    @Override
    void write(JSONObject json) {
        json.put("media_url", mediaID);
    }

    @Override
    void read(JSONObject json) {
        mediaID = json.getString("media_url");
    }
}
