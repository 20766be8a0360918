/* Stand-in for the IM client's image content: a picture file with its size; made from a Bitmap or a file. */
package cn.jpush.im.android.api.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.UUID;

import cn.jpush.im.android.api.callback.DownloadCompletionCallback;
import cn.jpush.im.android.api.enums.ContentType;
import cn.jpush.im.android.api.model.ImCore;
import cn.jpush.im.android.api.model.Message;

public class ImageContent extends MediaContent {
    private int width;
    private int height;

    ImageContent() {
        super(ContentType.image);
    }

    private ImageContent(File file) {
        super(ContentType.image, file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        width = options.outWidth;
        height = options.outHeight;
    }

    public abstract static class CreateImageContentCallback {
        public abstract void gotResult(int responseCode, String responseMessage, ImageContent imageContent);
    }

    /** Saves the bitmap as a JPEG file off the main thread and reports the content on it. */
    public static void createImageContentAsync(final Bitmap bitmap, final CreateImageContentCallback callback) {
        ImCore.io(() -> {
            ImageContent content = null;
            if (bitmap != null) {
                File file = ImCore.cacheFile(UUID.randomUUID() + ".jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    content = new ImageContent(file);
                } catch (Exception e) {
                    content = null;
                }
            }
            final ImageContent result = content;
            ImCore.main(() -> {
                if (result == null) {
                    callback.gotResult(ImCore.FAIL, "no image", null);
                } else {
                    callback.gotResult(0, "Success", result);
                }
            });
        });
    }

    public static void createImageContentAsync(final File file, final CreateImageContentCallback callback) {
        ImCore.io(() -> {
            final ImageContent content = file.isFile() ? new ImageContent(file) : null;
            ImCore.main(() -> {
                if (content == null) {
                    callback.gotResult(ImCore.FAIL, "file not found", null);
                } else {
                    callback.gotResult(0, "Success", content);
                }
            });
        });
    }

    /** This stand-in keeps one file per image, so the thumbnail is the image itself. */
    public String getLocalThumbnailPath() {
        return getLocalPath();
    }

    public void downloadThumbnailImage(Message message, DownloadCompletionCallback callback) {
        download(message, callback);
    }

    @Override
    void write(JSONObject json) {
        super.write(json);
        json.put("width", width);
        json.put("height", height);
    }

    @Override
    void read(JSONObject json) {
        super.read(json);
        width = json.getIntValue("width");
        height = json.getIntValue("height");
    }
}
