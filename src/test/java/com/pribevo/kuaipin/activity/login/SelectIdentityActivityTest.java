/*
 * Covers the identity chooser's first-run privacy dialog and its two choices. The first test
 * follows the dialog's link to the terms page, accepts, and checks that the flag stored in
 * UserManager stops the dialog on a later start. The second test presets acceptance, then checks
 * that each image stores the identity and passes it to LoginActivity in the "user" extra.
 */
package com.pribevo.kuaipin.activity.login;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.WebViewActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The privacy terms on the identity screen, then choosing seeker or recruiter. */
@RunWith(RobolectricTestRunner.class)
public class SelectIdentityActivityTest extends AppTestBase {

    @Test
    public void privacyShowsUntilAcceptedAndItsLinkOpensTheTerms() {
        SelectIdentityActivity a = start(SelectIdentityActivity.class, null);
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.to_read_privacy).performClick();
        Intent web = next(a);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The link points at a page bundled in the app's assets, not at a network address.
        assertEquals("file:///android_asset/www/privacy.html", web.getStringExtra("url"));
        // On a device the page's WebView lets CookieSyncManager.getInstance() through; the host
        // asks for createInstance first.
        CookieSyncManager.createInstance(a);
        // The extra passed from the dialog is the URL the page's WebView actually loads.
        WebViewActivity terms = start(WebViewActivity.class, web);
        WebView page = terms.findViewById(R.id.webview);
        assertEquals("file:///android_asset/www/privacy.html", shadowOf(page).getLastLoadedUrl());
        privacy.findViewById(R.id.btn_ok).performClick();
        // The dialog is only reported hidden after the main looper has run the work queued by the
        // tap.
        ShadowLooper.idleMainLooper();
        assertFalse(privacy.isShowing());
        assertTrue(UserManager.getPrivacy());
        // Forgetting earlier dialogs means a null latest dialog proves the second start showed
        // none.
        ShadowDialog.reset();
        start(SelectIdentityActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void choosingSeekerOrRecruiterOpensLoginWithThatIdentity() {
        // With acceptance preset, no privacy dialog opens over the choices.
        UserManager.setPrivacy(true);
        SelectIdentityActivity a = start(SelectIdentityActivity.class, null);
        click(a, R.id.img_2);
        Intent login = next(a);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // img_2 is the recruiter choice (1); a default of -1 makes a missing extra fail the check.
        assertEquals(1, login.getIntExtra("user", -1));
        assertEquals(1, UserManager.getUserIdentity());
        a = start(SelectIdentityActivity.class, null);
        click(a, R.id.img_1);
        assertEquals(0, next(a).getIntExtra("user", -1));
        assertEquals(0, UserManager.getUserIdentity());
    }
}
