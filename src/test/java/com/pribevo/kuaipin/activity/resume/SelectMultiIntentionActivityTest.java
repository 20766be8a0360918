/*
 * Two tests drive the intention pickers against the in-process backend and check what is saved
 * through intentions(), which reads the backend's intention table for the current user. The first
 * test picks two jobs, checks the 805 result mode and then, starting from the user hub, edits,
 * adds and deletes intentions. Along the way it makes updateJob throw on both pickers and pages
 * the intention list. The second test switches the job type after a pick, checks which jobs the
 * single picker highlights and makes getJob fail. Each screen is opened from the intent its caller
 * started, as read by next(), so navigation follows the app's own intents.
 */
package com.pribevo.kuaipin.activity.resume;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.activity.user.IntentionActivity;
import com.pribevo.kuaipin.activity.user.UserIndexActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Several intentions picked after the resume, then listed, edited, added and deleted from the hub. */
@RunWith(RobolectricTestRunner.class)
public class SelectMultiIntentionActivityTest extends AppTestBase {

    @Test
    public void seekerPicksIntentionsThenEditsAddsAndDeletesThem() throws Exception {
        logIn(0, "13800001201");
        SelectMultiIntentionActivity m = start(SelectMultiIntentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class));
        pick(m.findViewById(R.id.right_list_view), "Java开发");
        pick(m.findViewById(R.id.right_list_view), "前端开发");
        // atb_action is the title bar's action; it saves both picks and moves the flow on to
        // MapActivity.
        click(m, R.id.atb_action);
        waitFor(m::isFinishing);
        assertEquals(MapActivity.class.getName(), next(m).getComponent().getClassName());
        // Neither pick switched the type, so both rows are stored with type 0, which intentions()
        // prints as 全职.
        assertEquals("Java开发 全职, 前端开发 全职", intentions());

        // Asked for an industry (805), the screen hands back the job chosen.
        SelectMultiIntentionActivity industry = start(SelectMultiIntentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class).putExtra("type", 805));
        pick(industry.findViewById(R.id.right_list_view), "前端开发");
        click(industry, R.id.atb_action);
        // In this mode the screen returns instead of saving: the result code echoes the request
        // type, and the extras carry the job name and its industry_id, here 2.
        assertEquals(805, shadowOf(industry).getResultCode());
        assertEquals("前端开发", shadowOf(industry).getResultIntent().getStringExtra("name"));
        assertEquals(2, shadowOf(industry).getResultIntent().getIntExtra("industry_id", 0));

        UserIndexActivity hub = start(UserIndexActivity.class, null);
        click(hub, R.id.user_yixiang);
        // The list is opened from the intent the hub started, not from one built here.
        IntentionActivity list = start(IntentionActivity.class, next(hub));
        RecyclerView rows = list.findViewById(R.id.intention_list);
        waitFor(() -> row(rows, "前端开发") != null);
        row(rows, "Java开发").findViewById(R.id.edit).performClick();
        Intent editing = next(list);
        SelectIntentionActivity edit = start(SelectIntentionActivity.class, editing);
        pick(edit.findViewById(R.id.right_list_view), "测试工程师");
        // An update the server cannot take closes the loading view with a message, here and on
        // the multiple choice screen, and the screen stays for another try.
        SelectMultiIntentionActivity multi = start(SelectMultiIntentionActivity.class, new Intent(editing).setClass(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class));
        pick(multi.findViewById(R.id.right_list_view), "测试工程师");
        // Kept so the finally block can restore updateJob for the saves that follow.
        Backend.Route real = route("/intention/updateJob");
        backend.route("/intention/updateJob", req -> {
            throw new IllegalStateException("后台不可用");
        });
        try {
            // Each screen must show a toast and close its loading dialog; the click on edit after
            // the restore only works because the screen stayed open.
            for (Activity screen : new Activity[]{edit, multi}) {
                ShadowToast.reset();
                click(screen, R.id.atb_action);
                waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
                assertFalse(ShadowDialog.getLatestDialog().isShowing());
            }
        } finally {
            backend.route("/intention/updateJob", real);
        }
        // With the real route back, the same unchanged pick now saves and the editor finishes.
        click(edit, R.id.atb_action);
        waitFor(edit::isFinishing);
        click(list, R.id.atb_action);
        SelectIntentionActivity add = start(SelectIntentionActivity.class, next(list));
        // jianzhi switches to part time, so 产品经理 is stored with a nonzero type and printed as 兼职.
        click(add, R.id.jianzhi);
        pick(add.findViewById(R.id.right_list_view), "产品经理");
        click(add, R.id.atb_action);
        waitFor(add::isFinishing);
        // 测试工程师 sits first, where Java开发 was, which shows the edit changed that row in place
        // rather than appending a new one.
        assertEquals("测试工程师 全职, 前端开发 全职, 产品经理 兼职", intentions());

        row(rows, "前端开发").findViewById(R.id.delete).performClick();
        // Deleting asks for confirmation; btn_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> row(rows, "前端开发") == null);
        assertEquals("测试工程师 全职, 产品经理 兼职", intentions());

        // Scrolled to the end of a full first page, the list adds the second page below it.
        call(l -> DataInterface.getInstance().addJob("5,6,7,8,9,10,11,12,13,14", "0", l));
        IntentionActivity all = start(IntentionActivity.class, new Intent(RuntimeEnvironment.getApplication(), IntentionActivity.class));
        RecyclerView allRows = all.findViewById(R.id.intention_list);
        waitFor(() -> row(allRows, "课程顾问") != null);
        // setScrollState is private in RecyclerView, so it is reached by reflection to deliver the
        // dragging-then-idle change a real drag would send to scroll listeners.
        Method state = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
        state.setAccessible(true);
        state.invoke(allRows, RecyclerView.SCROLL_STATE_DRAGGING);
        state.invoke(allRows, RecyclerView.SCROLL_STATE_IDLE);
        // 司机 only arrives with the second page; 测试工程师 still being present shows that the page was
        // added below the first, not swapped in.
        waitFor(() -> row(allRows, "司机") != null);
        assertNotNull(row(allRows, "测试工程师"));
    }

    /**
     * The job type switched after a pick drops it, on screen as in what 下一步 sends; the single
     * picker highlights the job it reports; a job list the server refuses ends its spinner.
     */
    @Test
    public void switchedJobTypeDropsPicksAndRefusedJobListStopsSpinning() throws Exception {
        logIn(0, "13800001202");
        SelectMultiIntentionActivity m = start(SelectMultiIntentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class));
        RecyclerView industries = m.findViewById(R.id.left_list_view);
        RecyclerView jobs = m.findViewById(R.id.right_list_view);
        // The industry column loads from the server, so it is awaited before any tap.
        waitFor(() -> row(industries, "餐饮/酒店") != null);
        row(industries, "餐饮/酒店").performClick();
        pick(jobs, "厨师");
        // Switching to part time after 厨师 was picked; Java开发 appearing shows the job column has
        // reloaded.
        click(m, R.id.jianzhi);
        waitFor(() -> row(jobs, "Java开发") != null);
        click(m, R.id.atb_action);
        // The pick was dropped by the switch, so 下一步 is refused and nothing is sent.
        assertEquals("请先选择意向", ShadowToast.getTextOfLatestToast());
        row(industries, "餐饮/酒店").performClick();
        waitFor(() -> row(jobs, "厨师") != null);
        // Back in the same industry, 厨师 is shown unchecked, so the drop holds on screen as well.
        assertFalse(((CheckedTextView) row(jobs, "厨师")).isChecked());
        pick(jobs, "服务员");
        click(m, R.id.atb_action);
        waitFor(m::isFinishing);
        // Only the job picked after the switch is saved, with the part-time type.
        assertEquals("服务员 兼职", intentions());

        SelectIntentionActivity one = start(SelectIntentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectIntentionActivity.class).putExtra("type", 805));
        RecyclerView left = one.findViewById(R.id.left_list_view);
        RecyclerView right = one.findViewById(R.id.right_list_view);
        pick(right, "前端开发");
        row(left, "餐饮/酒店").performClick();
        waitFor(() -> row(right, "服务员") != null);
        // After 前端开发 is picked and 餐饮/酒店 is opened, 服务员 shows checked and 厨师 does not.
        assertTrue(((CheckedTextView) row(right, "服务员")).isChecked());
        assertFalse(((CheckedTextView) row(right, "厨师")).isChecked());

        Backend.Route catalogue = route("/intention/getJob");
        backend.route("/intention/getJob", req -> {
            // getJob now answers with a failure status of 201 and a message.
            throw new Backend.Fail(201, "系统繁忙");
        });
        try {
            // The single picker already open and a fresh multi-choice picker each get the same
            // check.
            for (Activity a : new Activity[]{one, start(SelectMultiIntentionActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class))}) {
                RecyclerView list = a.findViewById(R.id.left_list_view);
                waitFor(() -> row(list, "零售/销售") != null);
                row(list, "零售/销售").performClick();
                // Both conditions together mean the spinner has stopped and its text has been
                // shown in its place.
                waitFor(() -> a.findViewById(R.id.progress_bar).getVisibility() == View.GONE
                        && a.findViewById(R.id.progress_text).getVisibility() == View.VISIBLE);
            }
        } finally {
            // Restored even if a check failed, because backend is shared by later tests.
            backend.route("/intention/getJob", catalogue);
        }
    }

    /** Taps a job of the catalogue menu once it has loaded. */
    private static void pick(RecyclerView jobs, String job) {
        // The job list fills from a server request, so the row may not exist yet when pick is
        // called.
        waitFor(() -> row(jobs, job) != null);
        row(jobs, job).performClick();
    }

    /** The logged-in seeker's intentions as the backend keeps them: job and type. */
    private static String intentions() {
        StringBuilder out = new StringBuilder();
        // Walks the table in stored order, so the string also shows whether an edit replaced a row
        // or appended one.
        for (JSONObject r : backend.store.table("intention")) {
            if (r.getIntValue("user_id") == UserManager.getUserID()) {
                // The separator is added only once something has been written; for rows Java开发
                // type 0 and 产品经理 type 1 the result is "Java开发 全职, 产品经理 兼职", and with no rows it
                // is an empty string.
                out.append(out.length() == 0 ? "" : ", ").append(r.getString("job"))
                        .append(r.getIntValue("type") == 0 ? " 全职" : " 兼职");
            }
        }
        return out.toString();
    }
}
