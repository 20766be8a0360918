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

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;

/** J18: both ID-card sides picked and uploaded, submitted, the pending status shown on return. */
@RunWith(RobolectricTestRunner.class)
public class VerifiedActivityTest extends AppTestBase {

    @Test
    public void bothSidesUploadedAreSubmittedAndShownPending() throws Exception {
        logIn(0, "13812000001");
        VerifiedActivity a = start(VerifiedActivity.class, null);
        int uploads = backend.store.files.size();
        for (int side : new int[]{R.id.id_card_positive, R.id.id_card_negative}) {
            click(a, side);
            File picked = new File(a.getCacheDir(), "side" + side + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picked)) {
                Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            Shadows.shadowOf(a).receiveResult(next(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        }
        waitFor(() -> backend.store.files.size() == uploads + 2);
        JSONObject me = backend.store.users.get(UserManager.getUserID());
        // "下一步" is tapped again until both upload answers have reached the screen and it closes.
        waitFor(() -> {
            ((AppTitleBar) a.findViewById(R.id.app_title_bar)).getAction().performClick();
            return a.isFinishing();
        });
        assertEquals(1, me.getIntValue("id_status"));

        VerifiedActivity again = start(VerifiedActivity.class, null);
        TextView status = again.findViewById(R.id.status);
        waitFor(() -> status.getText().toString().contains("未审核"));
    }
}
