package com.pribevo.kuaipin.activity.company;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.pribevo.kuaipin.AppTestBase;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.resume.EditInfoActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.pribevo.kuaipin.widget.AppTitleBar;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** What the company screens' tests do as a person would: pick images, type in the editor, choose from lists. */
abstract class CompanyTestBase extends AppTestBase {

    /** A new recruiter logged in whose company the app has created, as the profile form sends it. */
    static void recruiter(String phone) {
        logIn(1, phone);
        Map<String, String> form = new HashMap<>();
        form.put("title", "快聘科技");
        form.put("phone", phone);
        form.put("address", "北京市中关村大街1号");
        form.put("industry_id", "1");
        form.put("content", "做招聘的公司");
        form.put("scale_id", "2");
        form.put("images", "");
        form.put("company_tags", "五险一金");
        form.put("city_id", "1");
        DataInterface.getInstance().createComInfo(form, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                UserManager.saveComID(JSON.parseObject(data.toString()).getInteger("company_id"));
            }

            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
        waitFor(() -> UserManager.getComID() > 0);
    }

    /** The title bar's action ("下一步", "提交") tapped. */
    static void action(Activity a) {
        ((AppTitleBar) a.findViewById(R.id.app_title_bar)).getAction().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The title bar's back arrow tapped. */
    static void back(Activity a) {
        ((AppTitleBar) a.findViewById(R.id.app_title_bar)).getBack().performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A child screen's result handed back to the screen that started it for a result. */
    static void result(Activity parent, Activity child) {
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The image files a person chooses in the picker the screen opened (one solid PNG each). */
    static void pick(Activity a, String... names) throws IOException {
        Intent picker = next(a);
        Intent data = new Intent();
        for (String name : names) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(0xff3366cc);
            try (FileOutputStream out = new FileOutputStream(f)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            Uri uri = Uri.fromFile(f);
            if (data.getData() == null) {
                data.setData(uri);
                data.setClipData(ClipData.newRawUri(name, uri));
            } else {
                data.getClipData().addItem(new ClipData.Item(uri));
            }
        }
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, data);
        ShadowLooper.idleMainLooper();
    }

    /** The row at position of a list tapped (view id 0: the row itself, else the view in it). */
    static void row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        View v = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? v : v.findViewById(id)).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The entry at position of the bottom sheet the screen opened. */
    static void choose(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        row((RecyclerView) dialog.findViewById(R.id.list), position, 0);
    }

    /** The field behind view id typed in the editor screen the tap opened, and saved. */
    static void edit(Activity a, int id, String text) {
        click(a, id);
        EditInfoActivity e = start(EditInfoActivity.class, next(a));
        EditText single = e.findViewById(R.id.single_edit_info);
        ((EditText) e.findViewById(single.isShown() ? R.id.single_edit_info : R.id.edit_info)).setText(text);
        action(e);
        result(a, e);
    }
}
