/*
 * Shows a caller-supplied view as a dialog pinned to the bottom of the screen, full width and as
 * tall as its content. The constructor only stores the view and the two cancel flags. onCreate
 * applies them, so they take effect when the dialog is first created for showing.
 */
package com.pribevo.kuaipin.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pribevo.kuaipin.R;

public class ButtomDialogView extends Dialog {
    private Context context;
    private View view;
    private boolean cancelable;
    private boolean canceledOnTouchOutside;

    public ButtomDialogView(Context context, View view, boolean cancelable, boolean canceledOnTouchOutside) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.view = view;
        this.cancelable = cancelable;
        this.canceledOnTouchOutside = canceledOnTouchOutside;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Both window steps are skipped when there is no window. The layout params are written
        // back with setAttributes so that the full-width, content-high size takes effect.
        Window window = getWindow();
        if (window != null)
            window.setGravity(Gravity.BOTTOM);
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(layoutParams);
        }
    }
}
