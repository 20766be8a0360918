/*
 * Checks two app-wide paths using ChatTestBase's helpers. A custom IM message from a seeker to a
 * logged-in recruiter, carrying an accepted-invite receipt, must post a notification titled with
 * the seeker's name. Three server answers must each show a toast instead of reaching the listener:
 * one for a recruiter without company details, one for a seeker without a resume, and one for a
 * passhex the server does not know.
 */
package com.pribevo.kuaipin.interfaces;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.pribevo.kuaipin.activity.im.jg.ChatTestBase;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import cn.jpush.im.android.api.content.CustomContent;

/** The other side's messages become notifications; the server's 204, 205 and 402 become AppReceiver's toasts. */
@RunWith(RobolectricTestRunner.class)
public class GlobalEventListenerTest extends ChatTestBase {

    @Test
    public void anInviteAnswerFromTheSeekerBecomesANotification() throws Exception {
        int seeker = user(0, "13310340001");
        int recruiter = user(1, "13310340002");
        // Waits for the recruiter's IM login so the message has a session to arrive in.
        waitFor(() -> loggedIntoIm(recruiter));
        Map<String, String> receipt = new HashMap<>();
        receipt.put("isYes", "1");
        receipt.put("call_type", "1");
        receipt.put("user_name", "张三");
        // as the seeker's ChatJGActivity sends an accepted invite
        CustomContent content = new CustomContent();
        // The same map goes in as extras and as values, so the receipt fields can be read either
        // way.
        content.setExtras(receipt);
        content.setAllValues(receipt);
        imSend(seeker, recruiter, content);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The expected title starts with the receipt's user_name, so a match shows the receipt
        // fields were read.
        waitFor(() -> Shadows.shadowOf(nm).getAllNotifications().stream().anyMatch(n ->
                "张三接受了面试邀请".equals(n.extras.getString(Notification.EXTRA_TITLE))));
    }

    @Test
    public void serverCodesBecomeToasts() {
        user(1, "13310340003");
        // Each request comes right after a user switch. Only the toast is checked, since IGNORED
        // drops whatever comes back.
        DataInterface.getInstance().getInfoByCompany(IGNORED);
        waitFor(() -> "请完善企业信息".equals(ShadowToast.getTextOfLatestToast()));
        user(0, "13310340004");
        DataInterface.getInstance().downLoadImage(IGNORED);
        waitFor(() -> "请完善简历信息".equals(ShadowToast.getTextOfLatestToast()));
        // A passhex that no user holds makes the next request fail as logged out.
        UserManager.savePasshex("0");
        DataInterface.getInstance().downLoadImage(IGNORED);
        waitFor(() -> "登录失效，需重新登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** These codes reach no listener: the HTTP layer broadcasts them to AppReceiver instead. */
    private static final OnResponseListener IGNORED = new OnResponseListener() {
        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onError(int code, String msg) {
        }

        @Override
        public void onFailed(int code, String msg) {
        }
    };
}
