/*
 * Shows one resume card (job, salary, distance, company, address, experience, requirements and
 * company tags) in a transparent, screen-wide dialog. The card data comes from getNewDialog, which
 * stores the bean in a static field and hands back one shared instance, so onCreateView always
 * renders the most recently passed bean. Accept and clear taps send an invite update with a fixed
 * status, repaint the two buttons from that status and then notify the upInvite listener. Previous
 * and next taps go to the OnLeftOrRight listener, and the call button opens a chat screen.
 */
package com.pribevo.kuaipin.widget;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.activity.im.jg.ChatJGActivity;
import com.pribevo.kuaipin.bean.ResumeBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.StringUtils;
import com.pribevo.kuaipin.utils.http.DataInterface;
import com.pribevo.kuaipin.utils.http.OnResponseListener;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片类
 */
public class ResumeDialogFragmentView extends DialogFragment implements View.OnClickListener {
    /**
     * Static, so every use of this dialog reads whichever bean getNewDialog received last.
     */
    private static ResumeBean mResumeBean;
    private Button mBtn_accept, mBtn_clear;
    private OnLeftOrRight mOnLeftOrRight;
    private upInvite mUpInvite;
    private static ResumeDialogFragmentView mFragmentView;

    /**
     * Creates the instance only on the first call and returns that same object afterwards,
     * replacing just the static bean, so it acts as a single shared dialog.
     */
    public static ResumeDialogFragmentView getNewDialog(ResumeBean resumeBean) {
        mResumeBean = resumeBean;
        if (mFragmentView == null) {
            mFragmentView = new ResumeDialogFragmentView();
        }
        return mFragmentView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        // A transparent window background means only the inflated card layout is visible instead
        // of the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        View rootView = inflater.inflate(R.layout.dialog_resume, container, false);
        TextView title_text = rootView.findViewById(R.id.card_title);
        TextView zhiwei_text = rootView.findViewById(R.id.card_zhiwei);
        zhiwei_text.setText(mResumeBean.getJob_name());
        TextView shouru_text = rootView.findViewById(R.id.card_xinshui);
        String shouru = AACom.intChange2Str(mResumeBean.getSalary_min()) + "-" + AACom.intChange2Str(mResumeBean.getSalary_max());
        shouru_text.setText(shouru);
        TextView shishu_text = rootView.findViewById(R.id.card_shisu);
        if (mResumeBean.getRemarks() != null) shishu_text.setText(mResumeBean.getRemarks());
        TextView jl_text = rootView.findViewById(R.id.card_juli);
        jl_text.setText(mResumeBean.getDistance() + "KM");
        TextView companyName = rootView.findViewById(R.id.card_gongsi);
        companyName.setText(mResumeBean.getTitle());
        String address = "地址：" + mResumeBean.getAddress();
        TextView addressView = rootView.findViewById(R.id.card_dizhi);
        addressView.setText(address);
        String job_type = "";
        TextView job_type_tv = rootView.findViewById(R.id.card_jingyan);
        if (mResumeBean.getJob_type() == 0) {
            job_type += mResumeBean.getJob_year() + "经验";
            job_type_tv.setText("工龄：" + job_type);
        } else {
            job_type += mResumeBean.getJob_year() + "经验";
            job_type_tv.setText("工龄：" + job_type);
        }
        TextView requireView = rootView.findViewById(R.id.gangweiyaoqiu_text);
        // The requirement list must be non-null here, and nothing is written to the view when the
        // list is empty.
        if (mResumeBean.getRequire().size() > 0) {
            String str = "";
            // If the first item already starts with "1", the items are taken as numbered and
            // joined with newlines. Otherwise the code adds its own numbering, so ["A","B"]
            // becomes "1.A\n2.B".
            if (mResumeBean.getRequire().get(0).startsWith("1")) {
                for (String item : mResumeBean.getRequire()) {
                    str = TextUtils.isEmpty(str) ? item : str + "\n" + item;
                }
            } else {
                for (int i = 0; i < mResumeBean.getRequire().size(); i++) {
                    str = TextUtils.isEmpty(str) ? (i + 1) + "." + mResumeBean.getRequire().get(i) : str + "\n" + (i + 1) + "." + mResumeBean.getRequire().get(i);
                }
            }
            requireView.setText(str);
        }

        mBtn_accept = rootView.findViewById(R.id.btn_accept);
        mBtn_accept.setOnClickListener(this);
        mBtn_clear = rootView.findViewById(R.id.btn_clear);
        mBtn_clear.setOnClickListener(this);
        Button call = rootView.findViewById(R.id.card_call);
        call.setOnClickListener(this);
        Button previous = rootView.findViewById(R.id.btn_previous);
        previous.setOnClickListener(this);
        Button next = rootView.findViewById(R.id.btn_next);
        next.setOnClickListener(this);
        ImageView imageView = rootView.findViewById(R.id.card_headImg);
        if (!TextUtils.isEmpty(mResumeBean.getHead())) {
            AACom.displayFitImage(imageView, mResumeBean.getHead());
        }
        // The more icon is hidden, and onClick has no branch for it.
        ImageView more = rootView.findViewById(R.id.card_more);
        more.setVisibility(View.GONE);
        more.setOnClickListener(this);

        //标签适配器
        TagFlowLayout tag = rootView.findViewById(R.id.id_flowlayout);
        // Empty tags are removed from the bean's own list before it is handed to the adapter.
        setTag(tag);

        //显示接受和放弃状态
        StringUtils.buttonStatus(mResumeBean.getInvite_status(), mBtn_accept, mBtn_clear);
        //审核状态
        title_text.setText(StringUtils.status(mResumeBean.getCompany_invite_id(), mResumeBean.getInvite_type(), mResumeBean.getInvite_status()));
        return rootView;

    }

    /**
     * Filters blank tags in place and then binds the remaining ones to the flow layout, one
     * inflated TextView per tag.
     */
    private void setTag(TagFlowLayout tag) {

        //过滤空标签
        for (int i = 0; i < mResumeBean.getCompany_tags().size(); i++) {
            if (TextUtils.isEmpty(mResumeBean.getCompany_tags().get(i))) {
                // Stepping i back after a removal rechecks the element that shifted into that
                // index, so ["", "", "A"] ends up as ["A"] and no blank is skipped.
                mResumeBean.getCompany_tags().remove(i);
                i--;
            }
        }

        tag.setAdapter(new TagAdapter<String>(mResumeBean.getCompany_tags()) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                // Each tag view is inflated from the application context into the flow layout
                // without being attached, because the layout adds the returned view itself.
                TextView tv = (TextView) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_cards_tag_tv, tag, false);
                tv.setText(s);
                return tv;
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Stretches the dialog window to the width given by AAMethod.getScreenWidth, with the
        // height wrapping the content. This runs on each resume, when the dialog window already
        // exists.
        getDialog().getWindow().setLayout(AAMethod.getScreenWidth(getActivity()), WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and ids with no case, such as the more icon, do
        // nothing.
        switch (v.getId()) {
            case R.id.btn_accept:
                // Accept sends status 2 and clear sends status 4 for the same invite id, and both
                // reuse updateInvite.
                updateInvite(mResumeBean.getCompany_invite_id(), 2);
                break;
            case R.id.btn_clear:
                updateInvite(mResumeBean.getCompany_invite_id(), 4);
                break;
            case R.id.btn_previous:
                // setOnLeftOrRight must have been called before either navigation button is
                // tapped, because the listener is called without a null check. True means previous
                // and false means next.
                mOnLeftOrRight.onLeftOrRight(true);
                break;
            case R.id.btn_next:
                mOnLeftOrRight.onLeftOrRight(false);
                break;
            case R.id.card_call:
                // Starts the chat screen with the company user id in the "id" extra.
                Intent intent = new Intent(getContext(), ChatJGActivity.class);
                intent.putExtra("id", mResumeBean.getCompany_user_id());
                getActivity().startActivity(intent);
                break;

        }
    }


    public void setOnLeftOrRight(OnLeftOrRight onLeftOrRight) {
        this.mOnLeftOrRight = onLeftOrRight;
    }

    /**
     * Posts the invite id and the new status as string form parameters. Only a successful response
     * changes the UI.
     */
    private void updateInvite(int company_invite_id, final int status) {
        Map<String, String> params = new HashMap<>();
        params.put("company_invite_id", String.valueOf(company_invite_id));
        params.put("status", String.valueOf(status));
        DataInterface.getInstance().updateInvite(params, new OnResponseListener() {
            @Override
            public void onSuccess(Object data) {
                // The buttons are redrawn from the status that was just sent instead of a value
                // read back from the response. Error and failure callbacks leave the buttons as
                // they were and do not notify upInvite.
                StringUtils.buttonStatus(status, mBtn_accept, mBtn_clear);
                if (mUpInvite != null) {
                    mUpInvite.up();
                }
            }

            @Override
            public void onError(int code, String message) {

            }

            @Override
            public void onFailed(int code, String message) {

            }
        });
    }

    /**
     * Optional listener that is told after each successful invite update, and it may stay null.
     */
    public void setUpInvite(upInvite upInvite) {
        mUpInvite = upInvite;
    }


    /**
     * Callback fired once per successful accept or clear update.
     */
    public interface upInvite {
        void up();
    }

    /**
     * Navigation callback, where isLeft is true for the previous button and false for the next
     * button.
     */
    public interface OnLeftOrRight {
        void onLeftOrRight(boolean isLeft);
    }

}
