/*
 * Drives the change-phone screen against the in-process backend. A logged-in user enters a new
 * number, asks for a code, types the code the backend stored for that number and submits. The test
 * then checks that both the local session and the backend's users row hold the new phone.
 */
package com.pribevo.kuaipin.activity.user;

import android.widget.EditText;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The phone number moves to a new one, confirmed by a code sent to the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneActivityTest extends AppTestBase {

    @Test
    public void codeToTheNewPhoneChangesTheStoredPhone() {
        logIn(0, "13900090006");
        int id = UserManager.getUserID();
        ChangePhoneActivity a = start(ChangePhoneActivity.class, null);
        ((EditText) a.findViewById(R.id.phone)).setText("13900090007");
        click(a, R.id.btn_get_code);
        waitFor(() -> backend.store.codes.containsKey("13900090007"));
        ((EditText) a.findViewById(R.id.code_msg)).setText(backend.store.codes.get("13900090007"));
        click(a, R.id.btn_put);
        // Waiting on the local phone first gives the submit time to finish before the store is
        // read.
        waitFor(() -> "13900090007".equals(UserManager.getPhone()));
        assertEquals("13900090007", backend.store.users.get(id).getString("phone"));
    }
}
