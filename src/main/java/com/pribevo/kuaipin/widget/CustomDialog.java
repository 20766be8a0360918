/*
 * A plain Dialog that shows the constructor's message in a title-less layout on a transparent
 * window background, so only the layout's own shapes are visible.
 */
package com.pribevo.kuaipin.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.pribevo.kuaipin.R;

/**
 * Loading dialog: a spinner with a message, not cancelled by a touch outside.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Activity activity, String msg) {
        super(activity);
        // The platform requires requestWindowFeature before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.widget_custom_dialog);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.cd_msg)).setText(msg);
        setCanceledOnTouchOutside(false);
    }
}
