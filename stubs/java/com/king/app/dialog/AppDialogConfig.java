/* Stand-in for the update prompt's settings: title, content, button texts and their click listeners. */
package com.king.app.dialog;

import android.view.View;

public class AppDialogConfig {

    CharSequence title;
    CharSequence content;
    CharSequence ok = "确定";
    CharSequence cancel;
    View.OnClickListener onClickOk;
    View.OnClickListener onClickCancel;

    public AppDialogConfig setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AppDialogConfig setContent(CharSequence content) {
        this.content = content;
        return this;
    }

    public AppDialogConfig setOk(CharSequence ok) {
        this.ok = ok;
        return this;
    }

    public AppDialogConfig setCancel(CharSequence cancel) {
        this.cancel = cancel;
        return this;
    }

    public AppDialogConfig setOnClickOk(View.OnClickListener onClickOk) {
        this.onClickOk = onClickOk;
        return this;
    }

    public AppDialogConfig setOnClickCancel(View.OnClickListener onClickCancel) {
        this.onClickCancel = onClickCancel;
        return this;
    }
}
