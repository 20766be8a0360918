/* Stand-in for a picked media file: its path (a local file or a URL), MIME type, and the compressed/cut copies if any. */
package com.luck.picture.lib.entity;

import java.io.Serializable;

/**
 * A picked file's path, MIME type and compressed copy; nothing here sets cut, so isCut is always
 * false and getCutPath is null.
 */
public class LocalMedia implements Serializable {

    private String path;
    private String pictureType;
    private boolean cut;
    private String cutPath;
    private boolean compressed;
    private String compressPath;

    public LocalMedia() {
    }

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public boolean isCut() {
        return cut;
    }

    public String getCutPath() {
        return cutPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
