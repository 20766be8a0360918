package com.pribevo.kuaipin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatTestBase;
import com.pribevo.kuaipin.activity.resume.SelectMultiIntentionActivity;
import com.pribevo.kuaipin.adapter.CardsAdapter;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.ImUtils;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.xutils.x;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import android.support.v7.widget.RecyclerView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job cards by city and filter menu; card report, swipes and the match sent over IM; 206 without intentions. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends SeekerTestBase {

    /**
     * The deck draws its last child on top, so that child is the current card; an empty deck gives
     * an empty string, so name comparisons in waits never meet null.
     */
    private static String topCard(MainActivity a) {
        ViewGroup deck = a.findViewById(R.id.card);
        return deck.getChildCount() == 0 ? ""
                : ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.card_zhiwei)).getText().toString();
    }

    /** Taps a bottom button and lets the card fly. */
    private static void tap(MainActivity a, int button) {
        // A bottom button starts the card's fling, and 400 ms on the looper lets the animation end
        // and its swipe callback run.
        click(a, button);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    /**
     * Looks up the job_intention row for this post; the tests take null to mean no swipe has been
     * recorded yet.
     */
    private static JSONObject intention(int companyJobId) {
        return backend.store.find("job_intention", "company_job_id", companyJobId);
    }

    @Test
    public void postedJobShowsInItsCityAndTheSalaryMenuFiltersIt() {
        // The seeker logs in after the post, so the screen runs as the seeker.
        postJob("13812100001", "成都云软", "Java工程师甲", "5000", "8000");
        seeker("13812100002", true);
        MainActivity a = start(MainActivity.class, null);
        waitFor(() -> topCard(a).equals("Java工程师甲"));

        // In the menu, child 0 holds the tab buttons and child 2 holds the opened panels; tapping
        // the second tab opens the salary panel.
        ViewGroup menu = a.findViewById(R.id.top_menu);
        ((ViewGroup) menu.getChildAt(0)).getChildAt(1).performClick();
        ViewGroup wage = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.getChildAt(2)).getChildAt(1)).getChildAt(1);
        // Idling lets the panel open and its option list bind before view holders are looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView options = wage.findViewById(R.id.list_view);
        assertEquals(5, options.getAdapter().getItemCount()); // 不限 once, then the four ranges
        // This picks the last salary range; the wait after it expects the 5000 to 8000 job to
        // leave the top of the deck.
        options.findViewHolderForAdapterPosition(4).itemView.performClick();
        wage.findViewById(R.id.determine).performClick();
        waitFor(() -> !topCard(a).equals("Java工程师甲"));

        // No job was posted in city 99 (posts go to CITY), so a fresh screen there finds no cards
        // and shows the empty card.
        UserManager.indexUserCityId("99");
        Intent im = new Intent("pribevo.xxxlu.im");
        // The number of IM receivers before this screen registers is the baseline that destroy()
        // must bring the count back to.
        int receivers = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(im).size();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity elsewhere = screen.get();
        waitFor(() -> elsewhere.findViewById(R.id.card_null).getVisibility() == View.VISIBLE);
        // the empty card is as tall as the screen leaves for cards
        assertEquals(AAMethod.getCardHeight(elsewhere), elsewhere.findViewById(R.id.card_null).getLayoutParams().height);
        // closed, it no longer takes the IM broadcasts
        screen.destroy();
        assertEquals(receivers, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(im).size());
    }

    @Test
    public void swipesAreRecordedAndAMutualLikeSendsTheJobCardToTheCompany() throws Exception {
        JSONObject resume = seeker("13812100003", true);
        int resumeId = resume.getIntValue("resume_id");
        // the company's like goes to its first post of the job; the seeker likes the later one
        postJob("13812100004", "成都蓝海", "Java工程师乙", "6000", "9000");
        int job = postJob("13812100004", "成都蓝海", "Java工程师乙", "6000", "9000");
        // Read while the recruiter is still logged in, because getUserID answers for the current
        // user and the next login replaces it.
        int companyUserId = UserManager.getUserID();
        Map<String, String> like = new HashMap<>();
        like.put("resume_id", String.valueOf(resumeId));
        like.put("job_id", "1");
        like.put("type", "1");
        // The company's like is keyed by resume, job category 1 and type 1, so the seeker's later
        // like makes a mutual match.
        call(l -> DataInterface.getInstance().comIntention(like, l));
        logIn(0, "13812100003");
        // The browsing city is set again after the login so the deck loads CITY's posts.
        UserManager.indexUserCityId(CITY);
        MainActivity a = start(MainActivity.class, null);
        waitFor(() -> topCard(a).equals("Java工程师乙"));

        ViewGroup deck = a.findViewById(R.id.card);
        deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.card_more).performClick();
        // The card's more button opens a popup window, and its report item opens the report
        // DialogFragment.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_more_report).performClick();
        // Idling commits the fragment transaction so the dialog can be found by its tag.
        ShadowLooper.idleMainLooper();
        Dialog report = ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView")).getDialog();
        ((EditText) report.findViewById(R.id.report_msg)).setText("虚假职位");
        report.findViewById(R.id.report_put).performClick();
        waitFor(() -> backend.store.find("report", "company_job_id", job) != null);

        tap(a, R.id.sfb_super_like);
        waitFor(() -> intention(job) != null);
        // A super like is stored with type 3.
        assertEquals(3, intention(job).getIntValue("type"));
        tap(a, R.id.sfb_come_back);
        assertEquals("Java工程师乙", topCard(a));
        tap(a, R.id.sfb_unlike);
        // anyMatch is needed here because the earlier type 3 row for the same post is still in the
        // table, and find would return that one.
        waitFor(() -> backend.store.table("job_intention").stream().anyMatch(r -> r.getIntValue("company_job_id") == job && r.getIntValue("type") == 2));
        tap(a, R.id.sfb_come_back);
        // Liking after the company's like sends an IM command to the company account that carries
        // the company_job_id.
        tap(a, R.id.sfb_like);
        String company = UserManager.getTargetJGID(companyUserId);
        // A one-element array lets the lambda hand the matching event out, since lambdas can only
        // capture effectively final locals.
        JSONObject[] command = new JSONObject[1];
        waitFor(() -> {
            // Backend threads append to these tables while the test streams them, so reads hold
            // the store's lock.
            synchronized (backend.store) {
                return (command[0] = backend.store.table("im_events").stream().filter(e -> company.equals(e.getString("owner"))
                        && String.valueOf(e.getString("text")).contains("\"company_job_id\":\"" + job + "\"")).findFirst().orElse(null)) != null;
            }
        });

        // the company's app, online, takes that command: the job card goes to the seeker, the match is acknowledged
        logIn(1, "13812100004");
        // The command only reaches the company's app once that account is logged into IM.
        waitFor(() -> ChatTestBase.loggedIntoIm(companyUserId));
        int seekerId = resume.getIntValue("user_id");
        // Delivers the captured command text to the company account as if sent by the seeker.
        ChatTestBase.im(seekerId, "command", "target", company, "kind", "cmd", "online", "0", "text", command[0].getString("text"));
        waitFor(() -> {
            synchronized (backend.store) {
                // Done when the seeker's IM target has a message with first_job_info and the
                // resume_intention row is marked pushed.
                return backend.store.table("im_messages").stream().anyMatch(m -> UserManager.getTargetJGID(seekerId).equals(m.getString("target"))
                        && m.getString("content").contains("first_job_info"))
                        && backend.store.find("resume_intention", "resume_id", resumeId).getIntValue("pushed") == 1;
            }
        });
    }

    /** On the seeker's side: a recruiter's message counted, the chat opened, pinned and deleted. */
    @Test
    public void conversationListCountsOpensPinsAndDeletes() throws Exception {
        logIn(1, "13310290001");
        // The recruiter's id is kept before the seeker's login replaces the current user.
        int recruiter = UserManager.getUserID();
        seeker("13310290002", false);
        waitFor(() -> ChatTestBase.loggedIntoIm(UserManager.getUserID()));
        ChatTestBase.im(recruiter, "send", "target", UserManager.getTargetJGID(UserManager.getUserID()), "content",
                new TextContent("明天来面试").toJson());
        // The unread count must reach 1 before the screen opens, so the row shows it from its
        // first load.
        waitFor(() -> JMessageClient.getAllUnReadMsgCount() == 1);
        MainActivity a = start(MainActivity.class, null);
        RecyclerView rows = a.findViewById(R.id.im_list);
        waitFor(() -> row(rows, "明天来面试") != null);
        assertEquals("1", ((TextView) row(rows, "明天来面试").findViewById(R.id.unread_msg)).getText().toString());
        row(rows, "明天来面试").findViewById(R.id.item_root).performClick();
        // Tapping the row starts the chat with the recruiter's user id as its id extra.
        assertEquals(recruiter, Shadows.shadowOf(a).getNextStartedActivity().getIntExtra("id", 0));
        row(rows, "明天来面试").findViewById(R.id.top_item).performClick();
        assertTrue(ImUtils.isTop(UserManager.getTargetJGID(recruiter)));
        row(rows, "明天来面试").findViewById(R.id.delete_item).performClick();
        // Deleting removes the conversation locally at once, with no wait.
        assertEquals(0, JMessageClient.getConversationList().size());
        // and it stays away at the next login
        String me = UserManager.getTargetJGID(UserManager.getUserID());
        // The server records a cleared time on the seeker's conversation entry, and that record is
        // what keeps the chat away on the next login.
        waitFor(() -> backend.store.find("im_convs", "owner", me).getLongValue("cleared") > 0);
        JMessageClient.logout();
        logIn(0, "13310290002");
        waitFor(() -> ChatTestBase.loggedIntoIm(UserManager.getUserID()));
        // After logging out and back in, the conversation list is still empty.
        assertEquals(0, JMessageClient.getConversationList().size());
    }

    /** From a card: the job shared to WeChat once, with the company's picture; the next card's requirements. */
    @Test
    public void aCardIsSharedOnceAndTheNextCardShowsOnlyItsOwnRequirements() throws Exception {
        postJob("13812100007", "成都青松", "Java工程师卯", "4000", "6000");
        // Two extra posts are queued first; the test expects the last posted job on top and the
        // one posted before it next.
        postJob("13812100007", "成都青松", "Java工程师卯", "4000", "6000");
        int bare = postJob("13812100007", "成都青松", "Java工程师辰", "4000", "6000");
        int shared = postJob("13812100007", "成都青松", "Java工程师癸", "4000", "6000");
        // Emptying the require list makes the job whose requirements are checked after the swipe
        // carry none.
        backend.store.find("company_job", "company_job_id", bare).put("require", new JSONArray());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.store.files.put("qingsong.png", png.toByteArray());
        // The company's head picture becomes a real 40 by 40 PNG that the backend serves from its
        // URL.
        backend.store.find("company", "user_id", UserManager.getUserID()).put("head", backend.fileUrl("qingsong.png"));
        seeker("13812100008", true);
        // each share is named by the image callback that sent it: onSuccess shares the loaded picture
        List<String> sent = new ArrayList<>();
        // The proxy records, for each sendReq, the method name of the first CardsAdapter inner
        // class frame on the stack; every other call returns null.
        BaseApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(Arrays.stream(new Throwable().getStackTrace())
                        .filter(f -> f.getClassName().startsWith(CardsAdapter.class.getName() + "$"))
                        .map(StackTraceElement::getMethodName).findFirst().orElse("?")) : null);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = screen.get();
        waitFor(() -> topCard(a).equals("Java工程师癸"));

        ViewGroup deck = a.findViewById(R.id.card);
        View card = deck.getChildAt(deck.getChildCount() - 1);
        ImageView head = card.findViewById(R.id.card_headImg);
        // Waiting for the loaded bitmap drawable, not the placeholder, makes the share start from
        // an image that has already loaded.
        waitFor(() -> head.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));
        card.findViewById(R.id.card_more).performClick();
        x.Ext.setDebug(true); // an exception in an image callback then fails the test with its cause
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_more_share).performClick();
        waitFor(() -> !sent.isEmpty());
        // A further second on the looper gives any second share time to show up before the count
        // is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("[onSuccess]", sent.toString());
        x.Ext.setDebug(false);
        // WeChat reports the share back; the job counts it
        a.sendBroadcast(new Intent("top.xxxlu.share").setPackage(a.getPackageName()));
        waitFor(() -> backend.store.find("company_job", "company_job_id", shared).getIntValue("share_count") == 1);

        tap(a, R.id.sfb_unlike);
        assertEquals("Java工程师辰", topCard(a));
        assertEquals("", ((TextView) deck.getChildAt(deck.getChildCount() - 1).findViewById(R.id.gangweiyaoqiu_text)).getText().toString());
        // A full teardown must unregister the share receiver.
        screen.pause().stop().destroy();
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("top.xxxlu.share")).isEmpty());
    }

    @Test
    public void swipingWithoutIntentionsAsksForOneFromTheFifthRefusal() {
        postJob("13812100005", "成都小鹿", "Java工程师丙", "4000", "6000");
        // Without an intention, the backend refuses each swipe with 206.
        seeker("13812100006", false);
        MainActivity a = start(MainActivity.class, null);
        waitFor(() -> topCard(a).equals("Java工程师丙"));
        // Five refusals, each followed by come back so the same card stays on top.
        for (int i = 0; i < 5; i++) {
            tap(a, R.id.sfb_unlike);
            tap(a, R.id.sfb_come_back);
        }
        waitFor(() -> a.mDefiniteDialog != null && a.mDefiniteDialog.isShowing());
        TextView msg = a.mDefiniteDialog.findViewById(R.id.msg);
        assertEquals("当前操作需要添加意向", msg.getText().toString());
        // Confirming opens intention selection and finishes the card screen.
        a.mDefiniteDialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(SelectMultiIntentionActivity.class.getName(), next(a).getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
