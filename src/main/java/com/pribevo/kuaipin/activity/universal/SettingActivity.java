/*
 * Shows the settings rows, and one click handler registered by the @Event annotation dispatches
 * each row to another screen or to a single action. The actions are cache clearing after
 * confirmation, sharing, rating in the app market, opening chat, and logging out. The privacy row
 * is hidden for users whose identity is 1. Activity results are passed on to the Umeng share API,
 * which lets a share started from the recommend row finish.
 */
package com.pribevo.kuaipin.activity.universal;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.user.AboutActivity;
import com.pribevo.kuaipin.activity.user.ConcealActivity;
import com.pribevo.kuaipin.activity.user.FeedbackActivity;
import com.pribevo.kuaipin.activity.user.NotifyActivity;
import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AppManager;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.umeng.socialize.UMShareAPI;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * @Descrip 设置的activity
 */
@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseFragmentActivity{


    @ViewInject(R.id.yinsi)
    RelativeLayout yinsi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initView() {
        // Setting GONE makes the privacy row take no layout space. Because no other branch sets
        // visibility, it stays visible for every other identity.
        if (UserManager.getUserIdentity() == 1) {
            yinsi.setVisibility(View.GONE);
        }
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

    /**
     * Every id listed here must also have a case below, or its click does nothing.
     */
    @Event(value = {R.id.btn_logout, R.id.huancun, R.id.fankui, R.id.guanyu, R.id.lianxi,
            R.id.pingfen, R.id.tuijian, R.id.tuisong,R.id.yinsi})
    private void setClick(View view) {
        switch (view.getId()) {
            case R.id.huancun:
                // The listener given to the dialog clears the user cache and both the xUtils image
                // disk and memory caches. It then shows a toast and dismisses the dialog itself.
                showDefiniteDialog("清除缓存",
                        "该操作将会删除已缓存和下载的内容，是否继续？",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UserManager.clearCache();
                                x.image().clearCacheFiles();
                                x.image().clearMemCache();
                                toastShow("缓存已清除");
                                mDefiniteDialog.dismiss();
                            }
                        });
                mDefiniteDialog.show();
                break;
            case R.id.fankui:
                animStartActivity(FeedbackActivity.class);
                break;
            case R.id.guanyu:
                animStartActivity(AboutActivity.class);
                break;
            case R.id.tuijian:
                AACom.showShare(this);
                break;
            case R.id.lianxi:
                // Opens the chat screen with "id" set to -1.
                Intent intent = new Intent(myActivity, ChatJGActivity.class);
                intent.putExtra("id", -1);
                animStartActivity(intent);
                break;
            case R.id.tuisong:
                animStartActivity(NotifyActivity.class);
                break;
            case R.id.btn_logout:
                logout();
                break;
            case R.id.pingfen:
                try {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(marketIntent);
                } catch (Exception e) {
                    toastShow("您的手机没有安装Android应用市场");
                    e.printStackTrace();
                }
                break;
            case R.id.yinsi:
                animStartActivity(ConcealActivity.class);
                break;

        }
    }

    /**
     * The quit request is sent first, then every tracked activity is closed. Only after that are
     * the welcome screen started and this screen finished.
     */
    private void logout() {
        DataInterface.getInstance().quit();
        AppManager.getInstance().killAllActivity();
        animStartActivity(WelcomeActivity.class);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK receive callbacks from the share flow that
        // AACom.showShare started.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
