package com.pribevo.kuaipin.activity.universal;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.login.SelectIdentityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Web page: a deep link opens its target in WebViewActivity, whose links load in it; the privacy link opens the asset page. */
@RunWith(RobolectricTestRunner.class)
public class SchemeActivityTest extends AppTestBase {

    private static String shown(WebViewActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void deepLinkAndPrivacyLinkOpenTheirPages() {
        // On a device the inflated WebView sets the cookie sync manager up; the host's WebView does not.
        CookieSyncManager.createInstance(RuntimeEnvironment.getApplication());
        String page = backend.fileUrl("share.html");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("kuaipin://web?url=" + Uri.encode(page)));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchemeActivity.class.getName(), handler.activityInfo.name);
        SchemeActivity scheme = start(SchemeActivity.class, link);
        WebView web = start(WebViewActivity.class, next(scheme)).findViewById(R.id.webview);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // a link tapped in the page is left to the WebView to load
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.fileUrl("privacy.html")));

        SelectIdentityActivity identity = start(SelectIdentityActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        privacy.findViewById(R.id.to_read_privacy).performClick();
        assertEquals("file:///android_asset/www/privacy.html", shown(start(WebViewActivity.class, next(identity))));
    }
}
