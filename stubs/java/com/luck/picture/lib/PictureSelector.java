/* Stand-in for the picture picker's entry: opens Android's own picker/camera for a result, turns that result into LocalMedia with file paths (content is copied into the app's cache), and previews images. */
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import org.xutils.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Start stores the request's options in sPending and the app context in sAppContext, and
 * obtainMultipleResult reads them back later, so a result is always read against the most recent
 * request. Content URIs are copied into the cache folder. The finished list is stored in the
 * intent, so a second call on the same intent returns the same list.
 */
public final class PictureSelector {

    private static final String EXTRA_RESULT = "extra_result_media";

    /** The last request's options and context, read back when its result arrives. */
    private static PictureSelectionModel sPending;
    private static Context sAppContext;

    private final Activity mActivity;
    private final Fragment mFragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        mActivity = activity;
        mFragment = fragment;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeOf(mimeType), false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeOf(mimeType), true);
    }

    private static String mimeOf(int mimeType) {
        switch (mimeType) {
            case 1:
                return "image/*";
            case 2:
                return "video/*";
            case 3:
                return "audio/*";
            default:
                return "*/*";
        }
    }

    /**
     * The theme id is ignored, because no gallery screen of the library's own is shown.
     */
    public PictureSelector themeStyle(int themeStyleId) {
        return this;
    }

    void start(PictureSelectionModel model, Intent intent, int requestCode) {
        sPending = model;
        sAppContext = mActivity.getApplicationContext();
        if (model.camera) {
            // The camera writes the full photo to this file (shared through the app's FileProvider).
            File dir = new File(sAppContext.getFilesDir(), "camera");
            dir.mkdirs();
            model.output = new File(dir, "IMG_" + System.nanoTime() + ".jpg");
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, android.support.v4.content.FileProvider.getUriForFile(
                    sAppContext, sAppContext.getPackageName() + ".fileprovider", model.output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        if (mFragment != null) {
            mFragment.startActivityForResult(intent, requestCode);
        } else {
            mActivity.startActivityForResult(intent, requestCode);
        }
    }

    /** Full-screen view of the image at position (a file or a URL); a tap closes it. */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        if (position < 0 || position >= medias.size()) {
            return;
        }
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView image = new ImageView(mActivity);
        image.setBackgroundColor(Color.BLACK);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(image);
        x.image().bind(image, medias.get(position).getPath());
        dialog.show();
    }

    /** The picked media of a picker or camera result; empty when it holds none. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        Object done = data.getSerializableExtra(EXTRA_RESULT);
        if (done instanceof List) {
            return (List<LocalMedia>) done;
        }
        List<LocalMedia> picked = new ArrayList<>();
        if (sAppContext == null) {
            return picked;
        }
        PictureSelectionModel model = sPending;
        try {
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            for (Uri uri : uris) {
                picked.add(toLocal(uri));
            }
            Object shot = data.getExtras() == null ? null : data.getExtras().get("data");
            if (model != null && model.output != null && model.output.length() > 0) {
                picked.add(new LocalMedia(model.output.getAbsolutePath(), "image/jpeg"));
            } else if (shot instanceof Bitmap) {
                File f = newCacheFile("jpg");
                writeJpeg((Bitmap) shot, f, 100);
                picked.add(new LocalMedia(f.getAbsolutePath(), "image/jpeg"));
            }
        } catch (Exception e) {
            android.util.Log.w("PictureSelector", "reading the picked media failed", e);
        }
        if (picked.isEmpty()) {
            return picked;
        }
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (model != null && model.selectionMode == PictureConfig.MULTIPLE) {
            result.addAll(model.selected);
        }
        // Earlier selections come first and max caps the total: with 2 kept, maxSelectNum 3 and 4
        // new picks, the result is the 2 kept ones plus the first new pick.
        int max = model == null || model.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, model.maxSelectNum);
        for (LocalMedia m : picked) {
            if (result.size() >= max) {
                break;
            }
            if (model != null && model.compress) {
                compress(m, model);
            }
            result.add(m);
        }
        data.putExtra(EXTRA_RESULT, result);
        return result;
    }

    private static LocalMedia toLocal(Uri uri) throws Exception {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            String path = uri.getPath();
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            return new LocalMedia(path, MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext));
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        String type = resolver.getType(uri);
        String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        File f = newCacheFile(ext == null ? "jpg" : ext);
        InputStream in = resolver.openInputStream(uri);
        OutputStream out = new FileOutputStream(f);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        return new LocalMedia(f.getAbsolutePath(), type == null ? "image/jpeg" : type);
    }

    private static File newCacheFile(String ext) {
        return new File(PictureFileUtils.getCacheDir(sAppContext),
                "IMG_" + System.nanoTime() + "." + ext);
    }

    /** Images at or under the minimum size keep their file; larger ones get a JPEG copy at most 1920 px a side. */
    private static void compress(LocalMedia m, PictureSelectionModel model) {
        if (PictureMimeType.pictureToVideo(m.getPictureType()) != 1) {
            return;
        }
        File src = new File(m.getPath());
        String out = m.getPath();
        if (src.length() > model.minimumCompressSizeKb * 1024L) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(m.getPath(), opts);
            opts.inSampleSize = 1;
            // Doubles the sample size until the longer side fits: 4000x3000 goes through 1, 2 and
            // 4 and decodes at 1000x750.
            while (Math.max(opts.outWidth, opts.outHeight) / opts.inSampleSize > 1920) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(m.getPath(), opts);
            if (bitmap == null) {
                return;
            }
            File f = newCacheFile("jpg");
            try {
                writeJpeg(bitmap, f, model.compressQuality);
                out = f.getAbsolutePath();
            } catch (Exception e) {
                return;
            }
        }
        m.setCompressed(true);
        m.setCompressPath(out);
    }

    private static void writeJpeg(Bitmap bitmap, File f, int quality) throws Exception {
        OutputStream out = new FileOutputStream(f);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } finally {
            out.close();
        }
    }
}
