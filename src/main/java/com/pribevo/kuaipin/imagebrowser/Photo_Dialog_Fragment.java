package com.pribevo.kuaipin.imagebrowser;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.AndroidUtils;
import com.pribevo.kuaipin.utils.PictureFileUtil;

/**
 * Bottom sheet offering camera / album / cancel. The picked or taken image comes back to the
 * activity's onActivityResult under REQUEST_PHOTO (read it with PictureFileUtil.getImgPath). The
 * camera asks for its permissions first; the activity hands the answer on to setPermissionsResult.
 */
public class Photo_Dialog_Fragment extends DialogFragment implements View.OnClickListener {
    public static final int REQUEST_PHOTO = 52;
    public static final int REQUEST_CAMERA_PERMISSION = 53;
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.dialog_photo, container, false);
        view.findViewById(R.id.photo_camera).setOnClickListener(this);
        view.findViewById(R.id.photo_album).setOnClickListener(this);
        view.findViewById(R.id.photo_cancel).setOnClickListener(this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        Activity activity = getActivity();
        int id = v.getId();
        if (id == R.id.photo_camera) {
            if (AndroidUtils.checkPermission(activity, CAMERA_PERMISSIONS)) {
                PictureFileUtil.openCamera(activity, REQUEST_PHOTO);
                dismiss();
            } else {
                // The sheet stays open until the answer arrives in setPermissionsResult.
                ActivityCompat.requestPermissions(activity, CAMERA_PERMISSIONS, REQUEST_CAMERA_PERMISSION);
            }
        } else if (id == R.id.photo_album) {
            PictureFileUtil.UpOneImg(activity, REQUEST_PHOTO);
            dismiss();
        } else {
            dismiss();
        }
    }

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
