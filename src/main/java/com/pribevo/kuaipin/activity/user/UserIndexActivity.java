/*
 * Shows the user's profile summary and sends taps on its entries to other screens. getUserInfo
 * fetches the profile through DataInterface, saves the raw response with UserManager, parses it
 * into mUserInfoBean and fills the views through initUserInfo. It runs from reqData on creation,
 * behind a loading indicator, and again from every onResume without one, so counts are fetched
 * again whenever the screen comes back. setClick maps each registered view id to the activity it
 * opens, some with an extra that picks what that screen shows.
 */
package com.pribevo.kuaipin.activity.user;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.activity.resume.ResumeManageActivity;
import com.pribevo.kuaipin.activity.universal.SettingActivity;
import com.pribevo.kuaipin.activity.universal.VerifiedActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.UserInfoBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_user_index)
public class UserIndexActivity extends BaseFragmentActivity {

    @ViewInject(R.id.user_head)
    ImageView user_head;

    @ViewInject(R.id.user_name)
    TextView user_name;

    @ViewInject(R.id.user_age)
    TextView user_age;

    /**
     * Badge for getAll_count: hidden below 1, the number from 1 to 99, and "99+" above 99.
     */
    @ViewInject(R.id.all_count)
    TextView all_count;

    /**
     * Filled from getUser_job_count; the constellation, address-count and record-count fields
     * below are filled the same way in initUserInfo, the counts turned to text with
     * String.valueOf.
     */
    @ViewInject(R.id.user_yixiang_num)
    TextView user_yixiang_num;

    @ViewInject(R.id.user_constellation)
    TextView user_constellation;

    @ViewInject(R.id.user_dizhi_num)
    TextView user_dizhi_num;

    @ViewInject(R.id.user_zuji_num)
    TextView user_zuji_num;

    /**
     * Badge for getCompany_invite_count, using the same rule as all_count.
     */
    @ViewInject(R.id.company_invite_count)
    TextView company_invite_count;

    /**
     * Set only by a successful getUserInfo; initUserInfo reads it and is called only right after
     * it is set.
     */
    private UserInfoBean mUserInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation leads to two profile requests, this one behind the loading indicator and the
        // one from onResume, which Android calls after onCreate.
        reqData();
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    /**
     * Only ids listed here reach setClick, so a new entry needs its id both in this list and in
     * the switch below.
     */
    @Event(value = {R.id.user_head, R.id.user_yixiang, R.id.user_toudi_more, R.id.user_toudi_quanbu,
            R.id.user_toudi_wancheng, R.id.user_toudi_yaoyue, R.id.user_toudi_yixiang, R.id.user_qita_jianli,
            R.id.user_qita_tupian, R.id.user_qita_kanguo, R.id.user_qita_shoucang, R.id.user_qita_shezhi,
            R.id.user_qita_gaishouji, R.id.user_qita_shiming, R.id.user_qita_heimingdan,R.id.user_dizhi, R.id.user_zuji})
    private void setClick(View view) {
        // Several ids share a target screen and differ only in their extras.
        switch (view.getId()) {
            case R.id.user_head:
                // The head image and the resume entry both open EditResumeActivity with the same
                // "type" extra, 614.
                Intent headIntent = new Intent(myActivity, EditResumeActivity.class);
                headIntent.putExtra("type", 614);
                animStartActivity(headIntent);
                break;
            case R.id.user_yixiang:
                animStartActivity(IntentionActivity.class);
                break;
            // The "more" and "all" entries open ResumeManageActivity with no "item" extra, unlike
            // the three entries below, which pass 3, 2 and 1.
            case R.id.user_toudi_more:
                animStartActivity(ResumeManageActivity.class);
                break;
            case R.id.user_toudi_quanbu:
                animStartActivity(ResumeManageActivity.class);
                break;
            case R.id.user_toudi_wancheng:
                Intent tdwcIntent = new Intent(myActivity, ResumeManageActivity.class);
                tdwcIntent.putExtra("item", 3);
                animStartActivity(tdwcIntent);
                break;
            case R.id.user_toudi_yaoyue:
                Intent tdyyIntent = new Intent(myActivity, ResumeManageActivity.class);
                tdyyIntent.putExtra("item", 2);
                animStartActivity(tdyyIntent);
                break;
            case R.id.user_toudi_yixiang:
                Intent tdyxIntent = new Intent(myActivity, ResumeManageActivity.class);
                tdyxIntent.putExtra("item", 1);
                animStartActivity(tdyxIntent);
                break;
            case R.id.user_dizhi:
                animStartActivity(AddressActivity.class);
                break;
            case R.id.user_zuji:
                animStartActivity(HistoryActivity.class);
                break;
            case R.id.user_qita_jianli:
                Intent resumeIntent = new Intent(myActivity, EditResumeActivity.class);
                resumeIntent.putExtra("type", 614);
                animStartActivity(resumeIntent);
                break;
            case R.id.user_qita_tupian:
                animStartActivity(ResumeImgActivity.class);
                break;
            case R.id.user_qita_kanguo:
                animStartActivity(SeenActivity.class);
                break;
            case R.id.user_qita_shoucang:
                animStartActivity(UserFavoritesActivity.class);
                break;
            case R.id.user_qita_shezhi:
                animStartActivity(SettingActivity.class);
                break;
            case R.id.user_qita_gaishouji:
                animStartActivity(ChangePhoneActivity.class);
                break;
            case R.id.user_qita_shiming:
                animStartActivity(VerifiedActivity.class);
                break;
            case R.id.user_qita_heimingdan:
                animStartActivity(BlacklistActivity.class);
                break;
        }
    }

    @Override
    public void reqData() {
        // The loading indicator is opened only here, and each callback in getUserInfo closes it.
        loadingShow();
        getUserInfo();
    }

    private void getUserInfo() {
        LogUtil.i("开始下载用户信息");
        DataInterface.getInstance().getInfoByUser(new OnResponseListener() {
            @Override
            public void onSuccess(Object response) {
                loadingClose();
                UserManager.saveUserResume(response.toString());
                // Replaces any earlier profile, and initUserInfo then redraws the fields from this
                // one.
                mUserInfoBean = JSON.parseObject(response.toString(), UserInfoBean.class);
                initUserInfo();
            }

            @Override
            public void onError(int code, String message) {
                // onError shows a string resource and onFailed a fixed message; both close the
                // loading indicator.
                toastShow(getResources().getString(R.string.rq_time));
                loadingClose();
            }

            @Override
            public void onFailed(int code, String message) {
                toastShow("服务器连接失败，请检查网络设置");
                loadingClose();
            }
        });
    }

    private void initUserInfo() {
        // Name and age keep their previous text when the new value is empty, while the
        // constellation and the three counts are always overwritten.
        if (!TextUtils.isEmpty(mUserInfoBean.getUsername())) {
            user_name.setText(mUserInfoBean.getUsername());
        }
        if (!TextUtils.isEmpty(mUserInfoBean.getAge())) {
            user_age.setText(mUserInfoBean.getAge());
        }
        user_yixiang_num.setText(String.valueOf(mUserInfoBean.getUser_job_count()));
        user_constellation.setText(mUserInfoBean.getConstellation());
        user_dizhi_num.setText(String.valueOf(mUserInfoBean.getUser_address_count()));
        user_zuji_num.setText(String.valueOf(mUserInfoBean.getRecord_count()));

        // A gender of 2 selects the user_sex_w icon; any other value, 0 included, selects
        // user_sex_man.
        if(mUserInfoBean.getGender()==2){
            Drawable drawable = getResources().getDrawable(R.drawable.user_sex_w);
            // Bounds must be set because setCompoundDrawables draws a drawable at the bounds it
            // already has, unlike setCompoundDrawablesWithIntrinsicBounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            user_age.setCompoundDrawables(drawable, null, null, null);
        }else {
            Drawable drawable = getResources().getDrawable(R.drawable.user_sex_man);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            user_age.setCompoundDrawables(drawable, null, null, null);
        }

        String avatar = mUserInfoBean.getHead();
        // An empty avatar URL leaves the current image in place.
        if (!TextUtils.isEmpty(avatar)) {
            LogUtil.i("设置头像" + avatar);
            AACom.displayCircleImage(user_head, avatar);
        }

        int allCount = mUserInfoBean.getAll_count();

        // For example, 0 hides the badge, 42 shows "42", and 150 shows "99+".
        if (allCount < 1) {
            all_count.setVisibility(View.GONE);
        } else {
            if (allCount > 99) {
                all_count.setVisibility(View.VISIBLE);
                all_count.setText("99+");
            } else {
                all_count.setVisibility(View.VISIBLE);
                all_count.setText(String.valueOf(allCount));
            }
        }
        // The invite count follows the same badge rule.
        int inviteCount = mUserInfoBean.getCompany_invite_count();
        if (inviteCount < 1) {
            company_invite_count.setVisibility(View.GONE);
        } else {
            if (inviteCount > 99) {
                company_invite_count.setVisibility(View.VISIBLE);
                company_invite_count.setText("99+");
            } else {
                company_invite_count.setVisibility(View.VISIBLE);
                company_invite_count.setText(String.valueOf(inviteCount));
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, without the loading indicator, so counts changed on
        // other screens show up here.
        getUserInfo();
    }


}
