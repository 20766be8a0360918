package com.pribevo.kuaipin.activity.login;

import android.content.Intent;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.activity.company.EditCompanyInfoActivity;
import com.pribevo.kuaipin.activity.resume.EditResumeActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J4: phone and SMS code login, by identity, to the screen the code sends a new user to. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestBase {

    @Test
    public void newSeekerGoesToTheResumeAndNewRecruiterToTheCompanyProfile() {
        Intent next = logIn(0, "13800000001");
        assertEquals(EditResumeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(UserManager.getUserID() > 0);
        next = logIn(1, "13800000002");
        assertEquals(EditCompanyInfoActivity.class.getName(), next.getComponent().getClassName());
    }
}
