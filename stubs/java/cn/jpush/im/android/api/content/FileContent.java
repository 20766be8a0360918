/* Stand-in for the IM client's file content: any file with its name and size (a video when the app marks it so). */
package cn.jpush.im.android.api.content;

import com.alibaba.fastjson.JSONObject;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.Message;

public class FileContent extends MediaContent {
    private String fileName;
    private long fileSize;

    FileContent() {
        super(ContentType.file);
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void downloadFile(Message message, DownloadCompletionCallback callback) {
        download(message, callback);
    }

    @Override
    void write(JSONObject json) {
        super.write(json);
        json.put("file_name", fileName);
        json.put("file_size", fileSize);
    }

    @Override
    void read(JSONObject json) {
        super.read(json);
        fileName = json.getString("file_name");
        fileSize = json.getLongValue("file_size");
    }
}
