package com.pribevo.kuaipin.activity.company;

import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.widget.ComMenuMoreItem;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The recruiter's candidate cards: filters (chosen with the menu open, and one changed again before
 * the first answer), like, pass, favourite, come back, a match's job card; the screen's receiver
 * goes with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CompanyMainActivityTest extends RecruiterTestBase {

    @Test
    public void recruiterFiltersAndSwipesCardsAndAMatchSendsTheJobCard() {
        int job = recruiter("13900230001", 13);
        int ann = seeker("13900230002", "安娜", 2, 3, 13);
        like(job, 13);
        seeker("13900230003", "博文", 1, 2, 13);
        Intent opened = logIn(1, "13900230001");
        assertEquals(CompanyMainActivity.class.getName(), opened.getComponent().getClassName());
        CompanyMainActivity a = start(CompanyMainActivity.class, opened);
        waitFor(() -> "博文".equals(top(a)));

        swipe(a, R.id.sfb_unlike);
        waitFor(() -> "安娜".equals(top(a)) && rows(2) == 1);
        swipe(a, R.id.sfb_come_back);
        assertEquals("博文", top(a));
        swipe(a, R.id.sfb_super_like);
        waitFor(() -> "安娜".equals(top(a)) && rows(3) == 1);
        swipe(a, R.id.sfb_like);
        String annIm = UserManager.getTargetJGID(ann);
        waitFor(() -> backend.store.table("im_messages").stream().anyMatch(m -> annIm.equals(m.getString("target"))
                && m.getString("content").contains("first_job_info")));

        // 更多 → 学历 大专, at once 本科 (before 大专's answer) leaves 大卫 (大专) out; the slider's
        // left end is 不限, as the menu's first entry.
        seeker("13900230004", "陈晨", 2, 3, 13);
        seeker("13900230005", "大卫", 1, 2, 13);
        logIn(1, "13900230001");
        ActivityController<CompanyMainActivity> shown = Robolectric.buildActivity(CompanyMainActivity.class, opened).setup();
        CompanyMainActivity b = shown.get();
        waitFor(() -> "大卫".equals(top(b)));
        ((ViewGroup) b.top_menu.getChildAt(0)).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView education = b.findViewById(R.id.list_education);
        ViewGroup more = education;
        while (!(more instanceof ComMenuMoreItem)) {
            more = (ViewGroup) more.getParent();
        }
        education.findViewHolderForAdapterPosition(2).itemView.performClick();
        more.findViewById(R.id.determine).performClick();
        education.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        education.layout(0, 0, 1080, education.getMeasuredHeight());
        education.findViewHolderForAdapterPosition(3).itemView.performClick();
        more.findViewById(R.id.determine).performClick();
        waitFor(() -> "陈晨".equals(top(b)));
        SeekBar bar = b.card_null.findViewById(R.id.myCustomSeekBar);
        b.card_null.onProgressChanged(bar, 0, true);
        b.card_null.onStopTrackingTouch(bar);
        waitFor(() -> !cards(b).isEmpty());
        assertEquals("陈晨", top(b));

        // 学历 → 大专 → 确定, with the menu open as a user has it, shows 大卫's page-1 card.
        ((ViewGroup) b.top_menu.getChildAt(0)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        ViewGroup grade = (ViewGroup) ((ViewGroup) ((ViewGroup) b.top_menu.getChildAt(2)).getChildAt(1)).getChildAt(1);
        ((RecyclerView) grade.findViewById(R.id.list_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        grade.findViewById(R.id.determine).performClick();
        waitFor(() -> "大卫".equals(top(b)));

        long receivers = receivers();
        shown.destroy();
        assertEquals(receivers - 1, receivers());
    }

    /** The receivers registered on the app for the card screen's two actions. */
    private static long receivers() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("pribevo.xxxlu.im") && w.intentFilter.hasAction("xxxlu.report.close")).count();
    }

    /** A recruiter with no post and no intention: swipes fail with 206, the dialog comes at the 5th; the card's report and share. */
    @Test
    public void fifthFailedSwipeAsksForAnIntentionAndACardCanBeReportedAndShared() throws Exception {
        recruiter("13900231001", 0);
        seeker("13900231002", "葛蕾", 2, 1, 9);
        ActivityController<CompanyMainActivity> screen = Robolectric.buildActivity(CompanyMainActivity.class, logIn(1, "13900231001")).setup();
        CompanyMainActivity a = screen.get();
        waitFor(() -> top(a) != null);
        for (int i = 0; i < 5; i++) {
            swipe(a, R.id.sfb_unlike);
            swipe(a, R.id.sfb_come_back);
        }
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            TextView msg = d == null ? null : d.findViewById(R.id.msg);
            return msg != null && d.isShowing() && "当前操作需要添加意向".equals(msg.getText().toString());
        });
        ShadowDialog.getLatestDialog().dismiss();

        a.mSwipeFlingView.getChildAt(a.mSwipeFlingView.getChildCount() - 1).findViewById(R.id.card_more).performClick();
        Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_more_report).performClick();
        ShadowLooper.idleMainLooper();
        Fragment dialog = a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView");
        View report = dialog.getView();
        // a picture from the gallery: the host screen hands the picker's result on to the dialog, which uploads it
        RecyclerView images = report.findViewById(R.id.report_img_list);
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        File picture = png(a, "report.png", 40);
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, -1,
                new Intent().setData(Uri.fromFile(picture)));
        // 提交 sends only the uploads whose answer has reached the dialog
        waitFor(() -> !field(dialog, "imgUrl").isEmpty());
        // the picture taken out and two others picked instead: only their uploads are kept
        Object first = field(dialog, "imgUrl").get(0);
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gi_delete).performClick();
        ShadowLooper.idleMainLooper();
        images.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent two = new Intent();
        two.setClipData(new ClipData("pictures", new String[]{"image/png"}, new ClipData.Item(Uri.fromFile(png(a, "report2.png", 30)))));
        two.getClipData().addItem(new ClipData.Item(Uri.fromFile(png(a, "report3.png", 20))));
        Shadows.shadowOf(a).receiveResult(Shadows.shadowOf(a).getNextStartedActivityForResult().intent, -1, two);
        waitFor(() -> field(dialog, "imgUrl").size() == 2 && !field(dialog, "imgUrl").contains(first));
        // one of them taken out again: the report goes with the other alone
        ShadowLooper.idleMainLooper();
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gi_delete).performClick();
        byte[] kept = Files.readAllBytes(new File(((LocalMedia) field(dialog, "selectList").get(0)).getPath()).toPath());
        ((EditText) report.findViewById(R.id.report_msg)).setText("虚假信息");
        report.findViewById(R.id.report_put).performClick();
        String name = top(a);
        waitFor(() -> backend.store.table("resume_report").stream().anyMatch(r -> "虚假信息".equals(r.getString("content"))
                && r.getJSONArray("images").size() == 1
                && Arrays.equals(kept, backend.store.files.get(r.getJSONArray("images").getString(0).replaceAll(".*/", "")))
                && backend.store.find("resume", "resume_id", r.getIntValue("resume_id")).getString("username").equals(name)));
        // the dismissed dialog no longer takes the screen's picture results
        waitFor(() -> !Shadows.shadowOf(a.getApplication()).hasReceiverForIntent(new Intent("top.xxxlu.img")));

        // the card shared to WeChat once (the seeker has no picture); WeChat's report of it counts on the resume
        List<Object> sent = new ArrayList<>();
        BaseApplication.mWxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> method.getName().equals("sendReq") ? sent.add(args[0]) : null);
        a.mSwipeFlingView.getChildAt(a.mSwipeFlingView.getChildCount() - 1).findViewById(R.id.card_more).performClick();
        Shadows.shadowOf(a.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.card_more_share).performClick();
        waitFor(() -> !sent.isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, sent.size());
        a.sendBroadcast(new Intent("top.xxxlu.share").setPackage(a.getPackageName()));
        waitFor(() -> {
            synchronized (backend.store) {
                return backend.store.table("resume").stream().anyMatch(r -> name.equals(r.getString("username")) && r.getIntValue("share_count") == 1);
            }
        });
        screen.pause().stop().destroy();
        assertTrue(Shadows.shadowOf(a.getApplication()).getReceiversForIntent(new Intent("top.xxxlu.share")).isEmpty());
    }

    private static List<?> cards(CompanyMainActivity a) {
        return field(a, "mCardBeans");
    }

    /** A list the screen or dialog keeps, as its callbacks left it. */
    /** A square PNG picture of the given size in the screen's cache. */
    private static File png(CompanyMainActivity a, String name, int size) throws IOException {
        File picture = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static List<?> field(Object o, String name) {
        return get(o, name);
    }

    /** Name on the top card, or null. */
    private static String top(CompanyMainActivity a) {
        int n = a.mSwipeFlingView.getChildCount();
        return n == 0 ? null : ((TextView) a.mSwipeFlingView.getChildAt(n - 1).findViewById(R.id.card_mingzi)).getText().toString();
    }

    /** Taps a button under the cards and lets the card fly. */
    private static void swipe(CompanyMainActivity a, int id) {
        click(a, id);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
    }

    private static long rows(int type) {
        return backend.store.table("resume_intention").stream().filter(r -> r.getIntValue("type") == type).count();
    }
}
