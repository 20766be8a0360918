/*
 * Walks a seeker's resume from the first login to a saved record and back through an edit. A
 * @Before seeds the cached region lists that the address picker reads. The main test fills every
 * field through the real sub-screens. One-field editors and the education editor are started from
 * the recorded for-result intent, and their results are fed back with receiveResult; wheel and
 * list dialogs are answered through ShadowDialog. It then checks the stored resume row and reopens
 * the form from UserIndexActivity to change it. The other tests cover a form with no name and a
 * failing options request.
 */
package com.pribevo.kuaipin.activity.resume;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.user.UserIndexActivity;
import com.pribevo.kuaipin.utils.SpUtils;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A new seeker's resume, from login through the form and its editors, then updated from the hub. */
@RunWith(RobolectricTestRunner.class)
public class EditResumeActivityTest extends AppTestBase {

    /** The province and city lists WelcomeActivity caches for the address picker. */
    @Before
    public void regions() {
        // Only province 1 with city 1 exists, so the address wheel opens on that pair and the
        // native city saved is 北京市.
        SpUtils.setStr("prov_list_json", "[{\"prov_id\":1,\"prov\":\"北京市\"}]");
        SpUtils.setStr("city_list_prov_1", "[{\"city_id\":1,\"city\":\"北京市\"}]");
    }

    @Test
    public void newSeekerSavesTheResumeGoesOnToIntentionsAndUpdatesIt() throws Exception {
        // For a new seeker, the intent logIn answers is the one that starts this form.
        EditResumeActivity a = start(EditResumeActivity.class, logIn(0, "13800001101"));
        // Waiting for mUpImgBean ensures the form holds the upload's answer before anything is
        // saved.
        pickHead(a);
        ImageView headImg = a.findViewById(R.id.headImg);
        // xUtils shows a decoded picture as its ReusableBitmapDrawable (not public); the loading
        // and failure images are other drawables.
        waitFor(() -> headImg.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));
        click(a, R.id.user_name);
        edit(a, "张三");
        click(a, R.id.birthday);
        dialogOk();
        click(a, R.id.resume_sex_layout);
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_male).performClick();
        click(a, R.id.resume_address_layout);
        dialogOk();
        ViewGroup tags = a.findViewById(R.id.id_flowlayout);
        // The first chip starts a one-field editor; the text typed there, 能吃苦, ends up among the
        // saved tags.
        tags.getChildAt(0).performClick();
        edit(a, "能吃苦");
        click(a, R.id.rl_job_length);
        // Choosing 1-3年 sets the job length, and the tags assertion below shows it is added as a
        // tag as well.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.list), "1-3年").performClick();
        click(a, R.id.rl_education);
        // The education editor is started for a result, so the test runs it itself and hands its
        // result back.
        ShadowActivity.IntentForResult academic = shadowOf(a).getNextStartedActivityForResult();
        AcademicEditorActivity e = start(AcademicEditorActivity.class, academic.intent);
        click(e, R.id.rl_education);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.list), "本科").performClick();
        click(e, R.id.sxsj_layout);
        NumberPicker year = (NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wp_box)).getChildAt(0);
        // Four years before the opened value; setValue alone does not call the change listener, so
        // the listener is fired by hand with the old and new values.
        year.setValue(year.getValue() - 4);
        shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue() + 4, year.getValue());
        dialogOk();
        // The start date is read back from the editor rather than computed, and compared with the
        // stored school_starttime.
        String entered = ((TextView) e.findViewById(R.id.rx_text)).getText().toString();
        click(e, R.id.atb_action);
        shadowOf(a).receiveResult(academic.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
        // The picked options become tags without moving the one already selected.
        tags.getChildAt(1).performClick();
        click(a, R.id.resume_open_more);
        ((ViewGroup) a.findViewById(R.id.com_flowlayout)).getChildAt(0).performClick();
        edit(a, "团队好");
        // Picked after the birthday, the job's start date may be today.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        click(a, R.id.job_time_layout);
        dialogOk();
        assertEquals(today, ((TextView) a.findViewById(R.id.job_time_text)).getText().toString());
        click(a, R.id.atb_action);
        waitFor(a::isFinishing);
        // Saving finishes the form and moves on to choosing job intentions.
        assertEquals(SelectMultiIntentionActivity.class.getName(), next(a).getComponent().getClassName());

        JSONObject row = backend.store.find("resume", "user_id", UserManager.getUserID());
        assertEquals("张三", row.getString("username"));
        // The birthday wheel was confirmed at the value it opened on, which saves as 2000-01-01.
        assertEquals("2000-01-01", row.getString("birth_date"));
        // The resume phone is never typed in; it is the login number.
        assertEquals("13800001101", row.getString("resume_phone"));
        assertEquals("北京市", row.getString("native_city"));
        assertEquals("1-3年", row.getString("job_year"));
        assertEquals("本科", row.getString("education"));
        // Tags are compared as sets, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("能吃苦", "1-3年")), new HashSet<>(row.getJSONArray("tags").toJavaList(String.class)));
        assertEquals(entered, row.getString("school_starttime"));
        assertEquals("[\"团队好\"]", row.getJSONArray("last_company_tags").toJSONString());
        assertEquals(today, row.getString("last_starttime"));
        String head = row.getString("head");
        // The last path segment of the stored head URL must name a file the backend received.
        assertTrue(backend.store.files.containsKey(head.substring(head.lastIndexOf('/') + 1)));

        // The second half edits the saved resume, reached from the user hub.
        UserIndexActivity hub = start(UserIndexActivity.class, null);
        click(hub, R.id.user_qita_jianli);
        EditResumeActivity u = start(EditResumeActivity.class, next(hub));
        TextView name = u.findViewById(R.id.user_name_text);
        waitFor(() -> "张三".equals(name.getText().toString()));
        assertEquals("本科", ((TextView) u.findViewById(R.id.education_text)).getText().toString());
        // Opened again after saving it unchanged, the education editor still shows the degree.
        for (int i = 0; i < 2; i++) {
            click(u, R.id.rl_education);
            ShadowActivity.IntentForResult again = shadowOf(u).getNextStartedActivityForResult();
            AcademicEditorActivity school = start(AcademicEditorActivity.class, again.intent);
            assertEquals("本科", ((TextView) school.findViewById(R.id.education_text)).getText().toString());
            click(school, R.id.atb_action);
            shadowOf(u).receiveResult(again.intent, shadowOf(school).getResultCode(), shadowOf(school).getResultIntent());
        }
        // Given the saved dates, the editor takes a graduation date picked alone.
        click(u, R.id.rl_education);
        ShadowActivity.IntentForResult dates = shadowOf(u).getNextStartedActivityForResult();
        AcademicEditorActivity graduation = start(AcademicEditorActivity.class, dates.intent);
        click(graduation, R.id.bysj_layout);
        dialogOk();
        click(graduation, R.id.atb_action);
        shadowOf(u).receiveResult(dates.intent, shadowOf(graduation).getResultCode(), shadowOf(graduation).getResultIntent());
        click(u, R.id.user_name);
        edit(u, "张三丰");
        click(u, R.id.atb_action);
        waitFor(u::isFinishing);
        // The row read before this save is checked again, so these assertions see the backend's
        // current values; fields not touched keep the values from the first save.
        assertEquals("张三丰", row.getString("username"));
        assertEquals("北京市", row.getString("native_city"));
        assertEquals(head, row.getString("head"));
        assertEquals(entered, row.getString("school_starttime"));
        // The graduation wheel was confirmed where it opened, today.
        assertEquals(today, row.getString("school_endtime"));
    }

    @Test
    public void formWithoutNameIsRefused() throws Exception {
        EditResumeActivity a = start(EditResumeActivity.class, logIn(0, "13800001102"));
        pickHead(a);
        click(a, R.id.atb_action);
        // A form with no name is refused even though a head picture was uploaded.
        assertEquals("请先填写名字", ShadowToast.getTextOfLatestToast());
        // Null means no resume row was written for this user.
        assertNull(backend.store.find("resume", "user_id", UserManager.getUserID()));
    }

    /** Without the options (their request failed) the job length and degree lists say so instead of opening. */
    @Test
    public void optionsRefusedByTheServerLeaveTheListsClosed() throws Exception {
        // The real route is kept and put back in finally, so later tests get the normal options.
        Backend.Route real = route("/company_job/getSelect");
        backend.route("/company_job/getSelect", req -> {
            // Every options request fails with code 201, and its message reaches the user as a
            // toast.
            throw new Backend.Fail(201, "服务器繁忙");
        });
        try {
            EditResumeActivity a = start(EditResumeActivity.class, logIn(0, "13800001103"));
            waitFor(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            click(a, R.id.rl_job_length);
            assertEquals("数据初始化失败", ShadowToast.getTextOfLatestToast());
            // Clearing toasts means the next toast must come from the degree list.
            ShadowToast.reset();
            click(a, R.id.rl_education);
            AcademicEditorActivity e = start(AcademicEditorActivity.class, shadowOf(a).getNextStartedActivityForResult().intent);
            click(e, R.id.rl_education);
            assertEquals("数据初始化失败", ShadowToast.getTextOfLatestToast());
        } finally {
            backend.route("/company_job/getSelect", real);
        }
    }

    /** Taps the head, answers the picker with a picture file and waits until the upload's answer reached the form. */
    private static void pickHead(EditResumeActivity a) throws Exception {
        // A 40x40 PNG written to the cache directory serves as the picked picture.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file count before the tap lets the wait detect the new upload.
        int uploads = backend.store.files.size();
        click(a, R.id.headImg);
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        // The picker answers RESULT_OK with the file's URI, as a gallery would.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        waitFor(() -> backend.store.files.size() > uploads);
        waitFor(() -> get(a, "mUpImgBean") != null);
    }

    /** Types text into the one-field editor the screen just opened and hands its answer back. */
    private static void edit(Activity a, String text) {
        // The text is set in both the single-line and the multi-line field, then the editor saves
        // and its result goes back to the screen that opened it.
        ShadowActivity.IntentForResult opened = shadowOf(a).getNextStartedActivityForResult();
        EditInfoActivity e = start(EditInfoActivity.class, opened.intent);
        ((EditText) e.findViewById(R.id.single_edit_info)).setText(text);
        ((EditText) e.findViewById(R.id.edit_info)).setText(text);
        click(e, R.id.atb_action);
        shadowOf(a).receiveResult(opened.intent, shadowOf(e).getResultCode(), shadowOf(e).getResultIntent());
    }

    /** Confirms the wheel picker (date or address) at the value it opened on. */
    private static void dialogOk() {
        // Used for the date and address wheels; the test leaves each one where it opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.wp_ok).performClick();
    }
}
