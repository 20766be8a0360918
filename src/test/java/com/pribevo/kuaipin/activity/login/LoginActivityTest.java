package com.pribevo.kuaipin.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.MainActivity;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.company.EditCompanyInfoActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4: phone and SMS code login, by identity, to the screen the code sends a user to. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newSeekerGoesToTheResumeAndNewRecruiterToTheCompanyProfile() {
        Intent next = logIn(0, "13800000001");
        assertEquals(EditResumeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.getUserID() > 0);
        next = logIn(1, "13800000002");
        assertEquals(EditCompanyInfoActivity.class.getName(), next.getComponent().getClassName());
        // Once they have a resume or a company profile, they go to their card screens.
        backend.store.table("resume").add(row("13800000001", "resume_id", 7, "username", "张三"));
        backend.store.table("company").add(row("13800000002", "title", "快聘科技"));
        assertEquals(MainActivity.class.getName(), logIn(0, "13800000001").getComponent().getClassName());
        assertEquals(CompanyMainActivity.class.getName(), logIn(1, "13800000002").getComponent().getClassName());
    }

    @Test
    public void checksBeforeTheCodeAndRefusalOfTheOtherIdentity() {
        UserManager.setUserIdentity(0);
        LoginActivity a = start(LoginActivity.class, new Intent().putExtra("user", 0));
        ((EditText) a.findViewById(R.id.phone)).setText("13900090003");
        click(a, R.id.btn_get_code);
        assertEquals("请阅读并同意服务协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) a.findViewById(R.id.phone)).setText("");
        click(a, R.id.btn_get_code);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, a.findViewById(R.id.msg_input_layout).getVisibility());

        click(a, R.id.anonymous_login);
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
        a = start(LoginActivity.class, new Intent().putExtra("user", 0));
        click(a, R.id.agreement);
        RegAgreementActivity terms = start(RegAgreementActivity.class, next(a));
        TextView text = terms.findViewById(R.id.tv_center);
        waitFor(() -> text.getText().toString().contains("服务协议"));

        logIn(1, "13900090004");
        UserManager.deleteInfo();
        LoginActivity seeker = typeCode(0, "13900090004");
        waitFor(() -> "您的账号已经注册了招聘者".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(next(seeker));
        assertEquals(0, UserManager.getUserID());
    }

    /** A row of the user with that phone, with the given field and value pairs. */
    private static JSONObject row(String phone, Object... fields) {
        JSONObject row = new JSONObject();
        row.put("user_id", backend.store.userByPhone(phone).getIntValue("id"));
        for (int i = 0; i < fields.length; i += 2) {
            row.put((String) fields[i], fields[i + 1]);
        }
        return row;
    }
}
