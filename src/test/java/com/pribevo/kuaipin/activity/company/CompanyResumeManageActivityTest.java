/*
 * Drives the recruiter's resume-management screen against the in-process backend. Two seekers are
 * set up for one post, and one of them gets a stored PNG as her photo. The screen is opened with
 * the 意向 type. The test then switches tabs quickly, taps a row to open the card dialog fragment
 * and steps it both ways. It clears the photo and pulls to refresh, then recreates the activity
 * and checks the card's next button no longer moves it. The helpers read the card through the
 * fragment the manager holds under the tag "DialogFragmentView" and read the list through its
 * laid-out child views.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;

/**
 * Resumes delivered to the recruiter's post, on the 意向 tab (a tab left before its answer
 * keeps it out of the next); the resume card steps previous and next, and, recreated on a
 * rotation, ignores them; a photo taken away.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeManageActivityTest extends RecruiterTestBase {

    @Test
    public void deliveredResumesAreListedAndTheCardStepsThroughThem() throws Exception {
        int job = recruiter("13900250001", 15);
        seeker("13900250002", "高飞", 1, 2, 15);
        // Each seeker is followed by a like on the post, which gives the two rows the list waits
        // for below.
        like(job, 15);
        int he = seeker("13900250003", "何欢", 2, 3, 15);
        like(job, 15);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG bytes go into the backend's file map, and the resume's head points at that
        // file's URL, so 何欢's row has a real image to load.
        backend.store.files.put("hehuan.png", png.toByteArray());
        backend.store.find("resume", "resume_id", resumeOf(he)).put("head", backend.fileUrl("hehuan.png"));
        logIn(1, "13900250001");
        Intent intent = new Intent().putExtra("type", "意向");
        ActivityController<CompanyResumeManageActivity> shown = Robolectric.buildActivity(CompanyResumeManageActivity.class, intent).setup();
        CompanyResumeManageActivity a = shown.get();
        RecyclerView list = a.findViewById(R.id.resume_list);
        // Waiting for both rows before changing tabs means the first tab's request is done and
        // cannot be the late answer tested next.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // 全部 and at once 邀约 (before 全部's answer): the empty 邀约 list stays free of 全部's late rows
        a.viewpager.setCurrentItem(0);
        a.viewpager.setCurrentItem(2);
        waitFor(() -> a.data_null.getVisibility() == View.VISIBLE);
        // settled gives 全部's answer time to arrive. Without it, the zero count below could hold
        // only because that answer had not landed yet.
        settled();
        assertEquals(0, list.getAdapter().getItemCount());
        // Index 1 lists both resumes again.
        a.viewpager.setCurrentItem(1);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        // Row 0 holds 何欢, the seeker made second, so she comes before 高飞 in this list.
        assertEquals("何欢", name(a));

        card(a).findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("高飞", name(a));
        card(a).findViewById(R.id.btn_next).performClick();
        // A second next from the last card shows this toast and leaves the card on 高飞, which is
        // why previous goes back to 何欢.
        assertEquals("没有下一张了", ShadowToast.getTextOfLatestToast());
        card(a).findViewById(R.id.btn_previous).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(a));

        // 何欢 takes her photo away: after a pull to refresh no row shows a photo
        ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.headImg);
        // The photo counts as shown once the ImageView holds a drawable of this class. The view is
        // captured here, before the refresh.
        waitFor(() -> photo.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));
        backend.store.find("resume", "resume_id", resumeOf(he)).put("head", "");
        pull(a.findViewById(R.id.refresh));
        waitFor(() -> {
            // Layout is forced inside the poll because the RecyclerView gets no child views after
            // the refresh without a layout pass. Checking both rows catches a recycled view that
            // keeps the old bitmap.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                    && !photo(list, 0).equals("ReusableBitmapDrawable") && !photo(list, 1).equals("ReusableBitmapDrawable");
        });

        // recreate stands in for a rotation. After it, next leaves the card on 何欢 instead of
        // moving to 高飞.
        CompanyResumeManageActivity turned = shown.recreate().get();
        card(turned).findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(turned));
    }

    /** Runs the main looper half a second more, for answers still on their way. */
    private static void settled() {
        // Twenty-five rounds of idling plus a 20 ms sleep come to about 500 ms, which lets posted
        // callbacks from answers that arrive meanwhile run. An interrupt is rethrown unchecked.
        for (int i = 0; i < 25; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * position is a child index, not an adapter position, so this is only meaningful after a
     * layout that shows both rows in order.
     */
    private static String photo(RecyclerView list, int position) {
        return ((ImageView) list.getChildAt(position).findViewById(R.id.headImg)).getDrawable().getClass().getSimpleName();
    }

    private static android.view.View card(CompanyResumeManageActivity a) {
        // The card must be open. Without it, findFragmentByTag returns null and getView fails.
        return ((ComResumeDialogFragmentView) a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView")).getView();
    }

    private static String name(CompanyResumeManageActivity a) {
        return ((TextView) card(a).findViewById(R.id.name)).getText().toString();
    }
}
