/*
 * Walks a new recruiter through the company profile form as a person would, then reads the stored
 * company row. The flow picks a head image and three gallery images, removes one and sets the name
 * through the editor. It picks a city and address on the map screen, takes list entries for
 * industry and scale, ticks one tag and submits. After creation, the screen starts the post-job
 * screen. Coming back from it, a second submit updates the same row. A second test submits with
 * only a head image and sees the form refused.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.universal.MapActivity;
import com.pribevo.kuaipin.utils.UserManager;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A new recruiter's company profile, created and then updated. */
@RunWith(RobolectricTestRunner.class)
public class EditCompanyInfoActivityTest extends CompanyTestBase {

    @Test
    public void newRecruiterCreatesThenUpdatesTheCompany() throws Exception {
        // logIn's return value serves as the starting intent.
        EditCompanyInfoActivity a = start(EditCompanyInfoActivity.class, logIn(1, "13700001101"));
        TagFlowLayout tags = a.findViewById(R.id.id_flowlayout);
        // The tags come from the backend, so the chip layout is empty until they arrive.
        waitFor(() -> tags.getChildCount() > 1);
        click(a, R.id.head_layout);
        pick(a, "head");
        RecyclerView images = a.findViewById(R.id.com_img_list);
        // Row 0 of the image list opens the picker. Three images are picked, and the delete on row
        // 1 removes one, which leaves the two images asserted below.
        row(images, 0, 0);
        pick(a, "front", "hall", "desk");
        row(images, 1, R.id.gi_delete);
        row(images, 0, 0);
        // With images present, tapping row 0 shows a dialog instead of starting the picker again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        edit(a, R.id.user_name, "快聘科技");
        click(a, R.id.com_address_layout);
        MapActivity map = start(MapActivity.class, next(a));
        click(map, R.id.user_select_city);
        RecyclerView cities = map.findViewById(R.id.city_list);
        waitFor(() -> cities.getAdapter() != null && cities.getAdapter().getItemCount() > 0);
        // The first city in the list is what makes the stored city 北京市.
        row(cities, 0, 0);
        ((EditText) map.findViewById(R.id.edit_address)).setText("中关村大街1号");
        action(map);
        result(a, map);
        click(a, R.id.com_industry);
        // Entry 0 of the industry sheet and entry 1 of the scale sheet become 互联网/IT and 20-99人 in
        // the row.
        choose(0);
        click(a, R.id.com_scale);
        choose(1);
        tags.getChildAt(0).performClick();
        edit(a, R.id.com_introduction_layout, "做招聘的公司");
        action(a);
        // A company id is saved only once the create request has answered.
        waitFor(() -> UserManager.getComID() > 0);
        JSONObject row = backend.store.find("company", "user_id", UserManager.getUserID());
        assertEquals("快聘科技", row.getString("title"));
        assertEquals("互联网/IT", row.getString("industry"));
        assertEquals("20-99人", row.getString("scale"));
        assertEquals(2, row.getJSONArray("images").size());
        assertEquals(1, row.getJSONArray("company_tags").size());
        // The picked head file ends up stored as a URL.
        assertTrue(row.getString("head").startsWith("http"));
        assertEquals("北京市", row.getString("city"));
        assertTrue(row.getString("address").contains("中关村大街1号"));

        Intent post = next(a);
        // After creating, the screen starts PostJobActivity with type 812. Backing out of it
        // returns here for the update.
        assertEquals(812, post.getIntExtra("type", 0));
        PostJobActivity p = start(PostJobActivity.class, post);
        back(p);
        result(a, p);
        edit(a, R.id.com_introduction_layout, "只做招聘");
        action(a);
        // The row object read above changes in place, so polling its content shows the update
        // landed.
        waitFor(() -> "只做招聘".equals(row.getString("content")));
        // The same row object is still in the company table exactly once after the update.
        assertEquals(1, backend.store.table("company").stream().filter(r -> r == row).count());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        EditCompanyInfoActivity a = start(EditCompanyInfoActivity.class, logIn(1, "13700001102"));
        click(a, R.id.head_layout);
        pick(a, "head");
        action(a);
        assertEquals("请填写公司名称", ShadowToast.getTextOfLatestToast());
        // Without a name, no company row exists for the user.
        assertNull(backend.store.find("company", "user_id", UserManager.getUserID()));
    }
}
