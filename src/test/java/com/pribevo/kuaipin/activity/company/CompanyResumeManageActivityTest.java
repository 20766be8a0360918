package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/** J25: resumes delivered to the recruiter's post, on the 意向 tab; the resume card steps previous and next; a photo taken away. */
@RunWith(RobolectricTestRunner.class)
public class CompanyResumeManageActivityTest extends RecruiterTestBase {

    @Test
    public void deliveredResumesAreListedAndTheCardStepsThroughThem() throws Exception {
        int job = recruiter("13900250001", 15);
        seeker("13900250002", "高飞", 1, 2, 15);
        like(job, 15);
        int he = seeker("13900250003", "何欢", 2, 3, 15);
        like(job, 15);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        backend.store.files.put("hehuan.png", png.toByteArray());
        backend.store.find("resume", "resume_id", resumeOf(he)).put("head", backend.fileUrl("hehuan.png"));
        logIn(1, "13900250001");
        Intent intent = new Intent().putExtra("type", "意向");
        CompanyResumeManageActivity a = start(CompanyResumeManageActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.resume_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        ShadowLooper.idleMainLooper();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(a));

        card(a).findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("高飞", name(a));
        card(a).findViewById(R.id.btn_next).performClick();
        assertEquals("没有下一张了", ShadowToast.getTextOfLatestToast());
        card(a).findViewById(R.id.btn_previous).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("何欢", name(a));

        // 何欢 takes her photo away: after a pull to refresh no row shows a photo
        ImageView photo = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.headImg);
        waitFor(() -> photo.getDrawable().getClass().getSimpleName().equals("ReusableBitmapDrawable"));
        backend.store.find("resume", "resume_id", resumeOf(he)).put("head", "");
        Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(a.findViewById(R.id.refresh))).onRefresh();
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            return list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2
                    && !photo(list, 0).equals("ReusableBitmapDrawable") && !photo(list, 1).equals("ReusableBitmapDrawable");
        });
    }

    private static String photo(RecyclerView list, int position) {
        return ((ImageView) list.getChildAt(position).findViewById(R.id.headImg)).getDrawable().getClass().getSimpleName();
    }

    private static android.view.View card(CompanyResumeManageActivity a) {
        return ((ComResumeDialogFragmentView) a.getSupportFragmentManager().findFragmentByTag("DialogFragmentView")).getView();
    }

    private static String name(CompanyResumeManageActivity a) {
        return ((TextView) card(a).findViewById(R.id.name)).getText().toString();
    }
}
