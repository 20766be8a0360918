/*
 * Posts a job as a recruiter, then views it as a seeker through JobInfoActivity. In order, it
 * checks that the detail loads, that delivering writes a job_intention row, that favourite toggles
 * the star on and off, and that chat targets the company's user. It then checks that an id with no
 * job ignores favourite, and that the company page loads by company_id.
 */
package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.activity.company.ComInfoActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;

/** A posted job's detail, deliver, favourite and unfavourite by its real id, chat; the company page. */
@RunWith(RobolectricTestRunner.class)
public class JobInfoActivityTest extends SeekerTestBase {

    /**
     * The favourite state is read from the star's drawable resource: user_shoucang_true when set.
     */
    private static boolean favourite(JobInfoActivity a) {
        ImageView icon = a.findViewById(R.id.job_shoucang_img);
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.user_shoucang_true;
    }

    @Test
    public void detailDeliverFavouriteUnfavouriteChatAndCompany() {
        int job = postJob("13812200001", "成都星河", "Java工程师丁", "5000", "8000");
        // The user id read right after postJob is used as the company's user id.
        int companyUserId = UserManager.getUserID();
        int companyId = backend.store.find("company", "user_id", companyUserId).getIntValue("company_id");
        seeker("13812200002", true);
        int me = UserManager.getUserID();
        JobInfoActivity a = start(JobInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobInfoActivity.class)
                .putExtra("id", job).putExtra("job_id", 1).putExtra("company_user_id", companyUserId));
        TextView title = a.findViewById(R.id.job_com_b_name);
        waitFor(() -> title.getText().toString().equals("成都星河"));
        assertEquals("Java工程师丁", ((TextView) a.findViewById(R.id.job_com_name)).getText().toString());

        click(a, R.id.btn_put_resume);
        // The wait needs both a delivered row of type 1 for this seeker and the 已投递 toast.
        waitFor(() -> backend.store.table("job_intention").stream().anyMatch(r -> r.getIntValue("user_id") == me
                && r.getIntValue("type") == 1 && r.getIntValue("is_deliver") == 1)
                && "已投递".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.favorites);
        waitFor(() -> favourite(a));
        click(a, R.id.favorites);
        waitFor(() -> !favourite(a));
        // After favouriting and unfavouriting, this seeker has only one row: the delivery.
        assertEquals(1, backend.store.table("job_intention").stream().filter(r -> r.getIntValue("user_id") == me).count());

        click(a, R.id.go_to_im);
        Intent chat = next(a);
        assertEquals(ChatJGActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the company's user id in the "id" extra, which is the extra ChatJGActivity
        // reads.
        assertEquals(companyUserId, chat.getIntExtra("id", 0));

        // A job gone from the server shows no detail; its favourite button does nothing.
        JobInfoActivity gone = start(JobInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), JobInfoActivity.class)
                .putExtra("id", job + 1000).putExtra("job_id", 1).putExtra("company_user_id", companyUserId));
        click(gone, R.id.favorites);
        // job + 1000 matches no posted job, and the count staying at 1 shows favourite wrote
        // nothing.
        assertEquals(1, backend.store.table("job_intention").stream().filter(r -> r.getIntValue("user_id") == me).count());

        ComInfoActivity company = start(ComInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), ComInfoActivity.class)
                .putExtra("company_id", companyId));
        TextView companyTitle = company.findViewById(R.id.com_title);
        // The company page is found through the company row's id, not the recruiter's user id.
        waitFor(() -> companyTitle.getText().toString().equals("成都星河"));
    }
}
