package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;

/** The recruiter's favourites (unfavourite), browse history and blacklist (unblock, refused once). */
@RunWith(RobolectricTestRunner.class)
public class ComRecordsTest extends RecruiterTestBase {

    @Test
    public void viewedFavouredAndBlockedResumesAreListedAndReleased() throws Exception {
        recruiter("13900260001", 12);
        int fan = seeker("13900260002", "范蕾", 2, 3, 12);
        logIn(1, "13900260001");
        ComUserFavoritesActivity favourites = start(ComUserFavoritesActivity.class, null);
        TextView none = favourites.findViewById(R.id.not_data);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        Intent card = new Intent().putExtra("resume_id", resumeOf(fan)).putExtra("job_id", 12).putExtra("user_id", fan);
        UserInfoActivity info = start(UserInfoActivity.class, card);
        // the resume shown, as a person waits for it before tapping the star
        waitFor(() -> "范蕾".equals(((TextView) info.findViewById(R.id.card_mingzi)).getText().toString()));
        click(info, R.id.favorite_layout);
        waitFor(() -> backend.store.table("resume_intention").stream().anyMatch(r -> r.getIntValue("personal_user_id") == fan));

        ComHistoryActivity history = start(ComHistoryActivity.class, null);
        tap(history.findViewById(R.id.history_list), R.id.item_root);
        assertEquals(resumeOf(fan), next(history).getIntExtra("resume_id", 0));

        // pulled down, the list shows the favourite and the empty-state text goes
        pull(favourites.findViewById(R.id.refresh));
        tap(favourites.findViewById(R.id.favorite_list), R.id.delete_item);
        assertEquals(View.GONE, none.getVisibility());
        waitFor(() -> backend.store.table("resume_intention").stream().noneMatch(r -> r.getIntValue("personal_user_id") == fan));

        // Blocked from the chat as ChatJGActivity does it.
        int chat = JSON.parseObject(call(l -> DataInterface.getInstance().createChatByCompany(fan, l))).getIntValue("user_chat_id");
        call(l -> DataInterface.getInstance().blackListStatus(chat, l));
        ComBlackListActivity blocked = start(ComBlackListActivity.class, null);
        // the chat gone on the server meanwhile: the refusal is shown and the row stays for another try
        JSONObject row = backend.store.find("user_chat", "user_chat_id", chat);
        synchronized (backend.store) {
            backend.store.table("user_chat").remove(row);
        }
        tap(blocked.findViewById(R.id.favorite_list), R.id.delete_item);
        waitFor(() -> "没有这个聊天".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (backend.store) {
            backend.store.table("user_chat").add(row);
        }
        tap(blocked.findViewById(R.id.favorite_list), R.id.delete_item);
        waitFor(() -> backend.store.find("user_chat", "user_chat_id", chat).getIntValue("company_status") != 2);
    }

    /** Taps a view in the row showing the seeker once the list shows it. */
    private static void tap(RecyclerView list, int id) {
        waitFor(() -> row(list, "范蕾") != null);
        row(list, "范蕾").findViewById(id).performClick();
    }
}
