/*
 * Checks the seeker hub screen. A recruiter posts a job, and the seeker views it and records a
 * type 1 intention. The hub must then show the seeker's name and age, 1 in each of four counters,
 * and start the right screen from each of four links.
 */
package com.pribevo.kuaipin.activity.user;

import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.activity.resume.ResumeManageActivity;
import com.pribevo.kuaipin.activity.universal.VerifiedActivity;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;

/** The hub's counts from the seeker's intentions, addresses, views and likes; its links. */
@RunWith(RobolectricTestRunner.class)
public class UserIndexActivityTest extends SeekerTestBase {

    /**
     * Reads a view's current text as a plain string.
     */
    private static String text(UserIndexActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndLinks() {
        int job = postJob("13812600001", "成都青石", "Java工程师庚", "5000", "8000");
        seeker("13812600002", true);
        DataInterface di = DataInterface.getInstance();
        // Viewing the job first is what gives the history counter its 1.
        call(l -> di.getCompanyJobByUser(String.valueOf(job), l));
        call(l -> di.intention(map("type", "1", "company_job_id", String.valueOf(job), "job_id", "1"), l));

        UserIndexActivity a = start(UserIndexActivity.class, null);
        waitFor(() -> text(a, R.id.user_name).equals("张三"));
        // The expected age is the whole years from the fixture birth date to today, so the check
        // stays right as time passes.
        assertEquals(String.valueOf(Period.between(LocalDate.of(1995, 5, 1), LocalDate.now()).getYears()), text(a, R.id.user_age));
        assertEquals("1", text(a, R.id.user_yixiang_num));
        assertEquals("1", text(a, R.id.user_dizhi_num));
        assertEquals("1", text(a, R.id.user_zuji_num));
        assertEquals("1", text(a, R.id.all_count));

        // links and screens are parallel arrays: the link at index i must start screens[i]. next
        // returns the intent each click started.
        int[] links = {R.id.user_zuji, R.id.user_qita_tupian, R.id.user_qita_shiming, R.id.user_toudi_yaoyue};
        Class<?>[] screens = {HistoryActivity.class, ResumeImgActivity.class, VerifiedActivity.class, ResumeManageActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(a, links[i]);
            assertEquals(screens[i].getName(), next(a).getComponent().getClassName());
        }
    }
}
