/*
 * Lets a user create or edit a company profile (head image, name, phone, address, industry, scale,
 * introduction, tags and up to four photos) and send it to the server. initView reads the page
 * mode, loads the industry and tag extras, and in edit mode fills the form from the stored
 * company. Field editors and pickers are opened with request codes that onActivityResult switches
 * on to update the matching field. The title bar action first uploads local photos one at a time
 * through upComImg, which calls back into postComInfo. postComInfo checks each field, builds a
 * string map and creates or updates the company, then toNext moves on according to mActivityType.
 */
package com.pribevo.kuaipin.activity.company;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.EditInfoActivity;
import com.pribevo.kuaipin.activity.resume.SelectIntentionActivity;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.adapter.GridImageAdapter;
import com.pribevo.kuaipin.adapter.ResumeTagAdapter;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComInfoExtraBean;
import com.pribevo.kuaipin.bean.CompanyBean;
import com.pribevo.kuaipin.bean.SelectBean;
import com.pribevo.kuaipin.bean.TagBean;
import com.pribevo.kuaipin.bean.UpImgBean;
import com.pribevo.kuaipin.imagebrowser.Photo_Dialog_Fragment;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAImageUtil;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.FullyGridLayoutManager;
import com.pribevo.kuaipin.widget.selectime.CustomDatePicker;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.RecycleViewDivider;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is bound by the ContentView annotation, the views by ViewInject fields, and the
 * clicks on the listed ids are routed to setClick by the Event annotation.
 */
@ContentView(R.layout.activity_edit_company)
public class EditCompanyInfoActivity extends BaseFragmentActivity {
    /**
     * 页面类型：
     * 如果是（1）,进来是编辑模式：查看和编辑公司信息
     * 如果是（0）（2）:进来是新增模式：需要填写公司信息，数据空白
     */
    private int mActivityType;
    /**
     * Stays 0 unless the page opens in edit mode or postComInfo takes the id saved in UserManager;
     * while it is 0 a submit creates a company instead of updating one.
     */
    private int mCompany_id;

    /**
     * These two layout ids also act as the dialog kind that setViewClick switches on to decide
     * which list the dialog shows.
     */
    private final int JOB_SCALE = R.layout.dialog_com_scale;
    private final int JOB_INDUSTRY = R.layout.dialog_com_industry;
    private ResumeTagAdapter mTagAdapter;
    /**
     * Its last entry is the 新增+ add button, put there in initView; new tags are inserted at index
     * 0 or just before it, so it stays last and postComInfo skips it by index.
     */
    private List<TagBean> mTagList;
    private List<String> mIndustryStringList;
    private List<String> mScaleList;
    private Dialog dialog;
    /**
     * Holds the scale options, parsed from the SpUtils cache in initData or fetched by
     * getSelectData; null until one of them succeeds.
     */
    private SelectBean mSelectBean;

    //拍照入口
    Photo_Dialog_Fragment photo_dialog_fragment;
    /**
     * Caps the photo grid in the adapter; the gallery call below passes the same limit of 4
     * directly.
     */
    private int maxSelectNum = 4;
    //头像图片对象
    private List<LocalMedia> headImgData = new ArrayList<>();
    private int themeId = R.style.picture_default_style;
    private int imgType = 2;//图库


    @ViewInject(R.id.com_address_layout)
    RelativeLayout com_address_layout;

    @ViewInject(R.id.com_introduction_text)
    TextView com_introduction_text;//公司介绍
    @ViewInject(R.id.com_name_text)
    TextView com_name_text;//公司名称
    @ViewInject(R.id.headImg)
    ImageView headImg;
    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.id_flowlayout)
    TagFlowLayout mFlowLayout;

    //底部输入框显示数据
    @ViewInject(R.id.tv_industry)
    TextView tv_industry;//所属行业
    @ViewInject(R.id.tv_address)
    TextView tv_address;//所在地
    @ViewInject(R.id.tv_scale)
    TextView tv_scale;//公司规模
    @ViewInject(R.id.user_phone_num)
    TextView user_phone_num;
    @ViewInject(R.id.com_img_list)
    RecyclerView com_img_list;
    private GridImageAdapter mGridImageAdapter;
    //图片上传
    private List<LocalMedia> selectList = new ArrayList<>();
    private List<String> mComImgPathList = new ArrayList<>();
    /**
     * Collects the remote image URLs loaded in edit mode; submission reads photo paths from
     * selectList, not from this list.
     */
    private List<String> mComImgUrlList;
    /**
     * Industries and tags from getExtra; null until that request succeeds, in which case the
     * industry dialog stays empty and no industry name can be matched to an id.
     */
    private ComInfoExtraBean mInfoExtraBean;

    //添加公司图片，打开图库多选
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = new GridImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens multi-select with request code 188, passing selectList so the current photos,
            // remote ones included, come back preselected and the result can replace the whole
            // list.
            PictureSelector.create(EditCompanyInfoActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)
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
                    .forResult(188);
        }
    };

    /**
     * Remote URL from upUserImg; only this value is sent as head, so a head loaded from the server
     * and not replaced is left out of the map.
     */
    private String mHeadUrl;
    private String mName;
    /**
     * Local path of a newly picked head or the server head value; postComInfo refuses to submit
     * while it is empty.
     */
    private String mHeadPath;

    private String mComContent;
    /**
     * Set from the 805 result or the loaded company, and overwritten in postComInfo by the id
     * whose name matches the industry text.
     */
    private int mIndustry_id;
    //选择的标签
    private Set<Integer> mSelectPosSet = new HashSet<>();

    private String mPhone;
    private String mAddress;
    /**
     * Comes from the map page or the loaded company; postComInfo falls back to
     * UserManager.getCityID when it is empty.
     */
    private String mCityID;
    private String mEditintroduction;
    private LayoutInflater mInflater;
    private CustomDatePicker customDatePicker;
    private String now;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reqData has an empty body, so this call does nothing here.
        reqData();
    }

    @Override
    public void reqData() {

    }

    @Override
    public void initView() {
        // 1 means edit an existing company; any other value, the default 0 included, opens a blank
        // form.
        mActivityType = getIntent().getIntExtra("type", 0);
        if (mActivityType == 1) {
            mCompany_id = getIntent().getIntExtra("company_id", 0);
        }

        TextView action = mTitleBar.getAction();
        action.setText("下一步");
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingShow();
                // Any path without http is a local file that still needs uploading, so the upload
                // chain runs first and ends in postComInfo; with only remote URLs or no photos the
                // form is posted directly.
                if (selectList.size() > 0) {
                    boolean contain = false;
                    //开始上传
                    for (LocalMedia localMedia : selectList) {
                        if (!localMedia.getPath().contains("http")) {
                            contain = true;
                        }
                    }
                    if (contain) {
                        upComImg();
                    } else
                        postComInfo();

                } else {
                    postComInfo();
                }
            }
        });

        // The add button is seeded first so that tags from the server or the editor land in front
        // of it.
        mTagList = new ArrayList<>();
        mTagList.add(new TagBean("新增+"));
        mTagAdapter = new ResumeTagAdapter(mTagList, mFlowLayout);
        mFlowLayout.setAdapter(mTagAdapter);

        //区分图片flex
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        // Four-column grid for the company photos.
        com_img_list.setLayoutManager(manager);
        mGridImageAdapter = new GridImageAdapter(myActivity, onAddPicClickListener);
        // The adapter gets the selectList object itself, so the in-place removals and inserts in
        // upComImg show in the grid; when result 188 replaces the list, setList must be called
        // again.
        mGridImageAdapter.setList(selectList);
        mGridImageAdapter.setSelectMax(maxSelectNum);
        com_img_list.setAdapter(mGridImageAdapter);
        mComImgUrlList = new ArrayList<>();
        //申请权限
        RxPermissions permissions = new RxPermissions(this);
        // On grant the picture library's cache folder is cleared; on denial only a toast is shown
        // and the page still works.
        permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            //申请成功
                            PictureFileUtils.deleteCacheDirFile(EditCompanyInfoActivity.this);
                        } else {
                            Toast.makeText(EditCompanyInfoActivity.this,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        // Runs asynchronously; its tags are only added in new mode, so edit mode shows just the
        // company's own tags.
        getExtra();

        // The company response arrives later and overwrites the phone set just below with the
        // company's stored phone.
        if (mActivityType == 1) {
            getComInfo();
        }

        // Pre-fills the contact phone with the logged-in user's phone when one is stored.
        String phone = UserManager.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            mPhone = phone;
            user_phone_num.setText(phone);
        }

    }

    /**
     * 获取公司信息
     */
    private void getComInfo() {
        loadingShow();
        DataInterface.getInstance().getCompany(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                loadingClose();
                // The raw response text is parsed by fastjson into CompanyBean and copied into the
                // form fields.
                CompanyBean companyBean = JSON.parseObject(data.toString(), CompanyBean.class);
                initComView(companyBean);
            }

            @Override
            public void onError(int code, String message) {
                loadingClose();
            }

            @Override
            public void onFailed(int code, String message) {
                loadingClose();
            }
        });
    }

    @Override
    public void initListener() {
        //添加标签
        mFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Takes over the flow layout's own selection set, so later reads of mSelectPosSet
                // see the current taps.
                mSelectPosSet = selectPosSet;

            }
        });
        //点击新增
        mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                LogUtil.i("标签被选中" + position);
                // The last position is the 新增+ entry, which opens the text editor with request
                // code 603 instead of only toggling a tag; returning false leaves the tap to the
                // flow layout.
                if (position == mTagList.size() - 1) {
                    LogUtil.i("新增标签");
                    toEdit(603, "标签", null);
                }
                return false;
            }
        });

        /**
         * 点击图片预览
         */
        mGridImageAdapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, View v) {
                //如果相册中有图片
                LogUtil.i("删除图片=" + position);
                // The tapped position indexes selectList, so a preview is opened only when the
                // list holds items.
                if (selectList.size() > 0) {
                    imgType = 2;
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    // Only media type 1 opens the external preview at the tapped position; other
                    // types are ignored.
                    switch (mediaType) {
                        case 1:
                            // 预览图片 可自定长按保存路径
                            //可以直接预览
                            PictureSelector.create(EditCompanyInfoActivity.this)
                                    .themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                    }
                }

            }
        });

    }


    @Event({R.id.user_name, R.id.resume_phone, R.id.close_dialog, R.id.resume_open_more, R.id.com_introduction_layout,
            R.id.com_scale, R.id.com_address_layout, R.id.head_layout, R.id.com_industry})
    private void setClick(View v) {
        switch (v.getId()) {
            case R.id.resume_phone://用户手机号
                toEdit(602, "电话", user_phone_num);
                break;
            case R.id.user_name://用户名称
                toEdit(601, "名称", com_name_text);
                break;
            // The map page is opened with 804 as both type extra and request code, and its result
            // fills mCityID and mAddress.
            case R.id.com_address_layout://公司所在地
                //地址
                Intent intent = new Intent(myActivity, MapActivity.class);
                intent.putExtra("type", 804);
                animStartActivityForResult(intent, 804);
                break;
            case R.id.com_introduction_layout:
                toEdit(605, "公司介绍", com_introduction_text);
                break;
            case R.id.com_industry://行业
                // Both pickers share show; the layout id tells setViewClick which list to build.
                show(R.layout.dialog_com_industry);
                break;
            case R.id.close_dialog:
                dialog.cancel();
                break;
            case R.id.com_scale://规模
                show(R.layout.dialog_com_scale);
                break;
            // Single pick with request code 189; the result is uploaded at once in
            // onActivityResult.
            case R.id.head_layout:
                //选择图片上传头像,启动图片选择
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(themeId)
                        .maxSelectNum(1)// 最大图片选择数量
                        .minSelectNum(1)// 最小选择数量
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)// 单选 or 多选
                        .previewImage(true)// 是否可预览图片
                        .isCamera(true)// 是否显示拍照按钮
                        .enableCrop(false)//关闭图片剪切
                        .compress(true)// 是否压缩
                        .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                        .minimumCompressSize(100)// 小于100kb的图片不压缩
                        .forResult(189);
                break;
        }

    }

    @Override
    public void initData() {
        // The scale lists are cached as JSON under this key, so the network call is made only when
        // no copy is stored.
        String lockSelect = SpUtils.getStr("company_job_getSelect");
        if (TextUtils.isEmpty(lockSelect)) {
            getSelectData();
        } else {
            mSelectBean = JSON.parseObject(lockSelect, SelectBean.class);
        }
    }

    /**
     * 基本信息编辑页
     *
     * @param type
     * @param title
     * @param content
     */
    private void toEdit(int type, String title, TextView content) {
        //如果是标签
        if (title == null) {
            Intent i = new Intent(this, SelectIntentionActivity.class);
            //携带已有数据
            if (content != null && !TextUtils.isEmpty(content.getText().toString())) {
                i.putExtra("body", content.getText().toString());
            }
            i.putExtra("type", type);
            animStartActivityForResult(i, type);
        } else {
            Intent intent = new Intent(this, EditInfoActivity.class);
            intent.putExtra("title", title);
            //携带已有数据
            if (content != null && !TextUtils.isEmpty(content.getText().toString())) {
                intent.putExtra("body", content.getText().toString());
            }
            intent.putExtra("type", type);
            animStartActivityForResult(intent, type);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (photo_dialog_fragment != null) {
            photo_dialog_fragment.setPermissionsResult(myActivity, requestCode, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pickers and editors closed without a result return no data, and then no field changes.
        if (data == null) {
            return;
        }
        LogUtil.i("图片回调：requestCode=" + requestCode + "--resultCode=" + resultCode);
        switch (requestCode) {
            //头像
            case 189:
                LogUtil.i("进入头像图片回调" + data);
                // The head is uploaded as soon as it is picked; the circle preview is shown only
                // when a bitmap can be loaded from the local path.
                headImgData = PictureSelector.obtainMultipleResult(data);
                if (headImgData != null && headImgData.size() > 0) {
                    mHeadPath = headImgData.get(0).getPath();
                    upUserImg(mHeadPath);
                    LogUtil.i("头像图片地址：" + headImgData.get(0).getPath());
                    if (AAImageUtil.getLoacalBitmap(headImgData.get(0).getPath()) != null) {
                        AACom.displayCircleImage(headImg, mHeadPath);
                    }
                }
                break;

            case 823://第一步完成
                // The job page returns the mode, so a later submit and toNext follow that returned
                // value.
                mActivityType = data.getIntExtra("type", 0);
                break;
            case 804://地址
                mCityID = data.getStringExtra("city_id");
                mAddress = data.getStringExtra("address");
                tv_address.setText(mAddress);
                break;
            case 601://用户名
                mName = data.getStringExtra("title");
                com_name_text.setText(mName);
                break;
            case 602://用户手机号
                mPhone = data.getStringExtra("title");
                user_phone_num.setText(mPhone);
                break;
            case 603://新增标签
                // The new tag is marked selected and inserted before the add button, e.g. [A, 新增+]
                // becomes [A, B, 新增+] with B at index 1.
                TagBean tagBean = new TagBean(data.getStringExtra("title"));
                tagBean.setStatus(true);
                mTagList.add(mTagList.size() - 1, tagBean);
                //清空标签
                mSelectPosSet.clear();
                for (int i = 0; i < mTagList.size(); i++) {
                    if (mTagList.get(i).isStatus()) {
                        mSelectPosSet.add(i);
                    }
                }
                mTagAdapter.setSelectedList(mSelectPosSet);
                mTagAdapter.notifyDataChanged();
                break;
            case 605://公司介绍
                mComContent = data.getStringExtra("title");
                com_introduction_text.setText(mComContent);
                break;
            case 805://行业
                mIndustry_id = data.getIntExtra("industry_id", 0);
                String industry_name = data.getStringExtra("name");
                tv_industry.setText(industry_name);
                break;
            case 188:
                // 多图选择
                selectList = PictureSelector.obtainMultipleResult(data);
                mGridImageAdapter.setList(selectList);
                mGridImageAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    private void initComView(CompanyBean companyBean) {
        //头像
        mHeadPath = companyBean.getHead();
        // The head from the server is shown when present and also fills mHeadPath, so the head
        // check in postComInfo passes without a new pick.
        if (!TextUtils.isEmpty(mHeadPath)) {
            AACom.displayCircleImage(headImg, mHeadPath);
        }
        mName = companyBean.getTitle();
        //名称
        com_name_text.setText(mName);
        mPhone = companyBean.getPhone();
        //电话
        user_phone_num.setText(mPhone);
        //地址
        mAddress = companyBean.getAddress();
        tv_address.setText(mAddress);
        //行业
        LogUtil.i("行业ID：" + companyBean.getIndustry_id());
        mIndustry_id = companyBean.getIndustry_id();
        tv_industry.setText(companyBean.getIndustry());
        //公司介绍
        mComContent = companyBean.getContent();
        com_introduction_text.setText(mComContent);
        String scale = companyBean.getScale();
        // A scale text containing null leaves the field blank, so the user has to pick a scale
        // before submitting.
        if (!scale.contains("null")) {
            tv_scale.setText(scale);
        }
        if (mTagList != null) {
            // Each server tag is inserted at index 0, so they appear in reverse order, all marked
            // selected, ahead of the add button.
            for (int i = 0; i < companyBean.getCompany_tags().size(); i++) {
                if (!TextUtils.isEmpty(companyBean.getCompany_tags().get(i))) {
                    TagBean tagBean = new TagBean(companyBean.getCompany_tags().get(i));
                    tagBean.setStatus(true);
                    mTagList.add(0, tagBean);
                }
            }
            //先读标签,写勾状态
            for (int i = 0; i < mTagList.size(); i++) {
                if (mTagList.get(i).isStatus()) {
                    mSelectPosSet.add(i);
                }
            }
            mTagAdapter.setSelectedList(mSelectPosSet);
            mTagAdapter.notifyDataChanged();
        }

        //图片
        if (mComImgUrlList == null) {
            mComImgUrlList = new ArrayList<>();
        }
        // Entries that are empty or two characters or shorter are skipped; the rest become photo
        // items inserted at the front, so the grid shows them in reverse order.
        for (String str : companyBean.getImages()) {
            if (!TextUtils.isEmpty(str) && str.length() > 2) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(str);
                selectList.add(0, localMedia);
                mComImgUrlList.add(str);
            }
        }
        mGridImageAdapter.notifyDataSetChanged();

        // The numeric city id is kept as text because the request map holds only strings.
        mCityID = String.valueOf(companyBean.getCity_id());
    }

    /**
     * 组装数据，发布信息
     */
    public void postComInfo() {
        // Checks run in this order and the first missing field shows its toast, closes the loading
        // view and returns, so nothing is sent until every required field is set.
        Map<String, String> map = new HashMap<>();
        //头像
        if (TextUtils.isEmpty(mHeadPath)) {
            toastShow("请先上传头像");
            loadingClose();
            return;
        }
        // Only an uploaded head URL is sent; if the head upload has not finished yet, the key is
        // left out.
        if (mHeadUrl != null)
            map.put("head", mHeadUrl);
        //公司名称
        if (TextUtils.isEmpty(mName)) {
            toastShow("请填写公司名称");
            loadingClose();
            return;
        }
        map.put("title", mName);

        //电话号码
        if (TextUtils.isEmpty(mPhone)) {
            toastShow("请填写电话号码");
            loadingClose();
            return;
        }
        map.put("phone", mPhone);

        //公司地址
        if (TextUtils.isEmpty(mAddress)) {
            toastShow("请先填写地址");
            loadingClose();
            return;
        }
        map.put("address", mAddress);


        //行业ID
        String industryName = tv_industry.getText().toString();
        // The industry text is matched by name; with no break the last equal name wins, and with
        // no match the earlier mIndustry_id stays.
        if (mInfoExtraBean != null) {
            for (ComInfoExtraBean.IndustryBean industry : mInfoExtraBean.getIndustry()) {
                if (industry.getName().equals(industryName)) {
                    mIndustry_id = industry.getIndustry_id();
                }
            }
        }
        // The id must be at least 1; 0 means no industry was picked or matched.
        if (mIndustry_id < 1) {
            toastShow("请选择行业");
            loadingClose();
            return;
        }
        map.put("industry_id", String.valueOf(mIndustry_id));

        //公司介绍
        if (TextUtils.isEmpty(mComContent)) {
            toastShow("请先填写公司介绍");
            loadingClose();
            return;
        }
        map.put("content", mComContent);

        //公司规模
        String scaleName = tv_scale.getText().toString();

        if (TextUtils.isEmpty(scaleName)) {
            toastShow("请先选择公司规模");
            loadingClose();
            return;
        }
        // scale_id is added only on an exact name match. With no match, or no select lists loaded,
        // the key is left out and no error is shown.
        if (mSelectBean != null) for (SelectBean.ScaleBean scale : mSelectBean.getScale()) {
            // The scale text is compared with each option name for exact equality.
            if (scale.getScale().equals(scaleName)) {
                map.put("scale_id", String.valueOf(scale.getScale_id()));
            }
        }

        //图片列表
        LogUtil.i("当前预览的图片数量selectList：" + selectList.size());
        // Remote URLs are joined with commas; the first local path found hands control to
        // upComImg, which uploads and then calls this method again.
        if (selectList != null && selectList.size() > 0) {
            String images = "";
            for (LocalMedia image : selectList) {
                String path = image.getPath();
                LogUtil.i("预览图片地址："+path);
//                1.本地图片（没有http开头），2.返回的全路径(http)
                if (path.contains("http")) {
                    images = images + path + ",";
                } else {
                    //如果存在本地图片，则需要先上传，上传成功后替换为全路径再次提交
                    upComImg();
                    return;
                }
            }
            // Removes the trailing comma, e.g. "u1,u2," becomes "u1,u2".
            map.put("images", images.substring(0, images.length() - 1));

        } else {
            //图片键值对
            map.put("images","");
        }

        //公司标签
        if (mSelectPosSet != null) {
            // Tags are joined the same way as images. An empty selection sends an empty string;
            // the last entry, 新增+, selected by the tap that opens the tag editor, is left out.
            String selectTag = "";
            // Positions come from a HashSet, so tag order in the joined string follows the set's
            // iteration order, not the display order.
            for (Integer i : mSelectPosSet) {
                if (i < mTagList.size() - 1) selectTag = selectTag + mTagList.get(i).getName() + ",";
            }
            // With one or more tags the trailing comma is cut, e.g. set {0, 2} with list [A, B,
            // 新增+] yields "A"; with none an empty string is sent.
            if (selectTag.contains(",")) {
                map.put("company_tags", selectTag.substring(0, selectTag.length() - 1));
            } else {
                map.put("company_tags", selectTag);
            }
        }

        //地区
        if (TextUtils.isEmpty(mCityID)) {
            mCityID = UserManager.getCityID();
        }
        map.put("city_id", mCityID);
        loadingShow();

        // A missing page id is taken from UserManager; if none is saved there either, the mode is
        // forced to 0 so toNext continues to the job page after creating.
        if (mCompany_id == 0) {
            if (UserManager.getComID() == 0) {
                mActivityType = 0;
            } else {
                mCompany_id = UserManager.getComID();
            }
        }
        //注册，发布 (no company yet)
        if (mCompany_id == 0) {
            // Create path: the new company_id from the response is saved in UserManager, so a
            // later submit from this or another page updates instead of creating again.
            DataInterface.getInstance().createComInfo(map, new OnResponseListener() {
                @Override
                public void onSuccess(Object jsonObj) {
                    //把company_id存入本地，如果接着编辑完善
                    UserManager.saveComID(JSON.parseObject(jsonObj.toString()).getInteger("company_id"));
                    toNext();
                    loadingClose();
                }

                @Override
                public void onError(int code, String msg) {
                    toastShow(msg);
                    loadingClose();
                }

                @Override
                public void onFailed(int code, String msg) {
                    toastShow(msg);
                    loadingClose();
                }
            });
        } else {//更新
            // Update path: the id is added to the same field map.
            map.put("company_id", String.valueOf(mCompany_id));


            DataInterface.getInstance().updateComInfo(map, new OnResponseListener() {
                @Override
                public void onSuccess(Object jsonObj) {
                    toNext();
                    loadingClose();
                }

                @Override
                public void onError(int code, String msg) {
                    toastShow(msg);
                    loadingClose();
                }

                @Override
                public void onFailed(int code, String msg) {
                    toastShow(msg);
                    loadingClose();
                }
            });
        }
    }

    private void toNext() {
        Intent intent;
        // Modes 0 and 2 open the job page with type 812 and request code 823, whose result sets
        // the mode again; mode 1 closes the page, and other values do nothing.
        switch (mActivityType) {
            case 0://注册
                intent = new Intent(myActivity, PostJobActivity.class);
                intent.putExtra("type", 812);
                animStartActivityForResult(intent, 823);
                break;
            case 1://编辑公司
                animFinish();
                break;
            case 2://发布职位
                intent = new Intent(myActivity, PostJobActivity.class);
                intent.putExtra("type", 812);
                animStartActivityForResult(intent, 823);
                break;
        }
    }

    /**
     * Builds a new bottom dialog on each call and keeps it in dialog, which close_dialog, onClick
     * and list item clicks all dismiss. The industry list comes from mInfoExtraBean and the scale
     * list from mSelectBean; each stays empty until its data has loaded.
     */
    public void show(int layoutId) {
        // A new dialog replaces the field on each call, so close_dialog and onClick always dismiss
        // the latest one.
        dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        // The activity is the click listener, and its onClick dismisses the dialog.
        view.findViewById(R.id.close_dialog).setOnClickListener(this);
        //将布局设置给Dialog
        setViewClick(view, layoutId);
        dialog.setContentView(view);
        //获取当前Activity所在的窗体
        Window window = dialog.getWindow();
        // Without a window the dialog is built but never shown.
        if (window == null) {
            return;
        }
        //设置Dialog从窗体底部弹出
        window.setGravity(Gravity.BOTTOM);
        //获得窗体的属性
        WindowManager.LayoutParams params = window.getAttributes();
        //设置窗体的高度和宽度
        params.y = 10;
        // Wrap-content size with bottom gravity and a small y offset makes a sheet that sits at
        // the bottom edge.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        //显示dialog
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Used only as the close button listener for the dialog built in show.
        dialog.dismiss();
    }

    private void setViewClick(View view, int layoutId) {
        // The option lists are rebuilt from the loaded beans each time the dialog opens, so data
        // that arrives later appears on the next open.
        switch (layoutId) {
            case JOB_INDUSTRY:
                //初始化行业列表
                mIndustryStringList = new ArrayList<>();
                if (mInfoExtraBean != null) for (ComInfoExtraBean.IndustryBean industry : mInfoExtraBean.getIndustry()) {
                    mIndustryStringList.add(industry.getName());
                }
                initAdapter(view, mIndustryStringList, tv_industry);
                break;
            case JOB_SCALE:
                //初始化公司规模
                mScaleList = new ArrayList<>();
                if (mSelectBean != null) for (SelectBean.ScaleBean scale : mSelectBean.getScale()) {
                    mScaleList.add(scale.getScale());
                }
                initAdapter(view, mScaleList, tv_scale);
                break;

        }
    }

    private void initAdapter(View view, List<String> list, TextView textView) {
        // The list view comes from the freshly inflated dialog layout, so the divider is added
        // once per dialog.
        RecyclerView dialogRv = view.findViewById(R.id.list);
        dialogRv.setLayoutManager(new LinearLayoutManager(myActivity));
        dialogRv.addItemDecoration(new RecycleViewDivider(myActivity, LinearLayoutManager.VERTICAL, dp2px(1), getResources().getColor(R.color.divide_gray_color)));
        //设置适配器
        BaseQuickAdapter baseQuickAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_list, list) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                helper.setText(R.id.list_item, item);
            }
        };
        dialogRv.setAdapter(baseQuickAdapter);
        baseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The tapped text is copied into the target field unless it is empty or contains
                // null; only the text is set, and postComInfo later maps it back to an id by name.
                TextView item = view.findViewById(R.id.list_item);
                dialog.dismiss();
                if (!TextUtils.isEmpty(item.getText()) && !item.getText().toString().contains("null")) {
                    textView.setText(item.getText());

                }

            }
        });


    }

    /**
     * 获取下拉列表数据
     */
    private void getSelectData() {
        // On success the parsed bean is used at once and the raw JSON is cached for initData on
        // later visits; failures are not retried.
        DataInterface.getInstance().getSelect(new OnResponseListener() {
            @Override
            public void onSuccess(Object jsonObj) {
                mSelectBean = JSON.parseObject(jsonObj.toString(), SelectBean.class);
                SpUtils.setStr("company_job_getSelect", jsonObj.toString());
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 图片上传
     */
    private void upUserImg(String imgPath) {
        // Runs in the background; until it succeeds mHeadUrl keeps its previous value, and a
        // failed upload shows a toast without clearing mHeadPath.
        DataInterface.getInstance().upload("head", imgPath, new OnResponseListener() {
            @Override
            public void onSuccess(Object jsonObj) {
                UpImgBean upImgBean = JSON.parseObject(jsonObj.toString(), UpImgBean.class);
                //把远程地址保存本地
                mHeadUrl = upImgBean.getNum0();
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(getResources().getString(R.string.img_up_error));
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 上传图片--每次上传一张本地图片，完成后继续上传下一张，全部上传后提交信息
     */
    private void upComImg() {
        // Uploads one local photo per call and recurses from the callback. E.g. [url1, loc1,
        // loc2]: loc1 is removed and uploaded, its URL inserted at 0 giving [new1, url1, loc2];
        // loc2 follows, giving [new2, new1, url1]; then postComInfo runs. On error or failure the
        // removed item is not put back, so that photo is dropped and the chain continues.
        String imgPath = "";
        //如果要上传的图片数量等于0，则去保存信息
        if (selectList.size() == 0) {
            postComInfo();
            return;
        } else {
            boolean found = false;

            // Only the first local path is taken and removed before the upload, so each recursion
            // handles a different photo and the loop ends once none are left.
            for (int i = 0; i < selectList.size(); i++) {
                if (!selectList.get(i).getPath().contains("http")) {
                    imgPath = selectList.get(i).getPath();
                    selectList.remove(i);
                    found = true;
                    break;
                }
            }
            //如果遍历完还是全路径
            if (!found) {
                postComInfo();
                return;
            }
        }

        DataInterface.getInstance().upload("company", imgPath, new OnResponseListener() {
            @Override
            public void onSuccess(Object jsonObj) {
                UpImgBean upImgBean = JSON.parseObject(jsonObj.toString(), UpImgBean.class);
                //把远程地址加入图片列表
                LocalMedia localMedia = new LocalMedia();
                localMedia.setPath(upImgBean.getNum0());
                selectList.add(0, localMedia);
                upComImg();

            }

            @Override
            public void onError(int code, String msg) {
                toastShow(getResources().getString(R.string.img_up_error));
                upComImg();
            }

            @Override
            public void onFailed(int code, String msg) {
                toastShow(getResources().getString(R.string.img_up_error));
                upComImg();
            }
        });
    }

    /**
     * 获取期望行业信息
     */
    private void getExtra() {
        // The industry list and tag options arrive here; the industry dialog and industry name
        // matching depend on this bean.
        DataInterface.getInstance().getComInfoExtra(new OnResponseListener() {
            @Override
            public void onSuccess(Object jsonObj) {
                mInfoExtraBean = JSON.parseObject(jsonObj.toString(), ComInfoExtraBean.class);
                initExtra(mInfoExtraBean);
            }

            @Override
            public void onError(int code, String msg) {
                toastShow(getResources().getString(R.string.rq_time));
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * 数据处理
     *
     * @param extraBean
     */
    private void initExtra(ComInfoExtraBean extraBean) {
        // Server tag options are added only in new mode, each at index 0, so they come before the
        // add button in reverse order and start unselected.
        if (mActivityType == 0) {
            //公司标签
            for (ComInfoExtraBean.TagsBean tag : extraBean.getTags()) {
                mTagList.add(0, new TagBean(tag.getTag()));
            }
            mTagAdapter.notifyDataChanged();
        }
    }

}
