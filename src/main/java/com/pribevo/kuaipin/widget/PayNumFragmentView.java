/*
 * A dialog fragment that takes a payment amount and then a payment method, in two stages. The
 * first stage, mSelect_num, offers six preset amounts in a single-choice tag flow layout or a
 * whole number typed after tapping more_money. Either choice calls toPayType, which stores the
 * amount in mPayNum and swaps to the second stage, mSelect_pay. Tapping one of the two payment
 * rows sends type 0 or 1 with mPayNum to OnPayNum and dismisses. Without a listener set through
 * setOnPayNum, the payment rows do nothing and the dialog stays open.
 */
package com.pribevo.kuaipin.widget;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pribevo.kuaipin.R;
import com.pribevo.kuaipin.adapter.PayItemAdapter;
import com.pribevo.kuaipin.bean.TagBean;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PayNumFragmentView extends DialogFragment implements TagFlowLayout.OnSelectListener , View.OnClickListener {


    private List<TagBean> mTagBeans;
    private TextView mMore_money;
    private EditText mEdit_more_money;
    private Button mPay_put;
    /**
     * The amount carried from the first stage to the second; it stays 0 until toPayType runs.
     */
    private int mPayNum;

    private RelativeLayout mSelect_num;
    private RelativeLayout mSelect_pay;
    private OnPayNum mOnPayNum;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pay_dialog_fragment_layout, container, false);
        TagFlowLayout tfl_customTags = view.findViewById(R.id.id_flowlayout);

        // The list is rebuilt on each onCreateView, and its order matches the tag positions that
        // onSelected receives.
        mTagBeans = new ArrayList<TagBean>();

        // The label is only display text; the amount sent on payment comes from setMoney.
        TagBean tagBean = new TagBean("￥5");
        tagBean.setMoney(5);
        mTagBeans.add(tagBean);
        TagBean tagBean1 = new TagBean("￥20");
        tagBean1.setMoney(20);
        mTagBeans.add(tagBean1);
        TagBean tagBean2 = new TagBean("￥50");
        tagBean2.setMoney(50);
        mTagBeans.add(tagBean2);
        TagBean tagBean3 = new TagBean("￥80");
        tagBean3.setMoney(80);
        mTagBeans.add(tagBean3);
        TagBean tagBean4 = new TagBean("￥100");
        tagBean4.setMoney(100);
        mTagBeans.add(tagBean4);
        TagBean tagBean5 = new TagBean("￥200");
        tagBean5.setMoney(200);
        mTagBeans.add(tagBean5);
        PayItemAdapter adapter = new PayItemAdapter(mTagBeans,tfl_customTags);
        tfl_customTags.setAdapter(adapter);
        // Limits the layout to one selected tag, so onSelected receives at most one position.
        tfl_customTags.setMaxSelectCount(1);
        tfl_customTags.setOnSelectListener(this);

        ImageView close_dialog = view.findViewById(R.id.close_dialog);
        close_dialog.setOnClickListener(this);

        mMore_money = view.findViewById(R.id.more_money);
        mMore_money.setOnClickListener(this);

        mEdit_more_money = view.findViewById(R.id.edit_more_money);

        mPay_put = view.findViewById(R.id.pay_put);
        mPay_put.setOnClickListener(this);

        mSelect_num = view.findViewById(R.id.select_num);
        mSelect_pay = view.findViewById(R.id.select_pay);

        RelativeLayout wx_pay = view.findViewById(R.id.wx_pay);
        RelativeLayout zfb_pay = view.findViewById(R.id.zfb_pay);

        wx_pay.setOnClickListener(this);
        zfb_pay.setOnClickListener(this);

        return view;
    }

    @Override
    public void onSelected(Set<Integer> selectPosSet) {
        int money = 0;
        // The loop keeps the last position's money. An empty set leaves money at 0, and toPayType
        // still switches to the payment stage.
        for (int item : selectPosSet){
            TagBean bean = mTagBeans.get(item);
            money = bean.getMoney();
        }
        toPayType(money);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.close_dialog: //关闭
                dismiss();
                break;
            case R.id.more_money:
                // Reveals the custom amount field and its confirm button and hides the link that
                // opened them.
                mEdit_more_money.setVisibility(View.VISIBLE);
                mPay_put.setVisibility(View.VISIBLE);
                mMore_money.setVisibility(View.GONE);
                break;
            case R.id.pay_put:
                int amount;
                try {
                    // Only whole numbers parse; for example, "30" gives 30, while "12.5" or an
                    // empty field throws and is caught below.
                    amount = Integer.parseInt(mEdit_more_money.getText().toString());
                } catch (NumberFormatException e) {
                    // empty or non-numeric amount: stay on the amount screen
                    break;
                }
                toPayType(amount);
                break;
            case R.id.wx_pay:
                if (mOnPayNum != null ){
                    // The wx_pay row sends type 0 and the zfb_pay row type 1; dismissal happens
                    // only after the listener has been called.
                    mOnPayNum.onPay(0,mPayNum);
                    dismiss();
                }
                break;
            case R.id.zfb_pay:
                if (mOnPayNum != null ){
                    mOnPayNum.onPay(1,mPayNum);
                    dismiss();
                }
                break;
        }
    }

    private void toPayType(int money) {
        // The amount is stored before the stages swap, so the payment rows always read the latest
        // choice.
        mPayNum = money;
        mSelect_num.setVisibility(View.GONE);
        mSelect_pay.setVisibility(View.VISIBLE);
    }

    public void setOnPayNum(OnPayNum onPayNum) {
        // Must be set before a payment row is tapped, because the rows check this listener at
        // click time.
        mOnPayNum = onPayNum;
    }

    public interface OnPayNum{
        /**
         * type is 0 or 1 as sent from onClick; num is the whole amount.
         */
        void onPay(int type ,int num);
    }

}
