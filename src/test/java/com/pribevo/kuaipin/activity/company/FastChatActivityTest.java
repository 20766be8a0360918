/*
 * Tests the chat's quick replies and automatic replies end to end. From the recruiter's chat menu,
 * the quick-reply screen adds a reply, edits it and adds and deletes a second one. The kept reply
 * is then sent into the chat through the activity result the chat receives. The automatic-reply
 * screen adds a reply and marks it in use. Finally the seeker logs in, sees the quick reply as the
 * last message and sends a text, and the automatic reply arrives as an AuMsg. put is the one way
 * text enters the add/edit dialog; it opens the dialog from the title action unless it is already
 * on screen.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.activity.im.jg.ChatTestBase;
import com.pribevo.kuaipin.base.BaseFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import cn.jpush.im.android.api.content.TextContent;

import static org.junit.Assert.assertEquals;

/** Quick replies kept and one sent into the chat; the automatic reply in use answers the seeker. */
@RunWith(RobolectricTestRunner.class)
public class FastChatActivityTest extends ChatTestBase {

    @Test
    public void quickReplyGoesIntoTheChatAndTheAutomaticReplyAnswersTheSeeker() throws Exception {
        int seeker = user(0, "13900280001");
        user(1, "13900280002");
        // The type-1 account made last is the one whose chat opens, talking to the seeker.
        ChatJGActivity chat = openChat(seeker);

        menu(chat, R.id.chat_user_fast);
        // This screen is started for a result, so its intent is kept for handing the result back
        // to the chat below.
        Intent fastIntent = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        FastChatActivity fast = start(FastChatActivity.class, fastIntent);
        RecyclerView rows = fast.findViewById(R.id.auto_chat_list);
        put(fast, "你好");
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The edit button opens the dialog on the existing row, so the next put changes that reply
        // instead of adding one, and the count stays at one.
        row(rows, "你好").findViewById(R.id.btn_edit).performClick();
        put(fast, "您好，方便聊聊吗");
        waitFor(() -> backend.store.find("used_msg", "msg", "您好，方便聊聊吗") != null);
        put(fast, "再见");
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // 再见 brings the count to two, and deleting it brings it back to one.
        row(rows, "再见").findViewById(R.id.btn_dele).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        row(rows, "您好，方便聊聊吗").findViewById(R.id.msg_layout).performClick();
        ((BaseFragmentActivity) fast).mDefiniteDialog.findViewById(R.id.btn_ok).performClick();
        // Code 821 goes back to the chat with the quick-reply screen's result intent.
        Shadows.shadowOf(chat).receiveResult(fastIntent, 821, Shadows.shadowOf(fast).getResultIntent());
        // A nonzero server message id shows the quick reply was actually sent, not only added to
        // the list.
        waitFor(() -> list(chat).getLastMsg() != null && list(chat).getLastMsg().getServerMessageId() != 0);
        assertEquals("您好，方便聊聊吗", ((TextContent) list(chat).getLastMsg().getContent()).getText());

        menu(chat, R.id.chat_user_au);
        AutoChatActivity auto = start(AutoChatActivity.class, Shadows.shadowOf(chat).getNextStartedActivity());
        RecyclerView autoRows = auto.findViewById(R.id.auto_chat_list);
        put(auto, "稍后回复您");
        waitFor(() -> autoRows.getAdapter().getItemCount() == 1);
        ((android.view.ViewGroup) row(autoRows, "稍后回复您")).getChildAt(0).performClick();
        waitFor(() -> backend.store.find("automatic_msg", "status", 1) != null);

        // The recruiter's user id is taken from the stored automatic-reply row, so the seeker can
        // open the chat toward that account.
        int recruiter = backend.store.find("automatic_msg", "status", 1).getIntValue("company_user_id");
        chat.finish();
        // The seeker logs in again under the same phone before opening the chat from the seeker's
        // side.
        user(0, "13900280001");
        ChatJGActivity seekerChat = openChat(recruiter);
        assertEquals("您好，方便聊聊吗", ((TextContent) list(seekerChat).getLastMsg().getContent()).getText());
        ((EditText) seekerChat.findViewById(R.id.et_chat)).setText("想了解一下");
        seekerChat.findViewById(R.id.btn_send).performClick();
        // The automatic reply arrives as an AuMsg rather than a plain message.
        waitFor(() -> list(seekerChat).getLastMsg() instanceof com.pribevo.kuaipin.activity.im.jg.AuMsg);
        assertEquals("稍后回复您", ((TextContent) list(seekerChat).getLastMsg().getContent()).getText());
    }

    /** Types into the add/edit dialog the title action or the edit button opened, and confirms. */
    private static void put(BaseFragmentActivity a, String text) {
        // Idling first lets a dialog opened by an earlier tap get attached. Otherwise the check
        // below would tap the title action and open a second one.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        if (a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView") == null
                || !a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView").isAdded()) {
            ((android.widget.TextView) get(get(a, "mTitleBar"), "mAction")).performClick();
        }
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ((EditText) dialogView(a, "DialogFragmentView").findViewById(R.id.aim_msg)).setText(text);
        dialogView(a, "DialogFragmentView").findViewById(R.id.aim_ok).performClick();
    }
}
