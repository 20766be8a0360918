/*
 * Lets a company see its licence verification status and submit a new business-licence image.
 * reqData loads the current record into the views and status dialog, and tapping the image area
 * opens the picture selector, whose result sets mLicensePath and previews it. Submitting uploads
 * that file, stores the returned address in mLicenseUrl and sends it to recognition. It then hands
 * the recognition JSON, or null, together with mLicenseUrl to ComIDInfoActivity and closes this
 * screen. A loading indicator spans the upload and recognition calls and is closed by whichever
 * callback ends the chain.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComIdentityBean;
import com.pribevo.kuaipin.bean.LicenseBean;
import com.pribevo.kuaipin.bean.UpImgBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_com_certification)
public class CompanyCertificationActivity extends BaseFragmentActivity {

    @ViewInject(R.id.com_cer_img)
    ImageView com_cer_img;

    @ViewInject(R.id.com_info)
    LinearLayout com_info;
    @ViewInject(R.id.com_mc)
    TextView com_mc;
    @ViewInject(R.id.com_lx)
    TextView com_lx;
    @ViewInject(R.id.com_zs)
    TextView com_zs;
    @ViewInject(R.id.com_fr)
    TextView com_fr;
    @ViewInject(R.id.com_zc)
    TextView com_zc;
    @ViewInject(R.id.com_rq)
    TextView com_rq;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The stored identity is fetched at start-up so an earlier submission and its review
        // status appear before anything is chosen.
        reqData();

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initListener() {

    }

    /**
     * 监听点击事件的方法
     *
     * @param v 被点击的View控件
     */
    @Event(value = {R.id.com_put, R.id.img_layout})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.img_layout:
                // Single-image gallery pick with cropping and compression; 52 is the request code
                // onActivityResult matches.
                PictureSelector.create(CompanyCertificationActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(1)
                        .enableCrop(true)// 是否裁剪
                        .maxSelectNum(1)
                        .compress(true)
                        .cropCompressQuality(70)//裁剪压缩质量
                        .forResult(52);
                break;
            case R.id.com_put:
                // Only the locally picked path is uploaded; before a pick it is null and
                // upLicenseImg stops with a prompt.
                upLicenseImg(mLicensePath);
                break;
            default:
                break;
        }
    }


    private void putInfo() {
        // A null mLicenseUrl means neither an upload nor a loaded record has supplied an address,
        // so nothing is sent.
        if (mLicenseUrl == null) {
            toastShow("图片上传失败，请重新选择图片");
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("license_images", mLicenseUrl);
        // The company is identified by UserManager.getComID rather than by anything on this
        // screen.
        map.put("company_id", String.valueOf(UserManager.getComID()));

        DataInterface.getInstance().companyIdentity(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                toastShow("提交成功！");
            }

            @Override
            public void onError(int ex, String errorMsg) {
                toastShow(errorMsg);
            }

            @Override
            public void onFailed(int ex, String errorMsg) {

            }
        });
    }

    @ViewInject(R.id.remarks)
    TextView remarks;

    @ViewInject(R.id.status_layout)
    LinearLayout status_layout;

    @ViewInject(R.id.status)
    TextView status;

    /**
     * Server address of the licence image, set from the loaded record in initIdentity and replaced
     * by the upload result in upLicenseImg.
     */
    private String mLicenseUrl;//营业执照图地址

    @ViewInject(R.id.img_layout)
    LinearLayout img_layout;


    @Override
    public void reqData() {
        DataInterface.getInstance().getCompanyIdentity(new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                ComIdentityBean bean = JSON.parseObject(result.toString(), ComIdentityBean.class);
                initIdentity(bean);

            }

            @Override
            public void onError(int ex, String errorMsg) {
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int ex, String errorMsg) {
            }
        });
    }

    private void initIdentity(ComIdentityBean bean) {

        // Without a company name the record is ignored and nothing on screen changes.
        if (bean.getCompany_name() != null) {
            ImageView iv = new ImageView(myActivity);


            if (bean.getLicense_images() != null) {
                AACom.displayFitImageLoading(iv, bean.getLicense_images(), R.drawable.com_certification_bg2);
            }

            // The layout's contents are replaced, so the server image takes the place of whatever
            // was shown there.
            img_layout.removeAllViews();
            img_layout.addView(iv);

            // After a reload, mLicenseUrl holds the server copy of the licence image, so putInfo
            // has an address even before a new upload.
            mLicenseUrl = bean.getLicense_images();

            com_info.setVisibility(View.VISIBLE);

            com_mc.setText(bean.getCompany_name());
            com_lx.setText(bean.getCompany_industry());
            com_zs.setText(bean.getCompany_address());
            com_fr.setText(bean.getCompany_boss());
            com_zc.setText(bean.getRegister_num());
            com_rq.setText(bean.getSetup_time());

            // Statuses 1, 2 and 3 each set the red status text and pop a dialog built by
            // showDialog; any other value leaves both unchanged.
            switch (bean.getStatus()) {
                case 1://未审核
                    status.setText(AACom.getRedHtml("状态:未审核", "未审核"));
                    showDialog("温馨提示", "信息正在审核中");
                    mDialog.show();
                    break;
                case 2://审核成功
                    status.setText(AACom.getRedHtml("状态:审核成功", "审核成功"));
                    showDialog("审核成功", "身份证资料提交成功，实名认证已通过！");
                    mDialog.show();
                    break;
                case 3://审核失败
                    status.setText(AACom.getRedHtml("状态:审核失败", "审核失败"));
                    // The dialog appends the server's remarks so the user sees why review failed.
                    showDialog("审核失败", "审核失败，请重新提交身份证进行验证。备注信息:" + bean.getRemarks());
                    mDialog.show();
                    break;
            }


        }
    }

    /**
     * Local file path of the picked licence image; only onActivityResult sets it.
     */
    private String mLicensePath;//图片路径

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 52:
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection leaves the previous path and preview untouched.
                if (selectList.size() >= 1) {
                    LocalMedia media = selectList.get(0);
                    if (media.isCut() == true) {
                        // Whether cropped or not, the compressed file is preferred when
                        // compression ran; otherwise the crop output path is used.
                        if (media.isCompressed()) {
                            LogUtil.i("图片处理：已裁剪-已压缩");
                            mLicensePath = media.getCompressPath();
                        } else {
                            LogUtil.i("图片处理：已裁剪-未压缩");
                            mLicensePath = media.getCutPath();
                        }
                    } else {
                        if (media.isCompressed()) {
                            LogUtil.i("图片处理：未裁剪-已压缩");
                            mLicensePath = media.getCompressPath();
                        } else {
                            LogUtil.i("图片处理：未裁剪-未压缩");
                            mLicensePath = media.getCutPath();
                        }
                    }

                    //显示选中的图片
                    ImageView iv = new ImageView(myActivity);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    Bitmap bitmap = AAImageUtil.getLoacalBitmap(mLicensePath);
                    iv.setImageBitmap(bitmap);
                    img_layout.removeAllViews();

                    // The com_cer_img view is hidden and the preview takes the layout's contents.
                    com_cer_img.setVisibility(View.GONE);
                    img_layout.addView(iv);
                }
                break;
        }
    }

    private void upLicenseImg(String path) {
        if (TextUtils.isEmpty(path)) {
            toastShow("请先选择营业执照图片");
            return;
        }
        // The loading indicator stays up across the upload and the recognition call that follows;
        // success here does not close it.
        loadingShow();

        DataInterface.getInstance().upload("images", path, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {

                UpImgBean bean = JSON.parseObject(result.toString(), UpImgBean.class);

                // The upload reply's num0 entry is taken as the image address used both for
                // recognition and for the next screen.
                mLicenseUrl = bean.getNum0();

                discernLicense(mLicenseUrl);
            }

            @Override
            public void onError(int ex, String errorMsg) {
                // Upload errors and failures only close the indicator, without a message, and
                // leave mLicenseUrl as it was.
                loadingClose();
            }

            @Override
            public void onFailed(int ex, String errorMsg) {
                loadingClose();
            }
        });
    }

    /**
     * 识别营业执照
     */
    private void discernLicense(String url) {
        DataInterface.getInstance().discernLicense(url, new OnResponseListener() {
            @Override
            public void onSuccess(Object result) {
                loadingClose();
                LogUtil.i("识别成功！");
                // The raw recognition JSON goes on to the editing screen unparsed.
                toEdit(result.toString());
            }

            @Override
            public void onError(int ex, String errorMsg) {
                loadingClose();
                //识别失败直接跳转补充信息界面
                toEdit(null);
            }

            @Override
            public void onFailed(int ex, String errorMsg) {
                // A failed call only closes the indicator, so the user stays here, unlike onError,
                // which still moves on.
                loadingClose();
            }
        });
    }

    /**
     * Name, type and address are written only when present, so earlier text stays if recognition
     * missed them; owner, register number and validity range are always overwritten.
     */
    private void initLicense(LicenseBean bean) {
        if (bean.getENTERPRISE_NAME_CH() != null) {
            com_mc.setText(bean.getENTERPRISE_NAME_CH());
        }

        if (bean.getENTERPRISE_TYPE() != null) {
            com_lx.setText(bean.getENTERPRISE_TYPE());
        }

        if (bean.getENTERPRISE_REGISTER_ADDRESS() != null) {
            com_zs.setText(bean.getENTERPRISE_REGISTER_ADDRESS());
        }

        com_fr.setText(bean.getENTERPRISE_OWNER());

        com_zc.setText(bean.getENTERPRISE_ID());

        com_rq.setText(bean.getENTERPRISE_VALID_DATE_START() + "——" + bean.getENTERPRISE_VALID_DATE_END());


    }

    private void toEdit(String json) {

        // The next screen receives the recognition JSON under json, possibly null, and the
        // uploaded address under img; finish removes this screen from the back stack.
        Intent intent = new Intent(myActivity, ComIDInfoActivity.class);
        intent.putExtra("json", json);
        intent.putExtra("img", mLicenseUrl);
        animStartActivity(intent);
        finish();
    }
}
