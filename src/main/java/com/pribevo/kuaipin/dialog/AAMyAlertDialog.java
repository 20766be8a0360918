/*
 * Wraps a single platform AlertDialog created in the constructor; the setters configure it and
 * show and dismiss pass straight through to it.
 */
package com.pribevo.kuaipin.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * One-button message dialog used by AAShowDialog.
 */
public class AAMyAlertDialog {
    private final AlertDialog mDialog;

    public AAMyAlertDialog(Context context) {
        mDialog = new AlertDialog.Builder(context).create();
    }

    public void setTitle(String title) {
        mDialog.setTitle(title);
    }

    public void setMessage(String message) {
        mDialog.setMessage(message);
    }

    /**
     * The listener must not be null: it is only called when the button is pressed, and it then
     * receives the positive Button view looked up with getButton(which).
     */
    public void setPositiveButton(String text, final View.OnClickListener listener) {
        mDialog.setButton(DialogInterface.BUTTON_POSITIVE, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Translates the dialog callback into a View click by fetching the button that was
                // pressed.
                listener.onClick(mDialog.getButton(which));
            }
        });
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
