/*
 * A message dialog with a single button that dismisses it by default. Every constructor calls
 * initView, which inflates the layout, wires that button and sets it as the content view, so the
 * setters can be used right after construction. The message and button setters change the inflated
 * views directly.
 */
package com.pribevo.kuaipin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

public class MsgDialog extends Dialog {

    private Context mContext;

    private Button btn_ok;

    private TextView mMsg;

    public MsgDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }



    public MsgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
        initView();
    }

    protected MsgDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
        initView();
    }

    public void IsClose(boolean flag) {
    }

    private void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the layout's root attributes are not applied; the view is
        // placed only through setContentView.
        View view = layoutInflater.inflate(R.layout.view_msg_dialog,null);
        btn_ok = view.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Default action; setDialog_left_btn replaces this listener.
                dismiss();
            }
        });
        mMsg = view.findViewById(R.id.msg);
        setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void setDialog_title(String title) {
    }

    public void setDialog_msg(String str) {
        // A null or empty string keeps whatever text the message view already shows.
        if (!TextUtils.isEmpty(str)) {
            mMsg.setText(str);
        }
    }

    public void setDialog_msg(CharSequence text) {
    }

    public void setDialog_right_btn(String positiveButtonText, View.OnClickListener onClickListener) {
    }

    public void setDialog_left_btn(String negativeButtonText, View.OnClickListener onClickListener) {
        btn_ok.setText(negativeButtonText);
        // This replaces the dismiss listener, so the dialog closes only if the new listener
        // dismisses it.
        btn_ok.setOnClickListener(onClickListener);
    }

    public void setLeftBtnNot() {
        // Disables the single button, which also removes its dismiss action.
        btn_ok.setEnabled(false);
    }

    public void setLeftWhite() {
    }
}
