/*
 * Lets the user pick photos of the front and back of an ID card, uploads each one, and submits the
 * two returned ids for identity review. initView first fetches the current identity record, which
 * fills mId_front/mId_back and shows the review status, remarks and a dialog. Each photo pick
 * starts an upload. A successful upload overwrites the matching id, and a failed one clears it.
 * The two ids are shared by the server fetch, the uploads and personalID, which refuses to submit
 * until both are non-null.
 */
package com.pribevo.kuaipin.activity.universal;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UpImgBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * desc:实名验证
 */
@ContentView(R.layout.activity_verified)
public class VerifiedActivity extends BaseFragmentActivity {
    @ViewInject(R.id.id_card_positive)
    ImageView id_card_positive;
    @ViewInject(R.id.id_card_negative)
    ImageView id_card_negative;
    @ViewInject(R.id.status)
    TextView status;
    @ViewInject(R.id.remarks)
    TextView remarks;
    @ViewInject(R.id.status_layout)
    LinearLayout status_layout;

    //图片上传对象
    private UpImgBean mUpBackImgBean;
    /**
     * Holds the last parsed upload response for the front photo; only the id read from it through
     * getNum0 is used later.
     */
    private UpImgBean mUpFrontImgBean;
    //图片请求对象
    private String mId_back;
    /**
     * The ids sent by personalID come from two sources: the server values from getUserIdentity
     * (also loaded as image URLs in initServerInfo), or the latest successful upload. Null means
     * there is no usable photo for that side.
     */
    private String mId_front;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reqData has an empty body in this class, so this call does nothing here.
        reqData();
    }

    @Override
    public void initView() {
        mTitleBar.setAction("下一步");
        // The title-bar action is the only place a submission starts.
        mTitleBar.getAction().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalID();
            }
        });
        // This request is asynchronous, so the ids stay null until its onSuccess runs.
        getUserIdentity();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {

    }

    @Event({R.id.id_card_positive, R.id.id_card_negative})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.id_card_positive:
                // Request codes 900 (front) and 901 (back) must match the cases in
                // onActivityResult. Single mode with maxSelectNum(1) means the result list holds
                // at most one item.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .forResult(900);
                break;
            case R.id.id_card_negative:
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .enableCrop(true)
                        .maxSelectNum(1)
                        .forResult(901);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns null data, so the earlier id and preview are kept.
        if (data == null) {
            return;
        }
        String cutPath;
        switch (requestCode) {
            case 900:
                List<LocalMedia> frontSelectList = PictureSelector.obtainMultipleResult(data);
                if (frontSelectList.size() >= 1) {
                    LocalMedia localMedia = frontSelectList.get(0);
                    // If cropping was applied, the cropped file is used; otherwise the original
                    // path is used.
                    if (localMedia.isCut()) {
                        cutPath = localMedia.getCutPath();
                    } else {
                        cutPath = localMedia.getPath();
                    }
                    // The preview below shows the local file at once, whatever the upload result
                    // turns out to be.
                    upFrontImg(cutPath);
                    id_card_positive.setImageBitmap(AAImageUtil.getLoacalBitmap(cutPath));
                }
                break;
            case 901:
                List<LocalMedia> backSelectList = PictureSelector.obtainMultipleResult(data);
                if (backSelectList.size() >= 1) {
                    LocalMedia localMedia = backSelectList.get(0);
                    if (localMedia.isCut()) {
                        cutPath = localMedia.getCutPath();
                    } else {
                        cutPath = localMedia.getPath();
                    }
                    upBackImg(cutPath);
                    id_card_negative.setImageBitmap(AAImageUtil.getLoacalBitmap(cutPath));
                }
                break;
        }
    }

    //身份证反面上传
    private void upBackImg(String url) {
        // onFailed is empty, so after that callback mId_back keeps its previous value.
        DataInterface.getInstance().upload("realname", url, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                // The response text is parsed into UpImgBean, and getNum0 supplies the id later
                // passed to personalID.
                mUpBackImgBean = JSON.parseObject(response.toString(), UpImgBean.class);
                mId_back = mUpBackImgBean.getNum0();
            }

            @Override
            public void onError(int errorCode, String message) {
                // the shown photo was not uploaded, so the earlier id is not submitted for it
                mId_back = null;
                toastShow(getResources().getString(R.string.img_up_error));
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    //身份证正面上传
    private void upFrontImg(String url) {
        DataInterface.getInstance().upload("realname", url, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                mUpFrontImgBean = JSON.parseObject(response.toString(), UpImgBean.class);
                mId_front = mUpFrontImgBean.getNum0();
            }

            @Override
            public void onError(int errorCode, String message) {
                // Clearing the id makes personalID reject submission until this side is uploaded
                // again.
                mId_front = null;
                toastShow(getResources().getString(R.string.img_up_error));
            }

            @Override
            public void onFailed(int errorCode, String message) {

            }
        });
    }

    //实名验证
    private void personalID() {
        // Both sides are required; an upload still in flight also counts as missing.
        if (mId_front == null || mId_back == null) {
            toastShow("请正确上传身份证照片");
            return;
        }
        loadingShow();
        // The back id is passed before the front id.
        DataInterface.getInstance().personalID(mId_back, mId_front, new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                toastShow("提交成功");
                loadingClose();
                // The screen closes after both success and onError; only onFailed leaves it open.
                animFinish();
            }

            @Override
            public void onError(int errorCode, String message) {
                toastShow(message);
                loadingClose();
                animFinish();
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingClose();
            }
        });
    }


    private void getUserIdentity() {
        loadingShow();
        DataInterface.getInstance().getUserIdentity(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                loadingClose();
                LogUtil.i("身份认证返回的结果：" + response);
                JSONObject result = JSON.parseObject(response.toString());
                // getString yields null when the key is absent, so a user who never submitted
                // keeps null ids and must upload both photos.
                mId_front = result.getString("id_front");
                mId_back = result.getString("id_back");
                Integer id_status = result.getInteger("id_status"); //身份证审核状态(1-审核中，2-审核成功，3-审核失败)
                String id_remarks = result.getString("id_remarks");
                initServerInfo(id_status, id_remarks);
            }

            @Override
            public void onError(int errorCode, String message) {
                loadingClose();
                toastShow(message);
            }

            @Override
            public void onFailed(int errorCode, String message) {
                loadingClose();
            }
        });

    }

    //实名认证信息初始化
    private void initServerInfo(Integer status, String remarks) {
        if (mId_front != null) {
            // Loads the stored image URL, with the bundled card drawable used as the placeholder.
            AACom.displayFitImageLoading(id_card_positive, mId_front, R.drawable.id_card_positive);
        }
        if (mId_back != null) {
            AACom.displayFitImageLoading(id_card_negative, mId_back, R.drawable.id_card_negative);
        }
        // A status other than 1, 2 or 3 leaves the status text unchanged and shows no dialog.
        switch (status) {
            case 1:
                this.status.setText(AACom.getRedHtml("状态:未审核", "未审核"));
                showDialog("温馨提示", "信息正在审核中");
                mDialog.show();
                break;
            case 2:
                this.status.setText(AACom.getRedHtml("状态:审核成功", "审核成功"));
                showDialog("审核成功", "身份证资料提交成功，实名认证已通过！");
                mDialog.show();
                break;
            case 3:
                this.status.setText(AACom.getRedHtml("状态:审核失败", "审核失败"));
                showDialog("审核失败", "审核失败，请重新提交身份证进行验证。备注信息:" + remarks);
                mDialog.show();
                break;
        }
        // Remarks are shown for every status, not only for a failure.
        this.remarks.setText("备注:"+remarks);
    }
}
