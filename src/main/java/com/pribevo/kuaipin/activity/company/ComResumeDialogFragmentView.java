/*
 * Shows a job seeker's card as a full-width dialog with a transparent background. The data sits in
 * the static mResumeBean, so getNewDialog must set it before the card is shown, and every instance
 * reads whichever bean was set last. Taps on previous, next and chat are forwarded to listeners
 * that the host registers through setOnLeftOrRight and setOnToIm.
 */
package com.pribevo.kuaipin.activity.company;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.pribevo.kuaipin.BaseApplication;
import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.bean.ComIntentionBean;
import com.pribevo.kuaipin.utils.AACom;
import com.pribevo.kuaipin.utils.AAMethod;
import com.pribevo.kuaipin.utils.StringUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司端名片
 */
public class ComResumeDialogFragmentView extends DialogFragment implements View.OnClickListener {
    /**
     * The last card made, and mResumeBean is static. getNewDialog swaps the bean and makes a new
     * card: one dismissed and shown again at once is removed by its own late dismissal.
     */
    private static ComResumeDialogFragmentView mFragmentView;

    /**
     * onCreateView reads every displayed field from here, so it must be set before the dialog's
     * view is created.
     */
    private static ComIntentionBean mResumeBean;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 透明背景
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        View view = inflater.inflate(R.layout.dialog_com_resume, container);

        TextView status = view.findViewById(R.id.tv_yyx);
        // The status text comes from StringUtils.status, given the invite id, invite type and
        // invite status.
        status(status);
        TagFlowLayout tagTv = view.findViewById(R.id.id_flowlayout);
        setTag(tagTv);
        ((TextView) view.findViewById(R.id.name)).setText(mResumeBean.getUsername());
        view.findViewById(R.id.btn_previous).setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
        ImageView imageView = view.findViewById(R.id.headImg);
        if (!TextUtils.isEmpty(mResumeBean.getHead())) {
            AACom.displayFitImage(imageView, mResumeBean.getHead());
        }

        ((TextView) view.findViewById(R.id.tv_jl)).setText(mResumeBean.getCity()+"·"+mResumeBean.getDistance()+"KM");
        ((TextView) view.findViewById(R.id.tv_yx)).setText(mResumeBean.getJob());
        ((TextView) view.findViewById(R.id.sex)).setText(mResumeBean.getGender());
        ((TextView) view.findViewById(R.id.age)).setText(mResumeBean.getBirth_date()+"岁");
        ((TextView) view.findViewById(R.id.constellation)).setText(mResumeBean.getConstellation());
        ((TextView) view.findViewById(R.id.city)).setText(mResumeBean.getCity());
        ((TextView) view.findViewById(R.id.time)).setText("投递时间:"+mResumeBean.getCreate_time());

        // Chat sends the applicant's user id to the host; with no listener set, the tap does
        // nothing.
        view.findViewById(R.id.to_im).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnToIm != null){
                    mOnToIm.onToIm(mResumeBean.getUser_id());
                }
            }
        });

        return view;
    }

    // 标签列表
    private void setTag(TagFlowLayout tag) {
        // Blank tags are dropped before they reach the flow layout, and each remaining tag becomes
        // a TextView inflated from item_cards_tag_tv.
        List<String> tags = new ArrayList<>();
        for (String str : mResumeBean.getTags()) {
            if (!TextUtils.isEmpty(str)) {
                tags.add(str);
            }
        }

        tag.setAdapter(new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String name) {
                TextView tv = (TextView) LayoutInflater.from(BaseApplication.getAppContext()).inflate(R.layout.item_cards_tag_tv, tag,
                        false);
                tv.setText(name);
                return tv;
            }
        });
    }

    private void status(TextView status) {
        status.setText(StringUtils.status(mResumeBean.getCompany_invite_id(),mResumeBean.getInvite_type(),mResumeBean.getInvite_status()));
    }

    /**
     * 上下个按钮
     */
    private OnLeftOrRight mOnLeftOrRight;
    public interface OnLeftOrRight {
        void onLeftOrRight(boolean previous);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_previous:
                // A card the system recreated (e.g. on rotation) has no listener, and the tap is
                // ignored, as to_im's is. Here true means previous and false means next.
                if (mOnLeftOrRight != null) mOnLeftOrRight.onLeftOrRight(true);
                break;
            case R.id.btn_next:
                if (mOnLeftOrRight != null) mOnLeftOrRight.onLeftOrRight(false);
                break;
        }
    }


    // 指定弹窗宽高
    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, once the dialog window exists, and sets the width to the screen
        // width while the height wraps the content.
        Window window = getDialog().getWindow();
        // 宽高
        window.setLayout(AAMethod.getScreenWidth(getActivity()),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    // 获取名片
    public static ComResumeDialogFragmentView getNewDialog(ComIntentionBean bean) {
        // The bean is stored statically before the new instance is made, so a card already shown
        // will also show this bean if its view is rebuilt.
        mResumeBean = bean;
        mFragmentView = new ComResumeDialogFragmentView();
        return mFragmentView;
    }

    private OnToIm mOnToIm;
    public interface OnToIm {
        void onToIm(int targetId);
    }
    /**
     * Listeners are instance fields, so they must be set again on each new card that getNewDialog
     * returns.
     */
    public void setOnToIm(OnToIm listener) {
        mOnToIm = listener;
    }

    public void setOnLeftOrRight(OnLeftOrRight listener) {
        mOnLeftOrRight = listener;
    }

}
