/*
 * Turns on an update offer in the backend's app_update data, serving a small byte string as the
 * APK. It starts the welcome screen until that screen records the offer under app_is_up, then
 * opens identity choice and waits for the update dialog. Clicking the dialog's last 升级 view must
 * start an installer intent and leave the served bytes in huahuazhipin.apk under the app's files
 * folder. The finally resets the offer so it does not reach later tests.
 */
package com.pribevo.kuaipin.base;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;
import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Update prompt: an offered version is prompted on later screens and "升级" downloads its APK. */
@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest extends AppTestBase {

    @Test
    public void offeredUpdateIsPromptedAndUpgradeDownloadsTheServedApk() throws Exception {
        byte[] apk = "kuaipin 2.0".getBytes(StandardCharsets.UTF_8);
        JSONObject offer = backend.store.data.getJSONObject("app_update");
        // The offer is edited under the store's lock, as in the finally, so a reader that also
        // locks the store never sees it half set.
        synchronized (backend.store) {
            backend.store.files.put("kuaipin-2.0.apk", apk);
            offer.put("appUpdate", 1);
            offer.put("appUpdateMsg", "修复了已知问题");
            offer.put("apk", "kuaipin-2.0.apk");
        }
        try {
            start(WelcomeActivity.class, null);
            waitFor(() -> SpUtils.getBool(RuntimeEnvironment.getApplication(), "app_is_up"));
            UserManager.setPrivacy(true);
            SelectIdentityActivity screen = start(SelectIdentityActivity.class, null);
            DialogFragment[] prompt = new DialogFragment[1];
            // The one-slot array carries the fragment out of the lambda. The view check waits
            // until the dialog's layout exists, since findViewsWithText searches it.
            waitFor(() -> (prompt[0] = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("AppDialogFragment")) != null
                    && prompt[0].getView() != null);
            ArrayList<View> upgrade = new ArrayList<>();
            prompt[0].getView().findViewsWithText(upgrade, "升级", View.FIND_VIEWS_WITH_TEXT);
            // The last match is clicked, in case the text appears in more than one view.
            upgrade.get(upgrade.size() - 1).performClick();

            Intent[] install = new Intent[1];
            // Screens started before this one are passed over; the installer is the last start.
            waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                    && "application/vnd.android.package-archive".equals(install[0].getType()));
            // The download must equal the served bytes exactly.
            assertArrayEquals(apk, Files.readAllBytes(new File(screen.getFilesDir(), "huahuazhipin.apk").toPath()));
        } finally {
            synchronized (backend.store) {
                offer.put("appUpdate", 0);
                offer.put("appUpdateMsg", "");
                offer.put("apk", "");
            }
        }
    }
}
