/*
 * Company user's home screen: it loads the company profile from the server, shows its name,
 * avatar, address and counters, and stores address, name and company id through UserManager. The
 * request runs from reqData in onCreate and again in every onResume. Returning from an editing or
 * listing screen therefore redraws the figures, and a first launch triggers it from both. Clicks
 * route to editing, verification, settings, blacklist and resume-management screens. Some
 * resume-management entries pass a tab label that CompanyResumeManageActivity turns into its
 * starting tab.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.SettingActivity;
import com.pribevo.kuaipin.activity.universal.VerifiedActivity;
import com.pribevo.kuaipin.activity.user.ChangePhoneActivity;
import com.pribevo.kuaipin.base.BaseFragmentActivity;
import com.pribevo.kuaipin.bean.ComUserInfoBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_comcany_user_index)
public class CompanyUserIndexActivity extends BaseFragmentActivity {
    @ViewInject(R.id.user_head)
    ImageView user_head;
    @ViewInject(R.id.user_name)
    TextView user_name;
    @ViewInject(R.id.com_user_address)
    TextView com_user_address;
    @ViewInject(R.id.user_all_count)
    TextView user_all_count;
    @ViewInject(R.id.job_intention_count)
    TextView job_intention_count;
    @ViewInject(R.id.company_invite_count)
    TextView company_invite_count;
    @ViewInject(R.id.user_yixiang_num)
    TextView user_yixiang_num;
    @ViewInject(R.id.user_dizhi_num)
    TextView user_dizhi_num;
    @ViewInject(R.id.user_zuji_num)
    TextView user_zuji_num;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reqData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
    }

    @Override
    public void reqData() {
        getUserInfo();
    }

    @Override
    public void initView() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    /**
     * 获取企业用户信息
     */
    private void getUserInfo() {
        // onFailed shows a fixed connection message, while onError shows the server-supplied text;
        // neither path changes the views.
        DataInterface.getInstance().getInfoByCompany(new OnResponseListener() {
            @Override
            public void onFailed(int err, String msg) {
                toastShow("服务器连接失败，请检查网络设置");
            }

            @Override
            public void onSuccess(Object response) {
                // Address and name are saved before the views are filled, and initUserView
                // finishes by saving the company id.
                ComUserInfoBean infoBean = JSON.parseObject(response.toString(), ComUserInfoBean.class);
                UserManager.saveAddress(infoBean.getAddress());
                UserManager.saveComName(infoBean.getTitle());
                initUserView(infoBean);
            }

            @Override
            public void onError(int err, String msg) {
                toastShow(msg);
            }
        });
    }

    /**
     * 显示企业用户信息及各项数量
     *
     * @param infoBean
     */
    private void initUserView(ComUserInfoBean infoBean) {
        // Avatar and address are only replaced when the server sends non-empty values; otherwise
        // whatever the views already held stays on screen.
        user_name.setText(infoBean.getTitle());
        if (!TextUtils.isEmpty(infoBean.getHead())) {
            AACom.displayCircleImage(user_head, infoBean.getHead());
        }
        if (!TextUtils.isEmpty(infoBean.getAddress())) {
            com_user_address.setText(infoBean.getAddress());
        }
        // These three counters show the raw number, with no cap and no hiding at zero.
        user_yixiang_num.setText("" + infoBean.getCompany_job_count());
        user_dizhi_num.setText("" + infoBean.getCollect_count());
        user_zuji_num.setText("" + infoBean.getRecord_count());
        // Each badge below follows the same rule: below 1 it is hidden, above 99 it reads "99+",
        // otherwise it shows the number. For example, 0 hides it, 42 shows "42" and 150 shows
        // "99+".
        int all_count = infoBean.getAll_count();
        if (all_count < 1) {
            user_all_count.setVisibility(View.GONE);
        } else if (all_count > 99) {
            user_all_count.setVisibility(View.VISIBLE);
            user_all_count.setText("99+");
        } else {
            user_all_count.setVisibility(View.VISIBLE);
            user_all_count.setText(all_count + "");
        }

        int job_intention_count = infoBean.getJob_intention_count();
        if (job_intention_count < 1) {
            this.job_intention_count.setVisibility(View.GONE);
        } else if (job_intention_count > 99) {
            this.job_intention_count.setVisibility(View.VISIBLE);
            this.job_intention_count.setText("99+");
        } else {
            this.job_intention_count.setVisibility(View.VISIBLE);
            this.job_intention_count.setText(job_intention_count + "");
        }

        int company_invite_count = infoBean.getCompany_invite_count();
        if (company_invite_count < 1) {
            this.company_invite_count.setVisibility(View.GONE);
        } else if (company_invite_count > 99) {
            this.company_invite_count.setVisibility(View.VISIBLE);
            this.company_invite_count.setText("99+");
        } else {
            this.company_invite_count.setVisibility(View.VISIBLE);
            this.company_invite_count.setText(company_invite_count + "");
        }
        // Stored last, after all views are set from the same response.
        UserManager.saveComID(infoBean.getCompany_id());
    }

    @Event(value = {
            R.id.user_head,
            R.id.user_all_count,
            R.id.user_qita_shiming,
            R.id.com_qita_renzheng,
            R.id.user_qita_jianli,
            R.id.user_toudi_quanbu,
            R.id.user_toudi_yixiang,
            R.id.user_toudi_yaoyue,
            R.id.user_toudi_wancheng,
            R.id.user_toudi_more,
            R.id.user_qita_shezhi,
            R.id.user_qita_gaishouji,
            R.id.user_qita_heimingdan,
            R.id.user_zuji,
            R.id.user_yixiang,
            R.id.user_dizhi,

    })
    private void setClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // The head image and user_qita_jianli open the same edit screen with the int extra
            // type set to 1.
            case R.id.user_head:
                intent = new Intent(myActivity, EditCompanyInfoActivity.class);
                intent.putExtra("type", 1);
                animStartActivity(intent);
                break;
            // Tapping the all-count badge does nothing.
            case R.id.user_all_count:
                break;
            case R.id.user_qita_jianli:
                intent = new Intent(myActivity, EditCompanyInfoActivity.class);
                intent.putExtra("type", 1);
                animStartActivity(intent);
                break;
            case R.id.user_qita_shiming:
                animStartActivity(VerifiedActivity.class);
                break;
            case R.id.com_qita_renzheng:
                animStartActivity(CompanyCertificationActivity.class);
                break;
            // user_toudi_quanbu and user_toudi_more send no label, so the resume screen starts on
            // its first tab with status 0. The three entries below pass the exact labels it
            // compares against.
            case R.id.user_toudi_quanbu:
                animStartActivity(CompanyResumeManageActivity.class);
                break;
            case R.id.user_toudi_yixiang:
                intent = new Intent(myActivity, CompanyResumeManageActivity.class);
                intent.putExtra("type", "意向");
                animStartActivity(intent);
                break;
            case R.id.user_toudi_yaoyue:
                intent = new Intent(myActivity, CompanyResumeManageActivity.class);
                intent.putExtra("type", "邀约");
                animStartActivity(intent);
                break;
            case R.id.user_toudi_wancheng:
                intent = new Intent(myActivity, CompanyResumeManageActivity.class);
                intent.putExtra("type", "完成");
                animStartActivity(intent);
                break;
            case R.id.user_toudi_more:
                animStartActivity(CompanyResumeManageActivity.class);
                break;
            case R.id.user_qita_shezhi:
                animStartActivity(SettingActivity.class);
                break;
            case R.id.user_qita_gaishouji:
                animStartActivity(ChangePhoneActivity.class);
                break;
            case R.id.user_qita_heimingdan:
                animStartActivity(ComBlackListActivity.class);
                break;
            case R.id.user_yixiang:
                animStartActivity(ComPositionManageActivity.class);
                break;
            case R.id.user_zuji:
                animStartActivity(ComHistoryActivity.class);
                break;
            case R.id.user_dizhi:
                animStartActivity(ComUserFavoritesActivity.class);
                break;
            default:
                break;
        }
    }
}
