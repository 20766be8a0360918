package com.pribevo.kuaipin.activity.im.jg;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pribevo.kuaipin.R;

/**
 * Dialogs of the chat screen.
 */
public class DialogCreator {

    /**
     * "重新发送该消息？" with cancel (jmui_cancel_btn) and resend (jmui_commit_btn); both go to listener.
     */
    public static Dialog createResendDialog(Context context, View.OnClickListener listener) {
        Dialog dialog = new Dialog(context, R.style.add_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_resend_msg, null);
        dialog.setContentView(view);
        view.findViewById(R.id.jmui_cancel_btn).setOnClickListener(listener);
        view.findViewById(R.id.jmui_commit_btn).setOnClickListener(listener);
        return dialog;
    }
}
