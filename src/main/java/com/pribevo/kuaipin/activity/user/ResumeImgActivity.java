/*
 * Shows a server-rendered resume page in a WebView and lets the user save or share the resume
 * image behind it. onCreate calls reqData to fetch the resume details. initView calls
 * downLoadImage(false), whose response stores the page address (mCreate_url) and the image address
 * (mSave_url) and then loads the page. The save button re-runs downLoadImage(true), which leads to
 * down, then the storage-permission check under request code 809, then downFile. The share buttons
 * hand mSave_url to the Umeng share flow, so they only do anything once a response has filled it
 * in.
 */
package com.pribevo.kuaipin.activity.user;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ResumeImgBean;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_img)
public class ResumeImgActivity extends BaseFragmentActivity {
    @ViewInject(R.id.webView)
    WebView webView;
    @ViewInject(R.id.webview_loading)
    LinearLayout webview_loading;
    @ViewInject(R.id.save_and_fx)
    LinearLayout save_and_fx;

    /**
     * Filled by reqData; fenxiang takes the username from it for the share title and falls back to
     * a fixed name while it is still null.
     */
    private ResumeImgBean mResumeBean;
    private String mCreate_url;
    private Bitmap mBitmap;
    private String mImgPath;
    /**
     * Image address from the latest downLoadImage response, read by both fenxiang and down; a
     * later response without save_url leaves the earlier value in place.
     */
    private String mSave_url;
    @Override
    public void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resume details are requested on each creation, separately from the address request that
        // initView makes.
        reqData();
    }

    @Override
    public void initView() {
        WebSettings webSettings = webView.getSettings();
        //让WebView能够执行javaScript
        webSettings.setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // setMixedContentMode only exists from API 21 (Lollipop), hence the version guard.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    //允许页面加载混合内容
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }

            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                LogUtil.i("网页加载进度"+newProgress);
                // At progress 81 the save/share bar appears and the spinner is hidden; at 80 or
                // below the spinner is shown again, but nothing here hides the bar once it is
                // visible.
                if(newProgress>80){
                    save_and_fx.setVisibility(View.VISIBLE);
                    webview_loading.setVisibility(View.GONE);
                }else {
                    webview_loading.setVisibility(View.VISIBLE);
                }

            }
        });
        LogUtil.i("网页-开始请求");
        // false means the response only loads mCreate_url into the WebView; nothing is downloaded
        // on this path.
        downLoadImage(false);
    }

    @Event({R.id.img_back,R.id.save_img,R.id.img_qq,R.id.img_wx,R.id.img_wb})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                animFinish();
                break;
            case R.id.save_img:
                // Saving asks for the addresses again first, so the file downloaded is whatever
                // save_url the server returns at that moment.
                downLoadImage(true);
                break;
                case R.id.img_wx:
                fenxiang(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.img_qq:
                fenxiang(SHARE_MEDIA.QQ);
                break;
            case R.id.img_wb:
                fenxiang(SHARE_MEDIA.SINA);
                break;
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void reqData() {
        DataInterface.getInstance().getResume(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                mResumeBean = JSON.parseObject(data.toString(), ResumeImgBean.class);
                initinfo();
            }

            @Override
            public void onError(int code, String msg) {

            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Shares a web link whose URL and thumbnail are both the image address; the loading dialog
     * shown here is closed by shareListener or onActivityResult.
     */
    private void fenxiang(SHARE_MEDIA share_media) {
        //分享
        if (TextUtils.isEmpty(mSave_url)) {
            toastShow("图片返回失败，请重新打开本页面");
            return;
        }
        loadingShow();
        UMWeb web = new UMWeb(mSave_url);
        String name = "示例应用";
        if (mResumeBean != null) {
            name = mResumeBean.getUsername();
        }
        web.setTitle(name + "的简历");//标题
        web.setDescription(name + "的简历图片");//描述

        web.setThumb(new UMImage(myActivity, mSave_url));
        new ShareAction(this).setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener).share();
    }

    /**
     * Every callback closes the loading dialog opened in fenxiang; onStart already closes it when
     * the share starts, so the later callbacks just repeat the close.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.i("分享回调：onStart");
            loadingClose();
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            loadingClose();
            LogUtil.i("分享回调：onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            loadingClose();
            LogUtil.i("分享回调：onError" + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            loadingClose();
            LogUtil.i("分享回调：onCancel");
        }
    };

    /**
     * 下载图片地址
     */
    private void downLoadImage(boolean isDown) {
        // isDown picks the follow-up once the addresses arrive: true downloads the image through
        // down, false shows the page through initImg.
        DataInterface.getInstance().downLoadImage(new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                JSONObject jsonObject = JSON.parseObject(data.toString());
                mCreate_url = jsonObject.getString("create_url");
                LogUtil.i("网页地址："+mCreate_url);
                // Only a non-null save_url replaces mSave_url, so an absent field never clears an
                // address that is already known.
                if(jsonObject.getString("save_url")!=null){
                    mSave_url = jsonObject.getString("save_url");
                    LogUtil.i("网页-图片地址："+mSave_url);
                }
                if(isDown){
                    LogUtil.i("网页-下载图片");
                    down();
                }else{
                    LogUtil.i("网页-显示网页");
                    initImg();
                }
            }

            @Override
            public void onError(int code, String msg) {
                // Server errors reach the user as a toast, while onFailed is silent.
                toastShow(msg);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }
    /**
     * Does nothing without an image address. From Android 6.0 (API 23) write access must be
     * granted at runtime, so that path goes through initPermission; older versions download
     * directly.
     */
    private void down(){
        if(TextUtils.isEmpty(mSave_url)){
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            initPermission();
        }else{
            downFile();
        }
    }

    /**
     * 下载图片文件
     */
    private void downFile() {
        // The loading dialog is closed in each of the three callbacks below.
        loadingShow();
        //先获取SDCard存储路径 即：/mnt/sdcard/
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/demoapp/";
        //生成随机字符串
        String uid = UUID.randomUUID().toString();
        // Target is the external storage root plus "/demoapp/" plus a random UUID and ".jpg", e.g.
        // /mnt/sdcard/demoapp/<uuid>.jpg, so each save writes a new file rather than overwriting.
        DataInterface.getInstance().downFile(mSave_url, dir+uid+".jpg", new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                loadingClose();
                LogUtil.i("图片下载成功："+data.toString());
                mImgPath = data.toString();
                File file = new File(data.toString());
                Uri imgUri = Uri.fromFile(file);
                // The media-scan broadcast lets the gallery pick up the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imgUri);
                sendBroadcast(mediaScanIntent);
                toastShow("图片保存成功！图片路径："+data.toString());
            }

            @Override
            public void onError(int code, String msg) {
                loadingClose();

            }

            @Override
            public void onFailed(int code, String msg) {
                loadingClose();
            }
        });
    }
    /**
     * Permissions found missing on the last check; rebuilt from empty on each initPermission call.
     */
    List<String> mPermissionList = new ArrayList<>();
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 动态权限
     */
    private void initPermission() {
        mPermissionList.clear();//清空没有通过的权限
        //逐个判断你要的权限是否已经通过
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                mPermissionList.add(permissions[i]);//添加还未授予的权限到mPermissionList中
            }
        }
        //申请权限
        if (mPermissionList.size() > 0) {//有权限没有通过，需要申请
            // Asks for the whole permissions array, not just the missing ones; 809 is the code
            // onRequestPermissionsResult matches.
            ActivityCompat.requestPermissions(this, permissions, 809);
        } else {
            //说明权限都已经通过，可以做你想做的事情去
            downFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both branches call downFile, so the download is attempted whatever the user chose.
        if (requestCode == 809) {
            boolean hasPermissionDismiss = false;//有权限没有通过
            // An empty grantResults leaves the flag false, which leads to the same downFile call.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    hasPermissionDismiss = true;
                    break;
                }
            }
            if (hasPermissionDismiss) {//如果有没有被允许的权限
                downFile();
            } else {
                //全部权限通过，可以进行下一步操作。。。
                downFile();
            }
        }
    }
    /**
     * Writes mBitmap as a quality-100 JPEG to a new UUID-named file under demoapp and triggers a
     * media scan. It returns with a toast when external storage isn't mounted, and exceptions are
     * printed, not rethrown.
     */
    private void saveImg() {
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            toastShow("无法写入SD卡");
            return;
        }

        //先获取SDCard存储路径 即：/mnt/sdcard/

        String dir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/demoapp/";
        //生成随机字符串
        String uid = UUID.randomUUID().toString();
        Random random = new Random();
        String str = String.valueOf(random.nextInt(Integer.MAX_VALUE));
        try {
            File file = new File(dir+uid+".jpg");
            FileOutputStream fos = new FileOutputStream(file);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Uri uri = Uri.fromFile(file);
            //通知图库更新
            Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            sendBroadcast(scannerIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached from the downLoadImage(false) path, so mCreate_url holds whatever create_url the
     * server just returned.
     */
    private void initImg() {
        LogUtil.i("网页加载url地址:"+mCreate_url);
        webView.loadUrl(mCreate_url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes the share loading dialog and passes the result on to UMShareAPI, so the share SDK
        // can finish platforms that come back through an activity result.
        loadingClose();
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void initinfo() {

    }


}
