/*
 * Plays interview invitations end to end across both accounts. The recruiter sends an interview
 * invite and an onboarding invite from the chat. The seeker has a refusal rejected by the server,
 * then accepts in her chat. The recruiter then sees the unread notice and the conversation on the
 * home list. The steps share state and must run in order: user() switches the logged-in account,
 * the backend store holds the company_invite rows the assertions read, and each network outage is
 * undone in a finally block so later steps reach the backend again.
 */
package com.pribevo.kuaipin.activity.im.com;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.SeekerTestBase;
import com.pribevo.kuaipin.activity.company.CompanyMainActivity;
import com.pribevo.kuaipin.activity.im.SystemMsgActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatTestBase;
import com.pribevo.kuaipin.activity.im.jg.ImageEvent;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ContentType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A recruiter invites, the seeker accepts in the chat; the recruiter's conversation list and notices. */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends ChatTestBase {

    @Test
    public void seekerAcceptsAnInterviewAndTheRecruiterSeesItInTheList() throws Exception {
        int seeker = user(0, "13900320001");
        int job = SeekerTestBase.postJob("13900320002", "成都邀约", "面点师", "5000", "7000");
        int recruiter = UserManager.getUserID();
        ChatJGActivity chat = openChat(seeker);
        // the new chat's job card names the post's work type
        waitFor(() -> {
            // The store is locked while it is streamed, because IM messages can be added to it
            // from another thread at the same moment.
            synchronized (backend.store) {
                return backend.store.table("im_messages").stream().anyMatch(m -> m.getString("content").contains("\"type\":\"全职\""));
            }
        });
        // Flag 9 opens the interview invite screen for a result. Its intent is kept so the result
        // can be handed back to the chat later.
        chat.onEventMainThread(new ImageEvent(9));
        Intent inviteIntent = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        InviteActivity invite = start(InviteActivity.class, inviteIntent);
        waitFor(() -> "面点师".equals(((TextView) invite.findViewById(R.id.yq_zw)).getText().toString()));
        click(invite, R.id.yq_shij);
        // Confirms the time picker's preselected time.
        lastDialog().findViewById(R.id.wp_ok).performClick();
        click(invite, R.id.yq_beiz);
        Intent remark = Shadows.shadowOf(invite).getNextStartedActivityForResult().intent;
        // Hands back a remark the way the remark screen would return it.
        Shadows.shadowOf(invite).receiveResult(remark, 813, new Intent().putExtra("title", "请带上简历"));
        click(invite, R.id.post_invite);
        waitFor(invite::isFinishing);
        // Robolectric does not route the invite screen's result to the chat, so it is passed back
        // by hand. The chat then sends the invitation message.
        Shadows.shadowOf(chat).receiveResult(inviteIntent, 814, Shadows.shadowOf(invite).getResultIntent());
        // A nonzero server message id shows that the IM send was acknowledged.
        waitFor(() -> list(chat).getLastMsg().getServerMessageId() != 0);
        assertEquals("请带上简历", backend.store.find("company_invite", "personal_user_id", seeker).getString("remark"));
        assertEquals(job, backend.store.find("company_invite", "personal_user_id", seeker).getIntValue("company_job_id"));

        // an onboarding invite without a remark: sent with the network down it fails with a notice, then goes
        chat.onEventMainThread(new ImageEvent(8));
        InviteActivity onboard = start(InviteActivity.class, Shadows.shadowOf(chat).getNextStartedActivityForResult().intent);
        waitFor(() -> "面点师".equals(((TextView) onboard.findViewById(R.id.yq_zw)).getText().toString()));
        network(false);
        try {
            click(onboard, R.id.post_invite);
            waitFor(() -> "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
            // After the failed request the progress dialog must be closed, or the second tap below
            // could not go through.
            assertFalse(((Dialog) get(onboard, "customDialog")).isShowing());
        } finally {
            network(true);
        }
        click(onboard, R.id.post_invite);
        waitFor(onboard::isFinishing);
        synchronized (backend.store) {
            // Type 2 is the onboarding invite sent without a remark, so its stored remark is
            // empty.
            assertEquals("", backend.store.table("company_invite").stream().filter(i -> i.getIntValue("type") == 2)
                    .findFirst().get().getString("remark"));
        }

        chat.finish();
        user(0, "13900320001");
        ChatJGActivity seekerChat = openChat(recruiter);
        // The last message is the onboarding invitation, a custom-content message carrying the
        // accept and refuse buttons used below.
        int at = list(seekerChat).getCount() - 1;
        assertEquals(ContentType.custom, list(seekerChat).getMessage(at).getContentType());
        // a refusal the server does not take (the invitation is gone there): its message, and the buttons ask again
        JSONObject gone = backend.store.find("company_invite", "personal_user_id", seeker);
        synchronized (backend.store) {
            // With the row gone, the server rejects the refusal and returns its not-found message.
            backend.store.table("company_invite").remove(gone);
        }
        ListView chatList = seekerChat.findViewById(R.id.lv_chat);
        // The row is taken from the laid-out list rather than built fresh, so its text shows what
        // the adapter rebinds after the server answers.
        View shown = shownRow(chatList, at);
        waitFor(() -> "拒绝".equals(((TextView) shown.findViewById(R.id.yq_refuse)).getText().toString()));
        shown.findViewById(R.id.yq_refuse).performClick();
        waitFor(() -> "没有这个邀请".equals(ShadowToast.getTextOfLatestToast()));
        // The row is laid out again on every check, because the adapter may rebuild it. Both
        // buttons must be offered again after the failure.
        waitFor(() -> {
            View again = shownRow(chatList, at);
            return "拒绝".equals(((TextView) again.findViewById(R.id.yq_refuse)).getText().toString())
                    && again.findViewById(R.id.yq_accept).getVisibility() == View.VISIBLE;
        });
        synchronized (backend.store) {
            // The same object is put back, so the server's later update lands on it and can be
            // read from gone directly.
            backend.store.table("company_invite").add(gone);
        }
        View row = list(seekerChat).getView(at, null, seekerChat.findViewById(R.id.lv_chat));
        row.findViewById(R.id.yq_accept).performClick();
        // The reply carries isYes "1" for an acceptance. The nonzero server id shows it was sent.
        waitFor(() -> "1".equals(list(seekerChat).getLastMsg().getContent().getStringExtras().get("isYes"))
                && list(seekerChat).getLastMsg().getServerMessageId() != 0);
        // Status 2 is what acceptance writes to the invitation row.
        assertEquals(2, gone.getIntValue("status"));
        TextView answer = list(seekerChat).getView(at, null, seekerChat.findViewById(R.id.lv_chat)).findViewById(R.id.yq_accept);
        waitFor(() -> "已接受".equals(answer.getText().toString()));

        seekerChat.finish();
        user(1, "13900320002");
        // The seeker's reply must be in as unread before the home screen is built, so the badges
        // below show it.
        waitFor(() -> JMessageClient.getAllUnReadMsgCount() == 1);
        CompanyMainActivity home = start(CompanyMainActivity.class, new Intent());
        RecyclerView rows = home.findViewById(R.id.im_list);
        waitFor(() -> rows.getAdapter().getItemCount() >= 2);
        // The RecyclerView is not attached to a window here, so it is measured and laid out by
        // hand to create its child rows. A 1000 by 2000 area fits the notice header and the chat
        // row.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        View header = rows.getChildAt(0);
        // The notice header and the seeker's conversation each show one unread item.
        assertEquals("1", ((TextView) header.findViewById(R.id.unread_msg)).getText().toString());
        View chatRow = rows.getChildAt(1);
        assertEquals("1", ((TextView) chatRow.findViewById(R.id.unread_msg)).getText().toString());
        // Pinning through the row's top button is checked through ImUtils against the seeker's IM
        // id.
        chatRow.findViewById(R.id.top_item).performClick();
        assertTrue(ImUtils.isTop(UserManager.getTargetJGID(seeker)));
        ((ViewGroup) header).getChildAt(0).performClick();
        Intent opened = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(SystemMsgActivity.class.getName(), opened.getComponent().getClassName());
        SystemMsgActivity notices = start(SystemMsgActivity.class, opened);
        RecyclerView noticeRows = notices.findViewById(R.id.system_msg_list);
        // The notice list fills asynchronously, so the adapter may still be null at first.
        waitFor(() -> noticeRows.getAdapter() != null && noticeRows.getAdapter().getItemCount() == 1);
        ShadowLooper.idleMainLooper();
        // pulled to refresh with the network down: the spinner stops with a notice, the old row goes
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(1, noticeRows.getChildCount());
        SwipeRefreshLayout swipe = notices.findViewById(R.id.system_swipe_chat);
        network(false);
        try {
            // Reset so the wait below matches only the toast raised by this refresh.
            ShadowToast.reset();
            notices.onRefresh();
            waitFor(() -> !swipe.isRefreshing() && "网络请求失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            network(true);
        }
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Each remaining notice row is tapped to mark it read.
        for (int i = 0; i < noticeRows.getChildCount(); i++) {
            noticeRows.getChildAt(i).findViewById(R.id.system_msg).performClick();
        }
        // Laid out again so row 1 is the current conversation row. Deleting it leaves no
        // conversations.
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(1).findViewById(R.id.delete_item).performClick();
        assertEquals(0, JMessageClient.getConversationList().size());
    }

    /** The chat list's row of a message as the screen lays it out. */
    private static View shownRow(ListView rows, int position) {
        // ListView children are only the visible rows, plus any headers. The child index therefore
        // adds the header count and subtracts the first visible position. For example, position 5
        // with one header and first visible 0 gives child 6.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1000, 2000);
        return rows.getChildAt(position + rows.getHeaderViewsCount() - rows.getFirstVisiblePosition());
    }
}
