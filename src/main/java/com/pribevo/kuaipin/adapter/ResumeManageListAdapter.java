/*
 * Binds each ResumeBean row (title, job, type and years, address, salary range, head image) and
 * drives accept and reject for its invite. A tap changes the item's invite_status at once, sends
 * the new status through updateInvite and calls the optional UpList. If the server reports an
 * error or failure, updateInvite puts the old status back and redraws the list. Colours and images
 * come from invite_type and invite_status, then StringUtils handles the buttons and the status
 * text from the same fields.
 */
package com.pribevo.kuaipin.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ResumeBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAToast;
import com.pribevo.kuaipin.utils.StringUtils;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ResumeManageListAdapter extends BaseQuickAdapter<ResumeBean, BaseViewHolder> {

    public ResumeManageListAdapter(@Nullable List<ResumeBean> data) {
        super(R.layout.item_resume_manage_list, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ResumeBean item) {
        helper.setText(R.id.resume_name, "公司名称:" + item.getTitle());
        helper.setText(R.id.resume_zhiwei, item.getJob_name());
        helper.setText(R.id.resume_type, item.getType()+"|"+item.getJob_year()+"经验");
        helper.setText(R.id.resume_address, "位置:" + item.getAddress());
        helper.setText(R.id.resume_money, AACom.intChange2Str(item.getSalary_min())+"-"+AACom.intChange2Str(item.getSalary_max()));
        // A missing or empty head URL falls back to default_head; without the else branch a
        // recycled row would keep the previous row's image.
        if (!TextUtils.isEmpty(item.getHead()) ) {
            AACom.displayFitImage((ImageView) helper.getView(R.id.resume_img), item.getHead());
        } else {
            helper.setImageResource(R.id.resume_img, R.drawable.default_head);
        }

        // btn goes to the adapter's child-click listener, while accept and reject get fresh
        // listeners on every bind, so a recycled row acts on its current item.
        helper.addOnClickListener(R.id.btn);
        helper.getView(R.id.btn_accept).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status 2 is accepted. The item changes right away, before the server answers, so
                // a later rebind already shows the accepted state; a failed request restores it.
                updateInvite(item,2);
                // updateInvite has already captured the previous status as its rollback value;
                // swapping these two lines would make a failed request restore 2.
                item.setInvite_status(2);
                if (mUpList != null)
                    mUpList.up();
                // The row is redrawn directly through the holder, so it shows the accepted state
                // without waiting for a rebind.
                helper.setVisible(R.id.btn_accept, false);
                helper.setText(R.id.btn_clear,"已接受");
                helper.getView(R.id.btn_clear).setClickable(false);
            }
        });
        helper.getView(R.id.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same order as accept: the call captures the old status before it becomes 4, the
                // state labelled 已拒绝.
                updateInvite(item,4);
                helper.setVisible(R.id.btn_accept, false);
                helper.setText(R.id.btn_clear,"已拒绝");
                item.setInvite_status(4);
                if (mUpList != null)
                    mUpList.up();
                helper.getView(R.id.btn_clear).setClickable(false);
            }
        });
        // A zero company_invite_id means no invite, which gets grey text and check_false.
        // Otherwise types 1 and 2 each map statuses 0 to 5 to a colour and sometimes an image; any
        // other type or status leaves these views unchanged.
        if (item.getCompany_invite_id() != 0){
            if (item.getInvite_type() == 1){
                switch (item.getInvite_status()) {
                    case 0:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    case 1:
                        helper.getView(R.id.user_cz).setVisibility(View.VISIBLE);
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#32B16C"));
                        helper.setBackgroundRes(R.id.resume_true_img, R.drawable.check_true);
                        helper.getView(R.id.user_cz).setVisibility(View.VISIBLE);
                        break;
                    // This is the state the accept button sets: the panel stays, accept is gone
                    // and reject becomes the disabled 已接受 label, matching what onClick drew.
                    case 2:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#32B16C"));
                        helper.setBackgroundRes(R.id.resume_true_img, R.drawable.check_true);
                        helper.getView(R.id.user_cz).setVisibility(View.VISIBLE);
                        helper.getView(R.id.btn_accept).setVisibility(View.GONE);
                        helper.setText(R.id.btn_clear,"已接受");
                        helper.getView(R.id.btn_clear).setClickable(false);
                        break;
                    case 3:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    // This is the state the reject button sets: the whole user_cz panel is hidden
                    // and the refuse image is shown.
                    case 4:
                        helper.getView(R.id.user_cz).setVisibility(View.GONE);
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#EC563E"));
                        helper.setBackgroundRes(R.id.resume_true_img, R.drawable.refuse);
                        break;
                    case 5:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                }
            }
            if (item.getInvite_type() == 2){
                switch (item.getInvite_status()) {
                    case 0:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    case 1:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#F6A60D"));
                        helper.setBackgroundRes(R.id.resume_true_img, R.drawable.resume_y_true);

                        break;
                    case 2:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    case 3:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    case 4:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
                        break;
                    case 5:
                        helper.setTextColor(R.id.resume_true_text, Color.parseColor("#32B16C"));
                        helper.setBackgroundRes(R.id.resume_true_img, R.drawable.check_true);
                        break;
                }
            }
        }else {
            helper.setTextColor(R.id.resume_true_text, Color.parseColor("#9A9A9A"));
            helper.setBackgroundRes(R.id.resume_true_img, R.drawable.check_false);
        }

        // Runs after the switch, so any state it gives the two buttons is applied last.
        StringUtils.buttonStatus(item.getInvite_status(), (Button) helper.getView(R.id.btn_accept), (Button) helper.getView(R.id.btn_clear));

        // The label text depends on id, type and status together; only its colour was set above.
        helper.setText(R.id.resume_true_text, StringUtils.status(item.getCompany_invite_id(), item.getInvite_type(), item.getInvite_status()));
    }

    /**
     * Sends the new status for one invite; success shows a toast, errors and failures show their
     * message and give the item its status back.
     */
    private void updateInvite(final ResumeBean item, int status) {
        final int old = item.getInvite_status();
        Map<String, String> map = new HashMap<>();
        map.put("company_invite_id", String.valueOf(item.getCompany_invite_id()));
        map.put("status",String.valueOf(status));
        DataInterface.getInstance().updateInvite(map, new OnResponseListener() {
            @Override
            public void onSuccess(Object object) {
                AAToast.toastShow("成功!");
            }

            @Override
            public void onError(int status, String msg) {
                AAToast.toastShow(msg);
                item.setInvite_status(old);
                // Restoring the bean alone doesn't redraw the row, so the whole list is rebound
                // and convert shows the restored status.
                notifyDataSetChanged();
            }

            @Override
            public void onFailed(int status, String msg) {
                AAToast.toastShow(msg);
                item.setInvite_status(old);
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Set through setUpList; while it is null, the click handlers skip the call.
     */
    private UpList mUpList = null;

    public void setUpList(UpList mUpList) {
        this.mUpList = mUpList;
    }

    /**
     * The owner implements up() to hear about a local accept or reject; it runs after the item
     * changes and before the server answers.
     */
    public interface UpList{
        void up();
    }
}
