package com.pribevo.kuaipin.activity.user;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** J15: history (a full post, then reopened), who viewed my resume, favourites with remove, blacklist with unblock. */
@RunWith(RobolectricTestRunner.class)
public class SeekerRecordsTest extends SeekerTestBase {

    private static void tapRow(Activity a, int list, int child) {
        RecyclerView rows = a.findViewById(list);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(child).performClick();
    }


    @Test
    public void historySeenFavouritesAndBlacklist() throws Exception {
        int resumeId = seeker("13812400001", true).getIntValue("resume_id");
        int job = postJob("13812400002", "成都白鹭", "Java工程师己", "5000", "8000");
        int companyUserId = UserManager.getUserID();
        DataInterface di = DataInterface.getInstance();
        call(l -> di.getResumeByCompany(resumeId, l));
        logIn(0, "13812400001");
        UserManager.indexUserCityId(CITY);
        call(l -> di.getCompanyJobByUser(String.valueOf(job), l));
        call(l -> di.intention(map("type", "3", "company_job_id", String.valueOf(job), "job_id", "1"), l));
        int chat = JSON.parseObject(call(l -> di.createChatByUser(companyUserId, l))).getIntValue("user_chat_id");
        call(l -> di.blackListStatus(chat, l));

        int open = backend.store.find("company_job", "company_job_id", job).getIntValue("status");
        backend.store.find("company_job", "company_job_id", job).put("status", 2);
        HistoryActivity history = start(HistoryActivity.class, null);
        tapRow(history, R.id.history_list, R.id.rel_layout);
        assertEquals(job, next(history).getIntExtra("id", 0));
        RecyclerView historyRows = history.findViewById(R.id.history_list);
        assertEquals(View.VISIBLE, row(historyRows, "Java工程师己").findViewById(R.id.job_full).getVisibility());
        // the recruiter reopens the post; a pull to refresh shows it as open
        backend.store.find("company_job", "company_job_id", job).put("status", open);
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(history.findViewById(R.id.swipeLayout))).onRefresh();
        waitFor(() -> {
            View shown = row(historyRows, "Java工程师己");
            return shown != null && shown.findViewById(R.id.job_full).getVisibility() == View.GONE;
        });

        SeenActivity seen = start(SeenActivity.class, null);
        ViewGroup deck = seen.findViewById(R.id.card);
        waitFor(() -> deck.getChildCount() > 0);
        deck.getChildAt(deck.getChildCount() - 1).performClick();
        assertEquals(job, next(seen).getIntExtra("id", 0));

        UserFavoritesActivity favourites = start(UserFavoritesActivity.class, null);
        tapRow(favourites, R.id.favorite_list, R.id.delete_item);
        waitFor(() -> backend.store.find("job_intention", "company_job_id", job) == null);

        BlacklistActivity blacklist = start(BlacklistActivity.class, null);
        tapRow(blacklist, R.id.favorite_list, R.id.delete_item);
        waitFor(() -> backend.store.find("user_chat", "user_chat_id", chat).getIntValue("personal_status") != 2);
    }
}
