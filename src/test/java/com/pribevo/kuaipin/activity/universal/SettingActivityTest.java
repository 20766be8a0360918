/*
 * One test walks the settings screen through each screen it opens, checking every change where it
 * lands: in the cache directory, in SpUtils preferences, in UserManager, or in the user and
 * feedback rows of backend.store. Where a setting is stored, a fresh copy of the sub-screen is
 * opened to show that it reads the stored value back. on() reads a SlideButton's state through the
 * base class's get().
 */
package com.pribevo.kuaipin.activity.universal;

import android.widget.EditText;
import android.widget.TextView;

import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.user.AboutActivity;
import com.pribevo.kuaipin.activity.user.ConcealActivity;
import com.pribevo.kuaipin.activity.user.FeedbackActivity;
import com.pribevo.kuaipin.activity.user.NotifyActivity;
import com.pribevo.kuaipin.activity.welcome.WelcomeActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.widget.SlideButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The settings screen and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestBase {

    @Test
    public void cacheSwitchesHidingFeedbackAboutAndLogOut() throws Exception {
        logIn(0, "13900090008");
        // The user's id is kept for looking up the user row that the resume-hiding switch updates.
        int id = UserManager.getUserID();
        SettingActivity setting = start(SettingActivity.class, null);
        // A file placed in the cache directory lets the clearing be proven by that file's absence.
        File cached = new File(setting.getCacheDir(), "page.tmp");
        assertTrue(cached.createNewFile());
        click(setting, R.id.huancun);
        // Clearing asks for confirmation first; btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("缓存已清除", ShadowToast.getTextOfLatestToast());
        assertFalse(cached.exists());

        click(setting, R.id.tuisong);
        click(start(NotifyActivity.class, next(setting)), R.id.conceal_notify);
        assertFalse(SpUtils.getBoolDeTrue(setting, "user_push_switch"));
        // A NotifyActivity opened anew shows the switch off, so the value was stored and not only
        // drawn.
        assertFalse(on(start(NotifyActivity.class, null).findViewById(R.id.conceal_notify)));

        click(setting, R.id.yinsi);
        ConcealActivity conceal = start(ConcealActivity.class, next(setting));
        click(conceal, R.id.conceal_slid);
        // The phone-hiding switch is kept on the device, so it is checked at once through
        // UserManager.
        assertTrue(UserManager.settingConcealPhone());
        click(conceal, R.id.conceal_jianli);
        // The resume-hiding switch goes to the server, so the wait is on the user row's
        // resume_hidden flag.
        waitFor(() -> backend.store.users.get(id).getBooleanValue("resume_hidden"));
        SlideButton resume = start(ConcealActivity.class, null).findViewById(R.id.conceal_jianli);
        waitFor(() -> on(resume));

        click(setting, R.id.fankui);
        FeedbackActivity feedback = start(FeedbackActivity.class, next(setting));
        click(feedback, R.id.feedback_put);
        // An empty message is refused with a toast before anything is sent.
        assertEquals("请先输入内容再提交", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.feedback_msg)).setText("希望多一些北京的职位");
        click(feedback, R.id.feedback_put);
        waitFor(() -> backend.store.table("feedback").stream()
                .anyMatch(row -> row.getString("content").equals("希望多一些北京的职位")));

        click(setting, R.id.guanyu);
        TextView about = start(AboutActivity.class, next(setting)).findViewById(R.id.about_text);
        // The about text arrives from the server, so the wait ends once it contains 快聘.
        waitFor(() -> about.getText().toString().contains("快聘"));

        click(setting, R.id.btn_logout);
        assertEquals(WelcomeActivity.class.getName(), next(setting).getComponent().getClassName());
        // Logging out both opens WelcomeActivity and clears the logged-in state.
        assertFalse(UserManager.isLogin());
    }

    /** Whether a switch is on (the widget shows it only by drawing). */
    private static boolean on(SlideButton button) {
        // Reads the widget's mChecked field by name through get().
        return get(button, "mChecked");
    }
}
