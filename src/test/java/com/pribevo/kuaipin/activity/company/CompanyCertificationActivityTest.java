/*
 * Walks the company licence certification as a recruiter. Submitting with no picture is refused.
 * With a picked picture the screen finishes and opens the identity form, which checks first the
 * name, then the founding date. Once filled, the form finishes with a success toast, and the store
 * holds an identity row with status 1 and an uploaded image URL. Reopening certification then
 * shows the pending status and the stored name.
 */
package com.pribevo.kuaipin.activity.company;

import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The licence sent for certification, filled in by hand, then shown as waiting for review. */
@RunWith(RobolectricTestRunner.class)
public class CompanyCertificationActivityTest extends CompanyTestBase {

    @Test
    public void licenceIsSentAndWaitsForReview() throws Exception {
        recruiter("13700001201");
        CompanyCertificationActivity a = start(CompanyCertificationActivity.class, null);
        // Submitting with no licence picture is refused with a toast and nothing is sent.
        click(a, R.id.com_put);
        assertEquals("请先选择营业执照图片", ShadowToast.getTextOfLatestToast());
        click(a, R.id.img_layout);
        pick(a, "licence");
        click(a, R.id.com_put);
        waitFor(a::isFinishing);
        // The form is built from the intent the certification screen started as it finished.
        ComIDInfoActivity form = start(ComIDInfoActivity.class, next(a));
        action(form);
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        int[] fields = {R.id.com_mc, R.id.com_lx, R.id.com_zs, R.id.com_fr, R.id.com_zc};
        String[] values = {"快聘科技有限公司", "有限责任公司", "北京市中关村大街1号", "张三", "91110000000000000X"};
        // Fills all five text fields, so the next check to fail is the founding date.
        for (int i = 0; i < fields.length; i++) {
            ((EditText) form.findViewById(fields[i])).setText(values[i]);
        }
        action(form);
        assertEquals("请输入公司成立日期", ShadowToast.getTextOfLatestToast());
        click(form, R.id.setup_time_rl);
        // Confirming the date dialog accepts its preselected date.
        ShadowDialog.getLatestDialog().findViewById(R.id.wp_ok).performClick();
        action(form);
        waitFor(form::isFinishing);
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        JSONObject row = backend.store.find("company_identity", "company_id", UserManager.getComID());
        assertEquals(1, row.getIntValue("status"));
        // The licence image was uploaded, so the row stores a server URL, not a local path.
        assertTrue(row.getString("license_images").startsWith("http"));

        CompanyCertificationActivity again = start(CompanyCertificationActivity.class, null);
        TextView status = again.findViewById(R.id.status);
        // The review status comes back from the server, so it must be waited for.
        waitFor(() -> status.getText().toString().contains("未审核"));
        assertEquals("快聘科技有限公司", ((TextView) again.findViewById(R.id.com_mc)).getText().toString());
    }
}
