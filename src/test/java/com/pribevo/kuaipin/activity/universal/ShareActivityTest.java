/*
 * One test logs in and waits for the share URL UserManager obtains after log-in. It then checks
 * that the share screen loads that page and that the settings "recommend" entry sends text ending
 * with the same link.
 */
package com.pribevo.kuaipin.activity.universal;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Share: the share page from /webshare/getShare, and "recommend the app" handed to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTestBase {

    @Test
    public void sharePageShowsAndRecommendingSharesItsLink() {
        logIn(0, "13815190001");
        // The share URL is filled in after log-in, so nothing reads it until it is non-empty.
        waitFor(() -> !TextUtils.isEmpty(UserManager.getShareUrl()));
        String page = backend.fileUrl("share.html");

        ShareActivity share = start(ShareActivity.class, null);
        WebView web = share.findViewById(R.id.share_web_view);
        waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()));

        SettingActivity setting = start(SettingActivity.class, null);
        click(setting, R.id.tuijian);
        // The started intent carries the actual send intent inside it as EXTRA_INTENT.
        Intent send = next(setting).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The text is three lines: the app name, its slogan and the share page link.
        assertEquals("快聘\n找工作，招人才，上快聘\n" + page, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
