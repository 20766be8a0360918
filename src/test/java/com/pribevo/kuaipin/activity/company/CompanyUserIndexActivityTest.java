/*
 * Checks the company hub's counters after one seeker is set up for the recruiter's post and the
 * recruiter views that resume and marks it with type 3. It then taps two hub entries and reads the
 * intents they start, including the 意向 extra the resume-management test opens with.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;

/** The company hub's counts and its links. */
@RunWith(RobolectricTestRunner.class)
public class CompanyUserIndexActivityTest extends RecruiterTestBase {

    @Test
    public void hubCountsPostsFavouritesViewsAndDeliveriesAndLinksToThem() {
        int job = recruiter("13900270001", 10);
        int gan = seeker("13900270002", "甘霖", 1, 2, 10);
        like(job, 10);
        // Logging back in as the recruiter puts the two requests below under the recruiter's
        // account.
        logIn(1, "13900270001");
        call(l -> DataInterface.getInstance().getResumeByCompany(resumeOf(gan), l));
        Map<String, String> favourite = new HashMap<>();
        favourite.put("resume_id", String.valueOf(resumeOf(gan)));
        favourite.put("type", "3");
        // The job id matches the 10 passed to recruiter and like.
        favourite.put("job_id", "10");
        call(l -> DataInterface.getInstance().comIntention(favourite, l));

        CompanyUserIndexActivity a = start(CompanyUserIndexActivity.class, null);
        // Waiting on the first counter covers the loading; the other counters are read once it
        // shows 1.
        waitFor(() -> "1".equals(text(a, R.id.user_zuji_num)));
        assertEquals("1", text(a, R.id.user_yixiang_num));
        assertEquals("1", text(a, R.id.user_dizhi_num));
        assertEquals("1", text(a, R.id.job_intention_count));
        assertEquals(View.VISIBLE, a.findViewById(R.id.user_all_count).getVisibility());

        click(a, R.id.user_zuji);
        // next returns the intent the tap just started, which is checked only by its target class.
        assertEquals(ComHistoryActivity.class.getName(), next(a).getComponent().getClassName());
        click(a, R.id.user_toudi_yixiang);
        Intent manage = next(a);
        assertEquals(CompanyResumeManageActivity.class.getName(), manage.getComponent().getClassName());
        // This is the same type extra that CompanyResumeManageActivityTest starts the screen with.
        assertEquals("意向", manage.getStringExtra("type"));
    }

    private static String text(CompanyUserIndexActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
