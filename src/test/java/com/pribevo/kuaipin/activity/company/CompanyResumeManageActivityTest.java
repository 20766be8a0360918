package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** J25: resumes delivered to the recruiter's post, on the 意向 tab; the resume card steps previous and next. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeManageActivityTest extends RecruiterTestBase {

    @Test
    public void deliveredResumesAreListedAndTheCardStepsThroughThem() {
        int job = recruiter("13900250001", 15);
        seeker("13900250002", "高飞", 1, 2, 15);
        like(job, 15);
        seeker("13900250003", "何欢", 2, 3, 15);
        like(job, 15);
        logIn(1, "13900250001");
        Intent intent = new Intent().putExtra("type", "意向");
        CompanyResumeManageActivity a = start(CompanyResumeManageActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.resume_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(a));

        card(a).findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("高飞", name(a));
        card(a).findViewById(R.id.btn_next).performClick();
        assertEquals("没有下一张了", ShadowToast.getTextOfLatestToast());
        card(a).findViewById(R.id.btn_previous).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(a));
    }

    private static android.view.View card(CompanyResumeManageActivity a) {
        return ((ComResumeDialogFragmentView) a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView")).getView();
    }

    private static String name(CompanyResumeManageActivity a) {
        return ((TextView) card(a).findViewById(R.id.name)).getText().toString();
    }
}
