package com.pribevo.kuaipin.utils;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * Picking images through the picture selector; the result comes back to the activity's
 * onActivityResult under the request code given.
 */
public class PictureFileUtil {
    /** Most images the chat sends from the album at once. */
    private static final int MAX_CHAT_IMAGES = 9;

    /**
     * One image (album, with a camera entry), cropped and compressed; read it with getImgPath.
     */
    public static void UpOneImg(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(true)
                .enableCrop(true)
                .compress(true)
                .forResult(requestCode);
    }

    /**
     * Several album images, compressed.
     */
    public static void openGalleryPic(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(MAX_CHAT_IMAGES)
                .compress(true)
                .forResult(requestCode);
    }

    /**
     * A photo from the camera, compressed.
     */
    public static void openCamera(Activity activity, int requestCode) {
        PictureSelector.create(activity)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .forResult(requestCode);
    }

    /**
     * File paths of a picker result, each the cropped, else the compressed, else the original file.
     */
    public static List<String> getImgPath(Intent data) {
        List<String> paths = new ArrayList<>();
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            if (media.isCut()) {
                paths.add(media.getCutPath());
            } else if (media.isCompressed()) {
                paths.add(media.getCompressPath());
            } else {
                paths.add(media.getPath());
            }
        }
        return paths;
    }
}
