/*
 * Exercises the resume-image screen for a seeker in three steps. It first waits until the web view
 * has loaded this user's HTML file from the backend and checks that the file holds the seeker's
 * name. It then taps save and waits for one image in the external storage folder whose size
 * matches the served JPEG. Last, it taps share and inspects the chooser it started.
 */
package com.pribevo.kuaipin.activity.user;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The stored resume's page shown, its image saved, the image shared. */
@RunWith(RobolectricTestRunner.class)
public class ResumeImgActivityTest extends SeekerTestBase {

    @Test
    public void resumePageShownImageSavedAndShared() {
        seeker("13812500001", false);
        // Granted up front so the save step can write to external storage without a permission
        // prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResumeImgActivity a = start(ResumeImgActivity.class, null);
        WebView page = a.findViewById(R.id.webView);
        // The backend names both the page and the image after the user id, so this stem finds both
        // files.
        String name = "resume-" + UserManager.getUserID();
        waitFor(() -> backend.fileUrl(name + ".html").equals(Shadows.shadowOf(page).getLastLoadedUrl()));
        assertTrue(new String(backend.store.files.get(name + ".html"), java.nio.charset.StandardCharsets.UTF_8).contains("张三"));

        File folder = new File(Environment.getExternalStorageDirectory(), "demoapp");
        click(a, R.id.save_img);
        // listFiles returns null until the folder exists, hence the null check on each poll.
        // Matching the byte length of the stored JPEG shows the whole file arrived.
        waitFor(() -> folder.listFiles() != null && folder.listFiles().length == 1
                && folder.listFiles()[0].length() == backend.store.files.get(name + ".jpg").length);

        click(a, R.id.img_wx);
        Intent chooser = next(a);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent, whose text must carry the image's public
        // address.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(backend.fileUrl(name + ".jpg")));
    }
}
