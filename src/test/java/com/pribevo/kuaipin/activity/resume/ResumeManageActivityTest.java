/*
 * One Robolectric test drives the seeker's resume-management screen against the in-process
 * backend. It first has a recruiter's job and an invite to the seeker set up, then logs the seeker
 * in and opens the screen. To make a refusal fail, it takes the invite row out of backend.store
 * and puts it back afterwards, then accepts the invite from its card dialog. Last, it swaps the
 * deliverList route, first to delay one kind of request and then to throw, and always restores the
 * real route in a finally block.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A recruiter's invite in the seeker's invites tab, a refusal the server does not take, accepted from its card. */
@RunWith(RobolectricTestRunner.class)
public class ResumeManageActivityTest extends SeekerTestBase {

    @Test
    public void inviteListedAndAcceptedFromItsCard() throws Exception {
        seeker("13812300001", true);
        // Read right after seeker(), while that account is current, because the invite below is
        // sent after postJob and the seeker is logged in again further down.
        int seekerId = UserManager.getUserID();
        int job = postJob("13812300002", "成都远山", "Java工程师戊", "5000", "8000");
        // The reply is JSON whose company_invite_id identifies the invite row in the store, for
        // deleting, restoring and checking its status later.
        String invite = call(l -> DataInterface.getInstance().invite(map("type", "1", "seeker_id", String.valueOf(seekerId),
                "company_job_id", String.valueOf(job), "remark", "带简历", "invite_time", "2030-01-02 10:00"), l));
        int inviteId = com.alibaba.fastjson.JSON.parseObject(invite).getIntValue("company_invite_id");
        logIn(0, "13812300001");
        // Sets the device position that the card's distance is measured from, which the 7.1KM
        // assertion depends on.
        UserManager.latitudeAndLongitude(new String[]{"30.6", "104.0"});

        ResumeManageActivity a = start(ResumeManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ResumeManageActivity.class).putExtra("item", 2));
        RecyclerView list = a.findViewById(R.id.resume_list);
        // The first row must be bound before its buttons can be reached through
        // findViewHolderForAdapterPosition.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // the invitation is gone on the server: the refusal shows its message and the row asks again
        JSONObject gone = backend.store.find("company_invite", "company_invite_id", inviteId);
        // Changes to the store are made under its monitor, the same lock the restore below takes,
        // so they do not interleave with other code locking it.
        synchronized (backend.store) {
            backend.store.table("company_invite").remove(gone);
        }
        // btn_clear is the refusal button; with the row gone, the server answers with the message
        // awaited next.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_clear).performClick();
        waitFor(() -> "没有这个邀请".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> {
            // The row is found by job title rather than by position, since it may be rebound after
            // the failed refusal.
            View shown = row(list, "Java工程师戊");
            return "拒绝".equals(((TextView) shown.findViewById(R.id.btn_clear)).getText().toString())
                    && shown.findViewById(R.id.btn_accept).getVisibility() == View.VISIBLE;
        });
        // Put back so the accept further down finds the invite again.
        synchronized (backend.store) {
            backend.store.table("company_invite").add(gone);
        }
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Runs the pending fragment transaction so findFragmentByTag can see the card shown by the
        // row tap.
        ShadowLooper.idleMainLooper();
        DialogFragment card = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView");
        // from the device's place to the company's city centre
        assertEquals("7.1KM", ((TextView) card.getDialog().findViewById(R.id.card_juli)).getText().toString());
        card.getDialog().findViewById(R.id.btn_accept).performClick();
        // Success is read from the store itself: the accepted invite's status becomes 2.
        waitFor(() -> backend.store.find("company_invite", "company_invite_id", inviteId).getIntValue("status") == 2);

        // The tab changed to 完成 before the invites came: the list shows the new tab's (none) only.
        String path = "/company_job/deliverList";
        // Kept so the wrapper can delegate to it and the finally block can put it back.
        Backend.Route real = route(path);
        backend.route(path, req -> {
            // Only requests with type 5 are held 500 ms before the real handler answers, so that
            // answer lands after the tab switch below; every other request passes through at once.
            if (req.num("type") == 5) {
                Thread.sleep(500);
            }
            return real.handle(req);
        });
        try {
            ResumeManageActivity b = start(ResumeManageActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ResumeManageActivity.class).putExtra("item", 2));
            ((ViewPager) b.findViewById(R.id.viewpager)).setCurrentItem(3);
            // The empty view showing means the late answer did not overwrite the page now
            // selected.
            waitFor(() -> b.findViewById(R.id.data_null).getVisibility() == View.VISIBLE);
            // Refreshed while the server fails, the list closes its loading view and says so.
            backend.route(path, req -> {
                // From here every deliverList request fails inside the backend.
                throw new IllegalStateException("后台不可用");
            });
            // Cleared so that the toast awaited next can only come from this refresh.
            ShadowToast.reset();
            pull(b.findViewById(R.id.refresh));
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The latest dialog is the loading view opened for the refresh; it must be closed
            // after the failure.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // backend is shared static state, so a route left swapped would outlive this test.
            backend.route(path, real);
        }
    }
}
