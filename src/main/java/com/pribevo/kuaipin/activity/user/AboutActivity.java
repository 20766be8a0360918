/*
 * Shows the about screen: the installed version name, plus a logo and HTML text that reqData
 * fetches from the server and puts into the injected views. Tapping the version label five times
 * within two seconds shows a toast. The agreement button opens RegAgreementActivity with type 1.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.login.RegAgreementActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_about)
public class AboutActivity extends BaseFragmentActivity {

    @ViewInject(R.id.version_name)
    TextView version_name;
    @ViewInject(R.id.app_logo)
    ImageView app_logo;
    @ViewInject(R.id.about_text)
    TextView about_text;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The version comes from the installed package, not from the server response, so it shows
        // even when the about request fails.
        version_name.setText("版本:"+ AAMethod.getVersionName(getApplicationContext()));
    }

    @Override
    public void initListener() {
        version_name.setOnClickListener(new View.OnClickListener() {
            private final int COUNTS = 5;// 点击次数
            // Holds the times of the last five taps, oldest at index 0; each tap shifts every
            // entry left one slot and writes the new time into the last slot.
            private long[] mHits = new long[COUNTS];
            private long DURATION = 2000;// 规定有效时间
            @Override
            public void onClick(View v) {
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                // True when the fifth-last tap is no older than DURATION. For example, taps at 0,
                // 300, 600, 900 and 1200 ms give 0 >= 1200 - 2000 = -800, so the toast fires.
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    toastShow("xxxlu");
                    // Clearing the history means five fresh taps are needed before the toast shows
                    // again.
                    mHits = new long[COUNTS];
                }
            }
        });
    }

    @Event({R.id.agreement})
    private void setClick(View view){
        switch (view.getId()){
            case R.id.agreement:
                Intent intent = new Intent(myActivity, RegAgreementActivity.class);
                // Passes type 1 to RegAgreementActivity; what that value selects is decided in
                // that screen.
                intent.putExtra("type",1);
                animStartActivity(intent);
                break;

        }
    }

    @Override
    public void reqData() {
        DataInterface.getInstance().getAbout(new OnResponseListener() {
            @Override
            public void onSuccess(Object body) {
                JSONObject json = JSON.parseObject(body.toString());
                String about = json.getString("about");
                String logo = json.getString("logo");
                String  conceal= json.getString("conceal");
                String version = json.getString("version");
                // An empty or missing logo skips loading, so the image the layout already shows
                // stays in place.
                if (!TextUtils.isEmpty(logo)){
                    AACom.displayFitImage(app_logo,logo,R.mipmap.logo);
                }
                Spanned spanned =null;
                // API 24 and up use the flags overload of Html.fromHtml; older versions use the
                // one-argument form, which newer APIs deprecate.
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
                    spanned = Html.fromHtml(about,Html.FROM_HTML_MODE_LEGACY);
                }else {
                    spanned = Html.fromHtml(about);
                }
                about_text.setText(spanned);
            }

            // Errors and failures are ignored, so the text stays blank and no message is shown.
            @Override
            public void onError(int code, String body) {

            }

            @Override
            public void onFailed(int status, String desc) {

            }
        });

    }
}
