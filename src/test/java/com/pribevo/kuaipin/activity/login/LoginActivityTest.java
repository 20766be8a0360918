/*
 * Drives the login flow against the test backend and checks which screen each identity lands on.
 * The first test logs two fresh numbers in as seeker and recruiter, creates their resume and
 * company records through DataInterface, then logs in again to see the destination change. The
 * second test covers the checks the screen makes before sending a code, the anonymous and
 * agreement links, receiver cleanup when the screen is destroyed, and refusal of a number already
 * registered under the other identity.
 */
package com.pribevo.kuaipin.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.MainActivity;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.company.EditCompanyInfoActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone and SMS code login, by identity, to the screen the code sends a user to. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newSeekerGoesToTheResumeAndNewRecruiterToTheCompanyProfile() {
        // A seeker number with no resume is sent to the resume form, and a positive user id shows
        // that the login stored the account.
        Intent next = logIn(0, "13800000001");
        assertEquals(EditResumeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.getUserID() > 0);
        next = logIn(1, "13800000002");
        assertEquals(EditCompanyInfoActivity.class.getName(), next.getComponent().getClassName());
        // Once they have a resume or a company profile, they go to their card screens.
        call(l -> DataInterface.getInstance().createComInfo(map("title", "快聘科技", "phone", "13800000002",
                "address", "北京市东城区", "industry_id", "1", "content", "做软件", "images", "", "company_tags", "", "city_id", "1"), l));
        // createComInfo ran while the recruiter was the last one logged in; the seeker logs in
        // again before createResume so that the resume is made under the seeker's number.
        logIn(0, "13800000001");
        call(l -> DataInterface.getInstance().createResume(map("username", "张三", "birth_date", "1995-05-01",
                "gender", "1", "native_city_id", "1", "work_city_id", "1", "job_year_id", "2", "education_id", "3"), l));
        // Logging in again, each identity now lands on its main screen rather than its profile
        // form.
        assertEquals(MainActivity.class.getName(), logIn(0, "13800000001").getComponent().getClassName());
        assertEquals(CompanyMainActivity.class.getName(), logIn(1, "13800000002").getComponent().getClassName());
    }

    @Test
    public void checksBeforeTheCodeAndRefusalOfTheOtherIdentity() {
        // The stored identity and the "user" extra both say seeker.
        UserManager.setUserIdentity(0);
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("user", 0));
        ((EditText) a.findViewById(R.id.phone)).setText("13900090003");
        // The number is valid but the agreement box is unchecked, so the code button is refused
        // with the agreement toast.
        click(a, R.id.btn_get_code);
        assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) a.findViewById(R.id.phone)).setText("");
        // With the box checked, an empty number fails the phone check and the code input row stays
        // GONE.
        click(a, R.id.btn_get_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.msg_input_layout).getVisibility());

        // Anonymous login skips the phone step and goes straight to MainActivity.
        click(a, R.id.anonymous_login);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        a = start(LoginActivity.class, new Intent().putExtra("user", 0));
        click(a, R.id.agreement);
        RegAgreementActivity terms = start(RegAgreementActivity.class, next(a));
        TextView text = terms.findViewById(R.id.tv_center);
        waitFor(() -> text.getText().toString().contains("服务协议"));
        // a login screen left no longer takes the WeChat login's answer
        Intent weChat = new Intent("top.xxxlu.wxlogin");
        // Counts the receivers for the WeChat action before a full create-to-destroy cycle; an
        // equal count afterwards shows the screen unregisters what it registered.
        int receivers = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(weChat).size();
        Robolectric.buildActivity(LoginActivity.class, new Intent().putExtra("user", 0)).setup().destroy();
        assertEquals(receivers, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(weChat).size());

        logIn(1, "13900090004");
        // The number is now registered as a recruiter; clearing local user info lets it be tried
        // again as a seeker.
        UserManager.deleteInfo();
        LoginActivity seeker = typeCode(0, "13900090004");
        // The server refuses the seeker login for a recruiter's number, so no next screen starts
        // and the user id stays 0.
        waitFor(() -> "您的账号已经注册了招聘者".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(seeker));
        assertEquals(0, UserManager.getUserID());
    }
}
