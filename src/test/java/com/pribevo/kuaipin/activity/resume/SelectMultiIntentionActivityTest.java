package com.pribevo.kuaipin.activity.resume;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.activity.user.IntentionActivity;
import com.pribevo.kuaipin.activity.user.UserIndexActivity;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** J12: several intentions picked after the resume, then listed, edited, added and deleted from the hub. */
@RunWith(RobolectricTestRunner.class)
public class SelectMultiIntentionActivityTest extends AppTestBase {

    @Test
    public void seekerPicksIntentionsThenEditsAddsAndDeletesThem() {
        logIn(0, "13800001201");
        SelectMultiIntentionActivity m = start(SelectMultiIntentionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectMultiIntentionActivity.class));
        pick(m.findViewById(R.id.right_list_view), "Java开发");
        pick(m.findViewById(R.id.right_list_view), "前端开发");
        click(m, R.id.atb_action);
        waitFor(m::isFinishing);
        assertEquals(MapActivity.class.getName(), next(m).getComponent().getClassName());
        assertEquals("Java开发 全职, 前端开发 全职", intentions());

        UserIndexActivity hub = start(UserIndexActivity.class, null);
        click(hub, R.id.user_yixiang);
        IntentionActivity list = start(IntentionActivity.class, next(hub));
        RecyclerView rows = list.findViewById(R.id.intention_list);
        waitFor(() -> row(rows, "前端开发") != null);
        row(rows, "Java开发").findViewById(R.id.edit).performClick();
        SelectIntentionActivity edit = start(SelectIntentionActivity.class, next(list));
        pick(edit.findViewById(R.id.right_list_view), "测试工程师");
        click(edit, R.id.atb_action);
        waitFor(edit::isFinishing);
        click(list, R.id.atb_action);
        SelectIntentionActivity add = start(SelectIntentionActivity.class, next(list));
        click(add, R.id.jianzhi);
        pick(add.findViewById(R.id.right_list_view), "产品经理");
        click(add, R.id.atb_action);
        waitFor(add::isFinishing);
        assertEquals("测试工程师 全职, 前端开发 全职, 产品经理 兼职", intentions());

        row(rows, "前端开发").findViewById(R.id.delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor(() -> row(rows, "前端开发") == null);
        assertEquals("测试工程师 全职, 产品经理 兼职", intentions());
    }

    /** Taps a job of the catalogue menu once it has loaded. */
    private static void pick(RecyclerView jobs, String job) {
        waitFor(() -> row(jobs, job) != null);
        row(jobs, job).performClick();
    }

    /** The logged-in seeker's intentions as the backend keeps them: job and type. */
    private static String intentions() {
        StringBuilder out = new StringBuilder();
        for (JSONObject r : backend.store.table("intention")) {
            if (r.getIntValue("user_id") == UserManager.getUserID()) {
                out.append(out.length() == 0 ? "" : ", ").append(r.getString("job"))
                        .append(r.getIntValue("type") == 0 ? " 全职" : " 兼职");
            }
        }
        return out.toString();
    }
}
