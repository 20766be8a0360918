/*
 * Walks a recruiter from the swipe deck to a candidate's resume screen against the in-process
 * backend. It then checks that favouriting and unfavouriting change the backend's resume_intention
 * rows, and that the chat button starts the chat screen with the seeker's id.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** A candidate's resume opened from the card: favourite, unfavourite, chat. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest extends RecruiterTestBase {

    @Test
    public void recruiterReadsFavouritesAndUnfavouritesAResumeAndOpensTheChat() {
        // The post and the seeker's wish both use catalogue job 14, which puts the seeker's card
        // in this recruiter's deck. Education id 3 is what the education line asserted below
        // shows.
        recruiter("13900240001", 14);
        int ed = seeker("13900240002", "爱德", 1, 3, 14);
        CompanyMainActivity main = start(CompanyMainActivity.class, logIn(1, "13900240001"));
        waitFor(() -> main.mSwipeFlingView.getChildCount() > 0);
        // The last child is clicked because it is the card drawn on top of the fling view's stack.
        main.mSwipeFlingView.getChildAt(main.mSwipeFlingView.getChildCount() - 1).performClick();
        UserInfoActivity a = start(UserInfoActivity.class, next(main));
        waitFor(() -> "爱德".equals(((TextView) a.findViewById(R.id.card_mingzi)).getText().toString()));
        // Collapsing runs of spaces keeps the layout's padding inside the label from breaking the
        // match.
        assertEquals("学 历:本科", ((TextView) a.findViewById(R.id.job_xl)).getText().toString().replaceAll(" +", " "));

        click(a, R.id.favorite_layout);
        // Each tap on the favourite layout toggles the favourite. The first tap adds one type-3
        // row and the second removes it, so the count goes 1 then 0.
        waitFor(() -> favourites(ed) == 1 && "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        click(a, R.id.favorite_layout);
        waitFor(() -> favourites(ed) == 0);
        click(a, R.id.btn_put_resume);
        Intent chat = next(a);
        assertEquals(ChatJGActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(ed, chat.getIntExtra("id", 0));
    }

    /**
     * Counts only type-3 intention rows for this seeker. A type-1 like, as RecruiterTestBase.like
     * sends, is not counted.
     */
    private static long favourites(int seeker) {
        return backend.store.table("resume_intention").stream()
                .filter(r -> r.getIntValue("type") == 3 && r.getIntValue("personal_user_id") == seeker).count();
    }
}
