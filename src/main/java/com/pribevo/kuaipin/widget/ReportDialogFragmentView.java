/*
 * Shows a report dialog that lets the user file a report against either a job posting or a resume:
 * pick a category, type a description, optionally attach up to four pictures, then submit through
 * DataInterface. Callers configure the target bean, type, gravity, dim amount and picture section
 * through the setters before the view is created, because onCreateView and onStart read those
 * fields. Picked pictures arrive as a broadcast carrying a JSON array of paths, which initImg
 * turns into grid items and uploads one by one. Upload callbacks fill imgUrl and mUpPaths, and
 * putReport joins only the URLs whose paths are still in selectList. Each submit result shows a
 * toast and dismisses the dialog, and onDismiss sends a close broadcast.
 */
package com.pribevo.kuaipin.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.GridImageAdapter;
import com.pribevo.kuaipin.bean.CardBean;
import com.pribevo.kuaipin.bean.ComCardBean;
import com.pribevo.kuaipin.bean.UpImgBean;
import com.pribevo.kuaipin.imagebrowser.Photo_Dialog_Fragment;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.BroadCastReceiverUtil;
import com.pribevo.kuaipin.utils.Photo_Take_Util;
import com.pribevo.kuaipin.utils.StringUtils;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.nice_spinner.NiceSpinner;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;

public class ReportDialogFragmentView extends DialogFragment implements View.OnClickListener, OnResponseListener {

    /**
     * Category choices for the spinner, rebuilt on every onCreateView; copying into a LinkedList
     * makes the fixed-size Arrays.asList result resizable.
     */
    private List<String> mReportList;


    /**
     * Category text sent as "title"; it starts at the first list entry and the spinner listener
     * replaces it on each selection.
     */
    private String title;


    private EditText mReport_msg;

    /**
     * Target for job reports; onCreateView dereferences it whenever type is not 1, so it must be
     * set first.
     */
    private CardBean mResumeID;

    private GridImageAdapter mGridImageAdapter;

    private Photo_Dialog_Fragment photo_dialog_fragment;

    private Photo_Take_Util photoTakeUtil;

    /**
     * Pictures shown in the grid; the adapter, the picker preselection and the preview all receive
     * this same list object, so clearing or adding here changes what they see.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    // 0举报普通职位 1 举报简历
    private int type = 0;
    private int imgType = 2;

    /**
     * Starts at BOTTOM; only setGravity(false) changes it, and nothing switches it back.
     */
    private int mGravity = Gravity.BOTTOM;
    /**
     * Zero leaves the content behind the dialog undimmed unless setDimAmount is called.
     */
    private float dimAmount = 0f;
    boolean isImg = true;

    /**
     * Passing true keeps whatever gravity is already set rather than forcing BOTTOM.
     */
    public void setGravity(boolean isBottom) {
        if (!isBottom) {
            mGravity = Gravity.CENTER;
        }
    }

    public void setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setResumeID(CardBean resumeID) {
        mResumeID = resumeID;
    }

    public void setResumeID(ComCardBean resumeID) {
        mComResumeID = resumeID;
    }

    /**
     * Target for resume reports, read when type is 1.
     */
    private ComCardBean mComResumeID;
    private String mComComName;
    private ArrayAdapter<String> mAdapter;

    public void setComComName(String comComName) {
        mComComName = comComName;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so gravity and dim are applied here; setters called
        // after showing take effect only on the next start.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.dimAmount = dimAmount;
            lp.gravity = mGravity;
            window.setAttributes(lp);
        }
    }

    public void setImg(boolean img) {
        isImg = img;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card_report, container, false);
        // A transparent window background lets the layout's own drawable define the visible shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        NiceSpinner niceSpinner = view.findViewById(R.id.report_type);
        TextView niceSpinner_text = view.findViewById(R.id.report_type_text_text);
        mReportList = new LinkedList<>(
                Arrays.asList("广告", "色情", "违法内容",
                        "虚假内容", "言语骚扰/攻击", "其他"));
        title = "广告";
        niceSpinner_text.setText("广告");
        niceSpinner.setTextSize(12);
        niceSpinner.setTextColor(Color.parseColor("#A3A3A3"));
        niceSpinner.setBackgroundResource(R.drawable.textview_round_border);
        niceSpinner.attachDataSource(mReportList);
        // Keeps title and the visible label in step, e.g. choosing position 2 makes both the third
        // entry.
        niceSpinner.setOnSpinnerItemSelectedListener((parent, itemView, position, id) -> {
            title = String.valueOf(parent.getItemAtPosition(position));
            niceSpinner_text.setText(title);
        });
        Button cancel = view.findViewById(R.id.report_clear);
        cancel.setOnClickListener(this);
        Button put = view.findViewById(R.id.report_put);
        put.setOnClickListener(this);
        mReport_msg = view.findViewById(R.id.report_msg);
        TextView report_name = view.findViewById(R.id.report_name);
        TextView report_com = view.findViewById(R.id.report_com);
        // Any type other than 1 is shown as a job report with job and company lines; type 1 shows
        // the name and hides the company line with INVISIBLE, which keeps its space.
        if (type != 1) {
            report_name.setText(StringUtils.getColorHtmlTextArrow(Color.BLACK, mResumeID.getJob_name(), "举报职位:"));
            report_com.setText(StringUtils.getColorHtmlTextArrow(Color.BLACK, mResumeID.getTitle(), "公司名称:"));
        } else {
            report_name.setText(StringUtils.getColorHtmlTextArrow(Color.BLACK, mComResumeID.getUsername(), "举报姓名:"));
            report_com.setVisibility(View.INVISIBLE);
        }


        LinearLayout imgLayout = view.findViewById(R.id.report_img_layout);
        if (isImg) {
            imgLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the picture section from layout entirely, unlike INVISIBLE above.
            imgLayout.setVisibility(View.GONE);
        }
        RecyclerView recyclerView = view.findViewById(R.id.report_img_list);
        // Four columns match the adapter's maximum of four pictures, so a full selection fills one
        // row.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(view.getContext(), 4, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(view.getContext(), onAddPicClickListener);
        mGridImageAdapter.setList(selectList);
        mGridImageAdapter.setSelectMax(4);
        recyclerView.setAdapter(mGridImageAdapter);
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // position indexes selectList directly, so the grid and the list must hold the
                // same order.
                if (selectList.size() > 0) {
                    imgType = 2;
                    LocalMedia media = selectList.get(position);
                    // Only media mapped to 1 open the external preview; other values fall through
                    // the switch and do nothing.
                    int mediaType = PictureMimeType.pictureToVideo(media.getPictureType());
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ReportDialogFragmentView.this).themeStyle(R.style.picture_default_style).openExternalPreview(position, selectList);
                            break;
                    }
                }
            }
        });
        // Registration happens on every view creation and is paired with the unregister in
        // onDestroyView.
        initBCR();
        return view;
    }

    private BroadcastReceiver mReceiver;

    /**
     * Registered on the application context while the view lives; onDestroyView unregisters it.
     */
    private void initBCR() {
        String[] action = {"top.xxxlu.img"};
        mReceiver = BroadCastReceiverUtil.registerBroadcastReceiver(BaseApplication.getAppContext(), action, new BroadCastReceiverUtil.OnReceiveBroadcast() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The requestCode extra is only logged, defaulting to 0 when absent.
                LogUtil.i("收到广播" + "requestCode" + intent.getIntExtra("requestCode", 0));
                initImg(intent);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters on the same application context used for registration; registering on a
        // different context would make this call fail.
        BaseApplication.getAppContext().unregisterReceiver(mReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forces full screen width with wrapped height after the window is shown; onStart runs
        // earlier and would be overridden by the window's default layout.
        Window window = getDialog().getWindow();
        window.setLayout(AAMethod.getScreenWidth(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_clear:
                dismiss();
                break;
            case R.id.report_put:
                putReport();
                break;
        }
    }

    private List<String> imgUrl = new ArrayList<>();
    private Map<String, String> mUpPaths = new HashMap<>();//上传后的URL -> 图片路径

    private void putReport() {
        // An empty description stops submission with a toast, and no request is sent.
        if (TextUtils.isEmpty(mReport_msg.getText().toString())) {
            AAToast.toastShow(BaseApplication.getAppContext(), "请输入问题描述");
            return;
        }
        // The request body uses the keys title, images, content and one id key chosen by type.
        Map<String, String> map = new HashMap<>();
        map.put("title", title);
        LogUtil.i("举报图片数量：" + selectList.size());
        String img = "";
        // Joins the uploaded URLs with a trailing comma, e.g. ["u1","u2"] gives "u1,u2,", and no
        // uploads give "". Only uploads that have already succeeded by the time of submit, of
        // pictures still in the grid, are included.
        for (String s : imgUrl) {
            for (LocalMedia media : selectList) if (media.getPath().equals(mUpPaths.get(s))) img += s + ",";
        }
        map.put("images", img);
        map.put("content", mReport_msg.getText().toString());
        // type 0 sends the job id and goes to putReport, and any other type sends the resume id
        // and goes to report, so the two checks must stay identical.
        if (type == 0) {
            map.put("company_job_id", String.valueOf(mResumeID.getCompany_job_id()));
        } else {
            map.put("resume_id", String.valueOf(mComResumeID.getResume_id()));
        }
        if (type == 0) {
            DataInterface.getInstance().putReport(map, this);
        } else {
            DataInterface.getInstance().report(map, this);
        }
    }

    private List<String> mImgList;

    /**
     * Replaces the current selection with the paths in the broadcast's "json" extra and starts one
     * upload per path. The URLs of the previous selection are dropped; each successful upload
     * appends to imgUrl.
     */
    private void initImg(Intent intent) {
        // Each broadcast fully replaces the selection instead of adding to it.
        mImgList = JSON.parseArray(intent.getStringExtra("json"), String.class);
        selectList.clear();
        imgUrl.clear();
        for (String s : mImgList) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(s);
            // Inserting at index 0 reverses the order: paths [a, b] give selectList [b, a].
            selectList.add(0, localMedia);
            // Each path starts its own upload, and the order in which uploads finish decides the
            // order of imgUrl.
            upImg(s);
        }
        // Setting the list again and notifying makes the grid redraw with the new selection.
        mGridImageAdapter.setList(selectList);
        mGridImageAdapter.notifyDataSetChanged();
    }

    private void upImg(final String path) {
        LogUtil.i("上传图片前：path=" + path);
        DataInterface.getInstance().upload("images",
                path,
                new OnResponseListener() {
                    @Override
                    public void onSuccess(Object obj) {
                        // The URL is taken from the parsed UpImgBean and mapped back to its local
                        // path so putReport can check the picture is still selected.
                        String url = JSON.parseObject(obj.toString(), UpImgBean.class).getNum0();
                        LogUtil.i("上传图片后：url=" + url);
                        imgUrl.add(url);
                        mUpPaths.put(url, path);
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        // Upload errors only show a toast; the picture stays in the grid but has
                        // no URL, so it is left out of the submitted images.
                        AAToast.toastShow(BaseApplication.getAppContext().getResources().getString(R.string.img_up_error));
                    }

                    @Override
                    public void onFailed(int errorCode, String message) {
                        AAToast.toastShow(BaseApplication.getAppContext().getResources().getString(R.string.img_up_error));
                    }
                });
    }

    private UpImgBean mUpImgBean;
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {

        @Override
        public void onAddPicClick() {
            // Opens the gallery for one to four images with a camera option and compression,
            // preselecting selectList so the current picks stay checked.
            PictureSelector.create(ReportDialogFragmentView.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(4)
                    .minSelectNum(1)
                    .imageSpanCount(4)
                    .selectionMode(PictureConfig.MULTIPLE)
                    .previewImage(true)
                    .isCamera(true)
                    .isZoomAnim(true)
                    .enableCrop(false)
                    .compress(true)
                    .synOrAsy(true)
                    .glideOverride(160, 160)
                    .isGif(true)
                    .freeStyleCropEnabled(true)
                    .selectionMedia(selectList)
                    .minimumCompressSize(100)
                    .forResult(808);
        }
    };

    @Override
    public void onSuccess(Object obj) {
        // Success, error and failure all dismiss the dialog, so a failed submit has to be started
        // again from a new dialog.
        AAToast.toastShow(BaseApplication.getAppContext(), "举报成功");
        dismiss();
    }

    @Override
    public void onError(int errorCode, String msg) {
        // The server's message is shown as-is in the toast.
        AAToast.toastShow(BaseApplication.getAppContext(), msg);
        dismiss();
    }

    @Override
    public void onFailed(int errorCode, String message) {
        AAToast.toastShow(BaseApplication.getAppContext(), message);
        dismiss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

    }

    /**
     * dp转px
     */
    public int dp2px(int dp) {
        // Converts using the display density, e.g. 10 dp at density 2.0 gives 20 px; the cast
        // truncates any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // getContext is null once the fragment is detached, in which case no close broadcast is
        // sent.
        if (getContext() != null) {
            LogUtil.i("发送更新状态广播");
            // Sends the close action with the boolean extra isClose set to true.
            BroadCastReceiverUtil.sendBroadcast(getContext(), "xxxlu.report.close", "isClose", true);
        }
    }
}
