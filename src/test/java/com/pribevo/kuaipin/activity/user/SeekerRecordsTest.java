/*
 * Covers the seeker's record screens against the in-process backend. The first test builds the
 * records through DataInterface calls: a recruiter views the seeker's resume, the seeker views a
 * job and saves it as a type 3 intention, then opens a chat and blacklists it. It then walks the
 * history, seen, favourites and blacklist screens, checking row taps, the full marker and each
 * removal in the store. The second test spreads eleven saved jobs over more than one favourites
 * page and makes page 2 fail once through a wrapped route. It then checks that the failure row's
 * retry brings in every job.
 */
package com.pribevo.kuaipin.activity.user;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** History (a full post, then reopened), who viewed my resume, favourites with remove, blacklist with unblock. */
@RunWith(RobolectricTestRunner.class)
public class SeekerRecordsTest extends SeekerTestBase {

    /**
     * Waits for the first row to be bound, then clicks the given child view inside it. Only
     * position 0 is tapped, so the target must sit at the top of each list used here.
     */
    private static void tapRow(Activity a, int list, int child) {
        RecyclerView rows = a.findViewById(list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(child).performClick();
    }

    /** Pulls a shown list to refresh: until the answer comes it offers no row of the data it emptied. */
    private static void refresh(Activity a, int layout, int list) throws Exception {
        RecyclerView rows = a.findViewById(list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        pull(a.findViewById(layout));
        // Checked at once after the pull, before anything waits, so it sees the list emptied ahead
        // of the reload.
        assertNull(rows.findViewHolderForAdapterPosition(0));
    }


    @Test
    public void historySeenFavouritesAndBlacklist() throws Exception {
        // The returned resume_id is the resume the recruiter views next, under the session postJob
        // leaves active.
        int resumeId = seeker("13812400001", true).getIntValue("resume_id");
        int job = postJob("13812400002", "成都白鹭", "Java工程师己", "5000", "8000");
        // postJob leaves the recruiter logged in, so this id is the recruiter's; it is used later
        // to open a chat with them.
        int companyUserId = UserManager.getUserID();
        DataInterface di = DataInterface.getInstance();
        call(l -> di.getResumeByCompany(resumeId, l));
        logIn(0, "13812400001");
        UserManager.indexUserCityId(CITY);
        call(l -> di.getCompanyJobByUser(String.valueOf(job), l));
        // Type 3 intentions are what the favourites screen lists in both tests, and the delete
        // below waits for this job_intention row to go.
        call(l -> di.intention(map("type", "3", "company_job_id", String.valueOf(job), "job_id", "1"), l));
        // The chat id from this call is what blackListStatus puts on the blacklist. The unblock at
        // the end is read from the same user_chat row.
        int chat = JSON.parseObject(call(l -> di.createChatByUser(companyUserId, l))).getIntValue("user_chat_id");
        call(l -> di.blackListStatus(chat, l));

        // The post's current status is kept so it can be restored. Setting it to 2 makes the
        // history row show the job_full marker.
        int open = backend.store.find("company_job", "company_job_id", job).getIntValue("status");
        backend.store.find("company_job", "company_job_id", job).put("status", 2);
        HistoryActivity history = start(HistoryActivity.class, null);
        tapRow(history, R.id.history_list, R.id.rel_layout);
        assertEquals(job, next(history).getIntExtra("id", 0));
        RecyclerView historyRows = history.findViewById(R.id.history_list);
        assertEquals(View.VISIBLE, row(historyRows, "Java工程师己").findViewById(R.id.job_full).getVisibility());
        // the recruiter reopens the post; a pull to refresh empties the list at once, then shows it as open
        backend.store.find("company_job", "company_job_id", job).put("status", open);
        refresh(history, R.id.swipeLayout, R.id.history_list);
        // row looks the view up by job name each time, so the wait reads the row bound after the
        // refresh.
        waitFor(() -> {
            View shown = row(historyRows, "Java工程师己");
            return shown != null && shown.findViewById(R.id.job_full).getVisibility() == View.GONE;
        });

        SeenActivity seen = start(SeenActivity.class, null);
        ViewGroup deck = seen.findViewById(R.id.card);
        waitFor(() -> deck.getChildCount() > 0);
        // The last child draws on top of the deck, so it is the card the user sees; clicking it
        // opens the same job.
        deck.getChildAt(deck.getChildCount() - 1).performClick();
        assertEquals(job, next(seen).getIntExtra("id", 0));

        UserFavoritesActivity favourites = start(UserFavoritesActivity.class, null);
        // The refresh first proves the list is shown. The delete button on the first row then
        // removes the intention in the backend.
        refresh(favourites, R.id.refresh, R.id.favorite_list);
        tapRow(favourites, R.id.favorite_list, R.id.delete_item);
        waitFor(() -> backend.store.find("job_intention", "company_job_id", job) == null);

        BlacklistActivity blacklist = start(BlacklistActivity.class, null);
        refresh(blacklist, R.id.refresh, R.id.favorite_list);
        tapRow(blacklist, R.id.favorite_list, R.id.delete_item);
        // The unblock shows in the chat row's personal_status leaving 2, not in the list.
        waitFor(() -> backend.store.find("user_chat", "user_chat_id", chat).getIntValue("personal_status") != 2);
    }

    @Test
    public void favouritesPageThatFailedComesOnRetry() throws Exception {
        postJob("13812400004", "成都青城", "Java工程师庚", "5000", "8000");
        DataInterface di = DataInterface.getInstance();
        String companyId = String.valueOf(backend.store.find("company", "user_id", UserManager.getUserID()).getIntValue("company_id"));
        // With the post from postJob, these ten make eleven posts for this company.
        for (int i = 1; i <= 10; i++) {
            // Each name takes the current size of the company_job table, so every name differs as
            // the table grows.
            call(l -> di.createJob(map("job_id", "1", "job_name", "岗位" + backend.store.table("company_job").size() + "号", "salary_min", "5000",
                    "salary_max", "8000", "job_year_id", "2", "min_education_id", "3", "age_id", "-1", "content", "写代码", "tags", "双休,",
                    "type", "0", "company_id", companyId, "require", "会Java", "welfare", ""), l));
        }
        List<String> names = new ArrayList<>();
        seeker("13812400003", true);
        // Only this company's posts are collected, and each one is saved by the seeker as a type 3
        // intention.
        for (JSONObject job : backend.store.table("company_job")) {
            if (job.getString("company_id").equals(companyId)) {
                names.add(job.getString("job_name"));
                call(l -> di.intention(map("type", "3", "company_job_id", job.getString("company_job_id"), "job_id", "1"), l));
            }
        }
        assertEquals(11, names.size());
        String path = "/company_job/deliverList";
        Backend.Route real = route(path);
        // A one-slot array lets the lambda count down. The first page-2 request sees 1, decrements
        // it to 0 and fails; every later one sees 0 and reaches the real handler.
        int[] failures = {1};
        backend.route(path, req -> {
            if (req.num("page") == 2 && failures[0]-- > 0) {
                throw new Backend.Fail(201, "服务器繁忙");
            }
            return real.handle(req);
        });
        // The finally puts the real route back, so the wrapper does not outlive this test even
        // when an assertion fails.
        try {
            UserFavoritesActivity favourites = start(UserFavoritesActivity.class, null);
            RecyclerView rows = favourites.findViewById(R.id.favorite_list);
            waitFor(() -> row(rows, "加载失败") != null);
            // Clicking the failure row asks for page 2 again, and this time the request passes
            // through.
            row(rows, "加载失败").performClick();
            // Passes only once every collected name has a row, that is, once both pages are in the
            // list.
            waitFor(() -> names.stream().allMatch(name -> row(rows, name) != null));
        } finally {
            backend.route(path, real);
        }
    }
}
