/* Stand-in for the picture picker's media kinds: image 1, video 2, audio 3 (all 0), and the kind of a MIME type. */
package com.luck.picture.lib.config;

public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    /** 2 for video/*, 3 for audio/*, otherwise (also unknown) 1, an image. */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null) {
            if (pictureType.startsWith("video")) {
                return 2;
            }
            if (pictureType.startsWith("audio")) {
                return 3;
            }
        }
        return 1;
    }
}
