package com.pribevo.kuaipin.imagebrowser;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;

import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.PictureFileUtil;

/**
 * Camera / album sheet. The screens only hold a field of this type and hand permission answers on
 * to setPermissionsResult; nothing creates one.
 */
public class Photo_Dialog_Fragment extends DialogFragment {
    public static final int REQUEST_PHOTO = 52;
    public static final int REQUEST_CAMERA_PERMISSION = 53;

    /**
     * The activity's onRequestPermissionsResult: once the camera permissions are granted the camera
     * opens; a refusal is told and the sheet closes.
     */
    public void setPermissionsResult(Activity activity, int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA_PERMISSION) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            PictureFileUtil.openCamera(activity, REQUEST_PHOTO);
        } else {
            AAToast.toastShow(activity, "请在应用管理中打开“相机,读写存储”访问权限！");
        }
        if (isAdded()) {
            dismiss();
        }
    }
}
