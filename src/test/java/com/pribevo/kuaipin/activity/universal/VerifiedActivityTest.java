/*
 * Two tests drive ID-card verification against the in-process backend. pick() taps a card side and
 * answers the gallery request with a small generated JPEG; each side is then uploaded, which the
 * first test counts in backend.store.files. Submitting sets the user row's id_status, which a
 * fresh screen shows as a status text. The second test seeds a rejected account, makes the upload
 * route and then the submit route fail, and checks the toasts and that id_status is unchanged.
 */
package com.pribevo.kuaipin.activity.universal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.widget.AppTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.Backend;

import static org.junit.Assert.assertEquals;

/**
 * Both ID-card sides picked and uploaded, submitted, the pending status shown on return; a
 * failed upload or a refused submission is told.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifiedActivityTest extends AppTestBase {

    /** Taps an ID-card side and picks a photo for it in the gallery. */
    private static void pick(VerifiedActivity a, int side) throws Exception {
        // The tap starts the gallery request; next(a) returns that intent, which is then answered
        // as the result below.
        click(a, side);
        // Named after the side's view id, so the two sides get different files.
        File picked = new File(a.getCacheDir(), "side" + side + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // An 8 by 5 bitmap written as a JPEG at quality 90, so the upload sends real image
            // bytes.
            Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivered as RESULT_OK with the file's Uri as data, as a gallery pick would return it.
        Shadows.shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void bothSidesUploadedAreSubmittedAndShownPending() throws Exception {
        logIn(0, "13812000001");
        VerifiedActivity a = start(VerifiedActivity.class, null);
        // Counted first, so the wait checks for exactly two new uploads whatever earlier tests
        // stored.
        int uploads = backend.store.files.size();
        for (int side : new int[]{R.id.id_card_positive, R.id.id_card_negative}) {
            pick(a, side);
        }
        waitFor(() -> backend.store.files.size() == uploads + 2);
        // The live user row, read again after the screen closes.
        JSONObject me = backend.store.users.get(UserManager.getUserID());
        // "下一步" is tapped again until both upload answers have reached the screen and it closes.
        waitFor(() -> {
            ((AppTitleBar) a.findViewById(R.id.app_title_bar)).getAction().performClick();
            // Each tap may come before both upload answers have arrived; the loop stops once the
            // screen finishes.
            return a.isFinishing();
        });
        // Submission sets id_status to 1, which the screen opened next shows as 未审核.
        assertEquals(1, me.getIntValue("id_status"));

        VerifiedActivity again = start(VerifiedActivity.class, null);
        TextView status = again.findViewById(R.id.status);
        waitFor(() -> status.getText().toString().contains("未审核"));
    }

    @Test
    public void aFailedUploadIsNotSubmittedAndARefusalIsShown() throws Exception {
        logIn(0, "13812000002");
        JSONObject me = backend.store.users.get(UserManager.getUserID());
        me.put("id_front", backend.fileUrl("old_front.jpg"));
        me.put("id_back", backend.fileUrl("old_back.jpg"));
        // Old photos and status 3 stand for a rejected verification, shown as 审核失败.
        me.put("id_status", 3);
        VerifiedActivity a = start(VerifiedActivity.class, null);
        TextView status = a.findViewById(R.id.status);
        waitFor(() -> status.getText().toString().contains("审核失败"));
        AppTitleBar title = a.findViewById(R.id.app_title_bar);

        // a new front photo that never reaches the server: the old one is not sent in its place
        Backend.Route upload = route("/common/upload");
        backend.route("/common/upload", req -> {
            throw new IllegalStateException("上传不可用");
        });
        try {
            ShadowToast.reset();
            pick(a, R.id.id_card_positive);
            waitFor(() -> a.getString(R.string.img_up_error).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.route("/common/upload", upload);
        }
        title.getAction().performClick();
        // Because the new front photo never uploaded, submitting is refused locally and id_status
        // stays 3.
        assertEquals("请正确上传身份证照片", ShadowToast.getTextOfLatestToast());
        assertEquals(3, me.getIntValue("id_status"));

        // a submission the server refuses tells why
        pick(a, R.id.id_card_positive);
        // mId_front set means the new upload's answer has reached the screen, so the submit below
        // can go out.
        waitFor(() -> get(a, "mId_front") != null);
        Backend.Route submit = route("/realname/userIdentity");
        backend.route("/realname/userIdentity", req -> {
            // The failure's message is expected as the toast text.
            throw new Backend.Fail(201, "身份证已被认证");
        });
        try {
            ShadowToast.reset();
            title.getAction().performClick();
            waitFor(() -> "身份证已被认证".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            backend.route("/realname/userIdentity", submit);
        }
    }
}
