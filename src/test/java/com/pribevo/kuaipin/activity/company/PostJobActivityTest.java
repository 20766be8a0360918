/*
 * Creates job posts from the position list screen and reads back what the backend stored. newPost
 * opens the post form from the list's action and feeds it the job-picker result. The main test
 * fills one post through the salary screen, bottom sheets, the sex dialog, editors and tags, and
 * submits it. It checks the stored fields, makes a second bare post, then edits the first,
 * changing welfare and adding a tag through 新增+. It deletes the first post from its row and waits
 * for the row to go once the server answers. Last, it removes the remaining post from the store
 * directly, so a delete from the screen is refused and the row stays.
 */
package com.pribevo.kuaipin.activity.company;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComJobsBean;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.zhy.view.flowlayout.TagView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job posts made, listed, edited and the tapped one deleted; a refused delete keeps its row. */
@RunWith(RobolectricTestRunner.class)
public class PostJobActivityTest extends CompanyTestBase {

    /** A new post from the list's action, with the catalogue job that SelectIntentionActivity answers. */
    private static PostJobActivity newPost(ComPositionManageActivity list) {
        action(list);
        PostJobActivity p = start(PostJobActivity.class, next(list));
        click(p, R.id.rl_zw);
        Intent picked = new Intent().putExtra("job_type", "0").putExtra("industry_id", 1).putExtra("name", "Java开发");
        // Code 801 with job_type, industry_id and name stands in for the picker screen's answer.
        // The name is the job the post is for.
        shadowOf(p).receiveResult(next(p), 801, picked);
        return p;
    }

    @Test
    public void postsAreMadeEditedAndTheTappedOneDeleted() {
        recruiter("13700001301");
        // Building through a controller lets the list be paused and resumed later, which makes it
        // reload.
        ActivityController<ComPositionManageActivity> listed = Robolectric.buildActivity(ComPositionManageActivity.class, null).setup();
        ComPositionManageActivity list = listed.get();
        TextView none = list.findViewById(R.id.not_data);
        // A recruiter with no posts first sees the no-data label.
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        PostJobActivity p = newPost(list);
        TagFlowLayout tags = p.findViewById(R.id.id_flowlayout);
        waitFor(() -> tags.getChildCount() > 1);
        click(p, R.id.rl_xz);
        EditSalaryInfoActivity salary = start(EditSalaryInfoActivity.class, next(p));
        ((TagFlowLayout) salary.findViewById(R.id.id_flowlayout)).getChildAt(5).performClick();
        action(salary);
        result(p, salary);
        click(p, R.id.rl_jy);
        // Index 1 of the experience sheet, index 2 of the education sheet and index 2 of the age
        // sheet become 1-3年, 本科 and 26-35岁. The sex_female view in the next dialog gives type_name
        // 兼职.
        choose(1);
        click(p, R.id.rl_xl);
        choose(2);
        click(p, R.id.rl_nl);
        choose(2);
        click(p, R.id.rl_lx);
        ShadowDialog.getLatestDialog().findViewById(R.id.sex_female).performClick();
        edit(p, R.id.rl_ms, "写后端代码");
        // The newline splits the requirements into two stored items.
        edit(p, R.id.rl_yq, "本科\n两年经验");
        edit(p, R.id.rl_fl, "双休");
        // Six chips: five tags plus 新增+ last at index 5.
        assertEquals(6, tags.getChildCount());
        String tag = ((TextView) tags.getChildAt(0).findViewById(R.id.text_tag)).getText().toString();
        // 新增+ tapped and its editor left without a tag: 新增+ is no tag of the post
        tags.getChildAt(5).performClick();
        tags.getChildAt(0).performClick();
        action(p);
        // The form closes itself once the submit has answered.
        waitFor(p::isFinishing);
        // The new post is the last row in the table.
        JSONObject first = backend.store.table("company_job").get(backend.store.table("company_job").size() - 1);
        assertEquals("5000-6000", first.getString("salary_min") + "-" + first.getString("salary_max"));
        assertEquals("1-3年|本科|26-35岁|兼职", first.getString("job_year") + "|" + first.getString("education") + "|"
                + first.getString("age") + "|" + first.getString("type_name"));
        assertEquals(Arrays.asList(tag), first.getJSONArray("tags"));
        assertEquals(Arrays.asList("本科", "两年经验"), first.getJSONArray("require"));
        assertEquals("快聘科技", first.getString("title"));
        // back on the list, which reloads: the post shows and the no-data label goes
        listed.pause().resume();
        RecyclerView posted = listed.get().findViewById(R.id.intention_list);
        waitFor(() -> posted.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, none.getVisibility());

        // The second post is submitted with only the job picked. The list is started afresh to
        // show both posts.
        PostJobActivity second = newPost(list);
        action(second);
        waitFor(second::isFinishing);
        list = start(ComPositionManageActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.intention_list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        // Row 1 is the first post, as the welfare wait shows, so newer posts are listed above
        // older ones.
        row(rows, 1, R.id.edit);
        PostJobActivity edit = start(PostJobActivity.class, next(list));
        TextView welfare = edit.findViewById(R.id.text_fl);
        waitFor(() -> "双休".equals(welfare.getText().toString()));
        edit(edit, R.id.rl_fl, "双休，包午餐");
        // a tag added through 新增+ shows selected, beside the one kept, as both are posted
        TagFlowLayout editTags = edit.findViewById(R.id.id_flowlayout);
        // 新增+ is the last chip. After result 603 brings a title, the new tag takes that slot and
        // shows checked.
        int add = editTags.getChildCount() - 1;
        editTags.getChildAt(add).performClick();
        shadowOf(edit).receiveResult(next(edit), 603, new Intent().putExtra("title", "加班少"));
        assertTrue(((TagView) editTags.getChildAt(add)).isChecked());
        action(edit);
        // Editing updates the first post's stored row in place.
        waitFor(() -> "双休，包午餐".equals(first.getString("welfare")));
        assertEquals(new HashSet<>(Arrays.asList(tag, "加班少")), new HashSet<>(first.getJSONArray("tags")));

        row(rows, 1, R.id.delete);
        List<JSONObject> all = backend.store.table("company_job");
        // Deleting row 1 removes the first post from the table, which leaves one post for the
        // company.
        waitFor(() -> !all.contains(first));
        List<JSONObject> left = all.stream().filter(j -> j.getIntValue("company_id") == first.getIntValue("company_id"))
                .collect(Collectors.toList());
        assertEquals(1, left.size());
        BaseQuickAdapter<?, ?> shown = (BaseQuickAdapter<?, ?>) rows.getAdapter();
        // the row goes once the server's answer is in
        waitFor(() -> shown.getItemCount() - shown.getHeaderLayoutCount() == 1);
        assertEquals(left.get(0).getIntValue("company_job_id"), ((ComJobsBean) shown.getItem(0)).getCompany_job_id());

        // The other post deleted elsewhere meanwhile: the server's refusal is shown and the row stays.
        synchronized (backend.store) {
            // The removal is done under the store's monitor, so it does not interleave with other
            // code that synchronizes on the same store.
            all.remove(left.get(0));
        }
        row(rows, 0, R.id.delete);
        waitFor(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal toast, the row for the missing post is still listed.
        assertEquals(1, shown.getItemCount() - shown.getHeaderLayoutCount());
    }
}
